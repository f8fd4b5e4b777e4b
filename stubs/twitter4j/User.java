package twitter4j;

/**
 * Stand-in for twitter4j's twitter4j.User (Twitter can't be had here): the Twitter account that
 * stubs/signin.properties describes (twitter.id, twitter.name, twitter.screen_name).
 */
public class User {

    private final long id;
    private final String name;
    private final String screenName;

    public User(long id, String name, String screenName) {
        this.id = id;
        this.name = name;
        this.screenName = screenName;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getScreenName() {
        return screenName;
    }
}
