/*
 * Stores one map configuration row for an event as a Sugar ORM record, holding an app id and a map
 * id as strings with created and updated timestamps, all set by the full constructor.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class MeridianMapDB extends SugarRecord<MeridianMapDB> {


    public String mId;
    public String appid;
    public String mapid;
    public String eventid;
    public String createdat;
    public String updatedat;

    public MeridianMapDB() {
    }

    public MeridianMapDB(String mId, String appid, String mapid, String eventid, String createdat, String updatedat) {
        this.mId = mId;
        this.appid = appid;
        this.mapid = mapid;
        this.eventid = eventid;
        this.createdat = createdat;
        this.updatedat = updatedat;
    }
}
