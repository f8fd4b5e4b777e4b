/*
 * Incoming quiz question with six option slots, delivered in Data.quizzes.
 */
package com.quarafen.vforum2019india.APIModel;

/**
 * A quiz question with its correct answer and the answer statistics.
 */
public class Quizess {

    public String id;
    public String question;
    public String option1;
    public String option2;
    public String option3;
    public String option4;
    public String option5;
    public String option6;
    public String status;
    public String sequence;
    public String event_id;
    public String created_at;
    public String updated_at;
    /**
     * The get_ statistics and correct_answer are text; nothing here checks that correct_answer
     * names one of the options.
     */
    public String get_correct_answer_percentage;
    public String correct_answer;
    public String get_total_answer;
    public String get_correct_answer_count;
}
