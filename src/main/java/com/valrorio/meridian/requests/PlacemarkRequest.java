/*
 * Builds a GET request for one placemark of an app and turns the JSON reply into a Placemark. The
 * Builder makes sure the app key and the placemark id are set. getPath joins the two ids, each
 * URL-encoded. parseJSON reads the reply's "map_id" to make a map key, passing the app key as the
 * second argument, and builds the placemark against that key.
 */
package com.valrorio.meridian.requests;

import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.editor.Placemark;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one placemark of an app: GET apps/{appId}/placemarks/{placemarkId}. The response names
 * the placemark's map in "map_id".
 */
public class PlacemarkRequest extends MeridianJSONRequest<Placemark> {

    private final EditorKey appKey;
    private final String placemarkId;

    private PlacemarkRequest(EditorKey appKey, String placemarkId, Listener<Placemark> listener, ErrorListener errorListener) {
        super(listener, errorListener);
        this.appKey = appKey;
        this.placemarkId = placemarkId;
    }

    @Override
    protected String getPath() {
        // Both ids go through RequestParams.encode, which URL-encodes them as UTF-8, so an id such
        // as "a/b c" becomes "a%2Fb+c" and stays a single path segment.
        return "apps/" + RequestParams.encode(appKey.getId()) + "/placemarks/" + RequestParams.encode(placemarkId);
    }

    @Override
    protected Placemark parseJSON(JSONObject json) throws JSONException {
        // getString throws JSONException when "map_id" is missing, so a reply without a map fails
        // parsing and no placemark is built.
        EditorKey mapKey = EditorKey.forMap(json.getString("map_id"), appKey);
        return Placemark.fromJSONObject(json, mapKey);
    }

    public static class Builder {
        private EditorKey appKey;
        private String placemarkId;
        private Listener<Placemark> listener;
        private ErrorListener errorListener;

        public Builder setAppKey(EditorKey appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setPlacemarkID(String placemarkId) {
            this.placemarkId = placemarkId;
            return this;
        }

        public Builder setListener(Listener<Placemark> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setErrorListener(ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        /**
         * Only the two ids are required, and a missing one fails here, before any request exists.
         * The listeners are not checked and may stay null.
         */
        public PlacemarkRequest build() {
            if (appKey == null) {
                throw new IllegalStateException("Must call Builder.setAppKey().");
            }
            if (placemarkId == null) {
                throw new IllegalStateException("Must call Builder.setPlacemarkID().");
            }
            return new PlacemarkRequest(appKey, placemarkId, listener, errorListener);
        }
    }
}
