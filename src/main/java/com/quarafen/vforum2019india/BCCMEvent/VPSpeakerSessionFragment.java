/*
 * Lists one speaker's sessions grouped by date. A background task reads the speaker's
 * comma-separated agenda ids and loads each matching agenda. It sorts the agendas with the agenda
 * screen's comparator and groups them by startdatelisting into SessionItem objects, one per
 * distinct date. onPostExecute passes the groups, the colour and the agendas feature title to
 * MySessionAdapter, or shows "No data available." when there are none.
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
import android.widget.ListView;
import android.widget.TextView;

import com.quarafen.vforum2019india.BCCMEvent.Adapter.MySessionAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.SessionItem;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.SpeakerDB;
import com.quarafen.vforum2019india.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VPSpeakerSessionFragment extends Fragment {
    ListView list;
    TextView default_text;
    MySessionAdapter adapter;
    ProgressBarCircle progress;
    SpeakerDB item;
    String color, title;
    SessionManager sessionManager;

    ConfigurationTask configurationTask = null;
    ProgressBarCircle progressDBLoad = null;

    /**
     * Holds the speaker id from the arguments; doInBackground queries speakers by it.
     */
    String speaker_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_my_session, container, false);

        default_text = (TextView) rootView.findViewById(R.id.default_text);
        list = (ListView) rootView.findViewById(R.id.list);
        progress = (ProgressBarCircle) rootView.findViewById(R.id.progress);
        progressDBLoad = (ProgressBarCircle) rootView.findViewById(R.id.progressDBLoad);

        sessionManager = new SessionManager(getActivity());
        Bundle bundle = getArguments();
        color = bundle.getString("color");
        speaker_id = bundle.getString("speaker_id");
        // The title comes from the event's "agendas" feature and is passed to the adapter.
        title = FeedActivityFragment.getFeatureTitle(bundle.getString("eventId"), "agendas");

        Log.e("MyNetwork color:: ", "--" + color);

        default_text.setTextColor(Color.parseColor(color));

        // Cancels a task that is still running before starting a new one, so only one task fills
        // this list.
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING))
                configurationTask.cancel(true);
            configurationTask = null;
        }
    }

    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {

        /**
         * Stays null when the speaker has no matching agendas, and onPostExecute treats that the
         * same as an empty list.
         */
        List<SessionItem> agendaList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDBLoad.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<SpeakerDB> speakerList = SpeakerDB.find(SpeakerDB.class, "speaker_id=?", speaker_id);
            List<AgendasDB> agendaDBList = new ArrayList<>();
            Log.e("Speaker quizessDBList--", "" + speakerList.size());
            if (speakerList.size() > 0) {
                // Only the first speaker row with this id is used; if there is none, the list
                // stays empty.
                item = speakerList.get(0);
                Log.e("Speakers id--", "" + item.allagendaids);

                String ids = item.allagendaids;

                // Each id is trimmed before lookup, so "12, 15,12" queries 12, 15 and 12. Ids
                // without a row are skipped, and a repeated id adds the same agenda twice.
                if (ids != null && !ids.isEmpty()) {
                    String[] idList = ids.split(",");
                    for (int i = 0; i < idList.length; i++) {
                        List<AgendasDB> agendaList = AgendasDB.find(AgendasDB.class, "agenda_id=?", (idList[i].trim()));
                        if (!agendaList.isEmpty())
                            agendaDBList.add(agendaList.get(0));
                    }
                }
            }

            if (!agendaDBList.isEmpty()) {

                // Sorting before grouping keeps each group's agendas in comparator order and makes
                // groups appear in the order their date first occurs.
                Collections.sort(agendaDBList, new AgendaBCCMFragment.SortListComparator());

                List<String> dateList = new ArrayList<>();
                agendaList = new ArrayList<>();

                // When an agenda's date is already in dateList, the agenda joins the SessionItem
                // whose trackName equals that date; otherwise it starts a new group. The
                // empty-list branch below does the same for the first agenda. For example, dates
                // A, A, B give two groups: A with two agendas and B with one.
                for (AgendasDB quizesDB : agendaDBList) {
                    if (dateList.size() > 0) {
                        boolean status = false;
                        for (String date : dateList) {
                            if (date.equals(quizesDB.startdatelisting)) {

                                for (SessionItem sessionItem : agendaList) {
                                    if (sessionItem.trackName.equals(quizesDB.startdatelisting)) {
                                        sessionItem.agendas.add(quizesDB);
                                        status = true;
                                    }
                                }
                            }
                        }

                        if (!status) {
                            dateList.add(quizesDB.startdatelisting);
                            List<AgendasDB> agendas = new ArrayList<>();
                            agendas.add(quizesDB);
                            agendaList.add(new SessionItem(quizesDB.startdatelisting, agendas));
                        }
                    } else {
                        List<AgendasDB> agendas = new ArrayList<>();
                        agendas.add(quizesDB);
                        dateList.add(quizesDB.startdatelisting);
                        agendaList.add(new SessionItem(quizesDB.startdatelisting, agendas));
                    }
                }

                // This loop only logs each group's date and size and its agendas' details.
                Log.e("Size Session::", "---------" + agendaList.size());
                for (SessionItem sessionItem : agendaList) {
                    Log.e("----------::", "---------" + sessionItem.trackName);
                    Log.e("Session Date::", "" + sessionItem.trackName);
                    Log.e("Session List Size::", "" + sessionItem.agendas.size());
                    if (sessionItem.agendas.size() > 0) {
                        for (AgendasDB agenda : sessionItem.agendas) {
                            Log.e("Agenda:: ", "-- " + agenda.discription + " -- " + agenda.id + " -- " + agenda.agendaDate);
                            Log.e("Agenda:: ", "-- " + agenda.discription + " -- " + agenda.id + " -- " + agenda.startdatelisting);
                        }
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The inner progress view is hidden in both branches, and the load spinner is hidden
            // afterwards.
            if (agendaList != null && agendaList.size() > 0) {
                adapter = new MySessionAdapter(getActivity(), agendaList, color, title, false);
                list.setAdapter(adapter);

                progress.setVisibility(View.GONE);
            } else {
                default_text.setText("No data available.");
                default_text.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            }

            progressDBLoad.setVisibility(View.GONE);
        }
    }
}
