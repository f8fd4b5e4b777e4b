package com.quarafen.vforum2019india.BCCMEvent.Model;

/**
 * One choice of the Q&A "order by" filter.
 */
public class QNAOrderBy {
    private String order_by;

    public String getOrder_by() {
        return order_by;
    }

    public void setOrder_by(String order_by) {
        this.order_by = order_by;
    }
}
