/*
 * Stores one panel entry for an event as a Sugar ORM record, with name, type, agenda id, hidePanel
 * flag and timestamps as strings; the constructor sets every field except sequence and id.
 */
package com.quarafen.vforum2019india.DataBase;

import android.util.Log;

import com.orm.SugarRecord;

public class PannelsDB extends SugarRecord<EventsDB> {

    public String name;
    public int sequence;
    public String eventId;
    public String created_at;
    public String updated_at;
    public String hidePanel;
    public String agendaid;
    public String panId;
    public String panelId;
    public String panel_type;
    public Long id;


    public PannelsDB() {
    }

    public PannelsDB(String panId, String name, String eventId, String panelId, String panel_type, String created_at, String updated_at, String hidePanel, String agendaid) {
        this.panId = panId;
        this.name = name;
        this.eventId = eventId;
        this.panelId = panelId;
        this.panel_type = panel_type;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.hidePanel = hidePanel;
        this.agendaid = agendaid;
        // Each construction writes hidePanel to the error log under the tag panels.
        Log.e("panels","In DB"+hidePanel);


    }
}
