package com.quarafen.vforum2019india.APIModel;

/**
 * A highlight image of an event; a URL containing "missing" means there is none.
 */
public class Highlights_Images {

    public String id;
    public String event_id;
    public String name;
    public String highlight_image_url;
}
