/*
 * Outgoing analytics record, built in one constructor call and queued in DataReq.Analytic to go
 * out with the POST /events.json batch.
 */
package com.quarafen.vforum2019india.APIModel;

/**
 * An analytics event to record (a view, like, share ... of a record).
 */
public class Analytics {

    public String viewable_type;
    public String viewable_id;
    public String action;
    public String invitee_id;
    public String event_id;
    public String platform;
    public String viewable_url;

    /**
     * Takes all seven values in field order and checks none of them, so a null argument stays null
     * in the request.
     */
    public Analytics(String viewable_type, String viewable_id, String action, String invitee_id, String event_id, String platform, String viewable_url) {
        this.viewable_type = viewable_type;
        this.viewable_id = viewable_id;
        this.action = action;
        this.invitee_id = invitee_id;
        this.event_id = event_id;
        this.platform = platform;
        this.viewable_url = viewable_url;
    }
}
