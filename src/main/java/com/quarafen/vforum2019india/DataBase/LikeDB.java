/*
 * Stores one like as a Sugar ORM record, with status and deleted kept as strings. The
 * eight-argument constructor also sets LikId and both timestamps. The five-argument one leaves
 * those three null.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class LikeDB extends SugarRecord<LikeDB> {

    /**
     * LikId and likeId are separate fields; the eight-argument constructor maps its likId
     * parameter to LikId and its likeId parameter to likeId.
     */
    public String LikId;
    public String likeId;
    public String likeType;
    public String userId;
    public String status;
    public String deleted;
    public String created_at;
    public String updated_at;
    public Long id;

    public LikeDB(String likId, String likeId, String likeType, String userId, String created_at, String updated_at, String status, String deleted) {

        this.LikId = likId;
        this.likeId = likeId;
        this.likeType = likeType;
        this.userId = userId;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.status = status;

        this.deleted = deleted;
    }

    public LikeDB(String likeId, String likeType, String userId, String status, String deleted) {
        this.likeId = likeId;
        this.likeType = likeType;
        this.userId = userId;
        this.status = status;
        this.deleted = deleted;
    }

    public LikeDB() {
    }
}
