package com.quarafen.vforum2019india.BCCMEvent.Model;

/**
 * One invitee of an event as listed by GET /invitees.json. isFavorite is set by the app from the
 * local favourites, never sent by the server.
 */
public class Attendees {

    public int id;
    public String name_of_the_invitee;
    public String first_name;
    public String last_name;
    public String email;
    public String company_name;
    public String designation;
    public String profile_picture;
    /**
     * Starts false for every parsed invitee until the app sets it.
     */
    public boolean isFavorite;
}
