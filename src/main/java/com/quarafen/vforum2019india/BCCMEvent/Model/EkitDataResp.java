package com.quarafen.vforum2019india.BCCMEvent.Model;

import java.util.List;

/**
 * Answer of GET /e_kits.json: the e-kit groups of an event.
 */
public class EkitDataResp {

    public String status;
    public String message;
    /**
     * The field names follow the answer's keys, so keep them as they are.
     */
    public List<Ekits> e_kits;
}
