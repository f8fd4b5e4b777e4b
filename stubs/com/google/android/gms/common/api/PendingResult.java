package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult (Play
 * services can't be had here): a result the stand-in already knows, handed to the callback on the
 * main looper as the real one is.
 */
public class PendingResult<R extends Result> {

    protected final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
