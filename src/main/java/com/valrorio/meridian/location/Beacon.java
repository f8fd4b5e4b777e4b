package com.valrorio.meridian.location;

import java.io.Serializable;
import java.util.Locale;

/**
 * Plain stand-in for a Bluetooth beacon heard by the device (beacon scanning is not part of this
 * build, so nothing here reports one): its major and minor numbers.
 */
public class Beacon implements Serializable {

    private final int major;
    private final int minor;

    public Beacon(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    /**
     * @return "major:minor", e.g. "12:7".
     */
    public String getMajorMinorString() {
        // Locale.US keeps ASCII digits whatever the default locale; negative numbers keep their
        // minus sign.
        return String.format(Locale.US, "%d:%d", major, minor);
    }
}
