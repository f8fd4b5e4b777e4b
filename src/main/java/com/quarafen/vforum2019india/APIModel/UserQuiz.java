package com.quarafen.vforum2019india.APIModel;

/**
 * One answer of a user to a quiz question.
 */
public class UserQuiz {

    /**
     * Every field, ids and timestamps included, is held as a string.
     */
    public String id;
    public String user_id;
    public String answer;
    public String quiz_id;
    public String created_at;
    public String updated_at;
    public String get_event_id;
}
