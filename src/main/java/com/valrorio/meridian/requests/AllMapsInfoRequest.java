/*
 * Requests the map list of one app and turns each page's "results" array into MapInfo objects, all
 * tied to the key of that app. The Builder requires only the app id; with a null listener the
 * parsed list is dropped.
 */
package com.valrorio.meridian.requests;

import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.maps.MapInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the descriptions of all maps of an app: GET apps/{appId}/maps.
 */
public class AllMapsInfoRequest extends MeridianJSONRequest<List<MapInfo>> {

    private final String appId;

    private AllMapsInfoRequest(String appId, Listener<List<MapInfo>> listener, ErrorListener errorListener) {
        super(listener, errorListener);
        this.appId = appId;
    }

    @Override
    protected String getPath() {
        return "apps/" + RequestParams.encode(appId) + "/maps";
    }

    @Override
    protected List<MapInfo> parseJSON(JSONObject json) throws JSONException {
        // Made once per page and shared by every MapInfo of it.
        EditorKey appKey = EditorKey.forApp(appId);
        // A page without "results" throws JSONException, which the base request reports to the
        // error listener.
        JSONArray results = json.getJSONArray("results");
        // Sized to the array; an empty array yields an empty list.
        List<MapInfo> mapInfos = new ArrayList<MapInfo>(results.length());
        for (int i = 0; i < results.length(); i++) {
            mapInfos.add(MapInfo.fromJSONObject(results.getJSONObject(i), appKey));
        }
        return mapInfos;
    }

    public static class Builder {
        private String appId;
        private Listener<List<MapInfo>> listener;
        private ErrorListener errorListener;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setListener(Listener<List<MapInfo>> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setErrorListener(ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public AllMapsInfoRequest build() {
            // Only the app id is required; the listeners may stay null.
            if (appId == null) {
                throw new IllegalStateException("Must call Builder.setAppId().");
            }
            return new AllMapsInfoRequest(appId, listener, errorListener);
        }
    }
}
