/*
 * Holds one agenda session as a Sugar ORM record: extending SugarRecord lets the ORM persist the
 * public fields as table columns, and the empty constructor lets it build instances when reading
 * rows back. The long constructor fills the session's descriptive, speaker, location and timing
 * text in one call. A few fields stay outside that constructor and must be assigned separately.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class AgendasDB extends SugarRecord<AgendasDB> {
    

    public String agendaId;
    public String event_name;
    public String agendaDate;
    public String start_agenda_time;
    public String end_agenda_time;
    public String title;
    public String created_at;
    public String updated_at;
    public String options;
    public String speaker_name;
    public String event_time;
    public String discription;
    public String rating_status;
    public String agenda_type;
    public String speaker_id;
    /**
     * eventId, id, sequence and myagenda are not set by the long constructor, so an instance built
     * there starts with 0, null, 0 and false for them until a caller assigns them.
     */
    public int eventId;
    public Long id;
    public String startdatedetails;
    public String formatted_time;
    public String startdatelisting;
    public int sequence;
    public boolean myagenda;
    /**
     * This is a separate field from formatted_time above: the constructor's formattedTime argument
     * lands here, while its formatted_time argument goes to the other field, so swapping those two
     * arguments swaps the stored values.
     */
    public String formatedTime;
    public String speakerIds;
    public String speakerNames;
    public String askQuestion;
    public String sponsorid;
    public String location;
    public String wayfinder;
    public String waylocation;
    public String eventdisplaytimezone;

    public AgendasDB() {
    }

    /**
     * Arguments are copied by name, one to one, so a caller must match this exact order of 27
     * strings; dates and times are stored as given, with no parsing or checking.
     */
    public AgendasDB(String agendaId, String event_name, String agendaDate, String start_agenda_time, String end_agenda_time, String title, String created_at, String updated_at, String options, String speaker_name, String event_time, String discription, String rating_status, String agenda_type, String speaker_id, String startdatedetails, String formatted_time, String startdatelisting,String formattedTime,String speakerIds,String speakerNames,String askQuestion,String sponsorid, String location,String wayfinder,String waylocation,String eventdisplaytimezone) {
        this.agendaId = agendaId;
        this.event_name = event_name;
        this.agendaDate = agendaDate;
        this.start_agenda_time = start_agenda_time;
        this.end_agenda_time = end_agenda_time;
        this.title = title;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.options = options;
        this.speaker_name = speaker_name;
        this.event_time = event_time;
        this.discription = discription;
        this.rating_status = rating_status;
        this.agenda_type = agenda_type;
        this.speaker_id = speaker_id;
        this.startdatedetails = startdatedetails;
        this.formatted_time = formatted_time;
        this.startdatelisting = startdatelisting;
        this.formatedTime = formattedTime;
        this.speakerIds = speakerIds;
        this.speakerNames = speakerNames;
        this.askQuestion = askQuestion;
        this.sponsorid = sponsorid;
        this.location = location;
        this.wayfinder =wayfinder;
        this.waylocation = waylocation;
        this.eventdisplaytimezone = eventdisplaytimezone;

    }
}
