package com.quarafen.vforum2019india.APIModel;

/**
 * A sponsor of an event with its logo (image_url) and the poll attached to it.
 */
public class Sponsor {

    public String id;
    public String event_id;
    public String sponsor_type;
    public String name;
    public String email;
    public String description;
    public String website_url;
    public String mobile;
    public String contact_person_name;
    public String image_url;
    public String logo_updated_at;
    public String rating_status;
    public String highlighted_text;
    /**
     * The poll id refers to a Polls id.
     */
    public String poll_id;
    public String sequence;
}
