package com.google.code.linkedinapi.client;

/**
 * Stand-in for linkedin-j's com.google.code.linkedinapi.client.LinkedInApiClientException
 * (LinkedIn can't be had here): a failed call of the linkedin-j stand-ins.
 */
public class LinkedInApiClientException extends RuntimeException {

    public LinkedInApiClientException(String message) {
        super(message);
    }
}
