package com.quarafen.vforum2019india.BCCMEvent.Model;

import java.util.List;

/**
 * Answer of GET /events/{event_id}/invitee_chats.json: the invitees the user has chatted with.
 */
public class InviteeChat {

    public String status;
    public String message;
    /**
     * The field names follow the answer's keys, so keep them as they are.
     */
    public List<ChatUser> invitees;
}
