package com.valrorio.meridian.location;

import com.valrorio.meridian.maps.directions.RouteStep;

/**
 * Reports a wrong orientation when the user's heading is more than a quarter turn away from the
 * heading of the step on the user's map, and right again once it is back within it.
 */
public class DefaultOrientationDetector implements OrientationDetector {

    /**
     * A quarter turn in radians; a deviation of exactly this much still counts as right.
     */
    private static final double MAX_DEVIATION = Math.PI / 2;

    private Listener listener;
    /**
     * Starts as right, so a first check that finds the user facing the right way tells the
     * listener nothing.
     */
    private boolean wrong = false;

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void checkOrientation(MeridianLocation location, MeridianOrientation orientation, RouteStep step) {
        if (location == null || orientation == null || step == null) {
            return;
        }
        // A location on another map, or on none, leaves the last answer unchanged.
        if (location.getMapKey() == null || !location.getMapKey().equals(step.getMapKey())) {
            return;
        }
        // A step without a direction (e.g. the arrival step) cannot be faced wrongly.
        if (step.getPathPoints() == null || step.getPathPoints().length < 4) {
            return;
        }

        // Both angles in radians; the loops bring the difference into [-π, π], e.g. 6.109 - 0.175
        // = 5.934 becomes -0.349, a small deviation.
        double deviation = orientation.getAngle() - step.getHeading();
        while (deviation > Math.PI) {
            deviation -= 2 * Math.PI;
        }
        while (deviation < -Math.PI) {
            deviation += 2 * Math.PI;
        }

        boolean nowWrong = Math.abs(deviation) > MAX_DEVIATION;
        if (nowWrong != wrong) {
            wrong = nowWrong;
            if (listener != null) {
                if (wrong) {
                    listener.onOrientationWrong();
                } else {
                    listener.onOrientationRight();
                }
            }
        }
    }

    @Override
    public void reset() {
        // The listener is not told, even if the last answer was wrong.
        wrong = false;
    }
}
