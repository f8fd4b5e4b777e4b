package com.linkedin.platform.errors;

/**
 * Stand-in for the LinkedIn mobile SDK's com.linkedin.platform.errors.LIAuthError (LinkedIn can't
 * be had here): why a sign-in failed.
 */
public class LIAuthError {

    private final String errorMsg;

    public LIAuthError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "{\"errorMessage\": \"" + errorMsg + "\"}";
    }
}
