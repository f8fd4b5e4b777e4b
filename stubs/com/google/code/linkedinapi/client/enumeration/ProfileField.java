package com.google.code.linkedinapi.client.enumeration;

/**
 * Stand-in for linkedin-j's com.google.code.linkedinapi.client.enumeration.ProfileField (LinkedIn
 * can't be had here): the profile fields the app asks for, plus the site-standard profile request
 * that LinkedIn gives by default.
 */
public enum ProfileField {
    ID,
    FIRST_NAME,
    LAST_NAME,
    HEADLINE,
    INDUSTRY,
    PICTURE_URL,
    DATE_OF_BIRTH,
    LOCATION_NAME,
    MAIN_ADDRESS,
    LOCATION_COUNTRY,
    EMAIL_ADDRESS,
    SITE_STANDARD_PROFILE_REQUEST
}
