package com.quarafen.vforum2019india.APIModel;

/**
 * A panel (group of speakers or sponsors) of an event or agenda session.
 */
public class Pannel {

    public String id;
    public String name;
    public String event_id;
    public String panel_id;
    public String panel_type;
    public String created_at;
    public String updated_at;
    public String agenda_id;
    public String sequence;
    /**
     * This is a primitive boolean, so an absent key reads as false and the panel is not hidden.
     */
    public boolean hide_panel;
}
