/*
 * Outgoing favourite, filled by its constructor and queued in DataReq.Favorite for the POST
 * /events.json batch.
 */
package com.quarafen.vforum2019india.APIModel;

/**
 * A favourite to create.
 */
public class Favorites {

    public String invitee_id;
    /**
     * favoritable_type with favoritable_id names the item; FavoriteResp carries the same pair.
     */
    public String favoritable_type;
    public String favoritable_id;
    public String event_id;

    public Favorites(String invitee_id, String favoritable_type, String favoritable_id, String event_id) {
        this.invitee_id = invitee_id;
        this.favoritable_type = favoritable_type;
        this.favoritable_id = favoritable_id;
        this.event_id = event_id;
    }
}
