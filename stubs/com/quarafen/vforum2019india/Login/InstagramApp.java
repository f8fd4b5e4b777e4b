package com.quarafen.vforum2019india.Login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.SignInSettings;

/**
 * Stand-in for the app's helper around Instagram's OAuth web sign-in (a sign-in service): authorize() signs the user in and
 * onSuccess/onFail on the listener reports the outcome, after which getId(), getUserName() and
 * getName() give the member's profile.
 * Instagram can't be had here, so instead of opening Instagram's authorisation page and asking a
 * live Instagram server for the token and profile, authorize() answers from the stand-in sign-in
 * settings (stubs/signin.properties: instagram.result=success|cancel|error, instagram.id,
 * instagram.username, instagram.full_name); without a settings file the sign-in fails. As with the
 * web sign-in, the outcome arrives later on the main thread.
 */
public class InstagramApp {

    public interface OAuthAuthenticationListener {
        void onSuccess();

        void onFail(String error);
    }

    private OAuthAuthenticationListener mListener;
    private String mId;
    private String mUserName;
    private String mName;

    /**
     * clientId, clientSecret and callbackUrl are the app's Instagram registration; they would only
     * serve the live sign-in and are not used by the stand-in one.
     */
    public InstagramApp(Context context, String clientId, String clientSecret, String callbackUrl) {
    }

    public void setListener(OAuthAuthenticationListener listener) {
        mListener = listener;
    }

    public void authorize() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SignInSettings settings = SignInSettings.load();
                String error = null;
                if (settings == null) {
                    error = "Authorization failed: no sign-in settings";
                } else if (SignInSettings.CANCEL.equals(settings.result("instagram"))) {
                    error = "Authorization cancelled";
                } else if (!SignInSettings.SUCCESS.equals(settings.result("instagram"))) {
                    error = "Authorization failed";
                } else {
                    mId = settings.get("instagram.id");
                    mUserName = settings.get("instagram.username");
                    mName = settings.get("instagram.full_name");
                }
                if (mListener == null) {
                    return;
                }
                if (error == null) {
                    mListener.onSuccess();
                } else {
                    mListener.onFail(error);
                }
            }
        });
    }

    public String getId() {
        return mId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getName() {
        return mName;
    }
}
