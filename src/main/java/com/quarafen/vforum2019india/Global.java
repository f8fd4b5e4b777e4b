package com.quarafen.vforum2019india;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.orm.SugarApp;

/**
 * The Application class: starts Sugar (through SugarApp) and the image loaders, and holds the
 * lists that one screen hands to the next.
 */
public class Global extends SugarApp {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
