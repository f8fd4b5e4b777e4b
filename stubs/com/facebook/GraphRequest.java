/*
 * Fills a "me" response from the settings file: facebook.id, plus any configured email or name
 * value that the fields list asks for.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import standin.SignInSettings;

/**
 * Stand-in for the Facebook SDK's com.facebook.GraphRequest (the Graph API can't be had here). A
 * "me" request is answered, on the main looper, with the profile in stubs/signin.properties
 * (facebook.id, facebook.email, facebook.first_name, facebook.last_name), limited to the "fields"
 * parameter when one is set. Without settings the response carries an error and no object.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = execute();
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    private GraphResponse execute() {
        SignInSettings settings = SignInSettings.load();
        if (accessToken == null || settings == null || settings.get("facebook.id") == null) {
            return new GraphResponse(null, new FacebookRequestError("An active access token must be used to query information about the current user."));
        }
        String fields = parameters != null ? parameters.getString("fields") : null;
        JSONObject me = new JSONObject();
        try {
            me.put("id", settings.get("facebook.id"));
            String[] keys = {"email", "first_name", "last_name"};
            for (int i = 0; i < keys.length; i++) {
                String value = settings.get("facebook." + keys[i]);
                // Without a fields parameter every configured value is returned, whereas the Graph
                // API gives only id and name.
                if (value != null && (fields == null || isRequested(fields, keys[i]))) {
                    me.put(keys[i], value);
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
        return new GraphResponse(me, null);
    }

    private static boolean isRequested(String fields, String field) {
        String[] requested = fields.split(",");
        for (int i = 0; i < requested.length; i++) {
            if (requested[i].trim().equals(field)) {
                return true;
            }
        }
        return false;
    }
}
