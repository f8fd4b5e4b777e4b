/*
 * Incoming feedback question, delivered in Data.feedbacks and tied to its form by
 * feedback_form_id.
 */
package com.quarafen.vforum2019india.APIModel;

/**
 * One question of a feedback form with up to ten options.
 */
public class Feedback {

    public String id;
    public String event_id;
    public String feedback_form_id;
    public String question;
    /**
     * Options live in ten fixed fields rather than a list, so code reading them walks option1 to
     * option10 by name.
     */
    public String option1;
    public String option2;
    public String option3;
    public String option4;
    public String option5;
    public String option6;
    public String option7;
    public String option8;
    public String option9;
    public String option10;
    public String option_type;
    public String description;
    public String created_at;
    public String updated_at;
    public String poll_start_date_time;
    public String poll_end_date_time;
    /**
     * mandat_response and mandat_question are text flags exactly as the server sends them.
     */
    public String mandat_response;
    public String mandat_question;
    public String sequence;
}
