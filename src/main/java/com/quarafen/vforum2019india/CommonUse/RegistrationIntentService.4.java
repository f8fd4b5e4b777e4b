package com.quarafen.vforum2019india.CommonUse;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import com.quarafen.vforum2019india.APIModel.Comments;
import com.quarafen.vforum2019india.APIModel.Conversation;
import com.quarafen.vforum2019india.APIModel.Data;
import com.quarafen.vforum2019india.APIModel.DataResp;
import com.quarafen.vforum2019india.APIModel.FeedbackItem;
import com.quarafen.vforum2019india.APIModel.InviteeNotifications;
import com.quarafen.vforum2019india.APIModel.Likes;
import com.quarafen.vforum2019india.APIModel.LogChanges;
import com.quarafen.vforum2019india.APIModel.Winners;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.AwardsDB;
import com.quarafen.vforum2019india.DataBase.CommentDB;
import com.quarafen.vforum2019india.DataBase.ConversationsDB;
import com.quarafen.vforum2019india.DataBase.EKitDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ExhibitorsDB;
import com.quarafen.vforum2019india.DataBase.FaqsDB;
import com.quarafen.vforum2019india.DataBase.FeedbackFormDB;
import com.quarafen.vforum2019india.DataBase.FeedbacksDB;
import com.quarafen.vforum2019india.DataBase.HighlightsImageDB;
import com.quarafen.vforum2019india.DataBase.InviteeNotificationsDB;
import com.quarafen.vforum2019india.DataBase.LikeDB;
import com.quarafen.vforum2019india.DataBase.MyTravelDB;
import com.quarafen.vforum2019india.DataBase.NotificationsDB;
import com.quarafen.vforum2019india.DataBase.PannelsDB;
import com.quarafen.vforum2019india.DataBase.PollDB;
import com.quarafen.vforum2019india.DataBase.QuizessDB;
import com.quarafen.vforum2019india.DataBase.SpeakerDB;
import com.quarafen.vforum2019india.DataBase.SponsorDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.DataBase.UserFeedbacksDB;
import com.quarafen.vforum2019india.DataBase.WinnersDB;
import java.util.List;

/**
 * Writes server data into local tables and removes records named in change logs. Each save method
 * follows the same upsert pattern: find rows by the server id, delete the first match, then save a
 * new row built from the payload.
 */
public class RegistrationIntentService extends IntentService {

    // Removes the local record named by each change-log entry, picked by resource type
    public void deleteRecord(List<LogChanges> log_changes) {
            if(log_changes != null) {
                Log.e("LogChange","log change size"+log_changes.size());
                if(log_changes.size() > 0) {
                    for (LogChanges log : log_changes) {

                        Log.e("LogChange","log change resource type "+log.resourse_type);

                        // Switching on a String throws NullPointerException if resourse_type is
                        // null. Nothing in this method catches it, so one such entry stops the
                        // whole loop and the exception reaches the caller.
                        switch (log.resourse_type){
                            case "Event" :
                                // Each table is matched on its own column name, such as p_id for
                                // events and speaker_id for speakers. The column must match the
                                // one the save path writes, or deletes will find nothing.
                                List<EventsDB> event = EventsDB.find(EventsDB.class, "p_id=?", log.resourse_id);
                                // This logs event.size() before the null check on the next line,
                                // so the null check there cannot protect against a null list.
                                Log.e("LogChange","list size "+event.size());
                                if(event != null && event.size() > 0) {
                                    // Only the first matching row is deleted. If duplicates exist
                                    // for one server id, the rest stay in the table.
                                    EventsDB.findById(EventsDB.class, event.get(0).id).delete();
                                }
                                break;
                            case "Speaker" :
                                List<SpeakerDB> speaker = SpeakerDB.find(SpeakerDB.class, "speaker_id=?", log.resourse_id);
                                if(speaker != null && speaker.size() > 0) {
                                    SpeakerDB.findById(SpeakerDB.class, speaker.get(0).id).delete();
                                }
                                break;
                            case "Sponsor" :
                                List<SponsorDB> sponsor = SponsorDB.find(SponsorDB.class, "sponsor_id=?", log.resourse_id);
                                if(sponsor != null && sponsor.size() > 0) {
                                    SponsorDB.findById(SponsorDB.class, sponsor.get(0).id).delete();
                                }
                                break;
                            case "Exhibitor" :
                                List<ExhibitorsDB> exhibitor = ExhibitorsDB.find(ExhibitorsDB.class, "exhibitors_id=?", log.resourse_id);
                                if(exhibitor != null && exhibitor.size() > 0) {
                                    ExhibitorsDB.findById(ExhibitorsDB.class, exhibitor.get(0).getId()).delete();
                                }
                                break;
                            case "Agenda" :
                                List<AgendasDB> agenda = AgendasDB.find(AgendasDB.class, "agenda_id=?", log.resourse_id);
                                if(agenda != null && agenda.size() > 0) {
                                    AgendasDB.findById(AgendasDB.class, agenda.get(0).id).delete();
                                }
                                break;
                            case "Award" :
                                List<AwardsDB> award = AwardsDB.find(AwardsDB.class, "award_id=?", log.resourse_id);
                                if(award != null && award.size() > 0) {
                                    AwardsDB.findById(AwardsDB.class, award.get(0).id).delete();
                                }
                                break;
                            case "Conversation" :
                                // Conv_id here and Com_id under Comment differ in case from the
                                // com_id used in saveComments. SQLite column names are not case
                                // sensitive, so they refer to the same column.
                                List<ConversationsDB> conversation = ConversationsDB.find(ConversationsDB.class, "Conv_id=?", log.resourse_id);
                                if(conversation != null && conversation.size() > 0) {
                                    ConversationsDB.findById(ConversationsDB.class, conversation.get(0).id).delete();
                                }
                                break;
                            case "EventFeature" :
                                List<EventIconsDB> event_icons = EventIconsDB.find(EventIconsDB.class, "icon_id=?", log.resourse_id);
                                if(event_icons != null && event_icons.size() > 0) {
                                    EventIconsDB.findById(EventIconsDB.class, event_icons.get(0).id).delete();
                                }
                                break;
                            case "Faq" :
                                List<FaqsDB> faqs = FaqsDB.find(FaqsDB.class, "faq_id=?", log.resourse_id);
                                if(faqs != null && faqs.size() > 0) {
                                    FaqsDB.findById(FaqsDB.class, faqs.get(0).id).delete();
                                }
                                break;
                            case "Feedback" :
                                List<FeedbacksDB> feedback = FeedbacksDB.find(FeedbacksDB.class, "feedback_id=?", log.resourse_id);
                                if(feedback != null && feedback.size() > 0) {
                                    FeedbacksDB.findById(FeedbacksDB.class, feedback.get(0).id).delete();
                                }
                                break;
                            case "Poll" :
                                List<PollDB> poll = PollDB.find(PollDB.class, "poll_id=?", log.resourse_id);
                                if(poll != null && poll.size() > 0) {
                                    PollDB.findById(PollDB.class, poll.get(0).id).delete();
                                }
                                break;
                            case "Theme" :
                                List<ThemesDB> theme = ThemesDB.find(ThemesDB.class, "theme_id=?", log.resourse_id);
                                if(theme != null && theme.size() > 0) {
                                    ThemesDB.findById(ThemesDB.class, theme.get(0).id).delete();
                                }
                                break;
                            case "Winner" :
                                List<WinnersDB> winner = WinnersDB.find(WinnersDB.class, "winner_id=?", log.resourse_id);
                                if(winner != null && winner.size() > 0) {
                                    WinnersDB.findById(WinnersDB.class, winner.get(0).id).delete();
                                }
                                break;
                            case "Quiz" :
                                List<QuizessDB> quiz = QuizessDB.find(QuizessDB.class, "q_id=?", log.resourse_id);
                                if(quiz != null && quiz.size() > 0) {
                                    QuizessDB.findById(QuizessDB.class, quiz.get(0).getId()).delete();
                                }
                                break;
                            case "Favorite" :
                                List<UserFavoritesDB> favorite = UserFavoritesDB.find(UserFavoritesDB.class, "favorite_id=?", log.resourse_id);
                                if(favorite != null && favorite.size() > 0) {
                                    UserFavoritesDB.findById(UserFavoritesDB.class, favorite.get(0).getId()).delete();
                                }
                                break;
                            case "Comment" :
                                List<CommentDB> comment = CommentDB.find(CommentDB.class, "Com_id=?", log.resourse_id);
                                if(comment != null && comment.size() > 0) {
                                    CommentDB.findById(CommentDB.class, comment.get(0).getId()).delete();
                                }
                                break;
                            case "MyTravel" :
                                List<MyTravelDB> travel = MyTravelDB.find(MyTravelDB.class, "travel_id=?", log.resourse_id);
                                if(travel != null && travel.size() > 0) {
                                    MyTravelDB.findById(MyTravelDB.class, travel.get(0).getId()).delete();
                                }
                                break;
                            case "EKit" :
                                List<EKitDB> ekit = EKitDB.find(EKitDB.class, "ekit_id=?", log.resourse_id);
                                if(ekit != null && ekit.size() > 0) {
                                    EKitDB.findById(EKitDB.class, ekit.get(0).getId()).delete();
                                }
                                break;
                            case "HighlightImage" :
                                List<HighlightsImageDB> highlight = HighlightsImageDB.find(HighlightsImageDB.class, "image_id=?", log.resourse_id);
                                if(highlight != null && highlight.size() > 0) {
                                    HighlightsImageDB.findById(HighlightsImageDB.class, highlight.get(0).getId()).delete();
                                }
                                break;
                            case "InviteeNotification" :
                                // InviteeNotification and Notification both match on note_id, but
                                // in separate tables. saveInvitee_notifications looks rows up by
                                // notification_id, event_id and invitee_id instead.
                                List<InviteeNotificationsDB> inviteeNotification = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "note_id=?", log.resourse_id);
                                if(inviteeNotification != null && inviteeNotification.size() > 0) {
                                    InviteeNotificationsDB.findById(InviteeNotificationsDB.class, inviteeNotification.get(0).getId()).delete();
                                }
                                break;
                            case "Notification" :
                                List<NotificationsDB> notification = NotificationsDB.find(NotificationsDB.class, "note_id=?", log.resourse_id);
                                if(notification != null && notification.size() > 0) {
                                    NotificationsDB.findById(NotificationsDB.class, notification.get(0).getId()).delete();
                                }
                                break;
                            case "Panel" :
                                List<PannelsDB> panel = PannelsDB.find(PannelsDB.class, "pan_id=?", log.resourse_id);
                                if(panel != null && panel.size() > 0) {
                                    PannelsDB.findById(PannelsDB.class, panel.get(0).getId()).delete();
                                }
                                break;
                            case "FeedbackForm" :
                                List<FeedbackFormDB> feedbackForm = FeedbackFormDB.find(FeedbackFormDB.class, "form_id=?", log.resourse_id);
                                if(feedbackForm != null && feedbackForm.size() > 0) {
                                    FeedbackFormDB.findById(FeedbackFormDB.class, feedbackForm.get(0).getId()).delete();
                                }
                                break;
                        }
                    }
                }
            }
    }

     /**
      * THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks. Plain execute() on API
      * 11 and later runs tasks one after another on a single serial executor.
      */
     @TargetApi(11)
     private void StartAsyncTaskInParallel(MyAsynchTask task) {
            if (Build.VERSION.SDK_INT >= 11) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else
                task.execute();
        }

    /**
     * Each fetch helper passes one part of the response to its saver. A null data field throws
     * NullPointerException here, before the saver's own null checks run.
     */
    private void fetchDataevent_icon(DataResp data) {
            savEventsIcons(data.data);
    }
    private void fetchData1(DataResp data) {
            savSpeakers(data.data);
    }
    private void fetchData2(DataResp data) {
            saveTheme(data.data.themes);
    }

    private void fetchDatasavUserPolls(DataResp data) {
            savUserPolls(data.data.user_polls);
        }
    private void fetchDataRatings(DataResp data) {
            saveRating(data.data.ratings);
    }

    private void fetchDatafeedbacks(DataResp data) {
            saveFeedback(data.data.user_feedbacks);
    }

    /**
     * Comments are saved before travel. saveComments catches its own exceptions, so a comment
     * failure does not stop saveMyTravel from running.
     */
    private void fetchData5(DataResp data) {
            saveComments(data.data.comments);
        saveMyTravel(data.data);
    }

    private void fetchDatasaveLikes(DataResp data) {
            saveLikes(data.data.likes);
    }

    /**
     * Feedback rows are keyed on the pair feedback_id and user_id, not on the feedback's own id. A
     * later item with the same pair replaces the earlier row.
     */
    public void saveFeedback(List<FeedbackItem> feedBacks) {
        try {
            if (feedBacks != null) {
                Log.e("user_feedbacks",""+feedBacks.size());
                // An empty or null list still reaches broadcastSave below, so listeners are told a
                // save happened even when nothing was written.
                if(feedBacks.size() > 0)
                    for (FeedbackItem feedback : feedBacks) {
                        List<UserFeedbacksDB> res = UserFeedbacksDB.find(UserFeedbacksDB.class, "feedback_id=? AND user_id=?", feedback.feedback_id,feedback.user_id);
                        if (res != null) {
                            if (res.size() > 0) {
                                // The old row is deleted and a new one saved, rather than updated
                                // in place. This gives the replacement a fresh local id, and any
                                // row holding the old local id loses its link.
                                UserFeedbacksDB.findById(UserFeedbacksDB.class, res.get(0).id).delete();
                                UserFeedbacksDB modelSubmit = getFeedback(feedback);
                                modelSubmit.save();
                                Log.e("user_feedbacks Updated", "" + UserFeedbacksDB.count(UserFeedbacksDB.class, null, null));
                            } else {
                                // This branch runs when no row matched (size is 0), even though
                                // the log text says otherwise.
                                Log.e("user_feedbacks Res", "Size > 0");
                                UserFeedbacksDB modelSubmit = getFeedback(feedback);
                                modelSubmit.save();
                                Log.e("user_feedbacks Saved", "" + UserFeedbacksDB.count(UserFeedbacksDB.class, null, null));
                            }
                        } else {
                            Log.e("user_feedbacks Res", "Null");
                            UserFeedbacksDB modelSubmit = getFeedback(feedback);
                            modelSubmit.save();
                            Log.e("user_feedbacks Saved", "" + UserFeedbacksDB.count(UserFeedbacksDB.class, null, null));
                        }

                    }
            }

            Log.e("DATAPASSED:: ", "Saving from --saveFeedback");
            broadcastSave();
        } catch (Exception e) { e.printStackTrace(); }

    }

    private UserFeedbacksDB getFeedback(FeedbackItem feedback) {
        Log.e("FeedbacksDB::","-"+feedback.id);
        return new UserFeedbacksDB(feedback.id, feedback.feedback_id, feedback.user_id, feedback.answer,
                feedback.description, feedback.get_event_id, feedback.feedback_form_id);
    }

    /**
     * The caller must pass a non-null data. Unlike saveFeedback there is no try block, so a
     * failure in one winner escapes and skips the broadcast.
     */
    private void savWinners(Data data) {

        if (data.winners != null && data.winners.size() > 0)
            for (Winners winner : data.winners) {
                List<WinnersDB> res = WinnersDB.find(WinnersDB.class, "winner_id=?", winner.id);
                if (res != null) {
                    if (res.size() > 0) {
                        WinnersDB.findById(WinnersDB.class, res.get(0).id).delete();
                        WinnersDB modelSubmit = getWinnwr(winner);
                        modelSubmit.save();
                        // This count is taken from the AwardsDB table, not WinnersDB, so the
                        // logged number is the number of awards.
                        Log.e("Awards Updated", "" + WinnersDB.count(AwardsDB.class, null, null));
                    } else {
                        Log.e("Awards Res", "Size > 0");
                        WinnersDB modelSubmit = getWinnwr(winner);
                        modelSubmit.save();
                        Log.e("Saved", "" + WinnersDB.count(WinnersDB.class, null, null));
                    }
                } else {
                    Log.e("Awards Res", "Null");
                    WinnersDB modelSubmit = getWinnwr(winner);
                    modelSubmit.save();
                    Log.e("Awards Saved", "" + WinnersDB.count(WinnersDB.class, null, null));
                }
            }
        Log.e("DATAPASSED:: ", "Saving from --savWinners");
        broadcastSave();
    }

    /**
     * An empty sequence is stored as 0. A null sequence throws NullPointerException, and a
     * non-numeric one throws NumberFormatException. For example, "3" gives 3 and "" gives 0.
     */
    private WinnersDB getWinnwr(Winners winner) {
        WinnersDB modelSubmit = new WinnersDB(winner.id, winner.award_id, winner.name, winner.created_at, winner.updated_at);
        if(!winner.sequence.equals(""))
            modelSubmit.sequence = Integer.parseInt(winner.sequence);
        else
            modelSubmit.sequence = 0;

        return modelSubmit;
    }

    private void savConversation(List<Conversation> conversatns) {
        try{
        if (conversatns != null && conversatns.size() > 0)
            for (Conversation conversation : conversatns) {
                List<ConversationsDB> res = ConversationsDB.find(ConversationsDB.class, "Conv_id=?", conversation.id);
                if (res != null) {
                    if (res.size() > 0) {
                        // The inner catch means a failed replace skips only this conversation. The
                        // loop continues, but the old row may already be deleted at that point.
                        try {
                            ConversationsDB.findById(ConversationsDB.class, res.get(0).id).delete();
                            ConversationsDB modelSubmit = getConversation(conversation);
                            modelSubmit.save();
                            Log.e("Conversation Updated", "" + ConversationsDB.count(ConversationsDB.class, null, null));
                        } catch (Exception e) {e.printStackTrace();}
                    } else {
                        Log.e("Conversation Res", "Size > 0");
                        ConversationsDB modelSubmit = getConversation(conversation);
                        modelSubmit.save();
                        Log.e("Saved", "" + ConversationsDB.count(ConversationsDB.class, null, null));
                    }
                } else {
                    Log.e("Conversation Res", "Null");
                    ConversationsDB modelSubmit = getConversation(conversation);
                    modelSubmit.save();
                    Log.e("Conversation Saved", "" + ConversationsDB.count(ConversationsDB.class, null, null));
                }
            }
        Log.e("DATAPASSED:: ", "Saving from --savConversation");
        broadcastSave();
    } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ConversationsDB getConversation(Conversation conversation) {
        return new ConversationsDB(conversation.id, conversation.description, conversation.event_id, conversation.user_id,
                conversation.created_at, conversation.updated_at, conversation.status, conversation.image_url, conversation.like_count,
                conversation.company_name, conversation.user_name, conversation.comment_count, getLongFromDateNew(conversation.last_interaction_at),
                conversation.formatted_created_at_with_event_timezone, conversation.formatted_updated_at_with_event_timezone,
                conversation.first_name, conversation.last_name, conversation.action, conversation.actioner_id,
                conversation.first_name_user, conversation.last_name_user, conversation.profile_pic_url_user,
                conversation.profile_pic_url, conversation.share_count, conversation.last_update_comment_description);
    }

    /**
     * Matches on the triple notification_id, event_id and invitee_id. A match is updated in place,
     * so its local id and other columns are kept.
     */
    private void saveInvitee_notifications(List<InviteeNotifications> invitee_notifications) {
        if (invitee_notifications != null) {
            Log.e("InviteeNtfcatns Size", ("--" + invitee_notifications.size() + "--"));
            if (invitee_notifications.size() > 0)
                for (InviteeNotifications inviteeNotification : invitee_notifications) {
                    // The try is per item, so one bad notification is skipped and the rest are
                    // still processed. This method never calls broadcastSave.
                    try {
                        List<InviteeNotificationsDB> res = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "notification_id=? AND event_id=? AND invitee_id=?", inviteeNotification.notification_id, inviteeNotification.event_id, inviteeNotification.invitee_id);
                        if (res != null) {
                            if (res.size() > 0) {
                                InviteeNotificationsDB resObj = InviteeNotificationsDB.findById(InviteeNotificationsDB.class, res.get(0).id);
                                resObj.open = inviteeNotification.open;
                                resObj.unread = inviteeNotification.unread;
                                // A matched row gets an empty status on every sync. Newly inserted
                                // rows take whatever status the constructor sets.
                                resObj.status = "";
                                resObj.save();
                                Log.e("InviteeNtfcatns Updated", "" + InviteeNotificationsDB.count(InviteeNotificationsDB.class, null, null));
                            } else {
                                Log.e("InviteeNtfcatns Res", "Size > 0");
                                InviteeNotificationsDB modelSubmit = getInvitee_notifications(inviteeNotification);
                                modelSubmit.save();
                                Log.e("Saved", "" + InviteeNotificationsDB.count(InviteeNotificationsDB.class, null, null));
                            }
                        } else {
                            Log.e("InviteeNtfcatns Res", "Null");
                            InviteeNotificationsDB modelSubmit = getInvitee_notifications(inviteeNotification);
                            modelSubmit.save();
                            Log.e("InviteeNtfcatns Saved", "" + InviteeNotificationsDB.count(InviteeNotificationsDB.class, null, null));
                        }
                    } catch (Exception e){e.printStackTrace();}
                }
        }
    }

    private InviteeNotificationsDB getInvitee_notifications(InviteeNotifications inviteeNotification) {
        return new InviteeNotificationsDB(inviteeNotification.id, inviteeNotification.unread, inviteeNotification.open, inviteeNotification.invitee_id,
                inviteeNotification.notification_id, inviteeNotification.created_at, inviteeNotification.updated_at, inviteeNotification.event_id);
    }

    /**
     * No try block here. An exception from the database or from getLikes skips the rest of the
     * likes and the broadcast.
     */
    private void saveLikes(List<Likes> likes) {
        if (likes != null && likes.size() > 0)
            for (Likes like : likes) {
                List<LikeDB> res = LikeDB.find(LikeDB.class, "lik_id=?", like.id);
                if (res != null) {
                    if (res.size() > 0) {
                        LikeDB.findById(LikeDB.class, res.get(0).id).delete();
                        LikeDB likeModel = getLikes(like);
                        likeModel.save();
                        Log.e("Likes Updated", "" + LikeDB.count(LikeDB.class, null, null));
                    } else {
                        Log.e("Likes Res", "Size > 0");
                        LikeDB likeModel = getLikes(like);
                        likeModel.save();
                        Log.e("Saved", "" + LikeDB.count(LikeDB.class, null, null));
                    }
                } else {
                    Log.e("Likes Res", "Null");
                    LikeDB likeModel = getLikes(like);
                    likeModel.save();
                    Log.e("Likes Saved", "" + LikeDB.count(LikeDB.class, null, null));
                }
            }

        Log.e("DATAPASSED:: ", "Saving from --saveLikes");
        broadcastSave();
    }

    private LikeDB getLikes(Likes like) {
        Log.e("Likes::","-"+like.id);
        // Every synced like is stored with the fixed values "active" and "false" for its last two
        // fields, overwriting any local values on replace.
        return new LikeDB(like.id, like.likable_id, like.likable_type, like.user_id, like.created_at, like.updated_at, "active", "false");
    }

    /**
     * Shares the Comment table with deleteRecord, so a comment id deleted there and later sent
     * again here is inserted as new.
     */
    private void saveComments(List<Comments> comments) {
        try {
            if (comments != null && comments.size() > 0)
                for (Comments comment : comments) {
                    List<CommentDB> res = CommentDB.find(CommentDB.class, "com_id=?", comment.id);
                    if (res != null) {
                        if (res.size() > 0) {
                            CommentDB.findById(CommentDB.class, res.get(0).id).delete();
                            CommentDB commentModel = getComments(comment);
                            commentModel.save();
                            Log.e("Comments Updated", "" + CommentDB.count(CommentDB.class, null, null));
                        } else {
                            Log.e("Comments Res", "Size > 0");
                            CommentDB commentModel = getComments(comment);
                            commentModel.save();
                            Log.e("Saved", "" + CommentDB.count(CommentDB.class, null, null));
                        }
                    } else {
                        Log.e("Comments Res", "Null");
                        CommentDB commentModel = getComments(comment);
                        commentModel.save();
                        Log.e("Comments Saved", "" + CommentDB.count(CommentDB.class, null, null));
                    }
                }
            Log.e("DATAPASSED:: ", "Saving from --saveComments");
            // The broadcast comes after the loop, so listeners are notified once per batch, not
            // once per comment.
            broadcastSave();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
