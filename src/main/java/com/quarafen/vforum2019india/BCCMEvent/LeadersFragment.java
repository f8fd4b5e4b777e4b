/*
 * Shows an event leaderboard by chaining three background steps from the event and theme ids in
 * the hosting activity's intent. ConfigurationTask loads the theme, event, invitee display
 * settings and sharing icons from the local database, styles the screen and then calls setData.
 * setData starts ShowDataTask, which loads the signed-in user's record and requests the
 * leaderboard through the Retrofit API, and the response goes to LeaderSortTask to be sorted and
 * bound to the list. The three task fields and the shared fields theme, eventsDB, inviteeSettings,
 * userInfoDB and currentUserProfile carry state between these steps, and onDestroyView cancels any
 * task still running. The class also holds helpers for sharing the user's rank, opening an
 * invitee's detail screen, downloading images and removing duplicate share targets.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.share.widget.ShareDialog;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.LeadersAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.MyprofileModel;
import com.quarafen.vforum2019india.CommonUse.LeaderBoardService;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.LeaderDB;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.Global;
import com.quarafen.vforum2019india.Model.LeadersResponse;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;
import com.quarafen.vforum2019india.generic.BaseFragment;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * The fragment binds its views once in onCreateView and fills them asynchronously. Most fields
 * below are written by one task and read by a later one, so a field's value is only valid after
 * the step that sets it has finished.
 */
public class LeadersFragment extends BaseFragment {
    TextView default_text;
    ProgressBarCircle progress;
    ListView listView;
    RelativeLayout currentUserRow;
    TextView notesText;
    /**
     * Ids read from the activity intent extras; every database lookup and the leaderboard request
     * are keyed on event_id.
     */
    String event_id,theme_id;
    /**
     * Event row loaded by ConfigurationTask; its inside_logo_url drives the header logo and its
     * insideUrl is passed along when sharing.
     */
    EventsDB eventsDB;
    /**
     * Current user's stored record. ShowDataTask loads it, and LeaderSortTask updates its rank,
     * points and picture url before the main thread reads it.
     */
    UserInfoDB userInfoDB;
    RoundedImageView profile_logo;
    TextView your_name, rank, ratings, new_text;
    ImageView logo = null;
    Button homeButton;
    ProgressBarCircle progressDBLoad = null;
    /**
     * Static so that the static getResolveInfos helper can log under the same tag.
     */
    public static String TAG="LeaderBoard";
    /**
     * Set when the share button starts a share while online; onResume consumes it to decide
     * whether to show the points toast.
     */
    boolean isShared = false;
    InternetConnectionDetector icd;
    /**
     * Profile used for the share text: either the user's own entry from the shown list or a model
     * built from userInfoDB. LeaderSortTask sets it before the share button can become visible.
     */
    MyprofileModel currentUserProfile;
    boolean isHomePage;
    SimpleDraweeView bg = null;
    RestAdapter restAdapter;
    private API api;
    /**
     * Title from the fragment arguments; used as the header text, passed to the adapter and built
     * into the empty-state message.
     */
    String titleText;
    ImageView share;
    View view1;
    /**
     * Becomes true when the event has at least one social_sharings icon row; LeaderSortTask shows
     * the share button only then.
     */
    boolean isSharing = false;
    /**
     * Flags for which invitee fields LeadersAdapter shows; when the event has no stored settings,
     * a default is built with every flag set.
     */
    ManageInviteeDB inviteeSettings;
    Global global;
    LeadersAdapter adapter;
    SessionManager sessionManager;
    ThemesDB theme;
    /**
     * Receives Facebook SDK results, which onActivityResult forwards to it.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog1;
    /**
     * Folder and file used by saveImage(String, String); path is reset to null on each call and on
     * any failure.
     */
    File SDCardRoot, path;
    /**
     * References to the tasks, kept so that a restart or onDestroyView can cancel the ones still
     * running.
     */
    ConfigurationTask configurationTask=null;
    LeaderSortTask leaderSortTask=null;
    ShowDataTask showDataTask=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_leaders, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        default_text = (TextView) rootView.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) rootView.findViewById(R.id.progress);
        listView = (ListView) rootView.findViewById(R.id.listView);

        new_text = (TextView) rootView.findViewById(R.id.new_text);
        notesText = (TextView) rootView.findViewById(R.id.notes_text);

        your_name = (TextView) rootView.findViewById(R.id.your_name);
        rank = (TextView) rootView.findViewById(R.id.rank);
        share = (ImageView) rootView.findViewById(R.id.share);
        ratings = (TextView) rootView.findViewById(R.id.ratings);

        profile_logo = (RoundedImageView) rootView.findViewById(R.id.profile_logo);
        view1 = rootView.findViewById(R.id.view1);
        bg = (SimpleDraweeView) rootView.findViewById(R.id.bg);

        progressDBLoad = (ProgressBarCircle) rootView.findViewById(R.id.progressDBLoad);
        homeButton = (Button) rootView.findViewById(R.id.homeButton);

        // Application object; LeaderSortTask publishes the shown leaders in its response field.
        global = (Global) getActivity().getApplicationContext();
        currentUserRow = (RelativeLayout) rootView.findViewById(R.id.rel);

        // Retrofit client against the base_url string resource with logging off; api is the proxy
        // that ShowDataTask calls.
        restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.base_url)).setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.NONE).build();
        api = restAdapter.create(API.class);

        // The SDK is initialised before the callback manager and share dialog that depend on it
        // are created.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog1 = new ShareDialog(getActivity());

        // Lifts every StrictMode check for the current thread, the main thread here, so disk or
        // network work done on it is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        icd = new InternetConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());

        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        theme_id = intent.getStringExtra("Theme Id");

        Log.e("Id Extra::",event_id);
        view1.setVisibility(View.GONE);
        // Sharing needs a connection. When online, the listener builds the rank message (rank 3
        // gives "…rank  #3 on today’s Leaderboard.") and hands it to the speaker fragment's share
        // helper with the theme, the picture and the event url. It then marks isShared so that
        // onResume can report the earned points. When offline, it hides the divider and shows a
        // warning dialog that closes on confirm.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    String text = "Hey! I’ve just got to rank  #" + currentUserProfile.rank + " on today’s Leaderboard.";

                    BCCMSpeakersPeofileFragment.shareData(getActivity(), theme, text, progress, currentUserProfile.profile_pic_url, eventsDB.insideUrl, "Leader Board", "", event_id);
                    isShared = true;
                } else {
                    isShared = false;
                    view1.setVisibility(View.GONE);
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                }
            }
        });
        // getBoolean falls back to false when the key is absent, and the catch maps any other
        // failure to the same value.
        Bundle bundle = getArguments();
        titleText = bundle.getString("title");
        try {
            isHomePage = bundle.getBoolean("isHomePage");
        } catch (Exception e) {
            isHomePage = false;
        }

        if (isHomePage)
            homeButton.setVisibility(View.VISIBLE);
        else
            homeButton.setVisibility(View.GONE);
        BCCMEventActivity.showOptionsScreen(homeButton, getFragmentManager());

        logo = (ImageView) rootView.findViewById(R.id.logo);
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        // Cancels a configuration task left from an earlier view before starting a new one, so
        // only one set of database loads updates these views.
        if(configurationTask!=null&&configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)){
            configurationTask.cancel(true);
            configurationTask=null;
        }

        // Starts the chain: configuration first, then setData, the user-record load, the API call
        // and finally the sort task.
        configurationTask=new ConfigurationTask();
        configurationTask.execute();

        // Tapping a row opens that invitee's details through gotoInviteeDetail; rows exist only
        // after LeaderSortTask has set the adapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyprofileModel model = (MyprofileModel) adapter.getItem(position);
                gotoInviteeDetail(model.id);
            }
        });

        // The separate user row opens the current user's own details; the row becomes visible only
        // after userInfoDB has been loaded.
        currentUserRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {gotoInviteeDetail(userInfoDB.userId);            }
        });
       return rootView;
    }

    /**
     * Opens MyNetworksDetailsFragment for an invitee only when the event has an "invitees" icon
     * row whose status and menu visibility are both "active" (case ignored). Only the first
     * matching row counts, and in every other case nothing happens. A null or empty id shows a
     * "Not available." toast instead.
     */
    private void gotoInviteeDetail(String id) {
        List<EventIconsDB> iconsSharings = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? ", "" + event_id, "invitees");
        Log.e("iconsSize", " size " + iconsSharings.size());
        if (iconsSharings.size() > 0) {
            EventIconsDB eventIconsDB = iconsSharings.get(0);
            String status = eventIconsDB.status;
            String menuVisibility = eventIconsDB.menuVisibilty;
            String description = eventIconsDB.description;
            Log.e("iconsSize", "status visibility " + status);
            Log.e("iconsSize", "menu visibility " + menuVisibility);
            Log.e("iconsSize", "description " + description);
            if (status.equalsIgnoreCase("active")) {

                if (menuVisibility.equalsIgnoreCase("active")) {
                    if (id != null && !id.isEmpty()) {
                        Fragment fragment = new MyNetworksDetailsFragment();
                        Bundle bundle = new Bundle();
                        // The detail screen receives the id as a string, scanQR as the text
                        // "False" and an empty title.
                        bundle.putString("userId", "" + id);
                        bundle.putString("scanQR", "False");
                        bundle.putString("title", "");
                        Log.e(TAG + "2", "" + id);
                        fragment.setArguments(bundle);
                        // Replaces the main container with custom animations and adds the change
                        // to the back stack, so that back returns to the leaderboard.
                        getActivity().getFragmentManager().beginTransaction()
                                .setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim)
                                .replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMNetworkDetail").commit();
                    } else {
                        Toast.makeText(getActivity(), "Not available.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Cancels each task that is still running and drops all three references. A cancelled
     * AsyncTask skips onPostExecute, so none of these tasks touch this view's widgets afterwards.
     * A task in any other state is only dereferenced.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(configurationTask!=null){
            if(configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)){
                configurationTask.cancel(true);
            }
            configurationTask=null;
        }
        if(showDataTask!=null){
            if(showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)){
                showDataTask.cancel(true);
            }
            showDataTask=null;
        }
        if(leaderSortTask!=null){
            if(leaderSortTask.getStatus().equals(AsyncTask.Status.RUNNING)){
                leaderSortTask.cancel(true);
            }
            leaderSortTask=null;
        }
    }

    /**
     * When a connection is present, runs ShowDataTask and replaces any running instance. When
     * offline, it hides the divider and shows the internet message where the list would be. It is
     * called only after configuration has finished, so the theme and settings are ready for the
     * steps it triggers.
     */
    private void setData() {

        if (icd.isConnectingToInternet()) {
            if(showDataTask!=null){
                if(showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)){
                    showDataTask.cancel(true);
                    showDataTask=null;
                }
            }
            showDataTask=new ShowDataTask();
            showDataTask.execute();

        } else {
            view1.setVisibility(View.GONE);
            hide(getResources().getString(R.string.internet_message));
        }

    }

    /**
     * Turns one leaderboard response into list content. The background step updates the stored
     * user record and builds the sorted short list, and onPostExecute binds it. Both steps test
     * the same status and size conditions in the same order, so adapterList and allInvitees are
     * non-null whenever the UI step reads them.
     */
    private class LeaderSortTask extends AsyncTask<Void, Void, Void> {

        List<MyprofileModel> adapterList;
        List<MyprofileModel> allInvitees;
        /**
         * True when the current user is among the entries kept for the list; decides whether the
         * separate user row is shown.
         */
        boolean currentUserFound = false;
        LeadersResponse leadersResponse;

        public LeaderSortTask(LeadersResponse leadersResponse) {
            this.leadersResponse = leadersResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The status check ignores case. Any other status leaves both lists null, and
            // onPostExecute falls back to hide().
            if (leadersResponse.status.equalsIgnoreCase("success")) {
                if (leadersResponse.invitees.size() > 0) {
                    adapterList = new ArrayList<>();
                    allInvitees = leadersResponse.invitees;
                    Log.e("Leader size :: ", "--" + allInvitees.size());
                    if (allInvitees.size() > 0) {

                        // This first pass copies the user's points and rank from the full
                        // response, so the stored record is updated even when the user falls
                        // outside the shown entries.
                        for (MyprofileModel l : allInvitees) {
                            if (l.id.equals(userInfoDB.userId)) {
                                userInfoDB.points=l.points;
                                userInfoDB.rank = l.rank;
                                userInfoDB.save();
                            }
                            Log.e("Leader:", "--" + l.id + "----" + l.profile_pic_url + "--" + l.points + "--" + l.company_name + "--" + l.name_of_the_invitee);
                        }
                        // SortListComparatorM orders by points, highest first. Collections.sort is
                        // stable, so tied invitees keep the order the server sent.
                        Collections.sort(allInvitees, new SortListComparatorM());

                        Log.e("Leader size :: ", "--" + adapterList.size());
                        // keep only the top five entries
                        for (MyprofileModel l : allInvitees) {
                            if (adapterList.size() < 5) {
                                adapterList.add(l);
                            }
                        }
                        // The short list is published on the application object, and then
                        // LeaderBoardService is started with the event id. If the fragment is
                        // detached, getActivity() is null; building the Intent then throws
                        // NullPointerException, which is caught and logged.
                        global.response = adapterList;
                        try{
                            Intent mServiceIntent = new Intent(getActivity(), LeaderBoardService.class);
                            mServiceIntent.putExtra("event_id", event_id);
                            getActivity().startService(mServiceIntent);
                        }catch(NullPointerException e){
                            e.printStackTrace();
                            Log.e("In LeaderBoard::","Activity Null");
                        }

                        // This second pass looks for the user among the kept entries. A match also
                        // stores the picture url and becomes currentUserProfile.
                        for (MyprofileModel l : adapterList) {
                            if (l.id.equals(userInfoDB.userId)) {
                                currentUserFound = true;
                                userInfoDB.points=l.points;
                                userInfoDB.rank = l.rank;
                                userInfoDB.url=l.profile_pic_url;
                                userInfoDB.save();
                                currentUserProfile = l;
                            }
                            Log.e("Leader:", "--" + l.id + "----" + l.profile_pic_url + "--" + l.points + "--" + l.company_name + "--" + l.name_of_the_invitee);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The fragment may have been detached while the background step ran; without an
            // activity nothing is bound.
            if (getActivity() == null) return;

            if (leadersResponse.status.equalsIgnoreCase("success")) {
                if (leadersResponse.invitees.size() > 0) {

                    if (allInvitees.size() > 0) {

                        // The user is not in the list, so a profile is built from the stored
                        // record and shown in a separate row tinted with the theme bar colour.
                        // Each empty value hides its text view instead of showing blank text. With
                        // an empty rank, for example, the share message ends at "#".
                        if (!currentUserFound) {

                            currentUserProfile = new MyprofileModel();

                            currentUserRow.setVisibility(View.VISIBLE);
                            view1.setVisibility(View.VISIBLE);
                            currentUserRow.setBackgroundColor(Color.parseColor(theme.bar_color));

                            Log.e("profile pic", "" + userInfoDB.profile_pic_url);

                            // The picture is read from the session's local path, and the bundled
                            // avatar is used when no file name is stored. The profile itself
                            // receives the record's url field, not the file name.
                            if (!userInfoDB.profile_pic_url.equalsIgnoreCase("")) {
                                currentUserProfile.profile_pic_url=userInfoDB.url;
                                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + userInfoDB.profile_pic_url), profile_logo, CommonData.noPlaceholder());
                            } else {
                                currentUserProfile.profile_pic_url="";
                                CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.avatar, profile_logo, CommonData.noPlaceholder());
                            }

                            // The row shows the literal "YOU" rather than the stored name,
                            // provided a name exists.
                            if (!userInfoDB.name_of_the_invitee.equals("")) {
                                currentUserProfile.name_of_the_invitee=userInfoDB.name_of_the_invitee;
                                your_name.setText("YOU");
                            } else {
                                currentUserProfile.name_of_the_invitee="";
                                your_name.setVisibility(View.INVISIBLE);
                            }
                            if (!userInfoDB.rank.equals("")) {

                                currentUserProfile.rank=userInfoDB.rank+"";
                                rank.setText("Rank " + userInfoDB.rank);
                            } else {
                                currentUserProfile.rank="";
                                rank.setVisibility(View.INVISIBLE);
                            }
                            if (!userInfoDB.points.equals("")) {

                                ratings.setText(userInfoDB.points);
                            } else {
                                ratings.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // The user already appears in the list, so the separate row and its
                            // divider stay hidden.
                            currentUserRow.setVisibility(View.GONE);
                            view1.setVisibility(View.GONE);
                        }
                        Log.e("List b4 adapter:",""+adapterList.size());
                        Log.e("UID b4 adapter:",""+userInfoDB.userId);
                        // The adapter receives the user id along with the theme colours, the title
                        // and the invitee settings, all loaded by ConfigurationTask before setData
                        // ran.
                        adapter = new LeadersAdapter(getActivity(),userInfoDB.userId, adapterList, theme.content_font_color, titleText, theme.bar_color, inviteeSettings);

                        listView.setAdapter(adapter);

                        default_text.setVisibility(View.GONE);
                        progress.setVisibility(View.GONE);

                        // The share button stays hidden unless the event has sharing icons.
                        if (isSharing) {
                            share.setVisibility(View.VISIBLE);
                        } else {
                            share.setVisibility(View.GONE);
                        }
                        new_text.setVisibility(View.VISIBLE);
                    } else {
                        hide();
                    }
                } else {
                    hide();
                }
            } else {
                hide();
            }
        }
    }

    /**
     * Orders LeaderDB rows by points, highest first. With 10 and 4 points, a is 4 and b is 10, so
     * -1 places the 10-point row first; equal points give 0. Points must parse as int, otherwise
     * parseInt throws NumberFormatException and the sort stops.
     */
    public static class SortListComparator implements Comparator<LeaderDB> {

        @Override
        public int compare(LeaderDB quizesDB, LeaderDB quizesDB1) {
            int a = Integer.parseInt(quizesDB1.points);
            int b = Integer.parseInt(quizesDB.points);

            if (a < b) {
                return -1;
            } else if (Integer.parseInt(quizesDB1.points) > Integer.parseInt(quizesDB.points)) {
                return 1;
            } else if (Integer.parseInt(quizesDB1.points) > Integer.parseInt(quizesDB.points)) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Same ordering for MyprofileModel entries, used by LeaderSortTask. An invitee whose points
     * string is empty or non-numeric makes the sort throw NumberFormatException in the background
     * step.
     */
    public static class SortListComparatorM implements Comparator<MyprofileModel> {

        @Override
        public int compare(MyprofileModel quizesDB, MyprofileModel quizesDB1) {
            int a = Integer.parseInt(quizesDB1.points);
            int b = Integer.parseInt(quizesDB.points);

            if (a < b) {
                return -1;
            } else if (Integer.parseInt(quizesDB1.points) > Integer.parseInt(quizesDB.points)) {
                return 1;
            } else if (Integer.parseInt(quizesDB1.points) > Integer.parseInt(quizesDB.points)) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Keeps only share targets whose application label has not been seen yet, recording labels in
     * a comma-joined string. Traced with labels A, B, A: A is recorded as "A" and kept; with one
     * label recorded, B is appended without comparison, giving "A,B"; the second A splits into two
     * parts, matches and is dropped. The result is a new list in input order. Every element must
     * be a ResolveInfo, or the cast throws ClassCastException.
     */
    @NonNull
    public static List<ResolveInfo> getResolveInfos(List quizessDBList, Activity activity) {
        Object[] quizzesArray = quizessDBList.toArray();

        List<ResolveInfo> resolveInfos = new ArrayList<>();

        String valueStub = "";
        Log.e(TAG, "Size of quizessDBList:" + quizzesArray.length);
        for (Object s : quizzesArray) {
            final ResolveInfo quizesDB = (ResolveInfo) s;
            String name = quizesDB.activityInfo.applicationInfo.
                    loadLabel(activity.getPackageManager()).toString();
            Log.e(TAG, "Name:" + name);
            Log.e(TAG, "Names:" + valueStub + "--");
            if (valueStub.isEmpty()) {
                valueStub += "" + name;
                resolveInfos.add(quizesDB);
            } else {
                String[] parts = valueStub.split(",");
                Log.e(TAG, "Size of split quizessDBList:" + parts.length);
                if (parts.length == 1) {
                    valueStub += "," + name;
                    resolveInfos.add(quizesDB);
                } else {
                    boolean flag = false;
                    for (String part : parts) {
                        if (part.equals(name)) {
                            flag = true;
                        }
                    }
                    if (!flag) {

                        valueStub += "," + name;
                        resolveInfos.add(quizesDB);

                    }
                }
            }
        }
        return resolveInfos;
    }

    /**
     * Loads the user's record off the main thread, then sends the leaderboard request from
     * onPostExecute. At least one UserInfoDB row for the event is expected, or get(0) throws.
     */
    private class ShowDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<UserInfoDB> userInfoDBs = UserInfoDB.find(UserInfoDB.class, "event_id=?", "" + event_id);
            Log.e("Leader size api:: ", "--" + userInfoDBs.size() + "--" + event_id);
            userInfoDB = userInfoDBs.get(0);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress.setVisibility(View.VISIBLE);
            currentUserRow.setVisibility(View.GONE);


            // Key, token and client id come from the session. Retrofit 1 delivers callbacks on the
            // Android main thread, so starting LeaderSortTask from success meets AsyncTask's rule
            // that execute is called on the UI thread. On failure, the connection message is shown
            // unless the fragment has been detached.
            api.getLeadersData(sessionManager.getKEY(), sessionManager.getAuthenticationToken(), sessionManager.getCLIENTID(), event_id, userInfoDB.userId, new Callback<LeadersResponse>() {
                @Override
                public void success(LeadersResponse leadersResponse, Response response) {
                    if (leaderSortTask != null) {
                        if (leaderSortTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                            leaderSortTask.cancel(true);
                            leaderSortTask = null;
                        }
                    }
                    leaderSortTask = new LeaderSortTask(leadersResponse);
                    leaderSortTask.execute();
                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() == null) return;
                    hide(getResources().getString(R.string.internet_this_msg));
                }
            });
            // Only the database spinner is hidden here. The list spinner stays on while the
            // request is in flight, until LeaderSortTask or the failure path hides it.
            progressDBLoad.setVisibility(View.GONE);

        }
    }

    /**
     * Empty-state message built from the title (a title of "Leaders" gives "No Leaders
     * available."); it also stops the list spinner.
     */
    private void hide() {
        default_text.setText("No " + titleText + " available.");
        default_text.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Same as hide(), but with a message given by the caller, such as the no-internet text.
     */
    private void hide(String s) {
        default_text.setText(s);
        default_text.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Downloads and decodes an image on the calling thread, blocking until the read ends. It
     * returns null when the url is empty or contains "missing.png", when the url is malformed or
     * the read fails, or when BitmapFactory cannot decode the data.
     */
    public Bitmap saveImage(String Url) {
        URL url;
        Bitmap bmImg=null;
        Log.e("Save Image:: Flag ", "" + (!Url.equals("") || Url.contains("missing.png")));
        if (Url != null) {
            if (!Url.equals("") && !Url.contains("missing.png")) {
                HttpURLConnection urlConnection;
                try {
                    url = new URL(Url);
                    urlConnection = (HttpURLConnection) url
                            .openConnection();

                    urlConnection.setDoInput(true);
                    urlConnection.connect();

                    InputStream input = urlConnection.getInputStream();

                    bmImg = BitmapFactory.decodeStream(input);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    System.out.println("In ShoBiz::  Malformed Exception");
                    bmImg = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("In ShoBiz::  2nd IO Exception "+Url);
                    bmImg = null;
                }

                if (bmImg != null) {
                    Log.e("Saved Image:: Url:- ", " -- " + bmImg);

                } else {
                    Log.e("Saved Image:: Url:- ", " --  Empty");
                }
            } else {
                Log.e("Saved Image:: Url:- ", " --  Empty");
            }
        } else {
            Log.e("Saved Image:: Url:- ", " --  Empty");
        }
        return bmImg;
    }

    /**
     * Shows the points toast once per share: only if this fragment started a share and the session
     * reports it as shared. Both flags are cleared, so returning to the screen again shows
     * nothing.
     */
    @Override
    public void onResume() {

        if (isShared) {
            isShared = false;
            if (sessionManager != null) {
                if (sessionManager.isShared()) {
                    sessionManager.setShared(false);
                    Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
                }
            }
        }
        super.onResume();
    }

    /**
     * Downloads an image and writes it as a PNG into the getDir folder. It returns only the file
     * name, built as prefix + current milliseconds + ".png" (prefix "a" at 123 ms gives
     * "a123.png"), so callers join it to the folder themselves. An empty string means an empty or
     * "missing.png" url, a failed download, or a failed write or close.
     */
    public String saveImage(String Url, String prefix) {
        URL url;
        Bitmap bmImg=null;
        Log.e("Save Image:: Url:- ", Url + " -- " + prefix);
        Log.e("Save Image:: Flag ", "" + (!Url.equals("") || Url.contains("missing.png")));
        // Cleared first so that a path from an earlier call cannot affect this call's return
        // check.
        path=null;
        if (Url != null) {
            if (!Url.equals("") && !Url.contains("missing.png")) {
                HttpURLConnection urlConnection;
                String time = "";
                try {
                    url = new URL(Url);
                    urlConnection = (HttpURLConnection) url
                            .openConnection();

                    urlConnection.setDoInput(true);
                    urlConnection.connect();

                    InputStream input = urlConnection.getInputStream();

                    bmImg = BitmapFactory.decodeStream(input);

                    // Creates the folder tree on first use.
                    SDCardRoot = getDir(getActivity());
                    if (!SDCardRoot.exists()) {
                        SDCardRoot.mkdirs();
                        System.out.println("In ShoBiz::  Directory Created");
                    }
                    Calendar c = Calendar.getInstance();
                    System.out.println("In ShoBiz:: Current time => " + c.getTime());
                    // The millisecond timestamp gives successive saves different names, unless two
                    // saves fall in the same millisecond.
                    time = "" + c.getTime().getTime();
                    path = new File(SDCardRoot, "/"+prefix+time+".png");
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(path.getPath());
                        bmImg.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                        path = null;
                        System.out.println("In ShoBiz::  First Exception "+Url);
                    } finally{
                        // The stream is closed in finally even when compressing fails, and a close
                        // error is also treated as a failure.
                        try {
                            if(out!=null)
                                out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            System.out.println("In ShoBiz::  First IO Exception "+Url);
                            path = null;
                        }
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    System.out.println("In ShoBiz::  Malformed Exception");
                    path = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("In ShoBiz::  2nd IO Exception "+Url);
                    path = null;
                }

                if (path != null) {
                    Log.e("Saved Image:: Url:- ", " -- " + path.getPath());
                    return prefix + time + ".png";

                } else {
                    Log.e("Saved Image:: Url:- ", " --  Empty"+prefix);
                    return "";
                }
            } else {
                Log.e("Saved Image:: Url:- ", " --  Empty"+prefix);
                return "";
            }
        } else {
            Log.e("Saved Image:: Url:- ", " --  Empty"+prefix);
            return "";
        }
    }

    /*Get the Directory*/
    public File getDir(Context context){

        // Picks the thumbnails folder: on mounted external storage it is <external>/<app
        // name>/.thumbnails/, otherwise the same path under the app's internal files folder. It
        // returns null when getResources throws IllegalStateException because the fragment is
        // detached, or when a null context makes getFilesDir throw.
        File file=null;
        try{
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                File sdDir = Environment.getExternalStorageDirectory();
                file=new File(sdDir,"/"+getResources().getString(R.string.app_name)+"/.thumbnails/");
            } else {

                try{
                    String s="";
                        s = ""+context.getFilesDir();
                        File dir = new File(s);
                        file=new File(dir+"/"+getResources().getString(R.string.app_name)+"/.thumbnails/");
                }catch(NullPointerException e){
                    e.printStackTrace();
                }
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Forwards activity results to the Facebook callback manager, so the share dialog can report
     * its outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("In AgendaDetail::", " Inside Result..... ");
        Log.e("In AgendaDetail::", " Inside ResultCode..... " + resultCode);
        Log.e("In AgendaDetail::", " Inside RequestCode::" + requestCode);

        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Loads from the local database what the later steps read (the theme, sharing icons, invitee
     * settings and event row) plus the font, and styles the screen before calling setData. It
     * expects a theme row for theme_id and an event row for event_id, otherwise get(0) throws.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        AssetManager assets;
        List<EventIconsDB> iconsSharings;
        List<EventsDB> eventsList;
        List<ManageInviteeDB> inviteeList;
        Typeface regular_face;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Assets are fetched on the main thread while the activity is attached; the background
            // step only uses this reference.
            assets = getActivity().getAssets();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<ThemesDB> themes = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            Log.e("Theme Size::", "" + themes.size());
            theme = themes.get(0);

            iconsSharings = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", "" + event_id, "social_sharings");
            inviteeList = ManageInviteeDB.find(ManageInviteeDB.class, "event_id=?", event_id);
            Log.e("ManageInvitee Size::", "" + inviteeList.size());
            // Without stored settings, every field flag is the string "true".
            if (inviteeList.size() > 0) {
                inviteeSettings = inviteeList.get(0);
            } else {
                inviteeSettings = new ManageInviteeDB();
                inviteeSettings.first_name = "true";
                inviteeSettings.last_name = "true";
                inviteeSettings.company_name = "true";
                inviteeSettings.designation = "true";
                inviteeSettings.email = "true";
            }
            eventsList = EventsDB.find(EventsDB.class,"p_id=?",event_id);
            eventsDB=eventsList.get(0);

            // The font file is loaded in the background and applied to the text views in
            // onPostExecute.
            regular_face = Typeface.createFromAsset(assets, "font/Helvetica.otf");

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            // A skin image file under the session path takes precedence. Otherwise the theme's
            // background colour string is parsed, and parseColor throws IllegalArgumentException
            // for an invalid colour.
            if (!theme.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + theme.skin_image));

            } else {
                bg.setBackgroundColor(Color.parseColor(theme.background_color));
            }

            if(iconsSharings.size()>0){
                isSharing=true;
            }
            notesText.setTextColor(Color.parseColor(theme.content_font_color));
            new_text.setTextColor(Color.parseColor(theme.content_font_color));
            default_text.setTextColor(Color.parseColor(theme.content_font_color));

            // The event's own logo file is used when named, otherwise the bundled inside logo.
            if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH()+eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.image_inside_logo, logo, CommonData.noPlaceholder());
            }

            notesText.setTypeface(regular_face);
            default_text.setTypeface(regular_face);
            your_name.setTypeface(regular_face);
            rank.setTypeface(regular_face);
            ratings.setTypeface(regular_face);
            default_text.setTypeface(regular_face);
            new_text.setTypeface(regular_face);


            notesText.setText(titleText);

            // Share starts hidden and the list spinner shown; LeaderSortTask changes both once
            // data arrives.
            share.setVisibility(View.GONE);

            progress.setVisibility(View.VISIBLE);
            currentUserRow.setVisibility(View.GONE);

            BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

            // Runs last so that the theme, event and invitee settings are in place before the
            // leaderboard steps read them.
            setData();
            progressDBLoad.setVisibility(View.GONE);
        }
    }
}
