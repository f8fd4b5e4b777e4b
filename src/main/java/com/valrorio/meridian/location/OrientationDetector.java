package com.valrorio.meridian.location;

import com.valrorio.meridian.maps.directions.RouteStep;

/**
 * Tells whether the user faces the way the current route step goes.
 */
public interface OrientationDetector {

    interface Listener {
        void onOrientationWrong();

        void onOrientationRight();
    }

    /**
     * Null stops the notices.
     */
    void setListener(Listener listener);

    /**
     * Compares the user's heading with the step's heading; the listener hears only changes
     * between wrong and right.
     */
    void checkOrientation(MeridianLocation location, MeridianOrientation orientation, RouteStep step);

    /**
     * Forgets the last answer, so the next check starts as right.
     */
    void reset();
}
