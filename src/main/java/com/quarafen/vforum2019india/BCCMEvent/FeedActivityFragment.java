/*
 * Shows an event's activity and social feeds in a WebView and turns taps on feed links into in-app
 * screens. On creation, ConfigurationTask reads the theme and event rows from the local database
 * in the background, styles the header, and then opens the social feed through showData and
 * startWebView. Each link the page follows passes through the WebViewClient installed in
 * startWebView: links carrying resource_type are routed by gotoFragment to a feature screen, gated
 * by the page title from getFeatureTitle, and other links load in the same WebView. Guests without
 * a session key or token get the login popup for account-bound features, while checkAndProceed, a
 * superclass hook, updates the session, logout controls and notification badge. The theme t and
 * eventsDB are written by the task and read by the tab handlers, so those handlers depend on the
 * task having finished.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.EkitDetailAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.FaqData;
import com.quarafen.vforum2019india.BCCMEvent.loginpopup.FragmentLoginPopup;
import com.quarafen.vforum2019india.CommonUse.MyListView;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.ConversationsDB;
import com.quarafen.vforum2019india.DataBase.EKitDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.FeedbackFormDB;
import com.quarafen.vforum2019india.DataBase.FeedbackFormUpdateDB;
import com.quarafen.vforum2019india.DataBase.FeedbacksDB;
import com.quarafen.vforum2019india.DataBase.InviteeNotificationsDB;
import com.quarafen.vforum2019india.DataBase.LikeDB;
import com.quarafen.vforum2019india.DataBase.PollDB;
import com.quarafen.vforum2019india.DataBase.QnaSettingsDB;
import com.quarafen.vforum2019india.DataBase.QuizessDB;
import com.quarafen.vforum2019india.DataBase.SpeakerDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserFeedbacksDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.DataBase.UserPollDB;
import com.quarafen.vforum2019india.DataBase.UserQuizDB;
import com.quarafen.vforum2019india.Login.SocialLoginActivity;
import com.quarafen.vforum2019india.R;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

/**
 * Extends FragmentLoginPopup; progress, sessionManager, event_id, the theme t, dialog, showPopUp
 * and hasAccess are used here but not declared here, so they come from the superclass chain.
 */
public class FeedActivityFragment extends FragmentLoginPopup {

    WebView webView;
    /**
     * Read from the "isHomePage" argument; decides whether homeButton is shown.
     */
    boolean isHomePage;
    ProgressBarCircle progressDBLoad = null;
    /**
     * Holds the one loader task so a running task can be cancelled before a new one starts and
     * again when the view is destroyed.
     */
    ConfigurationTask configurationTask = null;
    SimpleDraweeView bg;
    ImageView logo;
    TextView default_text;
    private SwipeRefreshLayout swipeLayout;
    InternetConnectionDetector icd;
    TextView title_text;
    /**
     * Taken from the activity intent's "Theme Id" extra; selects the ThemesDB row and is passed on
     * to the feedback screens.
     */
    String theme_id;
    /**
     * The EventsDB row for event_id, set in ConfigurationTask.doInBackground and null until that
     * task has run.
     */
    EventsDB eventsDB;
    TextView faq_text;
    /**
     * The conversation last resolved by a Conversation feed link; its liked flag is set before its
     * values are copied into the comment screen's bundle.
     */
    ConversationsDB c;
    List<FaqData> data;
    EkitDetailAdapter adapter;
    EventIconsDB item;
    RestAdapter restAdapter;
    MyListView listView;
    String title, name, from;
    Button homeButton;
    /**
     * Reassigned by each gotoFragment call, so they only hold the latest manager and transaction
     * and carry nothing between navigations.
     */
    FragmentTransaction transaction;
    FragmentManager fragmentManager;
    RelativeLayout logoutLay;
    TextView logout;
    Fragment fragment;
    LinearLayout mlinLayMyFeedSocial, mlinear_tab1_MyFeedSocial;
    View mviewMyFeedSocial;
    TextView myfeed, social;
    View view_activity_feed, view_social;
    /**
     * Checked together with the session's new-user flag in checkAndProceed to decide whether the
     * points toast appears.
     */
    boolean isLeaderBoard = false;
    ImageView msg;
    /**
     * Set to true when callIntent starts the social login screen.
     */
    boolean isSocial = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment manager attaches the view this
        // method returns.
        View rootView = inflater.inflate(R.layout.feedactivity_fragment,
                container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // progress is the inherited page-loading spinner; it is shown when a load starts and
        // hidden in onPageFinished or when a feed link opens nothing.
        progress = rootView.findViewById(R.id.progress);
        default_text = rootView.findViewById(R.id.default_text);
        myfeed = rootView.findViewById(R.id.myfeed);
        social = rootView.findViewById(R.id.social);
        view_activity_feed = rootView.findViewById(R.id.view_pending);
        view_social = rootView.findViewById(R.id.view_connection);
        title_text = rootView.findViewById(R.id.title_text);
        progressDBLoad = (ProgressBarCircle) rootView
                .findViewById(R.id.progressDBLoad);
        homeButton = (Button) rootView.findViewById(R.id.homeButton);
        mlinLayMyFeedSocial = (LinearLayout) rootView.findViewById(R.id.lin);
        mlinear_tab1_MyFeedSocial = (LinearLayout) rootView
                .findViewById(R.id.linear_tab1);
        mviewMyFeedSocial = rootView.findViewById(R.id.view);
        sessionManager = new SessionManager(getActivity());
        icd = new InternetConnectionDetector(getActivity());
        // logoutLay and logout belong to the host activity's layout, not rootView, so they are
        // looked up through getActivity(); checkAndProceed makes them visible.
        logoutLay = (RelativeLayout) getActivity().findViewById(R.id.logoutLay);
        logout = (TextView) getActivity().findViewById(R.id.logout);
        Intent intent = getActivity().getIntent();
        // event_id comes from the activity intent, so every fragment in the activity sees the same
        // value; it keys the database lookups and feed URLs below.
        event_id = intent.getStringExtra("EventsDB Id");
        bg = (SimpleDraweeView) rootView.findViewById(R.id.bg);
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);
        // The arguments bundle must be non-null, since the three getString calls dereference it
        // directly; missing keys only give null title, name and from.
        Bundle bundle = getArguments();

        title = bundle.getString("title");
        name = bundle.getString("name");
        from = bundle.getString("From");

        // Bundle.getBoolean returns false for a missing key, so both a missing key and the catch
        // path leave isHomePage false.
        try {
            isHomePage = bundle.getBoolean("isHomePage");
        } catch (Exception e) {
            isHomePage = false;
        }

        if (isHomePage) {
            homeButton.setVisibility(View.VISIBLE);
        } else {
            homeButton.setVisibility(View.GONE);
        }
        // Hands homeButton and this fragment's manager to BCCMEventActivity.showOptionsScreen;
        // onPostExecute makes the same call for logo.
        BCCMEventActivity.showOptionsScreen(homeButton, getFragmentManager());
        logo = (ImageView) rootView.findViewById(R.id.logo);

        // Cancelling before starting keeps at most one ConfigurationTask running for this
        // fragment; cancel(true) also interrupts doInBackground if it is blocked.
        if (configurationTask != null
                && configurationTask.getStatus().equals(
                AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }
        // onPostExecute posts to the main thread and cannot run until this method returns, so the
        // WebView configured below is always ready before the first feed is loaded.
        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        webView = (WebView) rootView.findViewById(R.id.webView);
        // JavaScript and DOM storage are on for the feed pages; wide viewport with overview mode
        // fits the page width to the screen, and built-in zoom allows pinch zoom.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 0x00000000 is fully transparent ARGB, so whatever lies behind the WebView shows through
        // its empty areas.
        webView.setBackgroundColor(0x00000000);
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        // These three views are hidden here and nothing in this class makes them visible again.
        mlinLayMyFeedSocial.setVisibility(View.GONE);
        mlinear_tab1_MyFeedSocial.setVisibility(View.GONE);
        mviewMyFeedSocial.setVisibility(View.GONE);
        myfeed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Activity-feed tab: its underline takes the theme's bar_color; t and eventsDB are
                // filled by ConfigurationTask, so this handler relies on that task having
                // completed.
                view_activity_feed.setVisibility(View.VISIBLE);
                view_activity_feed.setBackgroundColor(Color.parseColor(t.bar_color));
                // When the event turns social feeds off, the social underline is GONE and gives up
                // its space; otherwise it is INVISIBLE, keeping its space but not drawn.
                if (eventsDB.show_social_feeds != null && eventsDB.show_social_feeds.equals("false")) {
                    view_social.setVisibility(View.GONE);
                } else {
                    view_social.setVisibility(View.INVISIBLE);
                }
                // The activity feed is addressed by an event_id query parameter, while the social
                // feed below puts event_id in the path.
                String url = getResources().getString(R.string.base_url_feed)
                        + "/activity_feeds?event_id=" + event_id;
                showData(url);
            }
        });
        social.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Social tab: the mirror of the handler above, loading the same URL that
                // onPostExecute loads first.
                view_activity_feed.setVisibility(View.INVISIBLE);
                view_social.setVisibility(View.VISIBLE);
                view_social.setBackgroundColor(Color.parseColor(t.bar_color));
                String url = getResources().getString(R.string.base_url_feed)
                        + "/events/" + event_id + "/social_feeds";
                showData(url);
            }
        });

        // Pull-to-refresh reloads the current page; the refresh spinner is turned off in
        // onPageFinished once the reload ends.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
                Log.e("In Refresh Lay---", "");
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A task cancelled while running skips onPostExecute, so it never touches views of the
        // destroyed hierarchy; the reference is dropped either way.
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING))
                configurationTask.cancel(true);
            configurationTask = null;
        }
    }

    /**
     * Single entry point used by the tab handlers and onPostExecute; it forwards to startWebView.
     */
    private void showData(String url) {
        startWebView(url);
    }

    /**
     * Online, it shows the spinner and loads url; offline, it shows the internet message and a
     * warning dialog instead. In both cases it then installs a new WebViewClient, replacing the
     * one set by any earlier call.
     */
    public void startWebView(String url) {
        if (icd.isConnectingToInternet()) {
            progress.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
            Log.e("URL--", "" + url);
        } else {
            // Offline path: the message text stays on screen, and the dialog's confirm pops the
            // activity's back stack, returning to the previous fragment if there is one, before
            // closing the dialog.
            default_text.setText(getResources().getString(
                    R.string.internet_message));
            default_text.setVisibility(View.VISIBLE);
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(
                            getResources().getString(
                                    R.string.no_internet_connection))
                    .setContentText(
                            getResources().getString(R.string.internet_message))
                    .setConfirmText("Ok")
                    .setConfirmClickListener(
                            new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sd) {
                                    getActivity().getFragmentManager().popBackStack();
                                    sd.cancel();
                                }
                            }).show();
        }

        // Every navigation the page starts comes here. Returning true on all paths means the
        // WebView never follows a link by itself; plain links are reloaded explicitly with
        // view.loadUrl, and resource links become in-app screens.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The spinner is shown first; branches that open no page or screen hide it again.
                progress.setVisibility(View.VISIBLE);
                Log.e("URL::", "" + url);
                int index = -1, indexId = -1;
                String key = "";
                // Key extraction only runs for URLs containing resource_type; anything else,
                // including an empty URL, is loaded in the WebView.
                if (url.length() > 0) {
                    if (url.contains("resource_type")) {
                        index = url.indexOf("resource_type=");
                        indexId = url.indexOf("&resource_id=");
                        // "resource_type=" is 14 characters, so index + 14 is the first character
                        // of the value, and the value ends where "&resource_id=" begins. For
                        // "...?resource_type=Poll&resource_id=42" the key is "Poll". Without
                        // "&resource_id=", the value runs to the end of the URL.
                        if (indexId < 0) {
                            indexId = url.length();
                        }
                        // The key is not URL-decoded, so multi-word features arrive as
                        // "My%20Travel" and similar, and the comparisons here and in gotoFragment
                        // use that encoded form, ignoring case.
                        key = url.substring(index + 14, indexId);
                        Log.e("KEY-->", "" + key);
                        if (key.length() > 0) {
                            // A guest has neither a session KEY nor an authentication token.
                            // Guests get the login popup for the account-bound keys listed below
                            // and still reach other features such as Agenda or Speaker; signed-in
                            // users always go on to gotoFragment.
                            if (sessionManager.getKEY().isEmpty()
                                    && sessionManager.getAuthenticationToken()
                                    .isEmpty()) {
                                if (key.equalsIgnoreCase("Conversation")
                                        || key.equalsIgnoreCase("Poll")
                                        || key.equalsIgnoreCase("Feedback")
                                        || key.equalsIgnoreCase("Invitee")
                                        || key.equalsIgnoreCase("Leaderboard")
                                        || key.equalsIgnoreCase("My%20Favorite")
                                        || key.equalsIgnoreCase("Profile")
                                        || key.equalsIgnoreCase("My%20Travel")
                                        || key.equalsIgnoreCase("Q&A")
                                        || key.equalsIgnoreCase("QR%20code")
                                        || key.equalsIgnoreCase("Quiz")
                                        || key.equalsIgnoreCase("E-Kit")) {
                                    showPopUp(getActivity());
                                    // The popup replaces navigation, so the spinner shown at the
                                    // start of this callback is hidden again.
                                    progress.setVisibility(View.GONE);
                                } else {
                                    gotoFragment(view, url, key, indexId);
                                }
                            } else {
                                gotoFragment(view, url, key, indexId);
                            }
                        } else {
                            // An empty key, as when resource_type= is followed directly by
                            // &resource_id=, loads the URL as a normal page.
                            view.loadUrl(url);
                            progress.setVisibility(View.VISIBLE);
                        }

                    } else {
                        view.loadUrl(url);
                        progress.setVisibility(View.VISIBLE);
                    }

                } else {
                    view.loadUrl(url);
                    progress.setVisibility(View.VISIBLE);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Ends both loading indicators whenever a page finishes, including a
                // pull-to-refresh reload.
                progress.setVisibility(View.GONE);
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }

            // Overridden with an empty body; individual resource loads need no handling here.
            @Override
            public void onLoadResource(WebView view, String url) {
            }
        });
    }

    /**
     * Maps a resource key to a screen. It first reads the id that follows "&resource_id=", then
     * looks up the feature's page title for the key; an empty title means the feature is not set
     * up for this event, so the spinner is hidden and nothing opens. With an id it checks the
     * local database and opens that record's screen; without one it opens the feature's main
     * screen. Unknown keys load in the WebView.
     */
    private void gotoFragment(WebView view, String url, String key,
                              int indexId) {
        String id = "";
        // indexId arrives pointing at the '&' of "&resource_id=", which is 13 characters long. For
        // "...resource_type=Poll&resource_id=42" adding 13 lands on '4' and id becomes "42"; when
        // the marker was absent indexId was url.length(), so the sum passes the end and id stays
        // empty.
        indexId = indexId + "&resource_id=".length();
        Log.e("resourceId", "index " + indexId);
        if (indexId < url.length()) {
            id = url.substring(indexId, url.length());
            Log.e("URL::resourceId", "-----" + id);
        }

        if (key.equalsIgnoreCase("Conversation")) {
            String title = getFeatureTitle(event_id, "conversations");
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                // Links may carry an action after the id; for "42&action=view" the split on '&'
                // keeps "42".
                if (id.contains("&action")) {
                    id = id.split("&")[0];
                    Log.e("URL::resourceId", "New-----" + id);
                }
                // With no id the conversation list opens; gotoBack is cleared here and again
                // inside gotoFragment.
                if (id.isEmpty()) {
                    ((BCCMEventActivity) getActivity()).gotoBack = false;
                    gotoFragment(
                            title,
                            new BCCMConversationFragment());
                } else {
                    // Only a conversation row that exists locally opens the comment screen.
                    List<ConversationsDB> data = ConversationsDB.find(
                            ConversationsDB.class, "Conv_Id=?", "" + id);
                    Log.e("Conversation Size::", "" + data.size());
                    c = data.isEmpty() ? null : data.get(0);

                    if (c != null) { //to show colour of like in Comment list
                        Select<LikeDB> select;
                        // Collects the ids of the current user's active, non-deleted conversation
                        // likes, then marks c as liked when its ConvId is among them, so the
                        // comment screen starts with the right like state.
                        select = Select.from(LikeDB.class).where(Condition.prop("like_type").eq("Conversation"),
                                Condition.prop("deleted").eq("false"),
                                Condition.prop("status").eq("active"), Condition.prop("user_id").eq(sessionManager.getUserId()));

                        Log.e("LikeValue", "step2");
                        List<LikeDB> myQueryList = select.list();
                        List<String> likedId = new ArrayList<>();
                        for (LikeDB like : myQueryList) {
                            likedId.add(like.likeId);
                            Log.e("LikeValue", "step3");
                        }
                        if (likedId.contains(c.ConvId)) {
                            c.liked = true;
                            Log.e("LikeValue--", "In if" + c.liked);
                        }
                        Log.e("LikeValue--", "After if" + c.liked);
                    }

                    // Reached only when a local row matched, so c is non-null here; with no match
                    // no screen opens.
                    if (!data.isEmpty()) {
                        // The comment screen receives the server id, the local row id, the like
                        // count and state, and "Feed" as its origin.
                        Bundle bundle = new Bundle();
                        Log.e("LIKED Val--", "" + c.liked);
                        bundle.putString("id", c.ConvId);
                        bundle.putString("main_id", "" + c.id);
                        bundle.putString("likecount", c.likeCount);
                        bundle.putBoolean("liked", c.liked);
                        bundle.putString("from", "Feed");


                        gotoFragment(new BCCMCommentFragment(), bundle);

                    }
                }
            }
        } else if (key.equalsIgnoreCase("Poll")) {
            final String title = getFeatureTitle(event_id, "polls");
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                // No id opens the poll list.
                if (id.isEmpty()) {
                    ((BCCMEventActivity) getActivity()).gotoBack = false;
                    gotoFragment(
                            title,
                            new BCCMPollsFragment());
                } else {
                    // A linked poll must exist locally; otherwise a toast reports it unavailable
                    // and the spinner is hidden.
                    List<PollDB> polls = PollDB.find(PollDB.class,
                            "poll_id=?", id);
                    if (polls.isEmpty()) {
                        Toast.makeText(
                                getActivity(),
                                "This Poll is not available.",
                                Toast.LENGTH_SHORT).show();
                        progress.setVisibility(View.GONE);
                    } else {

                        List<UserPollDB> userpoll = Select
                                .from(UserPollDB.class)
                                .where(Condition.prop("poll_id").eq(id),
                                        Condition.prop("user_id").eq(
                                                sessionManager.getUserId()))
                                .list();

                        // No stored vote by this user opens the voting screen; an existing vote
                        // opens PollsDetail with that answer and alreadyAnswered set.
                        if (userpoll.isEmpty()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("Id", "" + id);
                            bundle.putString("title", title);
                            gotoFragment(new BCCMPollsVotingFragment(), bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("Id", "" + id);
                            bundle.putString("title", "Poll");
                            bundle.putString("answer", userpoll.get(0).answer);

                            // A Bundle keeps the last value put under a key, so "title" ends as
                            // the feature title and "answer" as the first stored vote's answer.
                            bundle.putString("title", title);
                            bundle.putString("answer", userpoll.get(0).answer);
                            bundle.putBoolean("alreadyAnswered", true);
                            gotoFragment(new PollsDetail(), bundle);
                        }

                    }
                }
            }
        } else if (key.equalsIgnoreCase("About")) {
            // Keys like About only need a non-empty feature title and then open their fixed screen
            // under that title.
            String title = getFeatureTitle(event_id, "abouts");
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                ((BCCMEventActivity) getActivity()).gotoBack = false;
                gotoFragment(title,
                        new AboutBCCMFragment());
            }
        } else if (key.equalsIgnoreCase("Agenda")) {
            // Agenda: no id opens the agenda list; an id opens AgendaDetailsFragmentNew for the
            // matching agenda.
            String title = getFeatureTitle(event_id, "agendas");
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else if (id.isEmpty()) {
                ((BCCMEventActivity) getActivity()).gotoBack = false;
                gotoFragment(title,
                        new AgendaBCCMFragment());
            } else {
                Log.e("In ActivityFeed", "Id Found:-" + id);
                // The detail screen needs the local row for its rating status, so a missing row
                // gives a toast instead.
                List<AgendasDB> agenda = AgendasDB.find(AgendasDB.class,
                        "agenda_id=?", id);
                if (agenda.isEmpty()) {
                    Toast.makeText(
                            getActivity(),
                            "This Agenda is not available.",
                            Toast.LENGTH_SHORT).show();
                    progress.setVisibility(View.GONE);
                } else {
                    AgendasDB agendas = agenda.get(0);
                    Bundle bundle = new Bundle();
                    bundle.putString("ratingStatus", agendas.rating_status);
                    bundle.putString("title", title);
                    bundle.putString("Id", "" + agendas.agendaId);
                    gotoFragment(new AgendaDetailsFragmentNew(), bundle);
                }

            }
        } else if (key.equalsIgnoreCase("Award")) {
            // Award, Contact, Exhibitor, FAQ and Gallery behave like About: a non-empty title
            // opens the fixed screen, an empty one only hides the spinner.
            String title = getFeatureTitle(event_id, "awards");
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                gotoFragment(title,
                        new BCCMAwardsFragment());
            }
        } else if (key.equalsIgnoreCase("Contact")) {
            String title = getFeatureTitle(event_id, "contacts");
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                gotoFragment(title,
                        new ContactBCCMFragment());
            }
        } else if (key.equalsIgnoreCase("Exhibitor")) {
            String title = getFeatureTitle(event_id, "exhibitors");
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                gotoFragment(title,
                        new EXhibitorsNewFragment());
            }
        } else if (key.equalsIgnoreCase("FAQ")) {
            final String title = getFeatureTitle(event_id, "faqs");
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                gotoFragment(title,
                        new BCCMFaqsFragment());
            }
        } else if (key.equalsIgnoreCase("Feedback")) {
            final String title = getFeatureTitle(event_id, "feedbacks");
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                // No id opens the feedback form list.
                if (id.isEmpty()) {
                    gotoFragment(title,
                            new FeedbackListScreen());
                } else {

                    // Only an active form of this event whose form_id matches the link can be
                    // opened.
                    List<FeedbackFormDB> list = FeedbackFormDB
                            .find(FeedbackFormDB.class,
                                    "event_id=? AND status=? AND form_id=?",
                                    "" + event_id, "active", id);
                    if (list.isEmpty()) {
                        Toast.makeText(getActivity(),
                                "This Feedback is not available.", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        FeedbackFormDB data = list.get(0);

                        // Whether this user has already submitted the form decides the path; no
                        // submission goes straight to the form through proceedToFeedback.
                        List<UserFeedbacksDB> feedback = Select
                                .from(UserFeedbacksDB.class)
                                .where(Condition.prop("event_id").eq(event_id),
                                        Condition.prop("user_id").eq(
                                                sessionManager.getUserId()),
                                        Condition.prop("form_id").eq(
                                                data.formId)).list();

                        // Feedback navigation goes through FeedbackListScreen's static helpers
                        // with the activity's fragment manager instead of this class's
                        // gotoFragment.
                        FragmentManager fm = getActivity().getFragmentManager();
                        if (feedback.size() > 0) {

                            // For a submitted form, the first FeedbackFormUpdateDB row's
                            // updateTime is the cut-off: if any FeedbacksDB row for this form was
                            // created after it, the form is offered again; otherwise, and when no
                            // update row exists, the received screen opens with isAlreadyAnswered
                            // set.
                            List<FeedbackFormUpdateDB> forms = FeedbackFormUpdateDB
                                    .find(FeedbackFormUpdateDB.class, "form_id=?",
                                            data.formId);

                            if (forms.size() > 0) {

                                List<FeedbacksDB> list2 = FeedbacksDB
                                        .find(FeedbacksDB.class,
                                                "event_id=? AND form_id=? AND create_time > ?",
                                                "" + event_id, data.formId, ""
                                                        + forms.get(0).updateTime);

                                Log.e("Size of new Feedback", "--" + list2 + "--");
                                if (list2.size() > 0) {
                                    FeedbackListScreen.proceedToFeedback(data,
                                            fm, event_id);
                                } else {

                                    Bundle bundle = new Bundle();
                                    bundle.putString("eventId", event_id);
                                    bundle.putString("themeId", theme_id);
                                    bundle.putString("title", data.title);
                                    bundle.putBoolean("isAlreadyAnswered", true);
                                    bundle.putString("submission_msg", ""
                                            + data.submissionMsg);
                                    FeedbackListScreen.goToFeedbackReceivedFragment(
                                            bundle, fm);
                                }
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("eventId", event_id);
                                bundle.putString("themeId", theme_id);
                                bundle.putString("title", data.title);
                                bundle.putBoolean("isAlreadyAnswered", true);
                                bundle.putString("submission_msg", ""
                                        + data.submissionMsg);
                                FeedbackListScreen.goToFeedbackReceivedFragment(
                                        bundle, fm);
                            }
                        } else {
                            FeedbackListScreen.proceedToFeedback(data, fm, event_id);
                        }
                    }
                }
            }
        } else if (key.equalsIgnoreCase("Gallery")) {
            final String title = getFeatureTitle(event_id, "galleries");
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                gotoFragment(title,
                        new BCCMGalleryFragment());
            }
        } else if (key.equalsIgnoreCase("Invitee")) {
            final String title = getFeatureTitle(event_id, "invitees");
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                // No id opens the attendee list. With an id, used as the user id for the network
                // details screen, the invitees icon row must exist with both status and
                // menuVisibilty "active"; any other case only hides the spinner.
                if (id.isEmpty()) {
                    gotoFragment(title,
                            new AttendeesBCCMFragment());
                } else {
                    List<EventIconsDB> data1 = EventIconsDB.find(EventIconsDB.class,
                            "event_id=? AND name=? ", "" + event_id, "invitees");
                    Log.e("iconsSize", " size " + data1.size());
                    if(data1.size()>0){
                        EventIconsDB item = data1.get(0);
                        String status = item.status;
                        String menuVisibilty = item.menuVisibilty;
                        String description = item.description;
                        Log.e("iconsSize", "status visibility " + status);
                        Log.e("iconsSize", "menu visibility " + menuVisibilty);
                        Log.e("iconsSize", "description " + description);
                        if (status.equalsIgnoreCase("active")) {
                            if (menuVisibilty.equalsIgnoreCase("active")) {
                                ((BCCMEventActivity) getActivity()).gotoBack = false;
                                // Committed here instead of through gotoFragment so it gets its
                                // own back-stack name, "BCCMNetworkDetail", with scanQR "False"
                                // and an empty title.
                                Fragment fragment = new MyNetworksDetailsFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("userId", "" + id);
                                bundle.putString("scanQR", "False");
                                bundle.putString("title", "");
                                fragment.setArguments(bundle);
                                getActivity().getFragmentManager().beginTransaction()
                                        .setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim)
                                        .replace(R.id.fragmentLayout, fragment)
                                        .addToBackStack("BCCMNetworkDetail").commit();
                            } else {
                                progress.setVisibility(View.GONE);
                                Log.e("LOG--", "123");
                            }
                        } else {
                            Log.e("LOG--", "124");
                            progress.setVisibility(View.GONE);
                        }
                    }else{
                        progress.setVisibility(View.GONE);
                        Log.e("LOG--", "123");
                    }

                }

            }
        } else if (key.equalsIgnoreCase("Leaderboard")) {
            // Leaderboard, My Favorite, Profile, My Travel and Note follow the About pattern of
            // title check then fixed screen.
            final String title = getFeatureTitle(event_id, "leaderboard");
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                gotoFragment(title,
                        new LeadersFragment());
            }
        } else if (key.equalsIgnoreCase("My%20Favorite")) {
            final String title = getFeatureTitle(event_id, "favourites");
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                gotoFragment(title,
                        new FavouriteBCCMFragment());
            }
        } else if (key.equalsIgnoreCase("Profile")) {
            final String title = getFeatureTitle(event_id, "my_profile");
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                gotoFragment(title,
                        new UserProfileFragment());
            }
        } else if (key.equalsIgnoreCase("My%20Travel")) {
            final String title = getFeatureTitle(event_id, "my_travels");
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                gotoFragment(title,
                        new MyTravelFragment());
            }
        } else if (key.equalsIgnoreCase("Note")) {
            final String title = getFeatureTitle(event_id, "notes");
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                gotoFragment(title,
                        new BCCMNotesNewFragment());
            }
        } else if (key.equalsIgnoreCase("Q&A")) {
            final String title = getFeatureTitle(event_id, "qnas");
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {

                // The first QnaSettingsDB row for the event picks the Q&A screen:
                // display_qna_on_app equal to "yes", in any case, opens QNAFragmentNew; any other
                // value, or no row, opens BCCMQNAFragment.
                List<QnaSettingsDB> list1 = QnaSettingsDB.find(QnaSettingsDB.class,
                        "event_id=?", event_id);
                if (list1 != null && list1.size() > 0) {
                    Log.e("QnaSetting", "Feed list1 size " + list1.size());
                    String display_qna_on_app = list1.get(0).display_qna_on_app;
                    Log.e("QnaSetting", "Feed display qna on app " + display_qna_on_app);
                    if (display_qna_on_app
                            .equalsIgnoreCase("yes")) {
                        gotoFragment(title,
                                new QNAFragmentNew());
                    } else {
                        gotoFragment(title,
                                new BCCMQNAFragment());
                    }
                } else {
                    gotoFragment(title,
                            new BCCMQNAFragment());
                }
            }
        } else if (key.equalsIgnoreCase("QR%20code")) {
            // No fragment is pushed for QR; askCameraPermission starts the scanner directly or
            // after the permission prompt, so the spinner is hidden straight away.
            String title = getFeatureTitle(event_id, "qr_code");
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                askCameraPermission();
                progress.setVisibility(View.GONE);
            }
        } else if (key.equalsIgnoreCase("Quiz")) {
            String title1 = getFeatureTitle(event_id, "quizzes");
            final String title = title1;
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                if (id.isEmpty()) {
                    gotoFragment(title,
                            new QuizFragment());
                } else {
                    // Quiz links work like poll links: the quiz must exist locally, a stored
                    // answer by this user opens QuizDetail with that answer and the feature title,
                    // otherwise the answer screen opens.
                    List<QuizessDB> quizess = QuizessDB.find(QuizessDB.class,
                            "q_id=?", id);
                    if (quizess.isEmpty()) {
                        Toast.makeText(getActivity(),
                                "This Quiz is not available.",
                                Toast.LENGTH_SHORT).show();
                        progress.setVisibility(View.GONE);
                    } else {

                        List<UserQuizDB> list = UserQuizDB
                                .find(UserQuizDB.class,
                                        "quiz_id=? AND user_id=?", id,
                                        sessionManager.getUserId());

                        if (list.size() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("Id", "" + id);
                            bundle.putString("title", "Quiz");
                            bundle.putString("question", "" + quizess.get(0).question);

                            bundle.putString("title", title);
                            bundle.putString("question", "" + quizess.get(0).question);
                            bundle.putString("answer", list.get(0).answer);
                            gotoFragment(new QuizDetail(), bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("Id", "" + id);
                            bundle.putString("title", title);
                            bundle.putString("question", "" + quizess.get(0).question);

                            gotoFragment(new BCCMUserQuizAnswerFragment(), bundle);
                        }
                    }
                }
            }
        } else if (key.equalsIgnoreCase("Speaker")) {
            String title1 = getFeatureTitle(event_id, "speakers");
            final String title = title1;
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                if (id.isEmpty()) {
                    gotoFragment(title,
                            new BCCMSpeakersFragmentStatic());
                } else {
                    // A speaker id opens the profile of the matching local speaker, passing its
                    // speakerId; a missing row gives a toast.
                    List<SpeakerDB> speaker = SpeakerDB.find(SpeakerDB.class,
                            "speaker_id=?", id);
                    if (speaker.isEmpty()) {
                        Toast.makeText(
                                getActivity(),
                                "This Speaker is not available.",
                                Toast.LENGTH_SHORT).show();
                        progress.setVisibility(View.GONE);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("Id", "" + speaker.get(0).speakerId);
                        fragment = new SpeakersProfileFragment();
                        fragment.setArguments(bundle);
                        gotoFragment(new SpeakersProfileFragment(), bundle);
                    }
                }
            }
        } else if (key.equalsIgnoreCase("Venue")) {
            String title = getFeatureTitle(event_id, "venue");
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                gotoFragment(title,
                        new VenueBCCMFragment());
            }
        } else if (key.equalsIgnoreCase("E-Kit")) {
            final String title = getFeatureTitle(event_id, "e_kits");
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                if (id.isEmpty()) {
                    gotoFragment(title,
                            new BCCMekitFragment());
                } else {

                    // The E-Kit detail screen receives the stored attachment URL, attachment type,
                    // id and name of the matching row.
                    List<EKitDB> ekit = EKitDB.find(EKitDB.class,
                            "ekit_id=?", id);
                    if (ekit.isEmpty()) {
                        Toast.makeText(
                                getActivity(),
                                "This E-Kit is not available.",
                                Toast.LENGTH_SHORT).show();
                        progress.setVisibility(View.GONE);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("attah_url", ekit.get(0).attachment_url);
                        bundle.putString("id", ekit.get(0).ekitId);
                        bundle.putString("name", ekit.get(0).name);
                        bundle.putString("attachment_type",
                                ekit.get(0).attachment_type);
                        bundle.putString("title", title);
                        gotoFragment(new EkitWebviewDetail(), bundle);
                    }
                }
            }
        } else if (key.equalsIgnoreCase("Home%20Page")) {
            // Home Page skips the title check and opens the options screen with an empty title.
            gotoFragment("", new BCCMOptionsFragment());
        } else if (key.equalsIgnoreCase("Custom%20Page1")) {
            String title1 = getFeatureTitle(event_id, "custom_page1s");
            final String title = title1;
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                // The five custom pages open the same WebviewFragment and differ only in the
                // "name" argument, which matches the feature name used for the title lookup.
                Bundle bundle = new Bundle();
                ((BCCMEventActivity) getActivity()).gotoBack = false;
                bundle.putString("title", title);
                bundle.putString("name", "custom_page1s");
                gotoFragment(new WebviewFragment(), bundle);
            }
        }
         else if (key.equalsIgnoreCase("Custom%20Page2")) {
            String title1 = getFeatureTitle(event_id, "custom_page2s");
            final String title = title1;
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("name", "custom_page2s");
                gotoFragment(new WebviewFragment(), bundle);
            }
        }else if (key.equalsIgnoreCase("Custom%20Page3")) {
            String title1 = getFeatureTitle(event_id, "custom_page3s");
            final String title = title1;
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("name", "custom_page3s");
                gotoFragment(new WebviewFragment(), bundle);
            }
        }else if (key.equalsIgnoreCase("Custom%20Page4")) {
            String title1 = getFeatureTitle(event_id, "custom_page4s");
            final String title = title1;
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("name", "custom_page4s");
                gotoFragment(new WebviewFragment(), bundle);
            }
        }else if (key.equalsIgnoreCase("Custom%20Page5")) {
            String title1 = getFeatureTitle(event_id, "custom_page5s");
            final String title = title1;
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("name", "custom_page5s");
                gotoFragment(new WebviewFragment(), bundle);
            }
        }else if (key.equalsIgnoreCase("Sponsor")) {
            // Sponsor follows the same title-check pattern as About.
            final String title = getFeatureTitle(event_id, "sponsors");
            if (title.isEmpty()) {
                progress.setVisibility(View.GONE);
            } else {
                gotoFragment(title,
                        new SponsorsFragment());
            }
        } else {
            // Any key not matched above loads as a normal page, and the spinner stays on until
            // onPageFinished.
            view.loadUrl(url);
            progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the theme and event rows and the title font off the main thread, then applies them to
     * the header and background and loads the social feed. Both lookups take the first row, so a
     * ThemesDB row for theme_id and an EventsDB row for event_id must exist.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        AssetManager assets;
        Typeface face;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // getActivity() is read here, on the main thread while the fragment is attached;
            // doInBackground then only uses the cached AssetManager.
            assets = getActivity().getAssets();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            final List<ThemesDB> list = ThemesDB.find(ThemesDB.class,
                    "theme_id=?", theme_id);
            Log.e("Theme Size::", "" + list.size());
            // Written off the main thread; the header reads t in onPostExecute, which runs after
            // this method returns.
            t = list.get(0);

            // The font is loaded from the app's assets at font/Helvetica.otf and applied to the
            // title in onPostExecute.
            face = Typeface.createFromAsset(assets,
                    "font/Helvetica.otf");

            // The p_id column holds the event id matched against event_id.
            List<EventsDB> eventsDBList = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            eventsDB = eventsDBList.get(0);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            title_text.setTypeface(face);

            title_text.setText(title);
            // Theme colours are stored as strings and parsed with Color.parseColor, which accepts
            // forms like #RRGGBB.
            default_text.setTextColor(Color.parseColor(t.content_font_color));
            title_text.setTextColor(Color.parseColor(t.content_font_color));


            if (!t.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH()
                        + t.skin_image));

            } else {
                bg.setBackgroundColor(Color.parseColor(t.background_color));
            }
            // The event logo follows the same rule, falling back to the bundled master drawable
            // when inside_logo_url is empty.
            if (!eventsDB.inside_logo_url.equals("")) {
                CommonData
                        .initUiv(getActivity())
                        .displayImage(
                                "file://"
                                        + Uri.parse(sessionManager.getPATH()
                                        + eventsDB.inside_logo_url), logo,
                                CommonData.noPlaceholder());
            } else {
                CommonData
                        .initUiv(getActivity())
                        .displayImage("drawable://" + R.drawable.master, logo,
                                CommonData.noPlaceholder());
            }

            BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

            // The first feed shown is the event's social feed, loaded only once theme and event
            // data are in place.
            String url = getResources().getString(R.string.base_url_feed)
                    + "/events/" + event_id + "/social_feeds";
            showData(url);

            progressDBLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the page_title of the first EventIconsDB row whose name and event_id match, or an
     * empty string when none does. Callers treat the empty string as "feature not configured", so
     * a row with an empty page_title counts the same. Example: getFeatureTitle(event_id, "polls")
     * gives the title used for the polls screens.
     */
    public static String getFeatureTitle(String EVENT_ID, String NAME_FEATURE) {
        List<EventIconsDB> data1 = EventIconsDB.find(EventIconsDB.class,
                "name=? AND event_id=?", NAME_FEATURE, EVENT_ID);
        if (data1.isEmpty())
            return "";
        else
            return data1.get(0).page_title;


    }

    /**
     * Opens fragment in R.id.fragmentLayout with a "title" argument only, using enter and exit
     * animations; "" + title turns a null title into the text "null". All three navigation helpers
     * clear the activity's gotoBack flag first and share the back-stack name "BCCMConversation".
     */
    private void gotoFragment(String title, Fragment fragment) {
        ((BCCMEventActivity) getActivity()).gotoBack = false;
        Bundle bundle = new Bundle();
        bundle.putString("title", "" + title);
        fragment.setArguments(bundle);
        fragmentManager = getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.animator.enter_anim,
                R.animator.exit_anim);
        // replace removes the current fragment's view, and addToBackStack lets Back return to this
        // feed.
        transaction.replace(R.id.fragmentLayout, fragment)
                .addToBackStack("BCCMConversation").commit();
    }

    /**
     * Support-library form of gotoFragment(String, Fragment) for support Fragments; it takes the
     * manager from the given fragment rather than from this one.
     */
    private void gotoFragmentNew(String title, android.support.v4.app.Fragment fragment) {
        ((BCCMEventActivity) getActivity()).gotoBack = false;
        Bundle bundle = new Bundle();
        bundle.putString("title", "" + title);
        fragment.setArguments(bundle);
        android.support.v4.app.FragmentManager fragmentManager = fragment.getFragmentManager();
        fragmentManager.beginTransaction();
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.animator.enter_anim,
                R.animator.exit_anim);
        transaction.replace(R.id.fragmentLayout, fragment)
                .addToBackStack("BCCMConversation").commit();
    }


    /**
     * Same as gotoFragment(String, Fragment), but the caller supplies the full argument bundle.
     */
    private void gotoFragment(Fragment fragment, Bundle bundle) {
        ((BCCMEventActivity) getActivity()).gotoBack = false;
        fragment.setArguments(bundle);
        fragmentManager = getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.animator.enter_anim,
                R.animator.exit_anim);
        transaction.replace(R.id.fragmentLayout, fragment)
                .addToBackStack("BCCMConversation").commit();
    }

    /**
     * Superclass hook that brings this screen into the signed-in state: shows the logout controls,
     * copies the stored user id for this event into the session, refreshes the unread badge,
     * closes the login dialog and finishes the activity when hasAccess() is false.
     */
    @Override
    public void checkAndProceed() {
        logoutLay.setVisibility(View.VISIBLE);
        logout.setVisibility(View.VISIBLE);
        List<UserInfoDB> list = UserInfoDB.find(UserInfoDB.class,
                "event_id = ?", event_id + "");
        // With several UserInfoDB rows the first is used; with none the session keeps its current
        // user id.
        if (list.size() > 0) {
            UserInfoDB userInfo = list.get(0);
            sessionManager.setUserId(userInfo.userId);
        }


        // The unread badge is part of the activity layout, not this fragment's view.
        TextView notificationCount = (TextView) getActivity().findViewById(R.id.unreadCount);


        List<InviteeNotificationsDB> invt = InviteeNotificationsDB.find(
                InviteeNotificationsDB.class, "event_id=? AND open=?", event_id, "false");

        notificationCount.setText("");
        int count = invt.size();
        // Badge rule: no unread rows hides it, 1 to 99 shows the count, more than 99 shows "99+";
        // for example 7 rows show "7" and 150 rows show "99+".
        if (count > 0) {
            if (count > 99) {
                notificationCount.setText("99+");
                notificationCount.setVisibility(View.VISIBLE);
            } else {
                notificationCount.setText("" + count);
                notificationCount.setVisibility(View.VISIBLE);
            }
        } else {
            notificationCount.setText("");
            notificationCount.setVisibility(View.GONE);
        }

        // The points toast needs the session's new-user flag, compared as the text "true", and
        // isLeaderBoard both set.
        if (sessionManager.getNEWUSER().equalsIgnoreCase("true") && isLeaderBoard) {
            Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
        }
        // dialog is the superclass's login dialog; it is only cancelled if one was created.
        if (dialog != null) {
            dialog.cancel();
        }

        // Checked last, after the session and badge are updated; without access the whole activity
        // closes.
        if (!hasAccess()) {
            getActivity().finish();
        }
    }

    //================ Camera permission for QR Scanning


    private void askCameraPermission() {

        // Runtime permission checks exist only from API 23; below that the scanner starts straight
        // away. From API 23, when CommonData.checkPermission returns true the camera permission is
        // requested and the scan starts from onRequestPermissionsResult; otherwise the scan starts
        // here.
        if (Build.VERSION.SDK_INT >= 23) {

            if (CommonData.checkPermission(getActivity(), Manifest.permission.CAMERA)) {
                String[] permissionArray = {Manifest.permission.CAMERA};
                // Request code 103 ties this request to the matching case in
                // onRequestPermissionsResult.
                requestPermissions(permissionArray, 103);
            } else {
                // IntentIntegrator is built on the activity, so it starts the scanner from the
                // activity and the scan result is delivered to the activity.
                new IntentIntegrator(getActivity()).initiateScan();
            }

        } else {
            new IntentIntegrator(getActivity()).initiateScan();
        }
    }


    /**
     * Handles only request code 103; any other code passes through the switch unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 103: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    new IntentIntegrator(getActivity()).initiateScan();

                } else {

                    // permission denied
                    CommonData.showPermissionDeniedDialog(getActivity(), getResources().getString(R.string.cameraPermissionDenied));
                }
                return;
            }
        }
    }


    @Override
    public void callIntent(String which) {
        isSocial = true;
        Intent intent = new Intent(getActivity(), SocialLoginActivity.class);
        intent.putExtra("which", which);
        startActivityForResult(intent, 2);
    }

}
