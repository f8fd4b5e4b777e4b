/*
 * Lists the speakers of one agenda entry, chosen by the agenda_id argument and tinted with the
 * color argument. A background task finds the agenda row and gathers stored speaker rows for its
 * comma-separated speaker ids. It then appends name-only placeholder entries and, when done,
 * either binds them to the list through a new adapter or shows a "No data available." message.
 * Tapping an entry with a real id opens the speaker profile screen; the click handler reads from
 * the adapter field, which only the finished task sets. The task is cancelled when the view is
 * destroyed.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.Agenda_speaker_adapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.AgendaItem;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.SpeakerDB;
import com.quarafen.vforum2019india.R;

import java.util.ArrayList;
import java.util.List;

public class VPAgenda_Speaker_Fragment extends Fragment {
    /**
     * Created in onPostExecute only when speakers were found; the click listener reads its items
     * by position.
     */
    Agenda_speaker_adapter adapter ;
    AgendaItem list;
    SimpleDraweeView bg;
    ListView speakersGrid;
    ImageView logo;
    TextView default_text;
    SessionManager sessionManager;
    ProgressBarCircle progress;
    String color;
    String agenda_id="";

    /**
     * Kept so a running load can be cancelled when the view is rebuilt or destroyed.
     */
    ConfigurationTask configurationTask = null;
    ProgressBarCircle progressDBLoad = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Defines the xml file for the fragment
        View v = inflater.inflate(R.layout.fragment_agenda_speaker, container, false);
        default_text=(TextView)v.findViewById(R.id.default_text);
        speakersGrid=(ListView)v.findViewById(R.id.speakersGrid);
        progress=(ProgressBarCircle)v.findViewById(R.id.progress);
        progressDBLoad =(ProgressBarCircle)v.findViewById(R.id.progressDBLoad);

        sessionManager = new SessionManager(getActivity());
        Bundle b= getArguments();
        // The arguments must be present and carry both keys. The color is later given to
        // Color.parseColor, which throws for a value it cannot parse, such as null or an empty
        // string.
        color=b.getString("color");
        agenda_id=b.getString("agenda_id");

        default_text.setTextColor(Color.parseColor(color));
        // Cancels a load still running from an earlier view of this same fragment before a fresh
        // one starts, so the cancelled task's onPostExecute does not run against old widgets.
        if (configurationTask != null
                && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        speakersGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpeakerDB spkrDB = (SpeakerDB) adapter.getItem(position);

                // Name-only placeholder entries carry id "0", and an empty id is skipped too, so
                // only entries built from stored speaker rows open a profile.
                if (!spkrDB.speakerId.isEmpty() && !spkrDB.speakerId.equals("0")) {

                    // The id is looked up again, so nothing opens if that speaker row is no longer
                    // stored.
                    List<SpeakerDB> speaker = SpeakerDB.find(SpeakerDB.class, "speaker_id=?", spkrDB.speakerId);
                    if (!speaker.isEmpty()) {
                        Log.e("Speakers Size","--"+speaker.size());

                        SpeakersProfileFragment fragment = new SpeakersProfileFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("Id", spkrDB.speakerId + "");
                        Log.e("Spkr Id", "" + spkrDB.speakerId);
                        Log.e("Spkr Name", "" + spkrDB.speaker_name);
                        fragment.setArguments(bundle);
                        // Replaces the contents of fragmentLayout with the profile and records the
                        // step on the back stack, so Back returns to this list.
                        getActivity().getFragmentManager().beginTransaction()
                                .setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim)
                                .replace(R.id.fragmentLayout, fragment)
                                .addToBackStack("BECSpeakerDetail")
                                .commit();
                    }
                }

            }
        });
        return v;
    }

    /**
     * Runs the database reads off the main thread. speakers is filled in doInBackground and read
     * only in onPostExecute, after the background work has finished.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        List<SpeakerDB> speakers;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);

        }


        @Override
        protected Void doInBackground(Void... params) {

            // Only the first matching agenda row is used; with no match, speakers stays empty and
            // the empty message is shown.
            List<AgendasDB> agenda = AgendasDB.find(AgendasDB.class, "agenda_id=?", agenda_id);
            speakers=new ArrayList<>();
            if (!agenda.isEmpty()){

                AgendasDB agendaDB = agenda.get(0);

                if (!agendaDB.speakerIds.isEmpty()) {
                    // Example: "12, 7" splits into "12" and " 7", and trim turns the second into
                    // "7". Each id found in the speaker table is added in that order, and ids with
                    // no row are dropped.
                    if (agendaDB.speakerIds.contains(",")) {
                        String[] spkrIds = agendaDB.speakerIds.split(",");
                        for (String speakerId : spkrIds) {
                            List<SpeakerDB> speaker = SpeakerDB.find(SpeakerDB.class, "speaker_id=?", speakerId.trim());
                            if (!speaker.isEmpty()) {
                                speakers.add(speaker.get(0));
                            }
                        }
                    } else {
                        // Without a comma, the whole string is used as one id, untrimmed.
                        List<SpeakerDB> speaker = SpeakerDB.find(SpeakerDB.class, "speaker_id=?", agendaDB.speakerIds);
                        if (!speaker.isEmpty()) {
                            speakers.add(speaker.get(0));
                        }
                    }
                }

                // Names are appended after the id-based speakers as unsaved objects with id "0",
                // so they appear in the list but do not open a profile.
                if (!agendaDB.speakerNames.isEmpty()) {
                    if (agendaDB.speakerNames.contains(",")) {
                        String[] spkrNames = agendaDB.speakerNames.split(",");
                        for (String spkrName : spkrNames) {
                            SpeakerDB spkrDB = new SpeakerDB();
                            spkrDB.speakerId = "0";
                            spkrDB.speaker_name = spkrName;
                            speakers.add(spkrDB);
                        }
                    } else {
                        SpeakerDB spkrDB = new SpeakerDB();
                        spkrDB.speakerId = "0";
                        spkrDB.speaker_name = agendaDB.speakerNames;
                        spkrDB.profile_pic_file_url = "";
                        speakers.add(spkrDB);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);
            // An empty result hides the list and shows the fallback text; in both branches the
            // progress indicators end hidden.
            if (speakers.isEmpty()) {
                default_text.setText("No data available.");
                default_text.setVisibility(View.VISIBLE);
                speakersGrid.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            } else {
                adapter = new Agenda_speaker_adapter(getActivity(), speakers, color);
                speakersGrid.setAdapter(adapter);
                speakersGrid.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                default_text.setVisibility(View.GONE);
            }
            progressDBLoad.setVisibility(View.GONE);

        }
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
}
