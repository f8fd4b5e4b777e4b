package com.quarafen.vforum2019india.APIModel;

/**
 * An exhibitor of an event. sequence must be numeric text.
 */
public class Exhibitors {

    public String id;
    public String event_id;
    public String exhibitor_type;
    public String name;
    public String email;
    public String description;
    public String website_url;
    public String image_url;
    public String image_updated_at;
    /**
     * An empty string is not numeric either and fails the same way as letters.
     */
    public String sequence;
    public String contact_person_name;
    public String mobile;
}
