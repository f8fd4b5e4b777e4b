/*
 * Keeps one sponsor entry for an event as a Sugar ORM row, with type, logo url, contact data,
 * description, rating status, highlighted text and a linked poll id, all as strings. The
 * constructor sets every field except id and sequence; sequence keeps its int default of 0 unless
 * assigned afterwards, so sorting on it treats such rows as equal.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class SponsorDB extends SugarRecord<SponsorDB> {

    public Long id;
    public String sponsorId;
    public String eventId;
    public String sponsorType;
    public String image_url;
    public String sponsor_name;
    public String sponsor_email;
    public String sponsor_description;
    public String website_url;
    public String mobile;
    public String contperson;
    public String logoupdatedat;
    public String ratingstatus;
    public int sequence;
    public String highlightedtext;
    public String pollid;


    public SponsorDB(String sponsorId, String eventId, String sponsorType, String image_url, String sponsor_name, String sponsor_email, String sponsor_description, String website_url, String mobile, String contperson, String logoupdatedat, String ratingstatus , String highlightedtext, String pollid) {
        this.sponsorId = sponsorId;
        this.eventId = eventId;
        this.sponsorType = sponsorType;
        this.image_url = image_url;
        this.sponsor_name = sponsor_name;
        this.sponsor_email = sponsor_email;
        this.sponsor_description = sponsor_description;
        this.website_url = website_url;
        this.mobile = mobile;
        this.contperson = contperson;
        this.logoupdatedat = logoupdatedat;
        this.ratingstatus = ratingstatus;
        this.highlightedtext = highlightedtext;
        this.pollid = pollid;


    }

    /**
     * Needed by the ORM to create instances when loading rows.
     */
    public SponsorDB() {

    }
}
