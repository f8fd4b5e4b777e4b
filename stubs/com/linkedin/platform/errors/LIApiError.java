package com.linkedin.platform.errors;

/**
 * Stand-in for the LinkedIn mobile SDK's com.linkedin.platform.errors.LIApiError (LinkedIn can't
 * be had here): why an API request failed.
 */
public class LIApiError extends Exception {

    public LIApiError(String message) {
        super(message);
    }
}
