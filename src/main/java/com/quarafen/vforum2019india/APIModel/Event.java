/*
 * Incoming event record shared by several answers; it has no behaviour, and callers parse the text
 * values they need.
 */
package com.quarafen.vforum2019india.APIModel;

/**
 * One event as the server lists it (all_events, event, data.events, LoginResponse.all_events_data).
 * Every value is text; the id is parsed with Long.valueOf.
 */
public class Event {

    /**
     * Parsed with Long.valueOf, so a null or non-numeric id throws NumberFormatException.
     */
    public String id;
    public String client_name;
    public String business_unit;
    public String event_code;
    public String event_name;
    public String event_type;
    public String cities;
    /**
     * Dates and times are separate text fields, and event_start_time_in_utc gives the start in UTC
     * beside display_time_zone.
     */
    public String start_event_date;
    public String end_event_date;
    public String venues;
    public String event_admin_field;
    public String event_manager_field;
    public String event_executive_field;
    public String created_at;
    public String updated_at;
    public String description;
    public String display_type;
    public String about;
    public String theme_id;
    public String status;
    public String login_at;
    public String rsvp;
    public String start_event_time;
    public String end_event_time;
    public String rsvp_message;
    public String countdown_ticker;
    public String about_date;
    public String event_category;
    public String display_time_zone;
    public String event_start_time_in_utc;
    /**
     * Flags such as set_activity_feed_as_homepage, show_social_feeds and marketing_app are text,
     * so code must compare the server's value instead of reading a boolean.
     */
    public String set_activity_feed_as_homepage;
    public String show_social_feeds;
    public String marketing_app;
    public String homepage_feature_name;
    /**
     * Each image URL is paired with its own _updated_at field.
     */
    public String logo_url;
    public String logo_updated_at;
    public String inside_logo_url;
    public String inside_logo_updated_at;
    public String footer_image_url;
    public String footer_image_updated_at;
}
