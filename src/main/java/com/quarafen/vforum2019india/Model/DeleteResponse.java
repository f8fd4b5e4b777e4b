/*
 * Status and message plus deleted_id, which holds a list of LogChanges entries.
 */
package com.quarafen.vforum2019india.Model;

import com.quarafen.vforum2019india.APIModel.LogChanges;

import java.util.List;

public class DeleteResponse {

    public List<LogChanges> deleted_id;
    public String status;
    public String message;
}
