/*
 * Stores one analytics action as a Sugar ORM record, filled by the six-argument constructor or by
 * the ORM through the empty one.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class AnalyticDB extends SugarRecord<AnalyticDB> {
    /**
     * The plateform argument is stored in the platform field; viewable_url and id are not set here
     * and stay null.
     */
    public AnalyticDB(String viewable_type, String viewable_id, String action, String invitee_id, String event_id, String plateform) {
        this.viewable_type = viewable_type;
        this.viewable_id = viewable_id;
        this.action = action;
        this.invitee_id = invitee_id;
        this.event_id = event_id;
        this.platform = plateform;

    }

    public Long id;
    public String viewable_url;
    public String viewable_type;
    public String action;
    public String invitee_id;
    public String viewable_id;
    public String event_id;
    public String platform;

    public AnalyticDB() {

    }
}
