package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' com.google.android.gms.common.api.OptionalPendingResult (Play
 * services can't be had here): a pending result that may be available at once (isDone/get).
 */
public class OptionalPendingResult<R extends Result> extends PendingResult<R> {

    private final boolean done;

    public OptionalPendingResult(R result, boolean done) {
        super(result);
        this.done = done;
    }

    public boolean isDone() {
        return done;
    }

    public R get() {
        if (!done) {
            throw new IllegalStateException("Result is not ready");
        }
        return result;
    }
}
