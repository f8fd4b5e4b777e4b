package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's com.facebook.FacebookSdk (Facebook can't be had here): only
 * remembers the application context it is initialised with.
 */
public final class FacebookSdk {

    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        // Reads no application ID from the manifest, unlike the real SDK.
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
