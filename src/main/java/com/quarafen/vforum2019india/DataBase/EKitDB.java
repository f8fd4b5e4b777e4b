/*
 * Stores one e-kit attachment entry, with its URL, type and the agenda and sponsor ids it relates
 * to, as a Sugar ORM record.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class EKitDB extends SugarRecord<EKitDB> {
    public Long id;
    public String ekitId;
    public String eventId;
    public String name;
    public String attachment_url;
    public String attachment_type;
    public String type;
    public String agendaid;
    public String sponsorid;
    /**
     * The constructor sets subfolder but not subfoldertype, subfoldertag, subfolderavailable or
     * tag, so those four stay null until a caller assigns them.
     */
    public String subfolder;
    public String subfoldertype;
    public String subfoldertag;
    public String subfolderavailable;
    public String tag;

    public EKitDB(String ekitId, String eventId, String name, String attachment_url, String attachment_type, String type, String agendaid, String sponsorid, String subfolder) {
        this.ekitId = ekitId;
        this.eventId = eventId;
        this.name = name;
        this.attachment_url = attachment_url;
        this.attachment_type = attachment_type;
        this.type = type;
        this.agendaid = agendaid;
        this.sponsorid = sponsorid;
        this.subfolder = subfolder;
    }

    public EKitDB() {
    }
}
