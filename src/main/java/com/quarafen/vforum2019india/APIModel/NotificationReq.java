package com.quarafen.vforum2019india.APIModel;

/**
 * Read state of a notification as the invitee left it.
 */
public class NotificationReq {

    public String notification_id;
    public String unread;
    public String open;
    public String invitee_id;

    /**
     * All four parameters are String, so swapping unread and open compiles but reports the wrong
     * state.
     */
    public NotificationReq(String notification_id, String unread, String open, String invitee_id) {
        this.notification_id = notification_id;
        this.unread = unread;
        this.open = open;
        this.invitee_id = invitee_id;
    }
}
