/*
 * Holds one visual theme for an event as a Sugar ORM row: colors for background, content text,
 * buttons, drawer menu and bar, plus a skin image and update stamps. Color values are stored
 * exactly as given, without parsing or validation, so any code that applies them must handle
 * whatever format arrives.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class ThemesDB extends SugarRecord<ThemesDB> {

    public Long id;
    public String themeId;
    public String eventId;
    public String licensee_id;
    public String name;
    public String background_color;
    public String skin_image;
    public String content_font_color;
    public String button_color;
    public String button_content_color;
    public String drawer_menu_back_color;
    public String created_at;
    public String updated_at;
    public String bar_color;
    public String drawer_menu_font_color;
    public String backgroundupdate;



    /**
     * Empty form for the ORM's row loading.
     */
    public ThemesDB(){

    }

    /**
     * Takes eventId before themeId, the reverse of the field order; every other argument lines up
     * with its same-named field.
     */
    public ThemesDB(String eventId, String themeId, String licensee_id, String name, String background_color, String skin_image, String content_font_color, String button_color, String button_content_color, String drawer_menu_back_color, String created_at, String updated_at, String bar_color, String drawer_menu_font_color, String backgroundupdate){
        this.eventId = eventId;
        this.themeId = themeId;
        this.licensee_id = licensee_id;
        this.name = name;
        this.background_color = background_color;
        this.skin_image = skin_image;
        this.content_font_color = content_font_color;
        this.button_color = button_color;
        this.button_content_color = button_content_color;
        this.drawer_menu_back_color = drawer_menu_back_color;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.bar_color = bar_color;
        this.drawer_menu_font_color = drawer_menu_font_color;
        this.backgroundupdate = backgroundupdate;

    }


}
