/*
 * Shows the awards of the current event as a themed list and opens a detail screen for a tapped
 * award. onCreateView reads the event and theme ids from the host activity's intent and the title
 * from the fragment arguments, then starts ConfigurationTask. That task loads the theme and event
 * rows off the main thread, styles the title, background and logo, and only then starts
 * ShowDataTask. ShowDataTask loads the event's awards, sorts them by sequence, and either fills
 * the list or shows an empty message. Both tasks share the theme row t, so ShowDataTask must run
 * after ConfigurationTask has set it; onDestroyView cancels whichever task is still running.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.AwardAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.FaqData;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AwardsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BCCMAwardsFragment extends BaseFragment {

    ListView listView;
    /**
     * Theme row filled by ConfigurationTask in the background. Both that task's onPostExecute and
     * ShowDataTask's adapter read it, so it is only usable once ConfigurationTask has finished.
     */
    ThemesDB t;
    TextView faq_text;
    AwardAdapter adapter;
    String event_id,title,theme_id;
    List<FaqData> data;
    SimpleDraweeView bg;
    /**
     * Task handles are kept so that a load still running can be cancelled when the view is rebuilt
     * or destroyed.
     */
    ConfigurationTask configurationTask=null;
    ShowDataTask showDataTask=null;
    TextView default_text;
    /**
     * progress is the list's own spinner and is hidden once the list is filled or found empty;
     * progressDBLoad is shown while each task runs.
     */
    ProgressBarCircle progress,progressDBLoad=null;
    SessionManager sessionManager;
    Button homeButton;
    boolean isHomePage;
    ImageView logo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bccm_awards, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        listView = (ListView) rootView.findViewById(R.id.listView);
        default_text = (TextView) rootView.findViewById(R.id.default_text);
        faq_text = (TextView) rootView.findViewById(R.id.faq_text);
        progress = (ProgressBarCircle) rootView.findViewById(R.id.progress);
        progressDBLoad=(ProgressBarCircle)rootView.findViewById(R.id.progressDBLoad);
        homeButton = (Button) rootView.findViewById(R.id.homeButton);
        sessionManager=new SessionManager(getActivity());

        Intent i = getActivity().getIntent();
        // Both intent extras become query arguments in the tasks below, for the event row, the
        // theme row and the award rows.
        event_id = i.getStringExtra("EventsDB Id");
        bg = (SimpleDraweeView) rootView.findViewById(R.id.bg);
        theme_id = i.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);

        Bundle bundle = getArguments();

        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle that holds "title".
        title = bundle.getString("title");

        try {
            // A missing key already gives false; the catch falls back to the same value if reading
            // the bundle throws.
            isHomePage = bundle.getBoolean("isHomePage");
        } catch (Exception e) {
            isHomePage = false;
        }


        if (isHomePage) {
            homeButton.setVisibility(View.VISIBLE);
        } else {
            homeButton.setVisibility(View.GONE);
        }
        BCCMEventActivity.showOptionsScreen(homeButton, getFragmentManager());
        logo = (ImageView) rootView.findViewById(R.id.logo);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ((BCCMEventActivity) getActivity()).gotoBack = false;
                FragmentManager fm = getActivity().getFragmentManager();

                // The adapter is only built from awards_list, so every row that can be tapped is
                // an AwardsDB, and the cast holds.
                AwardsDB awardsDB=(AwardsDB)adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("awardId", awardsDB.awardId);
                bundle.putString("description", awardsDB.description);
                bundle.putString("title", awardsDB.title);


                Fragment awardDetail = new AwardDetail();
                awardDetail.setArguments(bundle);

                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                // Adding to the back stack makes Back return to this list instead of leaving the
                // screen.
                ft.replace(R.id.fragmentLayout, awardDetail).addToBackStack("BCCMNotesDet").commit();
            }
        });

        // Cancels an earlier load still running, so two tasks do not race to set t and style the
        // same views.
        if(configurationTask!=null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING))
        {
            configurationTask.cancel(true);
            configurationTask=null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so a
                // cancelled load never touches views of a destroyed layout.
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

    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        AssetManager assets;

        EventsDB eventsDB;
        Typeface regularFace,lightFace,boldFace;

        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread and captures the asset manager for use in doInBackground.
            assets = getActivity().getAssets();
            progressDBLoad.setVisibility(View.VISIBLE);


        }

        @Override
        protected Void doInBackground(Void... params) {
            List<ThemesDB> listTheme=ThemesDB.find(ThemesDB.class,"theme_id=?",theme_id);
            Log.e("Theme Size::",""+listTheme.size());
            // The theme lookup must match at least one row; get(0) on an empty result throws
            // IndexOutOfBoundsException.
            t=listTheme.get(0);
            // Font files are read from the assets here, off the main thread, because creating a
            // typeface reads the file.
            regularFace = Typeface.createFromAsset(assets, "font/Helvetica.otf");
            lightFace = Typeface.createFromAsset(assets, "font/HELVETICANEUELTPRO-LT_2.OTF");
            boldFace = Typeface.createFromAsset(assets, "font/HELVETICANEUELTPRO-BD_0.OTF");

            List<EventsDB> listEvents = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            Log.e("List size:", "" + listEvents.size());

            // As with the theme, the first event row with this p_id is used, and an empty result
            // throws.
            eventsDB = listEvents.get(0);

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Color.parseColor takes strings such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for any other format.
            faq_text.setTextColor(Color.parseColor(t.content_font_color));
            default_text.setTextColor(Color.parseColor(t.content_font_color));
            faq_text.setText(title);
            faq_text.setTypeface(regularFace);
            // A non-empty skin_image is read as a local file path under the session's base path.
            // An empty value falls back to the theme's plain background_color.
            if (!t.skin_image.equals("")) {
                Uri tmpuri = Uri.parse("file://"+sessionManager.getPATH() + t.skin_image);
                bg.setImageURI(tmpuri);
            } else {
                bg.setBackgroundColor(Color.parseColor(t.background_color));
            }


            // The event's own logo file is used when set; otherwise the bundled bccm_logo drawable
            // is shown.
            if (!eventsDB.inside_logo_url.equals("")) {
                CommonData.initUiv(getActivity()).displayImage("file://"+Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
            }
            else
            {
                CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.bccm_logo, logo, CommonData.noPlaceholder());

            }
            BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
            // ShowDataTask is started only here, after t has been assigned, because its
            // onPostExecute reads t.content_font_color.
            if(showDataTask!=null && showDataTask.getStatus().equals(AsyncTask.Status.RUNNING))
            {
                showDataTask.cancel(true);
                showDataTask=null;
            }

            showDataTask=new ShowDataTask();
            showDataTask.execute();

            progressDBLoad.setVisibility(View.GONE);

        }

    }

    private class ShowDataTask extends AsyncTask<Void,Void,Void>
    {
        List<AwardsDB> awards_list;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.e("Size Of Table::", ""+ AwardsDB.count(AwardsDB.class, null, null));

            // Loads only the awards whose event_id matches this event's id.
            awards_list=AwardsDB.find(AwardsDB.class,"event_id=?",event_id+"");

            if(awards_list!=null&&awards_list.size()>0)
            {
                Log.e("Size Of List::",""+awards_list.size());
                // Sorts ascending by sequence. Collections.sort is stable, so awards with equal
                // sequence keep the order the query returned.
                Collections.sort(awards_list,new SortListComparator());

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A null or empty result takes the else branch. For example, with title "Awards" the
            // message reads "No Awards available now."
            if (awards_list != null && awards_list.size() > 0) {
                adapter = new AwardAdapter(getActivity(), awards_list, t.content_font_color);
                listView.setAdapter(adapter);
                progress.setVisibility(View.GONE);
            } else {
                hideList("No " + title + " available now.");
            }

            progressDBLoad.setVisibility(View.GONE);


        }
    }

    /**
     * Replaces the list with a text message and hides both the list and its spinner.
     */
    private void hideList(String message) {
        default_text.setText(message);
        default_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    public static class SortListComparator implements Comparator<AwardsDB> {
        @Override
        public int compare(AwardsDB o1, AwardsDB o2) {

            int sequence1 = o1.sequence;
            int sequence2 = o2.sequence;

            if (sequence1 < sequence2) {
                return -1;
            } else if (sequence1 > sequence2) {
                return 1;
            } else {

                return 0;

            }
        }
    }
}
