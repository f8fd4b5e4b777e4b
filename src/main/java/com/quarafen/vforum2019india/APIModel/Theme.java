package com.quarafen.vforum2019india.APIModel;

/**
 * Colours and background image of an event theme. Colours may come with or without a leading '#'.
 */
public class Theme {

    public String id;
    public String event_id;
    public String licensee_id;
    public String name;
    /**
     * Bring colours to one form before parsing; "ff0000" and "#ff0000" name the same colour.
     */
    public String background_color;
    public String content_font_color;
    public String button_color;
    public String button_content_color;
    public String drawer_menu_back_color;
    public String drawer_menu_font_color;
    public String bar_color;
    public String event_background_image_url;
    public String event_background_image_updated_at;
    public String created_at;
    public String updated_at;
}
