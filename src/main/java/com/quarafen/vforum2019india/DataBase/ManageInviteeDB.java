/*
 * Stores one managed invitee's profile as a Sugar ORM record: id, event, email, company,
 * designation, timestamps and names. All are strings, copied one to one by the full constructor.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class ManageInviteeDB extends SugarRecord<ManageInviteeDB> {

    public String manageId;
    public String eventId;
    public String email;
    public String company_name;
    public String designation;
    public String updated_at;
    public String created_at;
    public String first_name;
    public String last_name;

    public ManageInviteeDB() {
    }

    /**
     * The parameters put updated_at before created_at and the two names last, so call sites must
     * follow this order.
     */
    public ManageInviteeDB(String manageId, String eventId, String email, String company_name, String designation, String updated_at, String created_at, String first_name, String last_name) {
        this.manageId = manageId;
        this.eventId = eventId;
        this.email = email;
        this.company_name = company_name;
        this.designation = designation;
        this.updated_at = updated_at;
        this.created_at = created_at;
        this.first_name = first_name;
        this.last_name = last_name;
    }
}
