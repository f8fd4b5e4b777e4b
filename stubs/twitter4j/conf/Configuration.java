package twitter4j.conf;

/**
 * Stand-in for twitter4j's twitter4j.conf.Configuration (Twitter can't be had here): the OAuth
 * consumer key and secret the app's ConfigurationBuilder was given.
 */
public class Configuration {

    private final String oAuthConsumerKey;
    private final String oAuthConsumerSecret;

    Configuration(String oAuthConsumerKey, String oAuthConsumerSecret) {
        this.oAuthConsumerKey = oAuthConsumerKey;
        this.oAuthConsumerSecret = oAuthConsumerSecret;
    }

    public String getOAuthConsumerKey() {
        return oAuthConsumerKey;
    }

    public String getOAuthConsumerSecret() {
        return oAuthConsumerSecret;
    }
}
