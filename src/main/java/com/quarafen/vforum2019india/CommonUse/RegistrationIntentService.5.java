package com.quarafen.vforum2019india.CommonUse;

import android.app.IntentService;
import android.util.Log;

import com.quarafen.vforum2019india.APIModel.Comments;
import com.quarafen.vforum2019india.APIModel.Data;
import com.quarafen.vforum2019india.APIModel.Feedback;
import com.quarafen.vforum2019india.APIModel.FeedbackForm;
import com.quarafen.vforum2019india.APIModel.ManageInvitee;
import com.quarafen.vforum2019india.APIModel.Notifications;
import com.quarafen.vforum2019india.APIModel.Pannel;
import com.quarafen.vforum2019india.APIModel.QnA;
import com.quarafen.vforum2019india.APIModel.QnaSettings;
import com.quarafen.vforum2019india.BCCMEvent.Model.MyprofileModel;
import com.quarafen.vforum2019india.DataBase.CommentDB;
import com.quarafen.vforum2019india.DataBase.FavoriteInviteeDB;
import com.quarafen.vforum2019india.DataBase.FeedbackFormDB;
import com.quarafen.vforum2019india.DataBase.FeedbacksDB;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.DataBase.NotificationsDB;
import com.quarafen.vforum2019india.DataBase.PannelsDB;
import com.quarafen.vforum2019india.DataBase.QNAsDB;
import com.quarafen.vforum2019india.DataBase.QnaSettingsDB;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Each save method below copies one list from the server Data into its local table, matching rows
 * by server id, and then calls broadcastSave. The sessionManager field is read only by
 * savQnASettings, so it has to be set before that method runs.
 */
public class RegistrationIntentService extends IntentService {
    SessionManager sessionManager;

    /**
     * Maps a server comment to a CommentDB row. comment_count is only logged and is not stored in
     * the row.
     */
    private CommentDB getComments(Comments comments) {
        Log.e("CommentDB::", "-" + comments.id + "-" + comments.comment_count);
        return new CommentDB(
                comments.id,
                comments.commentable_id,
                comments.commentable_type,
                comments.user_id,
                comments.description,
                comments.created_at,
                comments.updated_at,
                comments.user_name,
                comments.formatted_created_at_with_event_timezone,
                comments.formatted_updated_at_with_event_timezone,
                comments.first_name,
                comments.last_name
        );
    }

    /**
     * Manage invitees are updated in place rather than deleted and re-inserted, so the local row
     * id stays the same across syncs. A null or empty list does nothing, and unlike the other save
     * methods this one sends no broadcast.
     */
    private void saveManageInvitees(Data data) {
        if (data.manage_invitee_fields != null) {
            Log.e("Manage invitees", "" + data.manage_invitee_fields.size());
            if (data.manage_invitee_fields.size() > 0) {
                for (ManageInvitee manageInvitee : data.manage_invitee_fields) {
                    // Rows are matched on manage_id, the server id. Only the first match is
                    // updated, so any duplicate rows with the same manage_id are left as they are.
                    List<ManageInviteeDB> ManageInviteeRes = ManageInviteeDB.find(ManageInviteeDB.class, "manage_id=?", manageInvitee.id);
                    if (ManageInviteeRes != null) {
                        if (ManageInviteeRes.size() > 0) {
                            // The row is loaded again by its local id before it is changed, so the
                            // save writes to that existing row and does not insert a new one.
                            ManageInviteeDB manageInviteeDB = ManageInviteeDB.findById(ManageInviteeDB.class, ManageInviteeRes.get(0).getId());
                            manageInviteeDB.manageId = manageInvitee.id;
                            manageInviteeDB.eventId = manageInvitee.event_id;
                            manageInviteeDB.email = manageInvitee.email;
                            manageInviteeDB.company_name = manageInvitee.company_name;
                            manageInviteeDB.designation = manageInvitee.designation;
                            manageInviteeDB.updated_at = manageInvitee.updated_at;
                            manageInviteeDB.created_at = manageInvitee.created_at;
                            manageInviteeDB.first_name = manageInvitee.first_name;
                            manageInviteeDB.last_name = manageInvitee.last_name;
                            manageInviteeDB.save();
                            Log.e("Manage invitees Updated", "" + ManageInviteeDB.count(ManageInviteeDB.class, null, null));
                        } else {
                            Log.e("Manage invitees Res", "Size > 0");
                            getManageInvitees(manageInvitee).save();
                            Log.e("Manage invitees Saved", "" + ManageInviteeDB.count(ManageInviteeDB.class, null, null));
                        }
                    } else {
                        Log.e("Manage invitees Res", "Null");
                        getManageInvitees(manageInvitee).save();
                        Log.e("Manage invitees Saved", "" + ManageInviteeDB.count(ManageInviteeDB.class, null, null));
                    }
                }
            }
        }
    }

    /**
     * Builds a new, unsaved ManageInviteeDB row from the server object. The caller decides when to
     * save it.
     */
    private ManageInviteeDB getManageInvitees(ManageInvitee manageInvitee) {
        Log.e("CommentDB::", "-" + manageInvitee.id + "-" + manageInvitee.email + "-" + manageInvitee.event_id);
        return new ManageInviteeDB(
                manageInvitee.id,
                manageInvitee.event_id,
                manageInvitee.email,
                manageInvitee.company_name,
                manageInvitee.designation,
                manageInvitee.updated_at,
                manageInvitee.created_at,
                manageInvitee.first_name,
                manageInvitee.last_name
        );
    }

    /**
     * For feedback, an existing row is deleted and a fresh one is inserted, so the local id
     * changes on every sync. The broadcast at the end is sent even when the list is null or empty.
     */
    public void savFeedback(Data data) {
        if (data.feedbacks != null) {
            Log.e("feedbacks", "" + data.feedbacks.size());
            if (data.feedbacks.size() > 0) {
                for (Feedback feedback : data.feedbacks) {
                    List<FeedbacksDB> FeedBackRes = FeedbacksDB.find(FeedbacksDB.class, "feedback_id=?", feedback.id);

                    if (FeedBackRes != null) {
                        // A failure while replacing one item is logged and the loop moves on to
                        // the next item, so one bad record does not stop the rest from saving.
                        try {
                            if (FeedBackRes.size() > 0) {
                                Log.e("feedbacks Res::", "" + FeedBackRes.size());
                                // The delete has to happen before the insert; otherwise the table
                                // would hold two rows with the same feedback_id.
                                FeedbacksDB.findById(FeedbacksDB.class, FeedBackRes.get(0).id).delete();
                                getFeedbackDB(feedback).save();
                            } else {
                                Log.e("feedbacks Res", "Size 0");
                                getFeedbackDB(feedback).save();
                                Log.e("feedbacks Saved", "" + FeedbacksDB.count(FeedbacksDB.class, null, null));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("ERROR--", "" + e);
                        }
                    } else {
                        Log.e("FAQ Res", "Null");
                        getFeedbackDB(feedback).save();
                        Log.e("Saved", "" + FeedbacksDB.count(FeedbacksDB.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --savFeedback");
        broadcastSave();
    }

    /**
     * Builds an unsaved FeedbacksDB row. created_at is stored twice, once as text and once as the
     * long value returned by getLongFromDate. The two empty strings fill constructor slots that
     * the server object has no value for.
     */
    private FeedbacksDB getFeedbackDB(Feedback feedback) {
        Log.e("feedbacks DB::", "-" + feedback.event_id);
        FeedbacksDB feedbacksDB = new FeedbacksDB(
                feedback.event_id,
                feedback.id,
                feedback.question,
                feedback.option1,
                feedback.option2,
                feedback.option3,
                feedback.option4,
                feedback.option5,
                feedback.option6,
                feedback.option7,
                feedback.option8,
                feedback.option9,
                feedback.option10,
                feedback.option_type,
                feedback.description,
                feedback.created_at,
                feedback.updated_at,
                feedback.poll_start_date_time,
                feedback.poll_end_date_time,
                "",
                "",
                getLongFromDate(feedback.created_at),
                feedback.feedback_form_id,
                feedback.mandat_response,
                feedback.mandat_question
        );
        // An empty sequence is stored as 0, so the field always has a number. For example, ""
        // gives 0 and "4" gives 4.
        if (feedback.sequence.isEmpty())
            feedbacksDB.sequence = 0;
        else
            feedbacksDB.sequence = Integer.parseInt(feedback.sequence);
        return feedbacksDB;
    }

    /**
     * Feedback forms follow the same rule as feedback: a row with a matching form_id is deleted
     * and then re-inserted. The broadcast is sent even when the list is null or empty.
     */
    public void saveFeedbackForms(Data data) {
        Log.e("feedforms size", "" + (data.feedback_forms != null ? data.feedback_forms.size() : 0));
        if (data.feedback_forms != null) {
            Log.e("feedbackforms", "" + data.feedback_forms.size());
            if (data.feedback_forms.size() > 0) {
                for (FeedbackForm feedbackform : data.feedback_forms) {
                    List<FeedbackFormDB> FeedBackFormRes = FeedbackFormDB.find(FeedbackFormDB.class, "form_id=?", feedbackform.id);
                    if (FeedBackFormRes != null) {
                        try {
                            if (FeedBackFormRes.size() > 0) {
                                Log.e("feedbackforms Res::", "" + FeedBackFormRes.size());
                                // The old form row is deleted before the new one is saved, which
                                // keeps form_id unique in the table.
                                FeedbackFormDB.findById(FeedbackFormDB.class, FeedBackFormRes.get(0).getId()).delete();
                                getFeedbackFormDB(feedbackform).save();
                            } else {
                                Log.e("feedbackform Res", "Size 0");
                                getFeedbackFormDB(feedbackform).save();
                                Log.e("feedbackform Saved", "" + FeedbackFormDB.count(FeedbackFormDB.class, null, null));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("ERROR--", "" + e);
                        }
                    } else {
                        Log.e("FAQ Res", "Null");
                        getFeedbackFormDB(feedbackform).save();
                        Log.e("Saved", "" + FeedbackFormDB.count(FeedbackFormDB.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveFeedbackForms");
        broadcastSave();
    }

    /**
     * Builds an unsaved FeedbackFormDB row. Here sequence is passed through exactly as the server
     * sent it, with no conversion to a number.
     */
    private FeedbackFormDB getFeedbackFormDB(FeedbackForm feedbackform) {
        Log.e("feedbacksform DB::", "-" + feedbackform.event_id);
        FeedbackFormDB feedbackFormDB = new FeedbackFormDB(
                feedbackform.id,
                feedbackform.sequence,
                feedbackform.title,
                feedbackform.event_id,
                feedbackform.created_at,
                feedbackform.updated_at,
                feedbackform.status,
                feedbackform.submission_msg
        );
        // This log line queries every form row each time a form is built, so it costs one
        // full-table read per form.
        Log.e("FeedBack", "" + FeedbackFormDB.find(FeedbackFormDB.class, null, null).size());
        return feedbackFormDB;
    }

    /**
     * Panels are replaced by deleting and re-inserting the row, matched on pan_id. The broadcast
     * is sent even when there is nothing to save.
     */
    private void savPannel(Data data) {
        if (data.panels != null) {
            if (data.panels.size() > 0) {
                for (Pannel Pannel : data.panels) {
                    List<PannelsDB> patidsres = PannelsDB.find(PannelsDB.class, "pan_id=?", Pannel.id);

                    if (patidsres != null) {
                        if (patidsres.size() > 0) {
                            PannelsDB.findById(PannelsDB.class, patidsres.get(0).id).delete();
                            getpannels(Pannel).save();
                            Log.e("Pannel Updated", "" + PannelsDB.count(PannelsDB.class, null, null));
                        } else {
                            Log.e("Pannel Res", "Size > 0");
                            getpannels(Pannel).save();
                            Log.e("Saved", "" + PannelsDB.count(PannelsDB.class, null, null));
                        }
                    } else {
                        Log.e("Pannel Res", "Null");
                        getpannels(Pannel).save();
                        Log.e("Pannel Saved", "" + PannelsDB.count(PannelsDB.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --savPannel");
        broadcastSave();
    }

    /**
     * QnA items are matched on qna_id and replaced by deleting and re-inserting the row. Items
     * that are not found are inserted as new rows.
     */
    private void savQnA(Data data) {
        Log.e("DataQNA", "QNA data" + data.qnas);
        if (data.qnas != null) {
            Log.e("DataQNA", "QNA data not null" + data.qnas.toString());
            Log.e("DataQNA", "QNA data size" + data.qnas.size());
            if (data.qnas.size() > 0) {
                List<QnA> QnAlist = data.qnas;
                Log.e("DataQNA", "QNA data list size" + QnAlist.size());
                for (QnA qna : QnAlist) {
                    List<QNAsDB> QnARes = QNAsDB.find(QNAsDB.class, "qna_id=?", qna.id);
                    Log.e("DataQNA", "QNA data list 1 size" + QnARes.size());
                    if (QnARes != null) {
                        if (QnARes.size() > 0) {

                            QNAsDB notificationid = QNAsDB.findById(QNAsDB.class, QnARes.get(0).id);
                            if (!notificationid.equals("")) {
                                notificationid.delete();
                                getqna(qna).save();
                            }
                            Log.e("DataQNA Updated", "" + QNAsDB.count(QNAsDB.class, null, null));
                        } else {
                            Log.e("DataQNA Res", "Size > 0");
                            getqna(qna).save();
                            Log.e("DataQNA", "" + QNAsDB.count(QNAsDB.class, null, null));
                        }
                    } else {
                        Log.e("DataQNA Res", "Null");
                        getqna(qna).save();
                        Log.e("DataQNA Saved", "" + QNAsDB.count(QNAsDB.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --savQnA");
        broadcastSave();
    }

    /**
     * Every settings entry that gets saved also writes display_qna_on_app into the session.
     * Because of this, the last entry in the list decides the stored flag.
     */
    private void savQnASettings(Data data) {
        if (data.qna_settings != null) {

            Log.e("DataSettingsQNA", "QNA data not null" + data.qna_settings.toString());
            Log.e("DataSettingsQNA", "QNA data size" + data.qna_settings.size());
            if (data.qna_settings.size() > 0) {
                List<QnaSettings> QnASettingslist = data.qna_settings;
                Log.e("DataSettingsQNA", "QNA data list size" + QnASettingslist.size());
                for (QnaSettings qna_settings : QnASettingslist) {
                    List<QnaSettingsDB> QnARes = QnaSettingsDB.find(QnaSettingsDB.class, "qnasettings_id=?", qna_settings.id);
                    Log.e("DataSettingsQNA", "QNA data list 1 size" + QnARes.size());
                    if (QnARes != null) {
                        if (QnARes.size() > 0) {
                            QnaSettingsDB.findById(QnaSettingsDB.class, QnARes.get(0).id).delete();
                            getqnasettings(qna_settings).save();
                            // The session flag is written only after the row has been saved, so
                            // the table and the session agree once each step finishes.
                            sessionManager.setQnasettings(qna_settings.display_qna_on_app);
                            Log.e("DataSettingsQNA Updated", "" + QnaSettingsDB.count(QnaSettingsDB.class, null, null));
                            Log.e("DataSettingsQNA sett", "" + sessionManager.getQnasettings());
                        } else {
                            Log.e("DataSettingsQNA Res", "Size > 0");
                            getqnasettings(qna_settings).save();
                            sessionManager.setQnasettings(qna_settings.display_qna_on_app);
                            Log.e("DataSettingsQNA", "" + QnaSettingsDB.count(QnaSettingsDB.class, null, null));
                            Log.e("DataSettingsQNA sett", "" + sessionManager.getQnasettings());
                        }
                    } else {
                        Log.e("DataSettingsQNA Res", "Null");
                        getqnasettings(qna_settings).save();
                        sessionManager.setQnasettings(qna_settings.display_qna_on_app);
                        Log.e("DataSettingsQNA Saved", "" + QnaSettingsDB.count(QnaSettingsDB.class, null, null));
                        Log.e("DataSettingsQNA sett", "" + sessionManager.getQnasettings());
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --savQnASettings");
        broadcastSave();
    }

    /**
     * Builds an unsaved QNAsDB row. updated_at is converted with getLongFromDateNew, while the
     * created and updated times for display are copied as the server already formatted them.
     */
    private QNAsDB getqna(QnA qna) {
        QNAsDB qnAsDB = new QNAsDB(
                qna.id,
                qna.question,
                qna.sender_id,
                qna.receiver_id,
                qna.event_id,
                qna.status,
                qna.answer,
                qna.formatted_created_at_for_qna,
                qna.formatted_updated_at_for_qna,
                qna.get_user_name,
                qna.get_speaker_name,
                qna.user_answered,
                getLongFromDateNew(qna.updated_at),
                qna.invitee_profile_pic,
                qna.get_panel_name,
                qna.formatted_created_date_for_display,
                qna.formatted_updated_date_for_display);
        Log.e("DataQNA ", " qna db ans " + qnAsDB.answer + " qna id " + qnAsDB.qnaId + " qna id 1" + qna.id + " qna sender " + qnAsDB.senderId + " qna question " + qnAsDB.question + " created time " + qnAsDB.formatted_created_at_for_qna + " updated time " + qnAsDB.formatted_updated_at_for_qna);
        return qnAsDB;
    }

    /**
     * Builds an unsaved QnaSettingsDB row, copying the fields one to one from the server object.
     */
    private QnaSettingsDB getqnasettings(QnaSettings qna_settings) {
        QnaSettingsDB qnaSettingsDB = new QnaSettingsDB(
                qna_settings.id,
                qna_settings.event_id,
                qna_settings.display_qna_on_app,
                qna_settings.created_at,
                qna_settings.updated_at,
                qna_settings.description,
                qna_settings.ask_a_question_to);
        Log.e("DataQNA ", " qna id " + qnaSettingsDB.qnasettingsId + " qna id 1" + qna_settings.id + " qna event_id " + qnaSettingsDB.eventId + " qna display_qna_on_app " + qnaSettingsDB.display_qna_on_app + " created time " + qnaSettingsDB.created_at + " updated time " + qnaSettingsDB.updated_at);
        return qnaSettingsDB;
    }

    /**
     * Builds an unsaved PannelsDB row. hide_panel is stored as its String.valueOf text, not in its
     * original type.
     */
    private PannelsDB getpannels(Pannel Pannel) {
        PannelsDB pannelsDB = new PannelsDB(
                Pannel.id,
                Pannel.name,
                Pannel.event_id,
                Pannel.panel_id,
                Pannel.panel_type,
                Pannel.created_at,
                Pannel.updated_at,
                String.valueOf(Pannel.hide_panel),
                Pannel.agenda_id
        );
        Log.e("panels", "" + Pannel.hide_panel);

        // A sequence that is empty or not a number becomes 0 instead of stopping the sync. For
        // example, "2" gives 2, while "" or "two" gives 0.
        if (Pannel.sequence.isEmpty()) {
            pannelsDB.sequence = 0;
        } else {
            try {
                pannelsDB.sequence = Integer.parseInt(Pannel.sequence);
            } catch (Exception e) {
                e.printStackTrace();
                pannelsDB.sequence = 0;
            }
        }

        return pannelsDB;
    }

    /**
     * Notifications are updated in place, so the local row id survives the sync. Server ids not
     * found in the table are inserted as new rows.
     */
    private void saveNotifications(Data data) {
        if (data.notifications != null) {
            Log.e("notifications - ", "" + data.notifications.size());
            if (data.notifications.size() > 0) {
                for (Notifications notifications : data.notifications) {
                    List<NotificationsDB> notificationdbres = NotificationsDB.find(NotificationsDB.class, "note_id=?", notifications.id);
                    Log.e("notifications - ", "--" + notifications.id + "--" + notifications.event_id + "--" + notifications.get_invitee_ids);
                    if (notificationdbres != null) {
                        if (notificationdbres.size() > 0) {

                            // The update happens only when the matched row already has a local id,
                            // because findById needs that id.
                            if (notificationdbres.get(0).id != null) {
                                NotificationsDB notificationid = NotificationsDB.findById(NotificationsDB.class, notificationdbres.get(0).id);
                                if (!notificationid.equals("") && !notifications.equals("")) {
                                    notificationid.noteId = notifications.id;
                                    notificationid.description = notifications.description;
                                    notificationid.page = notifications.page;
                                    notificationid.page_id = notifications.page_id;
                                    notificationid.created_at = notifications.created_at;
                                    notificationid.updated_at = notifications.updated_at;
                                    notificationid.push_datetime = notifications.push_datetime;
                                    notificationid.unread = notifications.unread;
                                    notificationid.open = notifications.open;
                                    notificationid.formatted_push_datetime = notifications.formatted_push_datetime_with_event_timezone;
                                    // The 'Z' in the pattern is matched as a literal character,
                                    // not read as a time zone. Since the zone is set to the device
                                    // zone, the timestamp is read as local device time.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                    sdf.setTimeZone(Calendar.getInstance().getTimeZone());
                                    // If created_at is null or does not match the pattern, the
                                    // exception is caught and pushTime keeps the value it had
                                    // before.
                                    try {
                                        long time = sdf.parse(notifications.created_at).getTime();
                                        notificationid.pushTime = time;
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Only the exact string "All" gives the type All. Any other
                                    // value, including a different letter case, is stored as
                                    // Group.
                                    if (notifications.get_invitee_ids.equals("All")) {
                                        notificationid.type = "All";
                                    } else {
                                        notificationid.type = "Group";
                                    }
                                    notificationid.save();
                                    Log.e("notifications Updated", "" + NotificationsDB.count(NotificationsDB.class, null, null));
                                }
                            }
                        } else {
                            Log.e("notifications Res", "Size > 0");
                            getnotification(notifications).save();
                            Log.e("Saved", "" + NotificationsDB.count(NotificationsDB.class, null, null));
                        }
                    } else {
                        Log.e("notifications Res", "Null");
                        getnotification(notifications).save();
                        Log.e("Saved", "" + NotificationsDB.count(NotificationsDB.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveNotifications");
        broadcastSave();
    }

    /**
     * Builds an unsaved NotificationsDB row. pushTime is parsed from created_at, not from
     * push_datetime.
     */
    private NotificationsDB getnotification(Notifications notifications) {
        NotificationsDB notificationsDB = new NotificationsDB(
                notifications.id,
                notifications.description,
                notifications.page,
                notifications.page_id,
                notifications.push_datetime,
                notifications.created_at,
                notifications.updated_at,
                notifications.unread,
                notifications.open,
                notifications.formatted_push_datetime_with_event_timezone
        );
        // eventId is not one of the constructor's arguments, so it is set separately after the row
        // is built.
        notificationsDB.eventId = notifications.event_id;
        // Same parse rule as in the update path: the literal 'Z' is ignored as a zone and the
        // device zone is used. If parsing fails, pushTime is left at its default.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(Calendar.getInstance().getTimeZone());
        try {
            long time = sdf.parse(notifications.created_at).getTime();
            notificationsDB.pushTime = time;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The type follows the same rule as in the update path: exactly "All" gives All, and
        // anything else gives Group.
        if (notifications.get_invitee_ids.equals("All")) {
            notificationsDB.type = "All";
        } else {
            notificationsDB.type = "Group";
        }
        return notificationsDB;
    }

    /**
     * Network invitees are matched on user_id. The first matching row is updated in place; if
     * there is no match, a new row is created and both of its images are downloaded.
     */
    private void saveMyInvitee(List<MyprofileModel> my_network_invitee) {
        if (my_network_invitee != null) {
            Log.e("my_network_invitee", "-- " + my_network_invitee.size());
            if (my_network_invitee.size() > 0) {
                for (MyprofileModel myprofileModel : my_network_invitee) {
                    List<FavoriteInviteeDB> favoriteInviteeDBS = FavoriteInviteeDB.find(FavoriteInviteeDB.class, "user_id=?", myprofileModel.id);
                    // If the same user_id appears twice in the table, only the first row is kept
                    // up to date.
                    if (favoriteInviteeDBS.size() > 0) {
                        FavoriteInviteeDB favoriteInviteeDB = favoriteInviteeDBS.get(0);
                        favoriteInviteeDB.eventName = myprofileModel.event_name;
                        favoriteInviteeDB.name_of_the_invitee = myprofileModel.name_of_the_invitee;
                        favoriteInviteeDB.email = myprofileModel.email;
                        favoriteInviteeDB.companyName = myprofileModel.company_name;
                        favoriteInviteeDB.eventId = myprofileModel.event_id;
                        favoriteInviteeDB.designation = myprofileModel.designation;
                        favoriteInviteeDB.mobileNo = myprofileModel.mobile_no;
                        favoriteInviteeDB.about = myprofileModel.about;
                        favoriteInviteeDB.interestedTopics = myprofileModel.interested_topics;
                        favoriteInviteeDB.twitter_id = myprofileModel.twitter_id;
                        favoriteInviteeDB.facebook_id = myprofileModel.facebook_id;
                        favoriteInviteeDB.google_id = myprofileModel.google_id;
                        favoriteInviteeDB.linkedin_id = myprofileModel.linkedin_id;
                        favoriteInviteeDB.first_name = myprofileModel.first_name;
                        favoriteInviteeDB.last_name = myprofileModel.last_name;
                        favoriteInviteeDB.instagram_id = myprofileModel.instagram_id;

                        // Images are downloaded again only when their update time changed
                        if (!favoriteInviteeDB.profileupdated.equals(myprofileModel.profile_pic_updated_at)) {
                            // The file name includes the invitee id, so each invitee's picture
                            // gets its own file and does not overwrite another's.
                            favoriteInviteeDB.profile_pic_url = saveImage(myprofileModel.profile_pic_url, "profilepic" + myprofileModel.id);
                            // The update time is saved only after the image, so the next sync
                            // compares against the version that was actually stored.
                            favoriteInviteeDB.profileupdated = myprofileModel.profile_pic_updated_at;
                        }

                        if (!favoriteInviteeDB.qrcodeupdated.equals(myprofileModel.qr_code_updated_at)) {
                            // The QR code uses the same rule as the profile picture: it is
                            // downloaded again only when qr_code_updated_at has changed.
                            favoriteInviteeDB.qr_code_url = saveImage(myprofileModel.qr_code_url, "qrcode" + myprofileModel.id);
                            favoriteInviteeDB.qrcodeupdated = myprofileModel.qr_code_updated_at;
                        }

                        favoriteInviteeDB.save();
                        Log.e("RegIntentService ASYNC", "My network Updated-- " + FavoriteInviteeDB.count(FavoriteInviteeDB.class, null, null));
                    } else {
                        // The constructor expects the QR code before the profile picture, both as
                        // saved image paths. The two update times come last, in the order qr code
                        // and then profile picture.
                        FavoriteInviteeDB favoriteInviteeDB = new FavoriteInviteeDB(
                                myprofileModel.id,
                                myprofileModel.event_name,
                                myprofileModel.name_of_the_invitee,
                                myprofileModel.email,
                                myprofileModel.company_name,
                                myprofileModel.event_id,
                                myprofileModel.designation,
                                myprofileModel.mobile_no,
                                myprofileModel.about,
                                myprofileModel.interested_topics,
                                myprofileModel.twitter_id,
                                myprofileModel.facebook_id,
                                saveImage(myprofileModel.qr_code_url, "qrcode" + myprofileModel.id),
                                saveImage(myprofileModel.profile_pic_url, "profilepic" + myprofileModel.id),
                                myprofileModel.google_id,
                                myprofileModel.linkedin_id,
                                myprofileModel.first_name,
                                myprofileModel.last_name,
                                myprofileModel.instagram_id,
                                myprofileModel.qr_code_updated_at,
                                myprofileModel.profile_pic_updated_at);

                        favoriteInviteeDB.save();
                        Log.e("RegIntentService ASYNC", "My network saved-- " + FavoriteInviteeDB.count(FavoriteInviteeDB.class, null, null));
                    }
                }
            }
        }
        // The broadcast is sent once the whole list has been handled, and also when the list is
        // null or empty.
        Log.e("DATAPASSED:: ", "Saving from --saveMyInvitee");
        broadcastSave();
    }
}
