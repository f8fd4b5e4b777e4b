/*
 * Persists one speaker profile via Sugar ORM: contact details, biography, company, social ids,
 * rating fields and picture data. Most fields are strings copied verbatim by the 22-argument
 * constructor. The numeric and boolean fields is_answerable, eventId, is_rated and sequence are
 * not among its parameters, so a constructed speaker holds 0 or false in them until they are set.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class SpeakerDB extends SugarRecord<SpeakerDB> {

    public Long id;
    public String speakerId;
    public String event_name;
    public String speaker_name;
    public String designation;
    public String email_address;
    public String address;
    public String speaker_info;
    public String rating;
    public String feedback;
    public String phone_no;
    public String profile_pic_file_url;
    public String company;
    public String created_at;
    public String updated_at;
    public String rating_status;
    public String url;
    public String allagendaids;
    public String picupdatedat;
    public String googleId;
    public String linkedinId;
    public String twitterId;
    public String facebookId;
    /**
     * Kept as an int unlike the string fields around it; zero is its value when no caller sets it.
     */
    public int is_answerable;
    /**
     * An int here, while other records in this package keep eventId as a String, so comparing
     * speakers with those rows needs a conversion.
     */
    public int eventId;
    public boolean is_rated;
    public int sequence;

    public SpeakerDB(){

    }

    /**
     * Social ids come last in the order twitter, facebook, linkedin, google, which differs from
     * the field declaration order, so positional callers must follow this list.
     */
    public SpeakerDB(String speakerId, String event_name, String speaker_name, String designation, String email_address, String address, String speaker_info, String rating, String feedback, String phone_no, String profile_pic_file_url, String company, String created_at, String updated_at, String rating_status, String url, String allagendaids, String picupdatedat, String twitterId, String facebookId, String linkedinId, String googleId){
        this.speakerId = speakerId;
        this.event_name = event_name;
        this.speaker_name = speaker_name;
        this.designation = designation;
        this.email_address = email_address;
        this.address = address;
        this.speaker_info = speaker_info;
        this.rating = rating;
        this.feedback = feedback;
        this.phone_no = phone_no;
        this.profile_pic_file_url = profile_pic_file_url;
        this.company = company;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.rating_status = rating_status;
        this.url = url;
        this.allagendaids = allagendaids;
        this.picupdatedat = picupdatedat;
        this.twitterId = twitterId;
        this.facebookId = facebookId;
        this.linkedinId = linkedinId;
        this.googleId = googleId;

    }



}
