/*
 * Persists a single appVersion string as a Sugar ORM record, with an empty constructor for the
 * ORM's row loading.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class AppDB extends SugarRecord<AppDB> {
    public String appVersion;
    public Long id;

    public AppDB(String appVersion) {
        this.appVersion = appVersion;
    }

    public AppDB() {
    }
}
