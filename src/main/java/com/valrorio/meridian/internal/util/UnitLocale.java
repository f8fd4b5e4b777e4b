package com.valrorio.meridian.internal.util;

import java.util.Locale;

/**
 * The distance units of the default locale: imperial (feet) in the United States, Liberia and
 * Myanmar, metric elsewhere.
 */
public class UnitLocale {

    /**
     * Compared by identity, so these two instances are the only values.
     */
    public static final UnitLocale Imperial = new UnitLocale();
    public static final UnitLocale Metric = new UnitLocale();

    private static final double FEET_PER_METER = 3.28084;

    private UnitLocale() {
    }

    public static UnitLocale getDefault() {
        // Read on every call, so a change of the default locale applies to the next call.
        String country = Locale.getDefault().getCountry();
        if ("US".equals(country) || "LR".equals(country) || "MM".equals(country)) {
            return Imperial;
        }
        return Metric;
    }

    /**
     * @return the distance in feet for an imperial locale, otherwise in meters.
     */
    public static double metersToDefaultDistanceMeasure(float meters) {
        // E.g. 10 m gives 32.8084 ft in an imperial locale, and 10 elsewhere.
        return getDefault() == Imperial ? meters * FEET_PER_METER : meters;
    }
}
