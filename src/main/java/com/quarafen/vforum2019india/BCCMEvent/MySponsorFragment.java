/*
 * Shows the user's favourited sponsors for one event in a list, along with each sponsor's
 * favourite record, and places phone calls on request. Loading runs in two chained tasks.
 * ConfigurationTask reads whether the event's leaderboard and favourites menu entries are active,
 * and its onPostExecute starts ShowDataTask, so both flags are set before the adapter is built.
 * ShowDataTask resolves non-deleted "Sponsor" favourites to SponsorDB rows, sorts them and wraps
 * each row in a SponsorItem. onResume does not reload, so the data is read once for each created
 * view; add and onRequestPermissionsResult share callIntent.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.MySponsorAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.SponsorItem;
import com.quarafen.vforum2019india.BCCMEvent.Model.Sponsors;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.SponsorDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MySponsorFragment extends Fragment{
    TextView default_text;
    SimpleDraweeView bg;
    ImageView logo;
    ProgressBarCircle progress;
    ListView listView;
    MySponsorAdapter adapter;
    SessionManager sessionManager;
    List<Sponsors> sponsorsList;
    String color, eventId, userId, title;
    /**
     * Holds one false entry per SponsorItem, built in the same order as itemList and passed to the
     * adapter with it.
     */
    List<Boolean> status;
    /**
     * ConfigurationTask's background step sets these flags, and they are read when ShowDataTask
     * builds the adapter. Each stays false unless a matching active menu row exists.
     */
    boolean isLeaderBoard = false, isFav = false;
    /**
     * Kept in a field so that onRequestPermissionsResult can start the same call after the
     * permission prompt returns.
     */
    Intent callIntent;

    ConfigurationTask configurationTask = null;
    ShowDataTask showDataTask = null;
    ProgressBarCircle progressDBLoad = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_my_sponsors, container, false);
        default_text = (TextView) rootView.findViewById(R.id.default_text);
        progress = (ProgressBarCircle)rootView. findViewById(R.id.progress);
        listView = (ListView)rootView. findViewById(R.id.listView);
        progressDBLoad = (ProgressBarCircle)rootView. findViewById(R.id.progressDBLoad);
        sessionManager = new SessionManager(getActivity());

        Bundle args = this.getArguments();
        color = args.getString("color");
        eventId = args.getString("eventId");
        userId = args.getString("userId");
        title = args.getString("title");

        Log.e("MyNetwork color:: ","--"+color);
        Log.e("MyNetwork eventId:: ","--"+eventId);
        Log.e("MyNetwork userId:: ","--"+userId);

        // A running configuration load is cancelled before a new one starts; a pending or finished
        // task is just replaced.
        if(configurationTask != null){
            if(configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)){
                configurationTask.cancel(true);
                configurationTask = null;
            }
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both tasks are cancelled if they are running. Cancelling ConfigurationTask also stops
        // its onPostExecute from starting ShowDataTask.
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
     * Builds an ACTION_CALL intent for mobileNo. On API 23 and later, when
     * CommonData.checkPermission returns true, CALL_PHONE is requested with code 104 and the call
     * waits for onRequestPermissionsResult. In every other case the call starts at once.
     */
    public void add(String mobileNo) {
        callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + mobileNo));
        Log.e("Mobile No--", "" + mobileNo);
        if (Build.VERSION.SDK_INT >= 23) {
            if (CommonData.checkPermission(getActivity(), android.Manifest.permission.CALL_PHONE)) {
                requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 104);
            } else {
                getActivity().startActivity(callIntent);
            }
        } else {
            getActivity().startActivity(callIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 104, the call request from add, is handled. The stored callIntent is started
        // only when the results are non-empty and the first one is PERMISSION_GRANTED. A denial,
        // or an empty result array from an interrupted prompt, shows the denied dialog.
        switch (requestCode) {
            case 104:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getActivity().startActivity(callIntent);
                } else {
                    CommonData.showPermissionDeniedDialog(getActivity(), getActivity().getResources().getString(R.string.callPermissionDenied));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the empty-state message and hides both the spinner and the list.
     */
    public void hide(){
        default_text.setText("No data available.");
        default_text.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // This only calls the superclass; no data is reloaded on resume.
        super.onResume();
    }

    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Looks for an active "leaderboard" menu row for this event; a single matching row is
            // enough to set the flag. The second query does the same for "favourites".
            List<EventIconsDB> list = EventIconsDB.find(EventIconsDB.class,"event_id=? AND name=? AND menu_visibilty=?",
                    ""+eventId,"leaderboard","active");
            if(list.size()>0){
                isLeaderBoard = true;
            }

            list = EventIconsDB.find(EventIconsDB.class,"event_id=? AND name=? AND menu_visibilty=?",
                    ""+eventId,"favourites","active");
            if(list.size()>0){
                isFav = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The text colour is applied here, after the configuration load, not in onCreateView.
            // A missing or malformed color makes parseColor fail at this point.
            default_text.setTextColor(Color.parseColor(color));

            // Starting ShowDataTask from here is what orders the two loads: the sponsor data is
            // read only after both flags are known.
            if(showDataTask != null){
                if(showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)){
                    showDataTask.cancel(true);
                    showDataTask = null;
                }
            }
            showDataTask = new ShowDataTask();
            showDataTask.execute();

            progressDBLoad.setVisibility(View.GONE);
        }
    }

    private class ShowDataTask extends AsyncTask<Void, Void, Void> {

        /**
         * speakers holds the SponsorDB rows resolved from the favourites, and itemList holds the
         * SponsorItem wrappers built from them.
         */
        List<SponsorDB> speakers;
        List<UserFavoritesDB> list;
        List<SponsorItem> itemList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.e("Calling from main--","Sponsor");
            // The favourite type here is "Sponsor", and deleted is matched against the string
            // "false".
            list = UserFavoritesDB.find(UserFavoritesDB.class,"event_id=? AND invitee_id=? AND favoritable_type=? AND deleted=?",
                    eventId,userId,"Sponsor","false");

            Log.e("MySpeakers size :: ","--"+list.size());
            if(list.size()>0){
                speakers = new ArrayList<>();
                for(UserFavoritesDB db : list){
                    Log.e("Speakers :: ","--"+db.eventId+"--"+db.favoritableId+"--"+db.favoritableType+"--"+db.inviteeId+"--"+db.status);
                    // favoritableId is matched against sponsor_id as a string. Only the first row
                    // is kept, and favourites with no sponsor row are dropped.
                    List<SponsorDB> ansDB=SponsorDB.find(SponsorDB.class,"sponsor_id=?",""+db.favoritableId);
                    if (ansDB.size() > 0){
                        speakers.add(ansDB.get(0));
                    }
                }
                Log.e("Speakers size :: ","--"+list.size());
                if(speakers.size()>0){
                    sponsorsList = new ArrayList<>();
                    itemList = new ArrayList<>();
                    // The sort, which uses the comparator from SponsorsFragment, runs before the
                    // items are built, so itemList and status follow the sorted order.
                    Collections.sort(speakers, new SponsorsFragment.SortListComparator());

                    for(SponsorDB db : speakers){
                        SponsorItem item = new SponsorItem();
                        // Each sponsor's favourite record is looked up again by sponsor id and the
                        // user id from sessionManager. The first match becomes favDB and marks the
                        // item as a favourite. For example, three sponsors produce three items,
                        // each with isFav set from its own query.
                        List<UserFavoritesDB> favList = UserFavoritesDB.find(UserFavoritesDB.class,
                                "favoritable_type=? AND favoritable_id=? AND invitee_id=? AND deleted=?",
                                "Sponsor",db.sponsorId,sessionManager.getUserId(),"false");

                        Log.e("Size of Fav Query:: ","-- "+favList.size());
                        item.sponsor = db;
                        if(favList.size()>0){
                            item.isFav = true;
                            item.favDB = favList.get(0);
                        }else {
                            item.isFav = false;
                        }
                        itemList.add(item);
                    }
                    // Fills status with one false per item, so it has the same length as itemList.
                    status = new ArrayList<>();
                    for(SponsorItem item : itemList) status.add(false);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // itemList stays null unless at least one favourite resolved to a sponsor row, so this
            // check shows the empty state when favourites exist but none of them match a sponsor.
            if(list.size()>0 && itemList!=null){
                // The adapter receives the items and their status list, together with the
                // configuration flags, the list view and this fragment.
                adapter = new MySponsorAdapter(getActivity(),itemList,status,color,title,eventId,isLeaderBoard,listView,isFav,MySponsorFragment.this);
                listView.setAdapter(adapter);
                default_text.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            }else {
                hide();
            }

            progressDBLoad.setVisibility(View.GONE);
        }
    }
}
