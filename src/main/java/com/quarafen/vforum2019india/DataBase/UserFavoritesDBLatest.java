package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

/**
 * Favourite images of the gallery ("My gallery"), kept in their own table beside UserFavoritesDB.
 * status is "Pending" until synced; a removed favourite is kept with deleted "true".
 */
public class UserFavoritesDBLatest extends SugarRecord<UserFavoritesDBLatest> {

    public Long id;
    public String inviteeId;
    public String favoritableType;
    public String favoritableId;
    public String eventId;
    public String status;
    /**
     * deleted is text, not a boolean, so queries must compare it with the string "true". Rows are
     * kept, not removed, so the sync can report the removal.
     */
    public String deleted;
    public String image_url;

    /**
     * Sugar ORM needs this empty constructor to create instances while loading.
     */
    public UserFavoritesDBLatest() {
    }

    /**
     * The caller sets status and deleted; nothing here defaults them to "Pending" or a not-deleted
     * value.
     */
    public UserFavoritesDBLatest(String inviteeId, String favoritableType, String favoritableId, String eventId, String status, String deleted, String image_url) {
        this.inviteeId = inviteeId;
        this.favoritableType = favoritableType;
        this.favoritableId = favoritableId;
        this.eventId = eventId;
        this.status = status;
        this.deleted = deleted;
        this.image_url = image_url;
    }
}
