package com.quarafen.vforum2019india.APIModel;

/**
 * A record deleted on the server: its type (Event, Speaker, Agenda, ...) and id. The keys keep the
 * server's spelling "resourse".
 */
public class LogChanges {

    /**
     * Renaming these to the usual spelling would stop both keys being read.
     */
    public String resourse_type;
    public String resourse_id;
}
