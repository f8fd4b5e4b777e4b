package com.quarafen.vforum2019india.APIModel;

/**
 * Body of POST /events/delete_mobile_data: what to delete under "data".
 */
public class DeleteRequest {

    public DeleteReq data;
}
