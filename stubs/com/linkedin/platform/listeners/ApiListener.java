package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIApiError;

/**
 * Stand-in for the LinkedIn mobile SDK's com.linkedin.platform.listeners.ApiListener (LinkedIn
 * can't be had here).
 */
public interface ApiListener {

    void onApiSuccess(ApiResponse apiResponse);

    void onApiError(LIApiError error);
}
