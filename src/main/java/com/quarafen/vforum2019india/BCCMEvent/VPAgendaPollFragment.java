/*
 * Shows the session-level polls of one agenda item as a themed list, and sends a tap either to the
 * answer view or to the voting screen. onCreateView reads the event and theme ids from the
 * activity intent, and the agenda id, title and home flag from the fragment arguments, then starts
 * ConfigurationTask. That task loads the theme and event rows off the UI thread. When it finishes,
 * it paints the background and starts ShowDataTask, so themesDb is always set before the adapter
 * reads its font color. ShowDataTask builds one PollVM per matching poll, marks the ones the
 * current user already answered, and fills the list or shows an empty message, while onDestroyView
 * cancels whichever task is still running.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.PollDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserPollDB;
import com.quarafen.vforum2019india.R;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VPAgendaPollFragment  extends Fragment {

    String event_id;
    SimpleDraweeView bg = null;
    ImageView logo = null;
    ThemesDB themesDb;
    String theme_id;

    TextView default_text;
    ProgressBarCircle progress;
    ListView listView;
    PollsAdapter adapter;
    ConfigurationTask configurationTask = null;
    ProgressBarCircle progressDBLoad = null;
    String agenda_id;
    String title;
    SessionManager sessionManager;
    Button homeButton;
    boolean isHomePage = false;
    /**
     * Raw query result written by ShowDataTask; its size, not that of dataList, decides in
     * onPostExecute whether the list or the empty message appears.
     */
    List<PollDB> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_vpagenda_poll , container, false);
        default_text = view.findViewById(R.id.default_text);
        progress = view.findViewById(R.id.progress);
        listView = view.findViewById(R.id.listView);
        progressDBLoad = view.findViewById(R.id.progressDBLoad);
        homeButton = view.findViewById(R.id.homeButton);

        sessionManager = new SessionManager(getActivity());

        // Event and theme ids come from the hosting activity's intent, while title and agenda id
        // come from this fragment's own arguments.
        Intent in = getActivity().getIntent();
        event_id = in.getStringExtra("EventsDB Id");
        bg = view.findViewById(R.id.bg);
        theme_id = in.getStringExtra("Theme Id");

        Bundle b = getArguments();
        title = b.getString("title");
        agenda_id = b.getString("agenda_id");
        Log.e("session id","session "+agenda_id);


        // getBoolean yields false when the key is absent, and the catch falls back to false as
        // well, so the home button is hidden unless the caller asks for it.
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
        logo = view.findViewById(R.id.logo);
        // A task still running from an earlier view of this same fragment instance is cancelled
        // first, so its onPostExecute does not later repaint the new views; a cancelled AsyncTask
        // calls onCancelled instead.
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();
        // Records a page-view analytic row for the current user and event each time this view is
        // created.
        AnalyticDB analyticDB = new AnalyticDB("Poll", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                android.app.Fragment mFrag;
                Bundle bundle = new Bundle();
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                // The adapter item is a PollVM built by ShowDataTask, so isAnswered and answer
                // reflect the current user's saved vote at load time.
                PollVM store = (PollVM) adapter.getItem(position);
                Log.e("id" , "" + store.pollId);
                bundle.putString("Id", "" + store.pollId);
                bundle.putString("title", ""+title);
                ((BCCMEventActivity)getActivity()).gotoBack=false;
                // Answered polls open PollsDetail with the stored answer and alreadyAnswered set;
                // unanswered ones open BCCMPollsVotingFragment with only the poll id and title.
                if (store.isAnswered) {
                    mFrag = new PollsDetail();
                    bundle.putString("answer", store.answer);
                    bundle.putBoolean("alreadyAnswered", true);
                    mFrag.setArguments(bundle);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    // Replacing fragmentLayout and adding the transaction to the back stack lets
                    // Back return to this poll list; the animators play on entry and exit.
                    transaction.replace(R.id.fragmentLayout, mFrag).addToBackStack("BCCMPollDetail").commit();
                } else {
                    mFrag = new BCCMPollsVotingFragment();
                    mFrag.setArguments(bundle);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, mFrag).addToBackStack("BCCMPollVoting").commit();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Both tasks touch this layout's views in onPostExecute, so any still running are
        // cancelled and their references dropped once the view is gone.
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
     * First loading stage: reads the theme and event rows in the background, then themes the
     * screen and hands off to ShowDataTask.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {

        List<PollDB> list;
        EventsDB eventsDB;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The load spinner stays visible until the end of onPostExecute.
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Expects a matching theme row and event row, because get(0) throws on an empty
            // result.
            List<ThemesDB> themelist = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            Log.e("Theme Size::", "" + themelist.size());
            themesDb = themelist.get(0);
            List<EventsDB> eventslist = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            eventsDB = eventslist.get(0);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty skin_image means there is no image file, so the theme background color is
            // used. Otherwise the file URI is the session path prefix followed by the image file
            // name.
            if (!themesDb.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + themesDb.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(themesDb.background_color));
            }
            default_text.setTextColor(Color.parseColor(themesDb.content_font_color));
            // ShowDataTask starts only here, after themesDb is assigned, because its onPostExecute
            // passes the theme font color to the adapter.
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
     * Puts message s in place of the list and hides both the list and the progress spinner; used
     * for the empty case.
     */
    private void hideList(String s) {
        default_text.setText(s);
        default_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Second loading stage: turns this agenda item's polls into view models with answer state and
     * binds them to the list.
     */
    private class ShowDataTask extends AsyncTask<Void, Void, Void> {

        List<PollVM> dataList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The total table count is only logged; only the filtered query below is displayed.
            long size = PollDB.count(PollDB.class, null, null);
            Log.e("Size Of Table::", "" + size);
            // Keeps only polls of this event that have status activate, belong to this agenda item
            // and are shown at session_level; a poll with any other status is left out.
            list = PollDB.find(PollDB.class, "event_id=? AND status=? AND select_session=? AND show_poll_at=?", "" + event_id, "activate", agenda_id, "session_level");
            Log.e("Size Of List::", "" + list.size());
            dataList = new ArrayList<>();
            if (list != null) {
                if (list.size() > 0) {
                    Log.e("Size Of List::", "" + list.size());
                    for (PollDB pollDB : list) {
                        // Looks up this user's saved answers for the poll. Any hit marks it
                        // answered, and the first row's answer is what PollsDetail later shows.
                        List<UserPollDB> answerList = Select.from(UserPollDB.class).where(
                                Condition.prop("poll_id").eq(pollDB.pollId),
                                Condition.prop("user_id").eq(sessionManager.getUserId())).list();

                        PollVM pollVM = new PollVM(pollDB.id, pollDB.eventId, pollDB.pollId,
                                pollDB.question, pollDB.option1, pollDB.option2, pollDB.option3, pollDB.option5, pollDB.option4, pollDB.option6,pollDB.status,pollDB.created_at,pollDB.updated_at,pollDB.poll_start_date_time,pollDB.poll_end_date_time,pollDB.sequence,pollDB.optionVisible);
                        if (answerList.size() > 0) {
                            pollVM.isAnswered = true;
                            pollVM.answer = answerList.get(0).answer;
                            System.out.println("ANSWER 1 ------ " + pollVM.answer);
                        }
                        dataList.add(pollVM);
                    }

                    // The view models are sorted with the comparator nested in BCCMPollsFragment
                    // before binding; an empty result skips the sort.
                    Collections.sort(dataList, new BCCMPollsFragment.SortListComparator());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A non-empty result binds a new PollsAdapter using the theme content font color.
            // Otherwise the title is placed in the empty message, e.g. title Polls gives "No Polls
            // available now.".
            if (list != null) {
                if (list.size() > 0) {
                    adapter = new PollsAdapter(getActivity(), dataList,themesDb.content_font_color);
                    listView.setAdapter(adapter);
                    progress.setVisibility(View.GONE);
                } else {
                    hideList("No " + title + " available now.");
                }
            } else {
                hideList("No " + title + " available now.");
            }
            progressDBLoad.setVisibility(View.GONE);
        }
    }

    private ShowDataTask showDataTask = null;

    /**
     * Orders polls by ascending sequence. Sequences 2 and 5 give -1, 5 and 2 give 1, and equal
     * sequences leave i at 0, so the stable Collections.sort keeps their relative order.
     */
    public static class  SortListComparator implements Comparator<PollVM> {
        @Override
        public int compare(PollVM p1, PollVM p2) {
            int i = 0;
            if (p1.sequence < p2.sequence) {
                i = -1;
            } else if (p1.sequence > p2.sequence) {
                i = 1;
            } else if (p1.sequence == p2.sequence) {
            }
            return i;
        }
    }

}
