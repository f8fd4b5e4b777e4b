package com.valrorio.meridian.internal.analytics;

import com.valrorio.meridian.log.MeridianLogger;

/**
 * Records SDK usage events. This build has no analytics backend, so events are written to the
 * log.
 */
public final class MeridianAnalytics {

    private static final MeridianLogger logger = MeridianLogger.forTag("MeridianAnalytics");

    private MeridianAnalytics() {
    }

    /**
     * Any argument may be null; String.format writes a null %s argument as "null".
     */
    public static void event(String category, String action, String label) {
        logger.i("Event category=%s action=%s label=%s", category, action, label);
    }
}
