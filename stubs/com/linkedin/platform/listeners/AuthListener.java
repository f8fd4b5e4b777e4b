package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIAuthError;

/**
 * Stand-in for the LinkedIn mobile SDK's com.linkedin.platform.listeners.AuthListener (LinkedIn
 * can't be had here).
 */
public interface AuthListener {

    void onAuthSuccess();

    void onAuthError(LIAuthError error);
}
