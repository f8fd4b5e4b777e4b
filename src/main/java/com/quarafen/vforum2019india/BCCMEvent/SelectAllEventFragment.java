/*
 * Lists the locally stored events in three grids (ongoing, past and upcoming) and starts a data
 * sync for an event the user taps before handing off to that event's screen. onCreateView and
 * onResume each launch ConfigAndGetListTask, which loads every event row and applies the stored
 * logo, splash and theme colours. It then starts FetchEventInfoTask, which queries each category,
 * sorts it and binds an adapter, and reveals the sections after a short delay. A tap goes through
 * callFetch, which either starts RegistrationIntentService through startSync or, when offline,
 * proceeds with data cached earlier. MyReceiver hears "MY_ACTION" broadcasts between onStart and
 * onStop: each status message advances the percentage, and the final message leads to proceed or
 * showError. The isCalled flag, the selected eventsDB field and count are shared across these
 * steps.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.Adapter.EventAdapter;
import com.quarafen.vforum2019india.Adapter.OnGoingEventAdapter;
import com.quarafen.vforum2019india.Adapter.PastEventAdapter;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.RegistrationIntentService;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.PreviousTimeDB;
import com.quarafen.vforum2019india.DataBase.RegistrationDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.Login.LoginActivity;
import com.quarafen.vforum2019india.Login.SelectEventActivity;
import com.quarafen.vforum2019india.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit.RestAdapter;

/**
 * Must be hosted in BCCMEventActivity, since onDestroyView and SyncCompleteReceiver cast
 * getActivity() to it. The host's intent must carry "EventsDB Id" and "Theme Id" extras that match
 * stored rows, because onCreateView calls get(0) on both lookups.
 */
public class SelectAllEventFragment extends Fragment {
    SimpleDraweeView bg;
    TextView default_text;
    SessionManager sessionManager;
    RestAdapter restAdapter;
    boolean isHomePage;
    ImageView logo_image, loginbg;
    GridView eventGrid, listViewUpcoming, listViewPast;
    EventAdapter onGoingAdapter;
    OnGoingEventAdapter upcomingAdapter;
    PastEventAdapter pastAdapter;
    ProgressBarCircle progress;
    ImageView logout;
    TextView upcoming_text, past_text, ongoing_text;
    RelativeLayout ongoing_lay, pastLay, upcomingLay;
    ScrollView scrollView;
    Button homeButton;
    View v;
    private SyncCompleteReceiver syncCompleteReceiver;
    ThemesDB themes;
    EventsDB eventsDB;
    /**
     * Holds the "Status" extra from the latest broadcast, and showError uses it as the dialog
     * text; it stays null if no such extra arrived.
     */
    String status;
    TextView percent;
    RelativeLayout progrees_lay;
    InternetConnectionDetector icd;
    /**
     * Number of STATUS broadcasts that counts as a full sync. For example, after 20 messages
     * setTotalProgress shows 20*100/41 = 48%.
     */
    private final static int TOTAL_TASKS_COUNT = 41;
    private final static String ACTION_REFRESH = "refresh";
    private MyReceiver myReceiver;
    private IntentFilter intentFilter;
    /**
     * Event id read from the host activity's intent, used only for the analytics page-view record.
     */
    String event_id;
    /**
     * Filled by ConfigAndGetListTask; when it is null or empty, hideList replaces the grids with
     * the empty message.
     */
    List<EventsDB> listOfEvents;
    /**
     * Both task references are kept so that a new run can cancel one that is still running, and so
     * that onDestroy can cancel them too.
     */
    FetchEventInfoTask fetchEventInfoTaskObj;
    ConfigAndGetListTask configAndGetListTaskObj;
    /**
     * Index 0 is ongoing, 1 is past and 2 is upcoming; FetchEventInfoTask.onPostExecute sets them
     * and its delayed runnable reads them.
     */
    Boolean[] visibilityView = new Boolean[3];
    // True while a sync started from this screen is running; blocks starting another one
    boolean isCalled = false;
    String theme_id, logo, splash;
    /**
     * Created for each delayed reveal of the sections and set back to null once that runnable has
     * run.
     */
    Handler handler;
    /**
     * Number of STATUS broadcasts received since the last startSync; it is reset to 0 on start and
     * on error.
     */
    int count = 0;


    /**
     * Only tasks still in the RUNNING state are cancelled. cancel(true) interrupts doInBackground,
     * and a cancelled AsyncTask skips onPostExecute, so no list binding happens after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null)
            handler = null;


        if (configAndGetListTaskObj != null && configAndGetListTaskObj.getStatus().equals
                (AsyncTask.Status.RUNNING)) {
            configAndGetListTaskObj.cancel(true);
            configAndGetListTaskObj = null;
        }

        if (fetchEventInfoTaskObj != null && fetchEventInfoTaskObj.getStatus().equals
                (AsyncTask.Status.RUNNING)) {
            fetchEventInfoTaskObj.cancel(true);
            fetchEventInfoTaskObj = null;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Log.e("Check", "SelectAllEventActivity");
        // Runs before the view is inflated; if the permission is granted,
        // onRequestPermissionsResult restarts the whole activity.
        askForStoragePermission();
        v = inflater.inflate(R.layout.fragment_all_event, container, false);
        eventGrid = (GridView) v.findViewById(R.id.listView);
        listViewPast = (GridView) v.findViewById(R.id.listViewPast);
        listViewUpcoming = (GridView) v.findViewById(R.id.listViewUpcoming);
        icd = new InternetConnectionDetector(getActivity());

        bg = (SimpleDraweeView) v.findViewById(R.id.bg);
        logo_image = (ImageView) v.findViewById(R.id.logo);
        progrees_lay = (RelativeLayout) v.findViewById(R.id.progree_lay);
        default_text = (TextView) v.findViewById(R.id.default_text);
        upcoming_text = (TextView) v.findViewById(R.id.upcoming_text);

        past_text = (TextView) v.findViewById(R.id.past_text);

        ongoing_text = (TextView) v.findViewById(R.id.ongoing_text);

        ongoing_lay = (RelativeLayout) v.findViewById(R.id.ongoing_lay);
        pastLay = (RelativeLayout) v.findViewById(R.id.pastLay);
        upcomingLay = (RelativeLayout) v.findViewById(R.id.upcomingLay);
        loginbg = (ImageView) v.findViewById(R.id.loginbg);
        scrollView = (ScrollView) v.findViewById(R.id.scroll);
        homeButton = (Button) v.findViewById(R.id.homeButton);

        // The percentage overlay stays hidden until startSync, while the circular spinner shows
        // until the delayed reveal in FetchEventInfoTask hides it.
        progrees_lay.setVisibility(View.GONE);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);
        percent = (TextView) v.findViewById(R.id.percent);

        // The refresh icon belongs to the host activity's layout, not this fragment's view, so it
        // is looked up through getActivity() and gets a new listener each time the view is
        // created.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When offline, only a warning is shown and no reload starts.
                if (!icd.isConnectingToInternet()) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                } else {
                    // Asks for confirmation before a full reload; only "Yes" opens
                    // HardRefreshFragment.
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Please note")
                            .setContentText("Please note this will re-load the app data")
                            .setCancelText("No")
                            .setConfirmText("Yes")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener
                                    () {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog
                                    .OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                    // Tags the request with "started_from" and adds it to the back
                                    // stack under "select_all_event", so pressing back returns to
                                    // this list.
                                    HardRefreshFragment hardRefreshFragment = new
                                            HardRefreshFragment();
                                    Bundle args = new Bundle();
                                    args.putString("started_from", "selectalleventfragment");
                                    hardRefreshFragment.setArguments(args);
                                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                    transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                                    transaction.replace(R.id.fragmentLayout, hardRefreshFragment).addToBackStack
                                            ("select_all_event").commit();
                                }
                            })
                            .show();

                }

            }
        });

        sessionManager = new SessionManager(getActivity());

        // The same extra is looked up again below to load this screen's own EventsDB row.
        event_id = getActivity().getIntent().getStringExtra("EventsDB Id");

        // A page-view analytics row is saved every time the view is created, including after
        // returning from the back stack.
        new AnalyticDB("all_event", "", "page view", sessionManager.getUserId(), event_id, "Android").save();


        // Listens only for "MY_ACTION", the broadcasts MyReceiver handles during a sync.
        myReceiver = new MyReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("MY_ACTION");

        try {
            // Any failure to register is ignored here. onStart registers the same receiver again
            // and onStop unregisters it.
            getActivity().registerReceiver(myReceiver, intentFilter);
        } catch (Exception e) {

        }

        // Each layout pass posts a scroll to the top, so the page snaps back up whenever the grids
        // fill or change size. Posting lets the scroll run after the current layout pass has
        // finished.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);

                    }
                });
            }
        });


        // getArguments() can be null; the catch turns the resulting exception into isHomePage =
        // false, which hides the home button.
        Bundle b = getArguments();
        try {
            isHomePage = b.getBoolean("isHomePage");
        } catch (Exception e) {
            isHomePage = false;
        }

        if (isHomePage) {
            homeButton.setVisibility(View.VISIBLE);
        } else {
            homeButton.setVisibility(View.GONE);
        }

        BCCMEventActivity.showOptionsScreen(homeButton, getFragmentManager());
        // Throws if no theme row matches the "Theme Id" extra. The theme is also used later by
        // setDataForConfigAndList for the text colours.
        themes = ThemesDB.find(ThemesDB.class, "theme_id=?", getActivity().getIntent().getStringExtra("Theme Id")).get(0);

        // A non-empty skin image is loaded as a file under the session's storage path; otherwise
        // the theme's background colour string is parsed and applied.
        if (!themes.skin_image.equals("")) {
            Uri imageUri = Uri.parse("file://" + sessionManager.getPATH() + themes.skin_image);
            bg.setImageURI(imageUri);

        } else {
            bg.setBackgroundColor(Color.parseColor(themes.background_color));
        }

        // Starts as the host's own event; a grid tap replaces it with the chosen event, which
        // startSync and proceed then read.
        eventsDB = EventsDB.find(EventsDB.class, "p_id=?", getActivity().getIntent().getStringExtra("EventsDB Id")).get(0);

        // Shows the event's logo from local storage when a path is stored, otherwise a bundled
        // drawable.
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo_image, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo_image, CommonData.noPlaceholder());
        }

        Log.e("Size of Table", "" + EventsDB.count(EventsDB.class, null, null));

        BCCMEventActivity.showOptionsScreen(logo_image, getFragmentManager());


        // The task is cancelled first so that only one load at a time binds the lists.
        if (configAndGetListTaskObj != null && configAndGetListTaskObj.getStatus().equals
                (AsyncTask.Status.RUNNING)) {
            configAndGetListTaskObj.cancel(true);
            configAndGetListTaskObj = null;
        }

        // Load the configuration and the event lists
        configAndGetListTaskObj = new ConfigAndGetListTask();
        configAndGetListTaskObj.execute();


        // Taps are ignored while a sync is running. Each grid reads the item from its own adapter
        // and stores it in the eventsDB field before callFetch runs.
        listViewPast.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                if (!isCalled) {
                    eventsDB = (EventsDB) pastAdapter.getItem(i);
                    callFetch(eventsDB);
                }

            }
        });

        eventGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!isCalled) {
                    eventsDB = (EventsDB) onGoingAdapter.getItem(i);
                    callFetch(eventsDB);
                }
            }
        });


        listViewUpcoming.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!isCalled) {
                    eventsDB = (EventsDB) upcomingAdapter.getItem(i);
                    callFetch(eventsDB);
                }
            }
        });


        return v;
    }

    /**
     * Calls the host's initRefreshStuff, because onCreateView replaced the listener on the
     * activity's refresh icon.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((BCCMEventActivity) getActivity()).initRefreshStuff();
    }


    /**
     * Decides access without syncing. A user with neither a token nor a key opens the event
     * directly. A logged-in user with a UserInfoDB row for the event gets that user id stored and
     * opens it. Otherwise a highlights event still opens, and any other event shows a refusal
     * popup in the event's theme, or a toast if no theme exists.
     */
    private void checkAndProceed(EventsDB eventsDB) {
        if (sessionManager.getAuthenticationToken().isEmpty() && sessionManager.getKEY().isEmpty()) {
            Log.e("Not Logged In", "Calling activity");
            callActivity(eventsDB, getActivity());
        } else {
            List<UserInfoDB> values = UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + eventsDB.pId);
            if (values.size() > 0) {
                UserInfoDB userInfoDB = values.get(0);
                sessionManager.setUserId(userInfoDB.userId);
                callActivity(eventsDB, getActivity());
            } else {
                // Check if event is of Highlight Type
                if (checkHighlights("" + eventsDB.pId)) {
                    callActivity(eventsDB, getActivity());
                } else {
                    List<ThemesDB> themesDBList = ThemesDB.find(ThemesDB.class, "theme_id=?", eventsDB.theme_id);
                    Log.e("Theme Size::", "" + themesDBList.size());
                    if (themesDBList.size() > 0) {
                        // First check registration stuff

                        Date currentDate = LoginActivity.getCurrentDate();
                        // Counts registration rows for the event that are marked for the mobile
                        // app and whose window contains the current time in milliseconds. For
                        // example, start 1000, end 3000 and now 2000 matches; now 3500 does not.
                        List registrationDBList = RegistrationDB.find(RegistrationDB.class, "event_id=? AND on_mobile_app=? AND start_time < ?  AND end_time > ?", eventsDB.pId + "", "yes", "" + currentDate.getTime(), "" + currentDate.getTime());
                        Log.e("checkRegistration:-", "" + registrationDBList.size());

                        // An open registration window changes the message to tell the user to
                        // register rather than simply refusing access.
                        if (registrationDBList.size() > 0) {
                            // Registration for this event is currently open in the app
                            BCCMHilightFragment.showPopUp("Please Note", "We are sorry, you need to be registered for this event to access it's details. " +
                                    "Please logout and use the Register Now feature to complete your event registration.", getActivity(), themesDBList.get(0));
                        } else {
                            BCCMHilightFragment.showPopUp("Please Note", "We are sorry, you are not authorized to view this event details.", getActivity(), themesDBList.get(0));
                        }
                    } else {
                        // The popup needs a theme, so a plain toast is used when none is stored.
                        Toast.makeText(getActivity(), "Theme not available for this event.", Toast
                                .LENGTH_SHORT).show();
                    }
                }

            }
        }
    }


    /**
     * When online, a user who is not logged in always syncs, while a logged-in user syncs only if
     * a UserInfoDB row exists for the event; otherwise a toast refuses access. When offline, the
     * event opens from cached data only if it was loaded before.
     */
    private void callFetch(EventsDB eventsDB) {
        if (icd.isConnectingToInternet()) {

            if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                // User not Logged In
                startSync();
            } else {
                List<UserInfoDB> values = UserInfoDB.find(UserInfoDB.class, "event_id=?", "" + eventsDB.pId);
                if (values.isEmpty()) {
                    Toast.makeText(getActivity(), "We are sorry, you are not authorized to view this event details.", Toast
                            .LENGTH_SHORT).show();

                } else {
                    startSync();
                }
            }
        } else {

            // A PreviousTimeDB row for the event is taken as the sign that its data is already
            // stored, so it can open without a network.
            List<PreviousTimeDB> previousTimeDBList = PreviousTimeDB.find(PreviousTimeDB.class, "event_id=?", "" + eventsDB.pId);

            if (previousTimeDBList.isEmpty()) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getResources().getString(R.string.no_internet_connection))
                        .setContentText(getResources().getString(R.string.internet_message))
                        .show();
            } else {
                sessionManager.setEVENTID("" + eventsDB.pId);
                SelectEventActivity.checkAndProceed(eventsDB, sessionManager, getActivity());

            }
        }
    }

    /**
     * Schedules the fetch alarm with false and sets isCalled so that further taps are ignored. It
     * records the event id and "Called" status in the session before starting the service.
     * Stopping RegistrationIntentService first makes any running instance stop before the new
     * start request.
     */
    public void startSync() {


        Log.e("Time", "Will call fetch timer");
        FetchStatusBroadcastReceiver fetchStatusBroadcastReceiver = new FetchStatusBroadcastReceiver();
        if (fetchStatusBroadcastReceiver != null) {
            Log.e("Time", "Calling Fetch timer ");
            fetchStatusBroadcastReceiver.SetAlarm(getActivity(), false);

        }

        isCalled = true;
        progrees_lay.setVisibility(View.VISIBLE);
        sessionManager.setEVENTID("" + eventsDB.pId);
        sessionManager.setSTATUS("Called");

        getActivity().stopService(new Intent(getActivity(), RegistrationIntentService.class));
        Intent intent = new Intent(getActivity(), RegistrationIntentService.class);
        intent.putExtra("is_refresh_started", false);
        getActivity().startService(intent);
        count = 0;

        percent.setText("0%");
        percent.setTextColor(Color.WHITE);
        percent.setVisibility(View.VISIBLE);

    }

    /**
     * Integer division rounds down, so count 1 shows 2% and count 40 shows 97%. Count 41 or more
     * computes 100 or more, which is capped at 99%; the overlay disappears only through proceed or
     * showError.
     */
    private void setTotalProgress() {


        count++;

        int Progress = (count * 100) / TOTAL_TASKS_COUNT;
        Log.e("Totalprogress", " progressCount SelectAll event fragment" + Progress);

        Log.e("DATAPASSED:: ", " in function only count is ----> " + count);
        Log.e("DATAPASSED:: ", " in function pcount is -----> " + Progress);
        if (Progress < 100) {
            percent.setText(Progress + "%");
            Log.e("@@Count", "" + Progress);
        } else {

            percent.setText("99%");
            Log.e("@@Count", "99");

        }
    }


    /**
     * Hands the selected event to SelectEventActivity.checkAndProceed, then hides the overlay and
     * clears the selection. Because of this order, the handoff sees the event before it is
     * cleared.
     */
    private void proceed() {
        SelectEventActivity.checkAndProceed(eventsDB, sessionManager, getActivity());
        progrees_lay.setVisibility(View.GONE);
        eventsDB = null;
    }

    /**
     * Clears the selection and overlay the same way proceed does, then shows the last received
     * status text in an error dialog.
     */
    private void showError() {
        progrees_lay.setVisibility(View.GONE);
        eventsDB = null;
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Error")
                .setContentText(status)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();

                    }
                })
                .show();
    }


    /**
     * Checks whether the given event has a highlights icon.
     *
     * @param eventId id of the event
     * @return true if an "event_highlights" icon exists for the event
     */
    public static boolean checkHighlights(String eventId) {

        // Matches the icon lookup in callActivity and callEventActivity, which use the same query
        // to choose the target screen.
        List<EventIconsDB> highlight = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", "" + eventId, "event_highlights");
        Log.e("SelectEvent frag::", "hilights size--" + highlight.size());
        return highlight.size() > 0;

    }


    /**
     * Opens HighlightActivity when the event has an "event_highlights" icon, otherwise
     * BCCMEventActivity. It passes both ids as strings and finishes the calling activity, so back
     * does not return to it.
     */
    public static void callActivity(EventsDB eventsDB, Activity activity) {

        Intent intent;
        List<EventIconsDB> highlight = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", "" + eventsDB.pId, "event_highlights");

        if (highlight.size() == 0)
            intent = new Intent(activity, BCCMEventActivity.class);
        else
            intent = new Intent(activity, HighlightActivity.class);

        Log.e("Hilight frag::", "hilights size--" + highlight.size());
        Log.e("Extra", "" + eventsDB.status);
        intent.putExtra("EventsDB Id", "" + eventsDB.pId);
        intent.putExtra("Theme Id", "" + eventsDB.theme_id);
        intent.putExtra("Theme Id", "" + eventsDB.theme_id);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Picks the target screen the same way as callActivity, but adds "GotoAllEvent" = true and
     * leaves the caller running on the stack.
     */
    public static void callEventActivity(EventsDB eventsDB, Activity activity) {

        Intent intent;
        List<EventIconsDB> highlight = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", "" + eventsDB.pId, "event_highlights");

        if (highlight.size() == 0){
            intent = new Intent(activity, BCCMEventActivity.class);}
        else
            intent = new Intent(activity, HighlightActivity.class);


        Log.e("Hilight frag::", "hilights size--" + highlight.size());
        Log.e("Extra", "" + eventsDB.status);
        intent.putExtra("EventsDB Id", "" + eventsDB.pId);
        intent.putExtra("Theme Id", "" + eventsDB.theme_id);
        intent.putExtra("GotoAllEvent", true);
        activity.startActivity(intent);

    }

    /**
     * Runs only after the session is marked loaded. getURLS() is split on commas, taking entry 0
     * as the logo and entry 3 as the splash, so it needs at least four entries. For "a,b,c,d" the
     * logo is "a" and the splash is "d"; a single space marks an entry as absent.
     */
    public void setDataForConfigAndList() {
        if (sessionManager.getLoaded()) {

            String s = sessionManager.getURLS();
            String[] sArray = s.split(",");
            splash = sArray[3];
            logo = sArray[0];

            if (!logo.equals(" ")) {
                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + logo), logo_image, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(getActivity()).displayImage("drawable://2131230887", logo_image, CommonData.noPlaceholder());
            }

        }

        // All four colours are parsed in one try block, so an invalid colour string stops all of
        // them, leaving the layout defaults, and is only logged.
        try {
            Log.e("Listing color:", "" + sessionManager.getLISTING_TEXT_COLOR());
            past_text.setTextColor(Color.parseColor(themes.content_font_color));
            ongoing_text.setTextColor(Color.parseColor(themes.content_font_color));
            upcoming_text.setTextColor(Color.parseColor(themes.content_font_color));
            default_text.setTextColor(Color.parseColor(themes.content_font_color));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // splash is still null when the session was never loaded, so no login background is set.
        if (splash != null && !splash.equals(" ")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + splash), loginbg, CommonData.noPlaceholder());
        }
    }

    /**
     * Loads the three categories and binds one grid for each. Every adapter gets a list of true
     * flags, one per event. Sections are revealed after a delay, and a message appears if all
     * three lists are empty.
     */
    private class FetchEventInfoTask extends AsyncTask<Void, Void, Void> {

        List<EventsDB> ongoingList = new ArrayList<>();
        List<EventsDB> pastList = new ArrayList<>();
        List<EventsDB> upcomingList = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {

            // Rows whose marketing_app equals "true" are excluded. In SQL a NULL marketing_app
            // also fails "!=", so those rows drop out as well.
            ongoingList = EventsDB.find(EventsDB.class, "event_category=? AND marketing_app!=?", "Ongoing", "true");
            upcomingList = EventsDB.find(EventsDB.class, "event_category=? AND marketing_app!=?", "Upcoming", "true");
            pastList = EventsDB.find(EventsDB.class, "event_category=? AND marketing_app!=?", "Past", "true");

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Log.e("Ongoing Size", "" + ongoingList.size());
            if (ongoingList.size() > 0) {

                // Ongoing and upcoming events are sorted by start time, earliest first; past
                // events are sorted by end time, latest first.
                Collections.sort(ongoingList, new SortListComparator1());

                // The flag list must have the same length as the event list, so one true is added
                // per event.
                List<Boolean> booleans = new ArrayList<>();
                for (EventsDB value : ongoingList) {
                    booleans.add(true);
                }

                onGoingAdapter = new EventAdapter(getActivity(), ongoingList, booleans);
                eventGrid.setAdapter(onGoingAdapter);
                visibilityView[0] = true;

            } else {
                visibilityView[0] = false;

            }
            Log.e("Past Size", "" + pastList.size());
            if (pastList.size() > 0) {
                Collections.sort(pastList, new SortListComparator());

                List<Boolean> booleans = new ArrayList<>();
                for (EventsDB value : pastList) {
                    booleans.add(true);
                }

                pastAdapter = new PastEventAdapter(getActivity(), pastList, booleans);
                listViewPast.setAdapter(pastAdapter);

                visibilityView[1] = true;
            } else {
                visibilityView[1] = false;
            }
            Log.e("Upcoming Size", "" + upcomingList.size());
            if (upcomingList.size() > 0) {

                List<Boolean> booleans = new ArrayList<>();
                for (EventsDB value : upcomingList) {
                    booleans.add(true);
                }

                Collections.sort(upcomingList, new SortListComparator1());

                upcomingAdapter = new OnGoingEventAdapter(getActivity(), upcomingList, booleans);
                listViewUpcoming.setAdapter(upcomingAdapter);
                visibilityView[2] = true;
            } else {
                visibilityView[2] = false;
            }

            // After 300 ms the flagged sections become visible and the spinner is hidden. This
            // code only turns sections on; only hideList turns them off.
            handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("DEMO", "Running");
                    if (visibilityView[0]) {
                        ongoing_lay.setVisibility(View.VISIBLE);
                    }
                    if (visibilityView[1]) {
                        pastLay.setVisibility(View.VISIBLE);
                    }

                    if (visibilityView[2]) {
                        upcomingLay.setVisibility(View.VISIBLE);
                    }

                    progress.setVisibility(View.GONE);
                    handler = null;
                }
            }, 300);

            // Shown only when all three queries came back empty; the section layouts are not
            // changed here.
            if (ongoingList.size() == 0 && upcomingList.size() == 0 && pastList.size() == 0) {
                Log.e("LIST SIZE--", "12345");
                default_text.setVisibility(View.VISIBLE);
                default_text.setText("No events available now.");
            }


        }
    }


    /**
     * Runs after each view creation and on every resume. It reads all event rows and applies the
     * stored configuration, then either restarts FetchEventInfoTask or, with no rows, calls
     * hideList.
     */
    private class ConfigAndGetListTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            Log.e("Size Of Table::", "" + EventsDB.count(EventsDB.class, null, null));

            Log.e("SIZE--", "123");

            listOfEvents = EventsDB.listAll(EventsDB.class);

            // Configuration Task
            setDataForConfigAndList();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            if (listOfEvents != null) {
                if (listOfEvents.size() > 0) {


                    // A previous list load still running is cancelled, so the grids are bound only
                    // from this fresh query.
                    if (fetchEventInfoTaskObj != null && fetchEventInfoTaskObj.getStatus().equals
                            (AsyncTask.Status.RUNNING)) {
                        fetchEventInfoTaskObj.cancel(true);
                        fetchEventInfoTaskObj = null;
                    }


                    fetchEventInfoTaskObj = new FetchEventInfoTask();
                    fetchEventInfoTaskObj.execute();


                } else {
                    // No events stored
                    Log.e("SIZE--", "124");
                    Log.e("Size < 0", "Hide quizessDBList");
                    hideList();
                }

            } else {
                // Event list is null
                Log.e("SIZE--", "125");
                Log.e("List Null", "Hide quizessDBList");
                hideList();
            }
        }

    }


    /**
     * Orders events by end_event_time, latest first, because it compares date2 to date1. The 'Z'
     * is matched as a literal and the time is read in the device's time zone. If either value
     * fails to parse, the pair counts as equal.
     */
    static class SortListComparator implements Comparator<EventsDB> {
        public int compare(EventsDB s1, EventsDB s2) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            format.setTimeZone(Calendar.getInstance().getTimeZone());
            Date date1 = null, date2 = null;
            try {
                date1 = format.parse(s1.end_event_time);
                date2 = format.parse(s2.end_event_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date1 != null && date2 != null)
                return (date2.compareTo(date1));
            else
                return 0;
        }
    }

    /**
     * Orders events by start_event_time, earliest first, using the same parsing rules as
     * SortListComparator. A pair with an unparseable time counts as equal.
     */
    static class SortListComparator1 implements Comparator<EventsDB> {
        public int compare(EventsDB s1, EventsDB s2) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            format.setTimeZone(Calendar.getInstance().getTimeZone());

            Date date1 = null, date2 = null;

            try {
                date1 = format.parse(s1.start_event_time);
                date2 = format.parse(s2.start_event_time);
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
     * Both extras are keyed with the app name appended. "HI_APP" finishes a sync this screen
     * started, while "STATUS" advances the percentage even when isCalled is false. Any other
     * non-null value stops the service, resets the counter and shows the error. A broadcast
     * without the extra is ignored.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {


            String extra = intent.getStringExtra("DATAPASSED" + getResources()
                    .getString(R.string.app_name));

            status = intent.getStringExtra("Status" + getResources().getString(R.string
                    .app_name));

            Log.e("DATAPASSED:: ", "In Fetch--" + extra);

            if (extra != null) {
                if (extra.equals("HI_APP")) {
                    if (isCalled) {
                        proceed();
                        // Setting it to False again
                        isCalled = false;
                    }

                } else if (extra.equals("STATUS")) {
                    Log.e("IN STATUS--", "YES");

                    setTotalProgress();

                } else {
                    if (isCalled) {
                        getActivity().stopService(new Intent(getActivity(), RegistrationIntentService.class));
                        count = 0;
                        showError();
                        // Setting it to False again
                        isCalled = false;
                    }

                }

            }
        }
    }

    /**
     * Hides the percentage, pops the whole back stack, marks the host as not loaded and sends it
     * to its options screen.
     */
    private class SyncCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            Log.e("Refresh", "SyncCompleteReceiver");
            percent.setVisibility(View.GONE);
            try {
                getActivity().getFragmentManager().popBackStack(null, FragmentManager
                        .POP_BACK_STACK_INCLUSIVE);
            } catch (Exception e) {
                Log.e("Refresh", e.toString());
            }
            ((BCCMEventActivity) getActivity()).isLoaded = false;
            ((BCCMEventActivity) getActivity()).gotoOptions();


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A sync that ended while this screen was stopped sent its broadcast unheard; the stored
        // status covers that, as in FetchActivity.onResume.
        if (isCalled && sessionManager != null) {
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
        // progress is set once the view exists. The session's event id is cleared and the lists
        // reload on every resume. On first display this follows the load started in onCreateView,
        // which is cancelled if it is still running.
        if (progress != null) {

            sessionManager.setEVENTID("");
            if (configAndGetListTaskObj != null && configAndGetListTaskObj.getStatus().equals
                    (AsyncTask.Status.RUNNING)) {
                configAndGetListTaskObj.cancel(true);
                configAndGetListTaskObj = null;
            }

            // Load the configuration and the event lists
            configAndGetListTaskObj = new ConfigAndGetListTask();
            configAndGetListTaskObj.execute();
        }
    }

    /**
     * This is also the only place the three section layouts are hidden again.
     */
    private void hideList() {
        // Show the empty message and hide all event sections
        default_text.setText("No events available now.");
        default_text.setVisibility(View.VISIBLE);
        ongoing_lay.setVisibility(View.GONE);
        pastLay.setVisibility(View.GONE);
        upcomingLay.setVisibility(View.GONE);

        progress.setVisibility(View.GONE);

        v.setVisibility(View.VISIBLE);
    }

    /**
     * On API 23 and above, the write-storage permission is requested with code 104 when
     * CommonData.checkPermission reports true for it.
     */
    private void askForStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (CommonData.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        104);

            }
        }
    }

    /**
     * For code 104, a grant closes every activity in the task and relaunches the current intent,
     * so the screen starts over with the permission. A denial shows an explanation dialog, and
     * other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        switch (requestCode) {
            case 104:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getActivity().finishAffinity();
                    startActivity(getActivity().getIntent());

                } else {
                    CommonData.showPermissionDeniedDialog(getActivity(), getResources
                            ().getString(R.string.storagePermissionDenied));
                }
                break;
        }
    }

    /**
     * Registering on each start lets MyReceiver hear sync broadcasts while the screen is visible;
     * onStop removes it.
     */
    @Override
    public void onStart() {

        super.onStart();

        try {

            getActivity().registerReceiver(myReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // An IllegalArgumentException, thrown when the receiver is not registered, is ignored.
            getActivity().unregisterReceiver(myReceiver);
        } catch (IllegalArgumentException e) {

        }
    }
}
