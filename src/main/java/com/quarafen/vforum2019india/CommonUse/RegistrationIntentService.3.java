package com.quarafen.vforum2019india.CommonUse;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import com.quarafen.vforum2019india.APIModel.DataResp;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.AnalyticsDB;
import com.quarafen.vforum2019india.DataBase.AwardsDB;
import com.quarafen.vforum2019india.DataBase.CommentDB;
import com.quarafen.vforum2019india.DataBase.ContactsDB;
import com.quarafen.vforum2019india.DataBase.ConversationsDB;
import com.quarafen.vforum2019india.DataBase.CustomPageDB1;
import com.quarafen.vforum2019india.DataBase.CustomPageDB2;
import com.quarafen.vforum2019india.DataBase.CustomPageDB3;
import com.quarafen.vforum2019india.DataBase.CustomPageDB4;
import com.quarafen.vforum2019india.DataBase.CustomPageDB5;
import com.quarafen.vforum2019india.DataBase.EKitDB;
import com.quarafen.vforum2019india.DataBase.EmergencyExitsDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.ExhibitorsDB;
import com.quarafen.vforum2019india.DataBase.FaqsDB;
import com.quarafen.vforum2019india.DataBase.FavoriteInviteeDB;
import com.quarafen.vforum2019india.DataBase.FavoritesDB;
import com.quarafen.vforum2019india.DataBase.FeedbackFormDB;
import com.quarafen.vforum2019india.DataBase.FeedbackFormUpdateDB;
import com.quarafen.vforum2019india.DataBase.FeedbacksDB;
import com.quarafen.vforum2019india.DataBase.HighlightsImageDB;
import com.quarafen.vforum2019india.DataBase.InviteeNotificationsDB;
import com.quarafen.vforum2019india.DataBase.LeaderDB;
import com.quarafen.vforum2019india.DataBase.LikeDB;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.DataBase.MobileAppDB;
import com.quarafen.vforum2019india.DataBase.MyTravelDB;
import com.quarafen.vforum2019india.DataBase.NotificationsDB;
import com.quarafen.vforum2019india.DataBase.PannelsDB;
import com.quarafen.vforum2019india.DataBase.PollDB;
import com.quarafen.vforum2019india.DataBase.PreviousTimeDB;
import com.quarafen.vforum2019india.DataBase.QNAsDB;
import com.quarafen.vforum2019india.DataBase.QnaSettingsDB;
import com.quarafen.vforum2019india.DataBase.QuizessDB;
import com.quarafen.vforum2019india.DataBase.RSVPDB;
import com.quarafen.vforum2019india.DataBase.RatesDB;
import com.quarafen.vforum2019india.DataBase.RegistrationDB;
import com.quarafen.vforum2019india.DataBase.SpeakerDB;
import com.quarafen.vforum2019india.DataBase.SponsorDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.DataBase.UserFeedbacksDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.DataBase.UserNotesDB;
import com.quarafen.vforum2019india.DataBase.UserPollDB;
import com.quarafen.vforum2019india.DataBase.UserQuizDB;
import com.quarafen.vforum2019india.DataBase.UserTabDB;
import com.quarafen.vforum2019india.DataBase.WinnersDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Background service that pulls event data from the server through Retrofit and stores it in the
 * local tables. The result is reported to the UI by a "MY_ACTION" broadcast.
 */
public class RegistrationIntentService extends IntentService {

    MyAsynchTask asyncTask19;
    MyAsynchTask asyncTask, asyncTask4, asyncTask5, asyncTask7, asyncTask8, asyncTask9;
    MyAsynchTask asyncTask10, asyncTask11, asyncTask12, asyncTask13, asyncTask14, asyncTask15, asyncTask16;
    MyAsynchTask asyncTask17, asyncTask18;
    private API apiFetch;
    boolean isLoggedOut = false;
    SessionManager sessionManager;
    String time;
    String prev_time = "";
    String eventId = "";
    private boolean isRefreshInProgress = false;
    String prev;
    private boolean isRefreshStarted = true;

    /**
     * Builds the request from session values and the stored sync time for the current event. It
     * then either reports an error or hands the response to the save path.
     */
    private void getData() {


        Log.e("Prev: ", "::::::" + prev);
        eventId = sessionManager.getEVENTID();
        // With no stored event id, the time sent is the prev field as it stands. That may be null
        // if nothing has set it.
        if (eventId.isEmpty()) {
            Log.e("eventId: ", "::::::" + " Empty");
            prev_time = prev;
        } else {
            Log.e("eventId: ", "::::::" + eventId);
            // The last sync time is kept per event. The first matching row wins, and when there is
            // no row an empty time is sent.
            List<PreviousTimeDB> timeDBs = PreviousTimeDB.find(PreviousTimeDB.class, "event_id=?", eventId);
            if (timeDBs.isEmpty()) {
                Log.e("timeDBs: ", "::::::" + " Empty");
                prev_time = "";
            } else {
                Log.e("timeDBs: ", "::::::" + timeDBs.get(0).eventTime);
                prev_time = timeDBs.get(0).eventTime;
            }
        }

        String refresh = "";

        // The refresh argument is either "true" or an empty string, never "false".
        if (isRefreshStarted) {
            refresh = "true";
        }

        Log.e("prev_time: ", "::::::" + prev_time);
        apiFetch.getData(sessionManager.getCLIENTID(), prev_time, sessionManager.getKEY(), sessionManager.getAuthenticationToken(), eventId, refresh, new Callback<DataResp>() {
            @Override
            public void success(DataResp dataResp, Response response) {

                // The status check ignores case. Any other status is treated as an error and its
                // message is passed on.
                if (dataResp.status.equalsIgnoreCase("Success")) {
                    sessionManager.setTYPE(dataResp.application_type);
                    List<MobileAppDB> types = MobileAppDB.listAll(MobileAppDB.class);
                    if (types.size() > 0) {
                        // Only the first MobileAppDB row is updated. When the table is empty, the
                        // app type is kept only in the session.
                        MobileAppDB typeDB = MobileAppDB.findById(MobileAppDB.class, types.get(0).id);
                        typeDB.appType = dataResp.application_type;
                        typeDB.save();
                    }
                    sessionManager.setLOGIN_AFTER_SPLASH(dataResp.login_at_after_splash);
                    // sync_time is held in memory here. It is not written to PreviousTimeDB in
                    // this method.
                    time = dataResp.sync_time;


                    Log.e("Curr: ", "" + time);
                    Log.e("Login AT: ", "" + dataResp.login_at_after_splash);

                    List<String> eventIds = dataResp.event_ids;
                    String eventIdsTimeZone = "";
                    // The ids are joined with commas and written to every UserInfoDB row. For
                    // example, ["12","15"] becomes "12,15". A null or empty list leaves the stored
                    // ids unchanged rather than clearing them.
                    if (eventIds != null && eventIds.size() > 0) {

                        for (String ids : eventIds) {
                            if (eventIdsTimeZone.equals("")) {
                                eventIdsTimeZone = eventIdsTimeZone + ids;
                            } else {
                                eventIdsTimeZone = eventIdsTimeZone + "," + ids;
                            }
                        }

                        List<UserInfoDB> userInfo = UserInfoDB.listAll(UserInfoDB.class);
                        if (userInfo.size() > 0) {
                            for (UserInfoDB cursor : userInfo) {
                                // Each row is reloaded by its id before the change is saved, so
                                // the write goes to the stored record.
                                UserInfoDB db = UserInfoDB.findById(UserInfoDB.class, cursor.getId());
                                db.eventIds = eventIdsTimeZone;
                                db.save();
                            }
                        }
                    }

                    // When a refresh is in progress, the current event's rows are deleted first,
                    // and saving starts only from DeleteEventData.onPostExecute. Calling
                    // startSaveDataAsyncTasks directly here would let the save tasks race the
                    // deletes and lose freshly written rows.
                    if (isRefreshInProgress) {
                        new DeleteEventData(dataResp).execute();
                    } else {
                        startSaveDataAsyncTasks(dataResp);
                    }

                } else {
                    Intent intent1 = new Intent();
                    intent1.setAction("MY_ACTION");
                    // The extra keys carry the app name as a suffix, so receivers must build the
                    // same key to read them.
                    intent1.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "Error");
                    intent1.putExtra("Status" + getResources().getString(R.string.app_name), dataResp.message);
                    // Only the "Called" state is moved to "Error". Any other session status is
                    // left alone, though the broadcast is still sent.
                    if (sessionManager.getSTATUS().equals("Called")) {
                        sessionManager.setSTATUS("Error");
                    }
                    sendBroadcast(intent1);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                Log.e("In GetData", "Retro Error:" + error.getMessage());
                // A 401 clears the stored token and key, marks the session as logged out, and
                // calls getData again with the emptied credentials. Each further 401 repeats this
                // cycle, because no retry count is kept.
                if (error.getMessage() != null && error.getMessage().equals("401 Unauthorized")) {
                    sessionManager.setAuthenticationToken("");
                    sessionManager.setKey("");
                    isLoggedOut = true;
                    getData();
                } else {
                    Intent intent1 = new Intent();
                    intent1.setAction("MY_ACTION");
                    intent1.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "Error");
                    // Every non-401 failure is reported with the generic internet message,
                    // whatever the real cause.
                    intent1.putExtra("Status" + getResources().getString(R.string.app_name), getResources().getString(R.string.internet_message));
                    if (sessionManager.getSTATUS().equals("Called")) {
                        sessionManager.setSTATUS("Error");
                    }
                    sendBroadcast(intent1);
                }
            }
        });


    }

    /**
     * Starts one save task per section id: 0, 4, 5 and 7 through 19. The references are kept in
     * fields, so each call replaces the previous set.
     */
    private void startSaveDataAsyncTasks(DataResp resp) {
        // Task 0 is the only one given the eventId, and the only one started with plain execute()
        // rather than the parallel helper.
        asyncTask = new MyAsynchTask(0, resp, eventId);
        asyncTask.execute();
        asyncTask4 = new MyAsynchTask(4, resp);
        StartAsyncTaskInParallel(asyncTask4);
        asyncTask5 = new MyAsynchTask(5, resp);
        StartAsyncTaskInParallel(asyncTask5);
        asyncTask7 = new MyAsynchTask(7, resp);
        StartAsyncTaskInParallel(asyncTask7);
        asyncTask8 = new MyAsynchTask(8, resp);
        StartAsyncTaskInParallel(asyncTask8);
        asyncTask9 = new MyAsynchTask(9, resp);
        StartAsyncTaskInParallel(asyncTask9);
        asyncTask10 = new MyAsynchTask(10, resp);
        StartAsyncTaskInParallel(asyncTask10);
        asyncTask11 = new MyAsynchTask(11, resp);
        StartAsyncTaskInParallel(asyncTask11);
        asyncTask12 = new MyAsynchTask(12, resp);
        StartAsyncTaskInParallel(asyncTask12);
        asyncTask13 = new MyAsynchTask(13, resp);
        StartAsyncTaskInParallel(asyncTask13);
        asyncTask14 = new MyAsynchTask(14, resp);
        StartAsyncTaskInParallel(asyncTask14);
        asyncTask15 = new MyAsynchTask(15, resp);
        StartAsyncTaskInParallel(asyncTask15);
        asyncTask16 = new MyAsynchTask(16, resp);
        StartAsyncTaskInParallel(asyncTask16);
        asyncTask17 = new MyAsynchTask(17, resp);
        StartAsyncTaskInParallel(asyncTask17);
        asyncTask18 = new MyAsynchTask(18, resp);
        StartAsyncTaskInParallel(asyncTask18);
        asyncTask19 = new MyAsynchTask(19, resp);
        StartAsyncTaskInParallel(asyncTask19);
    }

    /**
     * The first group of tables is wiped for every event, with no event_id filter. All the later
     * tables are filtered by the current eventId, so other events' rows in them survive.
     * UserFavoritesDB appears in both groups, so its filtered pass finds nothing left.
     */
    private void deleteCurrentEventData() {
        AnalyticDB.deleteAll(AnalyticDB.class);
        CommentDB.deleteAll(CommentDB.class);
        FeedbackFormUpdateDB.deleteAll(FeedbackFormUpdateDB.class);
        LikeDB.deleteAll(LikeDB.class);
        QNAsDB.deleteAll(QNAsDB.class);
        QnaSettingsDB.deleteAll(QnaSettingsDB.class);
        RatesDB.deleteAll(RatesDB.class);
        RSVPDB.deleteAll(RSVPDB.class);
        UserPollDB.deleteAll(UserPollDB.class);
        UserQuizDB.deleteAll(UserQuizDB.class);
        UserTabDB.deleteAll(UserTabDB.class);
        WinnersDB.deleteAll(WinnersDB.class);
        FavoritesDB.deleteAll(FavoritesDB.class);
        UserFavoritesDB.deleteAll(UserFavoritesDB.class);

        List<AgendasDB> agendasDBs = AgendasDB.find(AgendasDB.class, "event_id=?", eventId);
        for (int i = 0; i < agendasDBs.size(); i++) {
            agendasDBs.get(i).delete();
        }

        List<AwardsDB> awardsDBs = AwardsDB.find(AwardsDB.class, "event_id=?", eventId);
        for (int i = 0; i < awardsDBs.size(); i++) {
            awardsDBs.get(i).delete();
        }

        List<ContactsDB> contactsDBs = ContactsDB.find(ContactsDB.class, "event_id=?", eventId);
        for (int i = 0; i < contactsDBs.size(); i++) {
            contactsDBs.get(i).delete();
        }

        List<ConversationsDB> conversationsDBs = ConversationsDB.find(ConversationsDB.class, "event_id=?", eventId);
        for (int i = 0; i < conversationsDBs.size(); i++) {
            conversationsDBs.get(i).delete();
        }

        List<EmergencyExitsDB> emergencyExitsDBs = EmergencyExitsDB.find(EmergencyExitsDB.class, "event_id=?", eventId);
        for (int i = 0; i < emergencyExitsDBs.size(); i++) {
            emergencyExitsDBs.get(i).delete();
        }

        List<EventIconsDB> eventIconsDBs = EventIconsDB.find(EventIconsDB.class, "event_id=?", eventId);
        for (int i = 0; i < eventIconsDBs.size(); i++) {
            eventIconsDBs.get(i).delete();
        }

        List<FaqsDB> faqsDBs = FaqsDB.find(FaqsDB.class, "event_id=?", eventId);
        for (int i = 0; i < faqsDBs.size(); i++) {
            faqsDBs.get(i).delete();
        }


        List<FavoriteInviteeDB> favoriteInviteeDBs = FavoriteInviteeDB.find(FavoriteInviteeDB.class, "event_id=?", eventId);
        for (int i = 0; i < favoriteInviteeDBs.size(); i++) {
            favoriteInviteeDBs.get(i).delete();
        }

        List<FeedbacksDB> feedbacksDBs = FeedbacksDB.find(FeedbacksDB.class, "event_id=?", eventId);
        for (int i = 0; i < feedbacksDBs.size(); i++) {
            feedbacksDBs.get(i).delete();
        }

        List<FeedbackFormDB> feedbackFormDBs = FeedbackFormDB.find(FeedbackFormDB.class, "event_id=?", eventId);
        for (int i = 0; i < feedbackFormDBs.size(); i++) {
            feedbackFormDBs.get(i).delete();
        }

        List<HighlightsImageDB> highlightsImageDBs = HighlightsImageDB.find(HighlightsImageDB.class, "event_id=?", eventId);
        for (int i = 0; i < highlightsImageDBs.size(); i++) {
            highlightsImageDBs.get(i).delete();
        }

        List<NotificationsDB> notificationsDBs = NotificationsDB.find(NotificationsDB.class, "event_id=?", eventId);
        for (int i = 0; i < notificationsDBs.size(); i++) {
            notificationsDBs.get(i).delete();
        }

        List<PannelsDB> pannelsDBs = PannelsDB.find(PannelsDB.class, "event_id=?", eventId);
        for (int i = 0; i < pannelsDBs.size(); i++) {
            pannelsDBs.get(i).delete();
        }

        List<UserNotesDB> userNotesDBs = UserNotesDB.find(UserNotesDB.class, "event_id=?", eventId);
        for (int i = 0; i < userNotesDBs.size(); i++) {
            userNotesDBs.get(i).delete();
        }

        List<PollDB> pollDBs = PollDB.find(PollDB.class, "event_id=?", eventId);
        for (int i = 0; i < pollDBs.size(); i++) {
            pollDBs.get(i).delete();
        }

        List<QuizessDB> quizessDBs = QuizessDB.find(QuizessDB.class, "event_id=?", eventId);
        for (int i = 0; i < quizessDBs.size(); i++) {
            quizessDBs.get(i).delete();
        }

        List<SpeakerDB> speakerDBs = SpeakerDB.find(SpeakerDB.class, "event_id=?", eventId);
        for (int i = 0; i < speakerDBs.size(); i++) {
            speakerDBs.get(i).delete();
        }


        List<SponsorDB> sponsorDBs = SponsorDB.find(SponsorDB.class, "event_id=?", eventId);
        for (int i = 0; i < sponsorDBs.size(); i++) {
            sponsorDBs.get(i).delete();
        }

        List<ThemesDB> themesDBs = ThemesDB.find(ThemesDB.class, "event_id=?", eventId);
        for (int i = 0; i < themesDBs.size(); i++) {
            themesDBs.get(i).delete();
        }


        List<UserFeedbacksDB> userFeedbacksDBs = UserFeedbacksDB.find(UserFeedbacksDB.class, "event_id=?", eventId);
        for (int i = 0; i < userFeedbacksDBs.size(); i++) {
            userFeedbacksDBs.get(i).delete();
        }


        List<UserFavoritesDB> userFavoritesDBs = UserFavoritesDB.find(UserFavoritesDB.class, "event_id=?", eventId);
        for (int i = 0; i < userFavoritesDBs.size(); i++) {
            userFavoritesDBs.get(i).delete();
        }

        List<LeaderDB> leaderDBs = LeaderDB.find(LeaderDB.class, "event_id=?", eventId);
        for (int i = 0; i < leaderDBs.size(); i++) {
            leaderDBs.get(i).delete();
        }
        List<CustomPageDB1> pageDB1s = CustomPageDB1.find(CustomPageDB1.class, "event_id=?", eventId);
        for (int i = 0; i < pageDB1s.size(); i++) {
            pageDB1s.get(i).delete();
        }
        List<CustomPageDB2> pageDB2s = CustomPageDB2.find(CustomPageDB2.class, "event_id=?", eventId);
        for (int i = 0; i < pageDB2s.size(); i++) {
            pageDB2s.get(i).delete();
        }
        List<CustomPageDB3> pageDB3s = CustomPageDB3.find(CustomPageDB3.class, "event_id=?", eventId);
        for (int i = 0; i < pageDB3s.size(); i++) {
            pageDB3s.get(i).delete();
        }
        List<CustomPageDB4> pageDB4s = CustomPageDB4.find(CustomPageDB4.class, "event_id=?", eventId);
        for (int i = 0; i < pageDB4s.size(); i++) {
            pageDB4s.get(i).delete();
        }
        List<CustomPageDB5> pageDB5s = CustomPageDB5.find(CustomPageDB5.class, "event_id=?", eventId);
        for (int i = 0; i < pageDB5s.size(); i++) {
            pageDB5s.get(i).delete();
        }
        List<RegistrationDB> registrationDBs = RegistrationDB.find(RegistrationDB.class, "event_id=?", eventId);
        for (int i = 0; i < registrationDBs.size(); i++) {
            registrationDBs.get(i).delete();
        }
        List<InviteeNotificationsDB> inviteeNotificationsDBs = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "event_id=?", eventId);
        for (int i = 0; i < inviteeNotificationsDBs.size(); i++) {
            inviteeNotificationsDBs.get(i).delete();
        }

        List<MyTravelDB> myTravelDBs = MyTravelDB.find(MyTravelDB.class, "event_id=?", eventId);
        for (int i = 0; i < myTravelDBs.size(); i++) {
            myTravelDBs.get(i).delete();
        }
        List<EKitDB> eKitDBs = EKitDB.find(EKitDB.class, "event_id=?", eventId);
        for (int i = 0; i < eKitDBs.size(); i++) {
            eKitDBs.get(i).delete();
        }
        List<AnalyticsDB> analyticsDBs = AnalyticsDB.find(AnalyticsDB.class, "event_id=?", eventId);
        for (int i = 0; i < analyticsDBs.size(); i++) {
            analyticsDBs.get(i).delete();
        }
        List<ManageInviteeDB> manageInviteeDBs = ManageInviteeDB.find(ManageInviteeDB.class, "event_id=?", eventId);
        for (int i = 0; i < manageInviteeDBs.size(); i++) {
            manageInviteeDBs.get(i).delete();
        }
        List<ExhibitorsDB> exhibitorsDBs = ExhibitorsDB.find(ExhibitorsDB.class, "event_id=?", eventId);
        for (int i = 0; i < exhibitorsDBs.size(); i++) {
            exhibitorsDBs.get(i).delete();
        }

        Log.e("Refresh", "DB deleted");
    }

    // Clears the current event's stored data off the main thread, then starts saving the fresh data.
    private class DeleteEventData extends AsyncTask<Void, Void, Void> {

        DataResp dataResp;

        public DeleteEventData(DataResp dataResp) {
            this.dataResp = dataResp;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            Log.e("InRegreshInProgress", "In delete on background");
            // This runs on the worker thread, so the many per-row deletes stay off the main
            // thread.
            deleteCurrentEventData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Log.e("InRegreshInProgress", "In Save on post");
            // This is called on the main thread after every delete has finished, which keeps
            // delete-then-save ordering for refreshes.
            startSaveDataAsyncTasks(dataResp);
        }
    }


}
