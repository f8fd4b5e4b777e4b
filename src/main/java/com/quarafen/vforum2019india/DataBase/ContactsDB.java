/*
 * Stores one contact entry for an event as a Sugar ORM record.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class ContactsDB extends SugarRecord<ContactsDB> {
    public Long id;
    public String contactId;
    public String eventId;
    public String email;
    public String name;
    public String mobile;
    public String introduction;


    /**
     * Copies all six string arguments in field order; email and mobile are stored as given, with
     * no format check.
     */
    public ContactsDB(String contactId, String eventId, String email, String name, String mobile, String introduction) {
        this.contactId = contactId;
        this.eventId = eventId;
        this.email = email;
        this.name = name;
        this.mobile = mobile;
        this.introduction = introduction;
    }

    public ContactsDB() {
    }
}
