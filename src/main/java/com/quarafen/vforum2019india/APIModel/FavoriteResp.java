package com.quarafen.vforum2019india.APIModel;

/**
 * A favourite of an invitee (an agenda, speaker, sponsor, exhibitor, invitee or image).
 */
public class FavoriteResp {

    /**
     * This id is what a delete request sends back.
     */
    public String id;
    public String invitee_id;
    public String favoritable_type;
    public String favoritable_id;
    public String event_id;
    public String image_url;
}
