package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's com.facebook.GraphResponse (Facebook can't be had here): the
 * answer of a stand-in Graph request, either a JSON object or an error.
 */
public class GraphResponse {

    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    GraphResponse(JSONObject jsonObject, FacebookRequestError error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public FacebookRequestError getError() {
        return error;
    }

    public String getRawResponse() {
        return jsonObject != null ? jsonObject.toString() : null;
    }

    @Override
    public String toString() {
        return "{Response:  responseCode: " + (error == null ? 200 : 400)
                + ", graphObject: " + jsonObject + ", error: " + error + "}";
    }
}
