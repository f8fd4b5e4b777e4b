/*
 * Incoming Q&A settings for one event, with every flag kept as server text.
 */
package com.quarafen.vforum2019india.APIModel;

/**
 * Q&A settings of an event.
 */
public class QnaSettings {

    public String id;
    public String event_id;
    public String display_qna_on_app;
    public String created_at;
    public String updated_at;
    public String description;
    public String ask_a_question_to;
}
