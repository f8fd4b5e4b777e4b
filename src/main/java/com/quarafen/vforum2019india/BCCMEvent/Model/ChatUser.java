package com.quarafen.vforum2019india.BCCMEvent.Model;

/**
 * A chat partner with the number of messages from them the user has not read yet.
 */
public class ChatUser {

    public int id;
    public String first_name;
    public String last_name;
    public String profile_picture;
    /**
     * Zero when every message from this partner has been read.
     */
    public int unread_chat_count;

    public String getFirstName() {
        return first_name;
    }

    public String getLastName() {
        return last_name;
    }

    public int getUnreadChatCount() {
        return unread_chat_count;
    }
}
