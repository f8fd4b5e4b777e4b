package com.quarafen.vforum2019india.APIModel;

/**
 * One answer of a user to a poll.
 */
public class UserPolls {

    /**
     * Every field, ids and timestamps included, is held as a string.
     */
    public String id;
    public String user_id;
    public String poll_id;
    public String answer;
    public String created_at;
    public String updated_at;
}
