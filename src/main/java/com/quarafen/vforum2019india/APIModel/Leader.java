package com.quarafen.vforum2019india.APIModel;

/**
 * A leaderboard row: an invitee and the points earned.
 */
public class Leader {

    public String id;
    public String name_of_the_invitee;
    public String company_name;
    public String event_id;
    /**
     * Points are text; sort by parsed value, since as text "100" comes before "99".
     */
    public String points;
    public String profile_pic_url;
}
