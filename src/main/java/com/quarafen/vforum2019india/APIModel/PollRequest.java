/*
 * Outgoing poll answer, built by its constructor and queued in DataReq.UserPoll.
 */
package com.quarafen.vforum2019india.APIModel;

/**
 * An answer to a poll.
 */
public class PollRequest {

    public String user_id;
    public String poll_id;
    public String answer;

    public PollRequest(String user_id, String poll_id, String answer) {
        this.user_id = user_id;
        this.poll_id = poll_id;
        this.answer = answer;
    }
}
