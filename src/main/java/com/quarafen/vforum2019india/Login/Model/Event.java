/*
 * Event identity fields: id, name, owning client id and logo URL.
 */
package com.quarafen.vforum2019india.Login.Model;

public class Event {
    public int id;
    public String event_name;
    public int client_id;
    public String logo_url;
}
