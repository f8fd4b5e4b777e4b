package com.quarafen.vforum2019india.APIModel;

/**
 * The indoor map (Meridian app and map id) of an event.
 */
public class MeridianMap {

    public String id;
    public String app_id;
    public String map_id;
    public String event_id;
    public String created_at;
    public String updated_at;
}
