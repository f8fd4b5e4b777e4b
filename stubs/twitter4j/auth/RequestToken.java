package twitter4j.auth;

/**
 * Stand-in for twitter4j's twitter4j.auth.RequestToken (Twitter can't be had here): an OAuth
 * request token issued by the Twitter stand-in, with the URL the user is sent to. As no Twitter
 * page can be shown, that URL is already Twitter's redirect back to the app's callback URL
 * (see twitter4j.Twitter#getOAuthRequestToken).
 */
public class RequestToken {

    private final String token;
    private final String authenticationURL;

    public RequestToken(String token, String authenticationURL) {
        this.token = token;
        this.authenticationURL = authenticationURL;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returned as given; twitter4j builds it from the token.
     */
    public String getAuthenticationURL() {
        return authenticationURL;
    }
}
