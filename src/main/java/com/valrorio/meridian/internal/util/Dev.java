package com.valrorio.meridian.internal.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Device display facts: converts between dp and pixels with the display density. Before
 * {@link #init(Context)} the system display metrics are used.
 */
public class Dev {

    /**
     * Replaced by every init call and created lazily by get(), so it is never null once get()
     * returns.
     */
    private static Dev shared;

    private final DisplayMetrics metrics;

    private Dev(DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    public static synchronized void init(Context context) {
        // Takes the metrics of the given context's resources, which may differ from the system
        // metrics that get() falls back to.
        shared = new Dev(context.getResources().getDisplayMetrics());
    }

    public static synchronized Dev get() {
        if (shared == null) {
            shared = new Dev(Resources.getSystem().getDisplayMetrics());
        }
        return shared;
    }

    /**
     * @return the size in whole pixels, rounded, e.g. 12 dp at density 2 gives 24.
     */
    public int dpToPix(float dp) {
        return Math.round(dp * metrics.density);
    }

    public float pixToDp(int pix) {
        // Not rounded, e.g. 25 px at density 2 gives 12.5 dp.
        return pix / metrics.density;
    }
}
