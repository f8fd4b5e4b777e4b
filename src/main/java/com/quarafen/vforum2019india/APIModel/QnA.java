/*
 * Incoming question record, delivered in Data.qnas; sender_id and receiver_id match the pair sent
 * in QnaRequest.
 */
package com.quarafen.vforum2019india.APIModel;

/**
 * A question asked in an event and its answer.
 */
public class QnA {

    public String id;
    public String question;
    public String sender_id;
    public String receiver_id;
    public String event_id;
    public String status;
    public String answer;
    /**
     * Two sets of formatted date text, the _for_qna and _for_display pairs, sit beside the raw
     * updated_at.
     */
    public String formatted_created_at_for_qna;
    public String formatted_updated_at_for_qna;
    public String get_user_name;
    public String get_speaker_name;
    public String user_answered;
    public String updated_at;
    public String invitee_profile_pic;
    public String get_panel_name;
    public String formatted_created_date_for_display;
    public String formatted_updated_date_for_display;
}
