package com.quarafen.vforum2019india.APIModel;

/**
 * A rating given by a user to an agenda, speaker or sponsor.
 */
public class Rating {

    public String id;
    public String ratable_id;
    public String ratable_type;
    public String rated_by;
    /**
     * Rating and out_of are text; 4 of 5 is a share of 0.8 once parsed.
     */
    public String rating;
    public String out_of;
    public String comments;
    public String created_at;
    public String updated_at;
}
