package com.quarafen.vforum2019india.APIModel;

/**
 * A question and answer of an event.
 */
public class Faq {

    public String id;
    public String event_id;
    public String user_id;
    public String question;
    public String answer;
    public String created_at;
    public String updated_at;
    /**
     * This is an int, so an absent value stays 0.
     */
    public int sequence;
}
