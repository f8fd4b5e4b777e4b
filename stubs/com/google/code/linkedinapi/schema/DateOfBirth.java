package com.google.code.linkedinapi.schema;

/**
 * Stand-in for linkedin-j's com.google.code.linkedinapi.schema.DateOfBirth (LinkedIn can't be had
 * here). The sign-in settings hold no date of birth, so the stand-in profile never has one; the
 * app only logs it.
 */
public class DateOfBirth {
}
