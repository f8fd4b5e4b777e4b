package com.google.code.linkedinapi.client.oauth;

/**
 * Stand-in for linkedin-j's com.google.code.linkedinapi.client.oauth.LinkedInAccessToken
 * (LinkedIn can't be had here): the OAuth access token given for a verified request token.
 */
public class LinkedInAccessToken {

    private final String token;

    public LinkedInAccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
