/*
 * Shows a full-screen percentage screen while event data is refreshed, then leaves it when the
 * refresh ends. onCreateView hides the host activity's toolbar and view and registers MyReceiver
 * for "MY_ACTION" broadcasts. It then branches on the "started_from" argument: a real refresh
 * restarts RegistrationIntentService and counts its progress broadcasts, while the other branch
 * runs a timed counter that pops the fragment on its own. SyncCompleteReceiver ends a real refresh
 * by clearing the back stack and asking the activity to show its options. The field count is
 * shared by both branches and by the progress helpers. onDestroyView and onStop undo the receiver
 * registrations and the UI changes.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.RegistrationIntentService;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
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
import com.quarafen.vforum2019india.DataBase.MyTravelDB;
import com.quarafen.vforum2019india.DataBase.NotificationsDB;
import com.quarafen.vforum2019india.DataBase.PannelsDB;
import com.quarafen.vforum2019india.DataBase.PollDB;
import com.quarafen.vforum2019india.DataBase.PreviousTimeDB;
import com.quarafen.vforum2019india.DataBase.QNAsDB;
import com.quarafen.vforum2019india.DataBase.QuizessDB;
import com.quarafen.vforum2019india.DataBase.RSVPDB;
import com.quarafen.vforum2019india.DataBase.RatesDB;
import com.quarafen.vforum2019india.DataBase.RegistrationDB;
import com.quarafen.vforum2019india.DataBase.SpeakerDB;
import com.quarafen.vforum2019india.DataBase.SponsorDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.DataBase.UserFeedbacksDB;
import com.quarafen.vforum2019india.DataBase.UserNotesDB;
import com.quarafen.vforum2019india.DataBase.UserPollDB;
import com.quarafen.vforum2019india.DataBase.UserQuizDB;
import com.quarafen.vforum2019india.DataBase.UserTabDB;
import com.quarafen.vforum2019india.DataBase.WinnersDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.List;

/**
 * Needs a BCCMEventActivity host, because its fields view and toolbar and its members isLoaded and
 * gotoOptions are reached by casting getActivity().
 */
public class HardRefreshFragment extends BaseFragment {
    /**
     * Broadcast action that SyncCompleteReceiver is registered for in startRefresh; a broadcast
     * with this action ends the refresh screen.
     */
    private static final String ACTION_REFRESH = "refresh";
    String status;
    /**
     * Divisor for the percentage in setTotalProgress. The 41st counted status broadcast gives
     * (41*100)/41 = 100, which is shown as 99%.
     */
    private final int TOTAL_TASKS_COUNT = 41;
    ProgressBarCircle progress;
    MyReceiver myReceiver;
    IntentFilter intentFilter;
    /**
     * Progress state shared by the timer branch, setTotalProgress and
     * setTotalProgressEventListing. Some paths store a percentage back into it, and
     * setTotalProgress only increments it.
     */
    int count = 0;
    TextView percent;
    RelativeLayout progree_lay;
    private SessionManager sessionManager;
    private String eventId;
    private String theme_id;
    private InternetConnectionDetector icd;
    private RelativeLayout refresh_progress_layout;
    private SweetAlertDialog exitAlert;
    private SimpleDraweeView bg = null;
    TextView text;
    private SyncCompleteReceiver syncCompleteReceiver;
    /**
     * Created only on the selectalleventfragment branch, so onDestroyView checks it for null
     * before removing callbacks.
     */
    private Handler handler;

    public HardRefreshFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle s) {

        // Binds the progress views and reads the event and theme ids from the activity's launch
        // intent. It then picks a branch from the started_from argument, which must be present.
        View view = i.inflate(R.layout.fragment_hard_refresh, c, false);
        super.onCreateView(i, c, s);
        progress = view.findViewById(R.id.progress);
        percent = view.findViewById(R.id.percent);
        ((BCCMEventActivity) getActivity()).view.setVisibility(View.GONE);
        ((BCCMEventActivity) getActivity()).toolbar.setVisibility(View.GONE);
        // eventId comes from the activity intent extra, while startRefresh uses the session's
        // event id instead; deleteCurrentEventData filters by this intent value.
        Intent intent = getActivity().getIntent();
        eventId = intent.getStringExtra("EventsDB Id");
        theme_id = intent.getStringExtra("Theme Id");
        icd = new InternetConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());

        progree_lay = view.findViewById(R.id.progree_lay);
        bg = view.findViewById(R.id.bg);
        bg.setBackgroundColor(Color.WHITE);


        // MyReceiver is registered here and unregistered in onStop, so status broadcasts are
        // counted only between these two points.
        myReceiver = new MyReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("MY_ACTION");

        // Any exception from registration is swallowed, so the screen still appears even if
        // progress updates never arrive.
        try {
            getActivity().registerReceiver(myReceiver, intentFilter);
        } catch (Exception e) {

        }

        percent.setVisibility(View.VISIBLE);
        percent.setTextColor(Color.WHITE);

        // Any value other than the two matched below starts neither a refresh nor the timer, and
        // only the static screen and back handling remain.
        String startedFrom = getArguments().getString("started_from");

        if (startedFrom.equalsIgnoreCase("bccmeventactivity")) {
            Log.e("Refresh", "started_from bccmeventactivity");

            startRefresh();
        } else if (startedFrom.equalsIgnoreCase("selectalleventfragment")) {


            // The timer posts itself on the main thread, first right away and then every 2 s. Each
            // run increments count and then replaces it with (count*100)/50. Trace from 0: count 1
            // gives 2%, 3 gives 6%, 7 gives 14%, 15 gives 30%, 31 gives 62%, and 63 gives 126.
            // That last value takes the else branch, which shows 99% and pops the fragment 500 ms
            // later, about 10 s after the start.
            handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {

                    count++;
                    Log.e("Refresh", "Value of count before handler-----> " + count);

                    int progress = (count * 100) / 50;
                    Log.e("Refresh", "Value of progress before handler-----> " + count);

                    if (progress < 100) {
                        count = progress;
                        percent.setText(progress + "%");
                        Log.e("@@Count", "" + progress);
                        handler.postDelayed(this, 2000);
                    } else {
                        percent.setText("99%");
                        Log.e("@@Count", "99");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getActivity().getFragmentManager().popBackStack();
                            }
                        }, 500);
                    }
                    Log.e("Refresh", "Value of count in run -----> " + count);
                    Log.e("Refresh", "Value of count after handler-----> " + count);
                    Log.e("Refresh", "---------------------------------------------- ");

                }
            });
        }
        // The root view must be focusable and focused to receive key events through the listener
        // set below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {


            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                Log.e("Refresh", "onkey");


                // Only a back key press (ACTION_DOWN) opens the confirmation dialog, and it
                // returns false. Every other key event, including the back key's ACTION_UP,
                // returns true and so is consumed here.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //ask alert before pop up
                    exitAlert = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Do you want to cancel refresh ?")
                            .setCancelText("No")
                            .setConfirmText("Yes")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                // Confirming pops one back stack entry and so leaves this
                                // fragment. Cancelling only closes the dialog, and any running
                                // refresh or timer goes on.
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {

                                    sDialog.cancel();
                                    getActivity().getFragmentManager().popBackStack();
                                }
                            });
                    exitAlert.show();

                    Log.e("Refresh", "back");
                    return false;
                }
                return true;

            }

        });

        return view;
    }

    /**
     * Starts a real refresh. It listens for the completion broadcast, removes the saved sync time
     * for the session's event, restarts the registration service with is_refresh_started set, and
     * resets the counter that MyReceiver advances.
     */
    private void startRefresh() {

        syncCompleteReceiver = new SyncCompleteReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REFRESH);

        // Unlike MyReceiver, this registration is not wrapped in a try. onDestroyView unregisters
        // it and catches IllegalArgumentException for the branch where it was never registered.
        getActivity().registerReceiver(syncCompleteReceiver, intentFilter);


        Log.e("BCCMEventActivity", "Refreshed...");

        String eventid = sessionManager.getEVENTID();
        Log.e("Refresh event id", "" + eventid);

        // Clears both copies of the previous sync time: the PreviousTimeDB row stored for this
        // event id and the value held in the session. Only the first row found is deleted.
        List<PreviousTimeDB> prevtime = PreviousTimeDB.find(PreviousTimeDB.class, "event_id=?", eventid);

        if (prevtime.size() > 0) {
            prevtime.get(0).delete();
            Log.e("Refresh", "Time deleted");
        }

        sessionManager.setPrevTime("");  //for getting full data

        getActivity().stopService(new Intent(getActivity(), RegistrationIntentService.class)); //incase already service is running


        // The service is stopped first and then started again, so this start carries the
        // is_refresh_started extra.
        Intent intent = new Intent(getActivity(), RegistrationIntentService.class);
        intent.putExtra("is_refresh_started", true);
        getActivity().startService(intent);

        // Resetting count here means 41 status broadcasts after this point reach the 100%
        // threshold in setTotalProgress.
        count = 0;
        percent.setText("0%");
        percent.setTextColor(Color.WHITE);
        percent.setVisibility(View.VISIBLE);
    }

    /**
     * Cleanup runs in this order: pending timer runnables are dropped so they cannot pop the stack
     * later, the completion receiver is released, the activity's toolbar and view are shown again,
     * and an open exit dialog is dismissed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Log.e("Refresh", "onDestroyView");
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // IllegalArgumentException is expected when SyncCompleteReceiver was not registered, as on
        // the selectalleventfragment branch, and it is only logged.
        try {
            getActivity().unregisterReceiver(syncCompleteReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        ((BCCMEventActivity) getActivity()).view.setVisibility(View.VISIBLE);
        ((BCCMEventActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        if (exitAlert != null)
            exitAlert.dismiss();

    }


    /**
     * Releases MyReceiver, which onCreateView registered. Unregistering a receiver that is not
     * registered throws IllegalArgumentException, which is ignored here.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            getActivity().unregisterReceiver(myReceiver);
        } catch (IllegalArgumentException e) {

        }
    }


    /**
     * Runs five steps on a background thread, 300 ms apart. Each step posts to the UI thread a
     * percentage computed as (count*100)/41, and that percentage is written back into count. Trace
     * from count 5: 12, 29, 70, then 170, which is shown as 99%.
     */
    private void setTotalProgressEventListing() {
        new Thread() {
            public void run() {
                for (int loop_count = 1; loop_count <= 5; loop_count++) {
                    try {

                        final int loopCount = loop_count;
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Log.e("Refresh", "Loop count -----> " + loopCount);
                                Log.e("Refresh", "Value of count before handler-----> " + count);

                                int progress = (count * 100) / TOTAL_TASKS_COUNT;
                                Log.e("Refresh", "Value of progress before handler-----> " + count);

                                if (progress < 100) {

                                    percent.setText(progress + "%");
                                    Log.e("@@Count", "" + progress);
                                } else {
                                    percent.setText("99%");
                                    Log.e("@@Count", "99");
                                }
                                count = progress;

                                Log.e("Refresh", "Value of count in run -----> " + count);
                                Log.e("Refresh", "Value of count after handler-----> " + count);
                                Log.e("Refresh", "---------------------------------------------- ");
                            }
                        });

                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }


    /**
     * Advances progress by one status broadcast. count is incremented but, unlike the other paths,
     * it is not overwritten with the percentage, so the display grows linearly. For example, count
     * 20 gives 2000/41 = 48%. The text is capped at 99%, and the screen closes only through
     * SyncCompleteReceiver.
     */
    private void setTotalProgress() {


        count++;

        int progress = (count * 100) / (TOTAL_TASKS_COUNT);
        Log.e("Totalprogress", " progressCount Hard refresh" + progress);

        Log.e("DATAPASSED:: ", " in function only count is ----> " + count);
        Log.e("DATAPASSED:: ", " in function pcount is -----> " + progress);


        if (progress < 100) {

            percent.setText(progress + "%");
            Log.e("@@Count", "" + progress);
        } else {
            percent.setText("99%");
            Log.e("@@Count", "99");
        }

    }

    /**
     * Wipes locally stored data in two groups. The first group of tables is emptied completely
     * regardless of event. The second group is filtered by the event_id column against eventId
     * from the launch intent, and each matching row is deleted one at a time.
     */
    private void deleteCurrentEventData() {
        // These deleteAll calls remove rows for every event, not just the current one.
        AnalyticDB.deleteAll(AnalyticDB.class);

        CommentDB.deleteAll(CommentDB.class);
        FeedbackFormUpdateDB.deleteAll(FeedbackFormUpdateDB.class);
        LikeDB.deleteAll(LikeDB.class);

        QNAsDB.deleteAll(QNAsDB.class);
        RatesDB.deleteAll(RatesDB.class);
        RSVPDB.deleteAll(RSVPDB.class);

        UserPollDB.deleteAll(UserPollDB.class);
        UserQuizDB.deleteAll(UserQuizDB.class);
        UserTabDB.deleteAll(UserTabDB.class);

        WinnersDB.deleteAll(WinnersDB.class);
        FavoritesDB.deleteAll(FavoritesDB.class);

        // Each find below returns the rows whose event_id equals eventId. An empty list simply
        // skips its loop.
        List<AgendasDB> agendasDBList = AgendasDB.find(AgendasDB.class, "event_id=?", eventId);
        for (int i = 0; i < agendasDBList.size(); i++) {
            agendasDBList.get(i).delete();
        }

        List<AwardsDB> awardsDBList = AwardsDB.find(AwardsDB.class, "event_id=?", eventId);
        for (int i = 0; i < awardsDBList.size(); i++) {
            awardsDBList.get(i).delete();
        }

        List<ContactsDB> contactsDBList = ContactsDB.find(ContactsDB.class, "event_id=?", eventId);
        for (int i = 0; i < contactsDBList.size(); i++) {
            contactsDBList.get(i).delete();
        }

        List<ConversationsDB> conversationsDBList = ConversationsDB.find(ConversationsDB.class, "event_id=?", eventId);
        for (int i = 0; i < conversationsDBList.size(); i++) {
            conversationsDBList.get(i).delete();
        }

        List<EmergencyExitsDB> emergencyExitsDBList = EmergencyExitsDB.find(EmergencyExitsDB.class, "event_id=?", eventId);
        for (int i = 0; i < emergencyExitsDBList.size(); i++) {
            emergencyExitsDBList.get(i).delete();
        }

        List<EventIconsDB> eventIconsDBList = EventIconsDB.find(EventIconsDB.class, "event_id=?", eventId);
        for (int i = 0; i < eventIconsDBList.size(); i++) {
            eventIconsDBList.get(i).delete();
        }

        List<FaqsDB> faqsDBList = FaqsDB.find(FaqsDB.class, "event_id=?", eventId);
        for (int i = 0; i < faqsDBList.size(); i++) {
            faqsDBList.get(i).delete();
        }

        List<FavoriteInviteeDB> favoriteInviteeDBList = FavoriteInviteeDB.find(FavoriteInviteeDB.class, "event_id=?", eventId);
        for (int i = 0; i < favoriteInviteeDBList.size(); i++) {
            favoriteInviteeDBList.get(i).delete();
        }

        List<FeedbacksDB> feedbacksDBList = FeedbacksDB.find(FeedbacksDB.class, "event_id=?", eventId);
        for (int i = 0; i < feedbacksDBList.size(); i++) {
            feedbacksDBList.get(i).delete();
        }

        List<FeedbackFormDB> feedbackFormDBList = FeedbackFormDB.find(FeedbackFormDB.class, "event_id=?", eventId);
        for (int i = 0; i < feedbackFormDBList.size(); i++) {
            feedbackFormDBList.get(i).delete();
        }

        List<HighlightsImageDB> highlightsImageDBList = HighlightsImageDB.find(HighlightsImageDB.class, "event_id=?", eventId);
        for (int i = 0; i < highlightsImageDBList.size(); i++) {
            highlightsImageDBList.get(i).delete();
        }

        List<NotificationsDB> notificationsDBList = NotificationsDB.find(NotificationsDB.class, "event_id=?", eventId);
        for (int i = 0; i < notificationsDBList.size(); i++) {
            notificationsDBList.get(i).delete();
        }

        List<PannelsDB> pannelsDBList = PannelsDB.find(PannelsDB.class, "event_id=?", eventId);
        for (int i = 0; i < pannelsDBList.size(); i++) {
            pannelsDBList.get(i).delete();
        }

        List<UserNotesDB> userNotesDBList = UserNotesDB.find(UserNotesDB.class, "event_id=?", eventId);
        for (int i = 0; i < userNotesDBList.size(); i++) {
            userNotesDBList.get(i).delete();
        }

        List<PollDB> pollDBList = PollDB.find(PollDB.class, "event_id=?", eventId);
        for (int i = 0; i < pollDBList.size(); i++) {
            pollDBList.get(i).delete();
        }

        List<QuizessDB> quizessDBList = QuizessDB.find(QuizessDB.class, "event_id=?", eventId);
        for (int i = 0; i < quizessDBList.size(); i++) {
            quizessDBList.get(i).delete();
        }

        List<SpeakerDB> speakerDBList = SpeakerDB.find(SpeakerDB.class, "event_id=?", eventId);
        for (int i = 0; i < speakerDBList.size(); i++) {
            speakerDBList.get(i).delete();
        }

        List<SponsorDB> sponsorDBList = SponsorDB.find(SponsorDB.class, "event_id=?", eventId);
        for (int i = 0; i < sponsorDBList.size(); i++) {
            sponsorDBList.get(i).delete();
        }

        List<ThemesDB> themesDBList = ThemesDB.find(ThemesDB.class, "event_id=?", eventId);
        for (int i = 0; i < themesDBList.size(); i++) {
            themesDBList.get(i).delete();
        }

        List<UserFeedbacksDB> userFeedbacksDBList = UserFeedbacksDB.find(UserFeedbacksDB.class, "event_id=?", eventId);
        for (int i = 0; i < userFeedbacksDBList.size(); i++) {
            userFeedbacksDBList.get(i).delete();
        }

        List<UserFavoritesDB> userFavoritesDBList = UserFavoritesDB.find(UserFavoritesDB.class, "event_id=?", eventId);
        for (int i = 0; i < userFavoritesDBList.size(); i++) {
            userFavoritesDBList.get(i).delete();
        }

        List<LeaderDB> leaderDBList = LeaderDB.find(LeaderDB.class, "event_id=?", eventId);
        for (int i = 0; i < leaderDBList.size(); i++) {
            leaderDBList.get(i).delete();
        }

        // The five custom page tables are handled one by one with the same find-then-delete
        // pattern.
        List<CustomPageDB1> customPageDBList1 = CustomPageDB1.find(CustomPageDB1.class, "event_id=?", eventId);
        for (int i = 0; i < customPageDBList1.size(); i++) {
            customPageDBList1.get(i).delete();
        }
        List<CustomPageDB2> customPageDBList2 = CustomPageDB2.find(CustomPageDB2.class, "event_id=?", eventId);
        for (int i = 0; i < customPageDBList2.size(); i++) {
            customPageDBList2.get(i).delete();
        }
        List<CustomPageDB3> customPageDBList3 = CustomPageDB3.find(CustomPageDB3.class, "event_id=?", eventId);
        for (int i = 0; i < customPageDBList3.size(); i++) {
            customPageDBList3.get(i).delete();
        }
        List<CustomPageDB4> customPageDBList4 = CustomPageDB4.find(CustomPageDB4.class, "event_id=?", eventId);
        for (int i = 0; i < customPageDBList4.size(); i++) {
            customPageDBList4.get(i).delete();
        }
        List<CustomPageDB5> customPageDBList5 = CustomPageDB5.find(CustomPageDB5.class, "event_id=?", eventId);
        for (int i = 0; i < customPageDBList5.size(); i++) {
            customPageDBList5.get(i).delete();
        }

        List<RegistrationDB> registrationDBList = RegistrationDB.find(RegistrationDB.class, "event_id=?", eventId);
        for (int i = 0; i < registrationDBList.size(); i++) {
            registrationDBList.get(i).delete();
        }

        List<InviteeNotificationsDB> inviteeNotificationsDBList = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "event_id=?", eventId);
        for (int i = 0; i < inviteeNotificationsDBList.size(); i++) {
            inviteeNotificationsDBList.get(i).delete();
        }

        List<MyTravelDB> myTravelDBList = MyTravelDB.find(MyTravelDB.class, "event_id=?", eventId);
        for (int i = 0; i < myTravelDBList.size(); i++) {
            myTravelDBList.get(i).delete();
        }

        List<EKitDB> eKitDBList = EKitDB.find(EKitDB.class, "event_id=?", eventId);
        for (int i = 0; i < eKitDBList.size(); i++) {
            eKitDBList.get(i).delete();
        }

        List<AnalyticsDB> analyticsList = AnalyticsDB.find(AnalyticsDB.class, "event_id=?", eventId);
        for (int i = 0; i < analyticsList.size(); i++) {
            analyticsList.get(i).delete();
        }

        List<ManageInviteeDB> manageInviteeDBList = ManageInviteeDB.find(ManageInviteeDB.class, "event_id=?", eventId);
        for (int i = 0; i < manageInviteeDBList.size(); i++) {
            manageInviteeDBList.get(i).delete();
        }

        List<ExhibitorsDB> exhibitorsDBList = ExhibitorsDB.find(ExhibitorsDB.class, "event_id=?", eventId);
        for (int i = 0; i < exhibitorsDBList.size(); i++) {
            exhibitorsDBList.get(i).delete();
        }


    }


    /**
     * Hides the percentage and pops a single back stack entry. It does not touch the activity's
     * isLoaded or call gotoOptions.
     */
    private class EventListingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("Refresh", "SyncCompleteReceiver");
            percent.setVisibility(View.GONE);
            getActivity().getFragmentManager().popBackStack();
        }
    }

    /**
     * Completion handler for a real refresh. It hides the percentage and pops every back stack
     * entry. It then marks the activity as not loaded and calls gotoOptions, so the activity
     * rebuilds its options screen.
     */
    public class SyncCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("Refresh", "SyncCompleteReceiver");
            percent.setVisibility(View.GONE);
            // popBackStack with null and POP_BACK_STACK_INCLUSIVE removes all entries. Exceptions
            // are only logged, so the activity calls below still run.
            try {
                getActivity().getFragmentManager().popBackStack(null, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception e) {
                Log.e("Refresh", e.toString());
            }
            ((BCCMEventActivity) getActivity()).isLoaded = false;
            ((BCCMEventActivity) getActivity()).gotoOptions();
        }
    }


    /**
     * Counts progress broadcasts from the refresh. Only intents whose DATAPASSED extra equals
     * "STATUS" advance the counter, and all others are ignored.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The extra keys are the words DATAPASSED and Status with the app_name string
            // appended, so a sender must build the same keys or both values read as null. status
            // keeps the last value received.
            String datapassed = intent.getStringExtra("DATAPASSED" + getResources().getString(R.string.app_name));
            status = intent.getStringExtra("Status" + getResources().getString(R.string.app_name));

            Log.e("DATAPASSED:: ", "In Fetch--" + datapassed);

            if (datapassed != null && datapassed.equals("STATUS")) {

                Log.e("Refresh--", "Refreshed..");
                setTotalProgress();
            }
        }
    }


}
