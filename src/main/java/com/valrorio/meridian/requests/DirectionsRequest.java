/*
 * Builds a GET whose query says where the route starts, where it ends and how it is travelled, and
 * parses the answer into a DirectionsResponse. Unlike the campaign requests, every field is copied
 * from the Builder when the request is built, so later Builder changes do not affect it. When the
 * start is a map point, it is passed to the parser as the routes' origin.
 */
package com.valrorio.meridian.requests;

import android.graphics.PointF;

import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.maps.directions.DirectionsDestination;
import com.valrorio.meridian.maps.directions.DirectionsResponse;
import com.valrorio.meridian.maps.directions.DirectionsSource;
import com.valrorio.meridian.maps.directions.TransportType;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for routes: GET apps/{appId}/directions with the start (from_placemark_id, or
 * from_map_id, from_x and from_y), the destination (to_placemark_id, to_placemark_type, or
 * to_map_id, to_x and to_y) and transport_type ("walking" or "accessible").
 */
public class DirectionsRequest extends MeridianJSONRequest<DirectionsResponse> {

    private final String appId;
    private final DirectionsSource source;
    private final DirectionsDestination destination;
    private final TransportType transportType;

    private DirectionsRequest(Builder builder) {
        super(builder.listener, builder.errorListener);
        this.appId = builder.appId;
        this.source = builder.source;
        this.destination = builder.destination;
        this.transportType = builder.transportType;
    }

    @Override
    protected String getPath() {
        // Collects the query parameters; their text form is appended after the path.
        RequestParams params = new RequestParams();

        // Each kind of source adds its own parameters; a plain DirectionsSource that is neither
        // subclass adds none.
        if (source instanceof DirectionsSource.PlacemarkKey) {
            EditorKey key = ((DirectionsSource.PlacemarkKey) source).getPlacemarkKey();
            params.add("from_placemark_id", key.getId());
        } else if (source instanceof DirectionsSource.MapPoint) {
            DirectionsSource.MapPoint point = (DirectionsSource.MapPoint) source;
            // getPoint returns a fresh PointF, so reading it here cannot change the source.
            PointF p = point.getPoint();
            params.add("from_map_id", point.getMapKey().getId()).add("from_x", p.x).add("from_y", p.y);
        }

        // Only the first matching destination kind adds parameters; a placemark type sends just
        // to_placemark_type, with no map or point.
        if (destination instanceof DirectionsDestination.PlacemarkKey) {
            EditorKey key = ((DirectionsDestination.PlacemarkKey) destination).getPlacemarkKey();
            params.add("to_placemark_id", key.getId());
        } else if (destination instanceof DirectionsDestination.MapPoint) {
            DirectionsDestination.MapPoint point = (DirectionsDestination.MapPoint) destination;
            PointF p = point.getPointF();
            params.add("to_map_id", point.getMapKey().getId()).add("to_x", p.x).add("to_y", p.y);
        } else if (destination instanceof DirectionsDestination.PlacemarkType) {
            params.add("to_placemark_type", ((DirectionsDestination.PlacemarkType) destination).getPlacemarkType());
        }

        // A null type, set through setTransportType(null), falls back to walking like the Builder
        // default; ACCESSIBLE becomes "accessible".
        TransportType type = transportType != null ? transportType : TransportType.WALKING;
        params.add("transport_type", type.name().toLowerCase(Locale.US));

        // For app "42" this gives "apps/42/directions" followed by the query text.
        return "apps/" + RequestParams.encode(appId) + "/directions" + params;
    }

    /**
     * Step map ids are made into map keys of this app; a start on a map point is the routes'
     * origin.
     */
    @Override
    protected DirectionsResponse parseJSON(JSONObject json) throws JSONException {
        // A placemark start gives a null origin.
        DirectionsSource.MapPoint origin = source instanceof DirectionsSource.MapPoint ? (DirectionsSource.MapPoint) source : null;
        return DirectionsResponse.fromJSONObject(json, EditorKey.forApp(appId), origin);
    }

    public static class Builder {
        private String appId;
        private DirectionsSource source;
        private DirectionsDestination destination;
        /**
         * Used when setTransportType is never called.
         */
        private TransportType transportType = TransportType.WALKING;
        private Listener<DirectionsResponse> listener;
        private ErrorListener errorListener;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setSource(DirectionsSource source) {
            this.source = source;
            return this;
        }

        public Builder setDestination(DirectionsDestination destination) {
            this.destination = destination;
            return this;
        }

        public Builder setTransportType(TransportType transportType) {
            this.transportType = transportType;
            return this;
        }

        public Builder setListener(Listener<DirectionsResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setErrorListener(ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        /**
         * The app id, source and destination are required; the transport type and the listeners
         * are optional.
         */
        public DirectionsRequest build() {
            if (appId == null) {
                throw new IllegalStateException("Must call Builder.setAppId().");
            }
            if (source == null) {
                throw new IllegalStateException("Must call Builder.setSource().");
            }
            if (destination == null) {
                throw new IllegalStateException("Must call Builder.setDestination().");
            }
            return new DirectionsRequest(this);
        }
    }
}
