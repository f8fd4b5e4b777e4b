package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import standin.SignInSettings;

/**
 * Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInApi
 * (Google Sign-In can't be had here). The sign-in intent opens nothing that answers; the result
 * the caller gets back in onActivityResult is read from stubs/signin.properties
 * (google.result=success|cancel|error, google.id, google.email, google.display_name,
 * google.photo_url). A successful account stays signed in for the process, so silentSignIn finds
 * it, until signOut or revokeAccess. Without a settings file the sign-in fails.
 */
public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private GoogleSignInAccount signedIn;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return new GoogleSignInResult(null, new Status(Status.INTERNAL_ERROR));
        }
        // Any non-null intent gets its result from the settings file. The real API reads the
        // result from the intent's extras.
        SignInSettings settings = SignInSettings.load();
        if (settings == null) {
            return new GoogleSignInResult(null, new Status(Status.INTERNAL_ERROR));
        }
        String result = settings.result("google");
        if (SignInSettings.CANCEL.equals(result)) {
            return new GoogleSignInResult(null, new Status(Status.SIGN_IN_CANCELLED));
        }
        if (!SignInSettings.SUCCESS.equals(result)) {
            return new GoogleSignInResult(null, new Status(Status.INTERNAL_ERROR));
        }
        String photo = settings.get("google.photo_url");
        GoogleSignInAccount account = new GoogleSignInAccount(settings.get("google.id"), settings.get("google.email"),
                settings.get("google.display_name"), photo != null ? Uri.parse(photo) : null);
        synchronized (this) {
            signedIn = account;
        }
        return new GoogleSignInResult(account, new Status(Status.SUCCESS));
    }

    public synchronized OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        if (signedIn != null) {
            return new OptionalPendingResult<GoogleSignInResult>(new GoogleSignInResult(signedIn, new Status(Status.SUCCESS)), true);
        }
        return new OptionalPendingResult<GoogleSignInResult>(new GoogleSignInResult(null, new Status(Status.SIGN_IN_REQUIRED)), false);
    }

    public synchronized PendingResult<Status> signOut(GoogleApiClient client) {
        signedIn = null;
        return new PendingResult<Status>(new Status(Status.SUCCESS));
    }

    public synchronized PendingResult<Status> revokeAccess(GoogleApiClient client) {
        signedIn = null;
        return new PendingResult<Status>(new Status(Status.SUCCESS));
    }
}
