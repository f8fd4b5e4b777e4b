/*
 * Shows an event's feature menu as a grid of tiles, opens the screen for the tile the user taps,
 * and handles redirects from notifications to a named page. onCreateView reads the intent extras
 * and starts ConfigurationTask. In the background, that task loads the theme, the event row and
 * the user id. When the user is not logged in, it also preloads the icon rows a notification page
 * needs. Its onPostExecute themes the screen and then does one of four things: sends the user to
 * login, sends them to highlights, opens the notification target, or hands off to
 * ProceedFromNotificationTask for logged-in users. Each path that does not leave the screen ends
 * in ShowDataTask, which fills the grid. The fields page, actionable_id, isAdded, item and Clicked
 * link the click listener, the tasks, selectFragment and checkAndProceed.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.BCCMOptionsAdapter;
import com.quarafen.vforum2019india.BCCMEvent.loginpopup.FragmentLoginPopup;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.EKitDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.FeedbackFormDB;
import com.quarafen.vforum2019india.DataBase.FeedbackFormUpdateDB;
import com.quarafen.vforum2019india.DataBase.FeedbacksDB;
import com.quarafen.vforum2019india.DataBase.InviteeNotificationsDB;
import com.quarafen.vforum2019india.DataBase.PollDB;
import com.quarafen.vforum2019india.DataBase.QnaSettingsDB;
import com.quarafen.vforum2019india.DataBase.QuizessDB;
import com.quarafen.vforum2019india.DataBase.SpeakerDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserFeedbacksDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.DataBase.UserNotesDB;
import com.quarafen.vforum2019india.DataBase.UserPollDB;
import com.quarafen.vforum2019india.DataBase.UserQuizDB;
import com.quarafen.vforum2019india.Login.LoginActivity;
import com.quarafen.vforum2019india.Login.LoginActivityTata;
import com.quarafen.vforum2019india.Login.SelectEventActivity;
import com.quarafen.vforum2019india.Model.OptionData;
import com.quarafen.vforum2019india.R;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * sessionManager, event_id, dialog and t are used here without being declared, so they come from
 * FragmentLoginPopup. The same holds for the one-argument showPopUp and for hasAccess.
 * checkAndProceed is overridden from that class and is how a tile held back by the login popup
 * finally gets opened.
 */
public class BCCMOptionsFragment extends FragmentLoginPopup {

    GridView optionsGrid;
    TextView default_text;
    /**
     * Comes from a string resource. ConfigurationTask compares it, ignoring case, against one
     * fixed value to choose which login activity to start for users who are not logged in.
     */
    String app_type = "";
    BCCMOptionsAdapter adapter;
    List<OptionData> data;
    Intent intent;
    /**
     * Holds the same "EventsDB Id" extra as the inherited event_id. The code uses id for EventsDB
     * p_id lookups, notes, UserInfoDB and menu icon queries, and event_id for most other queries.
     * Both must therefore stay equal.
     */
    String id;
    /**
     * Set to true on each tap that runs into the login gate, whether it ends in the popup or in
     * the activity-feed exception.
     */
    boolean called = false;
    /**
     * Set by ConfigurationTask when the event has a leaderboard icon whose menu_visibilty is
     * "active". checkAndProceed combines it with the session's new-user flag to decide whether to
     * show the points toast.
     */
    boolean isLeaderBoard = false;
    /**
     * Makes sure a notification redirect happens at most once per fragment instance. Both redirect
     * switches set it to true before navigating. ProceedFromNotificationTask skips its queries
     * entirely once it is set.
     */
    boolean isAdded = false;
    /**
     * True only during a selectFragment call made for a real tap or after login. selectFragment
     * resets it at the end. The invitees/attendees branch reads it to mark the destination as
     * opened by a click.
     */
    boolean Clicked = false;
    RelativeLayout logoutLay;
    RelativeLayout changePassLay;
    TextView logout,txt_passChange;
    SimpleDraweeView bg;
    /**
     * The tile last tapped in the grid. It is kept so that checkAndProceed can open the same tile
     * after the login popup.
     */
    EventIconsDB item;
    /**
     * At most one grid-loading task is kept. Every place that starts one first cancels a running
     * one and clears the field.
     */
    ShowDataTask showDataTask;
    CommonData commonData;
    /**
     * Set to true once ConfigurationTask has finished deciding how to handle a pending
     * notification page, or has handed off to ProceedFromNotificationTask.
     */
    boolean isLoaded = false;
    /**
     * Rebuilt on each onCreateView and cancelled in onDestroyView. Its onPostExecute is where the
     * rest of the loading chain starts.
     */
    ConfigurationTask configurationTask = null;
    /**
     * The "Theme Id" extra. It selects the ThemesDB row in ConfigurationTask and is forwarded to
     * the feedback-received screen in the Feedback redirect.
     */
    String theme_id;
    ProgressBarCircle progressDBLoad = null;
    /**
     * Only created when the session shows a logged-in user. It handles the notification page for
     * that case and then starts ShowDataTask.
     */
    ProceedFromNotificationTask proceedFromNotificationTask = null;
    ImageView logo = null,notification;
    /**
     * page names the target of a notification, such as "Poll" or "Agenda", and is null when the
     * extra is absent. actionable_id names a specific record on that page. It is normalised to ""
     * so the later isEmpty() checks never see null.
     */
    String page = "", actionable_id = "";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. This one
     * only logs.
     */
    public BCCMOptionsFragment() {
        Log.e("BCCMOptionsFragment", "called");
    }

    /**
     * Builds the view and binds the widgets from both the fragment layout and the host activity.
     * It resets chat flags, reads the launch extras, starts the loading chain and wires tile
     * clicks. The returned view has an empty grid; ShowDataTask fills it later, once
     * ConfigurationTask and possibly ProceedFromNotificationTask have run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_options_bccm, container, false);
        // The superclass's returned view is discarded. It is called only for whatever setup it
        // performs on this fragment.
        super.onCreateView(inflater,container,savedInstanceState);
        // Hides a soft keyboard left open by the previous screen. getCurrentFocus returns null
        // when nothing holds focus, hence the check.
        View viewc = getActivity().getCurrentFocus();
        if (viewc != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewc.getWindowToken(), 0);
        }

        optionsGrid = (GridView) view.findViewById(R.id.optionsGrid);
        default_text = (TextView)view.findViewById(R.id.default_text);
        // These four controls and the notification icon are looked up in the activity's layout,
        // not in the inflated view. They exist only when this fragment is hosted by an activity
        // whose layout contains those ids.
        logoutLay = (RelativeLayout)getActivity().findViewById(R.id.logoutLay);
        logout = (TextView)getActivity().findViewById(R.id.logout);
        changePassLay = (RelativeLayout)getActivity().findViewById(R.id.changePassLay);
        txt_passChange = (TextView)getActivity().findViewById(R.id.txt_passChange);
        bg = (SimpleDraweeView)view.findViewById(R.id.bg);
        progressDBLoad = (ProgressBarCircle)view.findViewById(R.id.progressDBLoad);
        logo = (ImageView)view.findViewById(R.id.logo);

        // Must be assigned before ConfigurationTask starts below, because its doInBackground reads
        // and writes the session.
        sessionManager = new SessionManager(getActivity());
        notification = (ImageView)getActivity().findViewById(R.id.notification);


        // Clears the three chat-state flags whenever the menu appears. selectFragment and onResume
        // repeat the same reset.
        sessionManager.setIsChat(false);
        sessionManager.setIsConvo(false);
        sessionManager.setIsChatList(false);

        intent = getActivity().getIntent();

        // Both fields take the same extra. ConfigurationTask and the other tasks mix them in
        // queries, so changing one without the other would split the lookups across two keys.
        id = intent.getStringExtra("EventsDB Id");
        event_id = intent.getStringExtra("EventsDB Id");
        app_type = getActivity().getResources().getString(R.string.app_type);
        Log.e("Extra", "" + id);


        commonData = new CommonData();
        theme_id = intent.getStringExtra("Theme Id");


        // getStringExtra returns null for a missing key rather than throwing. So page can still be
        // null after this block, and the later code checks page != null. The catch only covers
        // unexpected failures and then forces page to "".
        try {
            page = intent.getStringExtra("page");
            actionable_id = intent.getStringExtra("actionable_id");
            // Normalised because the tasks call actionable_id.isEmpty() without a null check.
            if (actionable_id == null) {
                actionable_id = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            page = "";
        }

        Log.e("In OptionsFrag", "Page Found--" + page);
        Log.e("In OptionsFrag", "actionable_id Found--" + actionable_id + "--");

        // A fresh instance has no task yet. This guard matters when the same instance gets its
        // view rebuilt, for example when returning from the back stack, so that two configuration
        // runs never overlap.
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
        // Starting here means the whole chain reruns every time the view is recreated: theme,
        // redirect check and grid load.
        configurationTask = new ConfigurationTask();
        configurationTask.execute();




        // Decides what a tap does. Inactive tiles show their description. Logged-in users always
        // go straight through. For users who are not logged in, the listed pages are gated only
        // when the event's login_at is "Before Interaction". Example: tapping an active "polls"
        // tile with no token, no key and such an event row shows the login popup. The same tap
        // with no such row opens polls directly.
        optionsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is only set in ShowDataTask. Until then the grid has no items, so no
                // tap can reach this line early.
                item = (EventIconsDB) adapter.getItem(position);
                Log.e("item name:", item.name + "");
                Log.e("item status:", item.status + "");
                Log.e("item pageTitle:", item.page_title + "");
                // status is compared ignoring case, so "Active" also counts as active.
                if (item.status.equalsIgnoreCase("active")) {
                    // Either credential counts as logged in. Only when both are empty does the
                    // gate below apply.
                    if (!sessionManager.getAuthenticationToken().isEmpty() || !sessionManager.getKEY().isEmpty()) {
						Log.e("Feedback", "9");

                        // Marks this as a user tap, so that an invitees or attendees destination
                        // receives the "from" flag.
                        Clicked = true;
						selectFragment(item);

                    } else {

                        // These pages need a registered user when the event asks for login before interaction
                        if (item.name.equals("my_profile") || item.name.equals("conversations") || item.name.equals("feedbacks") || item.name.equals("polls")
                                || item.name.equals("quizzes") || item.name.equals("favourites") || item.name.equals("e_kits") || item.name.equals("qnas")
                                || item.name.equals("invitees") || item.name.equals("chats") || item.name.equals("leaderboard")||item.name.equals("qr_code") ||
                                item.name.equals("my_travels") || item.name.equals("activity_feeds")) {
                            Log.e("Feedback", "1");
                            // The gate depends on the event's configuration, read fresh on each
                            // tap. An event whose login_at is anything other than "Before
                            // Interaction" never gates these pages.
                            List<EventsDB> list = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", BCCMOptionsFragment.this.id);
                            if (list.size() > 0) {
                                Log.e("Feedback", "2");
                                Log.e("OptionsList", " Item name " + item.name);
                                Log.e("OptionsList", " List set activity is " + list.get(0).setactivity);
                                // The activity feed is the one gated page that can still be opened
                                // without login, when the event's setactivity is "true" (any
                                // case). A null or other value shows the popup instead.
                                if (item.name.equals("activity_feeds")) {
                                    Log.e("Feedback", "3");
                                    if (list.get(0).setactivity!=null &&  list.get(0).setactivity.equalsIgnoreCase("true")) {
                                        Log.e("Feedback", "4");
                                        called = true;
										selectFragment(item);
                                    } else {
										Log.e("Feedback", "5");
                                        called = true;
                                        // Shows the inherited login popup. The tapped tile stays
                                        // in item so that checkAndProceed can open it once that
                                        // flow reaches it.
                                        showPopUp(getActivity());

                                    }
                                } else {
									Log.e("Feedback", "6");
                                    called = true;
                                    showPopUp(getActivity());
                                }

                            } else {
								// No "Before Interaction" row for this event, so even the
								// sensitive pages open without login.
								Log.e("Feedback", "7");
                                Clicked = true;
								selectFragment(item);
                            }
                        } else {
							// Pages outside the list, such as agendas or faqs, never need login.
							Log.e("Feedback", "8");
                            Clicked = true;
                            selectFragment(item);

                        }
                    }
                } else {
					// The tile is not active, so nothing is opened.
					Log.e("Feedback", "10");
                    // Uses the static three-argument overload. It needs t to have been assigned by
                    // ConfigurationTask, which is always true by the time tiles exist.
                    showPopUp(item.description, getActivity(), t);
                }
            }
        });

        return view;
    }

    /**
     * Cancels all three tasks when the view goes away, so that none of their onPostExecute methods
     * touch detached widgets. AsyncTask.cancel(true) makes the framework skip onPostExecute for a
     * task that has not finished. Each field is cleared whether or not the task was running.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }

        if (proceedFromNotificationTask != null) {
            if (proceedFromNotificationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                proceedFromNotificationTask.cancel(true);
            }
            proceedFromNotificationTask = null;
        }

        if (showDataTask != null) {
            if (showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                showDataTask.cancel(true);
            }
            showDataTask = null;
        }
    }

    /**
     * Shared helper for the redirect paths. It attaches the bundle, swaps the fragment into
     * fragmentLayout with the enter/exit animations, and pushes the change onto the back stack so
     * Back returns to the menu. The host must be a BCCMEventActivity, because of the cast that
     * clears gotoBack.
     */
    private void gotoFragment(Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
        ft.replace(R.id.fragmentLayout, fragment);
        ft.addToBackStack("BCCMConversation");
        // The transaction is committed before gotoBack is cleared. Both happen synchronously on
        // the UI thread, so the order makes no visible difference.
        ft.commit();
        ((BCCMEventActivity) getActivity()).gotoBack = false;
    }

    /**
     * Maps a tile's name to the fragment that shows it. Almost every branch builds a bundle with
     * "title" set to page_title, replaces fragmentLayout with animations and adds the change to
     * the back stack. Callers are the click listener, checkAndProceed and the notification
     * redirects, each passing the first matching EventIconsDB row. Unknown names do nothing beyond
     * the common setup.
     */
    private void selectFragment(EventIconsDB item) {
        Bundle bundle = new Bundle();

        // Runs before the switch, so even an unrecognised name resets the chat flags, shows the
        // notification icon and clears gotoBack.
        sessionManager.setIsChat(false);
        sessionManager.setIsConvo(false);
        sessionManager.setIsChatList(false);
        notification.setVisibility(View.VISIBLE);


        // Every destination receives the tile's page_title under "title", so the admin-set title
        // carries into the next screen.
        bundle.putString("title", item.page_title);
        ((BCCMEventActivity) getActivity()).gotoBack = false;

        // Matching is exact and case-sensitive on the stored icon name. A name differing only in
        // case falls to default.
        switch (item.name) {
            // The activity feed additionally receives "From" = "FragmentList", letting it know it
            // was opened from the menu.
            case "activity_feeds":

                    Fragment fragmentFeed = new FeedActivityFragment();
                    bundle.putString("From", "FragmentList");
                    fragmentFeed.setArguments(bundle);
                    FragmentTransaction ftFeed = getFragmentManager().beginTransaction();
                    ftFeed.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftFeed.replace(R.id.fragmentLayout, fragmentFeed);
                    ftFeed.addToBackStack("BCCMActivityfeed");
                    ftFeed.commit();

                break;
            case "conversations":

                    Fragment chatFragment = new BCCMConversationFragment();
                    chatFragment.setArguments(bundle);
                    FragmentTransaction chatFt = getFragmentManager().beginTransaction();
                    chatFt.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    chatFt.replace(R.id.fragmentLayout, chatFragment);
                    chatFt.addToBackStack("BCCMPolls");
                    chatFt.commit();

                break;
            case "leaderboard":
                    Fragment leaderFragment = new LeadersFragment();
                    leaderFragment.setArguments(bundle);
                    FragmentTransaction leaderFt = getFragmentManager().beginTransaction();
                    leaderFt.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    leaderFt.replace(R.id.fragmentLayout, leaderFragment);
                    leaderFt.addToBackStack("BCCMContact");
                    leaderFt.commit();


                break;
            // The QR tile opens no fragment. It starts the scanner, asking for camera permission
            // first when needed. Its result is delivered through the activity, not through this
            // switch.
            case "qr_code":

                    askCameraPermission();
                break;
            case "maps":

                    Fragment fragmentMap = new MeridianMapFragment();
                    fragmentMap.setArguments(bundle);
                    FragmentTransaction ftMap = getActivity().getFragmentManager().beginTransaction();
                    ftMap.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftMap.replace(R.id.fragmentLayout, fragmentMap);
                    ftMap.addToBackStack("Map");
                    ftMap.commit();

                break;


            case "all_events":

                    Fragment fragmentEvents = new SelectAllEventFragment();
                    fragmentEvents.setArguments(bundle);
                    FragmentTransaction ftEvent = getActivity().getFragmentManager().beginTransaction();
                    ftEvent.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftEvent.replace(R.id.fragmentLayout, fragmentEvents);
                    ftEvent.addToBackStack("All Events");
                    ftEvent.commit();

                break;


            case "galleries":

                    Fragment galleryFragment = new BCCMGalleryFragment();
                    galleryFragment.setArguments(bundle);
                    FragmentTransaction ftGallery = getActivity().getFragmentManager().beginTransaction();
                    ftGallery.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftGallery.replace(R.id.fragmentLayout, galleryFragment);
                    ftGallery.addToBackStack("BCCMGallery");
                    ftGallery.commit();

                break;


            case "faqs":
                    Fragment faqFragment = new BCCMFaqsFragment();
                    faqFragment.setArguments(bundle);
                    FragmentTransaction ftFAQs = getActivity().getFragmentManager().beginTransaction();
                    ftFAQs.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftFAQs.replace(R.id.fragmentLayout, faqFragment);
                    ftFAQs.addToBackStack("BCCMFAQs");
                    ftFAQs.commit();

                break;

            case "agendas":

                    Fragment agendaFragment = new AgendaBCCMFragment();
                    agendaFragment.setArguments(bundle);
                    FragmentTransaction ftAgenda = getActivity().getFragmentManager().beginTransaction();
                    ftAgenda.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftAgenda.replace(R.id.fragmentLayout, agendaFragment);
                    ftAgenda.addToBackStack("BCCMAgenda");
                    ftAgenda.commit();

                break;


            case "sponsors":

                    Fragment fragmentSponsors = new SponsorsFragment();
                    fragmentSponsors.setArguments(bundle);
                    FragmentTransaction ftSponsors = getFragmentManager().beginTransaction();
                    ftSponsors.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftSponsors.replace(R.id.fragmentLayout, fragmentSponsors);
                    ftSponsors.addToBackStack("BCCMSponsors");
                    ftSponsors.commit();

                break;
            // Two names share one destination. The "from" = "click" flag is added only when
            // Clicked is set, so notification redirects open the same screen without it.
            case "invitees":
            case "attendees":

                    Fragment attendeesFragment = new AttendeesBCCMFragment();
                    if(Clicked){
                        bundle.putString("from", "click");
                    }
                    attendeesFragment.setArguments(bundle);
                    FragmentTransaction ftAttend = getActivity().getFragmentManager().beginTransaction();
                    ftAttend.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftAttend.replace(R.id.fragmentLayout, attendeesFragment);
                    ftAttend.addToBackStack("BCCMAttendees");
                    ftAttend.commit();

                break;
            case "speakers":

                    Fragment speakerFragment = new BCCMSpeakersFragmentStatic();
                    speakerFragment.setArguments(bundle);
                    FragmentTransaction ftSpeaker = getActivity().getFragmentManager().beginTransaction();
                    ftSpeaker.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftSpeaker.replace(R.id.fragmentLayout, speakerFragment);
                    ftSpeaker.addToBackStack("BCCMSpeakers");
                    ftSpeaker.commit();

                break;
            case "exhibitors":
                    Fragment exhibitorsFragment = new EXhibitorsNewFragment();
                    exhibitorsFragment.setArguments(bundle);
                    FragmentTransaction ftExhibitors = getFragmentManager().beginTransaction();
                    ftExhibitors.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftExhibitors.replace(R.id.fragmentLayout, exhibitorsFragment);
                    ftExhibitors.addToBackStack("BCCMExhibitors");
                    ftExhibitors.commit();
                break;

            case "awards":

                    Fragment awardFragment = new BCCMAwardsFragment();
                    awardFragment.setArguments(bundle);
                    FragmentTransaction ftAwards = getFragmentManager().beginTransaction();
                    ftAwards.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftAwards.replace(R.id.fragmentLayout, awardFragment);
                    ftAwards.addToBackStack("BCCMPolls");
                    ftAwards.commit();

                break;
            case "polls":

                    Fragment pollsFragment = new BCCMPollsFragment();
                    pollsFragment.setArguments(bundle);
                    FragmentTransaction ftPolls = getFragmentManager().beginTransaction();
                    ftPolls.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftPolls.replace(R.id.fragmentLayout, pollsFragment);
                    ftPolls.addToBackStack("BCCMPolls");
                    ftPolls.commit();

                break;
            case "quizzes":

                    Fragment quizFragment = new QuizFragment();
                    quizFragment.setArguments(bundle);
                    FragmentTransaction ftQuiz = getFragmentManager().beginTransaction();
                    ftQuiz.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftQuiz.replace(R.id.fragmentLayout, quizFragment);
                    ftQuiz.addToBackStack("BCCMQuizzes");
                    ftQuiz.commit();

                break;
            // Chooses the Q&A screen from the event's QnaSettingsDB row. If display_qna_on_app
            // equals "yes" ignoring case, QNAFragmentNew is used. Any other value, or no settings
            // row at all, gives BCCMQNAFragment. Example: a row with "YES" picks the new screen;
            // no row picks the older one.
            case "qnas":

                    String display_qna_on_app = "";
                    Fragment qna;
                    // This lookup runs on the UI thread at tap time, so the choice always reflects
                    // the current settings row.
                    List<QnaSettingsDB> list = QnaSettingsDB.find(QnaSettingsDB.class, "event_id=?", event_id);
                    if (list != null && list.size() > 0) {
                        Log.e("QnaSetting", "Option list1 size " + list.size());
                        display_qna_on_app = list.get(0).display_qna_on_app;
                        Log.e("QnaSetting", "Option display qna on app " + display_qna_on_app);

                        if (display_qna_on_app.equalsIgnoreCase("yes"))
                            qna = new QNAFragmentNew();
                        else
                            qna = new BCCMQNAFragment();
                    } else
                        qna = new BCCMQNAFragment();

                    qna.setArguments(bundle);
                    FragmentTransaction ftQNA = getActivity().getFragmentManager().beginTransaction();
                    ftQNA.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftQNA.replace(R.id.fragmentLayout, qna);
                    ftQNA.addToBackStack("BCCMQNA");
                    ftQNA.commit();

                break;
            // Picks a screen by whether the user has saved notes for this event. One or more
            // UserNotesDB rows opens the notes list. Zero opens the new-note screen. Example: a
            // first visit with 0 notes goes straight to note entry.
            case "notes":


                    Log.e("Id for search", ":: " + id);
                    // Notes are keyed by id, the same extra as event_id.
                    List<UserNotesDB> listN = UserNotesDB.find(UserNotesDB.class, "event_id=?", id);

                    Log.e("Note Size", ":: " + listN.size());

                    if (listN.size() > 0) {
                        Fragment notesFragment = new BCCMNotesFragment();
                        notesFragment.setArguments(bundle);
                        FragmentTransaction ftNotes = getActivity().getFragmentManager().beginTransaction();
                        ftNotes.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                        ftNotes.replace(R.id.fragmentLayout, notesFragment);
                        ftNotes.addToBackStack("BCCMNotes");
                        ftNotes.commit();

                    } else {
                        Fragment notesFragment = new BCCMNotesNewFragment();
                        notesFragment.setArguments(bundle);
                        FragmentTransaction ftNotes = getActivity().getFragmentManager().beginTransaction();
                        ftNotes.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                        ftNotes.replace(R.id.fragmentLayout, notesFragment);
                        ftNotes.addToBackStack("BCCMNotesNew");
                        ftNotes.commit();
                    }


                break;
            case "feedbacks":

                    // The count of all FeedbackFormUpdateDB rows is only logged. The feedback list
                    // receives nothing but the title bundle.
                    List<FeedbackFormUpdateDB> listFormUpdate = FeedbackFormUpdateDB.find(FeedbackFormUpdateDB.class, null, null);
                    Log.e("FeedBack", "" + listFormUpdate.size());
                    Fragment feedbackFragment = new FeedbackListScreen();
                    feedbackFragment.setArguments(bundle);
                    FragmentTransaction ftFeedback = getFragmentManager().beginTransaction();
                    ftFeedback.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftFeedback.replace(R.id.fragmentLayout, feedbackFragment);
                    ftFeedback.addToBackStack("BCCMFeedback");
                    ftFeedback.commit();

                break;
            // Custom pages one to ten all open WebviewFragment. They differ only in the "name"
            // value, which equals the icon name and is presumably what selects the content. They
            // also share one back-stack entry name.
            case "custom_page1s":
                    Fragment page1Frag = new WebviewFragment();
                    bundle.putString("name","custom_page1s");
                    page1Frag.setArguments(bundle);
                    FragmentTransaction ftPage1 = getFragmentManager().beginTransaction();
                    ftPage1.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftPage1.replace(R.id.fragmentLayout, page1Frag);
                    ftPage1.addToBackStack("WebviewFragment");
                    ftPage1.commit();

                break;
            case "custom_page2s":
                    Fragment page2Frag = new WebviewFragment();
                    bundle.putString("name","custom_page2s");
                    page2Frag.setArguments(bundle);
                    FragmentTransaction ftPage2 = getFragmentManager().beginTransaction();
                    ftPage2.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftPage2.replace(R.id.fragmentLayout, page2Frag);
                    ftPage2.addToBackStack("WebviewFragment");
                    ftPage2.commit();

                break;
            case "custom_page3s":
                    Fragment page3Frag = new WebviewFragment();
                    bundle.putString("name","custom_page3s");
                    page3Frag.setArguments(bundle);
                    FragmentTransaction ftPage3 = getFragmentManager().beginTransaction();
                    ftPage3.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftPage3.replace(R.id.fragmentLayout, page3Frag);
                    ftPage3.addToBackStack("WebviewFragment");
                    ftPage3.commit();

                break;
            case "custom_page4s":
                    Fragment page4Frag = new WebviewFragment();
                    bundle.putString("name","custom_page4s");
                    page4Frag.setArguments(bundle);
                    FragmentTransaction ftPage4 = getFragmentManager().beginTransaction();
                    ftPage4.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftPage4.replace(R.id.fragmentLayout, page4Frag);
                    ftPage4.addToBackStack("WebviewFragment");
                    ftPage4.commit();

                break;
            case "custom_page5s":
                    Fragment page5Frag = new WebviewFragment();
                    bundle.putString("name","custom_page5s");
                    page5Frag.setArguments(bundle);
                    FragmentTransaction ftPage5 = getFragmentManager().beginTransaction();
                    ftPage5.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftPage5.replace(R.id.fragmentLayout, page5Frag);
                    ftPage5.addToBackStack("WebviewFragment");
                    ftPage5.commit();

                break;
            case "custom_page6s":
                    Fragment page6Frag = new WebviewFragment();
                    bundle.putString("name","custom_page6s");
                    page6Frag.setArguments(bundle);
                    FragmentTransaction ftPage6 = getFragmentManager().beginTransaction();
                    ftPage6.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftPage6.replace(R.id.fragmentLayout, page6Frag);
                    ftPage6.addToBackStack("WebviewFragment");
                    ftPage6.commit();

                break;
            case "custom_page7s":
                    Fragment page7Frag = new WebviewFragment();
                    bundle.putString("name","custom_page7s");
                    page7Frag.setArguments(bundle);
                    FragmentTransaction ftPage7 = getFragmentManager().beginTransaction();
                    ftPage7.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftPage7.replace(R.id.fragmentLayout, page7Frag);
                    ftPage7.addToBackStack("WebviewFragment");
                    ftPage7.commit();

                break;
            case "custom_page8s":
                    Fragment page8Frag = new WebviewFragment();
                    bundle.putString("name","custom_page8s");
                    page8Frag.setArguments(bundle);
                    FragmentTransaction ftPage8 = getFragmentManager().beginTransaction();
                    ftPage8.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftPage8.replace(R.id.fragmentLayout, page8Frag);
                    ftPage8.addToBackStack("WebviewFragment");
                    ftPage8.commit();

                break;
            case "custom_page9s":
                    Fragment page9Frag = new WebviewFragment();
                    bundle.putString("name","custom_page9s");
                    page9Frag.setArguments(bundle);
                    FragmentTransaction ftPage9 = getFragmentManager().beginTransaction();
                    ftPage9.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftPage9.replace(R.id.fragmentLayout, page9Frag);
                    ftPage9.addToBackStack("WebviewFragment");
                    ftPage9.commit();

                break;
            case "custom_page10s":
                    Fragment page10Frag = new WebviewFragment();
                    bundle.putString("name","custom_page10s");
                    page10Frag.setArguments(bundle);
                    FragmentTransaction ftPage10 = getFragmentManager().beginTransaction();
                    ftPage10.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftPage10.replace(R.id.fragmentLayout, page10Frag);
                    ftPage10.addToBackStack("WebviewFragment");
                    ftPage10.commit();

                break;
            case "my_profile":

                    Fragment profileFragment = new UserProfileFragment();
                    profileFragment.setArguments(bundle);
                    FragmentTransaction ftProfile = getFragmentManager().beginTransaction();
                    ftProfile.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftProfile.replace(R.id.fragmentLayout, profileFragment);
                    ftProfile.addToBackStack("BCCMMyProfile");
                    ftProfile.commit();

                break;
            case "my_travels":

                    Fragment myFrag = new MyTravelFragment();
                    myFrag.setArguments(bundle);
                    FragmentTransaction ftMy = getFragmentManager().beginTransaction();
                    ftMy.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftMy.replace(R.id.fragmentLayout, myFrag);
                    ftMy.addToBackStack("MyTravel");
                    ftMy.commit();

                break;
            // Chat is pushed onto the back stack without a name, unlike the other destinations.
            case "chats":

                    Fragment bccmChatFragment = new BCCMChatFragment();
                    bccmChatFragment.setArguments(bundle);
                    FragmentTransaction ftChat = getActivity().getFragmentManager().beginTransaction();
                    ftChat.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftChat.replace(R.id.fragmentLayout, bccmChatFragment);
                    ftChat.addToBackStack(null);
                    ftChat.commit();

                break;
            case "e_kits":

                    Fragment bccmEkitFragment = new BCCMekitFragment();
                    bccmEkitFragment.setArguments(bundle);
                    FragmentTransaction ftEkit = getActivity().getFragmentManager().beginTransaction();
                    ftEkit.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftEkit.replace(R.id.fragmentLayout, bccmEkitFragment);
                    ftEkit.addToBackStack("BCCMEkit");
                    ftEkit.commit();

                break;

            case "favourites":

                    Fragment bccmAboutfragment = new FavouriteBCCMFragment();
                    bccmAboutfragment.setArguments(bundle);
                    FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, bccmAboutfragment);
                    ft.addToBackStack("BCCMAbout");
                    ft.commit();

                break;

            case "venue":

                    Fragment bccmVenueFragive = new VenueBCCMFragment();
                    bccmVenueFragive.setArguments(bundle);
                    FragmentTransaction ftVenue = getFragmentManager().beginTransaction();
                    ftVenue.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftVenue.replace(R.id.fragmentLayout, bccmVenueFragive);
                    ftVenue.addToBackStack("BCCMVenue");
                    ftVenue.commit();



                break;
            case "contacts":

                    Fragment bccmContactFragive = new ContactBCCMFragment();
                    bccmContactFragive.setArguments(bundle);
                    FragmentTransaction ftContact = getFragmentManager().beginTransaction();
                    ftContact.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftContact.replace(R.id.fragmentLayout, bccmContactFragive);
                    ftContact.addToBackStack("BCCMContact");
                    ftContact.commit();

                break;


            case "abouts":

                    Fragment bccmAboutFragive = new AboutBCCMFragment();
                    bccmAboutFragive.setArguments(bundle);
                    FragmentTransaction ftAbout = getActivity().getFragmentManager().beginTransaction();
                    ftAbout.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ftAbout.replace(R.id.fragmentLayout, bccmAboutFragive);
                    ftAbout.addToBackStack("About");
                    ftAbout.commit();
                break;
            // Unmatched names navigate nowhere. The common setup above has still run.
            default:
                break;
        }
        // Reset after every call, so the flag never leaks into a later redirect. Callers that want
        // it must set it just before calling.
        Clicked = false;
    }

    /**
     * Builds a themed "Please Note" dialog showing text, with an OK button as the only way to
     * close it. It is static so other screens can call it with their own activity and theme row.
     * The colour fields of t are parsed with Color.parseColor, which throws
     * IllegalArgumentException for strings it cannot parse. The theme row must therefore hold
     * valid colour strings.
     */
    public static void showPopUp(String text, final Activity activity,ThemesDB t) {

        LayoutInflater factory = LayoutInflater.from(activity);
        final View deleteDialogView = factory.inflate(R.layout.notes_popup, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(deleteDialogView);

        TextView textView = (TextView) deleteDialogView.findViewById(R.id.text);;
        TextView title = (TextView) deleteDialogView.findViewById(R.id.title);

        textView.setTextColor(Color.parseColor("#000000"));

        // The OK button's text uses button_content_color, its fill uses button_color and the
        // header uses bar_color, all from the passed theme row.
        Button dismiss = (Button) deleteDialogView.findViewById(R.id.ok);
        dismiss.setTextColor(Color.parseColor(t.button_content_color));

        // Only ShapeDrawable and GradientDrawable backgrounds are recoloured. Any other background
        // type keeps the colour from the layout.
        Drawable mDrawable = dismiss.getBackground();
        if (mDrawable instanceof ShapeDrawable) {
            ((ShapeDrawable)mDrawable).getPaint().setColor(Color.parseColor(t.button_color));
        } else if (mDrawable instanceof GradientDrawable) {
            ((GradientDrawable)mDrawable).setColor(Color.parseColor(t.button_color));
        }

        RelativeLayout header = (RelativeLayout) deleteDialogView.findViewById(R.id.header);
        header.setBackgroundColor(Color.parseColor(t.bar_color));

        // The title is fixed for this overload. The four-argument version below lets callers
        // supply one.
        title.setText("Please Note");
        textView.setText(text);

        // Looks the button up again by id instead of reusing dismiss. It is the same view.
        deleteDialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The runnable runs after show() below has displayed the dialog, so the size set here
        // applies to the visible window. Example: on a 1080×1920 display the dialog becomes 980 px
        // wide and 640 px high.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;
                System.out.println("@Size ---- " + width + " * " + height);

                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);

                // Width is the screen width minus a fixed 100 px margin. Height is one third of
                // the screen height, measured in raw pixels, not dp.
                lp.width = width- 100;
                lp.height = height / 3;

                dialog.getWindow().setAttributes(lp);
            }
        }, 30);
        // Taps outside the dialog do not close it, so the user must press OK.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Same themed dialog as the overload above, but the caller supplies the title. A title equal
     * to "Thank You", ignoring case, is shown as "Please Note". Example: ("Thank you", "Saved", …)
     * shows "Please Note"; ("Error", "Try later", …) shows "Error".
     */
    public static void showPopUp(String title, String text, final Activity activity, ThemesDB t) {

        LayoutInflater factory = LayoutInflater.from(activity);
        final View deleteDialogView = factory.inflate(R.layout.notes_popup, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(deleteDialogView);

        TextView textView = (TextView) deleteDialogView.findViewById(R.id.text);;
        TextView cTitle = (TextView) deleteDialogView.findViewById(R.id.title);

        textView.setTextColor(Color.parseColor("#000000"));

        Button dismiss = (Button) deleteDialogView.findViewById(R.id.ok);

        Drawable mDrawable = dismiss.getBackground();
        if (mDrawable instanceof ShapeDrawable) {
            ((ShapeDrawable)mDrawable).getPaint().setColor(Color.parseColor(t.button_color));
        } else if (mDrawable instanceof GradientDrawable) {
            ((GradientDrawable)mDrawable).setColor(Color.parseColor(t.button_color));
        }

        dismiss.setTextColor(Color.parseColor(t.button_content_color));

        RelativeLayout header = (RelativeLayout) deleteDialogView.findViewById(R.id.header);
        header.setBackgroundColor(Color.parseColor(t.bar_color));

        // The comparison ignores case, so "THANK YOU" is replaced too.
        if(title.equalsIgnoreCase("Thank You")){
            cTitle.setText("Please Note");
        } else {
            cTitle.setText(title);
        }
        textView.setText(text);

        deleteDialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;
                System.out.println("@Size ---- " + width + " * " + height);

                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);

                lp.width = width- 100;
                lp.height = height / 3;

                dialog.getWindow().setAttributes(lp);
            }
        }, 30);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }


    /**
     * Runs after the login flow succeeds. It reveals the logout and change-password controls,
     * stores the user id and refreshes the unread-invitation badge. It may show the points toast,
     * closes the inherited dialog, and then either finishes the activity or opens the tile the
     * user tapped before logging in.
     */
    @Override
    public void checkAndProceed(){
        logoutLay.setVisibility(View.VISIBLE);
        logout.setVisibility(View.VISIBLE);
        changePassLay.setVisibility(View.VISIBLE);
        txt_passChange.setVisibility(View.VISIBLE);
        // Takes the first UserInfoDB row for the event. With no row, the stored user id is left
        // unchanged.
        List<UserInfoDB> infos= UserInfoDB.find(UserInfoDB.class,"event_id = ?",id+"");
        if (infos.size() > 0) {
            UserInfoDB userInfoDB = infos.get(0);
            sessionManager.setUserId(userInfoDB.userId);
        }


        TextView unreadCount = (TextView)getActivity().findViewById(R.id.unreadCount);
        // open is stored as text, so unread rows are matched on the string "false".
        List<InviteeNotificationsDB> listNoti = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "event_id=? AND open=?", event_id,"false");
        unreadCount.setText("");
        int countInvitee = listNoti.size();
        // Badge rule: 0 hides it, 1 to 99 shows the exact count, and anything above 99 shows
        // "99+". Example: 7 unread shows "7"; 150 shows "99+".
        if (countInvitee > 0){
            if (countInvitee >99){
                unreadCount.setText("99+");
                unreadCount.setVisibility(View.VISIBLE);
            }else{
                unreadCount.setText(countInvitee + "");
                unreadCount.setVisibility(View.VISIBLE);
            }
        }else{
            unreadCount.setText("");
            unreadCount.setVisibility(View.GONE);
        }

        // The points toast needs both a new-user flag of "true" (any case) and a leaderboard on
        // this event.
        if (sessionManager.getNEWUSER().equalsIgnoreCase("true") && isLeaderBoard){
            Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
        }

        // Closes the inherited dialog if one was created, before navigating away.
        if(dialog!=null){
            dialog.cancel();
        }

        // When the inherited hasAccess() returns false, the host activity is closed instead of
        // opening the tile.
        if(!hasAccess()){

            getActivity().finish();
        }
        else {
            // Clicked is set so the reopened tile behaves like a direct tap, for example the
            // attendees screen gets the click flag.
            Clicked = true;
            selectFragment(item);
        }
    }

    /**
     * Starts QR scanning. On API 23 and later it may first request the camera permission with
     * request code 103. Earlier versions grant permissions at install time, so the scan starts
     * directly.
     */
    private void askCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When CommonData.checkPermission returns true, this method asks for the permission.
            // When it returns false, it scans at once. onRequestPermissionsResult then continues
            // the flow.
            if (CommonData.checkPermission(getActivity(), Manifest.permission.CAMERA)) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 103);
            } else {
                // IntentIntegrator built on the activity starts the scanner with the activity's
                // startActivityForResult, so the scan result arrives in the activity rather than
                // in this fragment.
                new IntentIntegrator(getActivity()).initiateScan();
            }
        } else {
            new IntentIntegrator(getActivity()).initiateScan();
        }
    }

    /**
     * Continues the QR flow after the permission dialog. Code 103 matches askCameraPermission.
     * Granted starts the scan; otherwise the denial dialog with the camera-denied string appears.
     * Other request codes are ignored here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 103:
                // An empty result array, which the platform uses when the request was interrupted,
                // is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new IntentIntegrator(getActivity()).initiateScan();
                } else {
                    CommonData.showPermissionDeniedDialog(getActivity(), getResources().getString(R.string.cameraPermissionDenied));
                }
                break;
        }
    }

    /**
     * Orders icons by ascending sequence number for the grid. Example: sequences 3, 1, 2 sort to
     * 1, 2, 3. Equal values compare as 0, and Collections.sort is stable, so such icons keep the
     * order the query returned.
     */
    public static class SortListComparator implements Comparator<EventIconsDB> {
        @Override
        public int compare(EventIconsDB eventIconsB, EventIconsDB eventIconsB2) {
            int flag = 0;
            if (eventIconsB.sequence < eventIconsB2.sequence) {
                flag = -1;
            } else if (eventIconsB.sequence > eventIconsB2.sequence) {
                flag = 1;
            } else if (eventIconsB.sequence == eventIconsB2.sequence) {
            }
            return flag;

        }
    }

    /**
     * Each resume resets the chat flags and cancels any grid load still running. It does not start
     * a new load itself; the grid is only loaded at the end of the configuration and notification
     * tasks.
     */
    @Override
    public void onResume() {
        Log.e("In Options:", "Resume");
        super.onResume();
        try {
            Log.e("In Options:", "Resume ShowData");
            sessionManager.setIsChat(false);
            sessionManager.setIsConvo(false);
            sessionManager.setIsChatList(false);
            if(showDataTask != null){
                if(showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)){
                    showDataTask.cancel(true);
                }
                showDataTask = null;
            }
        } catch (NullPointerException e) {
            Log.e("In Options:", "Resume Exception");
            e.printStackTrace();
        }
    }

    /**
     * Loads the tiles for the grid. The query and sort run off the UI thread. onPostExecute then
     * builds the adapter, or shows an empty message, and asks the host to rebuild its drawer. It
     * is started only at the end of ConfigurationTask or ProceedFromNotificationTask, after the
     * theme row t exists.
     */
    private class ShowDataTask extends AsyncTask<Void, Void, Void> {


        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask guarantees the background
         * step finishes before onPostExecute runs on the UI thread.
         */
        List<EventIconsDB> icons;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is shown here and hidden at the end of onPostExecute.
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Keeps icons of this event whose menu_visibilty is "active" and menu_icon_visibility
            // is "yes". status is not filtered here, so inactive tiles still appear, and the click
            // listener shows their description instead of opening them.
            icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND menu_visibilty=? AND menu_icon_visibility=?", id+"", "active","yes");
            // Grid order comes from sequence alone. Example: rows loaded with sequences 5, 2, 9
            // appear as 2, 5, 9.
            Collections.sort(icons, new BCCMOptionsFragment.SortListComparator());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Logs every loaded icon for diagnosis. It has no effect on the grid.
            for (EventIconsDB db : icons) {
                Log.e("EventIconsDB","-"+db.name+"-"+db.description+"-"+db.eventId+"-"+db.sequence+"-"+db.page_title+"-"+db.main_icon_url+"-"+db.menu_icon_url+"-"+db.menuIconVisibility+"-"+db.menuVisibilty);
            }

            // With no matching icons the grid is hidden and a fixed message shown.
            if (icons.isEmpty()){
                default_text.setVisibility(View.VISIBLE);
                optionsGrid.setVisibility(View.GONE);
                default_text.setText("No Features available");
            } else {
                // A new adapter is built on every run. The tile text colour comes from
                // content_font_color of t.
                adapter = new BCCMOptionsAdapter(getActivity(), icons,t.content_font_color);
                Log.e("Icons Size::", "" + icons.size());
                optionsGrid.setAdapter(adapter);
                optionsGrid.setVisibility(View.VISIBLE);
            }
            ((BCCMEventActivity)getActivity()).setDrawer();
            // Hidden after setDrawer so the spinner covers the whole refresh.
            progressDBLoad.setVisibility(View.GONE);
        }
    }

    // Opens the page named by a notification for a logged-in user, then shows the menu
    private class ProceedFromNotificationTask extends AsyncTask<Void, Void, Void> {
        /**
         * The fields below carry query results from doInBackground to onPostExecute. Only those
         * for the current page are assigned; the rest stay null and are never read, because both
         * switches branch on the same page value.
         */
        AgendasDB data;
        List<PollDB> pollDBs;
        List<SpeakerDB> speakerDBs;
        List<AgendasDB> agendasDBs;
        List<QuizessDB> quizessDBs;
        List<EKitDB> eKitDBs;
        List<UserQuizDB> userQuizDBList;
        List<UserPollDB> userPollDBList;
        List<FeedbackFormDB> feedbackFormDBs;
        List<UserFeedbacksDB> userFeedbacksDBList;
        List<FeedbacksDB> listFeedbacks;
        List<FeedbackFormUpdateDB> feedbackFormUpdateDBList;
        FeedbackFormDB Fitem;

        /**
         * One list per feature. Each holds at most the matching EventIconsDB rows, and get(0) is
         * passed to selectFragment so the redirect gets the same title as a tap.
         */
        List<EventIconsDB> listagendas;
        List<EventIconsDB> listspeakers;
        List<EventIconsDB> listqr;
        List<EventIconsDB> listinvitee;
        List<EventIconsDB> listsponsors;
        List<EventIconsDB> listexhibitors;
        List<EventIconsDB> listpolls;
        List<EventIconsDB> listquizzes;
        List<EventIconsDB> listqna;
        List<EventIconsDB> listvenue;
        List<EventIconsDB> liste_kits;
        List<EventIconsDB> listMyTravel;
        List<EventIconsDB> listfavourites;
        List<EventIconsDB> listfaqs;
        List<EventIconsDB> listall_events;
        List<EventIconsDB> listawards;
        List<EventIconsDB> listabouts;
        List<EventIconsDB> listcontacts;
        List<EventIconsDB> listgalleries;
        List<EventIconsDB> listnotes;
        List<EventIconsDB> listcustom_page1s;
        List<EventIconsDB> listcustom_page2s;
        List<EventIconsDB> listcustom_page3s;
        List<EventIconsDB> listcustom_page4s;
        List<EventIconsDB> listcustom_page5s;
        List<EventIconsDB> listmy_profile;
        List<EventIconsDB> listfeedbacks;
        List<EventIconsDB> listleaderboard;
        List<EventIconsDB> listconversations;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the spinner. onPostExecute hides it again before starting the grid load.
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        /**
         * Runs the database lookups for the notification page off the UI thread. Every feature
         * lookup requires name, event_id, status "active" and menu_visibilty "active", so a
         * notification never opens a feature that is hidden or inactive for this event.
         */
        @Override
        protected Void doInBackground(Void... voids) {

            // Skips all queries when there is no page or the redirect was already done.
            if (page != null && !page.isEmpty() && !isAdded) {
                switch (page) {
                    // The notification's "Agenda" maps to the icon name "agendas". With an
                    // actionable_id, the matching agenda row is also loaded. data is set only when
                    // that row exists.
                    case "Agenda":


                        // The status and menu_visibilty values are both "active", unlike
                        // ShowDataTask, which checks menu_icon_visibility instead.
                        listagendas = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "agendas", event_id,"active","active");
                        if(!listagendas.isEmpty()){
                            if (!actionable_id.isEmpty()) {
                                agendasDBs = AgendasDB.find(AgendasDB.class, "agenda_id=?", actionable_id + "");
                                if (!agendasDBs.isEmpty()) {
                                    data = agendasDBs.get(0);
                                }
                            }
                        }
                        break;
                    case "all_events":
                        listall_events = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "all_events", event_id,"active","active");
                        break;
                    // Loads speaker rows only when the feature exists and an id was given.
                    // onPostExecute depends on that same ordering of checks.
                    case "Speaker":
                        listspeakers = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "speakers", event_id,"active","active");
                        if(!listspeakers.isEmpty()){
                            if (!actionable_id.isEmpty()) {
                                speakerDBs = SpeakerDB.find(SpeakerDB.class, "speaker_id=?", actionable_id + "");
                            }
                        }
                        break;
                    case "QR code":
                        listqr = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "qr_code", event_id,"active","active");
                        break;
                    case "Invitee":
                        listinvitee = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "invitees", event_id,"active","active");
                        break;
                    case "Sponsor":
                        listsponsors = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "sponsors", event_id,"active","active");
                        break;
                    case "Exhibitor":
                        listexhibitors = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "exhibitors", event_id,"active","active");
                        break;
                    // For a poll id, it first checks that the poll exists, then loads the user's
                    // answers for that poll and the session user id. Sugar's where() joins the two
                    // conditions with AND.
                    case "Poll":

                        listpolls = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "polls", event_id,"active","active");
                        if(!listpolls.isEmpty()){
                            if (!actionable_id.isEmpty()) {
                                pollDBs = PollDB.find(PollDB.class, "poll_id=?", actionable_id + "");
                                if (!pollDBs.isEmpty()) {
                                    userPollDBList = Select.from(UserPollDB.class).where(Condition.prop("poll_id").eq(actionable_id + ""), Condition.prop("user_id").eq(sessionManager.getUserId())).list();
                                }
                            }
                        }

                        break;
                    // Same pattern as polls. An existing quiz row triggers the lookup of the
                    // user's stored answers.
                    case "Quiz":
                        listquizzes = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "quizzes", event_id,"active","active");
                        if(!listquizzes.isEmpty()){
                            if (!actionable_id.isEmpty()) {
                                quizessDBs = QuizessDB.find(QuizessDB.class, "q_id=?", actionable_id + "");
                                if (!quizessDBs.isEmpty()) {
                                    userQuizDBList = UserQuizDB.find(UserQuizDB.class, "quiz_id=? AND user_id=?", actionable_id, sessionManager.getUserId());
                                }
                            }
                        }

                        break;
                    case "Q&A":
                        listqna = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "qnas", event_id,"active","active");
                        break;
                    // Builds a chain that decides which feedback screen to open: the active form
                    // with this form_id, the user's submissions for it, the form's update record,
                    // and responses newer than that update.
                    case "Feedback":
                        listfeedbacks = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "feedbacks", event_id,"active","active");
                        if(!listfeedbacks.isEmpty()){
                            feedbackFormDBs = FeedbackFormDB.find(FeedbackFormDB.class, "event_id=? AND status=? AND form_id=?", event_id+"","active",actionable_id);
                            if(!feedbackFormDBs.isEmpty()){
                                Fitem = feedbackFormDBs.get(0);

                                // Submissions are matched on event, session user and the form's
                                // own formId.
                                userFeedbacksDBList = Select.from(UserFeedbacksDB.class).where(Condition.prop("event_id").eq(event_id), Condition.prop("user_id").eq(sessionManager.getUserId()), Condition.prop("form_id").eq(Fitem.formId)).list();

                                if (userFeedbacksDBList.size() > 0) {
                                    feedbackFormUpdateDBList = FeedbackFormUpdateDB.find(FeedbackFormUpdateDB.class, "form_id=?", Fitem.formId);
                                    if (feedbackFormUpdateDBList.size() > 0) {
                                        // Only feedback rows whose create_time is greater than the
                                        // form's updateTime count. Example: a response saved after
                                        // the form was last changed is counted; an older one is
                                        // not.
                                        listFeedbacks = FeedbacksDB.find(FeedbacksDB.class, "event_id=? AND form_id=? AND create_time > ?", event_id+"", Fitem.formId,feedbackFormUpdateDBList.get(0).updateTime+"");
                                        Log.e("Size of new Feedback", "--" + listFeedbacks + "--");
                                    }
                                }
                            }
                        }



                    break;

                    // The remaining cases only check that the feature icon exists. onPostExecute
                    // then opens it through selectFragment.
                    case "Venue":
                        listvenue = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "venue", event_id,"active","active");
                        break;
                    case "E-Kit":
                        liste_kits = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "e_kits", event_id,"active","active");
                        if(!liste_kits.isEmpty()){
                            if (!actionable_id.isEmpty()) {
                                eKitDBs = EKitDB.find(EKitDB.class, "ekit_id=?", actionable_id + "");
                            }
                        }
                        break;
                    case "My Travel":
                        listMyTravel = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "my_travels", event_id,"active","active");
                        break;
                    case "My Favorite":
                        listfavourites = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "favourites", event_id,"active","active");
                        Log.e("In notfcn redirect", "favourites");
                        break;
                    case "Profile":
                        listmy_profile = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "my_profile", event_id,"active","active");
                        break;
                    case "FAQ":
                        listfaqs = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "faqs", event_id,"active","active");
                        break;
                    case "About":
                        listabouts = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "abouts", event_id,"active","active");
                        break;
                    case "Award":
                        listawards = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "awards", event_id,"active","active");
                        break;
                    case "Gallery":
                        listgalleries = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "galleries", event_id,"active","active");
                        break;
                    case "Leaderboard":
                        listleaderboard = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "leaderboard", event_id,"active","active");
                        break;
                    case "Contact":
                        listcontacts = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "contacts", event_id,"active","active");
                        break;
                    case "Note":
                        listnotes = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "notes", event_id,"active","active");
                        break;
                    case "Conversation":
                        listconversations = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "conversations", event_id,"active","active");
                        break;
                    case "Custom Page1":
                        listcustom_page1s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "custom_page1s", event_id,"active","active");
                        break;
                    case "Custom Page2":
                        listcustom_page2s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "custom_page2s", event_id,"active","active");
                        break;
                    case "Custom Page3":
                        listcustom_page3s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "custom_page3s", event_id,"active","active");
                        break;
                    case "Custom Page4":
                        listcustom_page4s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "custom_page4s", event_id,"active","active");
                        break;
                    case "Custom Page5":
                        listcustom_page5s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "custom_page5s", event_id,"active","active");
                        break;
                }
            }

            return null;
        }

        /**
         * Performs the redirect chosen in doInBackground, then always starts ShowDataTask so the
         * menu grid loads beneath whatever screen was pushed.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The redirect runs only when a page was given and it has not been handled yet.
            if (page != null && !page.isEmpty()) {
                if (!isAdded) {
                    // Clears the page extra on the activity's intent. onCreateView reads page from
                    // that intent, so a recreated view sees "" and does not redirect again.
                    intent.putExtra("page", "");
                    Log.e("In Intent Options", "--" + page + "--");
                    Log.e("In Intent Options", event_id + "");
                    if (actionable_id != null) {
                        Log.e("In Intent actionable_id", "" + actionable_id);
                    } else {
                        Log.e("In Intent actionable_id", "null");
                    }

                    // Shared bundle for the chat and invitee cases. The other cases build their
                    // own.
                    Bundle bundle = new Bundle();
                    // Set before navigating so no later pass repeats the redirect, even if
                    // navigation fails.
                    isAdded = true;

                    switch (page) {
                        // "chat" needs no background data. It opens the chat with sender_id passed
                        // as user_id. member_ids is read only for logging.
                        case "chat":

                            Fragment chatFragment = new ChatFragment();
                            try {
                                String sender_id = intent.getStringExtra("sender_id");
                                Log.e("In Intent Options", "" + sender_id);
                                bundle.putString("user_id", sender_id);
                                String members = intent.getStringExtra("member_ids");
                                Log.e("In Intent Options", members + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            chatFragment.setArguments(bundle);
                            FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                            transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                            transaction.replace(R.id.fragmentLayout, chatFragment);
                            transaction.addToBackStack("BCCMAttendees");
                            transaction.commit();
                            ((BCCMEventActivity) getActivity()).gotoBack = false;

                            break;
                        // Three outcomes once the agenda feature exists. A found record opens its
                        // detail screen with rating status and id. An id with no record shows a
                        // toast. No id opens the agenda list. Example: actionable_id "42" with a
                        // matching row opens the detail for 42.
                        case "Agenda":

                            if(!listagendas.isEmpty()){
                                if (!actionable_id.isEmpty()) {
                                    if (!agendasDBs.isEmpty()) {
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putString("ratingStatus", data.rating_status);
                                        bundle1.putString("title", listagendas.get(0).page_title);
                                        bundle1.putString("Id", data.agendaId + "");
                                        gotoFragment(new AgendaDetailsFragmentNew(), bundle1);
                                    } else {
                                        Toast.makeText(getActivity(), "This Agenda is not available.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    selectFragment(listagendas.get(0));
                                }
                            }
                            break;
                        case "all_events":
                            if(!listall_events.isEmpty()){
                                selectFragment(listall_events.get(0));
                            }
                            break;
                        // Same three outcomes as agendas. A found speaker opens its profile with
                        // speakerId as "Id".
                        case "Speaker":
                            if(!listspeakers.isEmpty()){
                                if (!actionable_id.isEmpty()) {
                                    if (!speakerDBs.isEmpty()) {
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putString("Id", speakerDBs.get(0).speakerId + "");
                                        Fragment speakerFragment = new SpeakersProfileFragment();
                                        speakerFragment.setArguments(bundle1);
                                        gotoFragment(new SpeakersProfileFragment(), bundle1);
                                    } else {
                                        Toast.makeText(getActivity(), "This Speaker is not available.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    selectFragment(listspeakers.get(0));
                                }
                            }
                            break;
                        case "QR code":
                            if(!listqr.isEmpty()){
                                selectFragment(listqr.get(0));
                            }
                            break;
                        // Invitees are opened directly, not through selectFragment. The title is
                        // the fixed "Invitees" instead of the icon's page_title, and there is no
                        // click flag.
                        case "Invitee":
                            if(!listinvitee.isEmpty()){
                                bundle.putString("title", "Invitees");
                                ((BCCMEventActivity) getActivity()).gotoBack = false;
                                Fragment fragment = new AttendeesBCCMFragment();
                                fragment.setArguments(bundle);
                                FragmentTransaction inviteeTransaction = getActivity().getFragmentManager().beginTransaction();
                                inviteeTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                                inviteeTransaction.replace(R.id.fragmentLayout, fragment);
                                inviteeTransaction.addToBackStack("BCCMAttendees");
                                inviteeTransaction.commit();
                            }
                            break;
                        case "Sponsor":
                            if(!listsponsors.isEmpty()){
                                selectFragment(listsponsors.get(0));
                            }
                            break;
                        case "Exhibitor":
                            if(!listexhibitors.isEmpty()){
                                selectFragment(listexhibitors.get(0));
                            }
                            break;
                        // A poll id that exists opens either the voting screen, when the user has
                        // no stored answer, or the poll details with the first stored answer and
                        // alreadyAnswered true.
                        case "Poll":
                            if(!listpolls.isEmpty()){
                                if (!actionable_id.isEmpty()) {
                                    if (!pollDBs.isEmpty()) {
                                        // An empty list means the user has not answered, so voting
                                        // is offered.
                                        if (userPollDBList.isEmpty()) {
                                            Bundle bundle1 = new Bundle();
                                            bundle1.putString("Id", actionable_id + "");
                                            bundle1.putString("title", listpolls.get(0).page_title);
                                            gotoFragment(new BCCMPollsVotingFragment(), bundle1);
                                        } else {
                                            Bundle bundle1 = new Bundle();
                                            bundle1.putString("Id", actionable_id + "");
                                            bundle1.putString("title", listpolls.get(0).page_title);
                                            bundle1.putString("answer", userPollDBList.get(0).answer);
                                            bundle1.putBoolean("alreadyAnswered", true);
                                            gotoFragment(new PollsDetail(), bundle1);
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "This Poll is not available.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    selectFragment(listpolls.get(0));
                                }
                            }
                            break;
                        // The reverse check of polls. A stored answer opens the quiz details with
                        // question and answer; no answer opens the screen for answering.
                        case "Quiz":
                            if(!listquizzes.isEmpty()){
                                if (!actionable_id.isEmpty()) {
                                    if (!quizessDBs.isEmpty()) {
                                        if (userQuizDBList.size() > 0) {
                                            Bundle bundle1 = new Bundle();
                                            bundle1.putString("Id", actionable_id + "");
                                            bundle1.putString("title", listquizzes.get(0).page_title);
                                            bundle1.putString("question", quizessDBs.get(0).question + "");
                                            bundle1.putString("answer", userQuizDBList.get(0).answer);
                                            gotoFragment(new QuizDetail(), bundle1);
                                        } else {
                                            Bundle bundle1 = new Bundle();
                                            bundle1.putString("Id", actionable_id + "");
                                            bundle1.putString("title", listquizzes.get(0).page_title);
                                            bundle1.putString("question", quizessDBs.get(0).question + "");
                                            gotoFragment(new BCCMUserQuizAnswerFragment(), bundle1);
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "This Quiz is not available.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    selectFragment(listquizzes.get(0));
                                }
                            }
                            break;
                        case "Q&A":

                            if(!listqna.isEmpty()){
                                selectFragment(listqna.get(0));
                            }
                            break;
                        // Opening a feedback form from a notification. No prior submission opens
                        // the form with gotoBack true. A submission plus an update record plus
                        // newer responses also opens the form. A submission without newer
                        // responses, or without an update record, opens the already-answered
                        // screen. Example: submitted once, form unchanged, nothing newer gives the
                        // already-answered screen.
                        case "Feedback":
                            if(!listfeedbacks.isEmpty()){
                                if (!actionable_id.isEmpty()) {
                                    if (!feedbackFormDBs.isEmpty()) {

                                        // FeedbackListScreen's static helpers do the transactions
                                        // on the activity's fragment manager, so this fragment
                                        // does not add them itself.
                                        FragmentManager fragmentManager = getActivity().getFragmentManager();

                                        // These size checks rely on doInBackground having filled
                                        // each list along the same chain of conditions.
                                        if (userFeedbacksDBList.size() > 0) {
                                            if (feedbackFormUpdateDBList.size() > 0) {
                                                if (listFeedbacks.size() > 0) {
                                                    FeedbackListScreen.proceedToFeedback(Fitem, fragmentManager, event_id);
                                                    ((BCCMEventActivity) getActivity()).gotoBack = false;
                                                } else {
                                                    Log.e("FEED--", "In listfeedbacks.size " + listFeedbacks.size());
                                                    ((BCCMEventActivity) getActivity()).gotoBack = false;
                                                    Bundle bundle1 = new Bundle();
                                                    bundle1.putString("eventId", event_id);
                                                    bundle1.putString("themeId", theme_id);
                                                    bundle1.putString("title", Fitem.title);
                                                    bundle1.putBoolean("isAlreadyAnswered", true);
                                                    bundle1.putBoolean("isHomePage", false);
                                                    bundle.putString("submission_msg",Fitem.submissionMsg + "");
                                                    FeedbackListScreen.goToFeedbackReceivedFragment(bundle1, fragmentManager);
                                                }
                                            } else {
                                                ((BCCMEventActivity) getActivity()).gotoBack = false;
                                                Bundle bundle1 = new Bundle();
                                                bundle1.putString("eventId", event_id);
                                                bundle1.putString("themeId", theme_id);
                                                bundle1.putString("title", Fitem.title);
                                                bundle1.putBoolean("isAlreadyAnswered", true);
                                                bundle1.putBoolean("isHomePage", false);
                                                bundle.putString("submission_msg",Fitem.submissionMsg + "");
                                                FeedbackListScreen.goToFeedbackReceivedFragment(bundle1, fragmentManager);
                                            }

                                        } else {
                                            ((BCCMEventActivity) getActivity()).gotoBack = true;
                                            // No submission yet, so the form opens for answering.
                                            FeedbackListScreen.proceedToFeedback(Fitem, fragmentManager, event_id);
                                        }

                                    } else {
                                        Toast.makeText(getActivity(), "This Feedback is not available.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Log.e("FEED--", "1234");
                                    selectFragment(listfeedbacks.get(0));
                                }
                            }


                        break;
                        case "Venue":
                            if(!listvenue.isEmpty()){
                                selectFragment(listvenue.get(0));
                            }
                            break;
                        // When an id is given, the e-kit list is pushed first and the detail
                        // screen on top of it, so Back from the detail returns to the list.
                        case "E-Kit":
                            if(!liste_kits.isEmpty()){
                                // Opens the list before the id check below.
                                selectFragment(liste_kits.get(0));
                                if (!actionable_id.isEmpty()) {
                                    if (!eKitDBs.isEmpty()) {
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putString("attah_url", eKitDBs.get(0).attachment_url);
                                        bundle1.putString("id", eKitDBs.get(0).ekitId);
                                        bundle1.putString("name", eKitDBs.get(0).name);
                                        bundle1.putString("attachment_type", eKitDBs.get(0).attachment_type);
                                        bundle1.putString("title", liste_kits.get(0).page_title);
                                        gotoFragment(new EkitWebviewDetail(), bundle1);
                                    } else {
                                        Toast.makeText(getActivity(), "This E-Kit is not available.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    selectFragment(liste_kits.get(0));
                                }
                            }
                            break;
                        case "My Travel":
                            if(!listMyTravel.isEmpty()){
                                selectFragment(listMyTravel.get(0));
                            }
                            break;
                        case "My Favorite":
                            if(!listfavourites.isEmpty()){
                                selectFragment(listfavourites.get(0));
                            }
                            break;
                        case "Profile":
                            if(!listmy_profile.isEmpty()){
                                selectFragment(listmy_profile.get(0));
                            }
                            break;
                        case "FAQ":
                            if(!listfaqs.isEmpty()){
                                selectFragment(listfaqs.get(0));
                            }
                            break;
                        case "About":
                            if(!listabouts.isEmpty()){
                                selectFragment(listabouts.get(0));
                            }
                            break;
                        case "Award":
                            if(!listawards.isEmpty()){
                                selectFragment(listawards.get(0));
                            }
                            break;
                        case "Gallery":
                            if(!listgalleries.isEmpty()){
                                selectFragment(listgalleries.get(0));
                            }
                            break;
                        case "Leaderboard":
                            if(!listleaderboard.isEmpty()){
                                selectFragment(listleaderboard.get(0));
                            }
                            break;
                        case "Contact":
                            if(!listcontacts.isEmpty()){
                                selectFragment(listcontacts.get(0));
                            }
                            break;
                        case "Note":
                            if(!listnotes.isEmpty()){
                                selectFragment(listnotes.get(0));
                            }
                            break;
                        case "Conversation":
                            if(!listconversations.isEmpty()){
                                selectFragment(listconversations.get(0));
                            }
                            break;

                        case "Custom Page1":
                            if(!listcustom_page1s.isEmpty()){
                                selectFragment(listcustom_page1s.get(0));
                            }
                            break;
                        case "Custom Page2":
                            if(!listcustom_page2s.isEmpty()){
                                selectFragment(listcustom_page2s.get(0));
                            }
                            break;
                        case "Custom Page3":
                            if(!listcustom_page3s.isEmpty()){
                                selectFragment(listcustom_page3s.get(0));
                            }
                            break;
                        case "Custom Page4":
                            if(!listcustom_page4s.isEmpty()){
                                selectFragment(listcustom_page4s.get(0));
                            }
                            break;
                        case "Custom Page5":
                            if(!listcustom_page5s.isEmpty()){
                                selectFragment(listcustom_page5s.get(0));
                            }
                            break;
                    }
                }
            }

            // Whatever the redirect did, the grid load starts afterwards. Any running ShowDataTask
            // is cancelled first so only one fills the grid.
            progressDBLoad.setVisibility(View.GONE);
            if(showDataTask != null){
                if(showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)){
                    showDataTask.cancel(true);
                }
                showDataTask = null;
            }
            // This is the logged-in path's only start of ShowDataTask. ConfigurationTask does not
            // start one when it hands off here.
            showDataTask = new ShowDataTask();
            showDataTask.execute();
        }
    }

    // Loads the theme and logo and decides between login, highlights and notification redirects
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        /**
         * The fields below carry results from doInBackground to onPostExecute. edb is loaded only
         * for "Emergency Exit". list2 and list record which login mode the event uses, as decided
         * in the background.
         */
        EventsDB edb;
        List<EventsDB> list2;
        List<EventsDB> list;
        Bundle bundle;
        EventsDB eventsDB;
        List<EventIconsDB> listspeakers;
        List<EventIconsDB> listexhibitors;
        List<EventIconsDB> listsponsors;
        List<EventIconsDB> listfaqs;
        List<SpeakerDB> speakerDBs;
        List<EventIconsDB> listcustom_page1s;
        List<EventIconsDB> listcustom_page2s;
        List<EventIconsDB> listcustom_page3s;
        List<EventIconsDB> listcustom_page4s;
        List<EventIconsDB> listcustom_page5s;
        List<EventIconsDB> listnotes;
        List<EventIconsDB> listgalleries;
        List<EventIconsDB> listcontacts;
        List<EventIconsDB> listagendas;
        List<EventIconsDB> listvenue;
        List<EventIconsDB> listawards;
        List<EventIconsDB> listall_events;
        List<EventIconsDB> listabouts;
        List<AgendasDB> agendasDBs;
        AgendasDB data;

        /**
         * The spinner shown here stays until onPostExecute finishes, after which the next task may
         * show it again.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        /**
         * Loads configuration off the UI thread. It gets the theme row into t, the event row, the
         * user id, the leaderboard flag and, for users who are not logged in, the login mode and
         * any data the notification page needs.
         */
        @Override
        protected Void doInBackground(Void... voids) {

            // This local list hides the field of the same name for the rest of the method. That is
            // why the field is written as this.list further down.
            List<ThemesDB> list = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            Log.e("Theme Size::", "" + list.size());
            if (list != null) {
                t = list.get(0);
            }
            // The event row supplies the logo path used in onPostExecute.
            eventsDB = EventsDB.find(EventsDB.class, "p_id=?", id).get(0);
            Log.e("URL", eventsDB.inside_logo_url +"--");

            // Stores the user id when the event has a UserInfoDB row, before any poll, quiz or
            // feedback lookup reads it.
            List<UserInfoDB> infos= UserInfoDB.find(UserInfoDB.class,"event_id=?",event_id);
            if (!infos.isEmpty()) {
                sessionManager.setUserId(infos.get(0).userId);
            }
            // Only the name and menu_visibilty are checked here, not status, so an inactive but
            // visible leaderboard still sets the flag.
            List<EventIconsDB> leaderboardIcons = EventIconsDB.find(EventIconsDB.class,"event_id=? AND name=? AND menu_visibilty=?",event_id+"","leaderboard","active");
            if (leaderboardIcons.size()>0){
                isLeaderBoard = true;
            }
            // Both credentials empty means not logged in. The logged-in case does nothing more
            // here and defers to ProceedFromNotificationTask.
            if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                Log.e("In Intent Fragment", "Not Logged in" + sessionManager.getLOGIN_AFTER_SPLASH());
                // With login forced after the splash, no further data is needed. onPostExecute
                // sends the user straight to the login screen.
                if (sessionManager.getLOGIN_AFTER_SPLASH().equals("yes")) {
                } else {
                    // Events whose login_at is "After Highlight" go to the highlights flow in
                    // onPostExecute, so no notification data is loaded for them.
                    list2 = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "After Highlight", event_id);
                    Log.e("In Hilight::", "Not Logged In");
                    Log.e("In Hilight::", "Size of After Highlight " + list2.size());
                    if (list2.size() > 0) {

                    } else {
                        Log.e("In Intent options frag", "Aftersplash no...");
                        // Qualified with this because the local list above hides the field. Only
                        // events with "Before Interaction" load notification data.
                        this.list = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", id);
                        if (this.list.size() > 0) {
                            // Only the pages listed in this switch can be opened from a
                            // notification while logged out. Other page values load nothing, and
                            // the user just sees the menu.
                            if (page != null && !isAdded) {

                                    switch (page) {
                                        // Loads the event row so the emergency screen can get its
                                        // theme_id.
                                        case "Emergency Exit":
                                            edb = EventsDB.find(EventsDB.class, "p_id=?", event_id).get(0);
                                            break;
                                        case "Agenda":

                                            listagendas = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "agendas", event_id,"active","active");
                                            if(!listagendas.isEmpty()){
                                                if (!actionable_id.isEmpty()) {
                                                    agendasDBs = AgendasDB.find(AgendasDB.class, "agenda_id=?", actionable_id + "");
                                                    if (!agendasDBs.isEmpty()) {
                                                        data = agendasDBs.get(0);
                                                    }
                                                }
                                            }

                                            break;
                                        case "all_events":
                                            listall_events = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "all_events", event_id,"active","active");
                                            break;
                                        case "Speaker":
                                            listspeakers = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "speakers", event_id,"active","active");
                                            if(!listspeakers.isEmpty()){
                                                if (!actionable_id.isEmpty()) {
                                                    speakerDBs = SpeakerDB.find(SpeakerDB.class, "speaker_id=?", actionable_id + "");
                                                }
                                            }
                                            break;
                                        case "Exhibitor":
                                            listexhibitors = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "exhibitors", event_id,"active","active");
                                            break;
                                        case "Sponsor":
                                            listsponsors = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "sponsors", event_id,"active","active");
                                            break;
                                        case "FAQ":
                                            listfaqs = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "faqs", event_id,"active","active");
                                            break;
                                        case "Custom Page1":
                                            listcustom_page1s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "custom_page1s", event_id,"active","active");
                                            break;
                                        case "Custom Page2":
                                            listcustom_page2s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "custom_page2s", event_id,"active","active");
                                            break;
                                        case "Custom Page3":
                                            listcustom_page3s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "custom_page3s", event_id,"active","active");
                                            break;
                                        case "Custom Page4":
                                            listcustom_page4s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "custom_page4s", event_id,"active","active");
                                            break;
                                        case "Custom Page5":
                                            listcustom_page5s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "custom_page5s", event_id,"active","active");
                                            break;
                                        case "Note":
                                            listnotes = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "notes", event_id,"active","active");
                                            break;
                                        case "Gallery":
                                            listgalleries = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "galleries", event_id,"active","active");
                                            break;
                                        case "Contact":
                                            listcontacts = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "contacts", event_id,"active","active");
                                            break;
                                        case "Venue":
                                            listvenue = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "venue", event_id,"active","active");
                                            break;
                                        case "About":
                                            Log.e("From Notification--", "YES");
                                            listabouts = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "abouts", event_id,"active","active");
                                            Log.e("From Notification--", "YES");
                                            break;
                                        case "Award":
                                            listawards = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "awards", event_id,"active","active");
                                            Log.e("From Notification--", "YES");
                                            break;

                                    }
                                    // Marks configuration done once the notification data for this
                                    // path is in place.
                                    isLoaded = true;
                                }
                            }
                        }
                    }
                }
            return null;
        }

        /**
         * Applies the theme and logo, then routes by login state. Logged-out users either go to
         * login, go to highlights, or have their notification page opened, and then the grid
         * loads. Logged-in users are handed to ProceedFromNotificationTask.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if(t!=null)
                if(!t.skin_image.equals(""))
                    bg.setImageURI(Uri.parse("file://"+sessionManager.getPATH()+t.skin_image));
                else
                    bg.setBackgroundColor(Color.parseColor(t.background_color));

            // Sets the colour of the "No Features available" text from the theme, in case
            // ShowDataTask finds no icons.
            default_text.setTextColor(Color.parseColor(t.content_font_color));

            if(!eventsDB.inside_logo_url.equals("")){
                CommonData.initUiv(getActivity()).displayImage("file://"+ Uri.parse(sessionManager.getPATH()+eventsDB.inside_logo_url),logo, CommonData.noPlaceholder());
            }else{
                CommonData.initUiv(getActivity()).displayImage("drawable://2131230888",logo,CommonData.noPlaceholder());
            }

            // Repeats the background login check on the UI thread to choose the route.
            if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                Log.e("In Intent Fragment", "Not Logged in" + sessionManager.getLOGIN_AFTER_SPLASH());
                // Login is required right after the splash. The user is sent to a login activity,
                // and this activity is finished so Back does not return to the menu.
                if (sessionManager.getLOGIN_AFTER_SPLASH().equals("yes")) {
                    Log.e("In Intent Options", "Aftersplash yes...");
                    // app_type, matched ignoring case, selects between the two login activities.
                    if (app_type.equalsIgnoreCase("Tata")) {
                        Intent intent = new Intent(getActivity(), LoginActivityTata.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                    getActivity().finish();
                } else {
                    // list2 was filled in the background for exactly this branch. A non-empty
                    // result means the event shows highlights before login.
                    if (list2.size() > 0) {
                        // If SelectEventActivity.checkHighlights reports highlights,
                        // HighlightActivity starts with this event's id and theme. In either case
                        // this activity finishes.
                        boolean showHighlights = SelectEventActivity.checkHighlights(event_id);
                        if (showHighlights) {
                            Intent intent = new Intent(getActivity(), HighlightActivity.class);
                            List<EventsDB> list = EventsDB.find(EventsDB.class, "p_id=?", id);
                            intent.putExtra("EventsDB Id", list.get(0).pId + "");
                            intent.putExtra("Theme Id", list.get(0).theme_id);
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        } else {
                            getActivity().finish();
                        }
                    } else {
                        // The event is not in "After Highlight" mode, so the notification page, if
                        // any, is opened here from the data preloaded in the background.
                        Log.e("In Intent options frag", "Aftersplash no...");
                        // A non-empty list means "Before Interaction" mode. Other modes open
                        // nothing and just show the menu.
                        if (list.size() > 0) {
                            if (page != null && !isAdded) {
                                // Set before the switch so the redirect cannot run twice.
                                isAdded = true;
                                switch (page) {

                                    // Opens the emergency screen with the event id and the event
                                    // row's own theme_id.
                                    case "Emergency Exit":
                                        ((BCCMEventActivity) getActivity()).gotoBack = false;
                                        Fragment fragment = new EmergencyExitFragment();
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putString("event_id", event_id);
                                        bundle1.putString("theme_id", edb.theme_id);
                                        fragment.setArguments(bundle1);
                                        FragmentTransaction transaction1 = getFragmentManager().beginTransaction();
                                        transaction1.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                                        transaction1.replace(R.id.fragmentLayout, fragment);
                                        transaction1.addToBackStack("BCCMAbout");
                                        transaction1.commit();
                                        ((BCCMEventActivity) getActivity()).gotoBack = false;
                                        break;
                                    case "Agenda":

                                        if(!listagendas.isEmpty()){
                                            if (!actionable_id.isEmpty()) {
                                                if (!agendasDBs.isEmpty()) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("ratingStatus", data.rating_status);
                                                    bundle.putString("title", listagendas.get(0).page_title);
                                                    bundle.putString("Id", data.agendaId + "");
                                                    gotoFragment(new AgendaDetailsFragmentNew(), bundle);
                                                } else {
                                                    Toast.makeText(getActivity(), "This Agenda is not available.", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                selectFragment(listagendas.get(0));
                                            }
                                        }
                                        break;
                                    case "all_events":
                                        if(!listall_events.isEmpty()){
                                            selectFragment(listall_events.get(0));
                                        }
                                        break;
                                    case "Speaker":
                                        if(!listspeakers.isEmpty()){
                                            if (!actionable_id.isEmpty()) {
                                                if (!speakerDBs.isEmpty()) {

                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("Id", speakerDBs.get(0).speakerId + "");
                                                        Fragment speakerFragment = new SpeakersProfileFragment();
                                                        speakerFragment.setArguments(bundle);
                                                        gotoFragment(new SpeakersProfileFragment(), bundle);
                                                } else {
                                                    Toast.makeText(getActivity(), "This Speaker is not available.", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                selectFragment(listspeakers.get(0));
                                            }
                                        }
                                        break;
                                    case "Sponsor":
                                        if(!listsponsors.isEmpty()){
                                            selectFragment(listsponsors.get(0));
                                        }
                                        break;
                                    case "Exhibitor":
                                        if(!listexhibitors.isEmpty()){
                                            selectFragment(listexhibitors.get(0));
                                        }
                                        break;
                                    case "FAQ":
                                        if(!listfaqs.isEmpty()){
                                            selectFragment(listfaqs.get(0));
                                        }
                                        break;
                                    case "Custom Page1":
                                        if(!listcustom_page1s.isEmpty()){
                                            selectFragment(listcustom_page1s.get(0));
                                        }
                                        break;
                                    case "Custom Page2":
                                        if(!listcustom_page2s.isEmpty()){
                                            selectFragment(listcustom_page2s.get(0));
                                        }
                                        break;
                                    case "Custom Page3":
                                        if(!listcustom_page3s.isEmpty()){
                                            selectFragment(listcustom_page3s.get(0));
                                        }
                                        break;
                                    case "Custom Page4":
                                        if(!listcustom_page4s.isEmpty()){
                                            selectFragment(listcustom_page4s.get(0));
                                        }
                                        break;
                                    case "Custom Page5":
                                        if(!listcustom_page5s.isEmpty()){
                                            selectFragment(listcustom_page5s.get(0));
                                        }
                                        break;
                                    case "Note":
                                        if(!listnotes.isEmpty()){
                                            selectFragment(listnotes.get(0));
                                        }
                                        break;
                                    case "Gallery":
                                        if(!listgalleries.isEmpty()){
                                            selectFragment(listgalleries.get(0));
                                        }
                                        break;
                                    case "Contact":
                                        if(!listcontacts.isEmpty()){
                                            selectFragment(listcontacts.get(0));
                                        }
                                        break;
                                    case "Venue":
                                        if(!listvenue.isEmpty()){
                                            selectFragment(listvenue.get(0));
                                        }
                                        break;
                                    case "About":
                                        if(!listabouts.isEmpty()){
                                            selectFragment(listabouts.get(0));
                                        }
                                        break;
                                    case "Award":
                                        if(!listawards.isEmpty()){
                                            selectFragment(listawards.get(0));
                                        }
                                        break;
                                }
                                isLoaded = true;
                            }
                        }
                    }
                }
                // Every logged-out route reaches this point and starts the grid load after
                // cancelling any running one.
                if (showDataTask != null) {
                    if (showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                        showDataTask.cancel(true);
                    }
                    showDataTask = null;
                }
                showDataTask = new ShowDataTask();
                showDataTask.execute();
            } else {
                Log.e("In Intent Options", "Logged in");

                // Cancels a running redirect task before replacing it, so two redirects never run
                // at once.
                if (proceedFromNotificationTask != null) {
                    if (proceedFromNotificationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                        proceedFromNotificationTask.cancel(true);
                    }
                    proceedFromNotificationTask = null;
                }
                proceedFromNotificationTask = new ProceedFromNotificationTask();
                proceedFromNotificationTask.execute();

                // Marks configuration as done for the logged-in route, even though the redirect
                // task is still running.
                isLoaded = true;
            }

            // Hides the spinner. A task started above may show it again in its onPreExecute.
            progressDBLoad.setVisibility(View.GONE);
        }
    }
}
