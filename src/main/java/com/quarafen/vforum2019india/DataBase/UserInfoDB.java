/*
 * Holds an invitee's profile as a Sugar ORM row: name parts, contact and company details, social
 * ids, QR code and picture urls, points, rank and update stamps, all as strings. It declares no id
 * field of its own, so its key comes only from the SugarRecord base. The 25-argument constructor
 * fills most fields, but created_at, url, status and feedbackTime are not among its parameters and
 * stay null until set.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class UserInfoDB extends SugarRecord<UserInfoDB> {

    public String userId;
    /**
     * Separate from the single eventId field below; both are stored exactly as given.
     */
    public String eventIds;
    public String event_name;
    public String name_of_the_invitee;
    public String email;
    public String company_name;
    public String eventId;
    public String designation;
    public String mobile_no;
    public String about;
    public String interested_topics;
    public String twitter_id;
    public String facebook_id;
    public String qr_code_url;
    public String profile_pic_url;
    public String inviteeStatus;
    /**
     * points and rank are strings, so comparing them as text puts "10" before "9"; parse them
     * before any numeric ordering.
     */
    public String points;
    public String rank;
    public String first_name;
    public String last_name;
    public String google_id;
    public String linkedin_id;
    public String created_at;
    public String qrcodeupdated;
    public String profileupdated;
    public String instagram_id;
    public String url;
    public String status;
    /**
     * The only numeric field; no constructor sets it.
     */
    public Long feedbackTime;

    public UserInfoDB(){

    }

    /**
     * Starts with eventIds then userId and ends with instagram_id, qrcodeupdated, profileupdated,
     * an order that differs from the field list.
     */
    public UserInfoDB(String eventIds, String userId, String event_name, String name_of_the_invitee, String email, String company_name, String eventId, String designation, String mobile_no, String about, String interested_topics, String twitter_id, String facebook_id, String qr_code_url, String profile_pic_url, String inviteeStatus, String points, String rank, String first_name, String last_name, String google_id, String linkedin_id, String instagram_id, String qrcodeupdated, String profileupdated){
        this.eventIds = eventIds;
        this.userId = userId;
        this.event_name = event_name;
        this.name_of_the_invitee = name_of_the_invitee;
        this.email = email;
        this.company_name = company_name;
        this.eventId = eventId;
        this.designation = designation;
        this.mobile_no = mobile_no;
        this.about = about;
        this.interested_topics = interested_topics;
        this.twitter_id = twitter_id;
        this.facebook_id = facebook_id;
        this.qr_code_url = qr_code_url;
        this.profile_pic_url = profile_pic_url;
        this.inviteeStatus = inviteeStatus;
        this.points = points;
        this.rank = rank;
        this.first_name = first_name;
        this.last_name = last_name;
        this.google_id = google_id;
        this.linkedin_id = linkedin_id;
        this.qrcodeupdated = qrcodeupdated;
        this.profileupdated = profileupdated;
        this.instagram_id = instagram_id;
    }
}
