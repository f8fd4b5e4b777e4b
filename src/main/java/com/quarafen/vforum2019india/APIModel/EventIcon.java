package com.quarafen.vforum2019india.APIModel;

/**
 * One event feature (a menu entry of the event home screen); name selects the screen it opens.
 */
public class EventIcon {

    public String id;
    public String event_id;
    public String name;
    public String page_title;
    /**
     * The sequence is text; order by its parsed value.
     */
    public String sequence;
    public String status;
    public String description;
    /**
     * This keeps the key's spelling; correcting it would stop the value being read.
     */
    public String menu_visibilty;
    public String menu_icon_visibility;
    public String main_icon_url;
    public String main_icon_updated_at;
    public String menu_icon_url;
    public String menu_icon_updated_at;
    public String session_to_agenda;
    public String image_setting;
}
