/*
 * Stores one event's settings as a Sugar ORM record: client and code, dates and times, venues,
 * branding image URLs, RSVP and display options. There are three constructors: an empty one for
 * the ORM, one that sets only id, and a long one that fills most descriptive fields and stores its
 * key in pId rather than id. Dates and times stay strings, so any comparison needs parsing by the
 * caller.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class EventsDB extends SugarRecord<EventsDB> {

    /**
     * No constructor sets client_id, pax, images or marketingApp, so they default to 0, 0, null
     * and null unless assigned afterwards.
     */
    public int client_id;
    public String client_name;
    public String business_unit;
    public String event_code;
    public String event_name;
    public String event_type;
    public String cities;
    public String start_event_date;
    public String end_event_date;
    public String venues;
    public String event_admin_field;
    public String event_manager_field;
    public String event_executive_field;
    public String created_at;
    public String updated_at;
    public String description;
    public String logo_url;
    public String display_type;
    public String inside_logo_url;
    public String about;
    public String theme_id;
    public String status;
    public String loginAt;
    public String rsvp;
    public String end_event_time;
    public String start_event_time;
    public String rsvp_message;
    public String countdown_ticker;
    public String insideUrl;
    public String about_date;
    public String eventCategory;
    public String timezone;
    public String utcTime;
    public String setactivity;
    public String show_social_feeds;
    public String logoupdate;
    public String insidelogoupadte;
    public String footerimageurl;
    public String footerupdatedat;
    public String homepageFeature;
    public String images;
    public String marketingApp;
    public int pax;
    /**
     * id and pId are separate: the long constructor sets only pId, and the one-argument
     * constructor sets only id.
     */
    public Long id;
    public Long pId;

    /**
     * Builds an instance that carries just an id, with every other field at its default.
     */
    public EventsDB(Long id) {
        this.id = id;

    }

    public EventsDB() {

    }

    /**
     * Takes 40 arguments copied by name. start_event_time precedes end_event_time in the
     * signature, though the fields are declared the other way round, and loginAt and rsvp sit
     * between status and the times, so a positional slip silently stores values in the wrong
     * fields.
     */
    public EventsDB(Long pId, String client_name, String business_unit, String event_code, String event_name, String event_type, String cities, String start_event_date, String end_event_date, String venues, String event_admin_field, String event_manager_field, String event_executive_field, String created_at, String updated_at, String description, String logo_url, String display_type, String inside_logo_url, String about, String theme_id, String status,String loginAt,String rsvp, String start_event_time, String end_event_time,String rsvp_message,String countdown_ticker, String insideUrl, String about_date,String eventCategory,String timezone,String utcTime,String setactivity,String show_social_feeds,String logoupdate,String insidelogoupadte,String footerimageurl,String footerupdatedat,String homepageFeature) {
        this.pId = pId;
        this.client_name = client_name;
        this.business_unit = business_unit;
        this.event_code = event_code;
        this.event_name = event_name;
        this.event_type = event_type;
        this.cities = cities;
        this.start_event_date = start_event_date;
        this.end_event_date = end_event_date;
        this.venues = venues;
        this.event_admin_field = event_admin_field;
        this.event_manager_field = event_manager_field;
        this.event_executive_field = event_executive_field;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.description = description;
        this.logo_url = logo_url;
        this.display_type = display_type;
        this.inside_logo_url = inside_logo_url;
        this.about = about;
        this.theme_id = theme_id;
        this.status = status;
        this.loginAt = loginAt;
        this.rsvp=rsvp;
        this.end_event_time = end_event_time;
        this.start_event_time = start_event_time;
        this.rsvp_message = rsvp_message;
        this.countdown_ticker = countdown_ticker;
        this.insideUrl = insideUrl;
        this.about_date = about_date;
        this.eventCategory = eventCategory;
        this.timezone = timezone;
        this.utcTime = utcTime;
        this.setactivity = setactivity;
        this.show_social_feeds = show_social_feeds;
        this.logoupdate = logoupdate;
        this.insidelogoupadte = insidelogoupadte;
        this.footerimageurl = footerimageurl;
        this.footerupdatedat =footerupdatedat;
        this.homepageFeature = homepageFeature;

    }

}
