/*
 * Builds a paged GET request for the placemarks of one map and turns each page's "results" array
 * into a list of Placemark. The map key must carry the app key as its parent: build refuses a key
 * without one, and getPath uses both ids, each URL-encoded. Every placemark of a page is parsed
 * against this same map key.
 */
package com.valrorio.meridian.requests;

import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.editor.Placemark;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the placemarks of one map, page by page: GET apps/{appId}/maps/{mapId}/placemarks. Each
 * page's "results" is delivered as a list.
 */
public class PlacemarksRequest extends MeridianJSONRequest<List<Placemark>> {

    private final EditorKey mapKey;

    private PlacemarksRequest(EditorKey mapKey, Listener<List<Placemark>> listener, ErrorListener errorListener) {
        super(listener, errorListener);
        this.mapKey = mapKey;
    }

    @Override
    protected String getPath() {
        // getParent() is never null here, because build rejects keys without a parent.
        return "apps/" + RequestParams.encode(mapKey.getParent().getId()) + "/maps/" + RequestParams.encode(mapKey.getId()) + "/placemarks";
    }

    @Override
    protected List<Placemark> parseJSON(JSONObject json) throws JSONException {
        // A page without "results" throws JSONException. An empty array gives an empty list.
        JSONArray results = json.getJSONArray("results");
        // The list is sized to the page's result count up front.
        List<Placemark> placemarks = new ArrayList<Placemark>(results.length());
        for (int i = 0; i < results.length(); i++) {
            placemarks.add(Placemark.fromJSONObject(results.getJSONObject(i), mapKey));
        }
        return placemarks;
    }

    public static class Builder {
        private EditorKey mapKey;
        private Listener<List<Placemark>> listener;
        private ErrorListener errorListener;

        /**
         * @param mapKey the map's key; its parent must be the app key.
         */
        public Builder setMapKey(EditorKey mapKey) {
            this.mapKey = mapKey;
            return this;
        }

        public Builder setListener(Listener<List<Placemark>> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setErrorListener(ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public PlacemarksRequest build() {
            // Checking the parent here keeps getPath from hitting a null parent later. The
            // listeners are not checked.
            if (mapKey == null || mapKey.getParent() == null) {
                throw new IllegalStateException("Must call Builder.setMapKey() with a key that has its app key as parent.");
            }
            return new PlacemarksRequest(mapKey, listener, errorListener);
        }
    }
}
