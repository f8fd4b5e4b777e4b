package twitter4j;

import twitter4j.conf.Configuration;

/**
 * Stand-in for twitter4j's twitter4j.TwitterFactory (Twitter can't be had here): hands out a
 * Twitter stand-in for the given configuration.
 */
public class TwitterFactory {

    private final Configuration configuration;

    public TwitterFactory(Configuration configuration) {
        this.configuration = configuration;
    }

    public Twitter getInstance() {
        return new Twitter(configuration);
    }
}
