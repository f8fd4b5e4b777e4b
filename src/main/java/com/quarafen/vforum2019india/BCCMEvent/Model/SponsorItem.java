package com.quarafen.vforum2019india.BCCMEvent.Model;

import com.quarafen.vforum2019india.DataBase.SponsorDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;

/**
 * One row of the sponsor lists: the stored sponsor, its favourite state (favDB is the matching
 * favourite row), whether this user rated it, and whether any agenda, e-kit or poll names it as
 * sponsor.
 */
public class SponsorItem {
    /**
     * All flags default to false, so a new item reads as not favourite, not rated and not named by
     * any agenda, e-kit or poll.
     */
    public SponsorDB sponsor;
    public boolean isFav;
    public UserFavoritesDB favDB;
    public boolean isRate;
    public boolean agendasponsorid;
    public boolean ekitsponsorid;
    public boolean pollsponsorid;

    public void setRate(boolean rate) {
        this.isRate = rate;
    }

    public boolean isAgendasponsorid() {
        return agendasponsorid;
    }

    public void setAgendasponsorid(boolean agendasponsorid) {
        this.agendasponsorid = agendasponsorid;
    }

    public boolean isEkitsponsorid() {
        return ekitsponsorid;
    }

    public void setEkitsponsorid(boolean ekitsponsorid) {
        this.ekitsponsorid = ekitsponsorid;
    }

    public boolean isPollsponsorid() {
        return pollsponsorid;
    }
}
