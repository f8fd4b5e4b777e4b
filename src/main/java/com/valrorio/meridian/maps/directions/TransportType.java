package com.valrorio.meridian.maps.directions;

/**
 * How the route is travelled: walking, or accessible (no stairs).
 */
public enum TransportType {
    /**
     * The constant's name in lower case is sent as transport_type, so renaming a constant changes
     * what the server receives.
     */
    WALKING,
    ACCESSIBLE
}
