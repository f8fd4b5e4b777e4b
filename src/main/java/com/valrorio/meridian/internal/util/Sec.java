/*
 * Answers whether a permission is granted to the calling process or to this app, by comparing
 * Android's check result with PERMISSION_GRANTED.
 */
package com.valrorio.meridian.internal.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission checks.
 */
public final class Sec {

    private Sec() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
