package com.quarafen.vforum2019india.APIModel;

/**
 * A winner of an award.
 */
public class Winners {

    public String id;
    public String award_id;
    public String name;
    public String created_at;
    public String updated_at;
    /**
     * Held as text, so a text sort puts "10" before "9".
     */
    public String sequence;
}
