package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' com.google.android.gms.maps.model.Marker (Google Maps can't be had
 * here): a marker the stand-in GoogleMap keeps; nothing is drawn.
 */
public final class Marker {

    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
