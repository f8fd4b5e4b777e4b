/*
 * Shows one event's agenda as a tab strip and a pager with one page per agenda date, and can copy
 * the sessions into the device calendar. onCreateView reads the event and theme ids from the
 * activity intent and the title from the fragment arguments, then starts ConfigurationTask and
 * ListAddTask. ConfigurationTask loads the theme, event and icon rows that style the screen and
 * set the theme field, showAgenda and isLeaderBoard. ListAddTask groups the agenda rows by date
 * and then by track into parallel lists, and on success starts PagerInitAsyncTask, which builds
 * the adapter and binds it to the pager and tabs. The My Agenda button and reload() flip
 * isMyAgenda and rerun ListAddTask. On API 23 and up, the calendar icon asks for calendar write
 * permission before addToCalender inserts events.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.ViewpagerAgendaAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.AgendaItem;
import com.quarafen.vforum2019india.BCCMEvent.Model.SessionItem;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.SlidingTabLayout;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.MyAgendaListener;
import com.quarafen.vforum2019india.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AgendaBCCMFragment extends Fragment implements View.OnClickListener, MyAgendaListener {
    /**
     * Request code that onRequestPermissionsResult matches, so that a grant for this request leads
     * on to addToCalender.
     */
    final int PERMISSION_REQUEST_CALENDER = 102;
    TextView agenda_text;
    TextView header2;
    ViewPager pager;
    Context context;
    ViewpagerAgendaAdapter pagerAdapter;
    ThemesDB t;
    Button txtShowAgenda;
    ProgressBarCircle progress;
    boolean isHomePage;
    Button homeButton;
    ImageView img_back, img_forward;
    SlidingTabLayout tabs;
    /**
     * The four public lists are parallel and indexed by page. Index i holds a distinct agendaDate,
     * its startdatelisting tab label, that day's AgendaItem, and that day's time-sorted sessions
     * used by addToCalender.
     */
    public List<String> listServerDates;
    public List<String> listTabHeaderDates;
    List<AgendasDB> allAgendas;
    public List<List<AgendasDB>> calendarLists;
    public List<AgendaItem> agendaItemList;
    AgendaBCCMFragment agendaBCCMFragment;
    TextView default_text;
    String event_id, title, theme_id, showAgenda;
    private MyAgendaListener listener;
    private String sponsorId;
    /**
     * Set by ConfigurationTask when an active leaderboard icon row exists for the event. It only
     * decides whether the points toast is shown.
     */
    public boolean isLeaderBoard = false;
    ImageView calendarIcon;
    int i = 0;
    /**
     * currentPosition is written by the pager listener and restored in onResume. lastPos is the
     * index of the last page once an adapter is bound.
     */
    int currentPosition, lastPos;
    ProgressBarCircle progressDBLoad = null;
    SessionManager sessionManager;
    List<EventIconsDB> agenaIcon;
    /**
     * The running tasks are kept in fields so that onDestroyView and each restart can cancel them
     * before starting a new one.
     */
    ConfigurationTask configurationTask = null;
    SimpleDraweeView bg = null;
    ImageView logo = null;
    ListAddTask listAddTask = null;
    /**
     * Parses both times as UTC instants and inserts a row into the calendar provider with
     * CALENDAR_ID 1. For example, "2019-03-05T04:30:00.000Z" becomes 04:30 UTC in epoch millis.
     * Any exception, whether from parsing, a null details, or a null insert result, is printed and
     * swallowed, so that event is skipped and the caller gets no signal.
     */
    @SuppressLint("SimpleDateFormat")
    public static void addEvent(Context context, String startTime, String endTime, String title, String details) {

        try {
            // The pattern matches the trailing 'Z' as a literal character, so the formatter is
            // set to UTC explicitly. The comparators below set UTC for the same pattern.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Calendar beginCal = Calendar.getInstance();
            Calendar endCal = Calendar.getInstance();

            Date startDate = sdf.parse(startTime);
            Date endDate = sdf.parse(endTime);
            beginCal.setTime(startDate);
            endCal.setTime(endDate);
            // DTSTART and DTEND take epoch milliseconds, which equal the parsed Date's instant.
            long START_TIME = beginCal.getTimeInMillis();
            long END_TIME = endCal.getTimeInMillis();

            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, START_TIME);
            values.put(CalendarContract.Events.DTEND, END_TIME);
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.CALENDAR_ID, 1);

            // Callers pass the speaker name here. The description is only set when it is not blank
            // after trimming.
            if(details.trim().length()>0)
                values.put(CalendarContract.Events.DESCRIPTION, details);

            // The event's zone is the device's default zone id. Because DTSTART is an absolute
            // instant, the calendar shows the UTC time converted to local time.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, Calendar.getInstance().getTimeZone().getID());
            System.out.println("@Step 4 "+Calendar.getInstance().getTimeZone().getID());

            // The returned uri ends in the new event's row id. That id is parsed here only to be
            // logged.
            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
            System.out.println("@Step 5 " + Long.parseLong(uri.getLastPathSegment()));
            Long.parseLong(uri.getLastPathSegment());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When sponsorId is present, ListAddTask queries only that sponsor's agendas for the
        // event, whatever isMyAgenda is.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sponsorId = getArguments().getString("sponsorId");
        }
    }

    public boolean isMyAgenda = false;

    @Override
    public void onDestroyView() {
        // Calling cancel(true) on an AsyncTask makes it run onCancelled instead of onPostExecute,
        // so these tasks do not touch views after this view is gone.
        super.onDestroyView();
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }

        if (listAddTask != null) {
            if (listAddTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                listAddTask.cancel(true);
            }
            listAddTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The arrows step the pager by one page. ViewPager clamps the index, so pressing back on
        // the first page stays there.
        switch (v.getId()) {
            case R.id.img_back:
                pager.setCurrentItem(pager.getCurrentItem() - 1);
                Log.e("Back--", "");
                break;
            case R.id.img_forward:
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                Log.e("Forward--", "");
                break;
        }
    }

    @Override
    public void removedAtPosition(int pos) {

    }
    @Override
    public void reload(boolean isMyAgenda) {
        this.isMyAgenda = isMyAgenda;
        fetchAgendas();
    }

    @SuppressLint("NewApi")
    private void askForCalenderPermission() {
        // checkPermission reports whether the permission still has to be requested
        boolean permissionRequired =
                CommonData.checkPermission(getActivity(), Manifest.permission.WRITE_CALENDAR);
        // The flag is true when the permission must still be requested. The answer then arrives in
        // onRequestPermissionsResult.
        if (permissionRequired) {
            requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR}, PERMISSION_REQUEST_CALENDER);
        } else {
            addToCalender();
        }
    }

    /**
     * Adds every session of every day in calendarLists as a calendar event, but only when the
     * stored calendar string does not already contain event_id. j counts the events written across
     * all days and is compared with the number of days. The bookkeeping (store the id, show the
     * tick icon, log analytics) runs when j first equals that number.
     */
    private void addToCalender() {
        int j = 0;
        // A null or blank stored value means no event has been added yet, so the event id alone is
        // stored.
        if(sessionManager.getAgendaEventsInCalender()==null || sessionManager.getAgendaEventsInCalender().trim().length() == 0) {
            for (int k = 0; k < calendarLists.size(); k++) {
                for (AgendasDB agenda : calendarLists.get(k)) {
                    addEvent(context, agenda.start_agenda_time, agenda.end_agenda_time, agenda.title, agenda.speaker_name);
                    j = j + 1;
                    if (j == calendarLists.size()) {
                        sessionManager.setAgendaEventsInCalender(event_id);
                        calendarIcon.setImageResource(R.drawable.calendar_tick);

                        //Add Analytics
                        new AnalyticDB("Agenda","","Add To Calender",
                                sessionManager.getUserId(),event_id,"Android").save();

                        // Only shows a toast, and only when the session has a key and an
                        // authentication token and the leaderboard icon is active.
                        if (!sessionManager.getKEY().isEmpty() && !sessionManager.getAuthenticationToken().isEmpty()) {
                            if (isLeaderBoard) {
                                Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        }
        else{
            // contains is a plain substring test on the stored string.
            if(!sessionManager.getAgendaEventsInCalender().contains(event_id)) {
                for (int k = 0; k < calendarLists.size(); k++) {
                    for (AgendasDB agenda : calendarLists.get(k)) {
                        addEvent(context, agenda.start_agenda_time, agenda.end_agenda_time, agenda.title, agenda.speaker_name);
                        j = j + 1;
                        if (j == calendarLists.size()) {
                            sessionManager.setAgendaEventsInCalender("," + event_id);
                            calendarIcon.setImageResource(R.drawable.calendar_tick);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // sessionManager is null until onCreateView has run, so a resume before any view
            // exists does nothing.
            if (sessionManager != null) {
                if (pagerAdapter != null) {
                    pagerAdapter =
                            new ViewpagerAgendaAdapter((
                                    (BCCMEventActivity) getActivity()
                                    ).getSupportFragmentManager(),
                                    listServerDates, listTabHeaderDates, agendaItemList,
                                    listServerDates.size(), t.content_font_color,
                                    event_id, title, showAgenda, listener,
                                    isMyAgenda);
                    pager.setAdapter(pagerAdapter);
                }

                pager.setCurrentItem(currentPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up before any task starts, because the tasks' onPreExecute and
        // onPostExecute use them.
        View view = inflater.inflate(R.layout.fragment_agenda_bccm, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        listener = this;
        context = getActivity();
        sessionManager = new SessionManager(context);
        progress = (ProgressBarCircle) view.findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);

        default_text = (TextView) view.findViewById(R.id.default_text);
        agenda_text = (TextView) view.findViewById(R.id.agenda_text);
        header2 = (TextView) view.findViewById(R.id.header2);
        calendarIcon = (ImageView) view.findViewById(R.id.calenderIcon);
        homeButton = (Button) view.findViewById(R.id.homeButton);
        progressDBLoad = (ProgressBarCircle) view.findViewById(R.id.progressDBLoad);
        agenda_text.requestFocus();

        pager = (ViewPager) view.findViewById(R.id.pager_Category);
        tabs = (SlidingTabLayout) view.findViewById(R.id.tabs);
        img_back = (ImageView) view.findViewById(R.id.img_back);
        img_forward = (ImageView) view.findViewById(R.id.img_forward);
        img_back.setVisibility(View.GONE);
        txtShowAgenda = (Button) view.findViewById(R.id.txtShowAgenda);
        txtShowAgenda.setAllCaps(false);

        img_back.setOnClickListener(this);
        img_forward.setOnClickListener(this);

        Intent intent = getActivity().getIntent();
        // The intent extras select the event and theme rows that ConfigurationTask and ListAddTask
        // query.
        event_id = intent.getStringExtra("EventsDB Id");
        bg = (SimpleDraweeView) view.findViewById(R.id.bg);

        theme_id = intent.getStringExtra("Theme Id");

        Log.e("Id Extra::", event_id);
        theme_id = intent.getStringExtra("Theme Id");

        Log.e("Id Extra::", event_id);
        Bundle bundle = this.getArguments();
        // The arguments bundle must be present here. The title also feeds the header, "My " header
        // and empty-state text.
        title = bundle.getString("title");
        agenda_text.setText(title);
        logo = (ImageView) view.findViewById(R.id.logo);
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        try {
            // getBoolean returns false for a missing key. The home button is shown only for the
            // home page case.
            isHomePage = bundle.getBoolean("isHomePage");
        } catch (Exception ex) {
            isHomePage = false;
        }
        if (isHomePage) {
            homeButton.setVisibility(View.VISIBLE);
        } else {
            homeButton.setVisibility(View.GONE);
        }
        BCCMEventActivity.showOptionsScreen(homeButton, getFragmentManager());

        // configurationTask is normally null on a fresh view. One left over from an earlier view
        // is cancelled before the new one is started.
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        // This task fills t, showAgenda and isLeaderBoard. ListAddTask's onPostExecute and
        // PagerInitAsyncTask read t and showAgenda, and this task is started before them.
        configurationTask.execute();

        agendaBCCMFragment = this;

        Log.e("Event_id:", "Id in agenda " + event_id);
        Log.e("Event_id:", "Size agenda " + AgendasDB.count(AgendasDB.class, null, null));

        // Opens in My Agenda mode when the user has already saved at least one session for this
        // event.
        List<AgendasDB> userAgendas = CommonData.fetchMyAgendas(sessionManager.getUserId(), event_id);
        if (userAgendas != null && !userAgendas.isEmpty()) {
            isMyAgenda = true;
        }

        if (listAddTask != null) {
            if (listAddTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                listAddTask.cancel(true);
            }
            listAddTask = null;
        }

        listAddTask = new ListAddTask();
        listAddTask.execute();

        // Both scrolling and selecting overwrite currentPosition, so it holds the last page
        // touched. onResume restores it.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                Log.e("Scrolled Pos--", "" + currentPosition);
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                Log.e("Selected Pos--", "" + currentPosition);
            }
        });

        // Calendar icon reflects whether this event was already added
        if (sessionManager.getAgendaEventsInCalender() != null
                && sessionManager.getAgendaEventsInCalender().trim().length() > 0
                && sessionManager.getAgendaEventsInCalender().contains(event_id)) {
            CommonData.initUiv(getActivity()).displayImage(
                    "drawable://2131230830", calendarIcon, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage(
                    "drawable://2131230829", calendarIcon, CommonData.noPlaceholder());
        }

        calendarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permission checks exist only from API 23. Below that, the install-time
                // grant is enough.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    askForCalenderPermission();
                } else {
                    addToCalender();
                }
            }
        });

        txtShowAgenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When switching on, a null result from fetchMyAgendas reverts the mode and shows
                // a toast, while a non-null list (even an empty one) goes to fetchAgendas.
                // ListAddTask queries allAgendas again itself, so the copy made here does not
                // decide the pages.
                isMyAgenda = !isMyAgenda;
                if (isMyAgenda) {
                    List<AgendasDB> userAgendas = CommonData.fetchMyAgendas(sessionManager.getUserId(), event_id);
                    if (userAgendas != null) {
                        allAgendas.clear();
                        allAgendas.addAll(userAgendas);
                        txtShowAgenda.setText("All Sessions");
                        fetchAgendas();
                    } else {
                        isMyAgenda = false;
                        Toast.makeText(context, "Please add atleast one session to my agenda", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    txtShowAgenda.setText("My Agenda");
                    fetchAgendas();
                }

                // The empty-state text is hidden before the reload. ListAddTask shows it again if
                // nothing is found.
                default_text.setVisibility(View.GONE);
            }
        });
        return view;
    }

    private void fetchAgendas() {
        // Cancels any list build still running before starting a new one, so only the build for
        // the latest mode reaches the pager.
        if (listAddTask != null) {
            if (listAddTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                listAddTask.cancel(true);
            }
            listAddTask = null;
        }

        listAddTask = new ListAddTask();
        listAddTask.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CALENDER: {
                // grantResults is empty when the request is interrupted, and that case is treated
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addToCalender();
                } else {
                    CommonData.showPermissionDeniedDialog(getActivity(),
                            getResources().getString(R.string.calenderPermissionDenied));
                }
                return;
            }
        }
    }

    /**
     * Rebuilds the four shared lists from the database in the background, then shows either the
     * pager or the empty state. flag carries the outcome from doInBackground to onPostExecute.
     */
    private class ListAddTask extends AsyncTask<Void, Void, Void> {
        boolean flag = true;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Each run starts from new list objects, so nothing from the previous mode carries
            // over.
            listServerDates = new ArrayList<String>();
            listTabHeaderDates = new ArrayList<String>();
            agendaItemList = new ArrayList<>();
            calendarLists = new ArrayList<List<AgendasDB>>();

            // Without a sponsor, the mode picks either the user's saved agendas or every agenda
            // row of the event.
            if (sponsorId == null) {
                if(isMyAgenda) {
                    allAgendas = CommonData.fetchMyAgendas(sessionManager.getUserId(), event_id);
                } else {
                    allAgendas = AgendasDB.find(AgendasDB.class, "event_id=?", event_id);
                }
            } else {
                Log.e("MyAgenda isMyAgenda--", "3 ");
                allAgendas = AgendasDB.find(AgendasDB.class, "event_id=? AND sponsorid=?", event_id, sponsorId);
            }
            // The condition is false whenever isMyAgenda is false. In My Agenda mode it is true
            // when the list is null or empty, which skips grouping. In All Sessions mode, an empty
            // result reaches the flag = false branch below instead.
            if (isMyAgenda && (!isMyAgenda || allAgendas == null || allAgendas.isEmpty())) {
                flag = false;
            } else {
                // Dates are collected in first-seen order, not sorted. For example, rows dated D2,
                // D1, D2 give tabs [D2, D1].
                for (AgendasDB temp : allAgendas) {
                    if (!listServerDates.contains(temp.agendaDate)) {
                        listServerDates.add(temp.agendaDate);
                        listTabHeaderDates.add(temp.startdatelisting);
                    }
                }

                if (!listServerDates.isEmpty()) {
                    for (String serverDate : listServerDates) {
                        List<AgendasDB> list = new ArrayList<>();
                        for (AgendasDB temp : allAgendas) {
                            if (serverDate.equals(temp.agendaDate)) {
                                list.add(temp);
                            }
                        }
                        // Orders the day's sessions by start time parsed as UTC. Times that fail
                        // to parse compare equal.
                        Collections.sort(list, new SortListComparator1());
                        Log.e("Agenda", "Sort Called");
                        List<AgendasDB> listEmpty = new ArrayList<>();
                        List<String> listFilled = new ArrayList<>();
                        List<SessionItem> sessionItems = new ArrayList<>();
                        // Sessions with an empty agenda_type go to listEmpty. The others are
                        // grouped into one SessionItem per type, in order of first appearance, and
                        // each item takes its sequence from its first session. For example, A(""),
                        // B("Tech"), C("Biz"), D("Tech") give listEmpty [A] and the items Tech[B,
                        // D] and Biz[C].
                        for (AgendasDB session : list) {
                            if (session.agenda_type.isEmpty()) {
                                listEmpty.add(session);
                            } else {
                                if (listFilled.isEmpty()) {
                                    listFilled.add(session.agenda_type);
                                    List<AgendasDB> agendas = new ArrayList<>();
                                    agendas.add(session);
                                    SessionItem sessionItem = new SessionItem(
                                            session.agenda_type,
                                            agendas, false);
                                    sessionItem.sequence = session.sequence;
                                    sessionItems.add(sessionItem);
                                } else {
                                    boolean isExists = false;
                                    // listFilled only records the track names already seen. The
                                    // inner loop appends the session to the SessionItem whose
                                    // trackName matches, and one item exists per name.
                                    for (String string : listFilled) {
                                        if (string.equals(session.agenda_type)) {
                                            for (SessionItem item : sessionItems) {
                                                if (item.trackName.equals(session.agenda_type)) {
                                                    item.agendas.add(session);
                                                    isExists = true;
                                                }
                                            }
                                        }
                                    }
                                    if (!isExists) {
                                        listFilled.add(session.agenda_type);
                                        List<AgendasDB> agendas = new ArrayList<>();
                                        agendas.add(session);
                                        SessionItem sessionItem = new SessionItem(
                                                session.agenda_type,
                                                agendas, false);
                                        sessionItem.sequence = session.sequence;
                                        sessionItems.add(sessionItem);
                                    }
                                }
                            }
                        }
                        Log.e("Agenda Size of EmptyLst", ": " + listEmpty.size());
                        // One AgendaItem and one sorted list are added per date, which keeps every
                        // page index aligned with listServerDates.
                        agendaItemList.add(new AgendaItem(listEmpty, sessionItems));
                        calendarLists.add(list);
                        flag = true;
                    }
                } else {
                    flag = false;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (flag) {
                new PagerInitAsyncTask().execute();
                tabs.setVisibility(View.VISIBLE);
                pager.setVisibility(View.VISIBLE);

                if (isMyAgenda) {
                    txtShowAgenda.setText("All Sessions");
                    agenda_text.setText("My " + title);
                } else {
                    txtShowAgenda.setText("My Agenda");
                    agenda_text.setText(title);
                }
            } else {
                progress.setVisibility(View.GONE);
                if (isMyAgenda) {
                    Toast.makeText(context, "Please add atleast one session to my agenda", Toast.LENGTH_SHORT).show();
                } else {
                    default_text.setText(isMyAgenda ? "Please add atleast one session to my agenda" : "No " + title + " available.");
                    calendarIcon.setVisibility(View.GONE);
                    default_text.setVisibility(View.VISIBLE);
                    // The colour comes from the theme row that ConfigurationTask loaded into t.
                    default_text.setTextColor(Color.parseColor(t.content_font_color));
                    tabs.setVisibility(View.GONE);
                    pager.setVisibility(View.GONE);
                }
                default_text.setText("No " + title + " available.");
                calendarIcon.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                default_text.setVisibility(View.VISIBLE);
                default_text.setTextColor(Color.parseColor(t.content_font_color));
            }
        }
    }

    /**
     * Builds the adapter off the UI thread and binds it on the UI thread. The page count passed in
     * is the number of distinct dates, and this fragment is passed as the listener.
     */
    class PagerInitAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {

            try {
                Log.e("AService", "PagerInitAsyncTask \t\tdoInBackground");

                pagerAdapter =
                        new ViewpagerAgendaAdapter(((BCCMEventActivity) getActivity()).getSupportFragmentManager(),
                                listServerDates, listTabHeaderDates, agendaItemList,
                                listServerDates.size(), t.content_font_color,
                                event_id, title, showAgenda, listener,
                                isMyAgenda);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                Log.e("AService", "PagerInitAsyncTask \t\tonPostExecute");

                pager.setAdapter(pagerAdapter);
                // The tab strip is styled and then attached to the pager. Every tab uses the
                // theme's bar_color as its indicator colour.
                tabs.setDistributeEvenly(true);

                tabs.setTabTextColor(Color.parseColor("#000000"));
                tabs.setBackgroundColor(Color.parseColor("#EBEBEB"));
                tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

                    @Override
                    public int getIndicatorColor(int position) {
                        return Color.parseColor(t.bar_color);
                    }
                });
                // A new adapter starts at the first page. lastPos is the page count minus one, so
                // three dates give 2.
                currentPosition = 0;
                tabs.setViewPager(pager);

                lastPos = pager.getAdapter().getCount() - 1;

                progress.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                progress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Orders agenda rows by start time parsed as UTC. If either time fails to parse, the two rows
     * compare as equal. A new formatter is created for each comparison.
     */
    public static class SortListComparator implements Comparator<AgendasDB> {
        @Override
        public int compare(AgendasDB o1, AgendasDB o2) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            Calendar com1 = Calendar.getInstance();

            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date1 = null;
            Date date2 = null;
            try {
                date1 = formatter.parse(o1.start_agenda_time);
                date2 = formatter.parse(o2.start_agenda_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (date1 != null && date2 != null) {
                return date1.compareTo(date2);
            } else {
                return 0;
            }
        }
    }

    /**
     * Same ordering rule as SortListComparator. ListAddTask uses this one to sort each day's
     * sessions.
     */
    public static class SortListComparator1 implements Comparator<AgendasDB> {
        @Override
        public int compare(AgendasDB o1, AgendasDB o2) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            Calendar com1 = Calendar.getInstance();

            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date1 = null;
            Date date2 = null;
            try {
                date1 = formatter.parse(o1.start_agenda_time);
                date2 = formatter.parse(o2.start_agenda_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (date1 != null && date2 != null) {
                return date1.compareTo(date2);
            } else {
                return 0;
            }
        }
    }

    /**
     * Loads the theme row into t, the event row into eventsDB and the my_calendar icon rows, then
     * styles the screen from them. Each get(0) needs at least one matching theme row and event
     * row, or doInBackground throws.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        EventsDB eventsDB;
        List<EventIconsDB> icons;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<ThemesDB> themes = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            Log.e("Theme Size::", "" + themes.size());
            t = themes.get(0);
            eventsDB = EventsDB.find(EventsDB.class, "p_id=?", event_id).get(0);

            // The leaderboard flag is only ever set to true here, never reset.
            if (EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", event_id + "", "leaderboard", "active").size() > 0) {
                isLeaderBoard = true;
            }
            // icons decides whether the calendar icon is shown. agenaIcon, the my_calendar rows
            // whatever their visibility, decides showAgenda from the first row's sessiontoagenda
            // value, compared case-insensitively.
            icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_icon_visibility=?", event_id + "", "my_calendar", "yes");
            agenaIcon = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", event_id + "", "my_calendar");

            Log.e("AgendaIconSize--", "" + agenaIcon.size());
            if (agenaIcon.size() > 0) {
                if (agenaIcon.get(0).sessiontoagenda.equalsIgnoreCase("yes")) {
                    showAgenda = "yes";
                } else {
                    showAgenda = "no";
                }
            } else {
                showAgenda = "no";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The skin image is a file under the session's storage PATH. When no skin image is
            // set, a solid background colour is used instead.
            if (!t.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + t.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(t.background_color));
            }

            agenda_text.setTextColor(Color.parseColor(t.content_font_color));
            header2.setTextColor(Color.parseColor(t.content_font_color));

            if (!eventsDB.inside_logo_url.equals("")) {
                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());
            }

            // A null or blank event timezone falls back to fixed header text.
            if (eventsDB.timezone != null && !eventsDB.timezone.equals("")) {
                header2.setText("All times are in " + eventsDB.timezone);
            } else {
                header2.setText("All times are in " + "GMT +-");
            }

            // Uses the same sessiontoagenda rule as showAgenda, so the My Agenda button appears
            // exactly when showAgenda is "yes".
            if (agenaIcon.size() > 0) {
                if (agenaIcon.get(0).sessiontoagenda.equalsIgnoreCase("yes")) {
                    txtShowAgenda.setVisibility(View.VISIBLE);
                } else {
                    txtShowAgenda.setVisibility(View.GONE);
                }
            } else {
                txtShowAgenda.setVisibility(View.GONE);
            }

            // The calendar icon is shown only when a my_calendar row has its icon visibility set
            // to "yes".
            if (icons.size() > 0) {
                calendarIcon.setVisibility(View.VISIBLE);
            } else {
                calendarIcon.setVisibility(View.GONE);
            }
            progressDBLoad.setVisibility(View.GONE);
        }
    }
}
