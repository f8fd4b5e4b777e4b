package com.quarafen.vforum2019india.BCCMEvent.Model;

/**
 * One e-kit file. sub_folder names the sub folder it sits in, empty when none.
 */
public class Ekitlist {

    /**
     * Ids come as text here, unlike the int ids of Attendees and Image.
     */
    public String id;
    public String event_id;
    public String name;
    public String attachment_url;
    public String attachment_type;
    public String agenda_id;
    public String sponsor_id;
    public String sub_folder;
    public String type;
    public String tag;
}
