/*
 * Stores one award entry for an event as a Sugar ORM record, filled in one step by the
 * seven-argument constructor.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class AwardsDB extends SugarRecord<AwardsDB> {
    public Long id;
    public String awardId;
    public String eventId;
    public String title;
    public String description;
    public String created_at;
    public String updated_at;
    /**
     * An int, unlike the other text fields, so it can be compared numerically; it is 0 after the
     * empty constructor.
     */
    public int sequence;

    public AwardsDB(String awardId, String eventId, String title, String description, String created_at, String updated_at, int sequence) {
        this.awardId = awardId;
        this.eventId = eventId;
        this.title = title;
        this.description = description;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.sequence = sequence;
    }

    public AwardsDB() {
    }
}
