/*
 * Lists the active quizzes of the current event in sequence order and opens the next screen for
 * the one tapped: the result view for quizzes the user has answered, or the answer form for the
 * rest. onCreateView reads ids from the activity's intent and the title and home-page flag from
 * the arguments, logs a page view and starts ConfigurationTask. That task loads the theme and
 * event rows off the UI thread, applies them to the views, and only then starts ShowDataTask, so
 * the theme field t is set before ShowDataTask builds the adapter with its font colour. Both tasks
 * are kept in fields so onDestroyView can cancel them.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Fragment;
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
import com.quarafen.vforum2019india.BCCMEvent.Adapter.QuizesAdapter;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.QuizessDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserQuizDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QuizFragment extends BaseFragment {

    Button homeButton;
    TextView default_text,notes_text;
    ListView listView;
    ProgressBarCircle progress;
    SimpleDraweeView bg;
    String theme_id, event_id,title;
    ImageView logo;
    SessionManager sessionManager;
    ThemesDB t;
    List<QuizessDB> list;
    QuizesAdapter adapter;
    /**
     * Shows the home button when true; it is read with getBoolean, which gives false if the key is
     * absent.
     */
    boolean isHomePage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bccm_polls, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        default_text = (TextView) root.findViewById(R.id.default_text);

        progress = (ProgressBarCircle) root.findViewById(R.id.progress);
        listView = (ListView) root.findViewById(R.id.listView);
        notes_text = (TextView) root.findViewById(R.id.notes_text);
        homeButton = (Button) root.findViewById(R.id.homeButton);
        progressDBLoad = (ProgressBarCircle) root.findViewById(R.id.progressDBLoad);
        sessionManager = new SessionManager(getActivity());

        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        bg = (SimpleDraweeView) root.findViewById(R.id.bg);
        theme_id = intent.getStringExtra("Theme Id");
        Bundle b = getArguments();
        title = b.getString("title");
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
        BCCMEventActivity.showOptionsScreen(homeButton,  getFragmentManager());
        logo = (ImageView) root.findViewById(R.id.logo);


        // An earlier configuration load that is still running is cancelled and dropped before a
        // fresh one starts; a cancelled AsyncTask does not reach onPostExecute, so the older load
        // does not apply its results.
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        // Logs a page view for the list as a whole, so the item id is left empty; QuizDetail logs
        // its own page view with the quiz's id.
        AnalyticDB analyticDB = new AnalyticDB("Quiz",
                "", "page view", sessionManager.getUserId(),
                event_id, "Android");
        analyticDB.save();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Bundle b = new Bundle();
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                // The adapter's item at the tapped position comes from the sorted list built in
                // ShowDataTask; in both branches its qId and question, plus the screen title, go
                // to the next fragment.
                QuizessDB item = (QuizessDB) adapter.getItem(position);
                Log.e("id", "" + item.question);
                b.putString("Id", "" + item.qId);
                b.putString("title", "" + title);
                b.putString("question", "" + item.question);
                ((BCCMEventActivity) getActivity()).gotoBack = false;
                // isAnswered and userAnswer are filled in by ShowDataTask from the user's saved
                // answers; answered quizzes open QuizDetail with the user's answer, which it
                // compares with the correct one.
                if (item.isAnswered) {
                    Fragment fragment = new QuizDetail();
                    b.putString("answer", item.userAnswer);
                    fragment.setArguments(b);
                    // Each branch replaces the contents of fragmentLayout and adds the transaction
                    // to the back stack under its own name, so Back, or QuizDetail's back button,
                    // returns to this list.
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMQuizDetail").commit();
                } else {
                    Fragment fragment = new BCCMUserQuizAnswerFragment();
                    fragment.setArguments(b);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMUserQuizAnswer").commit();
                }
            }
        });
        return root;
    }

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

    /**
     * Held in fields so that a new start, or onDestroyView, can find and cancel the task that is
     * running.
     */
    ConfigurationTask configurationTask = null;
    ShowDataTask showDataTask = null;

    /**
     * Spinner shown while a database task runs; it is assigned in onCreateView before either task
     * is executed, because both tasks' onPreExecute use it.
     */
    ProgressBarCircle progressDBLoad = null;

    /**
     * Loads the theme matching theme_id and the event matching event_id. doInBackground runs on a
     * worker thread and onPostExecute runs on the UI thread after it returns, so the view updates
     * there can rely on t and item being set. get(0) requires at least one row for each id.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        EventsDB item;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<ThemesDB> theme_list = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);

            Log.e("Theme Size::", "" + theme_list.size());
            t = theme_list.get(0);

            List<EventsDB> list = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            item = list.get(0);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Same rule as in QuizDetail: a non-empty skin_image is a file under the session path,
            // otherwise the theme's background colour is used.
            if (!t.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + t.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(t.background_color));
            }
            notes_text.setTextColor(Color.parseColor(t.content_font_color));
            default_text.setTextColor(Color.parseColor(t.content_font_color));
            notes_text.setText(title);
            if (!item.inside_logo_url.equals("")) {
                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + item.inside_logo_url), logo, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());
            }
            BCCMEventActivity.showOptionsScreen(logo,  getFragmentManager());
            // ShowDataTask is started only here, after the theme has been applied, because its
            // onPostExecute passes t.content_font_color to the adapter.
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
     * Builds the quiz list for the event. Only rows with status activate are kept, each one is
     * marked answered if the current user has a UserQuizDB row for it, and the result is sorted by
     * sequence.
     */
    private class ShowDataTask extends AsyncTask<Void, Void, Void> {
        List<QuizessDB> quizessDBList ;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The table-wide count is only logged; it does not affect the list.
            long count = QuizessDB.count(QuizessDB.class, null, null);
            Log.e("Size Of Table::",""+count);
            quizessDBList = QuizessDB.find(QuizessDB.class, "event_id=? AND status=?",event_id+"","activate");
            Log.e("Size Of List::",""+quizessDBList.size());
            if (quizessDBList.size()>0){
                for (QuizessDB item:quizessDBList){
                    // When several answer rows exist for the same quiz and user, the first one
                    // returned supplies userAnswer; quizzes with no row keep whatever isAnswered
                    // and userAnswer values the row object already had.
                    List<UserQuizDB> result = UserQuizDB.find(UserQuizDB.class, "quiz_id=? AND user_id=?",item.qId,sessionManager.getUserId());
                    Log.e("Size Of Result::",""+result.size());
                    if (result.size()>0){
                        item.isAnswered=true;
                        item.userAnswer=result.get(0).answer;
                    }

                }
                // Sorting happens before onPostExecute hands the list to the adapter, so the list
                // shows quizzes in sequence order.
                Collections.sort(quizessDBList,new SortListComparator());

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty result hides the list and shows a message built from the title, for example
            // "No Quiz available" when the title is Quiz.
            if (quizessDBList.size()>0) {
                adapter = new QuizesAdapter(getActivity(), quizessDBList,t.content_font_color);
                listView.setAdapter(adapter);
                progress.setVisibility(View.GONE);
            }else {
                hideList("No " + title + " available");
            }

            progressDBLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list with a message; both the list and the progress indicator are hidden,
     * leaving only default_text visible.
     */
    private void hideList(String text) {
        default_text.setText(text);
        default_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Orders quizzes by their sequence text read as an integer, so 9 sorts before 10, whereas
     * plain string comparison would put 10 first. Equal values return 0, and Collections.sort is
     * stable, so those quizzes keep the order the query returned. Integer.parseInt throws
     * NumberFormatException on a sequence that is not a plain integer, which aborts the sort.
     */
    public static class SortListComparator implements Comparator<QuizessDB> {
        @Override
        public int compare(QuizessDB lhs, QuizessDB rhs) {
            int lhsInt = Integer.parseInt(lhs.sequence);
            int rhsInt = Integer.parseInt(rhs.sequence);
            return lhsInt < rhsInt ? -1 : (lhsInt > rhsInt ) ? 1 : 0;
        }

    }
}
