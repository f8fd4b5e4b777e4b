/*
 * Shows an event's map inside this screen, using the event and theme ids from the hosting
 * activity's intent. A background ConfigurationTask loads fonts, the theme, the event and the map
 * record from the local database. When it finishes, it either shows a "Location not found." toast
 * or calls openMap, which puts a MapFragment built from the stored map and app ids into the
 * container, and then applies the theme's text colour and background. The task writes the fields
 * t, eventsDB, meridianMapDBs and meridianMapDB that openMap and onPostExecute read, so openMap
 * depends on that task having run first. Every view creation also saves one page-view analytics
 * record.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.maps.MapFragment;
import com.valrorio.meridian.maps.MapOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.MeridianMapDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.List;

public class MeridianMapFragment extends BaseFragment {


    Button homeButton;
    TextView default_text;
    ImageView logo;
    SimpleDraweeView bg;
    /**
     * Theme row chosen by ConfigurationTask; onPostExecute reads its colours and skin image.
     */
    ThemesDB t;
    String title;
    /**
     * Taken from the "isHomePage" argument; it decides whether the home button is visible.
     */
    boolean isHomePage;
    ProgressBarCircle progressDBLoad = null;
    ConfigurationTask configurationTask = null;
    String event_id;
    EventsDB eventsDB;
    String theme_id;
    TextView about_text;
    SessionManager sessionManager;
    FrameLayout container;
    boolean isSharing = false;
    boolean isShared = false;
    boolean isLeaderBoard = false;

    InternetConnectionDetector icd;
    //Open Meridian DB
    List<MeridianMapDB> meridianMapDBs;
    /**
     * First row of meridianMapDBs; ConfigurationTask sets it only when that list has rows.
     */
    MeridianMapDB meridianMapDB;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_aruba_map, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        // The event and theme ids come from the activity's intent, not from the fragment
        // arguments, so they follow whatever event the activity was started with.
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        icd = new InternetConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());

        homeButton = (Button) rootView.findViewById(R.id.homeButton);
        progressDBLoad = (ProgressBarCircle) rootView.findViewById(R.id.progressDBLoad);
        bg = (SimpleDraweeView) rootView.findViewById(R.id.bg);
        default_text = (TextView) rootView.findViewById(R.id.default_text);
        container = (FrameLayout) rootView.findViewById(R.id.container);
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);

        Bundle bundle = this.getArguments();
        title = bundle.getString("title");
        // getBoolean returns false for an absent key; the catch gives the same false if reading
        // the bundle throws.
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
        BCCMEventActivity.showOptionsScreen(homeButton,getFragmentManager());
        // A still-running earlier task is cancelled before a new one starts, so an older load does
        // not keep writing the shared fields alongside the new one.
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {

            configurationTask.cancel(true);
            configurationTask = null;

        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();
        // Records one "page view" of "Map" for the current user and event, tagged "Android".
        AnalyticDB analyticDB = new AnalyticDB("Map", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so cancelling here
        // stops the task from touching views of a destroyed layout.
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {

                configurationTask.cancel(true);

            }
            configurationTask = null;
        }

    }

    /**
     * Checks run in order: connection, a loaded record list, then non-empty map and app ids; a
     * failure shows a message in default_text instead of the map. A loaded but empty list shows
     * nothing here, but onPostExecute only calls this when the list has rows.
     */
    public void openMap() {

        if (icd.isConnectingToInternet()) {
            if (meridianMapDBs != null) {
                if (meridianMapDBs.size() > 0) {
                    // Both ids must be non-empty strings; meridianMapDB is the first row that
                    // ConfigurationTask picked.
                    if (!meridianMapDB.mapid.isEmpty() && !meridianMapDB.appid.isEmpty()) {
                        Log.e("Meridian map ids--", meridianMapDB.mapid
                                + "--App id--" + meridianMapDB.appid);
                        // The editor key pairs the stored map id with the app id; the fragment it
                        // builds replaces this screen's container and goes on the back stack as
                        // "Meridian".
                        MapFragment mapFragment = new MapFragment.Builder()
                                .setMapKey(EditorKey.forMap(meridianMapDB.mapid + "",
                                        meridianMapDB.appid + ""))
                                .build();
                        // The options are read, changed and set back so that text size 14 takes
                        // effect on the built fragment.
                        MapOptions mapOptions = mapFragment.getMapOptions();
                        mapOptions.setTextSize(14);
                        mapFragment.setMapOptions(mapOptions);

                        ((BCCMEventActivity) getActivity()).getSupportFragmentManager().beginTransaction().replace(R.id.container, mapFragment).addToBackStack("Meridian").commit();
                    } else {
                        default_text.setVisibility(View.VISIBLE);
                        default_text.setText("Map id & App id is empty..");
                    }
                }
            } else {
                default_text.setVisibility(View.VISIBLE);
                default_text.setText("Map id & App id is empty..");
            }
        } else {

            // Offline case; the text comes from the internet_this_msg string resource.
            default_text.setVisibility(View.VISIBLE);
            default_text.setText(getResources().getString(R.string.internet_this_msg));
        }
    }



    /**
     * Does the database and font work off the main thread, then updates views in onPostExecute;
     * popBack carries the "no map record" outcome from one to the other.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {

        boolean popBack = false;
        Typeface regularFace, lightFace, boldFace;
        AssetManager assets;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
            assets = getActivity().getApplicationContext().getAssets();
        }



        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the worker thread and uses the assets taken in onPreExecute, so a detached
            // fragment does not matter here.
            regularFace = Typeface.createFromAsset(assets,"font/Helvetica.otf");
            lightFace = Typeface.createFromAsset(assets,"font/HELVETICANEUELTPRO-LT_2.OTF");
            boldFace = Typeface.createFromAsset(assets,"font/HELVETICANEUELTPRO-BD_0.OTF");

            // Keeps the first theme whose theme_id matches; its colours and skin image are applied
            // after the map opens.
            List<ThemesDB> list = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            Log.e("Theme Size::", list.size() + "");
            t = list.get(0);

            // The first event row whose p_id equals event_id is kept in eventsDB.
            List<EventsDB> eventsDBs = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            eventsDB = eventsDBs.get(0);

            // A null or empty result sets popBack, so onPostExecute shows a toast instead of
            // opening the map; otherwise the first row supplies the map and app ids.
            meridianMapDBs = MeridianMapDB.find(MeridianMapDB.class, "eventid=?", event_id);
            if (null == meridianMapDBs || meridianMapDBs.isEmpty()) {
                popBack = true;
            } else {
                meridianMapDB = meridianMapDBs.get(0);
                Log.e("Meridian Size--", meridianMapDBs.size() + "");
                Log.e("M Map id--", meridianMapDB.mapid + "");
                Log.e("M app id--", meridianMapDB.appid + "");
                Log.e("M event id--", meridianMapDB.eventid + "");
                popBack = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // progressDBLoad is hidden only in the else branch, after the map and theme are
            // applied.
            if (popBack)
                Toast.makeText(getActivity(), "Location not found.", Toast.LENGTH_SHORT).show();
            else {
                openMap();
                // Theme colours are stored as text and parsed with Color.parseColor, which accepts
                // forms such as "#333333".
                default_text.setTextColor(Color.parseColor(t.content_font_color));
                if (!t.skin_image.equals("")) {
                    Uri uri = Uri.parse("file://" + sessionManager.getPATH() + "" + t.skin_image);
                    bg.setImageURI(uri);
                } else {
                    // With no skin image, the theme's background colour fills the view instead.
                    bg.setBackgroundColor(Color.parseColor(t.background_color));
                }
                progressDBLoad.setVisibility(View.GONE);
            }
        }
    }
}
