package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' com.google.android.gms.common.api.Result (Play services can't
 * be had here).
 */
public interface Result {

    Status getStatus();
}
