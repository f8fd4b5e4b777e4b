package com.valrorio.meridian.maps;

import java.io.Serializable;

/**
 * How a map is shown. The placemark font size is in dp.
 */
public class MapOptions implements Serializable {
    /**
     * Stored options keep reading back while this stays the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Public and read and written directly by callers; setTextSize writes the same field.
     */
    public float PLACEMARK_FONT_SIZE = PlacemarkMarker.DEFAULT_TEXT_SIZE;

    public MapOptions() {
    }

    /**
     * A copy of other.
     */
    public MapOptions(MapOptions other) {
        set(other);
    }

    public static MapOptions getDefaultOptions() {
        return new MapOptions();
    }

    /**
     * Takes every value of other; null changes nothing.
     */
    public void set(MapOptions other) {
        if (other == null) {
            return;
        }
        this.PLACEMARK_FONT_SIZE = other.PLACEMARK_FONT_SIZE;
    }

    /**
     * @param size the placemark font size in dp
     */
    public void setTextSize(float size) {
        this.PLACEMARK_FONT_SIZE = size;
    }
}
