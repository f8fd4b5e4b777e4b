/*
 * Keeps a saved copy of another invitee's profile as a Sugar ORM record: identity, contact and
 * company details, social-account ids, image URLs and the event it belongs to. The 21-argument
 * constructor copies each parameter into the field of the same name. Its parameter order differs
 * from the field order, so callers must follow the signature rather than the field list. Every
 * field is a string except id.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class FavoriteInviteeDB extends SugarRecord<FavoriteInviteeDB> {

    public String first_name;
    public String userId;
    public String name_of_the_invitee;
    public String email;
    public String companyName;
    public String eventId;
    public String designation;
    public String mobileNo;
    public String about;
    public String interestedTopics;
    public String twitter_id;
    public String facebook_id;
    public String qr_code_url;
    public String profile_pic_url;
    public String google_id;
    public String linkedin_id;
    public String eventName;
    /**
     * qrcodeupdated and profileupdated sit beside the image URLs and are set only through the full
     * constructor.
     */
    public String qrcodeupdated;
    public String profileupdated;
    public String last_name;
    public String instagram_id;
    public Long id;

    public FavoriteInviteeDB() {
    }

    /**
     * first_name and last_name come after the social ids in this parameter list, although
     * first_name is the first field declared.
     */
    public FavoriteInviteeDB(String userId, String eventName, String name_of_the_invitee, String email, String companyName, String eventId, String designation, String mobileNo, String about, String interestedTopics, String twitter_id, String facebook_id, String qr_code_url, String profile_pic_url, String google_id, String linkedin_id, String first_name, String last_name, String instagram_id, String qrcodeupdated, String profileupdated) {


        this.userId = userId;
        this.eventName = eventName;
        this.name_of_the_invitee = name_of_the_invitee;
        this.email = email;
        this.companyName = companyName;
        this.eventId = eventId;
        this.designation = designation;
        this.mobileNo = mobileNo;
        this.about = about;
        this.interestedTopics = interestedTopics;
        this.twitter_id = twitter_id;
        this.facebook_id = facebook_id;
        this.qr_code_url = qr_code_url;
        this.profile_pic_url = profile_pic_url;
        this.google_id = google_id;
        this.linkedin_id = linkedin_id;

        this.first_name = first_name;
        this.last_name = last_name;
        this.instagram_id = instagram_id;
        this.qrcodeupdated = qrcodeupdated;
        this.profileupdated = profileupdated;
    }
}
