/*
 * Status and message with a list of invitees, each a MyprofileModel.
 */
package com.quarafen.vforum2019india.Model;

import com.quarafen.vforum2019india.BCCMEvent.Model.MyprofileModel;

import java.util.List;

public class LeadersResponse {
    public String status;
    public String message;
    public List<MyprofileModel> invitees;
}
