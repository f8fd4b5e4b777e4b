/*
 * Holds one user account row via Sugar ORM: names, contact data, device token and type,
 * authentication token, key and secret_key, licence details, badge count and timestamps, all as
 * strings copied verbatim by the 22-argument constructor. The constructor's order differs from the
 * declaration order in two spots, so positional callers must follow the parameter list.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class UserTabDB extends SugarRecord<UserTabDB> {

    public Long id;
    public String userId;
    public String first_name;
    public String last_name;
    public String username;
    public String mobile;
    public String email;
    public String pin_code;
    public String device_token;
    public String key;
    public String secret_key;
    public String authentication_token;
    public String device_type;
    public String license;
    public String licensee_id;
    public String status;
    public String company;
    public String package_type;
    public String licensee_start_date;
    public String licensee_end_date;
    /**
     * badge_count is a string; convert it before doing arithmetic such as incrementing.
     */
    public String badge_count;
    public String created_at;
    public String updated_at;

    /**
     * pin_code follows last_name, and authentication_token precedes key, unlike the field order
     * above.
     */
    public UserTabDB(String userId, String first_name, String last_name, String pin_code, String username, String mobile, String email, String device_token, String authentication_token, String key, String secret_key, String device_type, String license, String licensee_id, String status, String company, String package_type, String licensee_start_date, String licensee_end_date, String badge_count, String created_at, String updated_at){
        this.userId = userId;
        this.first_name = first_name;
        this.last_name = last_name;
        this.pin_code = pin_code;
        this.username = username;
        this.mobile = mobile;
        this.email = email;
        this.device_token = device_token;
        this.authentication_token = authentication_token;
        this.key = key;
        this.secret_key = secret_key;
        this.device_type = device_type;
        this.license = license;
        this.licensee_id = licensee_id;
        this.status = status;
        this.company = company;
        this.package_type = package_type;
        this.licensee_start_date = licensee_start_date;
        this.licensee_end_date = licensee_end_date;
        this.badge_count = badge_count;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    /**
     * Empty form the ORM needs to rebuild rows.
     */
    public UserTabDB(){

    }
}
