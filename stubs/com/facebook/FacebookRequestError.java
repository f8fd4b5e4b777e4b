package com.facebook;

/**
 * Stand-in for the Facebook SDK's com.facebook.FacebookRequestError (Facebook can't be had here):
 * the error of a stand-in Graph request that could not be answered.
 */
public final class FacebookRequestError {

    private final String errorMessage;

    public FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "{FacebookRequestError: errorMessage: " + errorMessage + "}";
    }
}
