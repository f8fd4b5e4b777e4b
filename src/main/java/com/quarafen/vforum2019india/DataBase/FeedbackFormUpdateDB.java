/*
 * Stores a form id paired with an invitee id as a Sugar ORM record; the constructor does not set
 * updateTime, so it stays null until assigned.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class FeedbackFormUpdateDB extends SugarRecord<FeedbackFormUpdateDB> {

    public String formId;
    public String inviteeId;
    public Long updateTime;

    public FeedbackFormUpdateDB() {
    }

    public FeedbackFormUpdateDB(String formId, String inviteeId) {
        this.formId = formId;
        this.inviteeId = inviteeId;
    }
}
