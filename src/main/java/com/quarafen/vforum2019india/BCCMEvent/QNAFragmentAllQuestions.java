/*
 * Shows the approved questions of one event in a list, loaded from the local database by a
 * background task. onCreateView reads event_id and theme_id from the fragment arguments and loads
 * the theme. It wires the speaker and order-by filter lists, then starts ConfigurationTask. The
 * task resets qnaListDb on the UI thread, fills it off the main thread with answered questions
 * before unanswered ones, and then binds the list to a QNAMyQuestionAdapter or shows an empty
 * message. displayLocal later prepends a question to the same qnaListDb, so it relies on the task
 * having created that list first.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarafen.vforum2019india.APIModel.QnA;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.QNAAdapterFilterOrderBy;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.QNAAdapterFilterSpeaker;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.QNAMyQuestionAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.QNAOrderBy;
import com.quarafen.vforum2019india.BCCMEvent.Model.QNASpeaker;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.DataBase.QNAsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.R;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QNAFragmentAllQuestions extends Fragment {


    private ListView lvSpeaker, lvOrderBy, lvAllQuestions;
    private TextView tvFilterSpeaker, tvFilterOrderBy;
    /**
     * Both flags start false, matching the filter lists being hidden in onCreateView; each header
     * click flips its flag and the matching list's visibility together.
     */
    private boolean isSpeakerListVisible, isOrderByVisible;
    private List<QNASpeaker> qnaSpeakerList;
    private List<QNAOrderBy> qnaOrderByList;
    private QNAAdapterFilterSpeaker qnaAdapterFilterSpeaker;
    private QNAAdapterFilterOrderBy qnaAdapterFilterOrderBy;
    /**
     * Replaced with a new list in onPreExecute, filled in doInBackground, handed to the adapter in
     * onPostExecute and extended by displayLocal.
     */
    public List<QNAsDB> qnaListDb;
    List<QnA> QnAList;
    ThemesDB t;
    private TextView tvFilterTitle;
    String theme_id, event_id;

    ManageInviteeDB m;
    List<ManageInviteeDB> manageInviteeDBs;
    QNAMyQuestionAdapter QNAAdapter;
    ConfigurationTask configurationTask = null;
    ProgressBarCircle progressDBLoad = null;
    ImageView ivDropDownSpeaker, ivDropDownDate;

    private TextView default_text;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_qna_all_questions, container, false);

        tvFilterTitle = (TextView) view.findViewById(R.id.tvFilterTitle);
        // The filter title, both filter headers and their arrows all start hidden, so the toggle
        // listeners below only fire if something makes the headers visible.
        tvFilterTitle.setVisibility(View.GONE);
        tvFilterSpeaker = (TextView) view.findViewById(R.id.tvFilterSpeaker);
        tvFilterSpeaker.setVisibility(View.GONE);
        tvFilterOrderBy = (TextView) view.findViewById(R.id.tvFilterOrderBy);
        tvFilterOrderBy.setVisibility(View.GONE);
        ivDropDownSpeaker = (ImageView) view.findViewById(R.id.ivDropDownSpeaker);
        ivDropDownDate = (ImageView) view.findViewById(R.id.ivDropDownDate);
        ivDropDownDate.setVisibility(View.GONE);
        ivDropDownSpeaker.setVisibility(View.GONE);


        default_text = (TextView) view.findViewById(R.id.default_text);
        default_text.setVisibility(View.GONE);


        lvSpeaker = (ListView) view.findViewById(R.id.lvSpeaker);
        lvOrderBy = (ListView) view.findViewById(R.id.lvOrderBy);
        lvAllQuestions = (ListView) view.findViewById(R.id.lvAllQuestions);

        progressDBLoad = (ProgressBarCircle) view.findViewById(R.id.progressDBLoad);

        lvSpeaker.setVisibility(View.GONE);
        lvOrderBy.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        // Arguments are required here: a null bundle would throw before any view is returned.
        event_id = bundle.getString("event_id");
        theme_id = bundle.getString("theme_id");

        List<ThemesDB> themesDBList = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + themesDBList.size());
        // Throws if no ThemesDB row matches theme_id; the theme is used later for the empty-state
        // text colour and by the adapter.
        t = themesDBList.get(0);


        // For example
        QNASpeaker qnaSpeaker1 = new QNASpeaker();
        qnaSpeaker1.setSpeaker_name("Alex");

        QNASpeaker qnaSpeaker2 = new QNASpeaker();
        qnaSpeaker2.setSpeaker_name("Sam");

        QNASpeaker qnaSpeaker3 = new QNASpeaker();
        qnaSpeaker3.setSpeaker_name("Jordan");

        qnaSpeakerList = new ArrayList<>();
        qnaSpeakerList.add(qnaSpeaker1);
        qnaSpeakerList.add(qnaSpeaker2);
        qnaSpeakerList.add(qnaSpeaker3);

        // The speaker filter list is built from three fixed entries rather than from stored
        // questions.
        qnaAdapterFilterSpeaker = new QNAAdapterFilterSpeaker(getActivity(), qnaSpeakerList);
        lvSpeaker.setAdapter(qnaAdapterFilterSpeaker);


        QNAOrderBy qnaOrderBy1 = new QNAOrderBy();
        qnaOrderBy1.setOrder_by("1");

        QNAOrderBy qnaOrderBy2 = new QNAOrderBy();
        qnaOrderBy2.setOrder_by("1");

        QNAOrderBy qnaOrderBy3 = new QNAOrderBy();
        qnaOrderBy3.setOrder_by("1");

        qnaOrderByList = new ArrayList<>();
        qnaOrderByList.add(qnaOrderBy1);
        qnaOrderByList.add(qnaOrderBy2);
        qnaOrderByList.add(qnaOrderBy3);

        // The order-by list gets three entries that all carry the same value.
        qnaAdapterFilterOrderBy = new QNAAdapterFilterOrderBy(getActivity(), qnaOrderByList);
        lvOrderBy.setAdapter(qnaAdapterFilterOrderBy);


        tvFilterSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSpeakerListVisible) {
                    lvSpeaker.setVisibility(View.GONE);
                    isSpeakerListVisible = false;
                } else {
                    lvSpeaker.setVisibility(View.VISIBLE);
                    isSpeakerListVisible = true;
                }
            }
        });

        tvFilterOrderBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOrderByVisible) {
                    lvOrderBy.setVisibility(View.GONE);
                    isOrderByVisible = false;
                } else {
                    lvOrderBy.setVisibility(View.VISIBLE);
                    isOrderByVisible = true;
                }
            }
        });

        // configurationTask is a field, so it survives a view being recreated on the same fragment
        // instance; a task still running from an earlier view is cancelled before a new one
        // starts.
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;

        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();
        return view;
    }


    /**
     * Loads the data for this screen: onPreExecute runs first on the UI thread, doInBackground
     * fills the shared fields, and onPostExecute binds them to the list view.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        EventsDB eventsDB;

        protected void onPreExecute() {
            super.onPreExecute();
            // The lists are replaced here, before the background work starts, so each run begins
            // empty and never appends to a previous run's results.
            QnAList = new ArrayList<>();
            qnaListDb = new ArrayList<>();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            manageInviteeDBs = ManageInviteeDB.find(ManageInviteeDB.class, "event_id=?", event_id);

            Log.e("ManageInvitee Size::", "" + manageInviteeDBs.size());
            // Uses the first invitee row for the event. With no row, a default object is built
            // whose first_name, last_name, company_name, designation and email are all set to
            // "true"; it is passed on to the adapter as m.
            if (manageInviteeDBs.size() > 0) {
                m = manageInviteeDBs.get(0);

            } else {

                m = new ManageInviteeDB();

                m.first_name = "true";
                m.last_name = "true";
                m.company_name = "true";
                m.designation = "true";
                m.email = "true";
            }

            List<EventIconsDB> qnaicondb = EventIconsDB.find(EventIconsDB.class, "event_id=?" +
                    " AND name=?" +
                    " AND menu_visibilty=?", "" + event_id, "qnas", "active");

            // Both queries keep only approved rows for this event and differ only in user_answered
            // being "yes" or "no".
            List<QNAsDB> qnasAnswered = Select.from(QNAsDB.class).where(Condition.prop("event_id").eq("" + event_id),
                    Condition.prop("status").eq("approved"),
                    Condition.prop("user_answered").eq("yes")).list();
            List<QNAsDB> qnasNotAnswered = Select.from(QNAsDB.class).where(Condition.prop("event_id").eq("" + event_id),
                    Condition.prop("status").eq("approved"),
                    Condition.prop("user_answered").eq("no")).list();

            // Each group is sorted on its own and then appended, so an answered question always
            // comes before an unanswered one. For example, answered updatedAt 5 and unanswered
            // updatedAt 9 still list as 5 then 9.
            if (qnasAnswered != null && qnasAnswered.size() > 0) {
                Collections.sort(qnasAnswered, new SortListQNAComparator());
                qnaListDb.addAll(qnasAnswered);
            }
            if (qnasNotAnswered != null && qnasNotAnswered.size() > 0) {
                Collections.sort(qnasNotAnswered, new SortListQNAComparator());
                qnaListDb.addAll(qnasNotAnswered);
            }
            Log.e("DataQNA", "qnadblist size " + qnaListDb.size());
            // A page-view record is saved on every task run, which happens each time the view is
            // created.
            new AnalyticDB("Q&A", "", "page view", BCCMEventActivity.sessionManager.getUserId(), event_id, "Android").save();

            // Throws if no EventsDB row has p_id equal to event_id, so an event without a stored
            // row ends the background work here.
            eventsDB = EventsDB.find(EventsDB.class, "p_id=?", event_id).get(0);

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // With at least one question the list is shown and the message hidden; otherwise the
            // reverse, with the message coloured from the theme.
            if (qnaListDb != null && qnaListDb.size() > 0) {
                lvAllQuestions.setVisibility(View.VISIBLE);
                default_text.setVisibility(View.GONE);
                QNAAdapter = new QNAMyQuestionAdapter(getActivity(), qnaListDb, t, BCCMEventActivity.sessionManager.getUserId(), event_id, m);
                lvAllQuestions.setAdapter(QNAAdapter);

            } else {
                // Color.parseColor throws on a colour string it cannot parse, so the theme's
                // content_font_color must be a valid colour.
                default_text.setTextColor(Color.parseColor(t.content_font_color));
                default_text.setText("No Data Found.");
                lvAllQuestions.setVisibility(View.GONE);
                default_text.setVisibility(View.VISIBLE);
            }

            progressDBLoad.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }




    /**
     * Only the first element of newQnaList is used; it goes to index 0 so it shows at the top, and
     * an empty newQnaList throws. qnaListDb must already exist, which means
     * ConfigurationTask.onPreExecute has run. If there is no adapter yet, one is built here and
     * the empty message is hidden.
     */
    public void displayLocal(List<QNAsDB> newQnaList) {

        Log.e("qnaListSizePending ", "Calling display local");
        qnaListDb.add(0,newQnaList.get(0));

        if (QNAAdapter != null) {

            QNAAdapter.notifyDataSetChanged();

        } else {
            lvAllQuestions.setVisibility(View.VISIBLE);
            default_text.setVisibility(View.GONE);
            QNAAdapter = new QNAMyQuestionAdapter(getActivity(), qnaListDb, t, BCCMEventActivity.sessionManager.getUserId(), event_id, m);
            lvAllQuestions.setAdapter(QNAAdapter);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    // Newest updated first
    public static class SortListQNAComparator implements Comparator<QNAsDB> {
        @Override
        public int compare(QNAsDB o1, QNAsDB o2) {
            // Returns 1 when o1 is older, -1 when it is newer, and 0 on a tie. With updatedAt 100
            // for o1 and 200 for o2 the result is 1, so the item with 200 sorts first.
            return o1.updatedAt < o2.updatedAt ? 1 : o1.updatedAt > o2.updatedAt ? -1 : 0;
        }
    }

}
