package com.quarafen.vforum2019india.APIModel;

/**
 * One chat message between two invitees; id orders the messages.
 */
public class Chat {

    /**
     * This is the only int id among these models, so a missing value reads as 0.
     */
    public int id;
    public String sender_id;
    public String message;
    public String member_ids;
    public String chat_type;
    public String created_at;
}
