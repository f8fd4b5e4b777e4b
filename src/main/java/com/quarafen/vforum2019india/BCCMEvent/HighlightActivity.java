/*
 * Shows one event's highlights screen and decides where navigation goes, based on the session's
 * event type ("single event" or not), whether a key and token are stored, and the first stored
 * MobileAppDB row. onCreate reads the session and the intent extras and sets up the toolbar
 * buttons. It may forward straight on to BCCMEventActivity, then paints the screen from the
 * event's ThemesDB record and places BCCMHilightFragment in the container. onResume runs the
 * button rules again and consumes the session's clicked flag, which the logo tap sets. Logout goes
 * from a confirmation dialog to a Retrofit call whose success clears credentials and user tables
 * before routing elsewhere.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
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
import com.quarafen.vforum2019india.DataBase.RatesDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.DataBase.UserFeedbacksDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.DataBase.UserPollDB;
import com.quarafen.vforum2019india.DataBase.UserQuizDB;
import com.quarafen.vforum2019india.Login.LoginActivity;
import com.quarafen.vforum2019india.Login.LoginActivityTata;
import com.quarafen.vforum2019india.Login.SelectEventActivity;
import com.quarafen.vforum2019india.Model.LoginResponse;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * The back icon, the hardware back button and the logo all resolve their target through the first
 * MobileAppDB row's marketingAppId compared with the current event_id.
 */
public class HighlightActivity extends Activity {

    /**
     * Made visible only while a successful logout clears local data, and hidden on every error
     * path.
     */
    ProgressBarCircle progress;
    ImageView bg, logo;
    /**
     * parts of the comma-separated URL string saved in the session; logoUrl is read as a file name
     * relative to the session's storage path.
     */
    String splash, logoUrl, logo1, id;
    private API api;
    RestAdapter restAdapter;
    SessionManager sessionManager;
    /**
     * event_id and theme_id come from intent extras; type comes from the session and selects
     * between single-event and multi-event navigation in every handler.
     */
    String event_id, theme_id, type;
    ImageView nav_back_icon;
    ImageView logout;
    Toolbar toolbar;
    RelativeLayout rel;
    /**
     * Theme row for theme_id, resolved once in onCreate and used for the background, toolbar and
     * divider colours.
     */
    ThemesDB t;
    /**
     * Taken from the HARDREFRESH extra (false when absent) and passed on unchanged to the fragment
     * and to BCCMEventActivity.
     */
    private boolean hardRefresh;
    private static final String TAG = "HighlightActivity";
    RelativeLayout fragmentLayout;
    /**
     * Read from the app_type string resource; when it matches the variant value, LoginActivityTata
     * is started in place of LoginActivity.
     */
    String app_type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG,"1");
        // The no-title feature and fullscreen flags are set before super.onCreate and
        // setContentView, because window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_highlight);

        sessionManager = new SessionManager(this);
        nav_back_icon = (ImageView) findViewById(R.id.nav_back_icon);
        logout = (ImageView) findViewById(R.id.logout);

        bg = (ImageView) findViewById(R.id.bg);
        logo = (ImageView) findViewById(R.id.logo);
        progress = (ProgressBarCircle) findViewById(R.id.progress);
        toolbar = findViewById(R.id.toolbar);
        rel = findViewById(R.id.rel);
        View view = findViewById(R.id.view);
        fragmentLayout = (RelativeLayout) findViewById(R.id.fragmentLayout_highlight);
        // The storage permission is requested early; a grant restarts this activity with the same
        // intent (see onRequestPermissionsResult).
        app_type=getResources().getString(R.string.app_type);
        askForStoragePermission();

        Log.e("In Hilight Activity", "Found");

        // Runs only once the session reports its assets as loaded, since only then do getURLS and
        // getPATH point at downloaded files.
        if (sessionManager.getLoaded()) {
            Log.e("Splash Url", "Found");
            String urls = sessionManager.getURLS();
            // The string needs at least three comma-separated parts. For example,
            // "logo.png,x,splash.png" gives logoUrl "logo.png" and splash "splash.png".
            String[] parts = urls.split(",");
            splash = parts[2];
            logoUrl = parts[0];
            Log.e("Session Url", "" + urls);
            Log.e("Splash Url", "" + splash);
            // A single space in the logo slot means no downloaded logo, so the bundled drawable is
            // shown.
            if (!logoUrl.equals(" "))
                CommonData.initUiv(this).displayImage("file://" + Uri.parse(sessionManager.getPATH() + logoUrl), logo, CommonData.noPlaceholder());
            else
                CommonData.initUiv(this).displayImage("drawable://2131230887", logo, CommonData.noPlaceholder());
        }

        // The adapter talks to the base_url resource through OkClient with logging off; logoutCall
        // builds a fresh one before each logout request.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        api = restAdapter.create(API.class);

        type = sessionManager.getTYPE();

        logo = (ImageView) findViewById(R.id.logo);

        // Being logged in means both the key and the authentication token are non-empty. If only
        // one of them is set, the else branch below runs, the same as logged out.
        if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
            logout.setVisibility(View.GONE);
        }

        if (!sessionManager.getKEY().isEmpty() && !sessionManager.getAuthenticationToken().isEmpty()) {

            // Logged in, single event: logout is hidden and the back icon gets a different image,
            // because on this screen that icon itself triggers logout.
            if (type.equalsIgnoreCase("single event")) {
                logout.setVisibility(View.GONE);
                nav_back_icon.setVisibility(View.VISIBLE);
                Log.e(TAG,"2");
                nav_back_icon.setPadding(7,7,7,7);
                CommonData.initUiv(this).displayImage("drawable://2131230938", nav_back_icon, CommonData.noPlaceholder());
            } else {
                Log.e(TAG,"3");
                logout.setVisibility(View.VISIBLE);
                nav_back_icon.setVisibility(View.VISIBLE);
                CommonData.initUiv(this).displayImage("drawable://2131230823", nav_back_icon, CommonData.noPlaceholder());
            }
        } else {
            logout.setVisibility(View.GONE);
            if (!type.equalsIgnoreCase("single event")) {
                Log.e(TAG,"4");
                nav_back_icon.setVisibility(View.VISIBLE);
                CommonData.initUiv(this).displayImage("drawable://2131230823", nav_back_icon, CommonData.noPlaceholder());
            } else
                nav_back_icon.setVisibility(View.GONE);

        }

        // Shared by the back-icon and logout click handlers to check connectivity before any
        // network call.
        final InternetConnectionDetector icd = new InternetConnectionDetector(this);

        // The logo does nothing in single-event sessions. Otherwise it opens the marketing event
        // through SelectAllEventFragment.callActivity. If no target exists, it sets the clicked
        // flag and finishes.
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!type.equalsIgnoreCase("single event")) {
                    List<MobileAppDB> ma = MobileAppDB.listAll(MobileAppDB.class);
                    if (ma.isEmpty()) {
                        sessionManager.setClicked(true);
                        finish();
                    } else {
                        MobileAppDB marketingApp_id = ma.get(0);

                        if (marketingApp_id.marketingAppId != null) {
                            // When the marketing event is the one already shown, the tap is
                            // ignored.
                            if (!marketingApp_id.marketingAppId.equals(event_id)) {
                                List<EventsDB> events = EventsDB.find(EventsDB.class, "p_id=?", marketingApp_id.marketingAppId);

                                if (events.size() > 0) {
                                    // Only the first matching event is used, even if p_id matches
                                    // several rows.
                                    SelectAllEventFragment.callActivity(events.get(0), HighlightActivity.this);
                                } else{
                                    sessionManager.setClicked(true);
                                    finish();
                                }
                            }
                        }else{
                            sessionManager.setClicked(true);
                            finish();
                        }
                    }

                }
            }
        });


        // Single event: a logged-in user gets the logout flow, and anyone else closes the whole
        // task. Multi event: the same routing as onBackPressed.
        nav_back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (type.equalsIgnoreCase("single event")) {
                    if (!sessionManager.getKEY().isEmpty() && !sessionManager.getAuthenticationToken().isEmpty()) {
                        // Offline users get a warning dialog instead of logout, so a logout
                        // request is never sent without a connection.
                        if (icd.isConnectingToInternet()) {
                            logout();
                        } else {
                            new SweetAlertDialog(HighlightActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getResources().getString(R.string.no_internet_connection))
                                    .setContentText(getResources().getString(R.string.internet_message))
                                    .show();
                            progress.setVisibility(View.GONE);
                        }
                    } else
                        finishAffinity();

                } else {
                    List<MobileAppDB> ma = MobileAppDB.listAll(MobileAppDB.class);
                    if (ma.isEmpty()) {
                        finish();
                    } else {
                        MobileAppDB marketingApp_id = ma.get(0);
                        if (marketingApp_id.marketingAppId != null) {
                            // Already on the marketing event: the task is closed rather than
                            // reopening the same screen.
                            if (marketingApp_id.marketingAppId.equals(event_id)) {

                                    finishAffinity();
                            } else if (marketingApp_id.marketingAppId.isEmpty()) {
                                Intent intent_events = new Intent(HighlightActivity.this, SelectEventActivity.class);
                                startActivity(intent_events);
                                finishAffinity();
                            } else {
                                List<EventsDB> events = EventsDB.find(EventsDB.class, "p_id=?", marketingApp_id.marketingAppId);

                                if (events.size() > 0) {
                                    // Whether the event has an "event_highlights" icon row decides
                                    // whether it reopens on this highlights screen or goes
                                    // directly to BCCMEventActivity.
                                    List<EventIconsDB> highlights = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", "" + events.get(0).pId, "event_highlights");
                                    Intent i;
                                    if (highlights.size() == 0) {
                                        i = new Intent(HighlightActivity.this, BCCMEventActivity.class);
                                        i.putExtra("back_from_highlight", true);
                                        i.putExtra("HARDREFRESH", hardRefresh);
                                    } else {
                                        i = new Intent(HighlightActivity.this, HighlightActivity.class);
                                    }

                                    Log.e("Hilight frag::", "hilights size--" + highlights.size());
                                    Log.e("Extra", "" + events.get(0).status);
                                    i.putExtra("EventsDB Id", "" + events.get(0).pId);
                                    i.putExtra("Theme Id", "" + events.get(0).theme_id);
                                    // This extra makes the next HighlightActivity's onCreate push
                                    // BCCMEventActivity with page "all_events" straight away, so
                                    // back lands on the all-events list.
                                    i.putExtra("gotoAllList","true");
                                    startActivity(i);
                                    finishAffinity();

                                }else{
                                    finishAffinity();
                                }
                            }
                        } else
                            finish();
                    }
                }

            }
        });


        // Reachable only when the logout button is visible, which happens in logged-in multi-event
        // sessions.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (icd.isConnectingToInternet()) {
                    logout();
                } else {
                    new SweetAlertDialog(HighlightActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });

        Intent intent = getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        theme_id = intent.getStringExtra("Theme Id");
        // Defaults to false when the extra is absent.
        hardRefresh = intent.getBooleanExtra("HARDREFRESH", false);
        String page_name="";

        // A missing extra yields null and is caught by the null check below.
        try{
            page_name=intent.getStringExtra("gotoAllList");
        }catch(Exception e){

        }

        // Forwarding when gotoAllList is "true": BCCMEventActivity is started with page
        // "all_events" above this activity, which is still set up underneath.
        if(page_name!=null && page_name.equals("true")){

            // Clearing the flag on this activity's own intent stops the forward from repeating
            // when the activity restarts with getIntent(), for example after the storage
            // permission is granted.
            intent.putExtra("gotoAllList","");
            Intent i = new Intent(HighlightActivity.this, BCCMEventActivity.class);
            i.putExtra("EventsDB Id", "" + event_id);
            i.putExtra("Theme Id", "" + theme_id);
            i.putExtra("HARDREFRESH", hardRefresh);
            i.putExtra("page","all_events");
            startActivity(i);
        }

        // The session keeps the currently shown event id for the rest of the app.
        sessionManager.setEVENTID(event_id);

        Log.e("Id Extra::", event_id);
        Log.e("Theme Size", "" + ThemesDB.count(ThemesDB.class, null, null));
        // At least one ThemesDB row with this theme_id must exist, because the first match is
        // taken directly.
        List<ThemesDB> theme_list = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", theme_list.size() + "");
        Log.e("Theme Id::", "" + theme_id);
        t = theme_list.get(0);
        Log.e("Theme id::", "" + t.themeId);
        Log.e("Theme BG::", "" + t.skin_image);
        Log.e("Theme BC::", "" + t.bar_color);
        // An empty skin_image falls back to a solid background_color. Colour strings must be in a
        // format Color.parseColor accepts, such as "#RRGGBB", or parsing throws.
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(this).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else
            bg.setBackgroundColor(Color.parseColor(t.background_color));

        // The toolbar, the rel bar and the divider view all share bar_color, so the header reads
        // as one band.
        toolbar.setBackgroundColor(Color.parseColor(t.bar_color));
        rel.setBackgroundColor(Color.parseColor(t.bar_color));
        view.setBackgroundColor(Color.parseColor(t.bar_color));


        EventsDB.find(EventsDB.class, "p_id=?", event_id);

        // The fragment receives only HARDREFRESH; it gets the event id through the session value
        // set above.
        Fragment fragment = new BCCMHilightFragment();
        Bundle args = new Bundle();

        args.putBoolean("HARDREFRESH", hardRefresh);

        fragment.setArguments(args);
        // replace swaps any fragment already in fragmentLayout_highlight, so each onCreate ends
        // with exactly one highlights fragment there.
        getFragmentManager().beginTransaction().replace(R.id.fragmentLayout_highlight, fragment).commit();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The same button rules as in onCreate run again, because login state can change while
        // another activity is on top.
        if (sessionManager != null) {
            if (!sessionManager.getKEY().isEmpty() && !sessionManager.getAuthenticationToken().isEmpty()) {

                if (type.equalsIgnoreCase("single event")) {
                    logout.setVisibility(View.GONE);
                    nav_back_icon.setVisibility(View.VISIBLE);
                    nav_back_icon.setPadding(7, 7, 7, 7);
                    CommonData.initUiv(this).displayImage("drawable://2131230938", nav_back_icon, CommonData.noPlaceholder());
                } else {
                    logout.setVisibility(View.VISIBLE);
                    nav_back_icon.setVisibility(View.VISIBLE);
                    CommonData.initUiv(this).displayImage("drawable://2131230823", nav_back_icon, CommonData.noPlaceholder());
                }

            } else {
                logout.setVisibility(View.GONE);
                if (!type.equalsIgnoreCase("single event")) {
                    nav_back_icon.setVisibility(View.VISIBLE);
                    CommonData.initUiv(this).displayImage("drawable://2131230823", nav_back_icon, CommonData.noPlaceholder());
                } else
                    nav_back_icon.setVisibility(View.GONE);


                // A logged-out user whose session requires login after the splash is sent to the
                // matching login screen, and this activity finishes.
                if (sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes")) {
                    Log.e("Login after splash:","YES");
                    if(app_type.equalsIgnoreCase("Tata"))
                        startActivity(new Intent(this, LoginActivityTata.class));
                   else
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }


            }
        }
        // Consumes the clicked flag that the logo tap sets before finishing. In multi-event
        // sessions it reopens the marketing event, or finishes when none is found.
        if (sessionManager != null && sessionManager.getCicked()) {
            if (!sessionManager.getTYPE().equalsIgnoreCase("single event")) {
                List<MobileAppDB> ma = MobileAppDB.listAll(MobileAppDB.class);
                if (ma.isEmpty()) {
                    sessionManager.setClicked(true);
                    finish();
                } else {
                    MobileAppDB marketingApp_id = ma.get(0);
                    if (marketingApp_id.marketingAppId != null && !marketingApp_id.marketingAppId.isEmpty()) {
                        List<EventsDB> events = EventsDB.find(EventsDB.class, "p_id=?", marketingApp_id.marketingAppId);

                        if(!events.isEmpty())
                            SelectAllEventFragment.callActivity(events.get(0), this);
                        else
                            finish();
                    } else{
                        finish();
                    }

                }

            }
            // The flag is reset after handling, so the redirect runs once per click.
            sessionManager.setClicked(false);
        }
    }

    /**
     * Asks for confirmation first; only "Yes" calls logoutCall, and "No" just dismisses the
     * dialog.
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

    @Override
    public void onBackPressed() {
        // A single-event session has nowhere to go back to, so the whole task closes.
        if (type.equalsIgnoreCase("single event")) {
           Log.e(TAG,"1");
            finishAffinity();

        } else {
            Log.e(TAG,"2");
            List<MobileAppDB> ma = MobileAppDB.listAll(MobileAppDB.class);
            if (ma.isEmpty()) {
                Log.e(TAG,"3");
                finish();
            } else {
                MobileAppDB marketingApp_id = ma.get(0);
                // A null marketing id just finishes; an id equal to event_id closes the task; an
                // empty id opens the event list.
                if (marketingApp_id.marketingAppId != null) {
                    if (marketingApp_id.marketingAppId.equals(event_id)) {

                        finishAffinity();
                    } else if (marketingApp_id.marketingAppId.isEmpty()) {

                        Intent intent_events = new Intent(this, SelectEventActivity.class);
                        startActivity(intent_events);
                        finishAffinity();
                    } else {
                        List<EventsDB> events = EventsDB.find(EventsDB.class, "p_id=?", marketingApp_id.marketingAppId);

                        // If the marketing event has no local row, the task is closed with nothing
                        // new started.
                        if (events.size() > 0) {
                            List<EventIconsDB> highlights = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", "" + events.get(0).pId, "event_highlights");
                            Intent i;
                            if (highlights.size() == 0) {
                                i = new Intent(this, BCCMEventActivity.class);
                                i.putExtra("back_from_highlight", true);
                                i.putExtra("HARDREFRESH", hardRefresh);
                            } else {
                                i = new Intent(this, HighlightActivity.class);
                            }

                            Log.e("Hilight frag::", "hilights size--" + highlights.size());
                            Log.e("Extra", "" + events.get(0).status);
                            i.putExtra("EventsDB Id", "" + events.get(0).pId);
                            i.putExtra("Theme Id", "" + events.get(0).theme_id);
                            // As with the back icon, gotoAllList makes the new highlights screen
                            // forward to the all-events page at once.
                            i.putExtra("gotoAllList","true");
                            startActivity(i);
                            finishAffinity();
                        }else{
                            finishAffinity();
                        }
                    }
                } else {
                    finish();
                }
            }

        }
    }


    /**
     * Sends the device token to the logout endpoint. Local state is cleared only when the response
     * status is exactly "Success".
     */
    public void logoutCall() {
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        api = restAdapter.create(API.class);

        api.logout(sessionManager.getDeviceToken(), new Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse loginResponse, Response response) {
                // The comparison is case-sensitive, so any other status, such as "success", goes
                // to the error dialog with the server message.
                if (loginResponse.status.equals("Success")) {
                    progress.setVisibility(View.VISIBLE);
                    // Blanking the token, secret, key and user id makes later checks of getKEY and
                    // getAuthenticationToken treat the user as logged out.
                    sessionManager.setAuthenticationToken("");
                    sessionManager.setSecretKey("");
                    sessionManager.setKey("");
                    sessionManager.setUserId("");

                    // Tables holding per-user data are wiped completely.
                    UserInfoDB.deleteAll(UserInfoDB.class);
                    LikeDB.deleteAll(LikeDB.class);
                    RatesDB.deleteAll(RatesDB.class);
                    UserFeedbacksDB.deleteAll(UserFeedbacksDB.class);
                    UserPollDB.deleteAll(UserPollDB.class);
                    FavoriteInviteeDB.deleteAll(FavoriteInviteeDB.class);
                    UserFavoritesDB.deleteAll(UserFavoritesDB.class);
                    UserQuizDB.deleteAll(UserQuizDB.class);
                    // From notifications, only rows of type "Group" are removed; other types stay.
                    NotificationsDB.deleteAll(NotificationsDB.class, "type=?", "Group");
                    InviteeNotificationsDB.deleteAll(InviteeNotificationsDB.class);
                    MyTravelDB.deleteAll(MyTravelDB.class);
                    AnalyticsDB.deleteAll(AnalyticsDB.class);
                    FeedbackFormUpdateDB.deleteAll(FeedbackFormUpdateDB.class);
                    Log.e("User Database", "Data cleared");

                    // Single event: the user goes to login when the session requires it; otherwise
                    // they stay here with the logged-out back icon.
                    if (sessionManager.getTYPE().equalsIgnoreCase("single event")) {

                        if (sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes")) {
                            if(app_type.equalsIgnoreCase("Tata"))
                                startActivity(new Intent(HighlightActivity.this, LoginActivityTata.class));
                            else
                                startActivity(new Intent(HighlightActivity.this, LoginActivity.class));
                            finish();
                        } else {

                            nav_back_icon.setVisibility(View.VISIBLE);
                            CommonData.initUiv(HighlightActivity.this).displayImage("drawable://2131230823", nav_back_icon, CommonData.noPlaceholder());
                        }

                    } else {

                        if (sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes")) {
                            if(app_type.equalsIgnoreCase("Tata"))
                                startActivity(new Intent(HighlightActivity.this, LoginActivityTata.class));
                            else
                                startActivity(new Intent(HighlightActivity.this, LoginActivity.class));
                            finish();
                        } else {
                            // An empty MobileAppDB table is handled like a missing marketing id.
                            List<MobileAppDB> ma = MobileAppDB.listAll(MobileAppDB.class);

                            MobileAppDB marketingApp_id = ma.isEmpty() ? null : ma.get(0);

                            if (marketingApp_id != null && marketingApp_id.marketingAppId != null) {
                                // The marketing event is the current one: login is opened on top,
                                // and this screen stays underneath with logged-out buttons.
                                if (marketingApp_id.marketingAppId.equals(event_id)) {

                                    if(app_type.equalsIgnoreCase("Tata"))
                                        startActivity(new Intent(HighlightActivity.this, LoginActivityTata.class));
                                    else
                                        startActivity(new Intent(HighlightActivity.this, LoginActivity.class));
                                    nav_back_icon.setVisibility(View.VISIBLE);
                                    logout.setVisibility(View.GONE);
                                    CommonData.initUiv(HighlightActivity.this).displayImage("drawable://2131230823", nav_back_icon, CommonData.noPlaceholder());

                                } else {
                                    // Any other event, or no marketing id at all, sends the user
                                    // to the event list and clears this task.
                                    startActivity(new Intent(HighlightActivity.this, SelectEventActivity.class));
                                    finishAffinity();
                                }
                            } else {
                                startActivity(new Intent(HighlightActivity.this, SelectEventActivity.class));
                                finishAffinity();
                            }
                        }
                    }
                    // The toast and hiding the progress bar run on every success path, even after
                    // finish or finishAffinity.
                    Toast.makeText(HighlightActivity.this, "Logout Successful!", Toast.LENGTH_SHORT).show();
                    progress.setVisibility(View.GONE);
                } else {
                    progress.setVisibility(View.GONE);
                    new SweetAlertDialog(HighlightActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Error")
                            .setContentText(loginResponse.message)
                            .show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Every Retrofit failure shows the no-connection warning; HTTP errors are not told
                // apart from network errors.
                progress.setVisibility(View.GONE);
                new SweetAlertDialog(HighlightActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getResources().getString(R.string.no_internet_connection))
                        .setContentText(getResources().getString(R.string.internet_message))
                        .show();
            }
        });
    }

    /**
     * Runtime permission requests exist only from Android M; on earlier versions the install-time
     * grant applies.
     */
    private void askForStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is made when CommonData.checkPermission returns true for write storage.
            if (CommonData.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_STORAGE);
            }
        }
    }

    /**
     * Request code that links requestPermissions to the matching case in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_STORAGE = 104;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permission[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_STORAGE:
                // An empty grantResults array, which happens when the request is interrupted, is
                // treated as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On grant, the activity restarts with its current intent, so onCreate runs
                    // again with storage now writable.
                    finish();
                    startActivity(getIntent());
                } else {
                    if (this != null) {
                        // On denial, the explanation dialog is shown and the activity stays open.
                        CommonData.showPermissionDeniedDialog(this, getResources().getString(R.string.storagePermissionDenied));
                    }
                }
                break;
        }
    }
}
