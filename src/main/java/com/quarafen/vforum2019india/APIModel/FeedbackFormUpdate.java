package com.quarafen.vforum2019india.APIModel;

/**
 * When an invitee last submitted a feedback form (last_updated is an ISO time).
 */
public class FeedbackFormUpdate {

    public String feedback_form_id;
    public String invitee_id;
    /**
     * ISO text with the same offset sorts in time order, but mixed offsets do not.
     */
    public String last_updated;
}
