package com.quarafen.vforum2019india.APIModel;

/**
 * An analytics record as stored on the server, with the points it earned.
 */
public class AnalyticsNew {

    public String id;
    public String viewable_type;
    public String viewable_id;
    public String action;
    public String invitee_id;
    public String event_id;
    public String created_at;
    public String updated_at;
    public String platform;
    /**
     * Points are text and need parsing before summing.
     */
    public String points;
}
