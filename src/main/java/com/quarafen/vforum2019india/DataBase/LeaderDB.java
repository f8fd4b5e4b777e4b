/*
 * Stores one leaderboard entry as a Sugar ORM record, holding the invitee's name, company, picture
 * URL, event id and points, all set by the constructor.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class LeaderDB extends SugarRecord<LeaderDB> {

    public String name_of_the_invitee;
    public String company_name;
    public String eventId;
    /**
     * points is a string, so ordering by it compares text rather than numbers; for example, "9"
     * sorts after "10".
     */
    public String points;
    public String profile_pic_url;
    public String leaderId;
    public Long id;

    public LeaderDB() {
    }

    public LeaderDB(String leaderId, String name_of_the_invitee, String company_name, String eventId, String points, String profile_pic_url) {
        this.leaderId = leaderId;
        this.name_of_the_invitee = name_of_the_invitee;
        this.company_name = company_name;
        this.eventId = eventId;
        this.points = points;
        this.profile_pic_url = profile_pic_url;
    }
}
