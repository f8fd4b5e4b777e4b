package com.quarafen.vforum2019india.APIModel;

/**
 * An award category of an event; sequence must be numeric text.
 */
public class Awards {

    public String id;
    public String event_id;
    public String title;
    public String description;
    public String created_at;
    public String updated_at;
    /**
     * Order by the parsed value, because as text "10" comes before "2".
     */
    public String sequence;
}
