package com.google.code.linkedinapi.schema;

/**
 * Stand-in for linkedin-j's com.google.code.linkedinapi.schema.SiteStandardProfileRequest
 * (LinkedIn can't be had here): the URL of the member's profile page.
 */
public class SiteStandardProfileRequest {

    private final String url;

    public SiteStandardProfileRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
