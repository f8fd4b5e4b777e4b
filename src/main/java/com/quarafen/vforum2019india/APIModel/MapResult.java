package com.quarafen.vforum2019india.APIModel;

import java.util.List;

/**
 * Geocoding answer: status "OK" and the places found for an address.
 */
public class MapResult {

    /**
     * Read results only when the status is "OK".
     */
    public String status;
    public List<Result> results;

    /** One place found. */
    public static class Result {
        public String formatted_address;
        public Geometry geometry;
    }

    /** Where the place is. */
    public static class Geometry {
        public Location location;
    }

    /** Latitude and longitude in degrees. */
    public static class Location {
        /**
         * Doubles default to 0, so a missing location reads as 0,0, which is a real point rather
         * than an error.
         */
        public double lat;
        public double lng;
    }
}
