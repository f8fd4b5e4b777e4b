package com.facebook;

/**
 * Stand-in for the Facebook SDK's com.facebook.AccessToken (Facebook can't be had here): the token
 * the stand-in LoginManager hands out for the user of stubs/signin.properties.
 */
public final class AccessToken {

    private final String token;
    private final String userId;

    /**
     * The SDK constructor also needs an application id, permissions and expiry.
     */
    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
