package com.valrorio.meridian.campaigns;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Campaign helpers shared by the campaign classes: the id this device is known by to the
 * campaign server.
 */
public class CampaignsService {

    private static final String PREFS = "com.valrorio.meridian.campaigns";
    private static final String DEVICE_ID = "com.valrorio.meridian.campaigns.DEVICE_ID";

    /**
     * @return a random id made on first use and kept in the app's preferences.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String deviceId = prefs.getString(DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString(DEVICE_ID, deviceId).commit();
        }
        return deviceId;
    }
}
