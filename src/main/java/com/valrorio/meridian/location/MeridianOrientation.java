package com.valrorio.meridian.location;

/**
 * Plain stand-in for the device's orientation reading (compass sensors are not part of this
 * build, so nothing produces one here): the heading in radians, measured as
 * {@link com.valrorio.meridian.maps.directions.RouteStep#getHeading()} measures a step.
 */
public class MeridianOrientation {

    /**
     * Radians, compared with RouteStep headings by DefaultOrientationDetector.
     */
    private final float angle;

    public MeridianOrientation(float angle) {
        this.angle = angle;
    }

    public float getAngle() {
        return angle;
    }
}
