/*
 * Stores the header of one feedback form as a Sugar ORM record: its id, title, event, timestamps,
 * status and submission message, all strings set together by the full constructor.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class FeedbackFormDB extends SugarRecord<FeedbackFormDB> {

    public String formId;
    /**
     * sequence is a string here, unlike the int sequence of other records, so ordering on it is
     * textual; for example, "10" sorts before "9".
     */
    public String sequence;
    public String title;
    public String eventId;
    public String created_at;
    public String updated_at;
    public String status;
    public String submissionMsg;

    public FeedbackFormDB() {
    }

    public FeedbackFormDB(String formId, String sequence, String title, String eventId, String created_at, String updated_at, String status, String submissionMsg) {
        this.formId = formId;
        this.sequence = sequence;
        this.title = title;
        this.eventId = eventId;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.status = status;
        this.submissionMsg = submissionMsg;
    }
}
