/*
 * Lists up to five travel attachments for the current event and opens the tapped one in
 * MyTravelDetailFragment. onCreateView reads the ids from the activity intent and the title and
 * home flag from the arguments, then starts ConfigurationTask. That task loads the theme and event
 * rows off the main thread, applies colours, background and logo, and only then calls showData, so
 * theme is set before any adapter reads it. Online, showData fetches the attachment record through
 * the API; offline, ShowDataTask reads the cached MyTravelDB row instead. Both paths turn the five
 * name/URL pairs into list items through checkData and addToList, and call nothingFound when none
 * survive.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.MyTravelAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.FaqData;
import com.quarafen.vforum2019india.BCCMEvent.Model.MyTravelData;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.MyTravelDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.Global;
import com.quarafen.vforum2019india.Model.MyTravel;
import com.quarafen.vforum2019india.Model.MyTravelResponse;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class MyTravelFragment extends BaseFragment {

    private API api;
    RestAdapter restAdapter;
    MyTravelAdapter adapter;
    ListView listView;
    TextView cmt_text, faq_text, default_text;
    SessionManager sessionManager;
    SimpleDraweeView bg;
    Global glob;
    String id, name, title, theme_id, event_id;
    InternetConnectionDetector icd;
    ProgressBarCircle progress, progressDBLoad;
    ImageView logo, msg;
    /**
     * Holds the fragment arguments. It stays null when none were supplied, and the isHomePage
     * lookup relies on that.
     */
    Bundle b;
    Button homeButton;
    /**
     * Only the online success path sets this. The offline path leaves it untouched, so the detail
     * fragment can receive null.
     */
    String comment_box;
    boolean isHomePage;
    ThemesDB theme;
    /**
     * Both background tasks are kept in fields so that onCreateView and onDestroyView can cancel a
     * running one.
     */
    ConfigurationTask configurationTask = null;
    ShowDataTask showDataTask = null;
    ListView listViewDB;
    public boolean isLeaderBoard = false;
    List<FaqData> data;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bccm_ekit, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        icd = new InternetConnectionDetector(getActivity());
        listView = (ListView) view.findViewById(R.id.listView);
        listViewDB = (ListView) view.findViewById(R.id.listViewDB);
        faq_text = (TextView) view.findViewById(R.id.faq_text);
        cmt_text = (TextView) view.findViewById(R.id.cmt_text);
        default_text = (TextView) view.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) view.findViewById(R.id.progress);
        progressDBLoad = (ProgressBarCircle) view.findViewById(R.id.progressDBLoad);

        homeButton = (Button) view.findViewById(R.id.homeButton);

        glob = (Global) getActivity().getApplicationContext();

        sessionManager = new SessionManager(getActivity());

        // If the arguments are missing, getString throws and the header falls back to "My Travel".
        // Because bg and theme_id are assigned before that call, they are still set.
        try {
            Intent s = getActivity().getIntent();
            event_id = s.getStringExtra("EventsDB Id");

            bg = (SimpleDraweeView) view.findViewById(R.id.bg);

            theme_id = s.getStringExtra("Theme Id");

            b = getArguments();
            title = b.getString("title");
            faq_text.setText(title);

        } catch (Exception e) {
            faq_text.setText("My Travel");
            e.printStackTrace();
        }

        Log.e("Id Extra::", event_id);

        // getBoolean returns false for a missing key. The catch covers a null bundle, which also
        // gives false.
        try {
            isHomePage = b.getBoolean("isHomePage");
        } catch (Exception e) {
            isHomePage = false;
        }

        if (isHomePage) {
            homeButton.setVisibility(View.VISIBLE);
        } else {
            homeButton.setVisibility(View.GONE);
        }

        BCCMEventActivity.showOptionsScreen(homeButton, getFragmentManager());

        logo = (ImageView) view.findViewById(R.id.logo);

        // Cancels a still-running earlier task before a new one starts, so the two can never both
        // apply a theme to this view.
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }

        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        // api is assigned after the task starts. It still exists before showData runs, because
        // onPostExecute is posted to the main thread and cannot run until onCreateView returns.
        restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.base_url)).setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.NONE).build();
        api = restAdapter.create(API.class);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only showData and ShowDataTask set adapter, and both set it before the list is
                // shown. The position therefore indexes the same filtered list the user sees.
                MyTravelData myTravelData = (MyTravelData) adapter.getItem(i);
                FragmentManager fm = getActivity().getFragmentManager();
                Fragment fragment = new MyTravelDetailFragment();
                Bundle bundle = new Bundle();
                ((BCCMEventActivity) getActivity()).gotoBack = false;
                // The title and comment_box come from this screen, while the URL and name come
                // from the tapped item. These are the keys MyTravelDetailFragment reads.
                bundle.putString("title", title);
                bundle.putString("comment_box", comment_box);
                bundle.putString("attach_url", myTravelData.url);
                bundle.putString("name", myTravelData.name);

                fragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                // Adding the transaction to the back stack makes Back return to this list instead
                // of leaving the activity.
                fragmentTransaction.replace(R.id.fragmentLayout, fragment).addToBackStack("MyTravelDetailFragment").commit();
            }
        });

        return view;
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

    private void showData() {
        if (icd.isConnectingToInternet()) {
            progress.setVisibility(View.VISIBLE);
            Log.e("@MyTravel ", "EVENTID " + event_id);
            // Sends the session key, the authentication token, the event id and the literal
            // platform "android". The callback receives either the parsed MyTravelResponse or a
            // RetrofitError.
            api.getMyTravelAttachment(sessionManager.getKEY(), sessionManager.getAuthenticationToken(), event_id, "android", new Callback<MyTravelResponse>() {
                @Override
                public void success(MyTravelResponse myTravelResponse, Response response) {
                    // The status check is an exact, case-sensitive match, so "success" counts as a
                    // miss. A status other than "Success", a missing my_travel, and five empty
                    // pairs all end in the same "No <title> found" message.
                    if (myTravelResponse.status.equals("Success")) {
                        if (myTravelResponse.my_travel != null) {
                            MyTravel myTravel = myTravelResponse.my_travel;
                            comment_box = myTravel.comment_box;
                            cmt_text.setText(myTravel.comment_box);
                            cmt_text.setVisibility(View.VISIBLE);
                            List<MyTravelData> myTravelDataList = new ArrayList<>();
                            // The pairs are checked in order 1 to 5. The list keeps that order,
                            // with the invalid pairs dropped.
                            MyTravelData myTravelData = checkData(myTravel.attach_file_1_name, myTravel.attached_url);
                            addToList(myTravelDataList, myTravelData);

                            myTravelData = checkData(myTravel.attach_file_2_name, myTravel.attached_url_2);
                            addToList(myTravelDataList, myTravelData);

                            myTravelData = checkData(myTravel.attach_file_3_name, myTravel.attached_url_3);
                            addToList(myTravelDataList, myTravelData);

                            myTravelData = checkData(myTravel.attach_file_4_name, myTravel.attached_url_4);
                            addToList(myTravelDataList, myTravelData);

                            myTravelData = checkData(myTravel.attach_file_5_name, myTravel.attached_url_5);
                            addToList(myTravelDataList, myTravelData);

                            if (myTravelDataList.size() > 0) {
                                adapter = new MyTravelAdapter(getActivity(), myTravelDataList, theme.content_font_color);
                                listView.setAdapter(adapter);
                                listView.setVisibility(View.VISIBLE);
                                // The cached-data list is hidden so that only the freshly fetched
                                // list is visible.
                                listViewDB.setVisibility(View.GONE);
                                progress.setVisibility(View.GONE);
                            } else {
                                nothingFound("No " + title + " found", true);
                            }

                        } else {
                            nothingFound("No " + title + " found", true);
                        }
                    } else {
                        nothingFound("No " + title + " found", true);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A network or parse error is shown the same way as an empty result. No cached
                    // data is tried here.
                    nothingFound("No " + title + " found", true);
                    progress.setVisibility(View.GONE);
                }
            });
        } else {
            // Without a connection, the cached copy stored under this event id is used instead of
            // the API.
            if (showDataTask != null && showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                showDataTask.cancel(true);
                showDataTask = null;
            }
            showDataTask = new ShowDataTask();
            showDataTask.execute();
        }
    }

    /**
     * Drops the nulls from checkData, so the list holds only complete name/URL pairs.
     */
    public void addToList(List<MyTravelData> myTravelDataList, MyTravelData data) {
        if (data != null) {
            myTravelDataList.add(data);
        }
    }

    public MyTravelData checkData(String attach_file_1_name, String attached_url) {
        try {
            if (attach_file_1_name.isEmpty()) {
                return null;
            }
            if (!attached_url.isEmpty()) {
                return new MyTravelData(attached_url, attach_file_1_name);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Runs the database query off the main thread and builds the list from the first MyTravelDB
     * row that matches the event. Views are touched only in onPostExecute.
     */
    private class ShowDataTask extends AsyncTask<Void, Void, Void> {

        List<MyTravelData> datas;
        List<MyTravelDB> myTravelDBs;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            datas = new ArrayList<>();
            myTravelDBs = MyTravelDB.find(MyTravelDB.class, "event_id=?", event_id);
            if (myTravelDBs.size() > 0) {
                MyTravelData myTravelData;
                MyTravelDB myTravel = myTravelDBs.get(0);

                myTravelData = checkData(myTravel.attach_file_1_name, myTravel.attached_url);
                addToList(datas, myTravelData);

                myTravelData = checkData(myTravel.attach_file_2_name, myTravel.attached_url_2);
                addToList(datas, myTravelData);

                myTravelData = checkData(myTravel.attach_file_3_name, myTravel.attached_url_3);
                addToList(datas, myTravelData);

                myTravelData = checkData(myTravel.attach_file_4_name, myTravel.attached_url_4);
                addToList(datas, myTravelData);

                myTravelData = checkData(myTravel.attach_file_5_name, myTravel.attached_url_5);
                addToList(datas, myTravelData);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (datas.size() > 0) {
                // get(0) is safe here, because a non-empty datas means at least one row was found.
                MyTravelDB myTravel = myTravelDBs.get(0);
                cmt_text.setText(myTravel.comment_box);
                cmt_text.setVisibility(View.VISIBLE);
                adapter = new MyTravelAdapter(getActivity(), datas, theme.content_font_color);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
                // Hides progress as well, so no spinner is left showing when this path is reached
                // after a failed fetch.
                progress.setVisibility(View.GONE);
            } else {
                nothingFound("No " + title + " found", true);
            }
            progressDBLoad.setVisibility(View.GONE);
        }
    }

    /**
     * The flag chooses which list to hide. Every call in this file passes true, which hides the
     * main list.
     */
    private void nothingFound(String msg, boolean listView) {
        if (listView) {
            this.listView.setVisibility(View.GONE);
        } else {
            listViewDB.setVisibility(View.GONE);
        }
        progress.setVisibility(View.GONE);
        default_text.setVisibility(View.VISIBLE);
        default_text.setText(msg);
    }

    /**
     * Loads the theme and event rows the screen depends on. Both lookups need at least one
     * matching row, or get(0) throws in doInBackground.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {

        EventsDB eventsDB;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<ThemesDB> listTheme = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            Log.e("Theme Size::", "" + listTheme.size());
            // This is written on the worker thread and read in onPostExecute and later by the
            // adapters. AsyncTask makes the write visible to the main thread.
            theme = listTheme.get(0);

            List<EventsDB> list = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            eventsDB = list.get(0);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            faq_text.setTextColor(Color.parseColor(theme.content_font_color));
            cmt_text.setTextColor(Color.parseColor(theme.content_font_color));
            default_text.setTextColor(Color.parseColor(theme.content_font_color));

            // The same rule as the detail screen: a local skin file if one is named, else the
            // plain background colour.
            if (!theme.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + theme.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(theme.background_color));
            }

            if (!eventsDB.inside_logo_url.equals("")) {
                CommonData.initUiv(getActivity()).displayImage("file://" + android.net.Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());
            }

            BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
            // showData is called only after the theme is applied, because both of its list paths
            // pass theme.content_font_color to MyTravelAdapter.
            showData();
            progressDBLoad.setVisibility(View.GONE);
        }
    }

}
