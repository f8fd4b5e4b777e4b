/*
 * Lists the exhibitors that the user given in the arguments has marked as favourites for an event.
 * onCreateView and onResume each start a fresh ShowDataTask, first cancelling one that is still
 * running. In the background the task collects non-deleted Exhibitor favourites and resolves each
 * to its ExhibitorsDB row. It sorts those rows, wraps them in ExhibitorItem objects with their
 * favourite state, and checks whether the leaderboard and favourites menu icons are active.
 * onPostExecute then binds an ExhibitorsNewAdapter, which receives this fragment, or shows "No
 * data available.". add places a phone call, going through a runtime permission request on Android
 * M and later.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.ExhibitorsNewAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.ExhibitorItem;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.ExhibitorsDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class ExhibitorsFragment extends Fragment {

    TextView default_text;
    ProgressBarCircle progress;
    String eventId, userId;
    String color;
    ListView listView;
    /**
     * Set to true by the task when the matching event icon is active, then passed to the adapter.
     */
    boolean isFavorite = false, isLeaderBoard = false;
    String title;
    List<Boolean> status;
    ExhibitorsNewAdapter adapter;
    SessionManager sessionManager;
    String event_id;
    String theme_id;
    SimpleDraweeView bg;
    ImageView logo;
    /**
     * Holds the latest loader so it can be cancelled before a new one starts or when the view is
     * destroyed.
     */
    ShowDataTask showDataTask = null;
    /**
     * Kept as a field so onRequestPermissionsResult can start the same call after the permission
     * is granted.
     */
    Intent callIntent;

    public ExhibitorsFragment() {
        // Required empty public constructor
    }

    /**
     * Shown for the duration of each task run, separate from progress, which clears only once the
     * list is bound or hidden.
     */
    ProgressBarCircle progressDBLoad = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_sponsors, container, false);


        default_text = (TextView) view.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) view.findViewById(R.id.progress);
        listView = (ListView) view.findViewById(R.id.listView);
        progressDBLoad = (ProgressBarCircle) view.findViewById(R.id.progressDBLoad);

        Bundle bundle = getArguments();
        // color must be parseable by Color.parseColor, such as "#FF0000". A null bundle throws
        // NullPointerException.
        color = bundle.getString("color");
        eventId = bundle.getString("eventId");
        userId = bundle.getString("userId");
        title = bundle.getString("title");

        sessionManager = new SessionManager(getActivity());

        Log.e("MyNetwork color:: ", "--" + color);
        Log.e("MyNetwork eventId:: ", "--" + eventId);
        Log.e("MyNetwork userId:: ", "--" + userId);

        default_text.setTextColor(Color.parseColor(color));

        progress.setVisibility(View.VISIBLE);

        // A cancelled AsyncTask skips onPostExecute, so only the newest task binds the list.
        if (showDataTask != null && (showDataTask.getStatus()).equals(AsyncTask.Status.RUNNING)) {
            showDataTask.cancel(true);
            showDataTask = null;
        }

        // An AsyncTask instance can be executed only once, so each load creates a new one.
        showDataTask = new ShowDataTask();
        showDataTask.execute();


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling here stops a late onPostExecute from touching views of the destroyed layout.
        if (showDataTask != null) {
            if ((showDataTask.getStatus()).equals(AsyncTask.Status.RUNNING)) {

                showDataTask.cancel(true);

            }
            showDataTask = null;
        }
    }



    public void add(String mobNo) {

        callIntent = new Intent(Intent.ACTION_CALL);
        // For example, mobNo "9876543210" becomes the URI "tel:9876543210".
        callIntent.setData(Uri.parse("tel:" + mobNo));
        Log.e("Mobile No--", "" + mobNo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // When CommonData.checkPermission returns true, the call waits for the result of
            // request 104. Otherwise it starts at once.
            if (CommonData.checkPermission(getActivity(), Manifest.permission.CALL_PHONE)) {

                requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                        104);
            } else {

                getActivity().startActivity(callIntent);
            }
        } else {

            getActivity().startActivity(callIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        switch (requestCode) {

            case 104:
                // grantResults can be empty if the request was interrupted, so its length is
                // checked first. Only index 0 matters because a single permission was requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    getActivity().startActivity(callIntent);
                } else {

                    CommonData.showPermissionDeniedDialog(getActivity(), getActivity().getResources().getString(R.string.callPermissionDenied));
                }
                break;
            default:
        }
    }

    /**
     * Shows the empty-state text and hides both the list and its spinner.
     */
    public void hideList() {

        default_text.setText("No data available.");
        default_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // Both onCreateView and onResume run on first display, so the task started in onCreateView
        // is cancelled here if it is still running.
        super.onResume();

        if (showDataTask != null && (showDataTask.getStatus()).equals(AsyncTask.Status.RUNNING)) {
            showDataTask.cancel(true);
            showDataTask = null;
        }

        showDataTask = new ShowDataTask();
        showDataTask.execute();




    }

    /**
     * Orders by ascending sequence. For example, sequences 2 and 5 give -1, so 2 comes first, and
     * equal sequences give 0.
     */
    public static class SortListComparator implements Comparator<ExhibitorsDB> {

        public int compare(ExhibitorsDB p1, ExhibitorsDB p2) {
            if (p1.sequence < p2.sequence) {
                return -1;
            }
            if (p1.sequence > p2.sequence) {
                return 1;
            }
            if (p1.sequence == p2.sequence) {
                return 0;
            }
            return 0;
        }
    }

    private class ShowDataTask extends AsyncTask<Void, Void, Void> {

        /**
         * These results are written in doInBackground and read in onPostExecute, which runs after
         * it on the UI thread.
         */
        List<UserFavoritesDB> list;
        List<ExhibitorsDB> exhibitors;
        List<ExhibitorItem> items;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();



            progressDBLoad.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params) {


            Log.e("Calling from main--", "Exhibitor");
            // deleted is matched as the string "false".
            list = UserFavoritesDB.find(UserFavoritesDB.class, "event_id=? AND invitee_id=? AND favoritable_type=? AND deleted=?", eventId, userId, "Exhibitor", "false");
            Log.e("MySessions size :: ", "--" + list.size());

            // With no favourites, exhibitors and items stay null. onPostExecute then reaches
            // hideList through its list.size() check.
            if (list.size() > 0) {
                exhibitors = new ArrayList<>();
                for (UserFavoritesDB db : list) {
                    // Favourites whose exhibitor row is missing are skipped, and only the first
                    // row per id is kept.
                    List<ExhibitorsDB> temp = ExhibitorsDB.find(ExhibitorsDB.class, "exhibitors_id=?", db.favoritableId);
                    if (temp.size() > 0) {
                        exhibitors.add(temp.get(0));
                    }
                }


                if (exhibitors != null && exhibitors.size() > 0) {
                    // Sorted with the comparator defined in EXhibitorsNewFragment.
                    Collections.sort(exhibitors, new EXhibitorsNewFragment.SortListComparator());

                    items = new ArrayList<>();
                    for (ExhibitorsDB exhibitor : exhibitors) {
                        // This checks again with sessionManager's user id rather than the userId
                        // argument. A match marks the item as a favourite and keeps that row in
                        // favDB for the adapter.
                        List<UserFavoritesDB> fav = UserFavoritesDB.find(UserFavoritesDB.class,
                                "favoritable_type=? AND favoritable_id=? AND invitee_id=? AND deleted=?",
                                "Exhibitor", exhibitor.exhibitorsId, sessionManager.getUserId(), "false");

                        Log.e("Size of Fav Query:: ", "-- " + fav.size());
                        ExhibitorItem item = new ExhibitorItem();
                        item.exhibitor = exhibitor;
                        if (fav.size() > 0) {
                            item.isFav = true;
                            item.favDB = fav.get(0);
                        }
                        // isopen starts false for every item.
                        item.isopen = false;
                        items.add(item);
                    }


                    // An icon row named "leaderboard" with menu_visibilty "active" for this event
                    // turns on isLeaderBoard. "favourites" below does the same for isFavorite.
                    List<EventIconsDB> icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + eventId, "leaderboard", "active");
                    if (icons.size() > 0) {
                        isLeaderBoard = true;
                    }
                    List<EventIconsDB> fv_icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + eventId, "favourites", "active");
                    if (fv_icons.size() > 0) {
                        isFavorite = true;
                    }
                }
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            // exhibitors can be non-null but empty when no favourite resolved to a row, so both
            // checks are needed before binding.
            if (list.size() > 0 && exhibitors != null && exhibitors.size() > 0) {

                // The adapter receives the fragment's eventId.
                adapter = new ExhibitorsNewAdapter(getActivity(), items, listView, color, ExhibitorsFragment.this, isLeaderBoard, isFavorite, eventId);

                listView.setAdapter(adapter);
                default_text.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            } else {
                hideList();
            }

            // Hidden on both branches so the loading indicator always clears once a task finishes.
            progressDBLoad.setVisibility(View.GONE);
        }
    }
}
