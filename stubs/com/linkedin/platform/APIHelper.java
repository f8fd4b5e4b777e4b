package com.linkedin.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

import standin.SignInSettings;

/**
 * Stand-in for the LinkedIn mobile SDK's com.linkedin.platform.APIHelper (the LinkedIn API can't
 * be had here). A GET of the signed-in member's profile is answered, on the main looper, with the
 * profile in stubs/signin.properties (linkedin.id, linkedin.email, linkedin.first_name,
 * linkedin.last_name, linkedin.picture_url) under the API's key names; without a signed-in session
 * or settings the listener gets onApiError.
 */
public class APIHelper {

    private static APIHelper instance;

    public static synchronized APIHelper getInstance(Context context) {
        if (instance == null) {
            instance = new APIHelper();
        }
        return instance;
    }

    public void getRequest(final Context context, final String url, final ApiListener apiListener) {
        // Whatever the url names, this stub answers with the profile from the sign-in settings and
        // a fixed status of 200, using url only in an error message; the LinkedIn SDK instead
        // sends the GET to that URL with the session's access token.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (LISessionManager.getInstance(context).getAccessToken() == null) {
                    apiListener.onApiError(new LIApiError("access token is not set"));
                    return;
                }
                SignInSettings settings = SignInSettings.load();
                if (settings == null || settings.get("linkedin.id") == null) {
                    apiListener.onApiError(new LIApiError("no member profile for " + url));
                    return;
                }
                JSONObject profile = new JSONObject();
                try {
                    profile.put("id", settings.get("linkedin.id"));
                    putIfSet(profile, "emailAddress", settings.get("linkedin.email"));
                    putIfSet(profile, "firstName", settings.get("linkedin.first_name"));
                    putIfSet(profile, "lastName", settings.get("linkedin.last_name"));
                    String first = settings.get("linkedin.first_name");
                    String last = settings.get("linkedin.last_name");
                    putIfSet(profile, "formattedName", first == null ? last : last == null ? first : first + " " + last);
                    putIfSet(profile, "pictureUrl", settings.get("linkedin.picture_url"));
                } catch (JSONException e) {
                    apiListener.onApiError(new LIApiError(e.getMessage()));
                    return;
                }
                apiListener.onApiSuccess(new ApiResponse(200, profile.toString()));
            }
        });
    }

    private static void putIfSet(JSONObject object, String key, String value) throws JSONException {
        if (value != null) {
            object.put(key, value);
        }
    }
}
