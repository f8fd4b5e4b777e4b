package com.quarafen.vforum2019india.APIModel;

import java.util.List;

/**
 * The locally queued changes, one list per kind; a kind with nothing queued stays null and is
 * left out of the JSON.
 */
public class DataReq {

    /**
     * Field names, capitals included, are the JSON keys, so renaming a field changes the key sent.
     */
    public List<NotificationReq> InviteeNotification;
    public List<LikeRequest> Like;
    public List<Favorites> Favorite;
    public List<Analytics> Analytic;
    /**
     * The Invitee key carries RSVP answers (RSVPRequest), not profile data.
     */
    public List<RSVPRequest> Invitee;
    public List<UserQuizReq> UserQuiz;
    public List<UserReq> MyProfile;
    public List<QnaRequest> Qna;
    public List<CommentRequest> Comment;
    public List<PollRequest> UserPoll;
    public List<RateRequest> Rating;
    public List<UserFeedbackRequest> UserFeedback;
    public List<ConversationRequest> Conversation;
}
