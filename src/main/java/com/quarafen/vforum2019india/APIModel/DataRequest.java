package com.quarafen.vforum2019india.APIModel;

/**
 * Body of POST /events.json: the locally queued changes under "data".
 */
public class DataRequest {

    /**
     * Set this before posting, because every queued list sits inside it.
     */
    public DataReq data;
}
