package com.valrorio.meridian;

import android.content.Context;
import android.net.Uri;

import com.valrorio.meridian.internal.util.Dev;
import com.valrorio.meridian.internal.util.Strings;
import com.valrorio.meridian.maps.levelpicker.LevelPickerControl;

/**
 * The SDK's shared configuration: the server the requests go to (the string resource
 * mr_server_url, read by {@link #configure(Context)}), the editor token, the level picker style
 * and the route-following distances.
 */
public class Meridian {

    private static Meridian shared;

    private String serverUri;
    private String editorToken;
    private LevelPickerControl.PickerStyle pickerStyle = LevelPickerControl.PickerStyle.PICKER_FLOOR_LIST;
    /**
     * Meters: a location this close to the route is drawn on the route.
     */
    private float routeSnapDistance = 5f;
    /**
     * Meters: a location farther than this from every step asks for a new route.
     */
    private float rerouteDistance = 15f;

    private Meridian() {
    }

    /**
     * The instance is made lazily, under the class lock, so concurrent first calls still make only
     * one.
     */
    public static synchronized Meridian getShared() {
        if (shared == null) {
            shared = new Meridian();
        }
        return shared;
    }

    /**
     * Reads the server address from the resources if none is set yet, and the display density.
     * Safe to call more than once.
     */
    public static void configure(Context context) {
        // The application context is preferred so a passed activity is not what Dev.init receives.
        // The given context is used when it has none.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Dev.init(appContext);
        Meridian meridian = getShared();
        // This locks the same monitor as the synchronized getters, so a reader never sees
        // serverUri half set.
        synchronized (meridian) {
            // Only an empty serverUri is filled, so later calls keep the value already there.
            if (Strings.isNullOrEmpty(meridian.serverUri)) {
                meridian.serverUri = appContext.getString(R.string.mr_server_url);
            }
        }
    }

    /**
     * @return the base address of the map server, e.g. "http://127.0.0.1:8089/meridian", or null
     * before {@link #configure(Context)}.
     */
    public synchronized String getServerUri() {
        return serverUri;
    }

    /**
     * @return the base address of the tag stream; it is served by the map server.
     */
    public synchronized Uri getTagsBaseUri() {
        // An unconfigured server gives an empty Uri, because Uri.parse needs a non-null string.
        return Uri.parse(serverUri == null ? "" : serverUri);
    }

    public synchronized String getEditorToken() {
        return editorToken;
    }

    public synchronized void setEditorToken(String editorToken) {
        this.editorToken = editorToken;
    }

    public synchronized LevelPickerControl.PickerStyle getPickerStyle() {
        return pickerStyle;
    }

    public synchronized void setPickerStyle(LevelPickerControl.PickerStyle pickerStyle) {
        this.pickerStyle = pickerStyle;
    }

    public synchronized float getRouteSnapDistance() {
        return routeSnapDistance;
    }

    public synchronized float getRerouteDistance() {
        return rerouteDistance;
    }
}
