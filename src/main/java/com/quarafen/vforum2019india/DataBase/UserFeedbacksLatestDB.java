/*
 * Has the same fields and constructors as the feedback answer record but is a separate class, and
 * Sugar ORM gives each record class its own table, so rows saved here stay apart from those other
 * feedback rows.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class UserFeedbacksLatestDB extends SugarRecord<UserFeedbacksLatestDB> {

    public Long id;
    public String userFeedBackId;
    public String feedbackId;
    public String userId;
    public String answer;
    public String description;
    public String eventId;
    public String formId;
    public String status;

    /**
     * Seven-argument form; status is not set and stays null.
     */
    public UserFeedbacksLatestDB(String userFeedBackId, String feedbackId, String userId, String answer, String description, String eventId, String formId){
        this.userFeedBackId = userFeedBackId;
        this.feedbackId = feedbackId;
        this.userId = userId;
        this.answer = answer;
        this.description = description;
        this.eventId = eventId;
        this.formId = formId;

    }
    /**
     * Here userFeedBackId is seventh and status fifth, so the two constructors cannot be swapped
     * without reordering arguments.
     */
    public UserFeedbacksLatestDB(String feedbackId, String userId, String answer, String description, String status, String eventId, String userFeedBackId, String formId){
        this.feedbackId = feedbackId;
        this.userId = userId;
        this.answer = answer;
        this.description = description;
        this.status = status;
        this.eventId = eventId;
        this.userFeedBackId = userFeedBackId;
        this.formId = formId;

    }

    public UserFeedbacksLatestDB() {

    }
}
