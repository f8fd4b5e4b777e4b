/*
 * Stores one award winner, linked to an award by awardId, as a Sugar ORM row; sequence is not set
 * by the constructor and keeps its int default of 0.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class WinnersDB extends SugarRecord<WinnersDB> {

    public Long id;
    public String winnerId;
    public String awardId;
    public String name;
    public String created_at;
    public String updated_at;
    public int sequence;

    public WinnersDB(String winnerId, String awardId, String name, String created_at, String updated_at){
        this.winnerId = winnerId;
        this.awardId = awardId;
        this.name = name;
        this.created_at = created_at;
        this.updated_at = updated_at;

    }
    /**
     * No-argument form that the ORM uses when it loads rows.
     */
    public WinnersDB() {

    }
}
