package com.quarafen.vforum2019india.APIModel;

/**
 * A like of a user on a conversation or comment.
 */
public class Likes {

    public String id;
    public String likable_id;
    /**
     * The likable type says whether the likable id is a conversation or a comment.
     */
    public String likable_type;
    public String user_id;
    public String created_at;
    public String updated_at;
}
