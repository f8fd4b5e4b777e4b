package com.quarafen.vforum2019india.BCCMEvent.Model;

import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;

/**
 * A row of the attendee list: the invitee, the local favourite row for it (null when it is not a
 * favourite) and whether it is the logged-in user.
 */
public class AttendeesItem {

    public Attendees attendee;
    /**
     * Left null for a non-favourite, so test it before reading its fields.
     */
    public UserFavoritesDB favDB;
    public boolean isUser;
}
