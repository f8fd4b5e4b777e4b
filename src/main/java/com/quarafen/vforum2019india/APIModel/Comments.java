/*
 * Incoming comment, delivered in Data.comments by a sync answer; every value arrives as text,
 * comment_count included.
 */
package com.quarafen.vforum2019india.APIModel;

/**
 * A comment on a conversation.
 */
public class Comments {

    public String id;
    public String commentable_id;
    public String commentable_type;
    public String user_id;
    public String description;
    public String created_at;
    public String updated_at;
    /**
     * user_name is carried beside first_name and last_name, and neither is derived from the other
     * here.
     */
    public String user_name;
    public String formatted_created_at_with_event_timezone;
    public String formatted_updated_at_with_event_timezone;
    public String first_name;
    public String last_name;
    public String comment_count;
}
