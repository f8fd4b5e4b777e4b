package com.quarafen.vforum2019india.BCCMEvent.Model;

import com.quarafen.vforum2019india.DataBase.AgendasDB;

import java.util.List;

/**
 * The agendas of one day: those without a track (emptyAgendas) and the tracks (titleAgendas).
 */
public class AgendaItem {
    public List<AgendasDB> emptyAgendas;
    public List<SessionItem> titleAgendas;

    /**
     * Both lists are kept as given, not copied, so later changes by the caller show up here.
     */
    public AgendaItem(List<AgendasDB> emptyAgendas, List<SessionItem> titleAgendas) {
        this.emptyAgendas = emptyAgendas;
        this.titleAgendas = titleAgendas;
    }
}
