package com.quarafen.vforum2019india.BCCMEvent.Model;

import java.util.List;

/**
 * Answer of GET /images.json: the gallery images of an event.
 */
public class GalleryResp {

    public String status;
    public String message;
    /**
     * The field names follow the answer's keys, so keep them as they are.
     */
    public List<Image> galleries;
}
