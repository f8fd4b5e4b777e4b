/*
 * Stores one notification as a Sugar ORM record: its text, the page and page_id it refers to, the
 * raw and formatted push times, and open and unread flags held as strings.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class NotificationsDB extends SugarRecord<NotificationsDB> {

    public String noteId;
    public String description;
    public String page;
    public String page_id;
    public String push_datetime;
    public String created_at;
    public String updated_at;
    public String open;
    public String unread;
    public String formatted_push_datetime;
    public String eventId;
    public String status;
    public String type;
    /**
     * The constructor does not set pushTime, eventId, status or type, so they stay null until
     * assigned separately.
     */
    public Long pushTime;
    public Long id;

    public NotificationsDB() {
    }

    public NotificationsDB(String noteId, String description, String page, String page_id, String push_datetime, String created_at, String updated_at, String unread, String open, String formatted_push_datetime) {
        this.noteId = noteId;
        this.description = description;
        this.page = page;
        this.page_id = page_id;
        this.push_datetime = push_datetime;
        this.created_at = created_at;
        this.updated_at = updated_at;
        // open and unread are assigned in the reverse of their parameter order, but each still
        // goes to its own field.
        this.open = open;
        this.unread = unread;
        this.formatted_push_datetime = formatted_push_datetime;
    }
}
