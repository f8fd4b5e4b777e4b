/*
 * Outgoing comment, filled by its constructor and queued in DataReq.Comment to go out with the
 * POST /events.json batch.
 */
package com.quarafen.vforum2019india.APIModel;

/**
 * A comment to post on a conversation.
 */
public class CommentRequest {

    /**
     * commentable_id and commentable_type together name the record commented on, the same pair
     * Comments carries.
     */
    public String commentable_id;
    public String commentable_type;
    public String user_id;
    public String description;

    public CommentRequest(String commentable_id, String commentable_type, String user_id, String description) {
        this.commentable_id = commentable_id;
        this.commentable_type = commentable_type;
        this.user_id = user_id;
        this.description = description;
    }
}
