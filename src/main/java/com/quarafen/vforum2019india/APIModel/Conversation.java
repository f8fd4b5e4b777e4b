/*
 * Incoming feed post, delivered in Data.conversations; counts such as like_count, comment_count
 * and share_count are text and must be parsed before any arithmetic.
 */
package com.quarafen.vforum2019india.APIModel;

/**
 * A post of the event activity feed with its counters and the latest action on it.
 */
public class Conversation {

    public String id;
    public String description;
    public String event_id;
    public String user_id;
    public String created_at;
    public String updated_at;
    public String status;
    public String image_url;
    public String like_count;
    public String company_name;
    public String user_name;
    public String comment_count;
    public String last_interaction_at;
    public String formatted_created_at_with_event_timezone;
    public String formatted_updated_at_with_event_timezone;
    public String first_name;
    public String last_name;
    /**
     * action and actioner_id describe the latest action on the post; the _user name and picture
     * fields are kept apart from the author's first_name, last_name and profile_pic_url.
     */
    public String action;
    public String actioner_id;
    public String first_name_user;
    public String last_name_user;
    public String profile_pic_url_user;
    public String profile_pic_url;
    public String share_count;
    public String last_update_comment_description;
}
