/*
 * Plain holder for one agenda session as the server sends it, with every value kept as text and no
 * behaviour of its own.
 */
package com.quarafen.vforum2019india.APIModel;

/**
 * An agenda session. start_agenda_time is an ISO time whose date part becomes the agenda date.
 */
public class Agenda {

    public String id;
    public String event_id;
    public String event_name;
    /**
     * Only the date part of this time is used as the agenda date, so sessions on the same day
     * group together whatever their hour.
     */
    public String start_agenda_time;
    public String end_agenda_time;
    public String title;
    public String created_at;
    public String updated_at;
    public String options;
    public String all_speaker_names;
    public String event_time;
    public String discription;
    public String rating_status;
    public String agenda_type;
    public String speaker_id;
    /**
     * The formatted_ fields carry ready-made display text and sit beside the raw start and end
     * times.
     */
    public String formatted_start_date_detail;
    public String formatted_time;
    public String formatted_start_date_listing;
    public String formatted_time_without_timezone;
    public String speaker_ids;
    public String speaker_names;
    public String ask_an_question;
    public String sponsor_id;
    public String location;
    public String way_finder;
    public String way_location;
    public String event_display_time_zone;
    public String track_sequence;
}
