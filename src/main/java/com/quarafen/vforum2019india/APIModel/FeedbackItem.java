package com.quarafen.vforum2019india.APIModel;

/**
 * One answer of a user to a feedback question.
 */
public class FeedbackItem {

    public String id;
    public String feedback_id;
    public String user_id;
    public String answer;
    public String description;
    public String get_event_id;
    /**
     * The feedback form id links the answer to its form; the feedback id links it to the question.
     */
    public String feedback_form_id;
}
