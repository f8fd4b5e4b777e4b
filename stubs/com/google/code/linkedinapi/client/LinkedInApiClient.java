package com.google.code.linkedinapi.client;

import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.schema.Person;
import com.google.code.linkedinapi.schema.SiteStandardProfileRequest;

import java.util.EnumSet;
import java.util.Set;

import standin.SignInSettings;

/**
 * Stand-in for linkedin-j's com.google.code.linkedinapi.client.LinkedInApiClient (LinkedIn can't
 * be had here). The signed-in member's profile is the one in stubs/signin.properties (linkedin.id,
 * linkedin.email, linkedin.first_name, linkedin.last_name, linkedin.picture_url), holding only the
 * fields asked for; fields the settings don't have stay null. Without the settings the call fails.
 */
public class LinkedInApiClient {

    private final LinkedInAccessToken accessToken;

    LinkedInApiClient(LinkedInAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /** LinkedIn's default profile: first and last name, headline and the site profile request. */
    public Person getProfileForCurrentUser() {
        return getProfileForCurrentUser(EnumSet.of(ProfileField.FIRST_NAME, ProfileField.LAST_NAME,
                ProfileField.HEADLINE, ProfileField.SITE_STANDARD_PROFILE_REQUEST));
    }

    public Person getProfileForCurrentUser(Set<ProfileField> profileFields) {
        SignInSettings settings = SignInSettings.load();
        if (settings == null || settings.get("linkedin.id") == null) {
            throw new LinkedInApiClientException("401: no member for access token " + accessToken.getToken());
        }
        String id = settings.get("linkedin.id");
        return new Person(
                profileFields.contains(ProfileField.ID) ? id : null,
                profileFields.contains(ProfileField.FIRST_NAME) ? settings.get("linkedin.first_name") : null,
                profileFields.contains(ProfileField.LAST_NAME) ? settings.get("linkedin.last_name") : null,
                profileFields.contains(ProfileField.EMAIL_ADDRESS) ? settings.get("linkedin.email") : null,
                profileFields.contains(ProfileField.PICTURE_URL) ? settings.get("linkedin.picture_url") : null,
                profileFields.contains(ProfileField.SITE_STANDARD_PROFILE_REQUEST)
                        ? new SiteStandardProfileRequest("https://www.linkedin.com/profile/view?id=" + id) : null);
    }
}
