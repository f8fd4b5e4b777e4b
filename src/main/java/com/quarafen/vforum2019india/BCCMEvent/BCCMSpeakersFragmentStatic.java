/*
 * Shows an event's speakers in a grid, styled by a theme, and opens a profile screen when a
 * speaker is tapped. onCreateView reads the event and theme ids from the activity's intent, and
 * the title and home flag from the fragment arguments, then starts ConfigurationTask. That task
 * loads the theme and event rows off the main thread and applies the background, fonts, colours
 * and logo. It then starts ShowDataTask, which loads the event's speakers, sorts them by sequence,
 * and fills the grid or shows an empty message. The fields t and eventsDB are written by
 * ConfigurationTask and read afterwards, so the two tasks must run in that order.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Fragment;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.BCCMSpeakerStaticAdapter;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.SpeakerDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.Model.SpeakerData;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BCCMSpeakersFragmentStatic extends BaseFragment {

    GridView speakersGrid;
    Button homeButton;
    ImageView logo;
    /**
     * event_id and theme_id come from the hosting activity's intent, while title comes from this
     * fragment's arguments.
     */
    String event_id,theme_id,title;
    /**
     * Holds the first theme row matching theme_id, set in ConfigurationTask.doInBackground and
     * read later on the main thread.
     */
    ThemesDB t;
    EventsDB eventsDB;

    TextView default_text, speakers_text;
    BCCMSpeakerStaticAdapter adapter;
    SessionManager sessionManager;
    ProgressBarCircle progress;
    SimpleDraweeView bg;
    List<SpeakerData> data;
    boolean isHomePage;

    /**
     * Task handles are kept in fields so they can be cancelled when the view is torn down or a
     * task is restarted.
     */
    ConfigurationTask configurationTask = null;
    ShowDataTask showDataTask = null;
    ProgressBarCircle progressDBLoad = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bccm_speakers_static, container, false);

        super.onCreateView(inflater, container, savedInstanceState);

        speakersGrid = (GridView) view.findViewById(R.id.speakersGrid);
        default_text = (TextView) view.findViewById(R.id.default_text);
        speakers_text = (TextView) view.findViewById(R.id.speakers_text);
        homeButton = (Button) view.findViewById(R.id.homeButton);
        progress = (ProgressBarCircle)view.findViewById(R.id.progress);
        progressDBLoad = (ProgressBarCircle)view.findViewById(R.id.progressDBLoad);
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        theme_id = intent.getStringExtra("Theme Id");

        bg = (SimpleDraweeView) view.findViewById(R.id.bg);
        logo = (ImageView) view.findViewById(R.id.logo);

        // getArguments() must be non-null here, since title is read without a check.
        Bundle b=getArguments();
        title = b.getString("title");
        // Bundle.getBoolean already returns false for a missing key, and the catch falls back to
        // false as well.
        try {
            isHomePage = b.getBoolean("isHomePage");
        }catch (Exception e){
            isHomePage=false;
        }

        if (isHomePage)
            homeButton.setVisibility(View.VISIBLE);
        else
            homeButton.setVisibility(View.GONE);

        BCCMEventActivity.showOptionsScreen(homeButton,getFragmentManager());

        sessionManager = new SessionManager(getActivity());

        // Cancels a still-running earlier configuration task before starting a new one, so only
        // one task applies the theme to these views.
        if(configurationTask!=null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING))
        {
            configurationTask.cancel(true);
            configurationTask=null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        // Records one page-view row tagged with the current user id and event id each time the
        // view is created.
        new AnalyticDB("Speaker", "", "page view", sessionManager.getUserId(), event_id, "Android").save();

        speakersGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

                Fragment fragment = new SpeakersProfileFragment();
                Bundle data = new Bundle();
                ((BCCMEventActivity) getActivity()).gotoBack = false;
                // Grid items exist only after ShowDataTask has set the adapter, so a click always
                // has an adapter to read from.
                SpeakerDB speakerDBData = (SpeakerDB) adapter.getItem(position);
                // Both values are turned into strings by concatenation, matching how
                // SpeakersProfileFragment receives them as string arguments.
                data.putString("Id",""+speakerDBData.speakerId);
                data.putString("ratingStatus",""+speakerDBData.rating_status);
                Log.e("Spkr Id",""+speakerDBData.id);
                Log.e("Spkr Name",""+speakerDBData.speaker_name);
                fragment.setArguments(data);
                // The fragment replaces this one under the back-stack name "SpeakerDetail", so
                // Back returns to this grid.
                getActivity().getFragmentManager().beginTransaction().
                        setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim).
                        replace(R.id.fragmentLayout, fragment).addToBackStack("SpeakerDetail").commit();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cancelled AsyncTask skips onPostExecute, so neither task touches these destroyed views
        // after this point.
        if(configurationTask!=null)
        {
            if(configurationTask.getStatus().equals(AsyncTask.Status.RUNNING))
            {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }

        if(showDataTask!=null)
        {
            if(showDataTask.getStatus().equals(AsyncTask.Status.RUNNING))
            {
                showDataTask.cancel(true);
            }
            showDataTask = null;
        }
    }

    /**
     * Shows the message in place of the grid and hides the progress indicator; it is used when no
     * speakers are found.
     */
    private void hideList(String text) {
        default_text.setText(text);
        default_text.setVisibility(View.VISIBLE);
        speakersGrid.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Started only from ConfigurationTask.onPostExecute, so t is already set when this task builds
     * its adapter.
     */
    private class ShowDataTask extends AsyncTask<Void,Void,Void>{

        List<SpeakerDB> listSpeakers;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The query runs on the background thread and matches rows whose event_id column
            // equals this fragment's event id.
            listSpeakers = SpeakerDB.find(SpeakerDB.class,
                    "event_id=?", event_id);
            if(listSpeakers!=null && listSpeakers.size()>0)
            {
                // Sorts ascending by sequence; for example, rows with sequence 5, 2, 9 come out as
                // 2, 5, 9.
                Collections.sort(listSpeakers, new SortListComparator());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if(listSpeakers!=null && listSpeakers.size()>0)
            {
                // The adapter receives the theme's content font colour, which comes from the row
                // ConfigurationTask loaded.
                adapter = new BCCMSpeakerStaticAdapter(getActivity(),
                        listSpeakers,t.content_font_color);
                speakersGrid.setAdapter(adapter);
            }
            else
            {
                // For example, a title of "Speakers" shows "No Speakers available."
                hideList("No "+title+" available.");
            }
            progressDBLoad.setVisibility(View.GONE);
        }
    }

    private class ConfigurationTask extends AsyncTask<Void,Void,Void>{

        Typeface face;
        AssetManager assets;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Assets are fetched in onPreExecute on the main thread, while the fragment is still
            // attached to its activity.
            assets = getActivity().getAssets();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Expects at least one matching theme row and uses only the first; the same applies to
            // the event lookup by p_id below.
            List<ThemesDB> theme =ThemesDB.find(ThemesDB.class,"theme_id=?",theme_id);
            Log.e("Theme Size::", "" + theme.size());
            t = theme.get(0);
            List<EventsDB> eventDBList =EventsDB.find(EventsDB.class,"p_id=?",event_id);
            eventsDB = eventDBList.get(0);

            // The typeface is loaded here, off the main thread, and applied to the heading in
            // onPostExecute.
            face = Typeface.createFromAsset(assets,"font/Helvetica.otf");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A non-empty skin image is loaded as a local file under the session path; otherwise
            // the theme's background colour string is parsed and used instead.
            if (!t.skin_image.equals(""))
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + t.skin_image));
            else
                bg.setBackgroundColor(Color.parseColor(t.background_color));

            speakers_text.setTypeface(face);
            speakers_text.setTextColor(Color.parseColor(t.content_font_color));
            default_text.setTextColor(Color.parseColor(t.content_font_color));
            speakers_text.setText(title);

            // The logo comes from a local file under the session path when the event has one;
            // otherwise a fixed drawable URI is displayed.
            if (!eventsDB.inside_logo_url.equals(""))
                CommonData.initUiv(getActivity()).displayImage("file://"+Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url),logo, CommonData.noPlaceholder());
            else
                CommonData.initUiv(getActivity()).displayImage("drawable://2131230888",logo, CommonData.noPlaceholder());

            BCCMEventActivity.showOptionsScreen(logo,getFragmentManager());

            // Speaker loading starts only after the theme is applied, because ShowDataTask reads
            // t.
            if(showDataTask!=null && showDataTask.getStatus().equals(AsyncTask.Status.RUNNING))
            {
                showDataTask.cancel(true);
                showDataTask = null;
            }
            showDataTask = new ShowDataTask();
            showDataTask.execute();
            progressDBLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Orders speakers by ascending sequence: 3 against 5 gives -1, 5 against 3 gives 1, and equal
     * values give 0.
     */
    public static class SortListComparator implements Comparator<SpeakerDB> {
        @Override
        public int compare(SpeakerDB fde1, SpeakerDB fde2) {

            int l1 = fde1.sequence;
            int l2 = fde2.sequence;



            // result stays 0 for equal sequences, and Collections.sort is stable, so ties keep the
            // order the query returned.
            int result = 0;
            if (l1 < l2) {
                result = -1;
            } else if (fde1.sequence > fde2.sequence) {
                result = 1;
            } else {
                l1 = fde1.sequence;
                l2 = fde2.sequence;
            }
            return result;
        }
    }
}
