package com.linkedin.platform.listeners;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the LinkedIn mobile SDK's com.linkedin.platform.listeners.ApiResponse (LinkedIn
 * can't be had here): the body of an API answer.
 */
public class ApiResponse {

    private final int statusCode;
    private final String responseData;

    public ApiResponse(int statusCode, String responseData) {
        this.statusCode = statusCode;
        this.responseData = responseData;
    }

    public JSONObject getResponseDataAsJson() {
        try {
            return new JSONObject(responseData);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "{\"StatusCode\": " + statusCode + ", \"responseData\": " + responseData + "}";
    }
}
