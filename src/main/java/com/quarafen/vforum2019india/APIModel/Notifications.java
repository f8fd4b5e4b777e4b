package com.quarafen.vforum2019india.APIModel;

/**
 * A push notification of an event. get_invitee_ids is "All" for everyone, else a group.
 */
public class Notifications {

    public String id;
    public String event_id;
    public String description;
    public String page;
    public String page_id;
    public String push_datetime;
    public String created_at;
    public String updated_at;
    public String unread;
    public String open;
    public String formatted_push_datetime_with_event_timezone;
    /**
     * String.equals("All") is case-sensitive, so the text must match exactly.
     */
    public String get_invitee_ids;
}
