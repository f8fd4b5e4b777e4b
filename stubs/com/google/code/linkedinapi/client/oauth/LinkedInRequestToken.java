package com.google.code.linkedinapi.client.oauth;

/**
 * Stand-in for linkedin-j's com.google.code.linkedinapi.client.oauth.LinkedInRequestToken
 * (LinkedIn can't be had here): an OAuth request token issued by the LinkedInOAuthService
 * stand-in, with the URL the user is sent to (already LinkedIn's redirect back to the callback).
 */
public class LinkedInRequestToken {

    private final String token;
    String authorizationUrl;
    String verifier;

    public LinkedInRequestToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getAuthorizationUrl() {
        return authorizationUrl;
    }
}
