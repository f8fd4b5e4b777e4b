package com.valrorio.meridian.location;

/**
 * Proximity to a beacon.
 */
public class Proximity {

    /**
     * Whether a campaign is triggered by coming near a beacon or by leaving it.
     */
    public enum TriggerState {
        /**
         * Fires on coming near the beacon; EXIT fires on leaving it.
         */
        ENTER,
        EXIT
    }
}
