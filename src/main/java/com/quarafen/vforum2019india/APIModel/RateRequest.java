package com.quarafen.vforum2019india.APIModel;

/**
 * A rating to give; id is the server id of an earlier rating of the same item, if any.
 */
public class RateRequest {

    public String ratable_id;
    public String ratable_type;
    public String comments;
    public String rated_by;
    public String rating;
    public String out_of;
    public String id;

    /**
     * All seven parameters are String; rating and out_of are text, such as "4" out of "5". Pass a
     * null id when there is no earlier rating.
     */
    public RateRequest(String ratable_id, String ratable_type, String comments, String rated_by, String rating, String out_of, String id) {
        this.ratable_id = ratable_id;
        this.ratable_type = ratable_type;
        this.comments = comments;
        this.rated_by = rated_by;
        this.rating = rating;
        this.out_of = out_of;
        this.id = id;
    }
}
