package com.quarafen.vforum2019india.APIModel;

import com.quarafen.vforum2019india.BCCMEvent.Model.MyprofileModel;

/**
 * Answer of POST /invitees: the invitee looked up (or scanned) and the favourite made of it.
 */
public class InviteesModel {

    public String status;
    public String message;
    public MyprofileModel invitee;
    /**
     * Both invitee and favorite stay null when their keys are missing from the answer.
     */
    public FavoriteResp favorite;
}
