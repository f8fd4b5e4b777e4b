package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.UUID;

import standin.SignInSettings;

/**
 * Stand-in for the Facebook SDK's com.facebook.login.LoginManager (Facebook login can't be had
 * here). No Facebook activity is opened: a login answers, on the main looper, the callback
 * registered last, as stubs/signin.properties says (facebook.result=success|cancel|error). Success
 * gives an access token for facebook.id; without a settings file the login ends in onError.
 */
public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;
    private AccessToken currentAccessToken;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The CallbackManager is ignored. In the real SDK, results reach the callback only through
        // callbackManager.onActivityResult.
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                SignInSettings settings = SignInSettings.load();
                if (settings == null) {
                    target.onError(new FacebookException("Facebook login failed: no sign-in settings (" + SignInSettings.FILE + ")"));
                    return;
                }
                String result = settings.result("facebook");
                if (SignInSettings.CANCEL.equals(result)) {
                    target.onCancel();
                } else if (SignInSettings.SUCCESS.equals(result)) {
                    currentAccessToken = new AccessToken(UUID.randomUUID().toString(), settings.get("facebook.id"));
                    target.onSuccess(new LoginResult(currentAccessToken));
                } else {
                    target.onError(new FacebookException("Facebook login failed"));
                }
            }
        });
    }

    public void logOut() {
        currentAccessToken = null;
    }
}
