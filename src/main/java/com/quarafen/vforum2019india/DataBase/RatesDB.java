/*
 * Holds one rating row, persisted through the Sugar ORM SugarRecord base: a value in rating out of
 * out_of, optional comments and a status, keyed by the ids and rateType it applies to. Four
 * constructors fill different subsets of the same string fields, and any field a constructor skips
 * stays null in the saved row. The empty constructor lets the ORM build instances when reading
 * rows back.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class RatesDB extends SugarRecord<RatesDB> {

    /**
     * Local key of the row; rateId and ratId are two further string ids stored beside it.
     */
    public Long id;
    public String rateId;
    public String ratId;
    public String rateType;
    public String userId;
    /**
     * rating and out_of are both strings, so any score arithmetic must parse them first.
     */
    public String rating;
    public String out_of;
    public String comments;
    public String created_at;
    public String updated_at;
    public String status;

    public RatesDB(){

    }

    /**
     * Only this form sets created_at and updated_at; status is left null here.
     */
    public RatesDB(String ratId, String rateId, String rateType, String userId, String rating, String out_of, String comments, String created_at, String updated_at){
        this.ratId = ratId;
        this.rateId = rateId;
        this.rateType = rateType;
        this.userId = userId;
        this.rating = rating;
        this.out_of = out_of;
        this.comments = comments;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }
    /**
     * Same as the eight-argument form below but without ratId, which stays null.
     */
    public RatesDB(String rateId, String rateType, String userId, String rating, String out_of, String comments, String status){
        this.rateId = rateId;
        this.rateType = rateType;
        this.userId = userId;
        this.rating = rating;
        this.out_of = out_of;
        this.comments = comments;
        this.status = status;
    }
    /**
     * Leaves ratId, status and both timestamps null.
     */
    public RatesDB(String rateId, String rateType, String userId, String rating, String out_of, String comments){
        this.rateId = rateId;
        this.rateType = rateType;
        this.userId = userId;
        this.rating = rating;
        this.out_of = out_of;
        this.comments = comments;
    }

    public RatesDB(String ratId, String rateId, String rateType, String userId, String rating, String out_of, String comments, String status){
        this.ratId = ratId;
        this.rateId = rateId;
        this.rateType = rateType;
        this.userId = userId;
        this.rating = rating;
        this.out_of = out_of;
        this.comments = comments;
        this.status = status;
    }
}
