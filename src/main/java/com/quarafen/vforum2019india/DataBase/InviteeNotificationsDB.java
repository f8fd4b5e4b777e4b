/*
 * Stores an invitee's per-notification state as a Sugar ORM record, with unread, open and status
 * kept as strings. The two constructors fill different subsets. The six-argument form takes status
 * but no noteId or timestamps. The eight-argument form takes noteId and both timestamps but no
 * status.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class InviteeNotificationsDB extends SugarRecord<InviteeNotificationsDB> {

    public String unread;
    public String open;
    public String inviteeId;
    public String notificationId;
    public String status;
    public String noteId;
    public String created_at;
    public String updated_at;
    public String eventId;

    public Long id;

    public InviteeNotificationsDB() {
    }

    public InviteeNotificationsDB(String eventId, String unread, String open, String inviteeId, String notificationId, String status) {
        this.eventId = eventId;
        this.unread = unread;
        this.open = open;
        this.inviteeId = inviteeId;
        this.notificationId = notificationId;
        this.unread = unread;
        this.open = open;
        this.status = status;
    }

    /**
     * The overload is chosen by argument count: six strings select the status form, and eight
     * select this noteId-and-timestamps form.
     */
    public InviteeNotificationsDB(String noteId, String unread, String open, String inviteeId, String notificationId, String created_at, String updated_at, String eventId) {
        this.noteId = noteId;
        this.unread = unread;
        this.open = open;
        this.inviteeId = inviteeId;
        this.notificationId = notificationId;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.eventId = eventId;
    }
}
