package com.valrorio.meridian.location;

import android.graphics.PointF;

import com.valrorio.meridian.editor.EditorKey;

/**
 * A position on a map: the map's key, the point in map units, its accuracy, how old the fix is
 * and the provider that made it.
 */
public class MeridianLocation {

    /**
     * Null until setMap; DefaultOrientationDetector ignores a location with no map.
     */
    private EditorKey mapKey;
    private PointF point;
    private double accuracy;
    private long ageMillis;
    private String provider;

    public MeridianLocation() {
    }

    public EditorKey getMapKey() {
        return mapKey;
    }

    public void setMap(EditorKey mapKey) {
        this.mapKey = mapKey;
    }

    /**
     * @return a copy of the point, or null when none is set.
     */
    public PointF getPoint() {
        // PointF is mutable, so the stored point is copied both in and out and cannot be changed
        // through a reference held by a caller.
        return point == null ? null : new PointF(point.x, point.y);
    }

    public void setPoint(PointF point) {
        this.point = point == null ? null : new PointF(point.x, point.y);
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public long getAgeMillis() {
        return ageMillis;
    }

    public void setAgeMillis(long ageMillis) {
        this.ageMillis = ageMillis;
    }

    /**
     * @return the name of the provider of the fix; null when no device provider made it.
     */
    public String getProvider() {
        // No setter is shown, so this stays null.
        return provider;
    }
}
