package com.quarafen.vforum2019india.APIModel;

/**
 * A question to ask; receiver_id is the speaker or panel asked.
 */
public class QnaRequest {

    public String question;
    public String sender_id;
    public String receiver_id;
    public String event_id;

    /**
     * All four parameters are String; sender_id and receiver_id are easy to swap and both compile.
     */
    public QnaRequest(String question, String sender_id, String receiver_id, String event_id) {
        this.question = question;
        this.sender_id = sender_id;
        this.receiver_id = receiver_id;
        this.event_id = event_id;
    }
}
