/*
 * Outgoing feedback answer, built by its constructor and queued in DataReq.UserFeedback for the
 * POST /events.json batch.
 */
package com.quarafen.vforum2019india.APIModel;

/**
 * An answer to a feedback question.
 */
public class UserFeedbackRequest {

    public String feedback_id;
    public String user_id;
    public String answer;
    public String description;
    /**
     * Carries the form id as well as the question id, so each answer names both.
     */
    public String feedback_form_id;

    public UserFeedbackRequest(String feedback_id, String user_id, String answer, String description, String feedback_form_id) {
        this.feedback_id = feedback_id;
        this.user_id = user_id;
        this.answer = answer;
        this.description = description;
        this.feedback_form_id = feedback_form_id;
    }
}
