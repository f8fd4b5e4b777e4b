package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' com.google.android.gms.maps.model.CameraPosition (Google Maps can't be
 * had here): where the stand-in map's camera points and its zoom.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }
}
