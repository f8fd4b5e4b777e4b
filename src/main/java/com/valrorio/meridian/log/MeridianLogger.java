package com.valrorio.meridian.log;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * The SDK's logger: writes to the Android log under "Meridian", each line prefixed with the
 * feature and tag. Messages are format strings; a Throwable given as the last argument is logged
 * with its stack trace.
 */
public class MeridianLogger {

    private static final String LOG_TAG = "Meridian";

    public enum Feature {
        GENERAL, MAPS, DIRECTIONS, SEARCH, LOCATION, CAMPAIGNS, TAGS
    }

    private final String tag;
    private final Feature feature;

    private MeridianLogger(String tag, Feature feature) {
        this.tag = tag;
        this.feature = feature;
    }

    /**
     * The feature starts as GENERAL; use andFeature for another.
     */
    public static MeridianLogger forTag(String tag) {
        return new MeridianLogger(tag, Feature.GENERAL);
    }

    /**
     * @return a logger with the same tag for the given feature.
     */
    public MeridianLogger andFeature(Feature feature) {
        // Loggers never change, so the logger this is called on keeps its feature.
        return new MeridianLogger(tag, feature);
    }

    public void d(String message, Object... args) {
        log(Log.DEBUG, message, args);
    }

    public void i(String message, Object... args) {
        log(Log.INFO, message, args);
    }

    public void w(String message, Object... args) {
        log(Log.WARN, message, args);
    }

    public void e(String message, Object... args) {
        log(Log.ERROR, message, args);
    }

    /**
     * For conditions that should never happen.
     */
    public void wtf(String message, Object... args) {
        // Logged at ASSERT priority through Log.println, which only writes the line, unlike
        // Log.wtf.
        log(Log.ASSERT, message, args);
    }

    private void log(int priority, String message, Object[] args) {
        // A null message is logged as an empty one.
        String text = message == null ? "" : message;
        // Formatting is done only when there are arguments, so a message with a literal % and no
        // arguments is logged as given.
        if (args != null && args.length > 0) {
            try {
                // Locale.US keeps digits and decimal points the same on every device; extra
                // arguments are ignored, so a trailing Throwable needs no placeholder.
                text = String.format(Locale.US, text, args);
            } catch (IllegalFormatException e) {
                // keep the message as given
            }
        }

        // E.g. "[MAPS/MapView] Map load failed".
        String line = "[" + feature.name() + "/" + tag + "] " + text;
        // Only the last argument is checked; a Throwable elsewhere is only formatted.
        Throwable throwable = args != null && args.length > 0 && args[args.length - 1] instanceof Throwable
                ? (Throwable) args[args.length - 1] : null;
        if (throwable != null) {
            line = line + "\n" + Log.getStackTraceString(throwable);
        }
        Log.println(priority, LOG_TAG, line);
    }
}
