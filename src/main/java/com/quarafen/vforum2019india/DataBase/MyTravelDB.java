/*
 * Stores an invitee's travel entry for an event as a Sugar ORM record: a comment plus up to five
 * pairs of attachment name and URL.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class MyTravelDB extends SugarRecord<MyTravelDB> {

    public String travelId;
    public String invitee_id;
    public String eventId;
    public String comment_box;
    public String attach_file_1_name;
    public String attach_file_2_name;
    public String attach_file_3_name;
    public String attach_file_4_name;
    public String attach_file_5_name;
    public String attached_url;
    public String attached_url_2;
    public String attached_url_3;
    public String attached_url_4;
    public String attached_url_5;
    public Long id;

    /**
     * Only the ids and the comment are set here; the five attachment names and five URLs stay null
     * until assigned.
     */
    public MyTravelDB(String travelId, String invitee_id, String eventId, String comment_box) {
        this.travelId = travelId;
        this.invitee_id = invitee_id;
        this.eventId = eventId;
        this.comment_box = comment_box;

    }

    public MyTravelDB() {
    }
}
