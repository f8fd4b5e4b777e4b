package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

/**
 * One feedback question of a feedback form (form_id), with up to ten options. feedbackId is the
 * server id as a number. answer and descriptionText hold the user's choice and free text while the
 * form is filled in; createTime is created_at in epoch milliseconds, compared with the form's last
 * submission time.
 */
public class FeedbacksDB extends SugarRecord<FeedbacksDB> {

    public Long id;
    /**
     * Sugar stores camelCase fields as snake_case columns (eventId as event_id), so queries must
     * use the column form.
     */
    public String eventId;
    public int feedbackId;
    public String question;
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
    public String start_date_time;
    public String end_date_time;
    public String answer;
    public String descriptionText;
    /**
     * createTime is boxed, so it can be null and must be checked before comparing.
     */
    public Long createTime;
    public String formId;
    /**
     * Both mandatory fields are kept as text, so checks on them compare strings.
     */
    public String mandatoryResponse;
    public String mandatoryQuestion;
    public int sequence;
    /**
     * 1-based position of the question in the form after sorting by sequence.
     */
    public int conut;

    /**
     * Sugar ORM needs this empty constructor to create instances while loading.
     */
    public FeedbacksDB() {
    }

    /**
     * feedbackId arrives as text, and answer and descriptionText are passed in, usually before the
     * user has answered.
     */
    public FeedbacksDB(String eventId, String feedbackId, String question, String option1, String option2, String option3,
                       String option4, String option5, String option6, String option7, String option8, String option9,
                       String option10, String option_type, String description, String created_at, String updated_at,
                       String start_date_time, String end_date_time, String answer, String descriptionText, Long createTime,
                       String formId, String mandatoryResponse, String mandatoryQuestion) {
        this.eventId = eventId;
        // A null or non-numeric feedbackId throws NumberFormatException here, and the row is not
        // built.
        this.feedbackId = Integer.parseInt(feedbackId);
        this.question = question;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.option5 = option5;
        this.option6 = option6;
        this.option7 = option7;
        this.option8 = option8;
        this.option9 = option9;
        this.option10 = option10;
        this.option_type = option_type;
        this.description = description;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.start_date_time = start_date_time;
        this.end_date_time = end_date_time;
        this.answer = answer;
        this.descriptionText = descriptionText;
        this.createTime = createTime;
        this.formId = formId;
        this.mandatoryResponse = mandatoryResponse;
        this.mandatoryQuestion = mandatoryQuestion;
    }
}
