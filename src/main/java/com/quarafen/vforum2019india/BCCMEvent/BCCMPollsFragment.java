/*
 * Shows the current event's polls as a list styled from the stored theme and event rows, and opens
 * a read-only detail screen or a voting screen when a poll is tapped. onCreateView reads the event
 * and theme ids from the activity intent and the title, source and sponsor id from the fragment
 * arguments, then starts ConfigurationTask. That task loads the theme and event rows in the
 * background and applies the background, colours and logo. Only then does it start ShowDataTask,
 * which builds PollVM items carrying the current user's stored answer and sorts them by sequence.
 * The shared fields t and list carry results from the tasks to the UI code, and onDestroyView
 * cancels both tasks.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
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
import com.quarafen.vforum2019india.BCCMEvent.Adapter.PollsAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.PollVM;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.PollDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserPollDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BCCMPollsFragment extends BaseFragment {

    /**
     * Theme row loaded by ConfigurationTask. ShowDataTask reads its content_font_color when it
     * builds the adapter, so it must be set before that task finishes.
     */
    ThemesDB t;
    SessionManager sessionManager;
    /**
     * Top-level active poll rows for the event, filled by ShowDataTask in the background and read
     * again on the UI thread to decide whether the list is empty.
     */
    List<PollDB> list;
    PollsAdapter adapter;
    TextView default_text;
    ProgressBarCircle progress;
    ListView listView;
    TextView notes_text;
    String event_id, theme_id, title;
    SimpleDraweeView bg = null;
    ImageView logo = null;
    ConfigurationTask configurationTask = null;
    ShowDataTask showDataTask = null;
    ProgressBarCircle progressDBLoad = null;
    Button homeButton;
    /**
     * Read from the arguments and false when the key is absent, since Bundle.getBoolean defaults
     * to false.
     */
    boolean isHomePage;

    String poll_id;
    /**
     * Source screen taken from the arguments. The value Sponsor switches the list to sponsor-level
     * polls of sponsor_id, and a null or empty value shows top-level polls.
     */
    String From;
    String sponsor_id;
    List<PollVM> pollSponsor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_bccm_polls, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        default_text = (TextView) rootView.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) rootView.findViewById(R.id.progress);
        listView = (ListView) rootView.findViewById(R.id.listView);
        notes_text = (TextView) rootView.findViewById(R.id.notes_text);

        progressDBLoad = (ProgressBarCircle) rootView.findViewById(R.id.progressDBLoad);
        homeButton = (Button) rootView.findViewById(R.id.homeButton);
        sessionManager = new SessionManager(getActivity());

        // The event and theme ids come from the hosting activity's intent, not from this
        // fragment's arguments.
        Intent it = getActivity().getIntent();
        event_id = it.getStringExtra("EventsDB Id");
        bg = (SimpleDraweeView) rootView.findViewById(R.id.bg);

        theme_id = it.getStringExtra("Theme Id");

        // getArguments must not be null here. Missing string keys yield null values, which the
        // later checks on From handle.
        Bundle b = getArguments();
        title = b.getString("title");
        poll_id = b.getString("poll_id");
        From = b.getString("from");
        Log.e("From--",""+From);
        sponsor_id = b.getString("sponsor_id");
        Log.e("sponsor ID--",""+sponsor_id);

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

        logo = (ImageView) rootView.findViewById(R.id.logo);

        // Cancels an earlier run that is still in progress before starting a new one, so the old
        // run does not overwrite the shared fields after the new one.
        if(configurationTask != null){
            if(configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)){
                configurationTask.cancel(true);
                configurationTask = null;
            }
        }

        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        // Persists a page-view analytics row for this screen with the current user and event ids.
        AnalyticDB model = new AnalyticDB("Poll", "", "page view", sessionManager.getUserId(), event_id, "Android");
        model.save();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();

                FragmentManager fm = getActivity().getFragmentManager();
                // Items come from the adapter set in ShowDataTask, and position indexes the sorted
                // list that adapter was given.
                PollVM pdb = (PollVM) adapter.getItem(position);
                Log.e("id","" + pdb.pollId);
                // The poll id and the screen title are passed on under the keys Id and title, and
                // both target screens receive them.
                b.putString("Id","" + pdb.pollId);
                b.putString("title","" + title);

                ((BCCMEventActivity)getActivity()).gotoBack = false;

                // A poll the user already answered opens PollsDetail with the stored answer and
                // alreadyAnswered set to true. Otherwise the voting screen opens. Both replace
                // fragmentLayout and are added to the back stack, so Back returns to this list.
                if (pdb.isAnswered) {
                    PollsDetail fr = new PollsDetail();
                    b.putString("answer", pdb.answer);
                    b.putBoolean("alreadyAnswered", true);
                    fr.setArguments(b);
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fr).addToBackStack("BCCMPollDetail").commit();
                } else {
                    BCCMPollsVotingFragment fr = new BCCMPollsVotingFragment();
                    fr.setArguments(b);
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    ft.replace(R.id.fragmentLayout, fr).addToBackStack("BCCMPollVoting").commit();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so neither task
        // touches views after they are destroyed. Setting the fields to null lets a recreated view
        // start fresh tasks.
        if(configurationTask != null){
            if(configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)){
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
        if(showDataTask != null){
            if(showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)){
                showDataTask.cancel(true);
            }
            showDataTask = null;
        }
    }

    /**
     * Loads the theme and event rows off the UI thread, then styles the screen and hands over to
     * ShowDataTask. This chaining ensures t is set before the list adapter needs its font colour.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {

        EventsDB eventsDB;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Requires at least one ThemesDB row with this theme_id and one EventsDB row with this
            // p_id, because get(0) throws on an empty result. Only the first match is used.
            List<ThemesDB> list = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            Log.e("Theme Size::", "" + list.size());
            t = list.get(0);

            List<EventsDB> le = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            eventsDB = le.get(0);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (!t.skin_image.equals("")) {
                Uri imgFile = Uri.parse("file://" + sessionManager.getPATH() + t.skin_image);
                bg.setImageURI(imgFile);
            } else {
                bg.setBackgroundColor(Color.parseColor(t.background_color));
            }

            notes_text.setText(title);

            notes_text.setTextColor(Color.parseColor(t.content_font_color));

            default_text.setTextColor(Color.parseColor(t.content_font_color));

            // The logo follows the same rule. A stored inside_logo_url is shown from local
            // storage, and an empty one falls back to the bundled white logo drawable.
            if (!eventsDB.inside_logo_url.equals("")) {
                Uri imgFile = Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url);
                CommonData.initUiv(getActivity()).displayImage("" + "file://" + imgFile, logo, CommonData.noPlaceholder());

            } else {
                CommonData.initUiv(getActivity()).displayImage("" + "drawable://" + R.drawable.white_logo, logo, CommonData.noPlaceholder());
            }
            BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

            if(showDataTask != null){
                if(showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)){
                    showDataTask.cancel(true);
                    showDataTask = null;
                }
            }

            // ShowDataTask starts only here, after the theme is applied, because its result uses
            // t.content_font_color.
            showDataTask = new ShowDataTask();
            showDataTask.execute();
            progressDBLoad.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the poll view models for the list. Top-level polls are built in the background, and
     * sponsor-level polls are built in onPostExecute when the screen was opened from a sponsor.
     */
    private class ShowDataTask extends AsyncTask<Void, Void, Void>{

        List<PollVM> dataList, dataListSponsorLevel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The total row count is only logged and does not affect the result.
            long count = PollDB.count(PollDB.class, null, null);
            Log.e("Size Of Table::", "" + count);

            // Selects only polls for this event with status activate and show_poll_at top_level.
            // The event id is turned into a string for the query.
            list = PollDB.find(PollDB.class, "event_id=? AND status=? AND show_poll_at =?", "" + event_id, "activate", "top_level");
            Log.e("Size Of List::", "" + list.size());

            dataList = new ArrayList<>();

            if (list != null && list.size() > 0) {
                Log.e("Size Of List::", "" + list.size());

                for (PollDB post : list) {

                    // Looks up the current user's stored answer for each poll. Any match marks the
                    // view model answered and takes the answer from the first match.
                    List<UserPollDB> userPollDBList = Select.from(UserPollDB.class).where(
                            Condition.prop("poll_id").eq(post.pollId),
                            Condition.prop("user_id").eq(sessionManager.getUserId()))
                            .list();

                    PollVM model = new PollVM(post.id, post.eventId, post.pollId, post.question, post.option1, post.option2, post.option3,post.option5, post.option4,post.option6,post.status, post.created_at, post.updated_at, post.poll_start_date_time, post.poll_end_date_time,post.sequence, post.optionVisible);

                    if (userPollDBList.size() > 0) {
                        model.isAnswered = true;
                        model.answer = userPollDBList.get(0).answer;
                        System.out.println("ANSWER 1 ------ "+model.answer);
                    }

                    dataList.add(model);
                }

                // Sorts ascending by sequence, so polls with sequences 3, 1, 2 appear as 1, 2, 3.
                // Collections.sort is stable, so polls with equal sequences keep their query
                // order.
                Collections.sort(dataList, new SortListComparator());

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            pollSponsor = new ArrayList<>();

            // When From is Sponsor, sponsor-level polls replace the top-level list built in the
            // background. When From is null or empty, the top-level list is shown.
            if (From != null && !From.isEmpty()) {

                if (From.equals("Sponsor")) {
                    // Filters on sponsorid as well as event, status and show_poll_at
                    // sponsor_level, so only this sponsor's active polls are listed.
                    List<PollDB> dataListSponsor = PollDB.find(PollDB.class, "event_id=? AND status=? AND sponsorid=? AND show_poll_at=?", "" + event_id, "activate", sponsor_id, "sponsor_level");

                   if (dataListSponsor != null && dataListSponsor.size()>0){

                       dataListSponsorLevel = new ArrayList<>();

                       if (dataListSponsor != null && dataListSponsor.size() > 0){
                           Log.e("Size Of List::", ""+dataListSponsor.size());

                           for (PollDB post : dataListSponsor){

                               List<UserPollDB> userPollDBList = Select.from(UserPollDB.class).where(
                                       Condition.prop("poll_id").eq(post.pollId),
                                       Condition.prop("user_id").eq(sessionManager.getUserId()))
                                       .list();

                               PollVM model = new PollVM(post.id, post.eventId, post.pollId, post.question, post.option1, post.option2,
                                       post.option3, post.option5, post.option4, post.option6, post.status, post.created_at, post.updated_at,
                                       post.poll_start_date_time, post.poll_end_date_time, post.sequence, post.optionVisible);

                               // Uses the same answer lookup as the top-level list: the first
                               // stored answer of the current user for this poll marks it
                               // answered.
                               if (userPollDBList.size() > 0){
                                   model.isAnswered = true;
                                   model.answer  = userPollDBList.get(0).answer;
                                   System.out.println("ANSWER 1 ------ "+model.answer);
                               }

                                   dataListSponsorLevel.add(model);
                           }
                           Collections.sort(dataListSponsorLevel, new SortListComparator());

                       }

                       // Each sponsor row yields one model, so this list has items whenever rows
                       // were found.
                       if (dataListSponsorLevel != null && dataListSponsorLevel.size()>0){

                           adapter = new PollsAdapter(getActivity(), dataListSponsorLevel, t.content_font_color);
                           listView.setAdapter(adapter);
                           progress.setVisibility(View.GONE);
                       } else{
                           hideList("No " + title + " available now.");
                       }

                   }
                }
            } else {

                // list and dataList have the same size because each row yields exactly one view
                // model, so testing list decides whether dataList has items.
                if (list != null && list.size()>0) {
                        adapter = new PollsAdapter(getActivity(), dataList, t.content_font_color);
                        listView.setAdapter(adapter);
                        progress.setVisibility(View.GONE);

                } else{
                    hideList("No " + title + " available now.");
                }
            }
            // The database-load indicator is hidden on every path, including when no adapter is
            // set.
            progressDBLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the empty case: it shows the message and hides both the list and the loading
     * spinner.
     */
    private void hideList(String text) {
        default_text.setText(text);
        default_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Orders PollVM items by sequence, lowest first. Equal sequences compare as 0, so a stable
     * sort leaves their relative order unchanged.
     */
    public static class SortListComparator implements Comparator<PollVM> {

        @Override
        public int compare(PollVM lhs, PollVM rhs) {
            int comparator = 0;
                if (lhs.sequence < rhs.sequence) {
                    comparator = -1;
                } else if (lhs.sequence > rhs.sequence) {
                    comparator = 1;
                } else if (lhs.sequence == rhs.sequence) {
                    comparator = 0;
                }

            return comparator;

        }


    }}
