/*
 * Stores one registration and login setup for an event as a Sugar ORM row whose columns are the
 * public fields. Each url and surl pair, and the flags registration, login, external_reg and
 * external_login, are kept as raw strings with no parsing. The full constructor copies its 21
 * arguments one to one into same-named fields.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class RegistrationDB extends SugarRecord<RegistrationDB> {

    public Long id;
    public String regId;
    public String login_url;
    public String eventId;
    public String external_reg;
    public String reg_url;
    public String reg_surl;
    public String external_login;
    public String login_surl;
    public String forget_pass_url;
    public String forget_pass_surl;
    public String registration;
    public String login;
    public String response_type;
    public String external_reg_url;
    public String external_reg_surl;
    public String external_login_url;
    public String external_login_surl;
    public String template;
    public String onMobileApp;
    public String start_date;
    public String end_date;
    /**
     * Numeric counterparts of start_date and end_date; nothing here derives them from those
     * strings, so a row built by the full constructor has both null until they are assigned.
     */
    public Long startTime;
    public Long endTime;

    /**
     * Argument order matches the field declaration order, so each position lines up with the field
     * listed at the same place.
     */
    public RegistrationDB(String regId, String login_url, String eventId, String external_reg,
                          String reg_url, String reg_surl, String external_login, String login_surl,
                          String forget_pass_url, String forget_pass_surl, String registration,
                          String login, String response_type, String external_reg_url,
                          String external_reg_surl, String external_login_url,
                          String external_login_surl, String template, String onMobileApp,
                          String start_date, String end_date) {
        this.regId = regId;
        this.login_url = login_url;
        this.eventId = eventId;
        this.external_reg = external_reg;
        this.reg_url = reg_url;
        this.reg_surl = reg_surl;
        this.external_login = external_login;
        this.login_surl = login_surl;
        this.forget_pass_url = forget_pass_url;
        this.forget_pass_surl = forget_pass_surl;
        this.registration = registration;
        this.login = login;
        this.response_type = response_type;
        this.external_reg_url = external_reg_url;
        this.external_reg_surl = external_reg_surl;
        this.external_login_url = external_login_url;
        this.external_login_surl = external_login_surl;
        this.template = template;
        this.onMobileApp = onMobileApp;
        this.start_date = start_date;
        this.end_date = end_date;
    }

    /**
     * No-argument form the ORM uses when it rebuilds rows; every field starts null.
     */
    public RegistrationDB() {

    }
}
