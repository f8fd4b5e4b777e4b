package com.quarafen.vforum2019india.APIModel;

/**
 * The answer (Yes or No) of an invitee to the event RSVP; id is the invitee id.
 */
public class RSVPRequest {

    public String id;
    public String invitee_status;

    public RSVPRequest(String id, String invitee_status) {
        this.id = id;
        this.invitee_status = invitee_status;
    }
}
