/*
 * Incoming speaker record, delivered in Data.speakers, with no behaviour of its own.
 */
package com.quarafen.vforum2019india.APIModel;

/**
 * A speaker of an event. sequence, is_answerable and is_rated are text and parsed by the app.
 */
public class Speakers {

    public String id;
    public String event_id;
    public String event_name;
    public String speaker_name;
    public String designation;
    public String email_address;
    public String address;
    public String speaker_info;
    public String rating;
    public String feedback;
    public String phone_no;
    public String company;
    public String created_at;
    public String updated_at;
    public String rating_status;
    public String profile_pic_url;
    public String profile_pic_updated_at;
    /**
     * all_agenda_ids is a single text value, not a list, so any split into ids happens in the code
     * that reads it.
     */
    public String all_agenda_ids;
    public String twitter_id;
    public String facebook_id;
    public String linkedin_id;
    public String google_id;
    /**
     * Because these stay text, a non-numeric sequence fails only where it is parsed, not when the
     * record is read.
     */
    public String is_answerable;
    public String is_rated;
    public String sequence;
}
