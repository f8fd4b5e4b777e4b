/*
 * Stores one time string per event id as a Sugar ORM record; the constructor sets both fields.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class PreviousTimeDB extends SugarRecord<PreviousTimeDB> {

    public String eventId;
    public String eventTime;
    public Long id;

    public PreviousTimeDB() {

    }

    public PreviousTimeDB(String eventId, String eventTime) {
        this.eventId = eventId;
        this.eventTime = eventTime;

    }
}
