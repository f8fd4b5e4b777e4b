package com.valrorio.meridian.maps.directions;

import android.graphics.PointF;

import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.internal.util.Strings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * DirectionsDestination is the base class describing the destination of your directions request.
 * A destination can be of several different types, which all subclass this class.
 */
public class DirectionsDestination implements Serializable {

    /**
     * PlacemarkKey is a DirectionsDestination which identifies a destination by a placemark key.
     */
    public static class PlacemarkKey extends DirectionsDestination {
        private EditorKey placemarkKey;

        public EditorKey getPlacemarkKey() {
            return placemarkKey;
        }

        public void setPlacemarkKey(EditorKey placemarkKey) {
            this.placemarkKey = placemarkKey;
        }
    }

    /**
     * MapPoint is a DirectionsDestination which identifies a destination by a point on a map
     */
    public static class MapPoint extends DirectionsDestination {
        private EditorKey mapKey;
        private float pointX;
        private float pointY;

        public EditorKey getMapKey() {
            return mapKey;
        }

        /**
         * A new PointF is returned on each call, so callers may modify it freely.
         */
        public PointF getPointF() {
            return new PointF(pointX, pointY);
        }

        public void setMapKey(EditorKey mapKey) {
            this.mapKey = mapKey;
        }

        /**
         * Only the x and y values are stored, so later changes to the caller's PointF do not
         * affect this destination.
         */
        public void setPointF(PointF pointF) {
            this.pointX = pointF.x;
            this.pointY = pointF.y;
        }
    }

    /**
     * PlacemarkType is a DirectionsDestination which identifies a destination by a type of placemark.
     */
    public static class PlacemarkType extends DirectionsDestination {
        private String placemarkType;

        public String getPlacemarkType() {
            return placemarkType;
        }

        public void setPlacemarkType(String placemarkType) {
            this.placemarkType = placemarkType;
        }

    }
    /**
     * Returns a list of DirectionsDestination objects intialized with the keys of the placemarks
     * contained in placemarkKeys. A unique DirectionsDestination object corresponds with each
     * unique EditorKey object placed in the list.
     *
     * @param placemarkKeys the list of placemarks to use as destinations.
     * @return a list of DirectionsDestination objects, one for each EditorKey object in the original collection
     */
    public static List<DirectionsDestination> forPlacemarkKeys (Collection<EditorKey> placemarkKeys) {
        // An empty collection is rejected, so the result always holds at least one destination,
        // one per key in iteration order; duplicate keys give duplicate entries.
        if (placemarkKeys == null || placemarkKeys.size() <= 0) {
            throw new IllegalArgumentException("placemarkKeys parameter must not be null or of zero size.");
        }

        List<DirectionsDestination> results = new ArrayList<DirectionsDestination>();
        for (EditorKey placemark : placemarkKeys) {
            // A null key inside the collection makes forPlacemarkKey throw, abandoning the partly
            // built list.
            results.add(DirectionsDestination.forPlacemarkKey(placemark));
        }

        return results;
    }

    /**
     * Creates and returns a DirectionsDestination object from an EditorKey for a placemark
     *
     * @param placemarkKey the key of a placemark to use as a destination
     * @return a DirectionsDestination object representing the placemark
     */
    public static DirectionsDestination forPlacemarkKey(EditorKey placemarkKey) {
        if (placemarkKey == null) {
            throw new IllegalArgumentException("placemarkKey parameter must not be null.");
        }

        PlacemarkKey destination = new PlacemarkKey();
        destination.setPlacemarkKey(placemarkKey);
        // The placemark itself is excluded from the search, so it is not returned as a match for
        // its own destination.
        destination.setSearchExclusions(Arrays.asList(placemarkKey));
        return destination;
    }

    /**
     * Creates and returns a DirectionsDestination object from a PointF and a map key
     *
     * @param mapKey  the key of the map containing the destination point
     * @param mapPoint the destination point on the map
     * @return a DirectionsDestination object representing the point on the given map
     */
    public static DirectionsDestination forMapPoint(EditorKey mapKey, PointF mapPoint) {
        if (mapKey == null) {
            throw new IllegalArgumentException("mapKey parameter must not be null.");
        }

        // NaN coordinates are rejected; infinite values still pass this check.
        if (mapPoint == null || Float.isNaN(mapPoint.x) || Float.isNaN(mapPoint.y)) {
            throw new IllegalArgumentException("point parameter must not be null and must have real numbers.");
        }

        MapPoint point = new MapPoint();
        point.setMapKey(mapKey);
        point.setPointF(mapPoint);

        return point;
    }

    /**
     * Creates and returns a DirectionsDestination object from a placemark type.
     *
     * @param placemarkType the placemark type to use for destinations
     * @return a DirectionsDestination object representing the placemark type
     */
    public static DirectionsDestination forPlacemarkType(String placemarkType) {
        // Both null and "" are rejected; a whitespace-only type is still accepted.
        if (Strings.isNullOrEmpty(placemarkType)) {
            throw new IllegalArgumentException("placemarkType parameter must not be null or empty.");
        }

        PlacemarkType destination = new PlacemarkType();
        destination.setPlacemarkType(placemarkType);
        return destination;
    }
    
    /**
     * Null unless set, which only forPlacemarkKey does here; the other factories leave it null.
     */
    private List<EditorKey> searchExclusions;

    public List<EditorKey> getSearchExclusions() {
        return searchExclusions;
    }

    public void setSearchExclusions(List<EditorKey> searchExclusions) {
        this.searchExclusions = searchExclusions;
    }

}
