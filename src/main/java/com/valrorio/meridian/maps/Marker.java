package com.valrorio.meridian.maps;

import android.graphics.Bitmap;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Something drawn on a map at a point in map units: its bitmap is placed so that the anchor (a
 * fraction of the bitmap's width and height, 0.5 and 0.5 being its center) lies on the point.
 * Markers of a greater weight are drawn above lighter ones. Listeners hear of changes: a change
 * of the bitmap is an update, a change of place only is not.
 */
public abstract class Marker {

    public interface MarkerListener {
        /**
         * @param updated true when the marker's bitmap must be made again.
         */
        void onMarkerChanged(Marker marker, boolean updated);
    }

    private final float x;
    private final float y;
    private final float anchorX;
    private final float anchorY;
    private float weight;
    private float minZoomLevel = 0f;
    /**
     * With these defaults, the marker shows from zoom 0 with no upper limit.
     */
    private float maxZoomLevel = Float.MAX_VALUE;
    private String name;
    private String calloutText;

    private MarkerListener listener;
    private final CopyOnWriteArrayList<MarkerListener> markerListeners = new CopyOnWriteArrayList<>();

    /**
     * A marker centered on the point, of weight 1.
     */
    public Marker(float x, float y) {
        this(x, y, 0.5f, 0.5f, 1f);
    }

    public Marker(float x, float y, float anchorX, float anchorY, float weight) {
        this.x = x;
        this.y = y;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.weight = weight;
    }

    /**
     * @return the image drawn for this marker.
     */
    public abstract Bitmap getBitmap();

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
        notifyChanged(false);
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    /**
     * The zoom limits change without notifying any listener.
     */
    public void setMinZoomLevel(float minZoomLevel) {
        this.minZoomLevel = minZoomLevel;
    }

    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public void setMaxZoomLevel(float maxZoomLevel) {
        this.maxZoomLevel = maxZoomLevel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // Unlike weight or callout text, a new name counts as an update: listeners are told the
        // bitmap must be made again.
        notifyChanged(true);
    }

    /**
     * @return the second line of the marker's callout.
     */
    public String getCalloutText() {
        return calloutText;
    }

    public void setCalloutText(String calloutText) {
        this.calloutText = calloutText;
        notifyChanged(false);
    }

    /**
     * Sets the marker's own listener, kept apart from those added with
     * {@link #addMarkerListener(MarkerListener)}.
     */
    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    public void addMarkerListener(MarkerListener listener) {
        // Null and duplicate listeners are ignored (by equals), so each listener hears a change
        // once.
        if (listener != null && !markerListeners.contains(listener)) {
            markerListeners.add(listener);
        }
    }

    public void removeMarkerListener(MarkerListener listener) {
        // Removing an absent listener does nothing.
        markerListeners.remove(listener);
    }

    protected void notifyChanged(boolean updated) {
        // The marker's own listener is always told before those added.
        if (listener != null) {
            listener.onMarkerChanged(this, updated);
        }
        // This loop runs over a snapshot of the copy-on-write list, so a listener may add or
        // remove listeners during the call without breaking the iteration. Such changes apply from
        // the next notification.
        for (MarkerListener markerListener : markerListeners) {
            markerListener.onMarkerChanged(this, updated);
        }
    }
}
