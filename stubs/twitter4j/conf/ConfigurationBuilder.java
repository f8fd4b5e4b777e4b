package twitter4j.conf;

/**
 * Stand-in for twitter4j's twitter4j.conf.ConfigurationBuilder (Twitter can't be had here):
 * collects the OAuth consumer key and secret into a Configuration.
 */
public class ConfigurationBuilder {

    private String oAuthConsumerKey;
    private String oAuthConsumerSecret;

    public ConfigurationBuilder setOAuthConsumerKey(String oAuthConsumerKey) {
        this.oAuthConsumerKey = oAuthConsumerKey;
        return this;
    }

    public ConfigurationBuilder setOAuthConsumerSecret(String oAuthConsumerSecret) {
        this.oAuthConsumerSecret = oAuthConsumerSecret;
        return this;
    }

    /**
     * Reusable here; twitter4j throws after the first build.
     */
    public Configuration build() {
        return new Configuration(oAuthConsumerKey, oAuthConsumerSecret);
    }
}
