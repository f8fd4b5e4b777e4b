package com.quarafen.vforum2019india.APIModel;

/**
 * A post for the activity feed. image is a local file path: posts with an image are sent as
 * multipart to /conversations.json instead of in the JSON batch.
 */
public class ConversationRequest {

    public String description;
    public String event_id;
    public String user_id;
    public String image;

    /**
     * The image is not set here. Assign it afterwards for a post with a picture; left null, the
     * post goes in the JSON batch.
     */
    public ConversationRequest(String description, String event_id, String user_id) {
        this.description = description;
        this.event_id = event_id;
        this.user_id = user_id;
    }
}
