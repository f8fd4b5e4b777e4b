/*
 * Stores one user's answer to a feedback question within a form, with an optional description and
 * status, as a Sugar ORM row of string fields. The two constructors take the same ids in different
 * orders, and only the second sets status.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class UserFeedbacksDB extends SugarRecord<UserFeedbacksDB> {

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
     * Leaves status null; userFeedBackId leads the argument list here.
     */
    public UserFeedbacksDB(String userFeedBackId, String feedbackId, String userId, String answer, String description, String eventId, String formId){
        this.userFeedBackId = userFeedBackId;
        this.feedbackId = feedbackId;
        this.userId = userId;
        this.answer = answer;
        this.description = description;
        this.eventId = eventId;
        this.formId = formId;

    }
    /**
     * Eight-argument form: userFeedBackId moves to seventh position and status is set, so callers
     * must match arguments by position, not by name.
     */
    public UserFeedbacksDB(String feedbackId, String userId, String answer, String description, String status, String eventId, String userFeedBackId, String formId){
        this.feedbackId = feedbackId;
        this.userId = userId;
        this.answer = answer;
        this.description = description;
        this.status = status;
        this.eventId = eventId;
        this.userFeedBackId = userFeedBackId;
        this.formId = formId;

    }

    public UserFeedbacksDB() {

    }
}
