package com.quarafen.vforum2019india.APIModel;

/**
 * A contact person of an event.
 */
public class Contact {

    public String id;
    public String event_id;
    public String email;
    public String name;
    /**
     * Kept as text, so leading zeros and a '+' prefix survive.
     */
    public String mobile;
    public String introduction;
}
