package com.google.code.linkedinapi.schema;

/**
 * Stand-in for linkedin-j's com.google.code.linkedinapi.schema.Person (LinkedIn can't be had
 * here), with the e-mail address that linkedin-j 1.0.416 lacks. Made by the LinkedInApiClient
 * stand-in from the sign-in settings; headline, summary, main address, date of birth and the API
 * profile request are not in the settings and stay null.
 */
public class Person {

    private final String id;
    private final String firstName;
    private final String lastName;
    private final String emailAddress;
    private final String pictureUrl;
    private final SiteStandardProfileRequest siteStandardProfileRequest;

    public Person(String id, String firstName, String lastName, String emailAddress, String pictureUrl,
                  SiteStandardProfileRequest siteStandardProfileRequest) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.emailAddress = emailAddress;
        this.pictureUrl = pictureUrl;
        this.siteStandardProfileRequest = siteStandardProfileRequest;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getHeadline() {
        return null;
    }

    public String getSummary() {
        return null;
    }

    public String getMainAddress() {
        return null;
    }

    public DateOfBirth getDateOfBirth() {
        return null;
    }

    public ApiStandardProfileRequest getApiStandardProfileRequest() {
        return null;
    }

    public SiteStandardProfileRequest getSiteStandardProfileRequest() {
        return siteStandardProfileRequest;
    }
}
