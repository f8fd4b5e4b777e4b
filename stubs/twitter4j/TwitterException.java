package twitter4j;

/**
 * Stand-in for twitter4j's twitter4j.TwitterException (Twitter can't be had here): a failed call
 * of the Twitter stand-in, with its reason as the message.
 */
public class TwitterException extends Exception {

    public TwitterException(String message) {
        super(message);
    }
}
