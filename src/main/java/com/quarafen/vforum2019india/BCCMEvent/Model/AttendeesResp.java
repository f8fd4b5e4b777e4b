package com.quarafen.vforum2019india.BCCMEvent.Model;

import java.util.List;

/**
 * Answer of GET /invitees.json: the invitees of an event that the user can see.
 */
public class AttendeesResp {

    public String status;
    public String message;
    /**
     * The field names follow the answer's keys, so keep them as they are.
     */
    public List<Attendees> invitees;
}
