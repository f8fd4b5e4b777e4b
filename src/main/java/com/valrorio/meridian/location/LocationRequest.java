package com.valrorio.meridian.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valrorio.meridian.editor.EditorKey;

/**
 * Plain stand-in for the device's positioning (Wi-Fi and beacon positioning are not part of this
 * build): a request for the current location finds no provider and reports
 * {@link ErrorType#NO_PROVIDERS} on the main thread, so no position is ever reported.
 */
public class LocationRequest {

    public enum ErrorType {
        CANCELED,
        TIMED_OUT,
        NO_PROVIDERS
    }

    public interface LocationRequestListener {
        void onResult(MeridianLocation location);

        void onError(ErrorType errorType);
    }

    private final LocationRequestListener listener;
    private boolean running;

    private LocationRequest(LocationRequestListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a one-time request for the device's current location in the app's venue.
     */
    public static LocationRequest requestCurrentLocation(Context context, EditorKey appKey, LocationRequestListener listener) {
        final LocationRequest request = new LocationRequest(listener);
        // Set before the post, so a cancel() made before the post runs reports CANCELED.
        request.running = true;
        // Posted rather than called at once, so the listener never hears from inside
        // requestCurrentLocation, only after it returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                request.finish(ErrorType.NO_PROVIDERS);
            }
        });
        return request;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Stops a running request; its listener hears {@link ErrorType#CANCELED}.
     */
    public void cancel() {
        finish(ErrorType.CANCELED);
    }

    private void finish(ErrorType errorType) {
        // The listener hears exactly one error: after cancel() the posted NO_PROVIDERS finish does
        // nothing, and the reverse holds too.
        if (!running) {
            return;
        }
        running = false;
        if (listener != null) {
            listener.onError(errorType);
        }
    }
}
