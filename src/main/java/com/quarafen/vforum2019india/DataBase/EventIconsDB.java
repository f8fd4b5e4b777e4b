/*
 * Stores one event menu icon entry as a Sugar ORM record, including its display order, visibility
 * settings, icon URLs and their update markers.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class EventIconsDB extends SugarRecord<EventIconsDB> {

    public Long id;
    /**
     * The only int field; it is 0 after the empty constructor, while every other field except id
     * is a string.
     */
    public int sequence;
    public String eventId;
    public String name;
    public String page_title;
    public String main_icon_url;
    public String menu_icon_url;
    public String iconId;
    public String status;
    public String menuVisibilty;
    public String menuIconVisibility;
    public String description;
    public String mainiconupdated;
    public String menuiconupdated;
    public String sessiontoagenda;
    public String imagesetting;

    /**
     * Argument order is not field order: iconId comes second, page_title after the two icon URLs,
     * and sequence seventh, so callers must follow this signature rather than the field list.
     * Visibility values are stored as strings, not booleans.
     */
    public EventIconsDB(String eventId, String iconId, String name, String main_icon_url, String menu_icon_url, String page_title, int sequence, String status, String description, String menuVisibilty,String menuIconVisibility,String mainiconupdated,String menuiconupdated,String sessiontoagenda,String imagesetting) {
        this.eventId = eventId;
        this.iconId = iconId;
        this.name = name;
        this.main_icon_url = main_icon_url;
        this.menu_icon_url = menu_icon_url;
        this.page_title = page_title;
        this.sequence = sequence;
        this.status = status;
        this.description = description;
        this.menuVisibilty = menuVisibilty;
        this.menuIconVisibility = menuIconVisibility;
        this.mainiconupdated = mainiconupdated;
        this.menuiconupdated = menuiconupdated;
        this.sessiontoagenda = sessiontoagenda;
        this.imagesetting = imagesetting;

    }

    public EventIconsDB() {

    }
}
