/*
 * Stores an analytics entry as a Sugar ORM record, with one constructor for a minimal entry and
 * one that fills every field except id.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class AnalyticsDB extends SugarRecord<AnalyticsDB> {
    /**
     * A primitive long, so it reads 0 rather than null until assigned; analyticalId below is a
     * separate string and is never copied into it.
     */
    public long id;
    public String viewableType;
    public String viewableId;
    public String action;
    public String inviteeId;
    public String eventId;
    public String analyticalId;
    public String created_at;
    public String updated_at;
    public String platform;
    public String points;

    public AnalyticsDB() {
    }

    /**
     * Sets only the viewable, invitee and event ids; action, viewableType, platform, points and
     * both timestamps stay null.
     */
    public AnalyticsDB(String viewableId, String inviteeId, String eventId) {
        this.viewableId = viewableId;

        this.inviteeId = inviteeId;
        this.eventId = eventId;
    }

    public AnalyticsDB(String analyticalId, String viewableType, String viewableId, String action, String inviteeId, String eventId, String created_at, String updated_at, String platform, String points) {



        this.analyticalId = analyticalId;
        this.viewableType = viewableType;
        this.viewableId = viewableId;
        this.action = action;
        this.inviteeId = inviteeId;
        this.eventId = eventId;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.platform = platform;
        this.points = points;
    }
}
