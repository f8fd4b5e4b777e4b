package com.quarafen.vforum2019india.BCCMEvent.Model;

import com.quarafen.vforum2019india.DataBase.AgendasDB;

import java.util.List;

/**
 * A named group of agendas: one track (agenda_type) of a day, or one start date. is_expanded
 * tells whether the group's rows are shown; sequence orders the tracks of a day.
 */
public class SessionItem {
    public String trackName;
    public List<AgendasDB> agendas;
    public boolean is_expanded;
    /**
     * Neither constructor sets this, so it is 0 until assigned.
     */
    public int sequence;

    /**
     * The group starts collapsed.
     */
    public SessionItem(String trackName, List<AgendasDB> agendas) {
        this(trackName, agendas, false);
    }

    public SessionItem(String trackName, List<AgendasDB> agendas, boolean is_expanded) {
        this.trackName = trackName;
        this.agendas = agendas;
        this.is_expanded = is_expanded;
    }
}
