package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Maps' com.google.android.gms.maps.MapsInitializer (Google Maps can't be had
 * here): there is nothing to initialise, so it always reports success.
 */
public final class MapsInitializer {

    public static synchronized int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
