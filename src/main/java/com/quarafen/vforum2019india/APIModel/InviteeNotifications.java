package com.quarafen.vforum2019india.APIModel;

/**
 * Read state of a notification for one invitee.
 */
public class InviteeNotifications {

    public String id;
    /**
     * Unread and open are text flags, not booleans.
     */
    public String unread;
    public String open;
    public String invitee_id;
    public String notification_id;
    public String created_at;
    public String updated_at;
    public String event_id;
}
