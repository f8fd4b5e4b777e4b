/*
 * Stores an invitee status string against an RSVP id as a Sugar ORM record; the constructor sets
 * both.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class RSVPDB extends SugarRecord<RSVPDB> {

    public String rsvpId;
    public String invitee_status;
    public Long id;

    public RSVPDB() {
    }

    public RSVPDB(String rsvpId, String invitee_status) {
        this.rsvpId = rsvpId;
        this.invitee_status = invitee_status;
    }
}
