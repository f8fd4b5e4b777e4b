/*
 * Shows the current event's favourites as one swipeable tab per enabled section, styled with the
 * event's theme. onCreateView reads the event and theme ids from the host activity's intent and
 * starts ConfigurationTask. That task loads the theme row into the shared field t and the event
 * row off the main thread, then applies colours, background and logo, then starts ShowDataTask.
 * ShowDataTask builds the tab lists and installs the pager adapter using t's colours. onResume
 * also starts ShowDataTask, and onDestroyView cancels both tasks and clears the static pager and
 * tabs.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.VPFavoriteAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.ViewpagerFavAdapter;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.SlidingTabLayout;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.Global;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FavouriteBCCMFragment extends BaseFragment {
    SessionManager sessionManager;
    SimpleDraweeView bg;
    ImageView logo;
    ThemesDB t;
    String theme_id;
    /**
     * Static, so every instance of this fragment shares one tab strip and pager reference;
     * onDestroyView sets both to null.
     */
    public static SlidingTabLayout tabs;
    public static ViewPager pager;
    VPFavoriteAdapter adapter;
    String title;
    ProgressBarCircle progress;
    TextView notes_text, default_text;
    String event_id;
    ListView listView, list;
    Global global;
    /**
     * Page index last reported by the pager listener; ShowDataTask re-selects it after rebuilding
     * the adapter so a reload keeps the user on the same tab.
     */
    int currentPosition;
    Context context;
    /**
     * Both tasks are kept in fields so a running one can be cancelled before a new one starts, and
     * again when the view is destroyed.
     */
    ConfigurationTask configurationTask = null;
    ShowDataTask showDataTask =null;
    ProgressBarCircle progressDBLoad =null;

    ViewpagerFavAdapter pagerAdapter=null;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_favorite, container, false);

        Log.e("FavoriteBCCMFragment", "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);



        context = getActivity();
        notes_text = (TextView) rootview.findViewById(R.id.agenda_text);
        default_text = (TextView) rootview.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) rootview.findViewById(R.id.progress);
        pager = (ViewPager) rootview.findViewById(R.id.pager_Category);
        tabs = (SlidingTabLayout) rootview.findViewById(R.id.tabs);
        progressDBLoad = (ProgressBarCircle) rootview.findViewById(R.id.progressDBLoad);
        Intent intent = getActivity().getIntent();
        // The event and theme ids come from the host activity's intent, while title comes from
        // this fragment's arguments.
        event_id = intent.getStringExtra("EventsDB Id");
        sessionManager = new SessionManager(getActivity());
        bg = (SimpleDraweeView) rootview.findViewById(R.id.bg);
        global = (Global) getActivity().getApplicationContext();
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);
        title = getArguments().getString("title");
        logo = (ImageView) rootview.findViewById(R.id.logo);


        // Cancels and drops any earlier configuration load so only one is tracked at a time.
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

                // onPageScrolled reports the leftmost visible page, so mid-swipe this can briefly
                // hold the page being left; onPageSelected then sets the final page.
                currentPosition = i;
            }

            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });

        // Stores one page-view analytics row each time the view is created, tagged with the user
        // id and event id.
        AnalyticDB analyticDB = new AnalyticDB("My Favorite", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();
        return rootview;
    }

    private class ShowDataTask extends AsyncTask<Void, Void, Void> {

        /**
         * titles and names are parallel lists: titles at index k is the tab label for the section
         * key at names index k.
         */
        List<String> titles = new ArrayList<String>();
        List<String> names = new ArrayList<String>();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDBLoad.setVisibility(View.VISIBLE);

        }


        @Override
        protected Void doInBackground(Void... voids) {
            String title;
            // Each of the six queries matches rows for this event with one section key and
            // menu_visibilty "active", and only the first match's page_title is used. For example,
            // if only agendas and speakers are active, the lists get two entries and tabs appear
            // in the order agendas, speakers.
            List<EventIconsDB> invitees = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "invitees", "active");
            if (invitees.size() > 0) {
                title = invitees.get(0).page_title;
                titles.add("   " + title + "  ");
                names.add("invitees");

            }


            List<EventIconsDB> agendas = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "agendas", "active");
            if (agendas.size() > 0) {
                title = agendas.get(0).page_title;
                titles.add("   " + title + "  ");
                names.add("agendas");

            }


            List<EventIconsDB> speakers = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "speakers", "active");
            if (speakers.size() > 0) {
                title = speakers.get(0).page_title;
                titles.add("   " + title + "  ");
                names.add("speakers");
            }


            List<EventIconsDB> sponsors = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "sponsors", "active");
            if (sponsors.size() > 0) {
                title = sponsors.get(0).page_title;
                titles.add("   " + title + "  ");
                names.add("sponsors");
            }

            List<EventIconsDB> exhibitors = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "exhibitors", "active");
            if (exhibitors.size() > 0) {
                title = exhibitors.get(0).page_title;
                titles.add("   " + title + "  ");
                names.add("exhibitors");
            }
            List<EventIconsDB> galleries = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "galleries", "active");
            if (galleries.size() > 0) {
                title = galleries.get(0).page_title;
                titles.add("   " + title + "  ");
                names.add("galleries");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The cast requires the host to be BCCMEventActivity; any other activity throws
            // ClassCastException here.
            FragmentManager fm = ((BCCMEventActivity) getActivity()).getSupportFragmentManager();

           // The list size is passed as the page count, and t is the theme row loaded by
           // ConfigurationTask.
           pagerAdapter = new ViewpagerFavAdapter(fm, titles, names, titles.size(), t.content_font_color, event_id, sessionManager.getUserId());
            pager.setAdapter(pagerAdapter);
            tabs.setDistributeEvenly(true);
            tabs.setTabTextColor(Color.parseColor("#000000"));
            tabs.setBackgroundColor(Color.parseColor("#EBEBEB"));
            tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    // Every tab gets the same indicator colour, the theme's bar_color.
                    return Color.parseColor(t.bar_color);
                }
            });

            tabs.setViewPager(pager);
            // Six is the most sections the background step can add, so every tab page stays alive
            // instead of being recreated on swipes.
            pager.setOffscreenPageLimit(6);
            // ViewPager clamps an index beyond the new page count to the last page, so a shrunken
            // tab list still shows a valid page.
            pager.setCurrentItem(currentPosition);
            progressDBLoad.setVisibility(View.GONE);
            pagerAdapter.notifyDataSetChanged();

            Log.e("Favorite", "done "+currentPosition);

        }}
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        EventsDB eventsDB;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // get(0) throws IndexOutOfBoundsException when no theme or event row matches the id,
            // so both rows must already be stored locally.
            List<ThemesDB> themse = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            Log.e("Theme Size::", "" + themse.size());
            t = themse.get(0);


            List<EventsDB> events = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            eventsDB = events.get(0);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Color.parseColor throws IllegalArgumentException if the theme holds a colour string
            // it cannot parse.
            notes_text.setTextColor(Color.parseColor(t.content_font_color));
            default_text.setTextColor(Color.parseColor(t.content_font_color));
            notes_text.setText(title);


            // A non-empty skin_image is loaded as a local file under the session's storage path;
            // otherwise the theme's solid background colour is used.
            if (!t.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + t.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(t.background_color));
            }
            if (!eventsDB.inside_logo_url.equals("")) {

                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());

            } else {
                // fall back to the bundled default logo resource
                CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());

            }
            BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
            progressDBLoad.setVisibility(View.GONE);

            // Starting ShowDataTask from here means the tab build on this path runs only after the
            // theme and event rows are loaded and applied.
            if (showDataTask != null) {
                if (showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                    showDataTask.cancel(true);
                }
                showDataTask = null;
            }
            showDataTask = new ShowDataTask();
            showDataTask.execute();


        }
    }

    /**
     * Cancelled AsyncTasks get onCancelled instead of onPostExecute, so cancelling here keeps
     * their callbacks from touching views after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();


        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask=null;
        }
        if (showDataTask != null) {
            if (showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                showDataTask.cancel(true);
            }
            showDataTask = null;
        }
        // Clearing the static pager and tabs drops references to the destroyed view hierarchy.
        pagerAdapter=null;
        tabs = null;
        pager = null;

        Log.e("Favorite","onDestroyView");

    }

    @Override
    public void onResume() {
        super.onResume();
        // sessionManager is set in onCreateView, so this guard skips the rebuild until a view has
        // been created; after that every resume rebuilds the tab list from the database.
        if (sessionManager != null) {
            if (showDataTask != null && showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                showDataTask.cancel(true);
            }
            showDataTask = null;
            showDataTask = new ShowDataTask();
            showDataTask.execute();
        }
    }
}
