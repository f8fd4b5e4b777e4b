/*
 * Sends a directions request for a source, a destination and a transport type, and reports start,
 * result, error or cancel to a single listener. The request field is the in-flight flag: calculate
 * sets it, and the response, error and cancel paths set it back to null. Instances come only from
 * Builder, which makes sure the app key, source and destination are present.
 */
package com.valrorio.meridian.maps.directions;

import android.support.annotation.NonNull;

import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.log.MeridianLogger;
import com.valrorio.meridian.requests.DirectionsRequest;
import com.valrorio.meridian.requests.MeridianRequest;

/**
 * A class that manages a routing request between a source and a destination.
 */
public class Directions {
    private static final MeridianLogger LOG = MeridianLogger.forTag("Directions").andFeature(MeridianLogger.Feature.DIRECTIONS);

    private EditorKey appKey;
    private DirectionsRequest request;
    private DirectionsDestination destination;
    private DirectionsSource source;
    private TransportType transportType;
    private DirectionsRequestListener listener;
    private boolean reroute = false;

    private Directions(EditorKey appKey, DirectionsSource source, DirectionsDestination destination, TransportType transportType, boolean reroute, DirectionsRequestListener listener) {
        this.appKey = appKey;
        this.source = source;
        this.destination = destination;
        this.transportType = transportType;
        this.listener = listener;
        this.reroute = reroute;
    }

    /**
     * Get the destination.
     * @return The destination.
     */
    public DirectionsDestination getDestination() {
        return this.destination;
    }

    /**
     * Whether a directions request has been sent and has not completed, failed or been canceled.
     * @return {@code True} if a request is held.
     */
    public boolean isCalculating() {
        // The request is cleared on success, on error and on cancel, so calculate() can run again
        // once the previous request has finished.
        return this.request != null;
    }

    /**
     * Start the directions calculation.
     */
    public void calculate() {
        LOG.d("Calculating directions");

        // A second call while a request is held is reported as an error through the listener
        // rather than thrown, and the running request is left alone.
        if (this.isCalculating()) {
            this.listener.onDirectionsRequestError(new Exception("Directions calculation already in progress."));
            return;
        }

        // Start is reported before the request is built and sent.
        this.listener.onDirectionsRequestStart();

        // The request is stored before sendRequest, so isCalculating is already true if a callback
        // arrives or calculate is called again.
        this.request = new DirectionsRequest.Builder()
                .setAppId(this.appKey.getId())
                .setSource(this.source)
                .setDestination(this.destination)
                .setTransportType(this.transportType)
                .setListener(new MeridianRequest.Listener() {
                    // Clearing the request before notifying lets the listener call calculate again
                    // from inside this callback; the error path does the same.
                    public void onDirectionsResponse(DirectionsResponse response) {
                        request = null;
                        listener.onDirectionsRequestComplete(response);
                    }
                    @Override
                    public void onResponse(Object response) {
                        onDirectionsResponse((DirectionsResponse) response);
                    }
                })
                .setErrorListener(new MeridianRequest.ErrorListener() {
                    @Override
                    public void onError(Throwable error) {
                        LOG.e("Local Search request error", error);
                        request = null;
                        listener.onDirectionsRequestError(error);
                    }
                })
                .build();
        this.request.sendRequest();
    }

    /**
     * Cancel an ongoing calculation
     */
    public void cancel() {
        // Only a held request is canceled and reported, so cancelling after completion, or
        // cancelling twice, does nothing and does not call onDirectionsRequestCanceled.
        if (this.request != null) {
            this.request.cancel();
            this.request = null;
            this.listener.onDirectionsRequestCanceled();
        }
    }

    /**
     * The setters reject null with IllegalArgumentException; build throws
     * UnsupportedOperationException if the app key, source or destination was never set.
     */
    public static class Builder {
        private EditorKey appKey;
        private DirectionsSource source;
        private DirectionsDestination destination;

        private DirectionsRequestListener listener;
        /**
         * Walking is used unless another transport type is set; setTransportType also accepts
         * null.
         */
        private TransportType transportType = TransportType.WALKING;
        private boolean reroute = false;

        public Builder() {

        }

        /**
         * Copies another instance's app key, source, destination, transport type and listener
         * through the same null-checking setters.
         */
        public Builder(Directions directions) {
            this.setAppKey(directions.appKey);
            this.setSource(directions.source);
            this.setDestination(directions.destination);
            this.setTransportType(directions.transportType);
            this.setListener(directions.listener);
        }

        public Builder setAppKey(@NonNull EditorKey appKey) {
            if (appKey == null) {
                throw new IllegalArgumentException("appKey parameter must not be null.");
            }

            this.appKey = appKey;
            return this;
        }

        public Builder setSource(@NonNull DirectionsSource source) {
            if (source == null) {
                throw new IllegalArgumentException("source parameter must not be null.");
            }

            this.source = source;
            return this;
        }

        public Builder setDestination(@NonNull DirectionsDestination destination) {
            if (destination == null) {
                throw new IllegalArgumentException("destination parameter must not be null.");
            }

            this.destination = destination;
            return this;
        }

        public Builder setListener(DirectionsRequestListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTransportType(TransportType transportType) {
            this.transportType = transportType;
            return this;
        }

        public Builder setReroute(boolean reroute) {
            this.reroute = reroute;
            return this;
        }

        public Directions build() {
            if (this.appKey == null) {
                throw new UnsupportedOperationException("Must call Builder.setApp().");
            }

            if (this.source == null) {
                throw new UnsupportedOperationException("Must call Builder.setSource().");
            }

            if (this.destination == null) {
                throw new UnsupportedOperationException("Must call Builder.setDestination().");
            }

            return new Directions(this.appKey, this.source, this.destination, this.transportType, this.reroute, this.listener);
        }
    }
    /**
     * The request listeners deliver error and complete; start and canceled are called directly by
     * calculate and cancel.
     */
    public interface DirectionsRequestListener {
        void onDirectionsRequestStart();
        void onDirectionsRequestError(Throwable error);
        void onDirectionsRequestComplete(DirectionsResponse response);
        void onDirectionsRequestCanceled();
    }
}
