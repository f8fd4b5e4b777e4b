/*
 * Pairs a status string with a list of Event entries.
 */
package com.quarafen.vforum2019india.Login.Model;

import java.util.List;

public class EventListResp {
    public String status;
    public List<Event> events;
}
