/*
 * Stores one highlight image as a Sugar ORM record; the constructor sets only imageId, name and
 * highlight_image_url, leaving the primitive eventId and id at 0.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class HighlightsImageDB extends SugarRecord<HighlightsImageDB> {

    public long id;
    public String imageId;
    public String name;
    public String highlight_image_url;
    public int eventId;

    public HighlightsImageDB() {
    }

    public HighlightsImageDB(String imageId, String name, String highlight_image_url) {

        this.imageId = imageId;
        this.name = name;
        this.highlight_image_url = highlight_image_url;
    }
}
