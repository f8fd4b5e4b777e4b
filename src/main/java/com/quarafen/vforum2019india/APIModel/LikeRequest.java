package com.quarafen.vforum2019india.APIModel;

/**
 * A like to create (likable_id, likable_type, user_id) or, with only id, a like or favourite to delete.
 */
public class LikeRequest {

    public String id;
    public String likable_id;
    public String likable_type;
    public String user_id;

    public LikeRequest(String likable_id, String likable_type, String user_id) {
        this.likable_id = likable_id;
        this.likable_type = likable_type;
        this.user_id = user_id;
    }

    /**
     * Only the id is set and the other three fields stay null, which is all a delete needs.
     */
    public LikeRequest(String id) {
        this.id = id;
    }
}
