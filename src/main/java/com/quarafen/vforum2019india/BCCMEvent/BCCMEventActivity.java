/*
 * Hosts one event's screens: a side drawer listing the event's menu items, and a single
 * fragmentLayout container whose back stack starts with the options fragment and grows as features
 * open. onCreate reads the event and theme ids from the intent and loads the stored event, theme
 * and menu rows. It builds the drawer in a background task and then picks the start screen: the
 * homepage feature above the options screen, the options screen alone, or a data reload. Login
 * state comes from SessionManager keys; logged-out users log in through a popup answered by
 * broadcast or through a social login activity, and logout is a server call that wipes the user's
 * local tables. Back, the logo and logout choose between popping fragments, returning to a
 * highlight or marketing event, or closing the app, and QR scan results go to an attendee profile,
 * a browser or a mail composer.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.NavAdapter;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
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
import com.quarafen.vforum2019india.DataBase.MobileAppDB;
import com.quarafen.vforum2019india.DataBase.MyTravelDB;
import com.quarafen.vforum2019india.DataBase.NotificationsDB;
import com.quarafen.vforum2019india.DataBase.QnaSettingsDB;
import com.quarafen.vforum2019india.DataBase.RatesDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.DataBase.UserNotesDB;
import com.quarafen.vforum2019india.DataBase.UserPollDB;
import com.quarafen.vforum2019india.DataBase.UserQuizDB;
import com.quarafen.vforum2019india.Login.LoginActivity;
import com.quarafen.vforum2019india.Login.LoginActivityTata;
import com.quarafen.vforum2019india.Login.LoginService;
import com.quarafen.vforum2019india.Login.SelectEventActivity;
import com.quarafen.vforum2019india.Login.SignUpActivity;
import com.quarafen.vforum2019india.Login.SocialLoginActivity;
import com.quarafen.vforum2019india.Model.ListMenu;
import com.quarafen.vforum2019india.Model.LoginResponse;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;

import java.net.URL;
import java.util.Collections;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class BCCMEventActivity extends AppCompatActivity {

    public static String TAG = "BCCMEventActivity";
    private static final String ACTION_REFRESH = "refresh";
    /**
     * Static so the static showOptionsScreen helpers can reach it; onCreate and
     * getNotificationData replace it with a session bound to the newest instance.
     */
    static SessionManager sessionManager;
    /**
     * True while the screen on top was opened as the event's homepage feature at launch; back and
     * the toolbar back icon then leave through goBack or finish instead of popping to the options
     * screen. selectFragment clears it, and so does opening the notification list.
     */
    public boolean gotoBack = false;
    EventIconsDB item;
    SimpleDraweeView bg;
    /**
     * Stored row of the current event. getNotificationData loads it and DrawerWork reloads it in
     * the background; it supplies the homepage feature name, the footer image and the setactivity
     * rule.
     */
    EventsDB ed1b;
    String theme_id;
    ThemesDB theme;
    AlertDialog dialog;
    String footer_url;
    TextView logout, txt_passChange;
    String event_id;
    private Fragment fragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    LinearLayout footerLay;
    RelativeLayout changePassLay;
    /**
     * Set before showPopUp so a blocked drawer item is remembered as needing login; nothing else
     * reads it.
     */
    boolean called = false;
    List<ListMenu> list;
    ImageView img_footer;
    RelativeLayout rel_logout, rel_change_pass, logoutLay;
    String app_type = "";
    /**
     * loggedIn and received are guards for LoginReceiver, so each login attempt is handled only
     * once; the popup's login button resets both before starting the service.
     */
    boolean loggedIn = false;
    boolean received = false;
    /**
     * Set by checkLeaderBoard when the event shows a leaderboard item; it only ever turns true
     * here, and it gates the points toasts.
     */
    boolean isLeaderBoard = false;
    /**
     * True only for the duration of a selectFragment call made after a user tap; the attendees
     * case reads it, and selectFragment resets it at its end.
     */
    boolean clicked = false;
    /**
     * True while a social login started by callIntent is pending. onActivityResult only processes
     * request code 2 while it is set.
     */
    boolean isSocial = false;
    /**
     * Once true, gotoOptions no longer adds an options fragment. Routes set it after the start
     * screen is chosen, and SyncCompleteReceiver clears it to rebuild.
     */
    boolean isLoaded = false;
    private boolean hardRefresh = false;
    /**
     * Static for the same reason as sessionManager; onCreate assigns it, and it is hidden while
     * the notification list is on screen.
     */
    static ImageView notification;
    TextView unreadCount;
    VenueBCCMFragment venueBCCMFragment;

    /**
     * Attaches a click listener that returns to the options screen by popping every back-stack
     * entry above the first, after clearing the three chat flags. It uses the static notification
     * and sessionManager fields, so an instance of this activity must have run onCreate before a
     * click arrives.
     */
    public static void showOptionsScreen(View view, final FragmentManager fragmentManager) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Log.e(TAG, fragmentManager.getBackStackEntryCount() + "");
                notification.setVisibility(View.VISIBLE);
                if (fragmentManager != null) {
                    sessionManager.setIsChat(false);
                    sessionManager.setIsConvo(false);
                    sessionManager.setIsChatList(false);
                    // With exactly one entry the options screen is already showing, so nothing is
                    // popped.
                    if (fragmentManager.getBackStackEntryCount() != 1) {

                        if (fragmentManager.getBackStackEntryCount() == 2) {
                            fragmentManager.popBackStack();

                        } else if (fragmentManager.getBackStackEntryCount() > 2) {
                            // popBackStack only queues the pop until the main loop runs again, so
                            // the count read in the condition does not change during the loop.
                            // With 4 entries it queues 3 pops, and the first entry, the options
                            // screen, remains.
                            for (int i = 0; i < fragmentManager.getBackStackEntryCount() - 1; i++) {
                                fragmentManager.popBackStack();
                                System.out.println("@--------- " + i + " - " + fragmentManager.getBackStackEntryCount());

                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Same behaviour as showOptionsScreen for fragments that use the support library's
     * FragmentManager, whose popBackStack is queued in the same way.
     */
    public static void showOptionsScreenNew(View view, final android.support.v4.app.FragmentManager fragmentManager) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Log.e(TAG, fragmentManager.getBackStackEntryCount() + "");
                notification.setVisibility(View.VISIBLE);
                if (fragmentManager != null) {
                    sessionManager.setIsChat(false);
                    sessionManager.setIsConvo(false);
                    sessionManager.setIsChatList(false);
                    if (fragmentManager.getBackStackEntryCount() != 1) {
                        if (fragmentManager.getBackStackEntryCount() == 2) {
                            fragmentManager.popBackStack();

                        } else if (fragmentManager.getBackStackEntryCount() > 2) {
                            for (int i = 0; i < fragmentManager.getBackStackEntryCount() - 1; i++) {
                                fragmentManager.popBackStack();
                                System.out.println("@--------- " + i + " - " + fragmentManager.getBackStackEntryCount());

                            }
                        }

                    }
                }
            }
        });

    }

    DrawerLayout dLayout;
    RelativeLayout rel, fragmentLayout;

    RelativeLayout slide_rel;
    NavAdapter adapter;
    ListView slideList;
    Intent intent;
    public static boolean checkURL(String input) {

        if (input.isEmpty()) {
            return false;
        }

        URL url;
        boolean isurl;
        // matches() requires the whole text to be a URL; text with a URL inside other words fails
        // here and goes on to the second check.
        isurl = Patterns.WEB_URL.matcher(input).matches();

        if (!isurl) {
            String url_final = input + "";
            if (URLUtil.isNetworkUrl(url_final)) {
                try {
                    url = new URL(url_final);
                    isurl = true;
                } catch (Exception e) {
                }
            }
        }
        return isurl;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getNotificationData(intent);
    }

    /**
     * Routes a launch or notification intent. It copies the event id and the event's theme id onto
     * the stored launch intent and loads ed1b. A logged-in session with a page extra goes to the
     * options screen. A logged-out session goes either to the login activity, or (for "Before
     * Interaction" events) to the options screen with the homepage feature above it, or (for
     * "After Highlight" events) to HighlightActivity. Any exception, such as get(0) on an empty
     * result, is only printed, and the routing stops at that point.
     */
    private void getNotificationData(Intent intent) {

        try {
            String page = intent.getStringExtra("page");
            String eventsDBId = intent.getStringExtra("EventsDB Id");

            // this.intent is the launch intent saved in onCreate, so ids from a newer notification
            // are written onto that stored object.
            if (this.intent != null) {
                this.intent.putExtra("EventsDB Id", eventsDBId);
                List<EventsDB> listEventsDB = EventsDB.find(EventsDB.class, "p_id=?", eventsDBId);
                ed1b = listEventsDB.get(0);

                this.intent.putExtra("Theme Id", ed1b.theme_id);
            }
            // A fresh SessionManager is bound to this instance before the login keys are read.
            sessionManager = new SessionManager(this);
            // The user counts as logged in when either the key or the authentication token is
            // non-empty; only both being empty means logged out.
            if (!(sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty())) {

                // Without a page extra, a logged-in launch does nothing here. isLoaded stays
                // false, and onCreate then picks the start screen itself.
                if(page != null && !page.isEmpty()) {
                    proceedFromNotification(intent, page, eventsDBId);
                    isLoaded = true;

                }
            } else {
                // LOGIN_AFTER_SPLASH "yes" means the app needs a login before any event screen.
                // The Tata build, chosen by the app_type string resource, has its own login
                // activity.
                if (sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes")) {
                    if (app_type.equalsIgnoreCase("Tata")) {
                        startActivity(new Intent(BCCMEventActivity.this, LoginActivityTata.class));
                    } else {
                        startActivity(new Intent(BCCMEventActivity.this, LoginActivity.class));

                    }
                    finish();
                } else {
                    // "Before Interaction" events let logged-out users browse, and ask for a login
                    // only when a protected drawer item is tapped.
                    if (EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", eventsDBId).size() > 0) {
                        if (ed1b.homepageFeature != null && !ed1b.homepageFeature.isEmpty()) {
                            // The homepage feature is stored by menu item name, so it is looked up
                            // among this event's items by that name; an unknown name falls back to
                            // the options screen alone.
                            List<EventIconsDB> selectedItems = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", "" + eventsDBId, ed1b.homepageFeature);
                            Log.e(TAG, " SIZE--" + selectedItems.size());

                            if (selectedItems.size() > 0) {
                                item = selectedItems.get(0);
                                Log.e(TAG, " Call b4 Oncreate--" + ed1b.homepageFeature);
                                Log.e(TAG, " BCCMOptionsFragment(2)");
                                // Options is added first so the homepage feature sits above it in
                                // the back stack. gotoBack is set after selectFragment because
                                // selectFragment clears it.
                                gotoOptions();
                                selectFragment(selectedItems.get(0), true);
                                gotoBack = true;
                                isLoaded = true;
                            } else {
                                Log.e(TAG, " Call b4 Oncreate--" + ed1b.homepageFeature);
                                Log.e(TAG, " BCCMOptionsFragment(3)");

                                gotoOptions();
                                isLoaded = true;
                            }

                        } else {
                            Log.e(TAG, " Call b4 Oncreate--" + ed1b.setactivity);
                            Log.e(TAG, " BCCMOptionsFragment(4)");
                            gotoOptions();
                            isLoaded = true;
                        }
                    } else if (EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "After Highlight", event_id).size() > 0) {
                        // "After Highlight" events start on the highlight screen, so this activity
                        // hands over the event's id and theme and closes.
                        Intent intent1 = new Intent(this, HighlightActivity.class);
                        List<EventsDB> events1 = EventsDB.find(EventsDB.class, "p_id=?", eventsDBId);
                        intent1.putExtra("EventsDB Id", "" + events1.get(0).pId);
                        intent1.putExtra("Theme Id", events1.get(0).theme_id);
                        startActivity(intent1);
                        finish();
                    }
                }

            }

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Makes the event's stored user the session user. Then, unless isLoaded is already true, it
     * replaces the container with a new options fragment under the back-stack name "OptionsFrag".
     * It does not set isLoaded itself; each caller does that after deciding what goes on top.
     */
    public void gotoOptions() {
        Log.e("In goto Options", "1");
        List<UserInfoDB> userList = UserInfoDB.find(UserInfoDB.class, "event_id=?", event_id);
        // With no stored user for this event, the session user id is left as it was.
        if (!userList.isEmpty()) {
            sessionManager.setUserId(userList.get(0).userId);
        }

        if (!isLoaded) {
            BCCMOptionsFragment fragment = new BCCMOptionsFragment();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.fragmentLayout, fragment);
            // commit throws IllegalStateException once the activity's state has been saved;
            // catching it drops the transaction instead of crashing.
            try {
                ft.addToBackStack("OptionsFrag").commit();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            Log.e("In goto Options", "2");

            try {
                Log.e("In goto Options", "2.1");
                getIntent().getStringExtra("gotoAllList");

            } catch (Exception e) {
                Log.e("In goto Options", "2.2");
            }
        }

    }

    /**
     * The page name and id are only logged; a notification always lands on the options screen, and
     * isLoaded keeps onCreate from adding another one.
     */
    private void proceedFromNotification(Intent intent, String fragmentName, String dbId) {
        Log.e(TAG, " In Intent Activity" + fragmentName);
        Log.e(TAG, " In Intent Activity" + dbId);

        gotoOptions();
        isLoaded = true;

    }


    /**
     * Wires the toolbar refresh icon. Offline, it shows the no-internet alert and closes the
     * drawer. Online, it asks for confirmation and on Yes opens HardRefreshFragment through
     * goToHardRefresh.
     */
    public void initRefreshStuff() {
        Log.e("Refresh", "initRefreshStuff");
        ImageView refreshBtn = (ImageView) findViewById(R.id.refresh);
        refreshBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (icd.isConnectingToInternet()) {
                    String message = "Please note this will re-load the event data";
                    try {
                        // Only the warning text depends on these checks. A multi-event app with at
                        // least one marketing event warns that the whole app's data reloads; every
                        // other case, and any failed lookup, keeps the event-data message.
                        List<EventsDB> eventsDBList = EventsDB.find(EventsDB.class, "marketing_app=?", "true");
                        Log.e("EventList Size--", eventsDBList.size() + "");

                        if (sessionManager.getTYPE().equalsIgnoreCase("single event")) {

                            message = "Please note this will re-load the event data";

                        } else if (sessionManager.getTYPE().equalsIgnoreCase("multi event")) {
                            if (eventsDBList.size() > 0) {
                                message = "Please note this will re-load the app data";

                            } else {
                                message = "Please note this will re-load the event data";
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    new SweetAlertDialog(BCCMEventActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Please note")
                            .setContentText(message)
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
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                    // The drawer is closed and the notification icon restored
                                    // before the reload screen replaces the current one.
                                    dLayout.closeDrawer(Gravity.LEFT);
                                    notification.setVisibility(View.VISIBLE);
                                    goToHardRefresh();
                                }
                            })
                            .show();


                } else {
                    new SweetAlertDialog(BCCMEventActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                    dLayout.closeDrawer(Gravity.LEFT);
                }

            }
        });
    }

    /**
     * The no-title and fullscreen window features must be set before super.onCreate and
     * setContentView add content. Views are bound first, then the intent extras are read and
     * getNotificationData loads ed1b. After that the theme colours are applied and the drawer is
     * built, and last, if no route has shown a screen yet, the start screen is chosen.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bccm_event);
        // Requests storage permission at once; if it is granted, onRequestPermissionsResult
        // restarts this activity with the same intent.
        askForStoragePermission();
        // The HARDREFRESH extra opens the reload screen in place of the usual start screen; a
        // missing intent or extra means false.
        hardRefresh = getIntent() != null && getIntent().getBooleanExtra("HARDREFRESH", false);

        slideList = (ListView) findViewById(R.id.slideList);
        dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rel = (RelativeLayout) findViewById(R.id.rel);
        slide_rel = (RelativeLayout) findViewById(R.id.slide_rel);
        fragmentLayout = (RelativeLayout) findViewById(R.id.fragmentLayout);
        // The drawer footer, holding logout, change password and the footer image, is inflated
        // once and added below the menu list. Its child views must be looked up on footerView, not
        // on the activity layout.
        footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.drawer_footer, null, false);
        rel_logout = (RelativeLayout) footerView.findViewById(R.id.rel_logout);
        rel_change_pass = (RelativeLayout) footerView.findViewById(R.id.rel_change_pass);
        changePassLay = (RelativeLayout) footerView.findViewById(R.id.changePassLay);
        txt_passChange = (TextView) footerView.findViewById(R.id.txt_passChange);
        footerLay = (LinearLayout) footerView.findViewById(R.id.footerLay);
        progressMain = (ProgressBarCircle) findViewById(R.id.progress);
        // addFooterView puts the footer at the position right after the adapter's last item. That
        // is why the item click handler ignores positions at or past adapter.getCount().
        slideList.addFooterView(footerView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        bg = (SimpleDraweeView) findViewById(R.id.bg);
        refresh = (ImageView) findViewById(R.id.refresh);
        view = findViewById(R.id.view);
        refresh_progress_layout = (RelativeLayout) findViewById(R.id.refresh_progress_layout);
        refresh_progress_layout.setVisibility(View.GONE);
        // icd is checked before every server call made from this screen: logout, login and forgot
        // password.
        icd = new InternetConnectionDetector(this);
        initRefreshStuff();
        intent = getIntent();
        id = intent.getStringExtra("EventsDB Id");
        // id and event_id both hold the "EventsDB Id" extra; some queries use one and some the
        // other.
        event_id = intent.getStringExtra("EventsDB Id");
        sessionManager = new SessionManager(this);
        // Appending "" turns a missing extra into the text "null", so the theme lookup below then
        // searches for a theme with that id.
        theme_id = intent.getStringExtra("Theme Id") + "";
        Log.e(TAG, " Extra id before intent" + id);
        from = intent.getStringExtra("From");
        app_type = getResources().getString(R.string.app_type);
        // Must run before the lines below, because they read ed1b, which this call loads.
        getNotificationData(intent);
        if (ed1b.footerimageurl != null && !ed1b.footerimageurl.isEmpty()) {
            footer_url = ed1b.footerimageurl;
            Log.e("Footer URL--", ed1b.footerimageurl + "");

        }
        List<ThemesDB> themesDBs = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        // A missing theme shows a toast and calls finish(). finish only schedules closing, so the
        // rest of onCreate still runs.
        if (themesDBs.isEmpty()) {
            Toast.makeText(this, "Theme not found.", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            theme = themesDBs.get(0);
            // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" (and a few colour names) and
            // throws IllegalArgumentException otherwise, so stored theme colours must use those
            // forms.
            toolbar.setBackgroundColor(Color.parseColor(theme.bar_color));
            rel.setBackgroundColor(Color.parseColor(theme.bar_color));
            view.setBackgroundColor(Color.parseColor(theme.bar_color));
            if (!(theme.skin_image.equals(""))) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + theme.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(theme.background_color));
            }
            checkLeaderBoard();
            sessionManager.setEVENTID(event_id);
            buildDrawer();

        }
        checkLeaderBoard();
        sessionManager.setEVENTID(event_id);
        buildDrawer();

        // Stored in the static field shared with showOptionsScreen; the navigation paths make it
        // visible again after the notification list hides it.
        notification = (ImageView) findViewById(R.id.notification);
        unreadCount = (TextView) findViewById(R.id.unreadCount);
        // The unread badge is set once here; checkAndProceed refreshes its text after a login.
        setNotificationCount();
        // Opening the notification list clears gotoBack, so back from the list pops to the screen
        // below instead of leaving through goBack.
        notification.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sessionManager.setIsChat(false);
                sessionManager.setIsConvo(false);
                sessionManager.setIsChatList(false);
                Fragment fragment = new BCCMNotificationFragment();
                FragmentManager fragmentManager = getFragmentManager();
                notification.setVisibility(View.GONE);
                unreadCount.setVisibility(View.GONE);
                gotoBack = false;
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BECAbout").commit();
            }
        });

        // Reached only when getNotificationData showed nothing. With HARDREFRESH the reload screen
        // opens and the flag is cleared. Otherwise the event's homepage feature, looked up by name
        // among its menu items, opens above the options screen; when the feature is unset or not
        // found, only the options screen shows.
        if (!isLoaded) {
            Log.e(TAG, " BCCMOptionsFragment(8)");
            Log.e(TAG, " Call in Oncreate--" + ed1b.setactivity + "--");

            if (hardRefresh) {
                goToHardRefresh();
                hardRefresh = false;
                isLoaded = true;
            } else {

                if (ed1b.homepageFeature != null && !ed1b.homepageFeature.isEmpty()) {

                    List<EventIconsDB> selectedItems = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", "" + event_id, ed1b.homepageFeature);
                    if (selectedItems.size() > 0) {
                        // When returning from the highlight screen, the event's active all_events
                        // item opens instead of the homepage feature; get(0) expects that item to
                        // exist for the event.
                        if (getIntent().getBooleanExtra("back_from_highlight", false)) {
                            List<EventIconsDB> eventIconsDBs = (EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?",
                                    "all_events", event_id, "active", "active"));
                            Log.e(TAG, eventIconsDBs.get(0) + "");
                            gotoOptions();
                            selectFragment(eventIconsDBs.get(0), false);
                        } else {
                            item = selectedItems.get(0);
                            Log.e(TAG, " Call in Oncreate--" + ed1b.setactivity);
                            gotoOptions();
                            // isHomePage true is passed to the fragment as an argument. gotoBack
                            // is set only afterwards, since selectFragment clears it.
                            selectFragment(selectedItems.get(0), true);
                            gotoBack = true;
                        }
                    } else {
                        Log.e(TAG, " BCCMOptionsFragment(7)");

                        gotoOptions();
                        isLoaded = true;
                    }
                } else {
                    gotoOptions();
                    isLoaded = true;
                }

            }


        }


    }

    /**
     * Pushes HardRefreshFragment with the argument started_from = "bccmeventactivity" under the
     * back-stack name "hard_refresh". It is used both for a HARDREFRESH launch and after the
     * refresh confirmation.
     */
    private void goToHardRefresh() {
        fragment = new HardRefreshFragment();
        Bundle args = new Bundle();
        args.putString("started_from", "bccmeventactivity");
        fragment.setArguments(args);
        fragmentManager = getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
        transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("hard_refresh").commit();
    }

    /**
     * Sets isLeaderBoard when the event has a leaderboard item whose menu_visibilty is "active".
     * It never clears the flag, so an earlier true stays in place. The points toasts in
     * checkAndProceed and createAnalytics depend on it.
     */
    private void checkLeaderBoard() {
        List<EventIconsDB> homePageFeatures = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard", "active");
        if (homePageFeatures.size() > 0) {
            isLeaderBoard = true;
        }
    }


    /**
     * The session's clicked flag is set just before finish() by the logo, logout and login paths.
     * Any instance of this activity that resumes while the flag is set finishes too, so several
     * stacked instances close one after another.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sessionManager != null) {
            boolean isClick = sessionManager.getCicked();
            if (isClick) {
                finish();
            }
        }
    }

    /**
     * Counts this event's invitee notifications whose open column is "false" and shows the number
     * on the badge. For example, 150 unread shows "99+", 7 shows "7", and 0 hides the badge.
     */
    private void setNotificationCount() {
        List<InviteeNotificationsDB> iNotify = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "event_id=? AND open=?",
                event_id, "false");
        unreadCount.setText("");
        // The local int shadows the TextView field, so the badge view is reached through
        // this.unreadCount.
        int unreadCount = iNotify.size();
        if (unreadCount > 0) {
            if (unreadCount > 99) {
                this.unreadCount.setText("99+");
                this.unreadCount.setVisibility(View.VISIBLE);
            } else {
                this.unreadCount.setText(unreadCount + "");
                this.unreadCount.setVisibility(View.VISIBLE);
            }

        } else {
            this.unreadCount.setText("");
            this.unreadCount.setVisibility(View.GONE);
        }


    }

    /**
     * Clears the chat flags, then handles back in order. An open drawer is closed. A
     * homepage-feature screen leaves through goBack. More than one back-stack entry pops one. With
     * only the options screen left, single-event apps and apps without a marketing event leave
     * through goBack; the marketing event itself, or an event with active highlights, also leaves
     * through goBack; any other event opens the marketing event.
     */
    @Override
    public void onBackPressed() {
        sessionManager.setIsChat(false);
        sessionManager.setIsConvo(false);
        sessionManager.setIsChatList(false);

        Log.e(TAG, "Back called");
        if (dLayout.isDrawerOpen(Gravity.START)) {
            dLayout.closeDrawer(Gravity.START);
        } else {
            if (gotoBack) {
                goBack();

            } else if (getFragmentManager().getBackStackEntryCount() > 1) {
                Log.e(TAG, " Entry count" + getFragmentManager().getBackStackEntryCount());
                getFragmentManager().popBackStack();
                Log.e(TAG, " Entry count" + getFragmentManager().getBackStackEntryCount());
                // Restores the notification icon, which the notification list hides while it is
                // shown.
                notification.setVisibility(View.VISIBLE);
            } else {
                List<MobileAppDB> mobAppList = MobileAppDB.listAll(MobileAppDB.class);
                if (sessionManager.getTYPE().equalsIgnoreCase("single event") ) {
                     goBack();

                } else {
                    if (mobAppList.isEmpty()) {
                        goBack();
                    } else if (mobAppList.get(0).marketingAppId != null && !(mobAppList.get(0).marketingAppId.isEmpty())) {
                        if (mobAppList.get(0).marketingAppId.equals(event_id)) {
                            goBack();
                        }
                        else {
                            List<EventIconsDB> eventIconsDBs = (EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND status=?",
                                    "" + event_id, "event_highlights", "active"));
                            if (eventIconsDBs.size() > 0) {
                                goBack();
                            } else {
                                gotoMarketingApp(mobAppList);

                            }
                        }
                    } else {
                        goBack();
                    }
                }
            }
        }
    }

    /**
     * Leaves the event. If it has an active event_highlights item, HighlightActivity is started
     * for it and the task is closed. Otherwise a single-event app finishes only this activity when
     * gotoBack is set, and the whole task when it is not. A multi-event app goes to
     * SelectEventActivity when the marketing id is empty, closes the task when this is the
     * marketing event, and opens the marketing event otherwise. With no MobileAppDB row or a null
     * marketing id, nothing happens.
     */
    public void goBack() {
        List<EventIconsDB> iconList = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND status=?",
                "" + event_id, "event_highlights", "active");

        if (iconList.isEmpty()) {


            if (sessionManager.getTYPE().equalsIgnoreCase("single event")) {
                if (gotoBack) {
                    gotoBack = false;
                    finish();
                } else {
                    // finishAffinity finishes this activity and every activity below it in the
                    // same task.
                    finishAffinity();

                }
            } else {
                List<MobileAppDB> mobAppList = MobileAppDB.listAll(MobileAppDB.class);
                if (!mobAppList.isEmpty() && mobAppList.get(0).marketingAppId != null) {
                    if (mobAppList.get(0).marketingAppId.isEmpty()) {
                        Intent intent = new Intent(BCCMEventActivity.this, SelectEventActivity.class);
                        startActivity(intent);
                        finishAffinity();
                    } else if (mobAppList.get(0).marketingAppId.equals(event_id)) {
                        finishAffinity();
                    } else {
                        // gotoMarketingApp starts the marketing event but leaves this activity
                        // open below it.
                        gotoMarketingApp(mobAppList);
                    }
                }
            }
        } else {
            List<EventsDB> events = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            if (!events.isEmpty()) {
                Intent intent = new Intent(BCCMEventActivity.this, HighlightActivity.class);
                Log.e("Extra", "" + events.get(0).status);
                intent.putExtra("EventsDB Id", "" + events.get(0).pId);
                intent.putExtra("Theme Id", "" + events.get(0).theme_id);
                startActivity(intent);
                finishAffinity();
            }
        }

    }

    /**
     * Opens the marketing event named by the first MobileAppDB row. If that event has no
     * event_highlights item, this activity class is started again with page "all_events", which a
     * logged-in session routes through proceedFromNotification. If it has one, HighlightActivity
     * is started with gotoAllList "true". This activity is not finished here, and nothing happens
     * when the event row is missing.
     */
    private void gotoMarketingApp(List<MobileAppDB> mobAppList) {
        List<EventsDB> eventsDBList = EventsDB.find(EventsDB.class, "p_id=?", mobAppList.get(0).marketingAppId);
        if (!eventsDBList.isEmpty()) {
            Intent intent;
            List<EventIconsDB> eventIconsDBList = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", "" + eventsDBList.get(0).pId, "event_highlights");
            // The highlights check here ignores the item's status, unlike the checks in goBack and
            // onBackPressed.
            if (eventIconsDBList.size() == 0) {
                intent = new Intent(BCCMEventActivity.this, BCCMEventActivity.class);
                intent.putExtra("page", "all_events");
            } else {
                intent = new Intent(BCCMEventActivity.this, HighlightActivity.class);
                intent.putExtra("gotoAllList", "true");
            }
            Log.e("Hilight frag::", "hilights size--" + eventIconsDBList.size());
            Log.e("Extra", "" + eventsDBList.get(0).status);
            intent.putExtra("EventsDB Id", "" + eventsDBList.get(0).pId);
            intent.putExtra("Theme Id", "" + eventsDBList.get(0).theme_id);
            startActivity(intent);
        }
    }




    private ImageView refresh;
    View view;
    ProgressBarCircle progressMain;
    String from = "", id;



    private InternetConnectionDetector icd;

    private RelativeLayout refresh_progress_layout;
    private SyncCompleteReceiver syncCompleteReceiver;

    RestAdapter restAdapter;
    View footerView;

    /**
     * Handles the end of a data sync. It hides the refresh progress and pops every back-stack
     * entry including the options screen: a null name with POP_BACK_STACK_INCLUSIVE clears the
     * whole stack. It then clears isLoaded so gotoOptions adds a fresh options screen.
     */
    private class SyncCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("Refresh", "SyncCompleteReceiver");
            refresh_progress_layout.setVisibility(View.GONE);

            try {
                // popBackStack throws IllegalStateException once the state is saved; the error is
                // logged, and the options screen is still requested below.
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception ex) {
                Log.e("SyncCompleteReceiver", ex.toString());
            }
            isLoaded = false;
            gotoOptions();

        }
    }

    private API api;

    /**
     * Starts DrawerWork to fill the menu list in the background, then themes and wires the drawer,
     * the footer rows, the toolbar logo and the back icon. The item click handler reads adapter,
     * which only exists after DrawerWork's onPostExecute has run.
     */
    private void buildDrawer() {
        setDrawer();
        ImageView drawerIcon = (ImageView) findViewById(R.id.nav_drawer_icon);
        drawerIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dLayout.isDrawerOpen(slide_rel)) {
                    dLayout.closeDrawer(Gravity.LEFT);
                } else {
                    dLayout.openDrawer(slide_rel);
                }
            }
        });
        // nav_back_icon is bound under the local name refresh, which shadows the refresh field
        // inside this method; its handler is set further down.
        ImageView refresh = (ImageView) findViewById(R.id.nav_back_icon);

        logoutLay = (RelativeLayout) footerView.findViewById(R.id.logoutLay);
        // A theme without a drawer background colour keeps the layout's default background.
        if (theme != null && theme.drawer_menu_back_color != null) {
            slide_rel.setBackgroundColor(Color.parseColor(theme.drawer_menu_back_color));
        }
        logout = (TextView) footerView.findViewById(R.id.logout);
        img_footer = (ImageView) footerView.findViewById(R.id.img_footer);
        // A theme without a drawer font colour is stored as "" or "#", which parseColor refuses.
        if (theme != null && theme.drawer_menu_font_color != null && theme.drawer_menu_font_color.length() > 1) {
            logout.setTextColor(Color.parseColor(theme.drawer_menu_font_color));
        }
        if (theme != null && theme.drawer_menu_font_color != null && theme.drawer_menu_font_color.length() > 1) {
            txt_passChange.setTextColor(Color.parseColor(theme.drawer_menu_font_color));
        }

        ImageView logoView = (ImageView) findViewById(R.id.logo);

        // When logged out (key and token both empty), the logout and change-password rows are
        // hidden; checkAndProceed shows them again after a login.
        if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
            logoutLay.setVisibility(View.GONE);
            logout.setVisibility(View.GONE);
            changePassLay.setVisibility(View.GONE);
            txt_passChange.setVisibility(View.GONE);


        }
        if (sessionManager.getLoaded()) {
            // getURLS holds comma-separated image names, and the first one is the logo. A single
            // space means there is no logo, and a bundled drawable resource is shown instead.
            // Nothing is loaded unless the session's loaded flag is set.
            String imageUrl = sessionManager.getURLS().split(",")[0];
            if (!imageUrl.equals(" ")) {
                imageUrl = Uri.parse(sessionManager.getPATH() + imageUrl).toString();
                CommonData.initUiv(this).displayImage("file://" + imageUrl, logoView, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(this).displayImage("drawable://2131230887", logoView, CommonData.noPlaceholder());

            }
        }


        // Leaves the event from the logo. In a single-event app it finishes, setting the clicked
        // flag, only when the first stored event has active highlights. In a multi-event app: with
        // no MobileAppDB row, or with a null or empty marketing id, it sets the flag and finishes.
        // On the marketing event itself it finishes only when highlights exist. From another event
        // it opens the marketing event through SelectAllEventFragment.callActivity.
        logoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sessionManager.setIsChat(false);
                sessionManager.setIsConvo(false);
                sessionManager.setIsChatList(false);
                Log.e(TAG, "is Single event " + (sessionManager.getTYPE().equalsIgnoreCase("single event")));
                Log.e(TAG, "Event id " + event_id);
                if (sessionManager.getTYPE().equalsIgnoreCase("single event")) {
                    // listAll(...).get(0) takes the first stored event, because a single-event app
                    // holds just the one event it shows.
                    EventsDB eventsDB = EventsDB.listAll(EventsDB.class).get(0);
                    List<EventIconsDB> eventIconsDBs = (EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND status=?",
                            "" + eventsDB.pId, "event_highlights", "active"));
                    if (eventIconsDBs.size() > 0) {
                        sessionManager.setClicked(true);
                        finish();
                    }

                } else {
                    List<MobileAppDB> mobAppList = MobileAppDB.listAll(MobileAppDB.class);
                    if (mobAppList.isEmpty()) {
                        sessionManager.setClicked(true);
                        finish();
                    } else {
                        List<EventIconsDB> eventIconsDBs = (EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND status=?",
                                "" + event_id, "event_highlights", "active"));

                        if (mobAppList.get(0).marketingAppId != null && !(mobAppList.get(0).marketingAppId.isEmpty())) {
                            if (mobAppList.get(0).marketingAppId.equals(event_id)) {
                                if (eventIconsDBs.size() > 0) {
                                    finish();
                                }
                            } else {
                                List<EventsDB> eventsDBList = EventsDB.find(EventsDB.class, "p_id=?", mobAppList.get(0).marketingAppId);
                                if (!eventsDBList.isEmpty()) {
                                    SelectAllEventFragment.callActivity(eventsDBList.get(0), BCCMEventActivity.this);
                                }

                            }
                        } else {
                            sessionManager.setClicked(true);
                            finish();
                        }

                    }
                }

            }
        });
        // The logout row and its text each open the same confirmation. Logout is a server call, so
        // when offline only the no-internet alert shows and the drawer closes.
        logoutLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (icd.isConnectingToInternet()) {
                    dLayout.closeDrawer(Gravity.LEFT);
                    logout();

                } else {
                    new SweetAlertDialog(BCCMEventActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                    dLayout.closeDrawer(Gravity.LEFT);

                }
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (icd.isConnectingToInternet()) {
                    dLayout.closeDrawer(Gravity.LEFT);
                    logout();

                } else {
                    new SweetAlertDialog(BCCMEventActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                    dLayout.closeDrawer(Gravity.LEFT);

                }
            }
        });
        // Change password goes on the back stack like any feature, so back returns to the screen
        // it covered.
        changePassLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fragment = new ChangePasswordFragment();
                fragmentManager = getFragmentManager();
                transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("ChangePass").commit();
                dLayout.closeDrawer(Gravity.LEFT);

            }
        });
        // A homepage-feature screen finishes this activity directly; any other screen goes through
        // the full onBackPressed rules.
        refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The soft keyboard is hidden using the focused view's window token; with no
                // focused view there is nothing to hide.
                View current = getCurrentFocus();

                if (current != null) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(current.getWindowToken(), 0);

                }
                if (gotoBack) {
                    gotoBack = false;
                    finish();
                } else {
                    onBackPressed();
                }
            }
        });
        // OnClick Listener on ListView
        slideList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past adapter.getCount() belong to the footer view, which has no
                // menu item.
                if (position < adapter.getCount()) {
                    // The tapped item is kept in the field so checkAndProceed can open the same
                    // item once a login from the popup succeeds.
                    item = (EventIconsDB) adapter.getItem(position);
                    view.setSelected(true);
                    if (item.status.equalsIgnoreCase("active") ) {
                        // Only logged-out users are gated here; a logged-in user opens any active
                        // item at once.
                        if ((sessionManager.getAuthenticationToken().isEmpty() && sessionManager.getKEY().isEmpty())) {
                            // these pages need a logged-in user when the event asks for login before interaction
                            if ((item.name.equals("my_profile")
                                    || item.name.equals("conversations")
                                    || item.name.equals("feedbacks")
                                    || item.name.equals("polls")
                                    || item.name.equals("quizzes")
                                    || item.name.equals("favourites")
                                    || item.name.equals("e_kits")
                                    || item.name.equals("qnas")
                                    || item.name.equals("invitees")
                                    || item.name.equals("chats")
                                    || item.name.equals("leaderboard")
                                    || item.name.equals("qr_code")
                                    || item.name.equals("my_travels")
                                    || item.name.equals("activity_feeds"))) {
                                // The listener's long parameter id shadows the field, so the event
                                // id is read as BCCMEventActivity.this.id. The login popup shows
                                // only when the event asks for login before interaction; otherwise
                                // these items open even while logged out.
                                List<EventsDB> eventsDBs = (EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", BCCMEventActivity.this.id));

                                if (eventsDBs.size() > 0) {
                                    if (item.name.equals("activity_feeds")) {
                                        // activity_feeds is open to logged-out users when the
                                        // event's setactivity column is "true" in any case;
                                        // otherwise it needs a login like the other protected
                                        // items.
                                        if (!(eventsDBs.get(0).setactivity == null) && eventsDBs.get(0).setactivity.equalsIgnoreCase("true")) {
                                            clicked = true;
                                            selectFragment(item, false);
                                        } else {
                                            called = true;
                                            showPopUp(BCCMEventActivity.this);
                                        }
                                    } else {
                                        called = true;
                                        showPopUp(BCCMEventActivity.this);
                                    }
                                } else {
                                    clicked = true;
                                    selectFragment(item, false);
                                }
                            } else {
                                clicked = true;
                                selectFragment(item, false);
                            }

                        } else {
                            clicked = true;
                            selectFragment(item, false);
                        }
                    } else {
                        // Inactive items show their description in a themed popup instead of
                        // opening.
                        BCCMOptionsFragment.showPopUp(item.description, BCCMEventActivity.this, theme);
                    }

                }

            }

        });

    }

    /**
     * The AsyncTask runs its query off the UI thread and fills the list in onPostExecute, so the
     * drawer list is empty until then.
     */
    public void setDrawer() {
        new DrawerWork().execute();
    }


    /**
     * Opens a menu item by its name. Each case replaces fragmentLayout with a new fragment that
     * carries the item's title and isHomePage, using the enter/exit animations, and adds it to the
     * back stack so back returns to the screen below. A name with no case opens nothing but still
     * closes the drawer. An inactive item shows its description instead. The chat flags are
     * cleared and the notification icon is shown first.
     */
    private void selectFragment(EventIconsDB item, boolean isHomePage) {

        Fragment fragment;
        Bundle args = new Bundle();

        sessionManager.setIsChat(false);
        sessionManager.setIsConvo(false);
        sessionManager.setIsChatList(false);
        notification.setVisibility(View.VISIBLE);

        args.putString("title", item.page_title);
        args.putBoolean("isHomePage", isHomePage);

        dLayout.closeDrawer(Gravity.LEFT);
        if (item.status.equalsIgnoreCase("active")) {
            // Any active item replaces a homepage-feature screen, so back from it pops instead of
            // leaving; onCreate sets gotoBack again after this call when needed.
            gotoBack = false;

            switch (item.name) {

                case "polls": {
                    fragment = new BCCMPollsFragment();
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMPolls").commit();

                    break;
                }
                case "chats": {
                    fragment = new BCCMChatFragment();
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("ChatFragment").commit();
                    break;
                }
                case "my_profile": {
                    fragment = new UserProfileFragment();
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMMyProfile").commit();
                    break;
                }
                case "conversations": {
                    fragment = new BCCMConversationFragment();
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMPolls").commit();
                    break;
                }
                case "galleries": {
                    fragment = new BCCMGalleryFragment();
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BECGallery").commit();

                    break;
                }
                case "speakers": {

                    fragment = new BCCMSpeakersFragmentStatic();
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BECSpeakers").commit();

                    break;
                }
                case "agendas": {
                    fragment = new AgendaBCCMFragment();
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BECAgenda").commit();

                    break;
                }
                case "sponsors": {
                    fragment = new SponsorsFragment();
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMSponsor").commit();

                    break;
                }
                // Both names open the same attendee list. The from = "click" argument is added
                // only when the user tapped the item.
                case "attendees":
                case "invitees": {
                    fragment = new AttendeesBCCMFragment();
                    if (clicked) {
                        args.putString("from", "click");
                    }
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BECAttendees").commit();
                    break;
                }
                // The ten custom pages share WebviewFragment and differ only in the name argument,
                // which repeats the item name.
                case "custom_page1s": {
                    fragment = new WebviewFragment();
                    args.putString("name", "custom_page1s");
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("WebviewFragment").commit();
                    break;
                }
                case "custom_page2s": {
                    fragment = new WebviewFragment();
                    args.putString("name", "custom_page2s");
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("WebviewFragment").commit();
                    break;
                }
                case "custom_page3s": {
                    fragment = new WebviewFragment();
                    args.putString("name", "custom_page3s");
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("WebviewFragment").commit();
                    break;
                }
                case "custom_page4s": {
                    fragment = new WebviewFragment();
                    args.putString("name", "custom_page4s");
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("WebviewFragment").commit();
                    break;
                }
                case "custom_page5s": {
                    fragment = new WebviewFragment();
                    args.putString("name", "custom_page5s");
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("WebviewFragment").commit();
                    break;
                }
                case "custom_page6s": {
                    fragment = new WebviewFragment();
                    args.putString("name", "custom_page6s");
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("WebviewFragment").commit();
                    break;
                }
                case "custom_page7s": {
                    fragment = new WebviewFragment();
                    args.putString("name", "custom_page7s");
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("WebviewFragment").commit();
                    break;
                }
                case "custom_page8s": {
                    fragment = new WebviewFragment();
                    args.putString("name", "custom_page8s");
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("WebviewFragment").commit();
                    break;
                }
                case "custom_page9s": {
                    fragment = new WebviewFragment();
                    args.putString("name", "custom_page9s");
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("WebviewFragment").commit();
                    break;
                }
                case "custom_page10s": {
                    fragment = new WebviewFragment();
                    args.putString("name", "custom_page10s");
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("WebviewFragment").commit();
                    break;
                }
                case "all_events": {
                    fragment = new SelectAllEventFragment();
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment);
                    ft.addToBackStack("all_events").commit();
                    dLayout.closeDrawer(Gravity.LEFT);

                    break;
                }
                // Notes open as a list when this event already has saved notes, and as the
                // new-note screen otherwise; the lookup uses the id field.
                case "notes": {
                    List<UserNotesDB> userNotesDBs = UserNotesDB.find(UserNotesDB.class, "event_id=?", "" + id);
                    if (userNotesDBs.size() > 0) {
                        fragment = new BCCMNotesFragment();
                        fragment.setArguments(args);
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                        ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMNote").commit();

                    } else {
                        FragmentManager fragmentManager = getFragmentManager();
                        fragment = new BCCMNotesNewFragment();
                        fragment.setArguments(args);
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                        ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMNoteNew").commit();

                    }
                    break;
                }
                case "exhibitors": {
                    fragment = new EXhibitorsNewFragment();
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMExhibitors").commit();

                    break;
                }
                case "quizzes": {
                    fragment = new QuizFragment();
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BECQuizzes").commit();
                    break;
                }
                case "venue": {
                    fragment = new VenueBCCMFragment();
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMVenue").commit();

                    break;
                }
                case "leaderboard": {
                    fragment = new LeadersFragment();
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMContact").commit();

                    break;
                }
                case "maps": {
                    fragment = new MeridianMapFragment();
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("Map").commit();

                    break;
                }
                case "qnas": {

                    // QNAFragmentNew is used only when the event's first QnaSettingsDB row has
                    // display_qna_on_app "yes" in any case. Having no settings row, or any other
                    // value, opens BCCMQNAFragment.
                    List<QnaSettingsDB> qnaSettings = QnaSettingsDB.find(QnaSettingsDB.class, "event_id=?", event_id);

                    if (qnaSettings != null && qnaSettings.size() > 0) {
                        Log.e("QnaSetting", "Event list1 size " + qnaSettings.size());
                        String display_qna_on_app = qnaSettings.get(0).display_qna_on_app;
                        Log.e("QnaSetting", "Event display qna on app " + display_qna_on_app);
                        if (display_qna_on_app.equalsIgnoreCase("yes")) {
                            fragment = new QNAFragmentNew();
                            fragment.setArguments(args);
                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                            ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMQNA").commit();

                        } else {
                            fragment = new BCCMQNAFragment();
                            fragment.setArguments(args);
                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                            ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMQNA").commit();

                        }
                    } else {
                        fragment = new BCCMQNAFragment();
                        fragment.setArguments(args);
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                        ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMQNA").commit();
                    }

                    break;
                }
                case "faqs": {
                    fragment = new BCCMFaqsFragment();
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMFaq").commit();

                    break;
                }
                case "feedbacks": {
                    fragment = new FeedbackListScreen();
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMFeedback").commit();
                    break;
                }
                case "qr_code": {

                    // No fragment is pushed here. The scanner opens after the camera permission
                    // check, and its text comes back in onActivityResult.
                    askCameraPermission();

                    break;
                }
                case "e_kits": {
                    fragment = new BCCMekitFragment();
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMekit").commit();

                    break;
                }
                case "favourites": {
                    fragment = new FavouriteBCCMFragment();
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BECAbout").commit();
                    break;
                }
                case "abouts": {
                    fragment = new AboutBCCMFragment();
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BECAbout").commit();
                    break;
                }
                case "awards": {
                    fragment = new BCCMAwardsFragment();
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMAward").commit();
                    break;
                }
                case "contacts": {
                    fragment = new ContactBCCMFragment();
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMContact").commit();
                    break;
                }
                case "my_travels": {
                    fragment = new MyTravelFragment();
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("MyTravel").commit();
                    break;
                }
                case "activity_feeds": {
                    fragment = new FeedActivityFragment();
                    args.putString("From", "ActivityList");
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fragment).addToBackStack("Activityfeed").commit();
                    break;
                }
                default:
                    break;
            }
        } else {
            dLayout.closeDrawer(Gravity.LEFT);
            BCCMOptionsFragment.showPopUp(item.description, BCCMEventActivity.this, theme);

        }
        // Reset so later calls from code, such as the homepage route or checkAndProceed, do not
        // pass from = "click" unless they set it again.
        clicked = false;
    }

    /**
     * Only asks for confirmation; logoutCall does the work when Yes is tapped, and No just closes
     * the dialog.
     */
    public void logout() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Do you want to logout?")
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
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        logoutCall();
                    }
                })
                .show();
    }


    /**
     * Sends the device token to the logout endpoint through a Retrofit adapter built on base_url,
     * and shows the progress circle until the answer arrives. On status "Success" it clears the
     * session credentials, wipes the user's local tables, and picks the next screen from the
     * event's login rules. Any other status shows the server's message. A network failure shows
     * the no-internet alert.
     */
    public void logoutCall() {

        restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.NONE).build();
        api = restAdapter.create(API.class);

        progressMain.setVisibility(View.VISIBLE);
        // Retrofit 1 delivers success and failure on the main thread on Android, so the callbacks
        // change views directly.
        api.logout(sessionManager.getDeviceToken(), new retrofit.Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse loginResponse, Response response) {

                // loginResponse.status is compared case-sensitively with "Success".
                if (loginResponse.status.equals("Success")) {
                    sessionManager.setAuthenticationToken("");
                    sessionManager.setSecretKey("");
                    sessionManager.setKey("");
                    sessionManager.setUserId("");

                    UserInfoDB.deleteAll(UserInfoDB.class);
                    LikeDB.deleteAll(LikeDB.class);
                    RatesDB.deleteAll(RatesDB.class);
                    // Only notifications of type "Group" are deleted; every other listed table is
                    // emptied completely.
                    NotificationsDB.deleteAll(NotificationsDB.class, "type=?", "Group");
                    InviteeNotificationsDB.deleteAll(InviteeNotificationsDB.class);
                    AnalyticsDB.deleteAll(AnalyticsDB.class);
                    UserPollDB.deleteAll(UserPollDB.class);
                    FavoriteInviteeDB.deleteAll(FavoriteInviteeDB.class);
                    UserFavoritesDB.deleteAll(UserFavoritesDB.class);
                    UserQuizDB.deleteAll(UserQuizDB.class);
                    MyTravelDB.deleteAll(MyTravelDB.class);
                    FeedbackFormUpdateDB.deleteAll(FeedbackFormUpdateDB.class);

                    Toast.makeText(BCCMEventActivity.this, "Logout Successful!", Toast.LENGTH_SHORT).show();
                    // Apps that require login after the splash send the user back to the login
                    // screen.
                    if (sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes")) {
                        if (app_type.equalsIgnoreCase("Tata")) {
                            startActivity(new Intent(BCCMEventActivity.this, LoginActivityTata.class));
                        } else {
                            startActivity(new Intent(BCCMEventActivity.this, LoginActivity.class));

                        }
                        finish();
                    } else {
                        // "Before Interaction" events stay usable while logged out. The logout
                        // rows are hidden, the badge is cleared, and the back stack is popped down
                        // to the options screen. As in showOptionsScreen, that queues count - 1
                        // pops.
                        if (EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", id).size() > 0) {

                            logout.setVisibility(View.GONE);
                            logoutLay.setVisibility(View.GONE);
                            changePassLay.setVisibility(View.GONE);
                            txt_passChange.setVisibility(View.GONE);
                            FragmentManager fm = getFragmentManager();
                            notification.setVisibility(View.VISIBLE);
                            unreadCount.setVisibility(View.GONE);
                            progressMain.setVisibility(View.GONE);
                            if (fm != null) {
                                if (fm.getBackStackEntryCount() != 1) {

                                    if (fm.getBackStackEntryCount() == 2) {
                                        fm.popBackStack();

                                    } else if (fm.getBackStackEntryCount() > 2) {
                                        for (int i = 0; i < fm.getBackStackEntryCount() - 1; i++) {
                                            fm.popBackStack();
                                            System.out.println("@--------- " + i + " - " + fm.getBackStackEntryCount());

                                        }
                                    }
                                }
                            }
                        } else if (sessionManager.getTYPE().equalsIgnoreCase("single event")) {

                            // A single event with active highlights goes to HighlightActivity with
                            // its id and theme. Otherwise the logout rows are hidden and the user
                            // stays on the current screen, unless login is required after the
                            // splash.
                            List<EventIconsDB> eventIconsDBs = (EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND status=?",
                                    "" + event_id, "event_highlights", "active"));
                            if (eventIconsDBs.size() > 0) {
                                Intent intent = new Intent(BCCMEventActivity.this, HighlightActivity.class);
                                intent.putExtra("EventsDB Id", "" + event_id);
                                intent.putExtra("Theme Id", "" + theme_id);
                                startActivity(intent);
                                finish();
                            } else {
                                if (sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes")) {
                                    if (app_type.equalsIgnoreCase("Tata")) {
                                        startActivity(new Intent(BCCMEventActivity.this, LoginActivityTata.class));
                                    } else {
                                        startActivity(new Intent(BCCMEventActivity.this, LoginActivity.class));

                                    }
                                    finish();
                                } else {
                                    logout.setVisibility(View.GONE);
                                    logoutLay.setVisibility(View.GONE);
                                    changePassLay.setVisibility(View.GONE);
                                    txt_passChange.setVisibility(View.GONE);
                                    progressMain.setVisibility(View.GONE);

                                }
                            }

                        } else {
                            // Other apps set the clicked flag before finishing, so instances of
                            // this activity that resume afterwards close as well.
                            sessionManager.setClicked(true);
                            finish();
                        }
                    }
                } else {
                    progressMain.setVisibility(View.GONE);
                    new SweetAlertDialog(BCCMEventActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Error").setContentText(loginResponse.message)
                            .show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressMain.setVisibility(View.GONE);
                new SweetAlertDialog(BCCMEventActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getResources().getString(R.string.no_internet_connection))
                        .setContentText(getResources().getString(R.string.internet_message))
                        .show();
            }
        });
    }


    private LoginReceiver loginReceiver;

    /**
     * Builds and shows the login popup over activity. Social buttons appear only for providers
     * named in the first MobileAppDB row's social_media_logins; the whole social block shows only
     * when the session's social status is "active", and sign-up only when visitor_registration is
     * "yes". Email login starts LoginService and its result comes back to LoginReceiver; social
     * login goes through callIntent. The popup is kept in the dialog field so checkAndProceed can
     * dismiss it.
     */
    public void showPopUp(final Activity activity) {

        LayoutInflater factory = LayoutInflater.from(activity);
        final View logoutView = factory.inflate(R.layout.activity_login_popupscreen, null);
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(logoutView);

        // The transparent window background lets the popup layout's own shape show instead of the
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final EditText edt_email = (EditText) logoutView.findViewById(R.id.edt_email);
        final EditText edt_password = (EditText) logoutView.findViewById(R.id.edt_password);
        ImageView img_corner = (ImageView) logoutView.findViewById(R.id.img_corner);

        // The progress field is this popup's progress circle; LoginReceiver hides it when a login
        // fails.
        progress = (ProgressBarCircle) logoutView.findViewById(R.id.progress);
        Button loginGoogle = (Button) logoutView.findViewById(R.id.loginGoogle);
        Button loginLinkedin = (Button) logoutView.findViewById(R.id.loginLinkedin);
        Button loginFacebook = (Button) logoutView.findViewById(R.id.loginFacebook);
        Button loginTwitter = (Button) logoutView.findViewById(R.id.loginTwitter);
        Button loginInstagram = (Button) logoutView.findViewById(R.id.loginInstagram);
        LinearLayout social = (LinearLayout) logoutView.findViewById(R.id.social);
        if (sessionManager.getSOCIALSTATUS().equals("active")) {
            social.setVisibility(View.VISIBLE);
        } else {
            social.setVisibility(View.GONE);
        }
        Button login = (Button) logoutView.findViewById(R.id.login);
        Button signup = (Button) logoutView.findViewById(R.id.signup);
        login.setTextColor(Color.WHITE);
        loginFacebook.setVisibility(View.GONE);
        loginTwitter.setVisibility(View.GONE);
        loginInstagram.setVisibility(View.GONE);
        loginGoogle.setVisibility(View.GONE);
        loginLinkedin.setVisibility(View.GONE);
        signup.setVisibility(View.GONE);
        // All provider buttons and sign-up start hidden; with no MobileAppDB row they stay hidden.
        List<MobileAppDB> mobAppList = MobileAppDB.listAll(MobileAppDB.class);
        if (!mobAppList.isEmpty()) {
            if (mobAppList.get(0).visitor_registration != null && mobAppList.get(0).visitor_registration.equals("yes")) {
                signup.setVisibility(View.VISIBLE);
            } else {
                signup.setVisibility(View.GONE);
            }
            String socialsAllowed = mobAppList.get(0).social_media_logins;

            if (socialsAllowed != null) {
                Log.e("socialsAllowed", socialsAllowed);
                // contains matches substrings. For example, "facebook,linked_in" turns on the
                // Facebook and LinkedIn buttons and leaves the others hidden.
                if (socialsAllowed.contains("facebook")) {
                    loginFacebook.setVisibility(View.VISIBLE);
                }
                if (socialsAllowed.contains("twitter")) {
                    loginTwitter.setVisibility(View.VISIBLE);
                }

                if (socialsAllowed.contains("instagram")) {
                    loginInstagram.setVisibility(View.VISIBLE);
                }
                if (socialsAllowed.contains("google_plus")) {
                    loginGoogle.setVisibility(View.VISIBLE);
                }
                if (socialsAllowed.contains("linked_in")) {
                    loginLinkedin.setVisibility(View.VISIBLE);
                }

            }
        }


        loginFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    callIntent("facebook");
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                    progress.setVisibility(View.GONE);

                }
            }
        });
        loginGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    callIntent("google+");
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });

        loginLinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    callIntent("linkedin");
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });

        loginTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    callIntent("twitter");
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });

        loginInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    callIntent("instagram");
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                    progress.setVisibility(View.GONE);

                }
            }
        });
        // Closing the popup clears isSocial, so a late social-login result is ignored by
        // onActivityResult.
        img_corner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                isSocial = false;

                dialog.dismiss();

            }
        });
        TextView forgotPassword = (TextView) logoutView.findViewById(R.id.forgotPassword);
        forgotPassword.setVisibility(View.VISIBLE);
        // Forgot password closes the login popup, opens CommonData's reset popup, and wires that
        // popup's views here.
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                final AlertDialog dialog1 = CommonData.showForgotPasswordPopup(BCCMEventActivity.this);
                ImageView img_corner1 = (ImageView) dialog1.findViewById(R.id.img_corner);

                Button login = (Button) dialog1.findViewById(R.id.login);
                final EditText edt_email1 = (EditText) dialog1.findViewById(R.id.edt_email);
                final ProgressBarCircle progress1 = (ProgressBarCircle) dialog1.findViewById(R.id.progress);
                img_corner1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        dialog1.dismiss();
                    }
                });
                login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The keyboard is hidden before validation so any alert is not covered.
                        View current = getCurrentFocus();
                        if (current != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(current.getWindowToken(), 0);
                        }
                        String email = edt_email1.getText().toString();
                        if (!LoginActivity.isValidEmail(email)) {
                            new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE).setTitleText("Error")
                                    .setContentText("Enter valid Email Id")
                                    .show();
                        } else {
                            if (icd.isConnectingToInternet()) {
                                progress1.setVisibility(View.VISIBLE);
                                RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.base_url))
                                        .setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.NONE).build();
                                API api = restAdapter.create(API.class);
                                // The request carries the client id, the typed email and this
                                // event's id. Success and error statuses both show the server's
                                // message in a themed popup and close the reset popup. A network
                                // failure keeps it open for another try.
                                api.forgotPasswordTestWithEventId(sessionManager.getCLIENTID(), edt_email1.getText()
                                        .toString(), event_id, new retrofit.Callback<LoginResponse>() {
                                    @Override
                                    public void success(LoginResponse loginResponse, Response response) {
                                        if (loginResponse.status.equals("Success")) {
                                            BCCMOptionsFragment.showPopUp(
                                                    "Thank You",
                                                    loginResponse.message, BCCMEventActivity.this, theme);
                                        } else {
                                            BCCMOptionsFragment.showPopUp(
                                                    "Error",
                                                    loginResponse.message, BCCMEventActivity.this, theme);
                                        }
                                        progress1.setVisibility(View.GONE);
                                        dialog1.dismiss();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        progress1.setVisibility(View.GONE);
                                        BCCMOptionsFragment.showPopUp(
                                                "Error",
                                                "Please try again.", BCCMEventActivity.this, theme);

                                    }
                                });
                            } else {
                                new SweetAlertDialog(BCCMEventActivity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(getResources().getString(R.string.no_internet_connection))
                                        .setContentText(getResources().getString(R.string.internet_message))
                                        .show();
                            }
                        }
                    }
                });
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {

                    // The typed values are read once per tap and captured by the runnable below.
                    final String email = edt_email.getText().toString();
                    final String pass = edt_password.getText().toString();
                    // The receiver is created and registered on the first login tap and then
                    // reused for later attempts; onDestroy unregisters it.
                    if (loginReceiver == null) {
                        loginReceiver = new LoginReceiver();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("LOGIN_ACTION");
                        activity.registerReceiver(loginReceiver, filter);
                    }
                    // The error shows only when both the email and the password fail their checks;
                    // if either one passes, the login goes ahead.
                    if (!LoginActivity.isValidEmail(email)
                            && !LoginActivity.isValidPassword(pass)) {
                        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE).setTitleText("Error")
                                .setContentText(getResources().getString(R.string.email_password))
                                .show();
                        progress.setVisibility(View.GONE);
                    } else {
                        // An empty device token means the login cannot be sent, and the retry
                        // alert then closes the whole task with finishAffinity.
                        if (!(sessionManager.getDeviceToken().isEmpty())) {

                            // The click already runs on the UI thread, so runOnUiThread runs this
                            // block at once.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setVisibility(View.VISIBLE);
                                    // Resetting both guards lets LoginReceiver handle the
                                    // broadcast of this new attempt.
                                    loggedIn = false;
                                    received = false;
                                    Intent intent = new Intent(activity, LoginService.class);
                                    intent.putExtra("email", email);
                                    intent.putExtra("pass", pass);
                                    activity.startService(intent);
                                }
                            });
                        } else {
                            new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Retry")
                                    .setContentText(getResources().getString(R.string.sorry_message))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            activity.finishAffinity();
                                        }
                                    })
                                    .show();
                        }
                    }
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                    progress.setVisibility(View.GONE);
                }

            }
        });
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sign-up passes the session's client id under the key mobile_application_code.
                Intent intent = new Intent(BCCMEventActivity.this, SignUpActivity.class);
                intent.putExtra("mobile_application_code", sessionManager.getCLIENTID());
                startActivity(intent);

            }
        });
        // Runs 30 ms later, after dialog.show() at the end of this method, and sizes the window to
        // 7/8 of the screen width and 3/4 of its height. For 1080 x 1920 pixels that gives 1080 -
        // 135 = 945 wide and 1920 - 480 = 1440 high.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(dialog.getWindow().getAttributes());

                DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                int w = displayMetrics.widthPixels;
                int h = displayMetrics.heightPixels;
                System.out.println("@Size ---- " + w + " * " + h);
                activity.getWindowManager().getDefaultDisplay().getSize(new Point());
                int width = w;
                int height = h;
                params.width = width - (width / 8);
                params.height = height - (Double.valueOf(height / 4.0).intValue());
                dialog.getWindow().setAttributes(params);

            }
        }, 30);
        // Touches outside do not close the popup; the corner button, forgot password or a
        // successful login close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * isSocial marks the pending social login. Request code 2 lets onActivityResult pick out this
     * result, and started_from names this screen to SocialLoginActivity.
     */
    public void callIntent(String which) {
        isSocial = true;
        Intent intent = new Intent(this, SocialLoginActivity.class);
        intent.putExtra("which", which);
        intent.putExtra("started_from", "BCCMEventActivity");
        startActivityForResult(intent, 2);
    }


    /**
     * Runs after a successful popup or social login. It shows the logout rows, sets the session
     * user from this event's stored user, shows the points toast to a new user when there is a
     * leaderboard, and refreshes the unread text. It then opens the item the user tapped (the item
     * field) if the user belongs to this event, and finishes the activity if not. The login popup
     * is dismissed last.
     */
    private void checkAndProceed() {
        logoutLay.setVisibility(View.VISIBLE);
        logout.setVisibility(View.VISIBLE);
        changePassLay.setVisibility(View.VISIBLE);
        txt_passChange.setVisibility(View.VISIBLE);

        dLayout.closeDrawer(Gravity.LEFT);

        List<UserInfoDB> userList = UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + id);

        if (userList.size() > 0) {
            sessionManager.setUserId(userList.get(0).userId);

        }

        // The 10-point toast shows only when the session marks the user as new and the event has a
        // leaderboard.
        if (sessionManager.getNEWUSER().equalsIgnoreCase("true") && isLeaderBoard) {
            Toast.makeText(this, "You earned 10 points", Toast.LENGTH_SHORT).show();
        }

        List<InviteeNotificationsDB> iNotify = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "event_id=? AND open=?",
                event_id, "false");
        unreadCount.setText("");
        int unreadCount = iNotify.size();
        // For example, 150 unread sets "99+" and 3 sets "3"; with none the badge is hidden.
        if (unreadCount > 0) {
            if (unreadCount > 99) {
                this.unreadCount.setText("99+");
            } else {
                this.unreadCount.setText(unreadCount + "");
            }

        } else {
            this.unreadCount.setText("");
            this.unreadCount.setVisibility(View.GONE);
        }
        // A user whose event list lacks this event may not stay, so the activity closes instead of
        // opening the item.
        if (!(hasAccess())) {
            finish();
        } else {
            clicked = true;
            selectFragment(item, false);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * True when the session user's stored row lists this event's id. For eventIds "12,15" and
     * event_id "15", the split gives ["12", "15"] and the match succeeds. The comparison is exact,
     * so "12, 15" would not match because of the space. No row for the user returns false.
     */
    public boolean hasAccess() {
        List<UserInfoDB> userInfos = UserInfoDB.find(UserInfoDB.class, "user_id=?", sessionManager.getUserId());
        boolean isFound = false;
        if (userInfos.size() > 0) {
            // comma-separated ids of the events the user belongs to
            String[] eventIds = userInfos.get(0).eventIds.split(",");
            for (String eventId : eventIds) {
                if (event_id.equals(eventId)) {
                    isFound = true;
                }
            }
        }
        return isFound;
    }

    /**
     * Three kinds of result arrive here. Request 222 with a result other than RESULT_CANCELED (0)
     * goes to the conversation or edit-profile fragment now in the container. Request 2 completes
     * a pending social login. The scanner's result is decoded further down.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);

        Log.e(TAG, "Inside Res");

        Log.e(TAG, "Inside ResultCode... " + resultCode);
        Log.e(TAG, "Inside RequestCode::" + requestCode);
        Log.e(TAG, "Inside isSocial::" + isSocial);

        if (requestCode == 222 && resultCode != 0) {

            // The fragment currently in the container decides who handles the captured image; any
            // other fragment type ignores it.
            Fragment conversationFragment = getFragmentManager().findFragmentById(R.id.fragmentLayout);
            if (conversationFragment instanceof BCCMConversationFragment) {
                Log.e(TAG, "ConversationFragment Found::");
                ((BCCMConversationFragment) conversationFragment).onCaptureImageResult();
            } else if (conversationFragment instanceof EditProfileFragment) {
                EditProfileFragment editProfileFragment = (EditProfileFragment) conversationFragment;
                editProfileFragment.onCaptureImageResult();
            }

        } else if (isSocial && requestCode == 2) {
            try {

                // A LinkedIn login is reported through a session flag rather than the result
                // extras. Without an intent or a status extra, the check below throws, and the
                // exception is caught and printed.
                if (sessionManager.isLINKEDIN()) {
                    sessionManager.setLINKEDIN(false);
                    isSocial = false;
                    checkAndProceed();
                }
                // The status extra key ends with the app name, the same naming LoginReceiver uses.
                if (i.getStringExtra("status" + getResources().getString(R.string.app_name)).equals("success")) {
                    isSocial = false;
                    checkAndProceed();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }


        // result of the QR code scanner
        if (requestCode == 49374 && resultCode == RESULT_OK) {
            String contents = i.getStringExtra("SCAN_RESULT");
            i.getStringExtra("SCAN_RESULT_FORMAT");
            Fragment fragment;
            Bundle args = new Bundle();
            String userId = "";
            // an attendee code is "<app id>,<user id>"
            String[] split = contents.split(",");
            String scannedAppID;
            // For "APP1,42" with the session app id "APP1", userId becomes "42" and that
            // attendee's profile opens. A different app id, or no comma, leaves userId empty. The
            // text is then tried as a URL, an email, a MAILTO: code or a MATMSG: code, and is
            // finally reported as not belonging to the event.
            if (split.length > 0) {
                scannedAppID = split[0];

                if (split.length > 1) {
                    if (scannedAppID.equals(sessionManager.getAPPID())) {
                        userId = split[1];

                    }
                }
            }


            // scanQR "true" and an empty title are passed along with the user id to the profile
            // screen.
            if (!userId.isEmpty()) {
                fragment = new MyNetworksDetailsFragment();

                args.putString("userId", "" + userId);
                args.putString("scanQR", "true");
                args.putString("title", "");
                fragment.setArguments(args);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                ft.replace(R.id.fragmentLayout, fragment).addToBackStack("Myetworksdetails").commit();
            } else {
                boolean isURL = checkURL(contents);
                if (isURL) {


                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(contents));
                        startActivity(browserIntent);
                        // The analytics row is saved only after startActivity succeeds. If no app
                        // can open the URL, the thrown exception leads to the invalid-destination
                        // popup.
                        createAnalytics(contents);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        BCCMOptionsFragment.showPopUp("Please Note", "We're sorry, the destination file seems to be invalid.", this, theme);


                    }
                } else {
                    // A plain email address opens the mail chooser with only the recipient filled
                    // in.
                    boolean isValidEmail = LoginActivity.isValidEmail(contents);
                    if (isValidEmail) {
                        createAnalytics("");

                        sendEmail(contents);
                    } else {
                        if (contents.startsWith("MAILTO:")) {
                            String email = contents.substring("MAILTO:".length());
                            boolean isEmail = LoginActivity.isValidEmail(email);
                            if (isEmail) {
                                createAnalytics("");

                                sendEmail(email);
                            } else {
                                BCCMOptionsFragment.showPopUp("Please Note", "We're sorry, the destination file seems to be invalid.", this, theme);

                            }
                        } else if (contents.contains("MATMSG:TO:")) {
                            createAnalytics("");
                            String recipient_address = "";
                            String recipient_subject = "";
                            String recipient_body = "";
                            int index2 = contents.indexOf(";SUB:");
                            int index3 = contents.indexOf(";BODY:");
                            int size = contents.length();
                            if (index2 < 0) {
                                recipient_address = contents.substring(10, index3 >= 0 ? index3 : (contents.endsWith(";;") ? size - 2 : size));
                                if (index3 >= 0) {
                                    recipient_body = contents.substring(index3 + 6, contents.endsWith(";;") ? size - 2 : size);
                                }
                            } else if (contents.contains(";BODY:")) {

                                recipient_address = contents.substring(10, index2);
                                recipient_subject = contents.substring(index2 + 5, index3);
                                int letterAt = size;
                                if (contents.endsWith(";;")) {

                                    letterAt = size - 2;
                                }
                                recipient_body = contents.substring(index3 + 6, letterAt);
                            } else {

                                // With a subject but no body, the subject runs to the end of the
                                // text, and a trailing ";;" stays part of it.
                                recipient_address = contents.substring(10, index2);
                                recipient_subject = contents.substring(index2 + 5, size);
                            }
                            Log.e("" + TAG + " Body", "--" + recipient_body);

                            sendEmail(recipient_address, recipient_subject, recipient_body);

                        } else {
                            BCCMOptionsFragment.showPopUp("Please Note", "Invitee does not belong to this event", this, theme);

                        }

                    }
                }

            }

        }
    }

    /**
     * EXTRA_EMAIL takes a String array of addresses; the chooser lets the user pick the mail app,
     * and the text/html type narrows the offered apps.
     */
    private void sendEmail(String recipient_address, String recipient_subject, String recipient_body) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"" + recipient_address});
        email.putExtra(Intent.EXTRA_SUBJECT, recipient_subject);
        email.putExtra(Intent.EXTRA_TEXT, recipient_body);
        email.setType("text/html");
        startActivity(Intent.createChooser(email, "Send email using"));
    }

    private void sendEmail(String recipient_address) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"" + recipient_address});
        email.setType("text/html");
        startActivity(Intent.createChooser(email, "Send email using"));
    }

    /**
     * Saves one local AnalyticDB row of type "scan qr code" for the session user and this event,
     * with platform "Android". viewable_url is set only for a non-empty URL, and email scans pass
     * "". A 5-point toast follows when the event has a leaderboard.
     */
    public void createAnalytics(String url) {
        AnalyticDB analyticDB = new AnalyticDB("", "", "scan qr code", sessionManager.getUserId(), event_id, "Android");
        if (!(url.isEmpty())) {
            analyticDB.viewable_url = url;
        }
        analyticDB.save();
        checkLeaderBoard();
        if (isLeaderBoard) {
            Toast.makeText(this, "You earned 5 points", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * From Android 6.0 (API 23) permissions are granted at run time. When
     * CommonData.checkPermission returns true, the camera permission is requested with code 103,
     * and the scan starts from onRequestPermissionsResult once granted; otherwise the ZXing scan
     * starts right away. Older versions start the scan directly. The drawer is closed whenever the
     * scan starts.
     */
    private void askCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (CommonData.checkPermission(BCCMEventActivity.this, Manifest.permission.CAMERA)) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 103);
            } else {
                new IntentIntegrator(BCCMEventActivity.this).initiateScan();
                dLayout.closeDrawer(Gravity.LEFT);

            }
        } else {
            new IntentIntegrator(BCCMEventActivity.this).initiateScan();
            dLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * Uses the same run-time rule as the camera check, with request code 104. Nothing happens on
     * versions before 6.0 or when checkPermission returns false.
     */
    private void askForStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (CommonData.checkPermission(BCCMEventActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 103:
                // grantResults is empty when the request is interrupted, hence the length check
                // before reading the first result.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new IntentIntegrator(BCCMEventActivity.this).initiateScan();
                    dLayout.closeDrawer(Gravity.LEFT);
                } else {
                    CommonData.showPermissionDeniedDialog(BCCMEventActivity.this, getResources().getString(R.string.cameraPermissionDenied));
                }
                break;
            case 104:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Restarting with the same intent runs onCreate again, so the screen is
                    // rebuilt once storage permission is granted.
                    finish();
                    startActivity(getIntent());

                } else {
                    CommonData.showPermissionDeniedDialog(BCCMEventActivity.this, getResources().getString(R.string.storagePermissionDenied));
                }
                break;

        }
    }

    /**
     * Resets the ActivityOpened flag in the "SocialLogin" preferences. Unregistering a receiver
     * that was never registered throws IllegalArgumentException, which is caught so closing goes
     * on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSharedPreferences("SocialLogin", Context.MODE_PRIVATE).edit().putBoolean("ActivityOpened", false).apply();

        try {
            unregisterReceiver(loginReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    ProgressBarCircle progress;

    /**
     * Receives LoginService's LOGIN_ACTION broadcast. received makes only the first broadcast of
     * an attempt count, and that broadcast also stops the service. On "Success" in any case, the
     * popup flow continues in checkAndProceed. Otherwise the session credentials are cleared, the
     * server's message is shown and loggedIn is reset. The extra keys end with the app name.
     */
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final String status = intent.getStringExtra("loginStatus" + getResources().getString(R.string.app_name));
                String loginResponse = intent.getStringExtra("loginResponse" + getResources().getString(R.string.app_name));

                if (!received) {
                    received = true;
                    stopService(new Intent(BCCMEventActivity.this, LoginService.class));
                    if (!loggedIn) {
                        loggedIn = true;
                        if (status.equalsIgnoreCase("Success")) {
                            Toast.makeText(BCCMEventActivity.this, "Logged in successfully.", Toast.LENGTH_SHORT).show();
                            checkAndProceed();
                        } else {
                            loggedIn = false;
                            sessionManager.setAuthenticationToken("");
                            sessionManager.setSecretKey("");
                            sessionManager.setKey("");
                            sessionManager.setUserId("");
                            new SweetAlertDialog(BCCMEventActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error")
                                    .setContentText(loginResponse)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // Clearing received when the error is confirmed lets
                                            // the broadcast of a later attempt be handled.
                                            received = false;
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                            progress.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    Toolbar toolbar;
    View view2;

    /**
     * doInBackground loads this event's menu items whose menu_visibilty is "active", sorts them
     * with the comparator the options fragment defines, and reloads ed1b and footer_url.
     * onPostExecute, on the UI thread, puts the items in a NavAdapter with the theme and sets up
     * the footer.
     */
    private class DrawerWork extends AsyncTask<Void, Void, Void> {

        List<EventIconsDB> icons;

        @Override
        protected Void doInBackground(Void... arg0) {

            // Both id and event_id are read from the "EventsDB Id" extra in onCreate.
            icons = (EventIconsDB.find(EventIconsDB.class, "event_id=? AND menu_visibilty=?", id + "", "active"));
            Collections.sort(icons, new BCCMOptionsFragment.SortListComparator());
            List<EventsDB> eventsDBS = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            if (!eventsDBS.isEmpty()) {
                // With no event row, ed1b and footer_url keep the values getNotificationData set.
                ed1b = eventsDBS.get(0);
                footer_url = ed1b.footerimageurl;

            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            adapter = new NavAdapter(BCCMEventActivity.this, icons, theme);
            slideList.setAdapter(adapter);
            // The footer layout takes the same drawer background colour as slide_rel; without one
            // it keeps its layout colour.
            if (theme != null && theme.drawer_menu_back_color != null) {
                footerLay.setBackgroundColor((Color.parseColor(theme.drawer_menu_back_color)));
            }


            Log.e("footer url","-----"+footer_url +"------");
            // The footer image is hidden when the URL is null, empty or the fixed missing.png
            // path. Otherwise it is loaded from the session's download path as a local file.
            if(footer_url!=null) {

                if (!footer_url.equals("")) {
                    img_footer.setVisibility(View.VISIBLE);
                    if (footer_url.equals("/footer_images/original/missing.png")) {
                        img_footer.setVisibility(View.GONE);
                    } else {

                        CommonData.initUiv(getApplicationContext()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + footer_url), img_footer, CommonData.noPlaceholder());
                    }
                } else {
                    img_footer.setVisibility(View.GONE);
                }
            }else{
                img_footer.setVisibility(View.GONE);
            }

        }
    }

}
