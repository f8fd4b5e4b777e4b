/*
 * Records one favorite an invitee has marked for an event, naming the favorited item by
 * favoritableType and favoritableId, with status and deleted kept as strings. It is a Sugar ORM
 * record that, unlike most records beside it, overrides getId and setId so key access goes through
 * the id field declared here, and it wraps each other field in a plain getter and setter. Three
 * constructors differ only in whether favoriteId and image_url are set; any they omit stays null.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class UserFavoritesDB extends SugarRecord<UserFavoritesDB> {

    public Long id;
    public String inviteeId;
    public String favoritableType;
    public String favoritableId;
    public String favoriteId;
    public String eventId;
    public String status;
    public String deleted;
    public String image_url;

    public UserFavoritesDB(){

    }

    /**
     * Only constructor that sets favoriteId, which sits between deleted and image_url in the
     * argument list.
     */
    public UserFavoritesDB(String inviteeId, String favoritableType, String favoritableId, String eventId, String status, String deleted, String favoriteId, String image_url){

        this.inviteeId = inviteeId;
        this.favoritableType = favoritableType;
        this.favoritableId = favoritableId;
        this.eventId = eventId;
        this.status = status;
        this.deleted = deleted;
        this.favoriteId = favoriteId;
        this.image_url = image_url;
    }

    /**
     * Leaves both favoriteId and image_url null.
     */
    public UserFavoritesDB(String inviteeId, String favoritableType, String favoritableId, String eventId, String status, String deleted){

        this.inviteeId = inviteeId;
        this.favoritableType = favoritableType;
        this.favoritableId = favoritableId;
        this.eventId = eventId;
        this.status = status;
        this.deleted = deleted;
    }

    /**
     * Seven-argument form: image_url is set, favoriteId stays null.
     */
    public UserFavoritesDB(String inviteeId, String favoritableType, String favoritableId, String eventId, String status, String deleted, String image_url){

        this.inviteeId = inviteeId;
        this.favoritableType = favoritableType;
        this.favoritableId = favoritableId;
        this.eventId = eventId;
        this.status = status;
        this.deleted = deleted;
        this.image_url = image_url;
    }

    /**
     * Routes the inherited key accessor to the id field declared in this class, so code reading
     * the key through getId sees the value held there.
     */
    @Override
    public Long getId() {
        return id;
    }

    /**
     * Counterpart of getId: writes the key into this class's own id field.
     */
    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getInviteeId() {
        return inviteeId;
    }

    public void setInviteeId(String inviteeId) {
        this.inviteeId = inviteeId;
    }

    public String getFavoritableType() {
        return favoritableType;
    }

    public void setFavoritableType(String favoritableType) {
        this.favoritableType = favoritableType;
    }

    public String getFavoritableId() {
        return favoritableId;
    }

    public void setFavoritableId(String favoritableId) {
        this.favoritableId = favoritableId;
    }

    public String getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * deleted is a string, not a boolean, so callers compare its text rather than test it as a
     * flag.
     */
    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
