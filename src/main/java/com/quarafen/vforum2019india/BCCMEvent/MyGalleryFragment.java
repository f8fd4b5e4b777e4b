/*
 * Shows a grid of the images the current user has marked as favourites for an event. The colour,
 * event id, user id and title come from the fragment arguments. A ShowDataTask reads the local
 * favourites table for non-deleted "Image" entries of that event and user, and its onPostExecute
 * fills the grid through GalleryAdapter or shows a message. The task starts in onCreateView and
 * again in every onResume, each time cancelling one that is still running, and onDestroyView
 * cancels it. The adapter is given this fragment as well as the list.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.GalleryAdapter;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDBLatest;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class MyGalleryFragment extends Fragment {
    ShowDataTask showDataTask = null;
    GridView galleryGrid;
    String color,title;
    TextView default_text;
    String eventId,imagePath,userId;
    GalleryAdapter galleryAdapter;
    SimpleDraweeView bg;
    /**
     * progress belongs to the grid area; progressDBLoad is shown for the duration of each
     * ShowDataTask.
     */
    ProgressBarCircle progress,progressDBLoad = null;
    SessionManager sessionManager;
    InternetConnectionDetector icd;
    ImageView logo;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_gallery, container, false);

        default_text = (TextView) rootView.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) rootView.findViewById(R.id.progress);
        galleryGrid = (GridView) rootView.findViewById(R.id.galleryGrid);
        progressDBLoad = (ProgressBarCircle) rootView.findViewById(R.id.progressDBLoad);

        sessionManager = new SessionManager(getActivity());
        icd = new InternetConnectionDetector(getActivity());

        Bundle bundle = this.getArguments();
        color = bundle.getString("color");
        eventId = bundle.getString("eventId");
        userId = bundle.getString("userId");
        title = bundle.getString("title");
        imagePath = bundle.getString("image_url");

        Log.e("MyNetwork color:: ", "--" + color);
        Log.e("MyNetwork eventId:: ", "--" + eventId);
        Log.e("MyNetwork userId:: ", "--" + userId);

        // The colour argument must be a string Color.parseColor accepts, such as "#FF0000", or it
        // throws IllegalArgumentException.
        default_text.setTextColor(Color.parseColor(color));
        progress.setVisibility(View.VISIBLE);


        // On a fresh view showDataTask is normally null; the check matters when the same instance
        // rebuilds its view while a load is still running.
        if (showDataTask != null && showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {

            showDataTask.cancel(true);
            showDataTask = null;

        }
        // onResume follows right after and starts another load, cancelling this one if it is still
        // running.
        showDataTask = new ShowDataTask();
        showDataTask.execute();




        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (showDataTask != null) {
            if (showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {

                showDataTask.cancel(true);

            }
            showDataTask = null;
        }

    }

    /**
     * Puts the screen in its empty state: the message shows and both the grid and progress are
     * hidden.
     */
    public void hide() {
        default_text.setText("No data available.");
        default_text.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        galleryGrid.setVisibility(View.GONE);
    }

    private class ShowDataTask extends AsyncTask<Void, Void, Void> {

        List<UserFavoritesDBLatest> list;




        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params) {


            // The query runs only when a connection is detected, even though it reads the local
            // table; offline, list stays null.
            if (icd.isConnectingToInternet()) {
                Log.e("Calling from main--","Gallery");
                // Rows must match the event, the user, type "Image" and deleted stored as the
                // string "false".
                list = UserFavoritesDBLatest.find(UserFavoritesDBLatest.class,"event_id=? AND invitee_id=? AND favoritable_type=? AND deleted=?",eventId,userId,"Image","false");
                Log.e("MyGallery size :: ", "--" + list.size());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The connection is checked again and list must have been loaded; otherwise the
            // offline message is shown.
            if (icd.isConnectingToInternet() && list != null) {
                // An empty result goes to hide(), which shows a different message from the offline
                // one in the else branch.
                if (list.size() > 0) {
                    galleryAdapter = new GalleryAdapter(getActivity(), list,MyGalleryFragment.this);

                    galleryGrid.setAdapter(galleryAdapter);
                    galleryGrid.setVisibility(View.VISIBLE);
                    default_text.setVisibility(View.GONE);

                    progress.setVisibility(View.GONE);
                }
                else {

                    hide();
                }
            }
            else
            {
                galleryGrid.setVisibility(View.GONE);
                default_text.setVisibility(View.VISIBLE);
                default_text.setText(getResources().getString(R.string.internet_message));
                progress.setVisibility(View.GONE);
            }
            // progressDBLoad is hidden on both paths.
            progressDBLoad.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception from starting the task is printed and otherwise ignored.
        try {
            // Each resume rebuilds the grid from the table, e.g. on return from another screen,
            // after cancelling a load that is still running.
            if (showDataTask != null&& showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                showDataTask.cancel(true);
                showDataTask = null;
            }
            showDataTask = new ShowDataTask();
            showDataTask.execute();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
