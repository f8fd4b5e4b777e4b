package twitter4j;

import java.util.UUID;

import standin.SignInSettings;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;

/**
 * Stand-in for twitter4j's twitter4j.Twitter (Twitter can't be had here). The OAuth sign-in runs
 * as with Twitter, but the outcome comes from stubs/signin.properties (twitter.result =
 * success|cancel|error) and the account from twitter.id, twitter.name and twitter.screen_name.
 * A request token's authentication URL is the redirect Twitter would send back to the callback
 * URL: with oauth_token and oauth_verifier on success, with denied on cancel; on error (or without
 * a settings file) no request token is given. The access token is only given for the request
 * token's own verifier.
 */
public class Twitter {

    private final Configuration configuration;

    private RequestToken pendingRequestToken;
    private String pendingVerifier;
    private AccessToken accessToken;

    Twitter(Configuration configuration) {
        this.configuration = configuration;
    }

    public synchronized RequestToken getOAuthRequestToken(String callbackURL) throws TwitterException {
        if (configuration == null || configuration.getOAuthConsumerKey() == null
                || configuration.getOAuthConsumerSecret() == null) {
            throw new IllegalStateException("OAuth consumer key/secret combination not supplied");
        }
        if (callbackURL == null) {
            throw new TwitterException("Twitter sign-in failed: no callback URL");
        }
        SignInSettings settings = SignInSettings.load();
        if (settings == null) {
            throw new TwitterException("Twitter sign-in failed: no sign-in settings (" + SignInSettings.FILE + ")");
        }
        String result = settings.result("twitter");
        if (SignInSettings.ERROR.equals(result)) {
            throw new TwitterException("Twitter sign-in failed");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        String separator = callbackURL.indexOf('?') < 0 ? "?" : "&";
        String url;
        if (SignInSettings.SUCCESS.equals(result)) {
            pendingVerifier = UUID.randomUUID().toString().replace("-", "");
            url = callbackURL + separator + "oauth_token=" + token + "&oauth_verifier=" + pendingVerifier;
        } else {
            pendingVerifier = null;
            url = callbackURL + separator + "denied=" + token;
        }
        pendingRequestToken = new RequestToken(token, url);
        accessToken = null;
        return pendingRequestToken;
    }

    public synchronized AccessToken getOAuthAccessToken(RequestToken requestToken, String oauthVerifier) throws TwitterException {
        if (requestToken == null || pendingRequestToken == null
                || !pendingRequestToken.getToken().equals(requestToken.getToken())) {
            throw new TwitterException("401: Invalid request token");
        }
        if (oauthVerifier == null || !oauthVerifier.equals(pendingVerifier)) {
            throw new TwitterException("401: Invalid oauth_verifier parameter");
        }
        pendingRequestToken = null;
        pendingVerifier = null;
        long userId = signedInUser().getId();
        accessToken = new AccessToken(userId + "-" + UUID.randomUUID().toString().replace("-", ""),
                UUID.randomUUID().toString().replace("-", ""), userId);
        return accessToken;
    }

    /**
     * Only the signed-in account is known here, so any other id gives a 404 TwitterException;
     * twitter4j looks up any user.
     */
    public synchronized User showUser(long userId) throws TwitterException {
        if (accessToken == null) {
            throw new IllegalStateException("Authentication credentials are missing");
        }
        User user = signedInUser();
        if (user.getId() != userId) {
            throw new TwitterException("404: User not found");
        }
        return user;
    }

    public synchronized String getScreenName() throws TwitterException, IllegalStateException {
        if (accessToken == null) {
            throw new IllegalStateException("Authentication credentials are missing");
        }
        return signedInUser().getScreenName();
    }

    /** The account in the sign-in settings. */
    private User signedInUser() throws TwitterException {
        SignInSettings settings = SignInSettings.load();
        if (settings == null || settings.get("twitter.id") == null) {
            throw new TwitterException("Twitter sign-in failed: no account in the sign-in settings");
        }
        long id;
        try {
            id = Long.parseLong(settings.get("twitter.id"));
        } catch (NumberFormatException e) {
            throw new TwitterException("Twitter sign-in failed: twitter.id is not a number");
        }
        return new User(id, settings.get("twitter.name"), settings.get("twitter.screen_name"));
    }
}
