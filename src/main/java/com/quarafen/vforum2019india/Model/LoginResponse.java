/*
 * Result of a login, held in public fields with no behaviour. Besides status, message and user
 * details, it carries secret_key, authentication_token and key as strings, and new_user is also a
 * String rather than a boolean. The remaining fields are lists of per-user data: events, event
 * ids, favorites, notifications, feedback, travels, likes, ratings, quizzes, polls and analytics.
 * my_profile and my_network_invitee share the MyprofileModel type, so the field decides whether an
 * entry is the user's own profile or a network contact.
 */
package com.quarafen.vforum2019india.Model;

import com.quarafen.vforum2019india.APIModel.AnalyticsNew;
import com.quarafen.vforum2019india.APIModel.Event;
import com.quarafen.vforum2019india.APIModel.FavoriteResp;
import com.quarafen.vforum2019india.APIModel.FeedbackFormUpdate;
import com.quarafen.vforum2019india.APIModel.FeedbackItem;
import com.quarafen.vforum2019india.APIModel.InviteeNotifications;
import com.quarafen.vforum2019india.APIModel.Likes;
import com.quarafen.vforum2019india.APIModel.Notifications;
import com.quarafen.vforum2019india.APIModel.Quizess;
import com.quarafen.vforum2019india.APIModel.Rating;
import com.quarafen.vforum2019india.APIModel.UserPolls;
import com.quarafen.vforum2019india.APIModel.UserQuiz;
import com.quarafen.vforum2019india.BCCMEvent.Model.MyprofileModel;

import java.util.List;

public class LoginResponse {
    public List<Event> all_events_data;
    public String secret_key;
    public String authentication_token;
    public String message;
    public String user_id;
    public String status;
    public String user_name;
    public String key;
    public String new_user;
    public List<FavoriteResp> favorites;
    public List<InviteeNotifications> invitee_notifications;
    public List<String> event_ids;
    public List<MyprofileModel> my_profile;
    public List<FeedbackFormUpdate> all_feedback_forms_last_updated_at;
    public List<FeedbackItem> user_feedbacks;
    public List<MyTravel> my_travels;
    public List<Likes> likes;
    public List<Rating> ratings;
    public List<UserQuiz> user_quizzes;
    public List<MyprofileModel> my_network_invitee;
    public List<Notifications> notifications;
    public List<UserPolls> user_polls;
    public List<Quizess> quizzes;
    public List<AnalyticsNew> analytics;
}
