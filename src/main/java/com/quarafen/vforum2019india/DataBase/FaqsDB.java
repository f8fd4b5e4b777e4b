/*
 * Stores one FAQ entry as a Sugar ORM record; the six-argument constructor fills the id, the
 * question and answer text, the timestamps and the sequence.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class FaqsDB extends SugarRecord<FaqsDB> {

    public String question;
    public String answer;
    public String created_at;
    public String updated_at;
    public int sequence;
    public String faqId;
    /**
     * user_id and eventId are ints that neither constructor sets, so they stay 0 until assigned.
     */
    public int user_id;
    public int eventId;
    public Long id;

    public FaqsDB(String faqId, String question, String answer, String created_at, String updated_at, int sequence) {
        this.faqId = faqId;
        this.question = question;
        this.answer = answer;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.sequence = sequence;
    }

    public FaqsDB() {
    }
}
