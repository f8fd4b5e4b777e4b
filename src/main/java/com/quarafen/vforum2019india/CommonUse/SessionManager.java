/*
 * Persists the login and app state as separate string and boolean entries in one private
 * SharedPreferences file, with a getter and setter, or only a setter, for each key. Every setter
 * goes through putString or putBoolean, which write through a single Editor made in the
 * constructor and commit straight away, so each value is saved by the time the setter returns.
 * Getters read directly from the preferences. The loginResponse field lives in memory only and
 * clear() does not reset it.
 */
package com.quarafen.vforum2019india.CommonUse;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarafen.vforum2019india.Model.LoginResponse;

/**
 * The app's session, kept in one private SharedPreferences file: login keys and token, the user
 * and event ids, the app settings from the server, the local file path and the screen flags.
 * Each value has its own key; text values read as "" and flags as false until they are set.
 * clear() empties the whole file.
 */
public class SessionManager {

    /**
     * Name of the preferences file; changing it starts from an empty session, since values saved
     * under the old name are no longer read.
     */
    private static final String PREF_NAME = "vforum2019india_session";

    /**
     * The stored key strings; a getter and its setter must use the same constant, and renaming a
     * string leaves the value saved under the old one unread.
     */
    private static final String KEY = "key";
    private static final String SECRET_KEY = "secret_key";
    private static final String AUTHENTICATION_TOKEN = "authentication_token";
    private static final String USER_ID = "user_id";
    private static final String NAME = "name";
    private static final String NEWUSER = "new_user";
    private static final String DEVICE_TOKEN = "device_token";
    private static final String CLIENTID = "client_id";
    private static final String APPID = "app_id";
    private static final String EVENTID = "event_id";
    private static final String TYPE = "type";
    private static final String FROM = "from";
    private static final String STATUS = "status";
    private static final String PATH = "path";
    private static final String URLS = "urls";
    private static final String LOGOURL = "logo_url";
    private static final String LOGINBG = "login_bg";
    private static final String LISTING_TEXT_COLOR = "listing_text_color";
    private static final String LOGIN_AFTER_SPLASH = "login_after_splash";
    private static final String SOCIALSTATUS = "social_status";
    private static final String ABOVEMSG = "above_msg";
    private static final String REGMSG = "reg_msg";
    private static final String PREV_TIME = "prev_time";
    private static final String CONVERSATION_PREV_TIME = "conversation_prev_time";
    private static final String QNA_SETTINGS = "qna_settings";
    private static final String NOTIFICATION_IDS = "notification_ids";
    private static final String AGENDA_EVENTS_IN_CALENDER = "agenda_events_in_calender";
    private static final String ID = "id";
    private static final String LOADED = "loaded";
    private static final String CLICKED = "clicked";
    private static final String COMMENTED = "commented";
    private static final String IS_ADDED = "is_added";
    private static final String SHARED = "shared";
    private static final String IN_CHAT = "in_chat";
    private static final String IN_CHAT_LIST = "in_chat_list";
    private static final String IN_CONVO = "in_convo";
    private static final String LINKEDIN = "linkedin";
    private static final String IS_LINKEDIN = "is_linkedin";
    private static final String TWITTER_LOGIN = "twitter_login";
    private static final String LEADERBOARD = "leaderboard";

    /**
     * The last login response handed from the login screen to the login service. It lives only
     * in this object and is not saved.
     */
    public LoginResponse loginResponse;

    /**
     * Getters always read from here, so a value committed by any setter is seen by the next get.
     */
    private SharedPreferences pref;
    /**
     * One Editor is kept for the object's life and reused by every setter and by clear(); as each
     * write commits at once, each commit carries only that one change.
     */
    private SharedPreferences.Editor editor;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    private String getString(String key) {
        // A missing key reads as the empty string, so callers can test with isEmpty().
        return pref.getString(key, "");
    }

    private void putString(String key, String value) {
        editor.putString(key, value);
        // commit() writes synchronously on the calling thread and returns whether it succeeded;
        // that result is not checked here.
        editor.commit();
    }

    private boolean getBoolean(String key) {
        // An unset flag and one wiped by clear() both read as false.
        return pref.getBoolean(key, false);
    }

    private void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Removes every value, logging the user out.
     */
    public void clear() {
        // Drops every key in the file, flags included; afterwards each getter returns "" or false.
        editor.clear();
        editor.commit();
    }

    /**
     * Returns the value stored by setKey.
     */
    public String getKEY() {
        return getString(KEY);
    }

    public void setKey(String key) {
        putString(KEY, key);
    }

    public void setSecretKey(String secretKey) {
        putString(SECRET_KEY, secretKey);
    }

    public String getAuthenticationToken() {
        return getString(AUTHENTICATION_TOKEN);
    }

    public void setAuthenticationToken(String token) {
        putString(AUTHENTICATION_TOKEN, token);
    }

    public String getUserId() {
        return getString(USER_ID);
    }

    public void setUserId(String userId) {
        putString(USER_ID, userId);
    }

    public String getNAME() {
        return getString(NAME);
    }

    public void setNAME(String name) {
        putString(NAME, name);
    }

    /**
     * Kept as text rather than a boolean, so its meaning rests on the string callers store.
     */
    public String getNEWUSER() {
        return getString(NEWUSER);
    }

    public void setNEWUSER(String newUser) {
        putString(NEWUSER, newUser);
    }

    public String getDeviceToken() {
        return getString(DEVICE_TOKEN);
    }

    public void setDeviceToken(String token) {
        putString(DEVICE_TOKEN, token);
    }

    public String getCLIENTID() {
        return getString(CLIENTID);
    }

    public void setCLIENTID(String clientId) {
        putString(CLIENTID, clientId);
    }

    public String getAPPID() {
        return getString(APPID);
    }

    public void setAPPID(String appId) {
        putString(APPID, appId);
    }

    public String getEVENTID() {
        return getString(EVENTID);
    }

    public void setEVENTID(String eventId) {
        putString(EVENTID, eventId);
    }

    public String getTYPE() {
        return getString(TYPE);
    }

    public void setTYPE(String type) {
        putString(TYPE, type);
    }

    public String getFROM() {
        return getString(FROM);
    }

    public void setFROM(String from) {
        putString(FROM, from);
    }

    public String getSTATUS() {
        return getString(STATUS);
    }

    public void setSTATUS(String status) {
        putString(STATUS, status);
    }

    public String getPATH() {
        return getString(PATH);
    }

    public void setPATH(String path) {
        putString(PATH, path);
    }

    public String getURLS() {
        return getString(URLS);
    }

    public void setURLS(String urls) {
        putString(URLS, urls);
    }

    public String getLOGOURL() {
        return getString(LOGOURL);
    }

    public void setLOGOURL(String logoUrl) {
        putString(LOGOURL, logoUrl);
    }

    public String getLOGINBG() {
        return getString(LOGINBG);
    }

    /**
     * Stores the colour as a string; converting it is left to whoever reads it.
     */
    public void setLOGINBG(String color) {
        putString(LOGINBG, color);
    }

    public String getLISTING_TEXT_COLOR() {
        return getString(LISTING_TEXT_COLOR);
    }

    public void setLISTING_TEXT_COLOR(String color) {
        putString(LISTING_TEXT_COLOR, color);
    }

    public String getLOGIN_AFTER_SPLASH() {
        return getString(LOGIN_AFTER_SPLASH);
    }

    public void setLOGIN_AFTER_SPLASH(String value) {
        putString(LOGIN_AFTER_SPLASH, value);
    }

    public String getSOCIALSTATUS() {
        return getString(SOCIALSTATUS);
    }

    public void setSOCIALSTATUS(String status) {
        putString(SOCIALSTATUS, status);
    }

    public void setABOVEMSG(String message) {
        putString(ABOVEMSG, message);
    }

    public void setREGMSG(String message) {
        putString(REGMSG, message);
    }

    /**
     * The time is kept as a string in whatever form the caller passes; nothing here parses or
     * compares it.
     */
    public String getPrevTime() {
        return getString(PREV_TIME);
    }

    public void setPrevTime(String time) {
        putString(PREV_TIME, time);
    }

    /**
     * Stored under its own key, apart from PREV_TIME.
     */
    public void setConversationPrevTime(String time) {
        putString(CONVERSATION_PREV_TIME, time);
    }

    public String getQnasettings() {
        return getString(QNA_SETTINGS);
    }

    public void setQnasettings(String value) {
        putString(QNA_SETTINGS, value);
    }

    /**
     * The comma separated ids of the notifications shown so far; callers build the whole list.
     */
    public String getNotificationIds() {
        // Empty when none have been saved; splitting on commas is left to callers.
        return getString(NOTIFICATION_IDS);
    }

    public void setNotificationIds(String ids) {
        putString(NOTIFICATION_IDS, ids);
    }

    /**
     * The ids of the events whose agenda was copied to the calendar, comma separated.
     */
    public String getAgendaEventsInCalender() {
        return getString(AGENDA_EVENTS_IN_CALENDER);
    }

    /**
     * Appends to the stored value: callers pass the first id alone and later ones as ",id".
     */
    public void setAgendaEventsInCalender(String value) {
        // Example: with nothing stored, passing "12" saves "12" and a later ",15" saves "12,15";
        // the same id passed twice is stored twice, and a null value appends the text "null" by
        // Java string concatenation.
        putString(AGENDA_EVENTS_IN_CALENDER, getAgendaEventsInCalender() + value);
    }

    /**
     * Stored under the key "id".
     */
    public void setID(String id) {
        putString(ID, id);
    }

    public boolean getLoaded() {
        // Reads false until setLoaded(true) has been committed.
        return getBoolean(LOADED);
    }

    public void setLoaded(boolean loaded) {
        putBoolean(LOADED, loaded);
    }

    /**
     * Reads the flag written by setClicked.
     */
    public boolean getCicked() {
        return getBoolean(CLICKED);
    }

    public void setClicked(boolean clicked) {
        putBoolean(CLICKED, clicked);
    }

    public boolean getCOMMENTED() {
        return getBoolean(COMMENTED);
    }

    public void setCOMMENTED(boolean commented) {
        putBoolean(COMMENTED, commented);
    }

    public boolean getIsAdded() {
        return getBoolean(IS_ADDED);
    }

    public void setIsAdded(boolean added) {
        putBoolean(IS_ADDED, added);
    }

    public boolean isShared() {
        return getBoolean(SHARED);
    }

    public void setShared(boolean shared) {
        putBoolean(SHARED, shared);
    }

    public boolean isInChat() {
        return getBoolean(IN_CHAT);
    }

    /**
     * Writes IN_CHAT, the flag read by isInChat.
     */
    public void setIsChat(boolean inChat) {
        putBoolean(IN_CHAT, inChat);
    }

    public boolean isInChatList() {
        return getBoolean(IN_CHAT_LIST);
    }

    /**
     * Writes IN_CHAT_LIST, the flag read by isInChatList.
     */
    public void setIsChatList(boolean inChatList) {
        putBoolean(IN_CHAT_LIST, inChatList);
    }

    public boolean isInConvo() {
        return getBoolean(IN_CONVO);
    }

    /**
     * Writes IN_CONVO, the flag read by isInConvo.
     */
    public void setIsConvo(boolean inConvo) {
        putBoolean(IN_CONVO, inConvo);
    }

    /**
     * Set when a LinkedIn login started from the social login screen has succeeded, and reset
     * once the waiting screen has gone on.
     */
    public boolean isLINKEDIN() {
        return getBoolean(LINKEDIN);
    }

    public void setLINKEDIN(boolean linkedin) {
        putBoolean(LINKEDIN, linkedin);
    }

    /**
     * Set once a LinkedIn profile has been fetched and sent for login.
     */
    public void setIsLinkedin(boolean linkedin) {
        // A separate key from LINKEDIN, so setting this leaves isLINKEDIN() unchanged.
        putBoolean(IS_LINKEDIN, linkedin);
    }

    public boolean isTwtterLogin() {
        // Reads TWITTER_LOGIN, written by setTwtterLogin.
        return getBoolean(TWITTER_LOGIN);
    }

    public void setTwtterLogin(boolean twitterLogin) {
        putBoolean(TWITTER_LOGIN, twitterLogin);
    }

    /**
     * Stored under LEADERBOARD and reset to false by clear().
     */
    public void setLEADERBOARD(boolean leaderboard) {
        putBoolean(LEADERBOARD, leaderboard);
    }
}
