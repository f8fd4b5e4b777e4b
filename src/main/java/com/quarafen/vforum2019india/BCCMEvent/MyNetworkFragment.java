/*
 * Lists the attendees the user saved as favourites for an event and opens a detail screen when one
 * is tapped. Two tasks run in sequence. ConfigurationTask loads the event's ManageInviteeDB row
 * into m, or builds a default one, and only its onPostExecute starts ShowDataTask. ShowDataTask
 * resolves each non-deleted "Invitee" favourite to a FavoriteInviteeDB profile and gives the list,
 * m and the colour argument to MyNetworksAdapter. onDestroyView cancels whichever task is still
 * running.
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
import android.widget.ListView;
import android.widget.TextView;

import com.quarafen.vforum2019india.BCCMEvent.Adapter.MyNetworksAdapter;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.FavoriteInviteeDB;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.R;

import java.util.ArrayList;
import java.util.List;

public class MyNetworkFragment extends Fragment {
    MyNetworksAdapter adapter;
    String color, userId, eventId, title;
    ListView listView;
    ShowDataTask showDataTask = null;

    TextView default_text;
    ProgressBarCircle progress;
    /**
     * Set by ConfigurationTask and passed to the adapter; when the event has no row it is a new
     * object with five fields set to "true".
     */
    ManageInviteeDB m;
    SessionManager sessionManager;
    /**
     * Every ManageInviteeDB row for the event; only its first element is used.
     */
    List<ManageInviteeDB> list2;
    ConfigurationTask configurationTask = null;
    ProgressBarCircle progressDBLoad = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bccm_mynetwork, container, false);
        default_text = (TextView) rootView.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) rootView.findViewById(R.id.progress);
        listView = (ListView) rootView.findViewById(R.id.list);
        progressDBLoad = (ProgressBarCircle) rootView.findViewById(R.id.progressDBLoad);
        sessionManager = new SessionManager(getActivity());

        Bundle bundle = this.getArguments();
        color = bundle.getString("color");
        eventId = bundle.getString("eventId");
        userId = bundle.getString("userId");
        title = bundle.getString("title");


        Log.e("MyNetwork color:: ", "--" + color);
        Log.e("MyNetwork eventId:: ", "--" + eventId);
        Log.e("MyNetwork userId:: ", "--" + userId);
        Log.e("MyNetwork title:: ", "--" + title);


        // Cancels a running earlier configuration load before starting a new one; the list load
        // follows from its onPostExecute.
        if(configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {

            configurationTask.cancel(true);
            configurationTask = null;

        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();



        // A click reads the tapped row from adapter by position, so it relies on ShowDataTask
        // having set an adapter; with an empty list no adapter is set and there are no rows to
        // tap.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The detail screen is an android.app.Fragment, so it is shown through the
                // activity's platform getFragmentManager(), not the support manager that holds
                // this fragment.
                android.app.Fragment fragment = new MyNetworksDetailsFragment();
                Bundle args = new Bundle();
                FavoriteInviteeDB favoriteInviteeDB = (FavoriteInviteeDB) adapter.getItem(position);
                // userId + "" turns the id into a string; a null id becomes the text "null".
                args.putString("userId", favoriteInviteeDB.userId+"");
                args.putString("scanQR", "False");
                args.putString("title", title);
                ((BCCMEventActivity)getActivity()).gotoBack = false;
                Log.e("userId", favoriteInviteeDB.id+"");
                Log.e("eventName", favoriteInviteeDB.eventName+"");
                Log.e("name_of_the_invitee", favoriteInviteeDB.name_of_the_invitee+"");
                Log.e("website_url", favoriteInviteeDB.email+"");
                Log.e("email", favoriteInviteeDB.email+"");
                Log.e("companyName", favoriteInviteeDB.companyName+"");
                Log.e("designation", favoriteInviteeDB.designation+"");
                Log.e("eventId", favoriteInviteeDB.eventId+"");
                Log.e("about", favoriteInviteeDB.about+"");
                Log.e("mobileNo", favoriteInviteeDB.mobileNo+"");
                Log.e("about", favoriteInviteeDB.about+"");
                Log.e("mobileNo", favoriteInviteeDB.mobileNo+"");
                Log.e("profile_pic_url", favoriteInviteeDB.profile_pic_url+"");
                fragment.setArguments(args);
                // Replaces the activity's fragmentLayout with enter and exit animators and pushes
                // the change as "BCCMNetworkDetail", so Back returns to this list.
                getActivity().getFragmentManager().beginTransaction().setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim)
                        .replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMNetworkDetail").commit();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(configurationTask != null) {
            if(configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {

                configurationTask.cancel(true);

            }
            configurationTask = null;
        }
        if(showDataTask != null) {
            if(showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {

                showDataTask.cancel(true);

            }
            showDataTask = null;
        }
    }

    /**
     * Unlike the gallery screen, resuming does not reload the list; it is built once per view
     * after the configuration load.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    private class ShowDataTask extends AsyncTask<Void, Void, Void> {

        List<FavoriteInviteeDB> list;



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);

        }
        @Override
        protected Void doInBackground(Void... params) {


            // Non-deleted "Invitee" favourites for this event and user; each row's favoritableId
            // is looked up as the user_id of a profile.
            List<UserFavoritesDB> favoritesDBList = UserFavoritesDB.find(UserFavoritesDB.class, "event_id=? AND invitee_id=? AND favoritable_type=? AND deleted=?", eventId, userId, "Invitee", "false");
            Log.e("MyNetwork size :: ", "--" + favoritesDBList.size());
            // list is created before the loop, so it is non-null in onPostExecute. Favourites
            // without a profile are skipped and only the first match is kept, e.g. 3 favourites
            // with profiles for 2 give 2 rows.
            list = new ArrayList<>();
            for (UserFavoritesDB l : favoritesDBList) {
                List<FavoriteInviteeDB> favoriteInviteeDBList = FavoriteInviteeDB.find(FavoriteInviteeDB.class, "user_id=?", l.favoritableId);
                if (favoriteInviteeDBList.size() > 0) {
                    (list).add(favoriteInviteeDBList.get(0));
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // An empty list shows "No data available." and sets no adapter.
            if (list.size() > 0) {
                Log.e("MyNetwork's size :: ", "--" + list.size());
                // m was set by ConfigurationTask, which finished before this task was started.
                adapter = new MyNetworksAdapter(getActivity(), list, m, color);
                listView.setAdapter(adapter);
                default_text.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            } else {
                default_text.setText("No data available.");
                default_text.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            }
            Log.e("Favorite Network", "done " + list.size());
            progressDBLoad.setVisibility(View.GONE);
        }
    }


    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }



        @Override
        protected Void doInBackground(Void... params) {
            // Only the first ManageInviteeDB row for the event is kept in m.
            list2 = ManageInviteeDB.find(ManageInviteeDB.class, "event_id=?", eventId);
            Log.e("ManageInvitee Size::", list2.size() + "");
            if (list2.size() > 0)
                m = list2.get(0);
            else {
                // With no row for the event, a default object sets first name, last name, company
                // name, designation and email to the string "true".
                m = new ManageInviteeDB();
                m.first_name = "true";
                m.last_name = "true";
                m.company_name = "true";
                m.designation = "true";
                m.email = "true";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The colour argument must be a string Color.parseColor accepts, such as "#FF0000".
            default_text.setTextColor(Color.parseColor(color));

            // ShowDataTask is started only here, after m is set; a list load still running is
            // cancelled first.
            if(showDataTask != null && showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {

                showDataTask.cancel(true);
                showDataTask = null;

            }
            showDataTask = new ShowDataTask();
            showDataTask.execute();
            progressDBLoad.setVisibility(View.GONE);
        }
    }


}
