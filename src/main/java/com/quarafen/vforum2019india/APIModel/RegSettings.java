/*
 * Incoming registration and login settings for one event, delivered in Data.registration_settings.
 */
package com.quarafen.vforum2019india.APIModel;

/**
 * Registration and login settings of an event (internal or external pages).
 */
public class RegSettings {

    public String id;
    public String login_url;
    public String event_id;
    /**
     * Each internal and external page has a URL field and a matching _surl field, stored side by
     * side with the text flags external_reg and external_login.
     */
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
    public String on_mobile_app;
    public String start_date;
    public String end_date;
}
