/*
 * Stores one emergency exit entry for an event, with its link, icon and attachment type, as a
 * Sugar ORM record.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class EmergencyExitsDB extends SugarRecord<EmergencyExitsDB> {
    public Long id;
    public String emergencyExitId;
    public String event_name;
    public String eventId;
    public String title;
    public String emergency_exit_url;
    public String created_at;
    public String updated_at;
    public String icon_url;
    public String iconupdate;
    public String attachmenttype;


    /**
     * Copies all ten strings in field order; iconupdate and the timestamps are kept as raw text
     * and never parsed here.
     */
    public EmergencyExitsDB(String emergencyExitId, String event_name, String eventId, String title, String emergency_exit_url, String created_at, String updated_at, String icon_url,String iconupdate,String attachmenttype) {
        this.emergencyExitId = emergencyExitId;
        this.event_name = event_name;
        this.eventId = eventId;
        this.title = title;
        this.emergency_exit_url = emergency_exit_url;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.icon_url = icon_url;
        this.iconupdate = iconupdate;
        this.attachmenttype = attachmenttype;

    }

    public EmergencyExitsDB() {
    }
}
