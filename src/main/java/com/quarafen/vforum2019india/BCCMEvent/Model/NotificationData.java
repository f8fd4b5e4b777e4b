package com.quarafen.vforum2019india.BCCMEvent.Model;

import com.quarafen.vforum2019india.DataBase.NotificationsDB;

/**
 * One row of the notification list: the stored notification and whether this user has read it.
 * A notification with no invitee row yet has never been opened, so unread starts true.
 */
public class NotificationData {
    public NotificationsDB db;
    public boolean unread = true;
    /**
     * Stays empty until the invitee's notification row is known.
     */
    public String inviteeNotificationId = "";
}
