package com.quarafen.vforum2019india.APIModel;

import java.util.List;

/**
 * Answer of GET /events.json and GET /conversations.json: the changed event data under data, the
 * events the user may see and the server times to send back as previous_date_time next time.
 */
public class DataResp {

    public String status;
    public String message;
    public String application_type;
    public String login_at_after_splash;
    public String sync_time;
    public String conversation_sync_time;
    public Data data;
    public List<Event> all_events;
    public List<Event> event;
    /**
     * These ids are text; parse them with Long.valueOf, as Event.id is parsed, to compare them
     * with parsed ids.
     */
    public List<String> event_ids;
    public List<String> selected_event;
    public List<String> event_ids_dont_have_access;
    public List<String> listing_display_event_ids;
}
