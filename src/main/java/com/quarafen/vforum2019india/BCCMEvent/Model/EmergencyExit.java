package com.quarafen.vforum2019india.BCCMEvent.Model;

/**
 * One entry of the emergency_exits list in the server's data response.
 */
public class EmergencyExit {
    /**
     * All values, ids and times included, are kept as the text the server sends.
     */
    public String id;
    public String event_name;
    public String event_id;
    public String title;
    public String emergency_exit_url;
    public String created_at;
    public String updated_at;
    public String icon_url;
    public String icon_updated_at;
    public String attachment_type;
}
