package com.quarafen.vforum2019india.BCCMEvent.Model;

import java.util.List;

/**
 * One tab of the sponsor pager: the sponsors of one sponsor type, and that type as the title.
 */
public class Sponsors {
    public List<SponsorItem> listItem;
    public String title;

    /**
     * listItem is kept as given, not copied.
     */
    public Sponsors(List<SponsorItem> listItem, String title) {
        this.listItem = listItem;
        this.title = title;
    }
}
