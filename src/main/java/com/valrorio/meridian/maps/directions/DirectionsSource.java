package com.valrorio.meridian.maps.directions;

import android.graphics.PointF;

import com.valrorio.meridian.editor.EditorKey;

import java.io.Serializable;

/**
 * DirectionsSource is the base class describing where a directions request starts: either a
 * point on a map or a placemark, each a subclass of this class.
 */
public class DirectionsSource implements Serializable {

    /**
     * A start identified by a placemark key.
     */
    public static class PlacemarkKey extends DirectionsSource {
        /**
         * Never null when built through forPlacemarkKey, which rejects a null key.
         */
        private EditorKey placemarkKey;

        public EditorKey getPlacemarkKey() {
            return placemarkKey;
        }

        public void setPlacemarkKey(EditorKey placemarkKey) {
            this.placemarkKey = placemarkKey;
        }
    }

    /**
     * A start identified by a point on a map.
     */
    public static class MapPoint extends DirectionsSource {
        private EditorKey mapKey;
        /**
         * x and y are stored as plain floats because PointF is Parcelable but not Serializable,
         * and this class must stay Serializable.
         */
        private float pointX;
        private float pointY;

        public EditorKey getMapKey() {
            return mapKey;
        }

        public void setMapKey(EditorKey mapKey) {
            this.mapKey = mapKey;
        }

        /**
         * @return a new PointF on each call.
         */
        public PointF getPoint() {
            // Each call returns a new PointF, so changing the returned object does not change this
            // source.
            return new PointF(pointX, pointY);
        }

        /**
         * Only x and y are kept, so later changes to the caller's PointF do not affect this source.
         */
        public void setPoint(PointF point) {
            this.pointX = point.x;
            this.pointY = point.y;
        }
    }

    /**
     * @param placemarkKey the key of the placemark to start from
     */
    public static DirectionsSource forPlacemarkKey(EditorKey placemarkKey) {
        if (placemarkKey == null) {
            throw new IllegalArgumentException("placemarkKey parameter must not be null.");
        }

        PlacemarkKey source = new PlacemarkKey();
        source.setPlacemarkKey(placemarkKey);
        return source;
    }

    /**
     * @param mapKey the key of the map holding the point
     * @param mapPoint the point to start from, in map units
     */
    public static DirectionsSource forMapPoint(EditorKey mapKey, PointF mapPoint) {
        if (mapKey == null) {
            throw new IllegalArgumentException("mapKey parameter must not be null.");
        }
        // Only NaN is rejected. Infinite coordinates pass this check.
        if (mapPoint == null || Float.isNaN(mapPoint.x) || Float.isNaN(mapPoint.y)) {
            throw new IllegalArgumentException("point parameter must not be null and must have real numbers.");
        }

        // Only the key and the point's x and y are stored. The caller's PointF is not kept.
        MapPoint source = new MapPoint();
        source.setMapKey(mapKey);
        source.setPoint(mapPoint);
        return source;
    }
}
