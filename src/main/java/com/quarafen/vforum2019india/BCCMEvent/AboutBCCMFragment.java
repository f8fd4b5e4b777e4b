/*
 * Shows an event's About screen, filled from the local event and theme tables. When the view is
 * created, it records a page-view analytics row. It reads the event and theme ids from the host
 * activity's intent, and the title and home-page flag from the fragment arguments. It then starts
 * ConfigurationTask, which loads the theme and event rows and the icon-table flags off the main
 * thread. When the task finishes, it styles and fills the views and shows or hides the date and
 * share control. The share handler reads the eventsDB and t fields that the task sets, so it
 * relies on the task having finished. onResume turns a completed share into a one-time points
 * toast.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.share.widget.ShareDialog;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.MobileAppDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AboutBCCMFragment extends BaseFragment {


    TextView about_date;
    TextView about_text;
    TextView about_venue;
    TextView about_discription;
    Button homeButton;
    String event_id;
    EventsDB eventsDB;
    String theme_id;
    String title1;
    SessionManager sessionManager;
    InternetConnectionDetector icd;
    ShareDialog shareDialog1;
    CallbackManager callbackManager;
    ImageView share;

    /**
     * Theme row loaded by the task. It supplies every text colour, the skin image or background
     * colour, and it is passed on when sharing.
     */
    ThemesDB t;
    /**
     * Set to true by the task when any social_sharings icon row exists for this event.
     * onPostExecute uses it to show or hide the share icon.
     */
    boolean isSharing = false;
    /**
     * Set to true only when share is tapped while online, and cleared by the offline branch.
     * onResume reads it and resets it.
     */
    boolean isShared = false;
    /**
     * True only when an icon row named leaderboard with visibility "active" exists for this event.
     * It gates the points toast in onResume.
     */
    boolean isLeaderBoard = false;
    /**
     * The single loader for this fragment. It is replaced on each onCreateView and dropped in
     * onDestroyView, so only one task writes the shared fields.
     */
    ConfigurationTask configurationTask = null;
    ProgressBarCircle progressDBLoad = null;
    SimpleDraweeView bg = null;
    TextView city;
    ImageView logo = null;
    boolean isHomePage;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_bccm, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        // Event id and theme id come from the activity's intent rather than the fragment
        // arguments, so every fragment hosted by that activity sees the same pair.
        Intent i = getActivity().getIntent();
        event_id = i.getStringExtra("EventsDB Id");
        icd = new InternetConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());
        AnalyticDB analyticDB = new AnalyticDB("About", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog1 = new ShareDialog(getActivity());
        about_venue = (TextView) view.findViewById(R.id.about_venue);
        about_date = (TextView) view.findViewById(R.id.about_date);
        about_discription = (TextView) view.findViewById(R.id.about_discription);
        about_text = (TextView) view.findViewById(R.id.about_text);
        homeButton = (Button) view.findViewById(R.id.homeButton);
        share = (ImageView) view.findViewById(R.id.share);
        progressDBLoad = view.findViewById(R.id.progressDBLoad);
        bg = view.findViewById(R.id.bg);


        theme_id = i.getStringExtra("Theme Id");

        Log.e("Id Extra::", event_id);

        Bundle bundle = getArguments();
        title1 = bundle.getString("title");


        // Bundle.getBoolean already returns false for a missing key. The catch also falls back to
        // false if reading the bundle throws.
        try {
            isHomePage = bundle.getBoolean("isHomePage");
        } catch ( Exception e) {
            isHomePage = false;
        }

        if ( isHomePage )
        {
            homeButton.setVisibility(View.VISIBLE);
        }
        else {
            homeButton.setVisibility(View.GONE);
        }

        BCCMEventActivity.showOptionsScreen(homeButton,getFragmentManager());

        // If a previous loader is still running, it is cancelled with interruption before a fresh
        // one starts, so two tasks never race to fill the same views.
        if ( configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)){
            configurationTask.cancel(true);configurationTask = null;

        }

        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        // logo is looked up after the task starts, but onPostExecute is posted to the main thread,
        // which is busy in this method until it returns. So logo is always assigned before the
        // task uses it.
        logo = view.findViewById(R.id.logo);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When online, this path joins the about text, the date currently shown and the
                // venues with newlines and passes that text to the shared share helper. For
                // example, "A", "D" and "V" give "A\nD\nV". It also marks isShared so onResume can
                // award points.
                if (icd.isConnectingToInternet()) {
                    String body = eventsDB.about + "\n" + about_date.getText().toString() + "\n" + eventsDB.venues;
                    BCCMSpeakersPeofileFragment.shareData(getActivity(), t, body, null, "", eventsDB.insideUrl, "About", "",event_id);
                    isShared = true;

                } else {
                    isShared = false;
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            }).setContentText(getResources().getString(R.string.internet_message)).show();

                }

            }
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if ( configurationTask!=null )
        {
            if ( configurationTask.getStatus().equals(AsyncTask.Status.RUNNING) )
            {
                configurationTask.cancel(true);
                configurationTask = null;
            } else {
                configurationTask = null;
            }

        }
    }

    /**
     * Runs in three stages. onPreExecute runs on the main thread and takes the AssetManager and
     * shows the spinner. doInBackground queries the database and loads the fonts. onPostExecute
     * runs on the main thread again and applies everything to the views.
     */
    private class ConfigurationTask extends AsyncTask<Void,Void,Void>{
        AssetManager assets;

        Typeface regularFace;
        Typeface boldFace;
        Typeface lightFace;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Assets are taken here, while the fragment is attached and on the main thread, so the
            // background stage never calls getActivity.
            assets = getActivity().getAssets();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", ""+event_id, "leaderboard", "active").size() > 0) {
                isLeaderBoard = true;
            } else {
                isLeaderBoard = false;
            }

            regularFace = Typeface.createFromAsset(assets, "font/Helvetica.otf");
            lightFace = Typeface.createFromAsset(assets, "font/HELVETICANEUELTPRO-LT_2.OTF");
            boldFace = Typeface.createFromAsset(assets, "font/HELVETICANEUELTPRO-BD_0.OTF");
            List<ThemesDB> themesDBs = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            Log.e("Theme Size::", "" + themesDBs.size());
            // Requires at least one theme row for theme_id, and the first match is used. On an
            // empty list, get(0) throws and the task fails before onPostExecute.
            t = themesDBs.get(0);
            List<EventsDB> eventsDB1 = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            // Same rule for the event: the first row whose p_id equals event_id is used, and at
            // least one must exist.
            eventsDB = eventsDB1.get(0);
            Log.e("Event Date--", "" + eventsDB.start_event_date);
            Log.e("Event Time--", "" + eventsDB.start_event_time);
            Log.e("Event D--", "" + eventsDB.about_date);

            String PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
            SimpleDateFormat formatter = new SimpleDateFormat(PATTERN);
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date convertedDate = null;
            try {
                convertedDate = formatter.parse(eventsDB.start_event_date);
                Log.e("Date--", "" + convertedDate);
                if (!convertedDate.equals("") && convertedDate != null) {
                    Log.e("Formatted date--", "" + dateFormat.format(convertedDate));

                }

                Date date = formatter.parse(eventsDB.start_event_date);
                Log.e("Time in mill second--", "" + date.getTime());

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cal.add(Calendar.HOUR, -10);
                Log.e("New Date--", "" + cal.getTime());
                Log.e("New Date--", "" + cal.getTimeInMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This only ever sets the flag to true. Unlike the leaderboard lookup, it does not
            // check menu visibility.
            if (EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", ""+event_id, "social_sharings").size() > 0) {
                isSharing = true;

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            about_date.setTypeface(lightFace);
            about_discription.setTypeface(regularFace);
            about_venue.setTypeface(boldFace);
            // about_date's typeface is set twice, and this later call wins, so the date is shown
            // bold.
            about_date.setTypeface(boldFace);
            // Color.parseColor throws IllegalArgumentException on a malformed string, so the theme
            // colours must be in a form it accepts, such as "#RRGGBB".
            about_discription.setTextColor(Color.parseColor(t.content_font_color));
            about_venue.setTextColor(Color.parseColor(t.content_font_color));
            about_date.setTextColor(Color.parseColor(t.content_font_color));
            about_text.setTextColor(Color.parseColor(t.content_font_color));

            about_text.setText(title1);
            about_venue.setText(eventsDB.venues);


            if ( !t.skin_image.equals("") )
            {
                bg.setImageURI(Uri.parse("file://"+sessionManager.getPATH()+t.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(t.background_color));
            }

            about_discription.setText(eventsDB.about);
            about_date.setText(eventsDB.about_date);


            List<MobileAppDB> mobileAppDBS = MobileAppDB.listAll(MobileAppDB.class);
            // The date is hidden only when the first MobileAppDB row's marketingAppId equals this
            // event's id. With no rows, or any other id, it stays visible with about_date's text.
            if ( mobileAppDBS.isEmpty() )
            {
                about_date.setVisibility(View.VISIBLE);
            } else {
                if ( mobileAppDBS.get(0).marketingAppId != null &&  mobileAppDBS.get(0).marketingAppId.equals(event_id))
                {
                    about_date.setText("");
                    about_date.setVisibility(View.GONE);
                } else {
                    about_date.setVisibility(View.VISIBLE);
                }
            }
            // A non-empty inside_logo_url is loaded from the session's storage path. Otherwise a
            // bundled drawable, given by its numeric resource id, is shown.
            if ( !eventsDB.inside_logo_url.equals("")) {
                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());
            }
            BCCMEventActivity.showOptionsScreen(logo,getFragmentManager());

            if ( isSharing )
            {
                share.setVisibility(View.VISIBLE);
            } else {
                share.setVisibility(View.GONE);
            }
            progressDBLoad.setVisibility(View.GONE);
        }
    }



    @Override
    public void onResume() {
        if ( isShared && isLeaderBoard )
        {
            isShared = false;
            if ( sessionManager != null && sessionManager.isShared()) {
                sessionManager.setShared(false);
                Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
            }


        }
        super.onResume();

    }
}
