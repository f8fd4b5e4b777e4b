/*
 * Stores the Q&A settings of one event as a Sugar ORM record, with display_qna_on_app and
 * askquestion kept as strings beside a description and timestamps. The constructor sets every
 * field except id.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class QnaSettingsDB extends SugarRecord<QnaSettingsDB> {

    public String qnasettingsId;
    public String eventId;
    public String display_qna_on_app;
    public String created_at;
    public String updated_at;
    public String description;
    public String askquestion;
    public Long id;

    public QnaSettingsDB() {
    }

    public QnaSettingsDB(String qnasettingsId, String eventId, String display_qna_on_app, String created_at, String updated_at, String description, String askquestion) {
        this.qnasettingsId = qnasettingsId;
        this.eventId = eventId;
        this.display_qna_on_app = display_qna_on_app;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.description = description;
        this.askquestion = askquestion;
    }
}
