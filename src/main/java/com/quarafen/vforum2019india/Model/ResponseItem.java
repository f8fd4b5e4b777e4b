/*
 * Lists of user data held in public fields with no behaviour. It shares many list fields with
 * LoginResponse, such as favorites, feedback, likes, ratings, user quizzes and polls, profiles and
 * analytics, but adds conversations and comments. It has no events, travels, quizzes or
 * notifications lists. my_profile and my_network_invitee both hold MyprofileModel entries and
 * differ only by field.
 */
package com.quarafen.vforum2019india.Model;

import com.quarafen.vforum2019india.APIModel.AnalyticsNew;
import com.quarafen.vforum2019india.APIModel.Comments;
import com.quarafen.vforum2019india.APIModel.Conversation;
import com.quarafen.vforum2019india.APIModel.FavoriteResp;
import com.quarafen.vforum2019india.APIModel.FeedbackFormUpdate;
import com.quarafen.vforum2019india.APIModel.FeedbackItem;
import com.quarafen.vforum2019india.APIModel.InviteeNotifications;
import com.quarafen.vforum2019india.APIModel.Likes;
import com.quarafen.vforum2019india.APIModel.Rating;
import com.quarafen.vforum2019india.APIModel.UserPolls;
import com.quarafen.vforum2019india.APIModel.UserQuiz;
import com.quarafen.vforum2019india.BCCMEvent.Model.MyprofileModel;

import java.util.List;

public class ResponseItem {
    public List<Conversation> conversations;
    public List<Comments> comments;
    public List<InviteeNotifications> invitee_notifications;
    public List<FavoriteResp> favorites;
    public List<FeedbackItem> user_feedbacks;
    public List<FeedbackFormUpdate> all_feedback_forms_last_updated_at;
    public List<Likes> likes;
    public List<Rating> ratings;
    public List<UserQuiz> user_quizzes;
    public List<UserPolls> user_polls;
    public List<MyprofileModel> my_profile;
    public List<MyprofileModel> my_network_invitee;
    public List<AnalyticsNew> analytics;

}
