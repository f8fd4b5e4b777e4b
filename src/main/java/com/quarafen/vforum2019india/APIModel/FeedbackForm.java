package com.quarafen.vforum2019india.APIModel;

/**
 * A feedback form of an event. isAnswered is set by the app, never sent by the server.
 */
public class FeedbackForm {

    public String id;
    public String sequence;
    public String title;
    public String event_id;
    public String created_at;
    public String updated_at;
    public String status;
    public String submission_msg;
    /**
     * This is absent from the server's JSON, so parsing leaves it false until the app sets it from
     * the user's answers.
     */
    public boolean isAnswered;

    public FeedbackForm() {
    }

    /**
     * Status is not a parameter and stays null, and isAnswered stays false.
     */
    public FeedbackForm(String id, String sequence, String title, String event_id, String created_at, String updated_at, String submission_msg) {
        this.id = id;
        this.sequence = sequence;
        this.title = title;
        this.event_id = event_id;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.submission_msg = submission_msg;
    }
}
