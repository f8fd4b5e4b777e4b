package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' com.google.android.gms.maps.OnMapReadyCallback (Google Maps can't be
 * had here).
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
