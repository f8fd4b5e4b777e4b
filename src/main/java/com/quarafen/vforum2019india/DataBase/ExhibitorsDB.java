/*
 * Holds one exhibitor of an event as a Sugar ORM record, where each public field is a stored
 * column. The full constructor copies every argument into the field of the same name, in parameter
 * order, before the record is saved.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class ExhibitorsDB extends SugarRecord<ExhibitorsDB> {

    public String exhibitorsId;
    public String eventId;
    public String exhibitor_type;
    public String name;
    public String email;
    public String description;
    public String website_url;
    public String image_url;
    /**
     * sequence is the only numeric field here; the ids are kept as strings.
     */
    public int sequence;
    public String contperson;
    public String mobile;
    public String imageupdateat;

    /**
     * Sugar ORM needs this no-argument constructor to build instances when it loads rows.
     */
    public ExhibitorsDB() {
    }

    public ExhibitorsDB(String exhibitorsId, String eventId, String exhibitor_type, String name, String email, String description, String website_url, String image_url, int sequence, String contperson, String mobile, String imageupdateat) {
        this.exhibitorsId = exhibitorsId;
        this.eventId = eventId;
        this.exhibitor_type = exhibitor_type;
        this.name = name;
        this.email = email;
        this.description = description;
        this.website_url = website_url;
        this.image_url = image_url;
        this.sequence = sequence;
        this.contperson = contperson;
        this.mobile = mobile;
        this.imageupdateat = imageupdateat;
    }
}
