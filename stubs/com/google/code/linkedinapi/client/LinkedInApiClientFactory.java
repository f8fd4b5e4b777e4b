package com.google.code.linkedinapi.client;

import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;

/**
 * Stand-in for linkedin-j's com.google.code.linkedinapi.client.LinkedInApiClientFactory
 * (LinkedIn can't be had here): gives a LinkedInApiClient stand-in for an access token.
 */
public class LinkedInApiClientFactory {

    public LinkedInApiClient createLinkedInApiClient(LinkedInAccessToken accessToken) {
        if (accessToken == null) {
            throw new IllegalArgumentException("access token cannot be null");
        }
        return new LinkedInApiClient(accessToken);
    }
}
