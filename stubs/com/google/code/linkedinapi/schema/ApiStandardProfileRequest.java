package com.google.code.linkedinapi.schema;

/**
 * Stand-in for linkedin-j's com.google.code.linkedinapi.schema.ApiStandardProfileRequest
 * (LinkedIn can't be had here). The stand-in profile never has one; the app only logs it.
 */
public class ApiStandardProfileRequest {
}
