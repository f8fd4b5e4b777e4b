/*
 * Holds the contents of a sync answer under DataResp.data. Each list carries records of one kind,
 * and a list can be absent from an answer, so readers must handle null for any of them. Records
 * removed on the server come only through log_changes, not as entries in the other lists.
 */
package com.quarafen.vforum2019india.APIModel;

import com.quarafen.vforum2019india.BCCMEvent.Model.Ekits;
import com.quarafen.vforum2019india.BCCMEvent.Model.EmergencyExit;
import com.quarafen.vforum2019india.BCCMEvent.Model.MyprofileModel;
import com.quarafen.vforum2019india.Model.MobileApplication;
import com.quarafen.vforum2019india.Model.MyTravel;
import java.util.List;

/**
 * The "data" object of a sync answer: one list per kind of record that changed, plus log_changes
 * naming records deleted on the server.
 */
public class Data {

    public List<Event> events;
    public List<MobileApplication> mobile_applications;
    /**
     * Each entry names a type and id to remove locally rather than a record to store.
     */
    public List<LogChanges> log_changes;
    public List<Theme> themes;
    public List<EventIcon> event_features;
    public List<Speakers> speakers;
    public List<Sponsor> sponsors;
    public List<Exhibitors> exhibitors;
    public List<Agenda> agenda;
    public List<Awards> awards;
    public List<Winners> winners;
    public List<Contact> contacts;
    public List<Faq> faqs;
    public List<Feedback> feedbacks;
    public List<FeedbackForm> feedback_forms;
    /**
     * This list holds FeedbackFormUpdate rows, one per form and invitee, telling when that form
     * was last submitted.
     */
    public List<FeedbackFormUpdate> all_feedback_forms_last_updated_at;
    /**
     * user_feedbacks holds FeedbackItem answers, while the questions themselves come in feedbacks.
     */
    public List<FeedbackItem> user_feedbacks;
    public List<Highlights_Images> highlight_images;
    public List<Leader> leaderboard;
    public List<ManageInvitee> manage_invitee_fields;
    public List<MeridianMap> maps;
    public List<MyTravel> my_travels;
    public List<Notifications> notifications;
    public List<InviteeNotifications> invitee_notifications;
    public List<Pannel> panels;
    public List<Polls> polls;
    public List<UserPolls> user_polls;
    public List<QnA> qnas;
    public List<QnaSettings> qna_settings;
    public List<Quizess> quizzes;
    public List<UserQuiz> user_quizzes;
    public List<RegSettings> registration_settings;
    public List<Rating> ratings;
    public List<Likes> likes;
    public List<Comments> comments;
    public List<Conversation> conversations;
    public List<FavoriteResp> favorites;
    public List<AnalyticsNew> analytics;
    public List<Ekits> e_kits;
    public List<EmergencyExit> emergency_exits;
    /**
     * Three lists share MyprofileModel: invitees, my_profiles and my_network_invitee, so only the
     * key tells which set a profile belongs to.
     */
    public List<MyprofileModel> invitees;
    public List<MyprofileModel> my_profiles;
    public List<MyprofileModel> my_network_invitee;
    /**
     * Ten keys each hold CustomPage records, one list per page slot from 1 to 10.
     */
    public List<CustomPage> custom_page1s;
    public List<CustomPage> custom_page2s;
    public List<CustomPage> custom_page3s;
    public List<CustomPage> custom_page4s;
    public List<CustomPage> custom_page5s;
    public List<CustomPage> custom_page6s;
    public List<CustomPage> custom_page7s;
    public List<CustomPage> custom_page8s;
    public List<CustomPage> custom_page9s;
    public List<CustomPage> custom_page10s;
}
