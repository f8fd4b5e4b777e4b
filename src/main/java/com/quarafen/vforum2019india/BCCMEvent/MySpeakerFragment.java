/*
 * Shows the user's favourited speakers for one event in a grid, and opens a speaker's profile when
 * a cell is tapped. The arguments supply color, eventId, userId and title, and ShowDataTask runs
 * when the view is created and again on each resume. Its background step resolves each non-deleted
 * "Speakers" favourite to its first SpeakerDB row and sorts the result. onPostExecute then binds a
 * BCCMSpeakerStaticAdapter, or falls back to hide() when nothing was found.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.BCCMSpeakerStaticAdapter;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.SpeakerDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MySpeakerFragment extends Fragment{
    TextView default_text;
    SimpleDraweeView bg;
    ImageView logo;
    ProgressBarCircle progress;
    GridView speakersGrid;
    BCCMSpeakerStaticAdapter adapter;
    SessionManager sessionManager;
    String color, eventId, userId, title;

    ShowDataTask showDataTask = null;
    ProgressBarCircle progressDBLoad = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_speakers, container, false);
        default_text = (TextView) rootView.findViewById(R.id.default_text);
        progress = (ProgressBarCircle)rootView. findViewById(R.id.progress);
        speakersGrid = (GridView)rootView. findViewById(R.id.speakersGrid);
        progressDBLoad = (ProgressBarCircle)rootView. findViewById(R.id.progressDBLoad);
        sessionManager = new SessionManager(getActivity());

        // An arguments Bundle is required here. A missing or malformed color makes
        // Color.parseColor below fail.
        Bundle args = this.getArguments();
        color = args.getString("color");
        eventId = args.getString("eventId");
        userId = args.getString("userId");
        title = args.getString("title");

        Log.e("MyNetwork color:: ","--"+color);
        Log.e("MyNetwork eventId:: ","--"+eventId);
        Log.e("MyNetwork userId:: ","--"+userId);

        default_text.setTextColor(Color.parseColor(color));

        progress.setVisibility(View.VISIBLE);
        // A load that is still RUNNING is cancelled before a new one starts; a finished or pending
        // task is just replaced.
        if(showDataTask != null){
            if(showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)){
                showDataTask.cancel(true);
                showDataTask = null;
            }
        }
        showDataTask = new ShowDataTask();
        showDataTask.execute();

        // The listener reads from adapter, which is assigned only after a successful load. The
        // grid has no cells to tap before that, so the adapter exists whenever a click arrives.
        speakersGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                android.app.Fragment fragment = new SpeakersProfileFragment();
                Bundle args = new Bundle();
                // The next line casts the hosting activity to BCCMEventActivity and clears its
                // gotoBack flag before the profile opens, so this fragment must be hosted by that
                // activity.
                SpeakerDB db = (SpeakerDB) adapter.getItem(position);
                ((BCCMEventActivity) getActivity()).gotoBack = false;
                // The speaker id is passed as a string under "Id". The profile replaces
                // fragmentLayout through the activity's platform FragmentManager and goes on the
                // back stack as "BECSpeakerDetail", so Back returns to this grid.
                args.putString("Id", ""+db.speakerId);
                Log.e("Spkr Id",""+db.speakerId);
                Log.e("Spkr Name",""+db.speaker_name);
                fragment.setArguments(args);
                getActivity().getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim)
                        .replace(R.id.fragmentLayout, fragment).addToBackStack("BECSpeakerDetail").commit();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A running load is cancelled so its onPostExecute does not run after the view is gone,
        // and the reference is always cleared.
        if(showDataTask != null){
            if(showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)){
                showDataTask.cancel(true);
            }
            showDataTask = null;
        }
    }


    /**
     * Shows the empty state and hides both the spinner and the grid. The grid stays hidden until a
     * later successful load makes it visible again.
     */
    private void hide(){
        default_text.setText("No data available.");
        default_text.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        speakersGrid.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // Reloads on each resume; on first display this replaces, or cancels, the load started in
        // onCreateView.
        super.onResume();
        if(showDataTask != null){
            if(showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)){
                showDataTask.cancel(true);
                showDataTask = null;
            }
        }
        showDataTask = new ShowDataTask();
        showDataTask.execute();
    }

    private class ShowDataTask extends AsyncTask<Void, Void, Void> {

        List<SpeakerDB> speakers;
        List<UserFavoritesDB> list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only favourites of type "Speakers" whose deleted column holds the string "false" are
            // read.
            list = UserFavoritesDB.find(UserFavoritesDB.class,"event_id=? AND invitee_id=? AND favoritable_type=? AND deleted=?",
                    eventId,userId,"Speakers","false");

            Log.e("MySpeakers size :: ","--"+list.size());
            if(list.size()>0){
                speakers = new ArrayList<>();
                for(UserFavoritesDB db : list){
                    Log.e("Speakers :: ","--"+db.eventId+"--"+db.favoritableId+"--"+db.favoritableType+"--"+db.inviteeId+"--"+db.status);
                    // favoritableId is turned into a string to match speaker_id. Only the first
                    // row is kept, and favourites with no speaker row are skipped.
                    List<SpeakerDB> ansDB=SpeakerDB.find(SpeakerDB.class,"speaker_id=?",""+db.favoritableId);
                    if (ansDB.size() > 0){
                        speakers.add(ansDB.get(0));
                    }
                }
                Log.e("Speakers size :: ","--"+list.size());
                if(speakers.size()>0){
                    // The sort runs only when at least one speaker was resolved and uses the
                    // comparator from BCCMSpeakersFragmentStatic.
                    Collections.sort(speakers,new BCCMSpeakersFragmentStatic.SortListComparator());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // speakers is null when list is empty, so list is tested first and && skips the second
            // test in that case.
            if(list.size()>0 && speakers.size() > 0){
                adapter = new BCCMSpeakerStaticAdapter(getActivity(),speakers,color);
                speakersGrid.setAdapter(adapter);
                // The grid is made visible explicitly because hide() in an earlier load may have
                // set it to GONE.
                speakersGrid.setVisibility(View.VISIBLE);
                default_text.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            }else {
                hide();
            }
            progressDBLoad.setVisibility(View.GONE);
        }
    }
}
