package com.quarafen.vforum2019india.APIModel;

/**
 * A custom page of an event: a web site or an HTML description.
 */
public class CustomPage {

    public String id;
    public String event_id;
    /**
     * The page type tells whether the site URL or the description holds the content.
     */
    public String page_type;
    public String site_url;
    public String description;
    public String open_with;
}
