/*
 * Shows one event's FAQ list, styled from locally stored theme and event records. onCreateView
 * reads the event and theme ids from the host activity's intent and the title and home-page flag
 * from the fragment arguments, then starts ConfigurationTask. That task loads the theme and event
 * rows off the main thread, then applies colours, background and logo. Only after that does it
 * start ShowDataTask, which loads this event's FAQ rows, sorts them by sequence and hands them to
 * FaqAdapter, or shows a "No ... available now." message. onDestroyView cancels whichever task is
 * still running.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.FaqAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.FaqData;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.FaqsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BCCMFaqsFragment extends BaseFragment {

    ListView listView;
    TextView faq_text, default_text;
    FaqAdapter adapter;
    List<FaqData> data;
    ProgressBarCircle progress;
    String event_id, theme_id;
    SessionManager sessionManager;
    ConfigurationTask configurationTask = null;
    ShowDataTask showDataTask = null;
    ProgressBarCircle progressDBLoad = null;
    /**
     * Theme row set by ConfigurationTask.doInBackground. ShowDataTask reads its
     * content_font_color, so ShowDataTask must not run before ConfigurationTask has finished; that
     * is why ConfigurationTask.onPostExecute is what starts it.
     */
    ThemesDB t;

    ImageView logo;
    Button homeButton;
    String title;
    boolean isHomePage;

    SimpleDraweeView bg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(com.quarafen.vforum2019india.R.layout.fragment_bccm_faqs, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        listView = (ListView) fragment.findViewById(com.quarafen.vforum2019india.R.id.listView);
        default_text = (TextView) fragment.findViewById(com.quarafen.vforum2019india.R.id.default_text);
        faq_text = (TextView) fragment.findViewById(R.id.faq_text);
        progress = (ProgressBarCircle) fragment.findViewById(com.quarafen.vforum2019india.R.id.progress);
        progressDBLoad = (ProgressBarCircle) fragment.findViewById(com.quarafen.vforum2019india.R.id.progressDBLoad);
        homeButton = (Button) fragment.findViewById(R.id.homeButton);

        sessionManager = new SessionManager(getActivity());
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        bg = (SimpleDraweeView) fragment.findViewById(R.id.bg);
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);

        Bundle arguments = this.getArguments();
        title = arguments.getString("title");

        // Bundle.getBoolean returns false when the key is absent, so the home button is shown only
        // when the caller passed isHomePage as true.
        try {
            isHomePage = arguments.getBoolean("isHomePage");
        } catch (Exception e) {
            isHomePage = false;
        }
        if (isHomePage) {
            homeButton.setVisibility(View.VISIBLE);
        } else {
            homeButton.setVisibility(View.GONE);
        }
        BCCMEventActivity.showOptionsScreen(homeButton, getFragmentManager());

        logo = (ImageView) fragment.findViewById(R.id.logo);

        // Cancels a still-running configuration load before starting a new one, so two tasks never
        // both write t and restyle the views.
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        // A page-view analytics row for the FAQ page is saved each time this view is created,
        // including when the view is recreated.
        AnalyticDB analyticDB = new AnalyticDB("FAQ", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();
        return fragment;
    }

    @Override
    public void onDestroyView() {
        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so cancelling here
        // keeps the tasks from touching the views of a destroyed layout. Nulling the fields lets
        // the next onCreateView start fresh tasks.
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

    /**
     * Used when there is nothing to list: the message replaces both the list and the loading
     * spinner.
     */
    private void hideList(String text) {
        default_text.setText(text);
        default_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    // Orders FAQs by ascending sequence
    static class SortListComparator implements Comparator<FaqsDB> {

        /**
         * Compares with explicit checks rather than subtracting, so extreme sequence values cannot
         * overflow. Example: sequences 3 and 1 return 1, so the row with 1 sorts first. Equal
         * sequences return 0, and Collections.sort is stable, so such rows keep their database
         * order.
         */
        @Override
        public int compare(FaqsDB s1, FaqsDB s2) {
            int id1 = s1.sequence;
            int id2 = s2.sequence;
            if (id1 < id2) {
                return -1;
            } else if (id1 > id2) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    private class ShowDataTask extends AsyncTask<Void, Void, Void> {
        List<FaqsDB> list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // With null where-clause and arguments the count covers the whole table; it is only
            // logged.
            Log.e("Size Of Table::", "" + FaqsDB.count(FaqsDB.class, null, null));
            // Loads only FAQ rows whose event_id column matches the event id taken from the
            // intent.
            list = FaqsDB.find(FaqsDB.class, "event_id=?", "" + event_id);
            if (list != null && list.size() > 0) {
                Collections.sort(list, new SortListComparator());
                Log.e("Size Of List::", "" + list.size());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void m) {
            super.onPostExecute(m);

            // An empty result shows the fallback text; for example, a title of "FAQs" gives "No
            // FAQs available now."
            if (list != null && list.size() > 0) {
                adapter = new FaqAdapter(getActivity(), list, t.content_font_color);
                listView.setAdapter(adapter);
                progress.setVisibility(View.GONE);

            } else {
                hideList("No " + title + " available now.");
            }

            // The database-load spinner is hidden on both the list path and the empty path.
            progressDBLoad.setVisibility(View.GONE);
        }
    }

    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {

        EventsDB eventsDB;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Uses the first theme row matching theme_id and the first event row whose p_id equals
            // event_id.
            List<ThemesDB> tList = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            Log.e("Theme Size::", "" + tList.size());
            t = tList.get(0);
            List<EventsDB> listEvents = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            eventsDB = listEvents.get(0);
            return null;
        }

        @Override
        protected void onPostExecute(Void m) {
            super.onPostExecute(m);
            // Theme colours are stored as strings and parsed with Color.parseColor, which accepts
            // forms such as "#RRGGBB".
            faq_text.setTextColor(Color.parseColor(t.content_font_color));
            default_text.setTextColor(Color.parseColor(t.content_font_color));
            faq_text.setText(title);

            // A non-empty skin_image is a path relative to the session's storage directory, loaded
            // as a local file URI. Otherwise the background falls back to the theme's flat
            // background colour.
            if (!t.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + t.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(t.background_color));
            }
            if (!eventsDB.inside_logo_url.equals("")) {
                // The event logo is read the same way from local storage. If the event has no logo
                // path, the bundled white logo drawable is shown.
                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(getActivity()).displayImage("drawable://" + com.quarafen.vforum2019india.R.drawable.logo_white, logo, CommonData.noPlaceholder());
            }
            BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

            // ShowDataTask is created only here, after t is set, so the adapter always gets a
            // loaded theme colour.
            if (showDataTask != null && showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                showDataTask.cancel(true);
                showDataTask = null;
            }
            showDataTask = new ShowDataTask();
            showDataTask.execute();
        }
    }
}
