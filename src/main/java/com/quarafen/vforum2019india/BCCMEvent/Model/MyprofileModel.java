package com.quarafen.vforum2019india.BCCMEvent.Model;

/**
 * An invitee's profile as the server sends it (my_profile, my_network_invitee, leader board
 * invitees). All values, points and rank included, come as text.
 */
public class MyprofileModel {
    public String id;
    public String event_name;
    public String event_id;
    public String name_of_the_invitee;
    public String first_name;
    public String last_name;
    public String email;
    public String company_name;
    public String designation;
    public String mobile_no;
    public String about;
    public String interested_topics;
    public String twitter_id;
    public String facebook_id;
    public String google_id;
    public String linkedin_id;
    public String instagram_id;
    public String qr_code_url;
    public String qr_code_updated_at;
    public String profile_pic_url;
    public String profile_pic_updated_at;
    public String invitee_status;
    /**
     * points and rank are text, so parse them before comparing. As text, "9" sorts after "10".
     */
    public String points;
    public String rank;
    public String feedback_last_updated_at;
    public String created_at;
}
