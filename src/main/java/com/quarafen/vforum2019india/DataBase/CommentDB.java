/*
 * Stores a comment as a Sugar ORM record. The two constructors cover different subsets of fields:
 * one carries a status but no timestamps, the other carries ComId, timestamps and their time zones
 * but no status. Which fields are null therefore depends on which constructor built the record.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class CommentDB extends SugarRecord<CommentDB> {
    public Long id;
    /**
     * ComId is distinct from both commentId and id; only the twelve-argument constructor sets it.
     */
    public String ComId;
    public String commentId;
    public String commentType;
    public String user_id;
    public String description;
    public String status;
    public String user_name;
    public String created_at;
    public String updated_at;
    public String createdtimezone;
    public String updatedtimezone;
    public String firstname;
    public String lastname;

    /**
     * Leaves ComId, created_at, updated_at and both time zone fields null.
     */
    public CommentDB(String commentId, String commentType, String user_id, String description, String status, String user_name,String firstname,String lastname) {
        this.commentId = commentId;
        this.commentType = commentType;
        this.user_id = user_id;
        this.description = description;
        this.status = status;
        this.user_name = user_name;
        this.firstname = firstname;
        this.lastname= lastname;
    }

    /**
     * Leaves status null; here user_name comes after updated_at in the argument order, unlike the
     * shorter constructor.
     */
    public CommentDB(String ComId,String commentId, String commentType, String user_id, String description, String created_at, String updated_at, String user_name, String createdtimezone, String updatedtimezone,String firstname, String lastname) {
        this.ComId = ComId;
        this.commentId = commentId;
        this.commentType = commentType;
        this.user_id = user_id;
        this.description = description;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.user_name = user_name;
        this.createdtimezone = createdtimezone;
        this.updatedtimezone = updatedtimezone;
        this.firstname = firstname;
        this.lastname=lastname;
    }

    public CommentDB() {
    }
}
