/*
 * Holds the app's branding and start-up settings as a Sugar ORM record: icon, splash, login and
 * listing strings, a listing text colour, the app id and type, the user agreement text with two
 * labelled links, and several string flags. The constructor sets only its fourteen parameters.
 * homeId, marketingAppId, choosePage, allEventsListing, visitor_registration and
 * social_media_logins stay null until assigned separately.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class MobileAppDB extends SugarRecord<MobileAppDB> {
    public String icon;
    public String splash;
    public String login;
    public String listing;
    public String listing_screen_text_color;
    public String appId;
    public String appType;
    public String userAgreementText;
    public String urlOneText;
    public String urlOneLink;
    public String urlTwoText;
    public String urlTwoLink;
    public String agreeingTermsAndConditions;
    public String data_visible;
    public String visitor_registration;
    public String social_media_logins;
    public String homeId;
    public String marketingAppId;
    public String choosePage;
    public String allEventsListing;
    /**
     * prev is the only field with an initializer, so it is non-null on every new instance,
     * whichever constructor runs.
     */
    public String prev = "";
    public Long id;

    public MobileAppDB() {
    }

    public MobileAppDB(String icon, String splash, String login, String listing, String listing_screen_text_color, String appId, String appType, String userAgreementText, String urlOneText, String urlOneLink, String urlTwoText, String urlTwoLink, String agreeingTermsAndConditions, String data_visible) {
        this.icon = icon;
        this.splash = splash;
        this.login = login;
        this.listing = listing;
        this.listing_screen_text_color = listing_screen_text_color;
        this.appId = appId;
        this.appType = appType;
        this.userAgreementText = userAgreementText;
        this.urlOneText = urlOneText;
        this.urlOneLink = urlOneLink;
        this.urlTwoText = urlTwoText;
        this.urlTwoLink = urlTwoLink;
        this.agreeingTermsAndConditions = agreeingTermsAndConditions;
        this.data_visible = data_visible;
    }
}
