/*
 * App-wide settings for login, splash, listing and home screens. Every field is a String,
 * including ids, colors and flag-like settings such as visitor_registration, social_media_logins
 * and data_visible, so any numeric, color or boolean reading happens in the caller. Links come in
 * two text and URL pairs, url_1 and url_2.
 */
package com.quarafen.vforum2019india.Model;

public class MobileApplication {

    public String id;
    public String app_icon_url;
    public String splash_screen_url;
    public String login_background_url;
    public String user_agreement_text;
    public String agreeing_terms_and_conditions;
    public String message_above_login_page;
    public String registration_message;
    public String registration_link;
    public String login_background_color;
    public String social_media_logins;
    public String login_button_color;
    public String login_button_text_color;
    public String url_1_text;
    public String url_1_link;
    public String visitor_registration;
    public String choose_home_page;
    public String all_events_listing;
    public String home_page_event_id;
    public String marketing_app_event_id;
    public String listing_screen_background_url;
    public String listing_screen_text_color;
    public String data_visible;
    public String url_2_text;
    public String url_2_link;
    public String social_media_status;
}
