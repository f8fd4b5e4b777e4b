package com.quarafen.vforum2019india.APIModel;

/**
 * Which invitee fields an event shows (values are the labels or flags set on the server).
 */
public class ManageInvitee {

    public String id;
    public String event_id;
    public String email;
    public String company_name;
    public String designation;
    public String updated_at;
    public String created_at;
    public String first_name;
    public String last_name;
}
