package com.quarafen.vforum2019india.APIModel;

/**
 * An invitee who liked a conversation.
 */
public class ConvoLikes {

    public String id;
    public String first_name;
    public String last_name;
    public String profile_pic_url;
}
