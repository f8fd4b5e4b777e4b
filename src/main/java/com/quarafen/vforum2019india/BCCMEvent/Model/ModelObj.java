package com.quarafen.vforum2019india.BCCMEvent.Model;

import java.util.ArrayList;

/**
 * Holds, for the whole process, the paths of the photos picked on the conversation and profile
 * screens.
 */
public class ModelObj {
    private static ModelObj instance;
    private ArrayList event_photos = new ArrayList();

    private ModelObj() {
    }

    /**
     * synchronized so that two threads asking at the same time get the same instance.
     */
    public static synchronized ModelObj getInstance() {
        if (instance == null) {
            instance = new ModelObj();
        }
        return instance;
    }

    public void setEvent_photos(ArrayList event_photos) {
        // Holds the given list itself in place of the old one, without copying its contents.
        this.event_photos = event_photos;
    }
}
