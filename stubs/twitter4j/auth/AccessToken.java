package twitter4j.auth;

/**
 * Stand-in for twitter4j's twitter4j.auth.AccessToken (Twitter can't be had here): the OAuth
 * access token the Twitter stand-in gives for a verified request token, for the signed-in user.
 */
public class AccessToken {

    private final String token;
    private final String tokenSecret;
    private final long userId;

    public AccessToken(String token, String tokenSecret, long userId) {
        this.token = token;
        this.tokenSecret = tokenSecret;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public long getUserId() {
        return userId;
    }
}
