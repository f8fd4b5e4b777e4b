/*
 * Shows an event's exhibitors from the local database using two AsyncTasks in sequence.
 * ConfigurationTask loads fonts and the theme and event rows off the main thread, applies them to
 * the views, then starts ShowDataTask. ShowDataTask sorts the exhibitors by sequence, marks the
 * current user's favourites, checks whether the leaderboard and favourites menu icons are active,
 * and hands the items to ExhibitorsNewAdapter. checkAndProceed, overriding FragmentLoginPopup,
 * stores the user id, shows the logout controls and reloads the list, or closes the activity when
 * hasAccess() is false. Fields such as t, progress, sessionManager, event_id and dialog are
 * inherited from FragmentLoginPopup.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.ExhibitorsNewAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.ExhibitorItem;
import com.quarafen.vforum2019india.BCCMEvent.loginpopup.FragmentLoginPopup;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ExhibitorsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EXhibitorsNewFragment extends FragmentLoginPopup {
    /**
     * Spinner shown while a background task loads; hideList hides the inherited progress view, not
     * this one.
     */
    ProgressBarCircle progressDBLoad = null;
    List<ExhibitorsDB> data;
    /**
     * One false entry per exhibitor, rebuilt each time ShowDataTask runs.
     */
    List<Boolean> status;
    ListView listView;
    TextView default_text, speakers_text, logout;
    UserFavoritesDB favDB;
    Button homeButton;
    ExhibitorsNewAdapter adapter;
    SimpleDraweeView bg;
    String theme_id, title;
    ImageView logo;
    /**
     * True only when the arguments carry "isHomePage" as true; it decides whether the home button
     * is shown.
     */
    boolean isHomePage;
    RelativeLayout logoutLay;
    boolean fav;
    /**
     * Built in add and kept so onRequestPermissionsResult can place the same call after permission
     * is granted.
     */
    Intent callIntent;
    /**
     * Kept so that a running task can be cancelled when the view is rebuilt or destroyed.
     */
    ConfigurationTask configurationTask = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.exhibitornewfragment, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        listView = (ListView) v.findViewById(R.id.listView);
        default_text = (TextView) v.findViewById(R.id.default_text);
        speakers_text = (TextView) v.findViewById(R.id.speakers_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        // logoutLay and logout are looked up in the activity's layout, not in this fragment's
        // view.
        logoutLay = (RelativeLayout) getActivity().findViewById(R.id.logoutLay);
        logout = (TextView) getActivity().findViewById(R.id.logout);
        progressDBLoad = (ProgressBarCircle) v.findViewById(R.id.progressDBLoad);

        homeButton = (Button) v.findViewById(R.id.homeButton);
        sessionManager = new SessionManager(getActivity());
        Intent i = getActivity().getIntent();
        event_id = i.getStringExtra("EventsDB Id");
        bg = (SimpleDraweeView) v.findViewById(R.id.bg);
        theme_id = i.getStringExtra("Theme Id");

        Bundle bundle = getArguments();
        // title is both the heading text and part of the empty-list message.
        title = bundle.getString("title");

        // getBoolean already returns false for a missing key; the catch also falls back to false
        // on any exception.
        try {
            isHomePage = bundle.getBoolean("isHomePage");

        } catch (Exception ex) {

            isHomePage = false;
        }
        if (isHomePage) {
            homeButton.setVisibility(View.VISIBLE);

        } else {
            homeButton.setVisibility(View.GONE);
        }

        BCCMEventActivity.showOptionsScreen(homeButton, getFragmentManager());

        logo = (ImageView) v.findViewById(R.id.logo);

        // A still-running configuration task is cancelled first, so only the newest one applies
        // its results to the views.
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();


        //------------------------------ Setting The Analytics For Exhibitor ------------------------------//
        AnalyticDB analyticDB = new AnalyticDB("Exhibitor", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();

        return v;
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
     * Reads fonts and rows on a worker thread and applies them on the main thread. It starts
     * ShowDataTask only after setting t, because ShowDataTask's adapter reads
     * t.content_font_color.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        AssetManager assets;
        Typeface regularFace, lightFace, boldFace;
        EventsDB eventsDB;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The assets are fetched in onPreExecute on the main thread, while the fragment is
            // attached, for use in doInBackground.
            assets = getActivity().getAssets();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            regularFace = Typeface.createFromAsset(assets, "font/Helvetica.otf");
            lightFace = Typeface.createFromAsset(assets, "font/HELVETICANEUELTPRO-LT_2.OTF");
            boldFace = Typeface.createFromAsset(assets, "font/HELVETICANEUELTPRO-BD_0.OTF");

            List<ThemesDB> list = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            Log.e("Theme Size::", "" + list.size());
            // Assigns the inherited theme field t from the first matching row, which must exist;
            // the event row below must exist too.
            t = list.get(0);

            List<EventsDB> event = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            eventsDB = event.get(0);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Same rule as elsewhere: a skin image file under the session path, or else a parsed
            // background colour.
            if (!t.skin_image.equals("")) {

                Uri imageUri = Uri.parse("file://" + sessionManager.getPATH() + t.skin_image);
                bg.setImageURI(imageUri);
            } else {

                bg.setBackgroundColor(Color.parseColor(t.background_color));
            }
            speakers_text.setText(title);
            speakers_text.setTypeface(regularFace);
            speakers_text.setTextColor(Color.parseColor(t.content_font_color));
            default_text.setTextColor(Color.parseColor(t.content_font_color));


            if (!eventsDB.inside_logo_url.equals("")) {
                Uri imageUri = Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url);
                ImageLoader uiv = CommonData.initUiv(getActivity());
                uiv.displayImage("file://" + imageUri, logo, CommonData.noPlaceholder());
            } else {
                ImageLoader uiv = CommonData.initUiv(getActivity());
                uiv.displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());

            }
            BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

            // Any running list task is cancelled before a new one is started.
            if (showDataTask != null && showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                showDataTask.cancel(true);
                showDataTask = null;
            }
            showDataTask = new ShowDataTask();
            showDataTask.execute();

            progressDBLoad.setVisibility(View.GONE);
        }


    }

    ;

    /**
     * Builds an ACTION_CALL intent for "tel:" plus the number. On API 23 and later, it requests
     * CALL_PHONE with code 104 when CommonData.checkPermission returns true and otherwise calls at
     * once; on older versions it always calls at once.
     */
    public void add(String mobile) {

        callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + mobile));

        Log.e("Mobile No--", "" + mobile);
        if (Build.VERSION.SDK_INT >= 23) {
            if (CommonData.checkPermission(getActivity(), Manifest.permission.CALL_PHONE))
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 104);
            else
                getActivity().startActivity(callIntent);
        } else
            getActivity().startActivity(callIntent);

    }

    /**
     * Code 104 matches the request in add. If the first result is granted, the stored callIntent
     * starts; if it is denied, or the results are empty, as when the request is cancelled, the
     * denied dialog is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 104: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    getActivity().startActivity(callIntent);
                else
                    CommonData.showPermissionDeniedDialog(getActivity(), getActivity().getResources().getString(R.string.callPermissionDenied));
            }
        }
    }

    /**
     * Replaces the list with a message and hides the inherited progress view.
     */
    private void hideList(String msg) {
        default_text.setText(msg);
        default_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Copies the userId of the first stored user row for this event into the session, so the
     * favourite queries in ShowDataTask use that user, then reloads the list.
     */
    @Override
    public void checkAndProceed() {
        List<UserInfoDB> rows = UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + event_id);
        if (rows.size() > 0) {
            UserInfoDB row = rows.get(0);
            sessionManager.setUserId(row.userId);
        }

        // isLeaderBoard is only set by an earlier ShowDataTask run, so before that run it is false
        // and no toast is shown.
        if (sessionManager.getNEWUSER().equalsIgnoreCase("true") && isLeaderBoard) {
            Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
        }

        if (dialog != null) dialog.cancel();

        logoutLay.setVisibility(View.VISIBLE);
        logout.setVisibility(View.VISIBLE);
        // Without access the host activity is closed, rather than only this fragment.
        if (hasAccess()) {

            if (showDataTask != null && showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                showDataTask.cancel(true);
                showDataTask = null;
            }
            showDataTask = new ShowDataTask();
            showDataTask.execute();

        } else
            getActivity().finish();

    }

    /**
     * Set to true in ShowDataTask when a matching active menu icon exists; this class never sets
     * either flag back to false.
     */
    boolean isFavorite = false;
    boolean isLeaderBoard = false;

    ShowDataTask showDataTask = null;

    private class ShowDataTask extends AsyncTask<Void, Void, Void> {
        List<ExhibitorsDB> exhibitors;
        List<ExhibitorItem> items;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Only exhibitors whose event_id matches are loaded; the status list gets one false
            // per row.
            exhibitors = ExhibitorsDB.find(ExhibitorsDB.class, "event_id=?", event_id);
            status = new ArrayList<>();
            for (ExhibitorsDB e : exhibitors) {
                status.add(false);
            }
            if (exhibitors != null && exhibitors.size() > 0) {
                // Sorts by sequence ascending: sequences 3, 1, 2 become 1, 2, 3. Collections.sort
                // is stable, so rows with equal sequences keep their database order.
                Collections.sort(exhibitors, new SortListComparator());
                items = new ArrayList<>();
                for (ExhibitorsDB e : exhibitors) {
                    // One query per exhibitor finds an active, undeleted "Exhibitor" favourite for
                    // the current user; the first match is kept so the adapter has the favourite
                    // record.
                    List<UserFavoritesDB> rows = UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_id=? AND invitee_id=? AND status=? AND deleted=?", "Exhibitor", e.exhibitorsId, sessionManager.getUserId(), "active", "false");
                    Log.e("Size of Fav Query:: ", "-- " + rows.size());
                    ExhibitorItem item = new ExhibitorItem();
                    item.exhibitor = e;
                    if (rows.size() > 0) {
                        item.isFav = true;
                        item.favDB = rows.get(0);
                    }
                    item.isopen = false;
                    items.add(item);
                }

                // The menu flags come from icon rows named "leaderboard" and "favourites" whose
                // menu_visibilty is "active" for this event, and are checked only when there are
                // exhibitors.
                List<EventIconsDB> iconDB = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard", "active");
                if (iconDB.size() > 0) {
                    isLeaderBoard = true;
                }
                List<EventIconsDB> iconDB1 = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "favourites", "active");
                if (iconDB1.size() > 0) {
                    isFavorite = true;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDBLoad.setVisibility(View.GONE);
            // An empty result calls hideList; with a title of "Exhibitors" the message reads "No
            // Exhibitors available."
            if (exhibitors != null && exhibitors.size() > 0) {
                adapter = new ExhibitorsNewAdapter(getActivity(), items, listView, t.content_font_color, EXhibitorsNewFragment.this, isLeaderBoard, isFavorite, event_id);
                listView.setAdapter(adapter);
            } else {
                hideList("No " + title + " available.");
            }
        }
    }

    ;

    /**
     * Orders exhibitors by their sequence field, returning -1, 1 or 0; for example, sequences 2
     * and 5 give -1, so 2 comes first.
     */
    public static class SortListComparator implements Comparator<ExhibitorsDB> {
        @Override
        public int compare(ExhibitorsDB e1, ExhibitorsDB e2) {
            if (e1.sequence < e2.sequence)
                return -1;
            else if (e1.sequence > e2.sequence)
                return 1;
            else if (e1.sequence == e2.sequence)
                return 0;
            else
                return 0;
        }
    }

}
