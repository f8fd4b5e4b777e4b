/*
 * Holds one custom page entry, with its type, site URL, description and open_with value, as a
 * Sugar ORM record in a table of its own, separate from the other numbered page classes.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class CustomPageDB6 extends SugarRecord<CustomPageDB6> {
    public Long id;
    public String pageId;
    public String eventId;
    public String page_type;
    public String site_url;
    public String description;
    public String open_with;

    /**
     * Copies the six strings as given, in field order; nothing is checked.
     */
    public CustomPageDB6(String pageId, String eventId, String page_type, String site_url, String description, String open_with) {
        this.pageId = pageId;
        this.eventId = eventId;
        this.page_type = page_type;
        this.site_url = site_url;
        this.description = description;
        this.open_with = open_with;
    }

    public CustomPageDB6() {
    }
}
