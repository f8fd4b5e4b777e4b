/*
 * Saves a free-text note tied to an event and a date string as a Sugar ORM row; the constructor
 * sets only those three fields, leaving both timestamps null.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class UserNotesDB extends SugarRecord<UserNotesDB> {

    public Long id;
    public String eventId;
    public String date;
    public String description;
    public String created_at;
    public String updated_at;

    public UserNotesDB(){

    }

    public UserNotesDB(String eventId, String date, String description){
        this.eventId = eventId;
        this.date = date;
        this.description = description;
    }
}
