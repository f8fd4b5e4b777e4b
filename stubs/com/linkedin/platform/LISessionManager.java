package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import java.util.UUID;

import standin.SignInSettings;

/**
 * Stand-in for the LinkedIn mobile SDK's com.linkedin.platform.LISessionManager (LinkedIn can't be
 * had here). As with the real SDK, init() starts the LinkedIn authorisation for a result and the
 * activity passes its onActivityResult on; nothing answers that activity, so the outcome is read
 * from stubs/signin.properties (linkedin.result=success|cancel|error) once a RESULT_OK comes back.
 * Any other result code is the user backing out. Without a settings file the sign-in fails.
 */
public class LISessionManager {

    public static final int LI_SDK_AUTH_REQUEST_CODE = 3672;
    public static final String AUTHORIZE_APP_ACTION = "com.linkedin.android.auth.AUTHORIZE_APP";
    public static final String SCOPE_DATA = "com.linkedin.thirdpartysdk.SCOPE_DATA";

    private static LISessionManager instance;

    private AuthListener authListener;
    private String accessToken;

    public static synchronized LISessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new LISessionManager();
        }
        return instance;
    }

    /**
     * downloadIfNotInstalled is ignored; the LinkedIn SDK instead offers to install the LinkedIn
     * app when it is missing.
     */
    public void init(Activity activity, Scope scope, AuthListener callback, boolean downloadIfNotInstalled) {
        authListener = callback;
        Intent intent = new Intent(AUTHORIZE_APP_ACTION);
        intent.putExtra(SCOPE_DATA, scope.createScope());
        activity.startActivityForResult(intent, LI_SDK_AUTH_REQUEST_CODE);
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != LI_SDK_AUTH_REQUEST_CODE || authListener == null) {
            return false;
        }
        AuthListener listener = authListener;
        authListener = null;
        if (resultCode != Activity.RESULT_OK) {
            listener.onAuthError(new LIAuthError("user canceled"));
            return true;
        }
        SignInSettings settings = SignInSettings.load();
        if (settings == null) {
            listener.onAuthError(new LIAuthError("LinkedIn sign-in failed: no sign-in settings (" + SignInSettings.FILE + ")"));
            return true;
        }
        String result = settings.result("linkedin");
        if (SignInSettings.SUCCESS.equals(result)) {
            synchronized (this) {
                accessToken = UUID.randomUUID().toString();
            }
            listener.onAuthSuccess();
        } else if (SignInSettings.CANCEL.equals(result)) {
            listener.onAuthError(new LIAuthError("user canceled"));
        } else {
            listener.onAuthError(new LIAuthError("LinkedIn sign-in failed"));
        }
        return true;
    }

    /** The access token of the signed-in session, or null when no sign-in succeeded. */
    synchronized String getAccessToken() {
        return accessToken;
    }
}
