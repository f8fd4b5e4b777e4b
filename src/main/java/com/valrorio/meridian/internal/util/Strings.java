package com.valrorio.meridian.internal.util;

/**
 * String helpers used across the SDK.
 */
public final class Strings {

    private Strings() {
    }

    /**
     * @return true for null and for "".
     */
    public static boolean isNullOrEmpty(String string) {
        // Whitespace is not empty: "  " gives false.
        return string == null || string.length() == 0;
    }
}
