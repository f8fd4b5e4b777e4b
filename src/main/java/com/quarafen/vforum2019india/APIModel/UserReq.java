/*
 * Carries a user's profile edit as fourteen public strings, each set by the single constructor in
 * the order the fields are declared.
 */
package com.quarafen.vforum2019india.APIModel;

/**
 * Profile fields the user edited; id is the invitee id.
 */
public class UserReq {

    public String id;
    public String interested_topics;
    public String about;
    public String name_of_the_invitee;
    public String company_name;
    public String designation;
    public String mobile_no;
    public String facebook_id;
    public String twitter_id;
    public String first_name;
    public String last_name;
    public String google_id;
    public String linkedin_id;
    public String instagram_id;

    /**
     * Every parameter is a String, so two swapped arguments still compile; callers must pass
     * values in exactly this order, for example first_name before last_name and google_id before
     * linkedin_id.
     */
    public UserReq(String id, String interested_topics, String about, String name_of_the_invitee, String company_name, String designation, String mobile_no, String facebook_id, String twitter_id, String first_name, String last_name, String google_id, String linkedin_id, String instagram_id) {
        this.id = id;
        this.interested_topics = interested_topics;
        this.about = about;
        this.name_of_the_invitee = name_of_the_invitee;
        this.company_name = company_name;
        this.designation = designation;
        this.mobile_no = mobile_no;
        this.facebook_id = facebook_id;
        this.twitter_id = twitter_id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.google_id = google_id;
        this.linkedin_id = linkedin_id;
        this.instagram_id = instagram_id;
    }
}
