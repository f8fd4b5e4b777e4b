/*
 * Shows the detail screen for one agenda session. The agenda id, rating status and title come from
 * the fragment arguments, and the event and theme ids come from the host activity's intent.
 * onCreateView binds the views and sets the location and add-to-agenda state synchronously, then
 * starts ConfigurationTask. When ConfigurationTask finishes, its onPostExecute starts
 * ShowDataTask, which builds the parallel tab lists and binds the ViewPager. The two tasks share
 * the agenda rows, the theme t, the event row and the favorite flags through fields, so
 * ShowDataTask depends on ConfigurationTask having run first. The favorite and My Agenda toggles
 * write database rows and then reset the alarms.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.FacebookSdk;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.share.widget.ShareDialog;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.ViewpagerAgendaAdapterNew;
import com.quarafen.vforum2019india.BCCMEvent.loginpopup.FragmentLoginPopup;
import com.quarafen.vforum2019india.CommonUse.FlexibleRatingBar;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.SlidingTabLayout;
import com.quarafen.vforum2019india.CommonUse.SmallSlidingTabLayout;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.InviteeNotificationsDB;
import com.quarafen.vforum2019india.DataBase.PollDB;
import com.quarafen.vforum2019india.DataBase.SpeakerDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.Global;
import com.quarafen.vforum2019india.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;

import retrofit.RestAdapter;

/**
 * Login-popup fragment for one session. The favorite and My Agenda buttons call showPopUp when the
 * user is not logged in, and checkAndProceed refreshes the shared header views afterwards.
 */
public class AgendaDetailsFragmentNew extends FragmentLoginPopup {
    // Properties
    public boolean show_poll_tab = false;

    /**
     * Starts as the "ratingStatus" argument and is overwritten by the agenda row's rating_status
     * in ShowDataTask. A trimmed, case-insensitive "active" adds the Rating tab.
     */
    String ratingStatus;
    TextView agenda_date, agenda_time, agenda_title, agenda_text, default_text, location;
    ProgressBarCircle progressFrag;
    FlexibleRatingBar customRatingBar;
    /**
     * Holds "yes" only when the first my_calendar icon row has sessiontoagenda equal to "yes",
     * ignoring case. It decides whether the add-to-agenda button is shown.
     */
    public String showAgenda;
    public String From;
    /**
     * id is the "Id" argument. It keys the agenda, poll and My Agenda lookups and is passed to the
     * tab adapter.
     */
    String title, theme_id, id;
    /**
     * Filled in ConfigurationTask.doInBackground. Both tasks' onPostExecute call isEmpty on it, so
     * it must be assigned before either of them reaches the UI thread.
     */
    List<AgendasDB> agendasDBs;
    List<EventIconsDB> icons, agenaIcon;
    /**
     * First matching agenda row. It stays null until ConfigurationTask finds a row, and the share,
     * directions and favorite handlers dereference it.
     */
    AgendasDB agendaDB;

    Global global;
    ViewPager pager;
    ImageView logo, favorite, share;
    SimpleDraweeView bg;
    ViewpagerAgendaAdapterNew pagerAdapter;
    InternetConnectionDetector icd;
    EventsDB eventsDB;
    RestAdapter restAdapter;
    UserFavoritesDB favDB;
    RelativeLayout logoutLay;
    TextView logout;
    private ImageView addToMyAgenda;
    private ImageView img_showAgenda;
    /**
     * Agenda ids already in this user's My Agenda for the event. A null result from CommonData is
     * replaced by an empty set.
     */
    private TreeSet<String> myAgendaIds;

    /**
     * Paired with favDB: true when an active, undeleted favorite row was found or saveFavorite has
     * just stored one. performAction branches on it.
     */
    boolean isFavorite = false;
    ShareDialog shareDialog1;
    /**
     * Set to "Fav" just before the login popup is shown from the favorite button.
     */
    String which = "";
    /**
     * Set when the event's leaderboard icon is active. It gates every "points" toast in this
     * class.
     */
    boolean isLeaderBoard = false;
    boolean isSharing = false;
    /**
     * Set by the share handler so that onResume can award share points once when the user comes
     * back.
     */
    boolean isShared = false;

    /**
     * Parallel lists: index i of tabTitles is the label and index i of tabNames the internal name
     * of the same tab. The adapter receives both lists plus their size.
     */
    List<String> tabTitles, tabNames;
    SmallSlidingTabLayout tabs;
    /**
     * Page restored by onResume after it rebuilds the adapter. ShowDataTask resets it to 0 on the
     * first bind.
     */
    int currentPosition = 0;

    /**
     * Binds the views, reads the arguments and intent extras, and decides location visibility and
     * the add-to-agenda icon with synchronous database queries on the main thread. It then starts
     * ConfigurationTask and wires the click listeners. The handlers that read agendaDB depend on
     * that task having finished.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.agendadetails_new, container, false);
        // The superclass view is discarded. Only the inflated agendadetails_new view is returned
        // to the framework.
        super.onCreateView(inflater, container, savedInstanceState);
        {

            addToMyAgenda = (ImageView) view.findViewById(R.id.img_addAgenda);
            img_showAgenda = (ImageView) view.findViewById(R.id.img_showAgenda);
            pager = (ViewPager) view.findViewById(R.id.pager_Category);
            tabs = (SmallSlidingTabLayout) view.findViewById(R.id.tabs);
            default_text = (TextView) view.findViewById(R.id.default_text);
            progress = (ProgressBarCircle) view.findViewById(R.id.progress);
            progressDBLoad = (ProgressBarCircle) view.findViewById(R.id.progressDBLoad);
            // The event and theme ids live on the host activity's intent, not in this fragment's
            // arguments.
            Intent intent = getActivity().getIntent();
            global = (Global) getActivity().getApplicationContext();
            sessionManager = new SessionManager(getActivity());
            bg = (SimpleDraweeView) view.findViewById(R.id.bg);
            favorite = (ImageView) view.findViewById(R.id.favorite);
            share = (ImageView) view.findViewById(R.id.share);
            agenda_date = (TextView) view.findViewById(R.id.agenda_date);
            agenda_time = (TextView) view.findViewById(R.id.agenda_time);
            agenda_title = (TextView) view.findViewById(R.id.agenda_title);
            agenda_text = (TextView) view.findViewById(R.id.agenda_text);
            location = (TextView) view.findViewById(R.id.location);
            icd = new InternetConnectionDetector(getActivity());
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
            shareDialog1 = new ShareDialog(getActivity());
            // Replaces the current thread's StrictMode policy with one that permits everything, so
            // disk and network work on the main thread is not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            customRatingBar = (FlexibleRatingBar) view.findViewById(R.id.customRatingBar);
            default_text = (TextView) view.findViewById(R.id.default_text);
            progressFrag = (ProgressBarCircle) view.findViewById(R.id.progress);
            logoutLay = (RelativeLayout) (getActivity()).findViewById(R.id.logoutLay);
            logout = (TextView) (getActivity()).findViewById(R.id.logout);
            sessionManager = new SessionManager(getActivity());
            // getArguments must be non-null here. The keys read are "Id", "ratingStatus", "title"
            // and "from".
            Bundle arguments = getArguments();
            id = arguments.getString("Id");
            ratingStatus = arguments.getString("ratingStatus");
            title = arguments.getString("title");
            From = arguments.getString("from");
            Log.e("AGENDA ID--", "" + id);
            Log.e("RAting STATUS-", "" + ratingStatus);
            Log.e("TITLE", "" + title);
            Log.e("From--", "" + From);

            event_id = intent.getStringExtra("EventsDB Id");
            theme_id = intent.getStringExtra("Theme Id");
            Log.e("Id Extra::", event_id);

            icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_icon_visibility=?" ,
                    "" + event_id,  "my_calendar", "yes" );

            // Reads the my_calendar icon regardless of its visibility. Its first row's
            // sessiontoagenda flag decides showAgenda below.
            agenaIcon = EventIconsDB.find(EventIconsDB.class,"event_id=? AND name=?" ,
                    "" + event_id,  "my_calendar" );
            Log.e("AgendaIconSize--", "" + agenaIcon.size());


            // Looks up the location by event and agenda id, whereas ConfigurationTask matches on
            // agenda id alone. If no row matches, the location view keeps its layout visibility.
            List<AgendasDB> agendasLocationDB =AgendasDB.find(AgendasDB.class,
                    "event_id=? AND agenda_id=?", "" + event_id, id);

            Log.e("Location Size--", "" + agendasLocationDB.size());



            if (agendasLocationDB.size() > 0) {

                AgendasDB agendaLocationDb = agendasLocationDB.get(0);

                // A null or empty location hides the view. A location such as Hall A is shown in
                // brackets as "(Hall A)".
                if (agendaLocationDb.location == null || agendaLocationDb.location.isEmpty()) {

                    location.setVisibility(View.GONE);

                } else {

                    location.setVisibility(View.VISIBLE);

                    location.setText("(" + agendaLocationDb.location + ")");

                }


            }



            // When there is no my_calendar icon row at all, showAgenda falls back to "no" and the
            // add-to-agenda button is hidden.
            if (agenaIcon.size()>0)
            {
                if (agenaIcon.get(0).sessiontoagenda.equalsIgnoreCase("yes"))
                {
                    showAgenda="yes";
                }

                else
                {
                    showAgenda = "no";
                }
            }
            else {
                showAgenda="no";
            }


            logo = (ImageView) view.findViewById(R.id.logo);
            // A still-running earlier task is cancelled and dropped so that only one
            // ConfigurationTask writes the shared fields.
            if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
                configurationTask = null;
            }
            configurationTask = new ConfigurationTask();
            configurationTask.execute();

            // toggle favorite, asking for login first when the event requires it
            favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // check authentication token for loggedIn

                    if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                        List<EventsDB> listEvents = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction",
                                event_id);
                        Log.e("In Polls::", "Not Logged In");
                        Log.e("In Polls::", "Size of Before Interaction" + listEvents.size());
                        if (listEvents.size() > 0) {
                            which = "Fav";
                            showPopUp(getActivity());

                        } else {
                            performAction();

                        }

                    } else {
                        performAction();
                    }

                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing needs a connection and a non-empty agendaDate. The message reads
                    // "Excited to attend <title> On <date>", with the date rewritten by
                    // getDateEndString as day, full English month name and year.
                    if (icd.isConnectingToInternet()) {

                        if (agendaDB.agendaDate != null && !agendaDB.agendaDate.isEmpty()) {

                            String formattedDate = getDateEndString(agendaDB.agendaDate);

                            String message = "Excited to attend " + agendaDB.title;

                            message = message + " On " + formattedDate;

                            // The share helper receives the theme, the event's insideUrl, the type
                            // "Agenda" and the agenda and event ids.
                            BCCMSpeakersPeofileFragment.shareData(
                                    getActivity(),
                                    t,
                                    message,
                                    null,
                                    "",
                                    (eventsDB.insideUrl),
                                    "Agenda",
                                    agendaDB.agendaId,
                                    event_id);

                            // Remembered so that onResume can award share points once the user
                            // comes back from the share flow.
                            isShared = true;
                        }

                    } else {
                        // Without a connection the flag is cleared and a warning dialog is shown,
                        // which closes on confirm.
                        isShared = false;
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.no_internet_connection))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                }).setContentText(getResources().getString(R.string.internet_message)).show();
                    }
                }
            });


            img_showAgenda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Directions use the agenda row's waylocation. The button is only shown when
                    // the row's wayfinder is not "no".
                    CommonData.getDirectionsForAgenda(getActivity(), event_id, agendaDB.waylocation);

                }
            });

            // Both a page selection and a scroll update currentPosition, so onResume can return to
            // the page the user was on.
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    Log.e("TabTitles", "Title Position selected" + position);
                    currentPosition = position;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                    Log.e("TabTitles", "Title Position scrolled" + position);
                    currentPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // The add icon set here is only a default. It is replaced below once myAgendaIds is
            // known.
            if (showAgenda.equalsIgnoreCase("yes")) {
                addToMyAgenda.setVisibility(View.VISIBLE);
                addToMyAgenda.setImageResource(R.drawable.agenda_add);
            } else {
                addToMyAgenda.setVisibility(View.GONE);
            }



            addToMyAgenda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Unlike the favorite check, this one requires both the token and the key to
                    // be present. Otherwise the login popup opens.
                    if (!sessionManager.getAuthenticationToken().isEmpty() && !sessionManager.getKEY().isEmpty()) {

                        // A true result from MyAgendaOperation is treated as "added" and a false
                        // one as "removed". The toast and icon follow that. It uses the first
                        // agenda row, so ConfigurationTask must have loaded it.
                        if (CommonData.MyAgendaOperation(getActivity(),
                                event_id, agendasDBs.get(0).agendaId, sessionManager.getUserId())) {
                            Toast.makeText(getActivity(), "Session added to My Agenda", Toast.LENGTH_SHORT).show();
                            try {

                                AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());

                            addToMyAgenda.setImageResource(R.drawable.agenda_remove);

                        } else {
                            Toast.makeText(getActivity(), "Session removed from My Agenda", Toast.LENGTH_SHORT).show();
                            try {

                                AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());

                            addToMyAgenda.setImageResource(R.drawable.agenda_add);

                        }
                    } else {
                        showPopUp(getActivity());
                    }


                }
            });

            // Fetched for this event and user, and compared against the agenda id as a string.
            myAgendaIds = CommonData.fetchMyAgendaIds(event_id, sessionManager.getUserId());

            if (myAgendaIds == null || myAgendaIds.isEmpty()) {
                myAgendaIds = new TreeSet<String>();
            }

            try {

                if (myAgendaIds != null && !myAgendaIds.isEmpty()) {

                    // If the session is already in My Agenda, the button shows the remove icon.
                    // Otherwise it keeps the add icon.
                    if (myAgendaIds.contains("" + id)) {
                        addToMyAgenda.setImageResource(R.drawable.agenda_remove);
                    } else {
                        addToMyAgenda.setImageResource(R.drawable.agenda_add);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }


        return view;
    }

    /**
     * Cancels any running task and clears both references so a recreated view starts fresh. A
     * cancelled AsyncTask calls onCancelled instead of onPostExecute, so it no longer touches the
     * destroyed views.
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

        if (showDataTask != null) {
            if (showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                showDataTask.cancel(true);
            }
            showDataTask = null;
        }

    }

    ConfigurationTask configurationTask = null;
    ShowDataTask showDataTask = null;
    /**
     * Spinner shown while either task loads data from the database.
     */
    ProgressBarCircle progressDBLoad = null;

    /**
     * Loads the theme, event, fonts, feature flags, agenda row and favorite state, then applies
     * them to the header and starts ShowDataTask. The theme and event lookups each take the first
     * row, and they throw if no row matches.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        /**
         * Asset manager taken in onPreExecute, on the UI thread, because doInBackground needs it
         * to load the fonts.
         */
        AssetManager assets;
        /**
         * Active, undeleted favorite rows of type "Sessions" for this agenda and user.
         */
        List<UserFavoritesDB> dbs;
        /**
         * Rows for the active favourites icon. This field shadows the outer icons field, and its
         * size decides whether the favorite button is shown.
         */
        List<EventIconsDB> icons;
        Typeface boldFace, regularFace;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // getActivity is read here, before the background work starts, while the fragment is
            // attached.
            assets = getActivity().getAssets();
            {

                progressDBLoad.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The first theme row becomes t, which the theming code and both tab adapters read for
            // their colors.
            List<ThemesDB> themeDB = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            Log.e("Theme Size::", "" + themeDB.size());
            t = themeDB.get(0);
            List<EventsDB> eventsDBs = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            eventsDB = eventsDBs.get(0);

            boldFace = Typeface.createFromAsset(assets, "font/HELVETICANEUELTPRO-BD_0.OTF");
            regularFace = Typeface.createFromAsset(assets, "font/Helvetica.otf");


            // An active leaderboard icon turns on the point toasts for favoriting, sharing and
            // first login.
            List<EventIconsDB> leaderIcons = EventIconsDB.find(EventIconsDB.class,
                    "event_id=? AND name=? AND menu_visibilty=?", ""
                            + event_id, "leaderboard", "active");

            if (leaderIcons.size() > 0) {
                isLeaderBoard = true;
            }

            // Any social_sharings icon row, whatever its visibility, shows the share button.
            List<EventIconsDB> shareIcons = EventIconsDB.find(EventIconsDB.class,
                    "event_id=? AND name=?", "" + event_id, "social_sharings");

            if (shareIcons.size() > 0) {
                isSharing = true;
            }


            // The agenda is looked up by agenda_id only, not by event, and the first row is taken.
            // An empty result skips the rest, leaving the "Agenda not found" path in ShowDataTask
            // to run.
            agendasDBs = AgendasDB.find(AgendasDB.class, "agenda_id=?", id);
            Log.e("Agendas Size", "--" + agendasDBs.size());
            if (agendasDBs.isEmpty()) {
                return null;
            }
            agendaDB = agendasDBs.get(0);

            System.out.println("STATUS RATING final --------- " + agendaDB.rating_status);

            // Only rows with status "active" count as favorites here. Rows created by saveFavorite
            // start as "Pending", so a favorite saved earlier may not match this query.
            dbs = UserFavoritesDB.find(UserFavoritesDB.class,
                    "favoritable_type=? AND favoritable_Id=? AND invitee_id=? AND status=? AND deleted=?", "Sessions",
                    agendaDB.agendaId, sessionManager.getUserId(), "active", "false");
            Log.e("Size of Fav Query:: ", "-- " + dbs.size());
            if (dbs.size() > 0) {
                isFavorite = true;
                favDB = dbs.get(0);

            }
            // Looks for an active favourites icon for this event. Its size sets the favorite
            // button's visibility in onPostExecute.
            icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?" ,"" + event_id, "favourites",  "active" );
            Log.e("Icon Size", "" + icons.size());

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // With no agenda row, theming is skipped and ShowDataTask is started only to show the
            // not-found message and leave.
            if (agendasDBs.isEmpty()) {
                showDataTask = new ShowDataTask();
                showDataTask.execute();
                progressDBLoad.setVisibility(View.GONE);
                return;
            }

            // A non-empty skin image is loaded from the session's storage path plus the file name.
            // Otherwise the theme background color is used, and Color.parseColor throws on an
            // unrecognised color string.
            if (!t.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + t.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(t.background_color));
            }

            // An inside logo file is loaded from the session path. Otherwise a bundled drawable is
            // loaded through its numeric resource id.
            if (!eventsDB.inside_logo_url.equals("")) {
                CommonData.initUiv(getActivity()).displayImage(
                        "file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url),
                        logo, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo,
                        CommonData.noPlaceholder());
            }

            BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

            agenda_time.setTypeface(regularFace);
            agenda_date.setTypeface(regularFace);
            agenda_title.setTypeface(boldFace);

            agenda_date.setTextColor(Color.parseColor(t.content_font_color));
            agenda_time.setTextColor(Color.parseColor(t.content_font_color));
            agenda_text.setTextColor(Color.parseColor(t.content_font_color));
            agenda_title.setTextColor(Color.parseColor(t.content_font_color));
            default_text.setTextColor(Color.parseColor(t.content_font_color));
            location.setTextColor(Color.parseColor(t.content_font_color));
            // agenda_text shows the "title" argument. The row's own title goes to agenda_title in
            // ShowDataTask.
            agenda_text.setText(title.trim());

            // An existing favorite swaps the button to its filled drawable. performAction and
            // saveFavorite switch it the same way later.
            if (dbs.size() > 0) {
                CommonData.initUiv(getActivity()).displayImage("drawable://2131230910", favorite, CommonData.noPlaceholder());
            }

            if (icons.size() > 0) {
                favorite.setVisibility(View.VISIBLE);
            } else {
                favorite.setVisibility(View.GONE);
            }

            if (isSharing) {
                share.setVisibility(View.VISIBLE);
            } else {
                share.setVisibility(View.GONE);
            }

            if (agendasDBs.size() > 0) {
                // The directions button is hidden only for the exact value "no". Any other
                // wayfinder value shows it.
                if (agendaDB.wayfinder.equals("no")) {
                    img_showAgenda.setVisibility(View.GONE);
                } else {
                    img_showAgenda.setVisibility(View.VISIBLE);
                }


            }

            // Analytics page view
            AnalyticDB analyticDB = new AnalyticDB("Agenda", agendaDB.agendaId, "page view", sessionManager.getUserId()
                    , event_id, "Android");
            // One page-view analytics row is saved each time this task completes with an agenda
            // row.
            analyticDB.save();

            // Any running ShowDataTask is cancelled first so only one task fills the tab lists.
            if (showDataTask != null && showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                showDataTask.cancel(true);
                showDataTask = null;
            }
            showDataTask = new ShowDataTask();
            showDataTask.execute();
            progressDBLoad.setVisibility(View.GONE);

        }


    }

    /**
     * Stores a new "Pending", undeleted favorite for this session. It then re-reads the first
     * matching Pending row to get a persisted favDB that performAction can later soft-delete.
     * Afterwards it switches the icon, shows the point toast when the leaderboard is active and
     * resets the alarms.
     */
    private void saveFavorite() {
        UserFavoritesDB userDB = new UserFavoritesDB(sessionManager.getUserId(), "Sessions", agendaDB.agendaId, event_id,
                "Pending", "false");
        userDB.save();

        favDB = UserFavoritesDB.find(UserFavoritesDB.class,
                "favoritable_type=? AND favoritable_Id=? AND invitee_id=? AND status=? AND deleted=?", "Sessions",
                agendaDB.agendaId, sessionManager.getUserId(), "Pending", "false").get(0);

        isFavorite = true;

        CommonData.initUiv(getActivity()).displayImage("drawable://2131230910", favorite, CommonData.noPlaceholder());

        if (isLeaderBoard) {
            Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();

        }
        Log.e("Agenda added::", "added to favorite");
        try {

            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the favorite. Removing it does not delete the row: it sets deleted to "true" and
     * saves, so the active-favorite query in ConfigurationTask stops matching.
     */
    private void performAction() {

        if (!isFavorite) {
            saveFavorite();
        } else {
            favDB.deleted = "true";
            favDB.save();
            isFavorite = false;

            CommonData.initUiv(getActivity()).displayImage("drawable://2131230909", favorite, CommonData.noPlaceholder());

            try {

                AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("Agenda removed::", "removed from favorite");
        }
    }

    /**
     * Share points are granted only when this screen started a share, the leaderboard is active
     * and the session manager reports a completed share. Both flags are cleared so the toast shows
     * once.
     */
    @Override
    public void onResume() {
        if (isShared && isLeaderBoard) {

            isShared = false;

            if (sessionManager != null && sessionManager.isShared()) {

                sessionManager.setShared(false);

                Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
            }


        }

        // pagerAdapter is non-null only after ShowDataTask has bound it. The adapter is rebuilt
        // from the same lists and the page from currentPosition is restored.
        if (pagerAdapter != null) {
            pagerAdapter = new ViewpagerAgendaAdapterNew(((BCCMEventActivity) getActivity())
                    .getSupportFragmentManager(), tabTitles, tabNames, tabTitles.size(), t.content_font_color, event_id,
                    agendaDB.discription, id, theme_id);
            pager.setAdapter(pagerAdapter);
            Log.e("TabTitles", "Title Position onResume" + currentPosition);
            pager.setCurrentItem(currentPosition);
        }
        super.onResume();
    }

    /**
     * Shows the activity's logout controls and closes the login dialog. It gives the new-user
     * toast when the leaderboard is active, refreshes the unread-notification badge, and finishes
     * the activity when hasAccess is false.
     */
    @Override
    public void checkAndProceed() {
        logoutLay.setVisibility(View.VISIBLE);
        logout.setVisibility(View.VISIBLE);
        if (dialog != null) {
            dialog.cancel();
        }

        if (sessionManager.getNEWUSER().equalsIgnoreCase("true")) {
            if (isLeaderBoard) {
                Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
            }
        }

        TextView unreadCount = (TextView) (getActivity()).findViewById(R.id.unreadCount);
        List<InviteeNotificationsDB> notificationDBs = InviteeNotificationsDB.find(InviteeNotificationsDB.class,
                "event_id=? AND open=?", event_id, "false");
        unreadCount.setText("");
        // The badge counts unopened notifications for this event. 0 hides it, 1 to 99 shows the
        // number, and anything larger, for example 150, shows "99+".
        int size = notificationDBs.size();
        if (size > 0) {
            if (size > 99) {
                unreadCount.setText("99+");
                unreadCount.setVisibility(View.VISIBLE);
            } else {
                unreadCount.setText("" + size);
                unreadCount.setVisibility(View.VISIBLE);
            }
        } else {
            unreadCount.setText("");
            unreadCount.setVisibility(View.GONE);
        }

        if (!hasAccess()) {
            getActivity().finish();
        }
    }

    /**
     * Parses the yyyy-MM-dd prefix of the string in UTC and formats it as "dd MMMM yyyy" in
     * English, also in UTC, so the day cannot shift between zones. Trailing text such as a time is
     * ignored by the parse. Unparseable input returns an empty string.
     */
    public static String getDateEndString(String date) {
        String formattedDate = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar.getInstance();

        try {
            Date mFormattedDate = format.parse(date);

            SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
            dateFormat1.setTimeZone(TimeZone.getTimeZone("UTC"));
            formattedDate = dateFormat1.format(mFormattedDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }


    /**
     * Builds the tab list and speaker list for the loaded agenda, then binds the ViewPager and tab
     * strip. If no agenda row was found, it shows a not-found toast and pops the back stack
     * instead.
     */
    private class ShowDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * The speakers collected here only decide whether the speakers tab is added. They are not
         * passed to the adapter.
         */
        List<SpeakerDB> speakers;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            {

                progressDBLoad.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Tabs are added in a fixed order: Information, the speakers page, Rating, then polls.
            // For example, an active speakers icon with speakers, an active rating and no polls
            // give three tabs: Information, the speakers icon's page_title, and Rating.
            if (!agendasDBs.isEmpty()) {
                agendaDB = agendasDBs.get(0);
                ratingStatus = agendaDB.rating_status;

                tabTitles = new ArrayList<String>();
                tabNames = new ArrayList<String>();
                tabTitles.add("Information");
                tabNames.add("Information");

                List<EventIconsDB> eventIconsDB = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=? AND status=?", "" + event_id, "speakers", "active", "active");

                List<EventIconsDB> eventPollIconsDB = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=? AND status=?", "" + event_id, "polls", "active", "active");

                Log.e("pollicons", "size " + eventPollIconsDB.size());
                // Finds activated polls tied to this agenda id with show_poll_at "session_level".
                List<PollDB> insession_poll_details =
                        PollDB.find(PollDB.class, "event_id=? AND status=? AND select_session=? AND show_poll_at=?", "" + event_id, "activate", id, "session_level");

                Log.e("pollicons", "in Agenda " + insession_poll_details.size());
                // This local list shadows the field and re-reads the same agenda id for its
                // speaker columns.
                List<AgendasDB> agendasDBs = AgendasDB.find(AgendasDB.class, "agenda_id=?", id);
                speakers = new ArrayList<>();
                if (!agendasDBs.isEmpty()) {
                    AgendasDB agendasDB = agendasDBs.get(0);
                    if (!agendasDB.speakerIds.isEmpty()) {
                        // Comma-separated ids are trimmed and each is looked up, so "12, 15"
                        // queries "12" and "15". Only the first match per id is kept, and ids with
                        // no speaker row are skipped.
                        if (agendasDB.speakerIds.contains(",")) {
                            String[] speakerIds = agendasDB.speakerIds.split(",");
                            for (String ids : speakerIds) {
                                List<SpeakerDB> speakers2 = SpeakerDB.find(SpeakerDB.class, "speaker_id=?", ids.trim());
                                if (!speakers2.isEmpty()) {
                                    speakers.add(speakers2.get(0));
                                }
                            }
                        } else {
                            List<SpeakerDB> speakers2 = SpeakerDB.find(SpeakerDB.class, "speaker_id=?", agendasDB.speakerIds);
                            if (!speakers2.isEmpty()) {
                                speakers.add(speakers2.get(0));
                            }
                        }

                    }
                    // Free-text speaker names become placeholder SpeakerDB entries with speakerId
                    // "0". Split names are not trimmed, and only the single-name branch clears
                    // profile_pic_file_url.
                    if (!agendasDB.speakerNames.isEmpty()) {
                        if (agendasDB.speakerNames.contains(",")) {
                            String[] names = agendasDB.speakerNames.split(",");
                            for (String name : names) {
                                SpeakerDB speakerDB = new SpeakerDB();
                                speakerDB.speakerId = "0";
                                speakerDB.speaker_name = name;
                                speakers.add(speakerDB);
                            }
                        } else {
                            SpeakerDB speakerDB = new SpeakerDB();
                            speakerDB.speakerId = "0";
                            speakerDB.speaker_name = agendasDB.speakerNames;
                            speakerDB.profile_pic_file_url = "";
                            speakers.add(speakerDB);
                        }
                    }
                }

                // The speakers tab needs both an active speakers icon and at least one id or name
                // entry. Its label is the icon's page_title.
                if (eventIconsDB.size() > 0 && !speakers.isEmpty()) {
                    tabTitles.add("" + eventIconsDB.get(0).page_title);
                    tabNames.add(eventIconsDB.get(0).name);
                }

                if (ratingStatus.toString().trim().equalsIgnoreCase("active")) {

                    tabTitles.add("Rating");

                    tabNames.add("Rating");
                }

                // The poll flag is set from the session's polls alone, but the poll tab is added
                // only when the event's polls icon is also active.
                if (insession_poll_details != null  && insession_poll_details.size() > 0) {

                    show_poll_tab = true;

                    if (eventPollIconsDB.size() > 0) {
                        Log.e("tabtitlesName", " Name " + eventPollIconsDB.get(0).page_title);
                        tabTitles.add("" + eventPollIconsDB.get(0).page_title);

                        tabNames.add(eventPollIconsDB.get(0).name);
                    }
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Reached when no agenda row matches the id.
            if (agendasDBs.isEmpty()) {
                Toast.makeText(getActivity(), "Agenda not found.", Toast.LENGTH_SHORT).show();
                getActivity().getFragmentManager().popBackStack();
            } else {

                // The header date and time use the row's preformatted startdatedetails and
                // formatted_time fields.
                agenda_date.setText(agendaDB.startdatedetails);
                agenda_time.setText(agendaDB.formatted_time);
                agenda_title.setText(agendaDB.title);

                // Initiate the viewpager and tabs layout
                pagerAdapter = new ViewpagerAgendaAdapterNew(
                        ((BCCMEventActivity) getActivity()).getSupportFragmentManager(),
                        tabTitles, tabNames, tabTitles.size(), t.content_font_color, event_id, agendaDB.discription, id, theme_id);
                pager.setAdapter(pagerAdapter);
                // The tab strip is styled with fixed black text and a light grey background, while
                // the indicator uses the theme's bar_color.
                tabs.setDistributeEvenly(true);
                tabs.setTabTextColor(Color.parseColor("#000000"));
                tabs.setBackgroundColor(Color.parseColor("#EBEBEB"));
                tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                    @Override
                    public int getIndicatorColor(int position) {
                        return Color.parseColor(t.bar_color);
                    }
                });
                // The first bind always starts on the first tab. setViewPager runs after
                // setAdapter so the strip reads the adapter's titles.
                currentPosition = 0;
                tabs.setViewPager(pager);
            }

            // The spinner is hidden on both the found and not-found paths.
            progressDBLoad.setVisibility(View.GONE);
        }


    }
}
