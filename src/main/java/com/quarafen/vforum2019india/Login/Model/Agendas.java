/*
 * Agenda item data with public, mutable fields; the constructor sets all but agenda_date, which
 * stays null until a caller assigns it.
 */
package com.quarafen.vforum2019india.Login.Model;

public class Agendas {
    public int id;
    public String discription;
    public String start_agenda_time;
    public String end_agenda_time;
    public String agenda_date;

    public Agendas(int id, String discription, String start_agenda_time, String end_agenda_time) {
        this.id = id;
        this.discription = discription;
        this.start_agenda_time = start_agenda_time;
        this.end_agenda_time = end_agenda_time;
    }
}
