package com.google.code.linkedinapi.client.oauth;

import com.google.code.linkedinapi.client.LinkedInApiClientException;

import java.util.UUID;

import standin.SignInSettings;

/**
 * Stand-in for linkedin-j's com.google.code.linkedinapi.client.oauth.LinkedInOAuthService
 * (LinkedIn can't be had here). The outcome of the OAuth sign-in comes from
 * stubs/signin.properties (linkedin.result = success|cancel|error): a request token's
 * authorization URL is the redirect LinkedIn would send back to the callback URL, with
 * oauth_token and oauth_verifier on success and oauth_problem=user_refused on cancel; on error (or
 * without a settings file) no request token is given. The access token is only given for the
 * request token's own verifier.
 */
public class LinkedInOAuthService {

    public LinkedInRequestToken getOAuthRequestToken(String callbackUrl) {
        if (callbackUrl == null) {
            throw new LinkedInApiClientException("LinkedIn sign-in failed: no callback URL");
        }
        SignInSettings settings = SignInSettings.load();
        if (settings == null) {
            throw new LinkedInApiClientException("LinkedIn sign-in failed: no sign-in settings (" + SignInSettings.FILE + ")");
        }
        String result = settings.result("linkedin");
        if (SignInSettings.ERROR.equals(result)) {
            throw new LinkedInApiClientException("LinkedIn sign-in failed");
        }
        LinkedInRequestToken requestToken = new LinkedInRequestToken(UUID.randomUUID().toString());
        String separator = callbackUrl.indexOf('?') < 0 ? "?" : "&";
        if (SignInSettings.SUCCESS.equals(result)) {
            requestToken.verifier = UUID.randomUUID().toString().replace("-", "");
            requestToken.authorizationUrl = callbackUrl + separator + "oauth_token=" + requestToken.getToken()
                    + "&oauth_verifier=" + requestToken.verifier;
        } else {
            requestToken.authorizationUrl = callbackUrl + separator + "oauth_problem=user_refused";
        }
        return requestToken;
    }

    public LinkedInAccessToken getOAuthAccessToken(LinkedInRequestToken requestToken, String oauthVerifier) {
        if (requestToken == null || requestToken.verifier == null || !requestToken.verifier.equals(oauthVerifier)) {
            throw new LinkedInApiClientException("401: invalid oauth_verifier");
        }
        requestToken.verifier = null;
        return new LinkedInAccessToken(UUID.randomUUID().toString());
    }
}
