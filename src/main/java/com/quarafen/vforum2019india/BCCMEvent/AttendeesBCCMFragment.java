/*
 * Shows an event's attendee list inside the BCCM event screen, with a text filter and navigation
 * to an attendee's detail or chat page. onCreateView wires the views, reads the event and theme
 * ids from the activity intent, may jump straight to ChatFragment when the intent carries sender
 * and member ids, and starts ConfigurationTask. That task loads the theme, current user, invitee
 * field settings, event row and menu flags from the local database, then applies colours and
 * images and calls getAttendees if no list is held yet. getAttendees fetches invitees through
 * Retrofit, marks favourites and the current user, sorts by name and fills the adapter, which the
 * search watcher later rebuilds from that same list.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.BCCMAttendeesAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.Attendees;
import com.quarafen.vforum2019india.BCCMEvent.Model.AttendeesItem;
import com.quarafen.vforum2019india.BCCMEvent.Model.AttendeesResp;
import com.quarafen.vforum2019india.BCCMEvent.loginpopup.FragmentLoginPopup;
import com.quarafen.vforum2019india.CommonUse.MySearchView;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class AttendeesBCCMFragment extends FragmentLoginPopup {

    /**
     * Raw invitees from the last successful response, before they are wrapped in AttendeesItem.
     */
    List<Attendees> list;
    BCCMAttendeesAdapter adapter;
    ListView listView;
    String title;
    /**
     * Full wrapped list built by getAttendees; the search watcher filters from it, and while it is
     * non-empty ConfigurationTask skips the network fetch.
     */
    List<AttendeesItem> attendeesList;

    private API api;
    RestAdapter restAdapter;

    TextView attendees_text,default_text,logout;
    ImageView logo;
    SimpleDraweeView bg;

    ProgressBarCircle progress;

    RelativeLayout logoutLay;

    MySearchView searchView;
    RelativeLayout search_lay;
    EditText search_text;
    /**
     * Current search text. It lives on the fragment instance, so it survives view recreation and
     * reopens the search field in onCreateView.
     */
    String search = "";
    List<Attendees> searchList;
    /**
     * Items matching the current query, rebuilt on every text change.
     */
    List<AttendeesItem> searchList1;

    /**
     * Theme row loaded in ConfigurationTask. Adapters built later read its content_font_color, so
     * they depend on the task having run first.
     */
    ThemesDB t;
    InternetConnectionDetector icd;

    View view;

    String theme_id;
    SessionManager sessionManager;

    /**
     * Invitee field settings for this event, or an in-memory default with every field set to
     * "true" when the table has no row for it.
     */
    ManageInviteeDB manageInviteeDB;
    List<ManageInviteeDB> manageInviteeDBList;

    boolean isLeaderBoard = false;
    /**
     * Guards the notification jump to ChatFragment so one fragment instance opens that chat at
     * most once.
     */
    boolean isAdded = false;


    Button homeButton;
    boolean isHomePage;


    /**
     * Background database load; kept in a field so a later onCreateView or onDestroyView can
     * cancel it while it runs.
     */
    ConfigurationTask configurationTask = null;
    ProgressBarCircle progressDBLoad = null;

    /**
     * userId stays empty until ConfigurationTask finds a UserInfoDB row for this event.
     */
    String event_id, userId = "";

    /**
     * Menu flags set by ConfigurationTask and passed to every adapter built here.
     */
    boolean isFav = false;
    boolean isChat = false;

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Clears the chat-related session flags each time the list becomes visible again.
            sessionManager.setIsChat(false);
            sessionManager.setIsConvo(false);
            sessionManager.setIsChatList(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_attendees_bccm, container, false);

        super.onCreateView(inflater, container, savedInstanceState);

        listView = (ListView)rootView.findViewById(R.id.listView);
        attendees_text = (TextView) rootView.findViewById(R.id.attendees_text);
        search_lay = (RelativeLayout) rootView.findViewById(R.id.search_lay);
        search_text = (EditText) rootView.findViewById(R.id.editview);
        searchView = (MySearchView) rootView.findViewById(R.id.searchView);
        // These two views belong to the host activity's layout, not to this fragment's view.
        logoutLay = (RelativeLayout) getActivity().findViewById(R.id.logoutLay);
        logout = (TextView) getActivity().findViewById(R.id.logout);
        default_text = (TextView) rootView.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) rootView.findViewById(R.id.progress);
        view = rootView.findViewById(R.id.view);

        progressDBLoad = (ProgressBarCircle) rootView.findViewById(R.id.progressDBLoad);

        homeButton = (Button)rootView.findViewById(R.id.homeButton);

        icd = new InternetConnectionDetector(getActivity());
        attendees_text.requestFocus();
        sessionManager = new SessionManager(getActivity());

        // Builds a Retrofit 1 client against the base_url string resource, with request logging
        // turned off.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        api = restAdapter.create(API.class);

        Intent intent=getActivity().getIntent();
        event_id=intent.getStringExtra("EventsDB Id");

        bg= (SimpleDraweeView)rootView.findViewById(R.id.bg);

        Bundle args = getArguments();
        // Requires arguments with a "title"; the title is also used in the "No ... available."
        // messages.
        title = args.getString("title");
        attendees_text.setText(title);

        theme_id = intent.getStringExtra("Theme Id");

        try
        {
            isHomePage = args.getBoolean("isHomePage");
        }
        catch(Exception e)
        {
            isHomePage = false;
        }

        // The home button is shown only when the caller sets isHomePage; getBoolean returns false
        // when the key is absent.
        if(isHomePage)
        {

            homeButton.setVisibility(View.VISIBLE);
        }
        else
        {
            homeButton.setVisibility(View.GONE);
        }
        BCCMEventActivity.showOptionsScreen(homeButton,getFragmentManager());



        Log.e("In Intent Attendees","Before try");
        //Intent to Chat Fragment from notification
        try {
            // A missing "from" argument makes equals throw, and the catch below absorbs it, so no
            // chat is opened. Only a value other than "click" leads to the notification check.
            String from = args.getString("from");
            if(!from.equals("click"))
            {
                String sender_id = intent.getStringExtra("sender_id");
                String member_ids =intent.getStringExtra("member_ids");

                // Both ids must be present and non-empty before the chat screen replaces this
                // list.
                if(sender_id!=null && member_ids!=null &&!sender_id.isEmpty() && !member_ids.isEmpty())
                {
                    Log.e("In atende sender_id", ""+sender_id);
                    Log.e("In atende member_ids", ""+member_ids);

                    Log.e("In Intent Attendees", "" + isAdded);

                    if(!isAdded)
                    {
                        Log.e("In Intent Attendees", "" + event_id);
                        Log.e("In Intent sender_id", "" + sender_id);
                        Log.e("In Intent member_ids", "" + member_ids);
                        // The chat opens for sender_id only; member_ids is checked for presence
                        // but not passed on.
                        Fragment fragment = new ChatFragment();
                        Bundle bundle = new Bundle();
                        isAdded = true;
                        bundle.putString("user_id", "" + sender_id);
                        bundle.putString("title", "");
                        fragment.setArguments(bundle);
                        FragmentManager fm = getActivity().getFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                        // Added to the back stack, so pressing back returns to this list.
                        fragmentTransaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMComments").commit();
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("Id Extra::", event_id);

        logo = (ImageView) rootView.findViewById(R.id.logo);

        // Cancels a load still running from an earlier view before starting a fresh one, so two
        // tasks never write the shared fields at once.
        if(configurationTask!=null&&configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Hides the soft keyboard left open by the search field before leaving the screen.
                View view1 = getActivity().getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                Fragment fragment = new MyNetworksDetailsFragment();
                Bundle bundle = new Bundle();
                // Reads from whichever adapter is currently set, so while a filter is active the
                // position maps to the filtered list, not the full one.
                AttendeesItem attendeesItem=(AttendeesItem)adapter.getItem(i);
                bundle.putString("userId",""+attendeesItem.attendee.id);
                bundle.putString("scanQR","False");

                bundle.putString("title",title);

                Log.e("userId",""+attendeesItem.attendee.id);
                Log.e("name_of_the_invitee", "" + attendeesItem.attendee.name_of_the_invitee);
                Log.e("website_url", "" + attendeesItem.attendee.email);
                Log.e("email", "" + attendeesItem.attendee.email);
                Log.e("designation", "" + attendeesItem.attendee.designation);
                ((BCCMEventActivity)getActivity()).gotoBack=false;
                fragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction=getActivity().getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                fragmentTransaction.replace(R.id.fragmentLayout, fragment);
                // Back-stack name "BCCMNetworkDetail" lets back navigation return to this list.
                fragmentTransaction.addToBackStack("BCCMNetworkDetail");
                fragmentTransaction.commit();
            }
        });


        /*********************Search**************************/
        searchView.setOnClickSearchListener(new MySearchView.OnClickSearchListener() {
            @Override
            public void onClickSearch() {
                startAnimation();
            }
        });

        search_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnimation();
            }
        });

        searchView.setOnChangeListener(new MySearchView.OnChangeListener() {
            @Override
            public void onChange(MySearchView.State state) {
                switch (state)
                {
                    case LINE:
                        search_text.setVisibility(View.VISIBLE);
                        search_text.requestFocus();
                        break;
                    case SEARCH:
                        search_text.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Reopens the search field when the fragment is shown again with a query still held from
        // before.
        if(!search.isEmpty())
        {
            searchView.changeLine();
            search_text.setVisibility(View.VISIBLE);
        }
        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search = s.toString();
                // An empty query restores the full list; if no list was ever loaded it shows
                // either the empty or the offline message.
                if(search.isEmpty()){
                    if(attendeesList !=null&& attendeesList.size()>0) {
                        adapter = new BCCMAttendeesAdapter(getActivity(), attendeesList, manageInviteeDB, t.content_font_color, userId, event_id,t,AttendeesBCCMFragment.this,isLeaderBoard,isChat,isFav);
                        listView.setAdapter(adapter);
                        default_text.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    else {
                        if (icd.isConnectingToInternet()) {
                            hideList("No " + title + " available.");
                        } else {
                            hideList(getResources().getString(R.string.internet_this_msg));
                        }
                    }
                }
                else{
                    searchList = new ArrayList<>();
                    searchList1 = new ArrayList<>();
                    // Matching is a case-insensitive substring test on name, email, company and
                    // designation. For example, the query "An" becomes "an" and matches an
                    // attendee whose designation is "Manager".
                    String key=search.toLowerCase();
                    // When no full list is loaded yet, typing a query changes nothing on screen.
                    if(attendeesList !=null&&attendeesList.size()>0){

                        for (AttendeesItem attendeesItem: attendeesList){
                            String attendsName = attendeesItem.attendee.name_of_the_invitee.toLowerCase();
                            String attendsEmail = attendeesItem.attendee.email.toLowerCase();
                            String attendsCompany = attendeesItem.attendee.company_name.toLowerCase();
                            String attendsDesignation = attendeesItem.attendee.designation.toLowerCase();
                            if(attendsName.contains(key)||attendsEmail.contains(key)||attendsCompany.contains(key)||
                                    attendsDesignation.contains(key)) {
                                searchList1.add(attendeesItem);
                            }
                        }

                        if(searchList1!=null){
                            if(searchList1.size()>0) {
                                sortList1(searchList1);
                                // This constructor also takes the lowercased key, unlike the one
                                // for the full list.
                                adapter = new BCCMAttendeesAdapter(getActivity(), searchList1, manageInviteeDB, t.content_font_color, userId, event_id,key,t,AttendeesBCCMFragment.this,isLeaderBoard,isChat,isFav);
                                listView.setAdapter(adapter);
                                default_text.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }
                            else{
                                hideList("No results found for \""+ search + "\"");
                            }
                        }
                        else {
                            hideList("No results found for \""+ search + "\"");
                        }
                    }
                }

            }
        });

        return  rootView;
    }


    /**
     * Runs the local database reads off the main thread, then updates the views on it. Its results
     * are stored in fragment fields that the adapter and search code read later.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        EventsDB eventsDB;
        List<UserInfoDB> users;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Takes the first theme row for theme_id from the intent.
            List<ThemesDB> tl = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            Log.e("Theme Size::", "" + tl.size());
            t = tl.get(0);

            users = UserInfoDB.find(UserInfoDB.class, "event_id=?",  event_id);
            if(!users.isEmpty()) {
                userId = users.get(0).userId;
            }

            // Records one "page view" analytics row each time the load runs, tagged with the user
            // and event.
            AnalyticDB analyticDB = new AnalyticDB("Invitee","", "page view",userId, event_id,"Android");
            analyticDB.save();

            manageInviteeDBList = ManageInviteeDB.find(ManageInviteeDB.class,"event_id=?", event_id);
            Log.e("ManageInvitee Size::", "" + manageInviteeDBList.size());
            if(manageInviteeDBList.size() >0) {
                manageInviteeDB = manageInviteeDBList.get(0);
            }
            else
            {
                manageInviteeDB = new ManageInviteeDB();
                manageInviteeDB.first_name="true";
                manageInviteeDB.last_name="true";
                manageInviteeDB.company_name="true";
                manageInviteeDB.designation="true";
                manageInviteeDB.email="true";
            }

            List<EventsDB> eventsDBs = EventsDB.find(EventsDB.class, "p_id=?",  event_id);
            eventsDB = eventsDBs.get(0);

            /**************Leaderboard*******************/
            List<EventIconsDB> iconsDBLeaderboard =EventIconsDB.find(EventIconsDB.class,"event_id=? AND name=? AND menu_visibilty=?", ""+event_id,"leaderboard","active");
            if (iconsDBLeaderboard.size()>0){
                isLeaderBoard = true;
            }

            /**************Favorites*******************/
            List<EventIconsDB> iconsDBFav =EventIconsDB.find(EventIconsDB.class,"event_id=? AND name=? AND menu_visibilty=?", ""+event_id,"favourites","active");
            if (iconsDBFav.size()>0){
                isFav = true;
            }

            /**************Chats*******************/
            List<EventIconsDB> iconsDBChat =EventIconsDB.find(EventIconsDB.class,"event_id=? AND name=?", ""+event_id,"chats");
            if (iconsDBChat.size()>0){
                isChat = true;
            }



            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // An empty skin_image means a plain background colour; otherwise the image is loaded
            // from the session's file path. Color.parseColor needs a colour string such as
            // "#RRGGBB".
            if(!t.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + t.skin_image));
            }
            else
            {
                bg.setBackgroundColor(Color.parseColor(t.background_color));
            }
            attendees_text.setTextColor(Color.parseColor(t.content_font_color));
            default_text.setTextColor(Color.parseColor(t.content_font_color));
            search_text.setTextColor(Color.parseColor(t.content_font_color));
            search_text.setHintTextColor(Color.parseColor(t.content_font_color));

            // Loads the event's inside logo from local storage when a path is set; otherwise a
            // bundled drawable is shown.
            if (!eventsDB.inside_logo_url.equals("")){
                CommonData.initUiv(getActivity()).displayImage("file://"+ Uri.parse(sessionManager.getPATH()+eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
            } else{
                CommonData.initUiv(getActivity()).displayImage("drawable://2131230888",logo, CommonData.noPlaceholder());
            }

            BCCMEventActivity.showOptionsScreen(logo,getFragmentManager());

            // A list held from an earlier load is kept as is; only an empty or null list leads to
            // a network fetch, and offline it shows the no-internet text instead.
            if (attendeesList !=null&& attendeesList.size()>0) {
                Log.e("Attendees Fragment", "Data Found");
            } else {
                if (icd.isConnectingToInternet()) {
                    getAttendees();

                } else {
                    hideList(getResources().getString(R.string.internet_this_msg));
                }
            }

            // The database spinner is hidden only after the fetch starts; the network call uses
            // its own progress view.
            progressDBLoad.setVisibility(View.GONE);
        }
    }


    /**
     * Switches the search widget to its line state, shows and focuses the text field, then asks
     * for the keyboard 800 ms later through a Handler on the main thread.
     */
    private void startAnimation() {
        searchView.changeLine();
        search_text.setVisibility(View.VISIBLE);
        search_text.requestFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(search_text, 1);
            }
        }, 800);
    }


    /**
     * Fetches invitees with the session key, auth token, event id and client id, and turns them
     * into sorted AttendeesItem rows. A null response, a non-"Success" status, or a null or empty
     * invitee list all show "No <title> available."; a Retrofit failure shows the internet
     * message.
     */
    private void getAttendees() {
        progress.setVisibility(View.VISIBLE);

        // Captures userId at call time, so the current-user check below uses that value.
        final String user = userId;

        api.getAttendees(sessionManager.getKEY(),sessionManager.getAuthenticationToken(),event_id,sessionManager.getCLIENTID(),new Callback<AttendeesResp>() {


            @Override
            public void success(AttendeesResp resp, Response response) {
                if(resp!=null)
                {
                    if(resp.status.equalsIgnoreCase("Success"))
                    {
                        if(resp.invitees!=null)
                        {
                            if(resp.invitees.size()>0)
                            {
                                list = resp.invitees;
                                Log.e("Invitee", "list size" + list.size());
                                attendeesList = new ArrayList<>();
                                Log.e("Invitee","attendeesList size"+attendeesList.size());
                                Log.e("Invitee", "in fav if");

                                for(Attendees attendees : list)
                                {
                                    Log.e("Invitee", "in for attendeeds " + attendees.id);
                                    // A favourite is a UserFavoritesDB row of type "Invitee" for
                                    // this attendee id, owned by the current user and with deleted
                                    // "false". The first match is attached so the adapter can use
                                    // it.
                                    List<UserFavoritesDB> dbs =  UserFavoritesDB.find(UserFavoritesDB.class,"favoritable_type=? AND favoritable_id=? AND invitee_id=? AND deleted=?","Invitee", ""+attendees.id,userId,"false");

                                    AttendeesItem attendeesItem = new AttendeesItem();
                                    Log.e("Invitee", "dbs size" + dbs.size());
                                    if(dbs.size()>0)
                                    {
                                        Log.e("Invitee","db size if"+dbs.size());

                                        attendees.isFavorite = true;
                                        attendeesItem.favDB = dbs.get(0);
                                    }
                                    else
                                    {
                                        Log.e("Invitee","db size else"+dbs.size());

                                        attendees.isFavorite = false;
                                    }

                                    attendeesItem.attendee = attendees;

                                    // The numeric id is turned into a string for comparison; for
                                    // example, id 42 gives "42", and if userId is "42" the row is
                                    // marked as the current user.
                                    String id = ""+attendees.id;
                                    if(id.equalsIgnoreCase(user)){
                                        Log.e("Invitee","user if "+id);

                                        attendeesItem.isUser = true;
                                    }
                                    else
                                    {
                                        Log.e("Invitee","user else "+id);

                                        attendeesItem.isUser = false;
                                    }

                                    attendeesList.add(attendeesItem);
                                }
                                // Sorting happens before the adapter is built, so the first screen
                                // is already in name order.
                                sortList1(attendeesList);

                                adapter = new BCCMAttendeesAdapter(getActivity(), attendeesList, manageInviteeDB, t.content_font_color, userId, event_id,t,AttendeesBCCMFragment.this,isLeaderBoard,isChat,isFav);
                                listView.setAdapter(adapter);

                                listView.setVisibility(View.VISIBLE);
                                // Hides the view overlay once the list is ready.
                                view.setVisibility(View.GONE);
                                progress.setVisibility(View.GONE);
                            } else{
                                hideList("No "+title+" available.");
                            }
                        }
                        else{
                            hideList("No "+title+" available.");
                        }
                    }
                    else{
                        hideList("No "+title+" available.");
                    }
                }
                else{
                    hideList("No "+title+" available.");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Any Retrofit error, network or HTTP, shows the same internet message.
                hideList(getResources().getString(R.string.internet_message));
            }

        });
    }



    /**
     * Shared fallback: shows the message in default_text and hides the list and both loading
     * views.
     */
    private void hideList(String message) {
        default_text.setText(message);
        default_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Sorts the fragment's attendeesList field by name_of_the_invitee, ignoring case, but only
     * when the passed list is non-empty.
     */
    private void sortList1(List<AttendeesItem> attendeesList){

        if(attendeesList.size()>0){

            Collections.sort(this.attendeesList, new Comparator<AttendeesItem>() {
                @Override
                public int compare(AttendeesItem b1, AttendeesItem b2) {
                    return b1.attendee.name_of_the_invitee.compareToIgnoreCase(b2.attendee.name_of_the_invitee);

                }
            });
        }
    }

    @Override
    public void checkAndProceed() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling a running task keeps onPostExecute from touching views that no longer exist;
        // AsyncTask then calls onCancelled instead.
        if(configurationTask!=null)
        {
            if(configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)){
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
    }
}
