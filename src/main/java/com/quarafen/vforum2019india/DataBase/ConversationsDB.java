/*
 * Stores one conversation post as a Sugar ORM record. The short constructor sets only description,
 * event, user, image and localStatus. The long one copies the full set of post fields, including
 * counts and author details, and never sets localStatus. liked and likeId sit outside both
 * constructors and are assigned by callers.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class ConversationsDB extends SugarRecord<ConversationsDB> {
    public Long id;
    public String ConvId;
    /**
     * Spelled decription; the ORM derives column names from field names, so renaming it changes
     * the stored column.
     */
    public String decription;
    public String eventId;
    public String userId;
    public String created_at;
    public String updated_at;
    public String status;
    public String image_url;
    /**
     * likeCount, comment_count and share_count are held as strings, so any arithmetic on them
     * needs parsing first.
     */
    public String likeCount;
    public String company_name;
    public String user_name;
    public String comment_count;
    public String localStatus;
    /**
     * A Long, unlike the text fields created_at and updated_at, so it can be compared numerically.
     */
    public Long updateTime;
    public String formatted_updated ;
    public String formatted_created;
    public String actioner_id;
    public  String firstname;
    public String lastname;
    public String actions;
    public String first_name_user;
    public String last_name_user;
    public String profile_pic_url_user;
    public String profile_pic_url;
    public String share_count;
    public String last_comment;

    /**
     * Starts false, with likeId null, on every new instance; neither constructor touches these two
     * fields.
     */
    public boolean liked=false;
    public Long likeId;

    public ConversationsDB(String decription, String eventId, String userId, String image_url,String localStatus) {
        this.decription = decription;
        this.eventId = eventId;
        this.userId = userId;
        this.image_url = image_url;
        this.localStatus = localStatus;
    }

    /**
     * Argument order differs from field order in places: formatted_created comes before
     * formatted_updated, and actions before actioner_id. Swapping adjacent arguments therefore
     * stores values silently in the wrong fields.
     */
    public ConversationsDB(String ConvId, String decription, String eventId, String userId, String created_at, String updated_at, String status, String image_url, String likeCount, String company_name, String user_name, String comment_count, Long updateTime, String formatted_created, String formatted_updated, String firstname, String lastname,String actions, String actioner_id, String first_name_user, String last_name_user,String profile_pic_url_user,String profile_pic_url,String share_count,String last_comment) {
        this.ConvId = ConvId;
        this.decription = decription;
        this.eventId = eventId;
        this.userId = userId;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.status = status;
        this.image_url = image_url;
        this.likeCount = likeCount;
        this.company_name = company_name;
        this.user_name = user_name;
        this.comment_count = comment_count;
        this.updateTime = updateTime;
        this.formatted_created = formatted_created;
        this.formatted_updated = formatted_updated;
        this.actioner_id = actioner_id;
        this.firstname = firstname;
        this.lastname = lastname;
        this.actions = actions;
        this.first_name_user = first_name_user;
        this.last_name_user = last_name_user;
        this.profile_pic_url_user = profile_pic_url_user;
        this.profile_pic_url = profile_pic_url;
        this.share_count=share_count;
        this.last_comment=last_comment;
    }

    public ConversationsDB() {
    }
}
