package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' com.google.android.gms.common.api.ResultCallback (Play
 * services can't be had here).
 */
public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
