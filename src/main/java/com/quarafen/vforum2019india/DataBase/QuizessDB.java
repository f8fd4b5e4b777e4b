/*
 * Stores one quiz question as a Sugar ORM record, with up to six option texts, the correct answer
 * and its answer statistics. The constructor copies its seventeen string arguments one to one.
 * userAnswer and isAnswered are not among them, so a new record starts with userAnswer null and
 * isAnswered false.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class QuizessDB extends SugarRecord<QuizessDB> {

    public String qId;
    public String question;
    public String option1;
    public String option2;
    public String option3;
    public String option4;
    public String option5;
    public String option6;
    public String status;
    public String sequence;
    public String eventId;
    public String created_at;
    public String updated_at;
    /**
     * The percentage, total and correct-count values are strings, so any arithmetic on them must
     * parse them first.
     */
    public String get_correct_answer_percentage;
    public String correct_answer;
    public String get_total_answer_;
    public String get_correct_answer_count;
    public String userAnswer;
    public boolean isAnswered;

    public QuizessDB() {
    }

    public QuizessDB(String qId, String question, String option1, String option2, String option3, String option4, String option5, String option6, String status, String sequence, String eventId, String created_at, String updated_at, String get_correct_answer_percentage, String correct_answer, String get_total_answer_, String get_correct_answer_count) {
        this.qId = qId;
        this.question = question;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.option5 = option5;
        this.option6 = option6;
        this.status = status;
        this.sequence = sequence;
        this.eventId = eventId;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.get_correct_answer_percentage = get_correct_answer_percentage;
        this.correct_answer = correct_answer;
        this.get_total_answer_ = get_total_answer_;
        this.get_correct_answer_count = get_correct_answer_count;
    }
}
