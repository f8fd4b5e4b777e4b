/*
 * Lists the locally stored events in three grids (ongoing, upcoming, past) and, when one is
 * tapped, either starts a background sync through RegistrationIntentService and follows its
 * progress broadcasts, or, when offline, opens an event that has been synced before. At launch,
 * onCreate reads the intent extras and the session state and may forward at once to a login
 * screen, the event screen or the highlights screen, finishing itself. The static checkAndProceed
 * and callActivity apply the access rules and pick the target screen, so they can be called from
 * outside this activity. The sync state is shared across methods: isCalled marks a running sync
 * and blocks taps, the eventsDB field holds the tapped event until proceed or showError clears it,
 * and the session STATUS value lets onResume act on a result that arrived while the receiver was
 * off.
 */
package com.quarafen.vforum2019india.Login;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.quarafen.vforum2019india.Adapter.EventAdapter;
import com.quarafen.vforum2019india.Adapter.OnGoingEventAdapter;
import com.quarafen.vforum2019india.Adapter.PastEventAdapter;
import com.quarafen.vforum2019india.BCCMEvent.AlarmManagerBroadcastReceiver;
import com.quarafen.vforum2019india.BCCMEvent.BCCMEventActivity;
import com.quarafen.vforum2019india.BCCMEvent.BCCMHilightFragment;
import com.quarafen.vforum2019india.BCCMEvent.FetchStatusBroadcastReceiver;
import com.quarafen.vforum2019india.BCCMEvent.HighlightActivity;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.RegistrationIntentService;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.AnalyticsDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.FavoriteInviteeDB;
import com.quarafen.vforum2019india.DataBase.FeedbackFormUpdateDB;
import com.quarafen.vforum2019india.DataBase.InviteeNotificationsDB;
import com.quarafen.vforum2019india.DataBase.LikeDB;
import com.quarafen.vforum2019india.DataBase.MyTravelDB;
import com.quarafen.vforum2019india.DataBase.NotificationsDB;
import com.quarafen.vforum2019india.DataBase.PreviousTimeDB;
import com.quarafen.vforum2019india.DataBase.RatesDB;
import com.quarafen.vforum2019india.DataBase.RegistrationDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.DataBase.UserFeedbacksDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.DataBase.UserPollDB;
import com.quarafen.vforum2019india.DataBase.UserQuizDB;
import com.quarafen.vforum2019india.Model.LoginResponse;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class SelectEventActivity extends AppCompatActivity {

    /**
     * eventGrid shows ongoing events through onGoingAdapter, listViewUpcoming shows upcoming
     * events and listViewPast shows past events; each tap handler reads the item from its own
     * grid's adapter.
     */
    GridView eventGrid, listViewPast, listViewUpcoming;
    InternetConnectionDetector icd;

    ImageView logout;
    TextView default_text, upcoming_text, past_text, ongoing_text;
    RelativeLayout ongoing_lay, pastLay, upcomingLay, progrees_lay;
    SessionManager sessionManager;
    LinearLayout scroll_lay;
    String logo;
    /**
     * Despite its type name, this adapter backs the upcoming grid; the ongoing grid uses
     * onGoingAdapter, an EventAdapter.
     */
    OnGoingEventAdapter upcomingAdapter;
    PastEventAdapter pastAdapter;
    ProgressBarCircle progress;
    private API api;
    RestAdapter restAdapter;
    EventAdapter onGoingAdapter;
    ScrollView scrollView;
    /**
     * A single space is the marker for "no image": showData only loads a splash background when
     * this differs from " ", and the URL parts stored in the session use the same marker.
     */
    String splash = " ";
    ImageView bg, iv, logo_image;
    EventsDB eventsDB;
    File path, SDCardRoot;

    /**
     * Read from a string resource in onCreate; its value picks which of the two login activities
     * is opened after logout or when login-after-splash is on.
     */
    String app_type = "";

    /**
     * isCalled is true from abc until a finish or error broadcast arrives, or until onResume reads
     * a stored result; while it is true, grid taps and the logout button do nothing and the layout
     * listener stops scrolling back to the top.
     */
    boolean isCalled = false, isAdded = false;

    ////////////////////for showing status of fetching
    MyReceiver myReceiver;
    /**
     * Each "STATUS" broadcast counts as one task out of 41, so setTotalProgress shows count * 100
     * / 41 with integer division, for example 20 broadcasts give 2000 / 41 = 48%.
     */
    private final int TOTAL_TASKS_COUNT = 41;
    TextView percent;
    /**
     * Number of "STATUS" broadcasts in the current sync; reset to 0 when a sync starts and when it
     * fails.
     */
    int count = 0;
    /**
     * Overwritten by every broadcast with the "Status" extra, so the error dialog in showError
     * shows the text of the most recent broadcast.
     */
    String status;
    /**
     * Kept as a field so onRestart can register the receiver again with the same "MY_ACTION"
     * filter after onStop removed it.
     */
    IntentFilter intentFilter;

    /**
     * Treats the user as logged out only when both the token and the key are empty; if either is
     * set, the logged-in rules apply. Logged-out users always go through to callActivity.
     * Logged-in users go through if the event has a UserInfoDB row or has highlights; otherwise
     * they get a pop-up styled with the event's theme, and no screen is opened.
     */
    public static void checkAndProceed(EventsDB eventsDB, SessionManager sessionManager, Activity activity) {
        if (sessionManager.getAuthenticationToken().isEmpty() && sessionManager.getKEY().isEmpty()) {
            Log.e("Not Logged In", "Calling activity");
            callActivity(eventsDB, activity);
        } else {
            // logged in
            List<UserInfoDB> userInfoDBS = UserInfoDB.find(UserInfoDB.class, "event_id = ?", eventsDB.pId + "");
            // The first UserInfoDB row for this event supplies the session user id before the
            // event screen opens, so later screens see the user id for this event.
            if (userInfoDBS.size() > 0) {
                sessionManager.setUserId(userInfoDBS.get(0).userId);
                callActivity(eventsDB, activity);
            } else {
                // An event with highlights opens even without user info for it, because
                // callActivity then sends the user to HighlightActivity instead of the full event
                // screen.
                if (checkHighlights(eventsDB.pId + "")) {
                    callActivity(eventsDB, activity);
                } else {
                    // check if registration open or not
                    List<ThemesDB> themesDBList = ThemesDB.find(ThemesDB.class, "theme_id=?", eventsDB.theme_id);
                    Log.e("Theme Size::", themesDBList.size() + "");
                    if (themesDBList.size() > 0) {
                        Date date = LoginActivity.getCurrentDate();
                        // Registration counts as open when a row for this event has on_mobile_app
                        // set to "yes" and the current time, passed as epoch milliseconds, lies
                        // strictly between start_time and end_time.
                        List<RegistrationDB> reglist = RegistrationDB.find(RegistrationDB.class, "event_id=? AND on_mobile_app=? AND start_time < ?  AND end_time > ?", eventsDB.pId + "", "yes", date.getTime() + "", date.getTime() + "");
                        Log.e("checkRegistration:-", reglist.size() + "");
                        // While registration is open, the message tells the user to log out and
                        // register; otherwise it only says access is not allowed.
                        if (reglist.size() > 0) {
                            BCCMHilightFragment.showPopUp("Please Note", "We are sorry, you need to be registered for this event to access it's details. Please logout and use the Register Now feature to complete your event registration.", activity, themesDBList.get(0));
                        } else {
                            BCCMHilightFragment.showPopUp("Please Note", "We are sorry, you are not authorized to view this event details.", activity, themesDBList.get(0));
                        }
                    } else {
                        // With no matching theme the pop-up cannot be styled, so only a short
                        // toast is shown and the user stays on the listing.
                        Toast.makeText(activity, "Theme not available for this event.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Returns true when at least one EventIconsDB row for the event has the name
     * "event_highlights"; the event id is compared as a string.
     */
    public static boolean checkHighlights(String id) {
        List<EventIconsDB> eventIconsList = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", id, "event_highlights");
        Log.e("SelectEvent frag::", id + "--hilights size--" + eventIconsList.size());
        if (eventIconsList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs the same highlights query as checkHighlights: zero rows open BCCMEventActivity, one or
     * more open HighlightActivity. Both ids are passed as strings under the "EventsDB Id" and
     * "Theme Id" keys. The calling activity is not finished, so back returns to it.
     */
    public static void callActivity(EventsDB eventsDB, Activity activity) {
        List<EventIconsDB> iconsList = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", eventsDB.pId + "", "event_highlights");
        Intent intent;
        if (iconsList.size() == 0) {
            intent = new Intent(activity, BCCMEventActivity.class);
        } else {
            intent = new Intent(activity, HighlightActivity.class);
        }
        Log.e("Hilight frag::", "hilights size--" + iconsList.size());
        Log.e("Extra", "" + eventsDB.status);
        intent.putExtra("EventsDB Id", eventsDB.pId + "");
        intent.putExtra("Theme Id", eventsDB.theme_id + "");
        activity.startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // onStop unregistered the receiver, so it is registered again here; any exception is
            // only printed and the activity carries on.
            registerReceiver(myReceiver,intentFilter);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("Check", "SelectEventActivity");
        // The title feature and fullscreen flags are set before super.onCreate and setContentView,
        // because a window feature must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_event);
        // The request runs asynchronously; when the user grants it, onRequestPermissionsResult
        // restarts this activity and onCreate runs again.
        askForStoragePermission();
        eventGrid = (GridView) findViewById(R.id.listView);
        listViewPast = (GridView) findViewById(R.id.listViewPast);
        listViewUpcoming = (GridView) findViewById(R.id.listViewUpcoming);
        logout = (ImageView) findViewById(R.id.logout);
        bg = (ImageView) findViewById(R.id.bg);
        logo_image = (ImageView) findViewById(R.id.logo_image);

        default_text = (TextView) findViewById(R.id.default_text);
        upcoming_text = (TextView) findViewById(R.id.upcoming_text);
        past_text = (TextView) findViewById(R.id.past_text);
        ongoing_text = (TextView) findViewById(R.id.ongoing_text);


        ongoing_lay = (RelativeLayout) findViewById(R.id.ongoing_lay);
        scroll_lay = (LinearLayout) findViewById(R.id.scroll_lay);
        pastLay = (RelativeLayout) findViewById(R.id.pastLay);
        progrees_lay = (RelativeLayout) findViewById(R.id.progree_lay);
        upcomingLay = (RelativeLayout) findViewById(R.id.upcomingLay);
        iv = (ImageView) findViewById(R.id.loginbg);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        percent = (TextView) findViewById(R.id.percent);
        default_text.setTextColor(Color.parseColor("#143E78"));
        progress = (ProgressBarCircle) findViewById(R.id.progress);

        app_type = getResources().getString(R.string.app_type);

        sessionManager = new SessionManager(this);
        // The sync overlay with the percentage stays hidden until abc starts a sync.
        progrees_lay.setVisibility(View.GONE);

        //////////////////////////receiver
        myReceiver = new MyReceiver();
        intentFilter = new IntentFilter();
        // The sync service reports progress, completion and errors as "MY_ACTION" broadcasts,
        // which MyReceiver handles. The receiver is registered here, removed in onStop and added
        // back in onRestart.
        intentFilter.addAction("MY_ACTION");
        try {
            registerReceiver(myReceiver, intentFilter);
        }catch (Exception e){}


        // The clicked flag and the three chat flags are reset whenever the listing is entered;
        // onResume resets them again on each return.
        if (sessionManager.getCicked()) {
            sessionManager.setClicked(false);
        }

        // An empty EVENTID means no event is selected while the listing is shown; abc and the
        // offline path of callFetch set it when an event is chosen.
        sessionManager.setEVENTID("");
        Log.e("listingbg Color", sessionManager.getLISTING_TEXT_COLOR() + "" );

        sessionManager.setIsChat(false);
        sessionManager.setIsConvo(false);
        sessionManager.setIsChatList(false);



        // After every layout pass, a scroll to the top is posted, so it runs once the layout is
        // done; it is skipped while a sync runs, so the view does not jump during progress
        // updates.
        scrollView.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("In Observer","Calling Focus Up::"+isCalled);
                                if (!isCalled){
                                    scrollView.fullScroll(View.FOCUS_UP);
                                }
                            }
                        });
                    }
                });

        progrees_lay.setVisibility(View.GONE);
        String event_id = "";
        try {
            Intent intent = getIntent();
            String sender = intent.getStringExtra("sender_id");
            String receiver = intent.getStringExtra("member_ids");
            // eventId, sender_id, member_ids and notification_id come from the launching intent
            // and are set when the screen is opened from a notification.
            event_id = intent.getStringExtra("eventId");

            String notification_id = intent.getStringExtra("notification_id");
            Log.e("In select", "-- notification_id"+notification_id);

            // For a logged-in user, a matching invitee notification is marked opened, read and
            // pending and is linked to the user id from this event's first UserInfoDB row. If that
            // row is missing, get(0) throws and the outer catch skips the rest of this block,
            // including the routing below.
            if(!sessionManager.getAuthenticationToken().isEmpty() && !sessionManager.getKEY().isEmpty()){
                List<InviteeNotificationsDB> headList = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "notification_id=? AND event_id=?", notification_id,event_id);
                Log.e("In select", "-- notification_id"+headList.size());
                if (headList.size() > 0) {
                    // The row is loaded again by its id before being edited, so save() updates
                    // that stored row rather than adding a new one.
                    InviteeNotificationsDB headDB = InviteeNotificationsDB.findById(InviteeNotificationsDB.class, headList.get(0).getId());
                    headDB.status = "Pending";
                    headDB.unread = "false";
                    headDB.open = "true";
                    List<UserInfoDB> userInfoDB = UserInfoDB.find(UserInfoDB.class, "event_id = ?", event_id + "");
                    headDB.inviteeId = userInfoDB.get(0).userId;
                    Log.e("In select", "-- user_id:"+userInfoDB.get(0).userId);

                    headDB.save();

                    try {

                        // The alarm reset has its own try, so a failure there is logged and the
                        // event routing below still runs.
                        AlarmManagerBroadcastReceiver.resetAlarm(this);
                    } catch (Exception e) {
                        Log.e("In select", "-- Alarm exception");
                        e.printStackTrace();
                    }
                }
            }


            List<EventsDB> eventsDBS = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            List<EventsDB> loginList = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "After Highlight", event_id);
            // When no stored event matches the eventId extra, finishAffinity closes this activity
            // and the ones below it in the task.
            if (!(eventsDBS.size() > 0)) {
                finishAffinity();
            } else {
                // Routing for logged-out users, in order: the "single event" type opens the first
                // stored event in BCCMEventActivity; login-after-splash opens a login screen;
                // otherwise an event whose login_at is "After Highlight" opens in
                // HighlightActivity. Each branch finishes this activity.
                if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                    Log.e("In selectevent::", "Not logged in");
                    if (sessionManager.getTYPE().equalsIgnoreCase("single event")) {
                        Log.e("In selectevent::", "single event");
                        Intent intent1 = new Intent(SelectEventActivity.this, BCCMEventActivity.class);
                        List<EventsDB> eventsDB = EventsDB.listAll(EventsDB.class);
                        intent1.putExtra("EventsDB Id", eventsDB.get(0).pId + "");
                        intent1.putExtra("Theme Id", eventsDB.get(0).theme_id + "");
                        startActivity(intent1);
                        finish();
                    } else {
                        if(sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes")){
                            Log.e("In selectevent::", "after splash");
                            // login after splash
                            if (app_type.equalsIgnoreCase("Tata")) {
                                startActivity(new Intent(SelectEventActivity.this, LoginActivityTata.class));
                            } else {
                                startActivity(new Intent(SelectEventActivity.this, LoginActivity.class));
                            }
                            finish();
                        }else {
                            if (loginList.size() > 0) {
                                Log.e("In selelct::", "Not Logged In");
                                Log.e("In select::", "Size of After Highlight " + loginList.size());
                                if (loginList.size() > 0) {
                                    Intent intent1 = new Intent(SelectEventActivity.this, HighlightActivity.class);
                                    List<EventsDB> eventsDB = EventsDB.find(EventsDB.class, "p_id=?", event_id);
                                    intent1.putExtra("EventsDB Id", eventsDB.get(0).pId + "");
                                    intent1.putExtra("Theme Id", eventsDB.get(0).theme_id);
                                    startActivity(intent1);
                                    finish();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A page-view analytics row is saved on each onCreate, using the current session user id,
        // which may be empty.
        new AnalyticDB("Event Listing", "", "page view", sessionManager.getUserId(), "", "Android").save();

        // In single-event mode the event id from the extras is replaced by the first stored event.
        // With login-after-splash on, or when that event's login_at is "Before Interaction", it
        // opens straight into BCCMEventActivity and this screen finishes.
        if (sessionManager.getTYPE().equalsIgnoreCase("single event")) {
            Log.e("In selelct::", "Sibgle event");
            event_id = EventsDB.listAll(EventsDB.class).get(0).pId + "";
            if(sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes")){
                Log.e("In selelct::", "after splash--"+event_id);
                Intent intent1 = new Intent(SelectEventActivity.this, BCCMEventActivity.class);
                List<EventsDB> eventsDB = EventsDB.find(EventsDB.class, "p_id=?", event_id);
                intent1.putExtra("EventsDB Id", eventsDB.get(0).pId + "");
                intent1.putExtra("Theme Id", eventsDB.get(0).theme_id);
                startActivity(intent1);
                finish();
            }else {
                Log.e("In selelct::", "Ckecking interaction");

                List<EventsDB> loginList1 = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);
                Log.e("In select::", "Size of Before Interaction " + loginList1.size());
                if (loginList1.size() > 0) {
                    Intent intent1 = new Intent(SelectEventActivity.this, BCCMEventActivity.class);
                    List<EventsDB> eventsDB = EventsDB.find(EventsDB.class, "p_id=?", event_id);
                    intent1.putExtra("EventsDB Id", eventsDB.get(0).pId + "");
                    intent1.putExtra("Theme Id", eventsDB.get(0).theme_id);
                    startActivity(intent1);
                    finish();
                }
            }

        }

        if (sessionManager.getLoaded()) {
            Log.e("In Splash", "Setting background");
            Log.e("Splash Url", "Found");
            String urls = sessionManager.getURLS();
            String[] parts = urls.split(",");
            splash = parts[3];
            logo = parts[0];
            Log.e("Session Url", "" + urls);
            Log.e("Splash Url", "" + splash);
            if (!logo.equals(" ")) {
                CommonData.initUiv(SelectEventActivity.this).displayImage("file://"+Uri.parse(sessionManager.getPATH()+logo), logo_image, CommonData.noPlaceholder());
            }else {
                // A logo stored as a single space means none was downloaded, so a bundled
                // drawable, referred to by its resource number, is shown instead.
                CommonData.initUiv(SelectEventActivity.this).displayImage("drawable://2131230887", logo_image, CommonData.noPlaceholder());
            }

            if (!splash.equals(" ")) {
                CommonData.initUiv(this).displayImage("file://"+Uri.parse(sessionManager.getPATH()+splash), iv, CommonData.noPlaceholder());
            }
        }

        // The logout button is shown only when both the key and the token are set, which matches
        // the logged-in test used in onResume.
        if (!sessionManager.getKEY().isEmpty() && !sessionManager.getAuthenticationToken().isEmpty()) {
            logout.setVisibility(View.VISIBLE);
        } else {
            logout.setVisibility(View.GONE);
        }

        Log.e("Size of Table", "" + EventsDB.count(EventsDB.class, null, null));
        showData();

        // The connection detector is created after showData, because only the click handlers below
        // use it.
        icd = new InternetConnectionDetector(this);

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCalled) {
                    // Logging out needs a connection because logoutCall asks the server first;
                    // offline, the user only sees a warning and the local data stays.
                    if (icd.isConnectingToInternet()) {
                        logout();
                    } else {
                        new SweetAlertDialog(SelectEventActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.no_internet_connection))
                                .setContentText(getResources().getString(R.string.internet_message))
                                .show();
                    }
                }
            }
        });
        listViewPast.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
                if (!isCalled) {
                    // The tapped event is stored in the eventsDB field before callFetch, because
                    // abc and proceed read that field later instead of taking a parameter. The
                    // other two grids follow the same pattern.
                    eventsDB = (EventsDB) pastAdapter.getItem(arg2);
                    callFetch(eventsDB);
                }
            }
        });

        eventGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
                if (!isCalled) {
                    eventsDB = (EventsDB) onGoingAdapter.getItem(arg2);
                    callFetch(eventsDB);
                }
            }
        });

        listViewUpcoming.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
                if (!isCalled) {
                    eventsDB = (EventsDB) upcomingAdapter.getItem(arg2);
                    callFetch(eventsDB);
                }
            }
        });
    }

    /**
     * Online: a logged-out user always starts a sync, and a logged-in user starts one only if a
     * UserInfoDB row exists for the event, otherwise a toast is shown. Offline: a PreviousTimeDB
     * row for the event counts as proof of an earlier sync, so checkAndProceed runs at once on
     * local data; without one, a no-internet dialog is shown.
     */
    private void callFetch(EventsDB eventsDB) {
        if (icd.isConnectingToInternet()) {
            if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                insertDummyContactWrapper();
            } else {
                List<UserInfoDB> userInfoDBList = UserInfoDB.find(UserInfoDB.class, "event_id=?", eventsDB.pId + "");
                if (userInfoDBList.isEmpty()) {
                    Toast.makeText(SelectEventActivity.this, "We are sorry, you are not authorized to view this event details.", Toast.LENGTH_SHORT).show();
                } else {
                    insertDummyContactWrapper();
                }
            }
        } else {
            List<PreviousTimeDB> previousTimeDBS = PreviousTimeDB.find(PreviousTimeDB.class, "event_id=?", eventsDB.pId + "");
            if (!previousTimeDBS.isEmpty()) {
                sessionManager.setEVENTID("" + eventsDB.pId);
                SelectEventActivity.checkAndProceed(eventsDB, sessionManager, SelectEventActivity.this);
            } else {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getResources().getString(R.string.no_internet_connection))
                        .setContentText(getResources().getString(R.string.internet_message))
                        .show();
            }
        }
    }

    /**
     * Splits the user's comma-separated eventIds and returns true if any part equals eventId
     * exactly. For example, "3,7,12" with "7" gives true, but "3, 7" would not match "7" because
     * the space is kept.
     */
    private boolean checkAccess(UserInfoDB userInfo, String eventId) {
        boolean hasAccess = false;
        String[] eventIds = userInfo.eventIds.split(",");
        for (String id : eventIds) {
            if (eventId.equals(id)) {
                Log.e("In Hilight::", "Has access");
                hasAccess = true;
            }
        }
        return hasAccess;
    }

    private void showData() {
        // The spinner stays visible until the lists are built or hideList runs.
        progress.setVisibility(View.VISIBLE);
        if (sessionManager.getLoaded()) {

            Log.e("Splash Url", "Found");
            String urls = sessionManager.getURLS();
            String[] parts = urls.split(",");
            splash = parts[3];
            logo = parts[0];
            Log.e("Session Url", "" + urls);
            Log.e("Splash Url", "" + splash);
            if (!logo.equals(" ")) {
                CommonData.initUiv(SelectEventActivity.this).displayImage("file://"+Uri.parse(sessionManager.getPATH()+logo), logo_image, CommonData.noPlaceholder());
            }else {
                CommonData.initUiv(SelectEventActivity.this).displayImage("drawable://2131230887", logo_image, CommonData.noPlaceholder());
            }


        }

        try {
            Log.e("Listing color:",sessionManager.getLISTING_TEXT_COLOR() + "");
            // An unset or malformed listing color makes Color.parseColor throw; the catch leaves
            // the three headings in their layout colors.
            past_text.setTextColor(Color.parseColor(sessionManager.getLISTING_TEXT_COLOR()));
            ongoing_text.setTextColor(Color.parseColor(sessionManager.getLISTING_TEXT_COLOR()));
            upcoming_text.setTextColor(Color.parseColor(sessionManager.getLISTING_TEXT_COLOR()));
        }catch (Exception e){
            e.printStackTrace();
        }

        if (!splash.equals(" ")) {

            CommonData.initUiv(this).displayImage("file://"+Uri.parse(sessionManager.getPATH()+splash), iv, CommonData.noPlaceholder());
        }

        Log.e("Size Of Table::", "" + EventsDB.count(EventsDB.class, null, null));

        // Called from onCreate and onResume, which already run on the UI thread, so runOnUiThread
        // runs this block at once instead of queuing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<EventsDB> eventsDBS = EventsDB.listAll(EventsDB.class);
                if (eventsDBS != null) {
                    if (eventsDBS.size() > 0) {

                        List<EventsDB> on_events = new ArrayList<>();
                        List<EventsDB> up_events = new ArrayList<>();
                        List<EventsDB> past_events = new ArrayList<>();
                        // Each section takes events of one category and leaves out those whose
                        // marketing_app is "true".
                        on_events = EventsDB.find(EventsDB.class, "event_category=? AND marketing_app!=?", "Ongoing", "true");
                        up_events = EventsDB.find(EventsDB.class, "event_category=? AND marketing_app!=?", "Upcoming", "true");
                        past_events = EventsDB.find(EventsDB.class, "event_category=? AND marketing_app!=?", "Past", "true");

                        Log.e("Ongoing Size", "" + on_events.size());

                        List<PreviousTimeDB> events = PreviousTimeDB.listAll(PreviousTimeDB.class);
                        List<String> allEvents = new ArrayList<>();
                        if (!events.isEmpty()) {
                            for (PreviousTimeDB eventsDB : events) {
                                allEvents.add(eventsDB.eventId);
                            }
                        }

                        // Each section is shown only when it has events. Ongoing and upcoming
                        // events are sorted by start time, earliest first; past events are sorted
                        // by end time, latest first.
                        if (on_events.size() > 0) {
                            ongoing_lay.setVisibility(View.VISIBLE);
                            Collections.sort(on_events, new SortListComparator1());
                            // One true flag per event is passed alongside the list, so the flag
                            // list always has the same length as the event list.
                            List<Boolean> pasts = new ArrayList<>();
                            for (EventsDB eventsDB : on_events) {
                                pasts.add(true);
                            }
                            onGoingAdapter = new EventAdapter(SelectEventActivity.this, on_events, pasts);
                            eventGrid.setAdapter(onGoingAdapter);
                        } else {
                            ongoing_lay.setVisibility(View.GONE);
                        }

                        Log.e("Past Size", "" + past_events.size());
                        if (past_events.size() > 0) {
                            pastLay.setVisibility(View.VISIBLE);
                            Collections.sort(past_events, new SortListComparator());
                            List<Boolean> pasts = new ArrayList<>();
                            for (EventsDB eventsDB : past_events) {
                                pasts.add(true);
                            }
                            pastAdapter = new PastEventAdapter(SelectEventActivity.this, past_events, pasts);
                            listViewPast.setAdapter(pastAdapter);
                        } else {
                            pastLay.setVisibility(View.GONE);
                        }

                        Log.e("Upcoming Size", "" + up_events.size());
                        if (up_events.size() > 0) {
                            upcomingLay.setVisibility(View.VISIBLE);

                            Collections.sort(up_events, new SortListComparator1());
                            List<Boolean> pasts = new ArrayList<>();
                            for (EventsDB eventsDB : up_events) {
                                pasts.add(true);
                            }
                            upcomingAdapter = new OnGoingEventAdapter(SelectEventActivity.this, up_events, pasts);
                            listViewUpcoming.setAdapter(upcomingAdapter);
                        } else {
                            upcomingLay.setVisibility(View.GONE);
                        }
                        progress.setVisibility(View.GONE);
                        for (EventsDB db : eventsDBS) {
                            Log.e("Element::", "--" + db.id + "--" + db.event_name + "--" + db.eventCategory + "--" + db.cities + "--" + db.created_at);
                        }
                    } else {
                        // An empty or missing events table replaces all three sections with the
                        // "No events available now." text.
                        Log.e("Size < 0", "Hide list");
                        hideList();
                    }
                } else {
                    Log.e("List Null", "Hide list");
                    hideList();
                }
            }
        });

    }

    /**
     * Hides all three sections and the spinner and shows a fixed message in a fixed color,
     * ignoring the session listing color.
     */
    private void hideList() {
        default_text.setText("No events available now.");
        default_text.setVisibility(View.VISIBLE);
        default_text.setTextColor(Color.parseColor("#002d63"));

        ongoing_lay.setVisibility(View.GONE);
        pastLay.setVisibility(View.GONE);
        upcomingLay.setVisibility(View.GONE);

        progress.setVisibility(View.GONE);
    }

    /**
     * Asks for confirmation first. "No" only closes the dialog; "Yes" closes it, shows the spinner
     * and sends the logout request.
     */
    public void logout() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Do you want to logout?")
                .setCancelText("No")
                .setConfirmText("Yes")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        progress.setVisibility(View.VISIBLE);
                        logoutCall();
                    }
                })
                .show();
    }

    /**
     * A new RestAdapter is built on each call from the base_url resource, with request logging
     * off, and the device token identifies the session to end.
     */
    public void logoutCall() {
        restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.base_url)).setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.NONE).build();
        api = restAdapter.create(API.class);
        api.logout(sessionManager.getDeviceToken(), new Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse loginResponse, Response response) {
                // Only a "Success" status clears the local session. Other statuses show the
                // server's message and keep the user logged in.
                if (loginResponse.status.equals("Success")) {
                    progress.setVisibility(View.VISIBLE);
                    // The token, secret key, key and user id are cleared, which is what makes
                    // every logged-in check in this class see a logged-out user.
                    sessionManager.setAuthenticationToken("");
                    sessionManager.setSecretKey("");
                    sessionManager.setKey("");
                    sessionManager.setUserId("");

                    // User-specific tables are emptied, while the events, themes, icons and
                    // registration tables are kept, so the listing still works after logout. Only
                    // notifications of type "Group" are removed from NotificationsDB.
                    UserInfoDB.deleteAll(UserInfoDB.class);
                    LikeDB.deleteAll(LikeDB.class);

                    RatesDB.deleteAll(RatesDB.class);
                    UserFeedbacksDB.deleteAll(UserFeedbacksDB.class);
                    UserPollDB.deleteAll(UserPollDB.class);

                    FavoriteInviteeDB.deleteAll(FavoriteInviteeDB.class);
                    UserFavoritesDB.deleteAll(UserFavoritesDB.class);
                    UserQuizDB.deleteAll(UserQuizDB.class);
                    NotificationsDB.deleteAll(NotificationsDB.class, "type=?", "Group");
                    InviteeNotificationsDB.deleteAll(InviteeNotificationsDB.class);

                    InviteeNotificationsDB.deleteAll(InviteeNotificationsDB.class);
                    MyTravelDB.deleteAll(MyTravelDB.class);

                    FeedbackFormUpdateDB.deleteAll(FeedbackFormUpdateDB.class);
                    AnalyticsDB.deleteAll(AnalyticsDB.class);

                    Log.e("User Database", "Data cleared");
                    Toast.makeText(SelectEventActivity.this, "Logout Successful!", Toast.LENGTH_SHORT).show();
                    // With login-after-splash on, the user is sent to a login screen and this
                    // activity finishes; otherwise the user stays on the listing and only the
                    // logout button is hidden.
                    if(sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes")){
                        if (app_type.equalsIgnoreCase("Tata")) {
                            startActivity(new Intent(SelectEventActivity.this, LoginActivityTata.class));
                        } else {
                            startActivity(new Intent(SelectEventActivity.this, LoginActivity.class));
                        }
                        finish();
                    }else {
                        logout.setVisibility(View.GONE);
                    }

                    progress.setVisibility(View.GONE);

                } else {
                    progress.setVisibility(View.GONE);
                    new SweetAlertDialog(SelectEventActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Error")
                            .setContentText(loginResponse.message)
                            .show();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Any Retrofit failure, whether network or conversion, is reported with the same
                // no-internet dialog, and the session is left as it was.
                progress.setVisibility(View.GONE);
                new SweetAlertDialog(SelectEventActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getResources().getString(R.string.no_internet_connection))
                        .setContentText(getResources().getString(R.string.internet_message))
                        .show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the task, so back leaves the
        // app's stack instead of returning to an earlier screen.
        finishAffinity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A sync that ended while this screen was stopped sent its broadcast unheard; the stored
        // status covers that, as in FetchActivity.onResume.
        if (isCalled && sessionManager != null) {
            // The STATUS check only runs while isCalled is true; when MyReceiver has already
            // handled the result it sets isCalled to false, so the result is not handled twice.
            if (sessionManager.getSTATUS().equals("Finished")) {
                sessionManager.setSTATUS("");
                isCalled = false;
                proceed();
            } else if (sessionManager.getSTATUS().equals("Error")) {
                sessionManager.setSTATUS("");
                isCalled = false;
                showError();
            }
        }
        // progress is set in onCreate, so a non-null value means the views exist. The lists are
        // rebuilt on each resume, so changes made by a sync or by other screens show up.
        if (progress != null) {
            sessionManager.setEVENTID("");
            showData();
        }
        if (sessionManager != null) {
            sessionManager.setIsChat(false);
            sessionManager.setIsConvo(false);
            sessionManager.setIsChatList(false);
            sessionManager.setClicked(false);
            // If the user was logged out elsewhere while login-after-splash is on, coming back
            // here sends them straight to a login screen and finishes this activity.
            if (!sessionManager.getKEY().isEmpty() && !sessionManager.getAuthenticationToken().isEmpty()) {
                logout.setVisibility(View.VISIBLE);
            } else {
                logout.setVisibility(View.GONE);
                if (sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes")) {
                    Log.e("Login after splash:","YES");
                    if (app_type.equalsIgnoreCase("Tata")) {
                        startActivity(new Intent(SelectEventActivity.this, LoginActivityTata.class));
                    } else {
                        startActivity(new Intent(SelectEventActivity.this, LoginActivity.class));
                    }
                    finish();
                }
            }
        }
    }

    private void askForStoragePermission() {
        // The request is made only on API 23 or later and only when CommonData.checkPermission
        // returns true, using request code 104, which onRequestPermissionsResult matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (CommonData.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 104:

                // On grant, the activity finishes and starts again with the same intent, so
                // onCreate runs the full setup again with storage available. Other request codes
                // are ignored.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    finish();
                    startActivity(getIntent());
                } else {

                    CommonData.showPermissionDeniedDialog(SelectEventActivity.this, getResources().getString(R.string.storagePermissionDenied));
                }
                break;
        }
    }


    /**
     * Only forwards to abc; both callFetch branches that start a sync go through here.
     */
    private void insertDummyContactWrapper() {
        abc();
    }

    /**
     * Starts a sync for the event in the eventsDB field, which a grid tap must have set first. It
     * schedules the fetch timer with SetAlarm(false), blocks taps through isCalled, shows the
     * overlay at 0%, saves the event id and the "Called" status in the session, then stops any
     * running RegistrationIntentService before starting a fresh one.
     */
    public void abc() {
        Log.e("SelectEvent Time", "Will call fetch timer");

        FetchStatusBroadcastReceiver statusBroadcastReceiver = new FetchStatusBroadcastReceiver();

        if(statusBroadcastReceiver != null){
            Log.e("SelectEvent Time", "Calling Fetch timer ");
            statusBroadcastReceiver.SetAlarm(getApplicationContext(),false);
        }


        isCalled = true;
        progrees_lay.setVisibility(View.VISIBLE);
        scroll_lay.setEnabled(false);
        sessionManager.setEVENTID(eventsDB.pId + "");
        // "Called" marks a sync in progress; onResume acts only when this value has become
        // "Finished" or "Error".
        sessionManager.setSTATUS("Called");
        stopService(new Intent(SelectEventActivity.this, RegistrationIntentService.class));
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
        count = 0;

        percent.setText("0%");
        percent.setTextColor(Color.WHITE);
        percent.setVisibility(View.VISIBLE);

    }

    /**
     * count is incremented before the division, so the first broadcast shows 100 / 41 = 2%. At 41
     * or more broadcasts the result reaches 100, but "99%" is shown instead, so the display never
     * reads 100% before the finish broadcast leads to proceed.
     */
    private void setTotalProgress() {
        count++;
        int pcount = (count * 100 / TOTAL_TASKS_COUNT);
        Log.e("Totalprogress", " progressCount select event" + pcount);

        Log.e("DATAPASSED:: ", " in function only count is ----> " + count);
        Log.e("DATAPASSED:: ", " in function pcount is -----> " + pcount);
        if (pcount < 100) {

            percent.setText(pcount + "%");
            Log.e("@@Count", "" + pcount);
        } else {
            percent.setText("99%");
            Log.e("@@Count", "" + 99);
        }
    }

    /**
     * checkAndProceed must run before eventsDB is cleared, because it reads the tapped event;
     * afterwards the overlay is hidden and the list is enabled again.
     */
    private void proceed() {
        SelectEventActivity.checkAndProceed(eventsDB, sessionManager, SelectEventActivity.this);
        progrees_lay.setVisibility(View.GONE);
        scroll_lay.setEnabled(true);
        eventsDB = null;
    }

    /**
     * Hides the overlay and forgets the tapped event, then shows the last status text received
     * from the broadcasts as the error message.
     */
    private void showError() {
        progrees_lay.setVisibility(View.GONE);
        scroll_lay.setEnabled(true);
        eventsDB = null;

        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Error")
                .setContentText(status)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                }).show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example if the registration in onCreate failed; that case is
            // ignored.
            unregisterReceiver(myReceiver);
        }catch (IllegalArgumentException e){

        }
    }


    /**
     * Extras are read under keys that end with the app_name string. A null message is ignored.
     * "HI_APP" finishes the sync through proceed, "STATUS" moves the percentage forward, and any
     * other value stops the service and shows the error. The finish and error paths act only while
     * isCalled is true, so a late broadcast after the outcome is handled has no effect.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String MY_INTENT_MESSAGE = intent.getStringExtra("DATAPASSED" + getResources().getString(R.string.app_name));
            status = intent.getStringExtra("Status" + getResources().getString(R.string.app_name));
            Log.e("DATAPASSED:: ", "In Fetch--" + MY_INTENT_MESSAGE);

            if (MY_INTENT_MESSAGE != null) {
                if (MY_INTENT_MESSAGE.equals("HI_APP")) {
                    if (isCalled){
                        // proceed runs before isCalled is cleared, so the layout listener's scroll
                        // to the top stays off until navigation has started.
                        proceed();
                        isCalled = false;
                    }
                } else if (MY_INTENT_MESSAGE.equals("STATUS")) {
                    setTotalProgress();
                } else {
                    if (isCalled){
                        stopService(new Intent(SelectEventActivity.this, RegistrationIntentService.class));
                        count = 0;
                        showError();
                        isCalled = false;
                    }
                }
            }
        }
    }

    /**
     * Sorts by start_event_time, earliest first. The trailing 'Z' in the pattern is a literal, and
     * the device's default time zone is applied, so the text is read as local time, not UTC. If
     * either value fails to parse, the pair counts as equal and keeps its relative order.
     */
    static class SortListComparator1 implements Comparator<EventsDB> {

        @Override
        public int compare(EventsDB eventsDB, EventsDB news1) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dateFormat.setTimeZone(Calendar.getInstance().getTimeZone());
            Date date1 = null, date2 = null;

            try {
                date1 = dateFormat.parse(eventsDB.start_event_time);
                date2 = dateFormat.parse(news1.start_event_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date1 != null && date2 != null)
                return (date1.compareTo(date2));
            else
                return 0;
        }
    }

    /**
     * Same parsing as SortListComparator1, but on end_event_time with the operands reversed, so
     * the event that ended most recently comes first.
     */
    static class SortListComparator implements Comparator<EventsDB> {

        @Override
        public int compare(EventsDB eventsDB, EventsDB news1) {


            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dateFormat.setTimeZone(Calendar.getInstance().getTimeZone());
            Date date1 = null, date2 = null;

            try {
                date1 = dateFormat.parse(eventsDB.end_event_time);
                date2 = dateFormat.parse(news1.end_event_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date1 != null && date2 != null)
                return (date2.compareTo(date1));
            else
                return 0;
        }
    }
}
