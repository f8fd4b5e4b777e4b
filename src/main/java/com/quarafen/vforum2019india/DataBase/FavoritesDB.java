/*
 * Stores one favourite entry as a Sugar ORM record keyed by inviteeId, favoritableType,
 * favoritableId and event_id, with a status string; the constructor sets all five.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class FavoritesDB extends SugarRecord<FavoritesDB> {

    public String favoritableType;
    public String favoritableId;
    public String event_id;
    public String status;
    public String inviteeId;
    public Long id;

    public FavoritesDB(String inviteeId, String favoritableType, String favoritableId, String event_id, String status) {
        this.inviteeId = inviteeId;
        this.favoritableType = favoritableType;
        this.favoritableId = favoritableId;
        this.event_id = event_id;
        this.status = status;

    }

    public FavoritesDB() {
    }
}
