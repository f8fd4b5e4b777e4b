package com.quarafen.vforum2019india.BCCMEvent.Model;

import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;

/**
 * One row of the agenda list: either a single agenda without a track (emptyAgenda) or a whole
 * track (titleAgenda), told apart by isTitleAgenda. isFav and favDB hold the agenda's favourite
 * state once it is known.
 */
public class AgendaAdapterItem {
    public boolean isTitleAgenda;
    public AgendasDB emptyAgenda;
    public SessionItem titleAgenda;
    public boolean isFav;
    public UserFavoritesDB favDB;

    /**
     * Only emptyAgenda is set and titleAgenda stays null. The constructor does not check the flag
     * against the field, so callers must pass false here.
     */
    public AgendaAdapterItem(boolean isTitleAgenda, AgendasDB emptyAgenda) {
        this.isTitleAgenda = isTitleAgenda;
        this.emptyAgenda = emptyAgenda;
    }

    /**
     * Only titleAgenda is set and emptyAgenda stays null, so readers must test isTitleAgenda
     * before touching either field.
     */
    public AgendaAdapterItem(boolean isTitleAgenda, SessionItem titleAgenda) {
        this.isTitleAgenda = isTitleAgenda;
        this.titleAgenda = titleAgenda;
    }
}
