/*
 * Shows the event's attendees as a list that the user can search, and a tap on an attendee opens a
 * chat with them. When the view is created, a background task loads the theme and invitee-field
 * settings from the local database. Only after that task finishes does the fragment call the
 * attendees API, because the adapter and the empty-state text colour need those settings. The
 * response drops the signed-in user, is sorted by name and is bound to the list. searchText
 * rebuilds the adapter from that cached list on each query. Missing data and failed calls both end
 * in hideList, which replaces the list with a message.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarafen.vforum2019india.BCCMEvent.Adapter.FragmentContactsAdapter1;
import com.quarafen.vforum2019india.BCCMEvent.Model.Attendees;
import com.quarafen.vforum2019india.BCCMEvent.Model.AttendeesResp;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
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

/**
 * Needs "event_id" and "theme_id" strings in its arguments bundle, which onCreateView reads
 * without a null check on the bundle.
 */
public class FragmentContacts extends Fragment {

    private RestAdapter restAdapter;
    private API api;
    private ProgressBarCircle progress;
    private TextView defaultText;
    private InternetConnectionDetector icd;

    private SessionManager sessionManager;

    private ListView lvContacts = null;
    private FragmentContactsAdapter1 chatsAdapter = null;
    private ManageInviteeDB manageInviteeDB=null;

    /**
     * Inserted into the empty-state messages, which gives for example "No data available.".
     */
    private String title = "data";

    /**
     * Holds the list from the last successful response, minus the signed-in user, and stays null
     * until the API succeeds. searchText filters this list, and an empty query rebinds it
     * unchanged.
     */
    private List<Attendees> listAttendees = null;
    private String event_id = null;
    private String theme_id = null;

    /**
     * Kept so that a running load can be cancelled when the view is recreated or destroyed.
     */
    ConfigurationTask configurationTask = null;
    /**
     * Set by the background task and read by every adapter constructor and for the text colour, so
     * it must be loaded before getAttendees or searchText runs.
     */
    private ThemesDB themesDB;
    ProgressBarCircle progressDBLoad = null;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contacts, container, false);

        lvContacts = (ListView) v.findViewById(R.id.lvContacts);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        defaultText = (TextView) v.findViewById(R.id.defaultText);

        progressDBLoad = (ProgressBarCircle) v.findViewById(R.id.progressDBLoad);

        sessionManager = new SessionManager(getActivity());

        // Retrofit 1 adapter pointed at the base_url string resource with logging off; the API
        // proxy is built from it once per view.
        restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.base_url)).setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.NONE).build();
        api = restAdapter.create(API.class);
        icd = new InternetConnectionDetector(getActivity());

        Bundle bundle = getArguments();
        // event_id scopes both the attendee request and the invitee settings lookup, while
        // theme_id selects the theme row.
        event_id = bundle.getString("event_id");
        theme_id = bundle.getString("theme_id");
        Log.e("Id Extra event_id:", event_id);
        Log.e("Id Extra theme_id:", theme_id);

        // Cancels any earlier task before starting a new one, so that an earlier load is not left
        // running alongside this one.
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }

        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Hide Keyboard
                View vv = getActivity().getCurrentFocus();
                if (vv != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(vv.getWindowToken(), 0);
                }
                ((BCCMEventActivity) getActivity()).gotoBack = false;
                // Reads from the adapter rather than listAttendees, so the position matches the
                // filtered list while a search is active.
                Attendees attendees = (Attendees) chatsAdapter.getItem(position);

                android.app.Fragment mFragment = new ChatFragment();
                Bundle mBundle = new Bundle();
                // ChatFragment receives the attendee id as a string and the name as its title; the
                // "" + prefix turns a null name into the text "null" instead of passing null.
                mBundle.putString("user_id", String.valueOf(attendees.id));
                mBundle.putString("title", "" + attendees.name_of_the_invitee);
                Log.e("user_id", String.valueOf(attendees.id));
                Log.e("title", "" + attendees.name_of_the_invitee);
                mFragment.setArguments(mBundle);
                FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                // Uses the activity's framework FragmentManager to swap the fragmentLayout
                // container for the chat, adding it to the back stack under "BCCMComments" so that
                // Back returns to this list.
                fragmentTransaction.replace(R.id.fragmentLayout, mFragment).addToBackStack("BCCMComments").commit();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Marks the chat list as the visible screen in the session and clears the chat and
            // conversation flags; exceptions are only printed, so resume carries on.
            sessionManager.setIsChat(false);
            sessionManager.setIsConvo(false);
            sessionManager.setIsChatList(true);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the load when the view goes away; the API callbacks separately check that a view
        // still exists.
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
    }

    // get attendees list
    private void getAttendees() {
        // The spinner stays visible until the success path binds data or hideList hides it.
        progress.setVisibility(View.VISIBLE);

        // The request carries the session key, auth token, event id and client id; on Android,
        // Retrofit 1 delivers this callback on the main thread.
        api.getAttendees(sessionManager.getKEY(), sessionManager.getAuthenticationToken(), event_id, sessionManager.getCLIENTID(), new Callback<AttendeesResp>() {
            @Override
            public void success(AttendeesResp attendeesResp, Response response) {
                // Drops the result if the view was destroyed or the fragment detached meanwhile,
                // since the views below would be stale or getActivity would return null.
                if (getView() == null || getActivity() == null) {
                    return;
                }
                if (attendeesResp != null) {
                    // A status other than "Success" (case ignored), a null invitees list and an
                    // empty invitees list all end in the same "No data available." message.
                    if (attendeesResp.status.equalsIgnoreCase("Success")) {
                        if (attendeesResp.invitees != null) {
                            if (attendeesResp.invitees.size() > 0) {
                                listAttendees = attendeesResp.invitees;
                                String userId = sessionManager.getUserId();

                                // Removes at most one entry whose id, as a string, equals the
                                // session user id; breaking right after the remove keeps the
                                // for-each loop from stepping on the changed list.
                                for (Attendees attendees : listAttendees) {
                                    if (String.valueOf(attendees.id).equals(userId)) {
                                        listAttendees.remove(attendees);
                                        break;
                                    }
                                }

                                // The adapter receives the field visibility settings, the theme
                                // font colour and the event id along with the list.
                                chatsAdapter = new FragmentContactsAdapter1(getActivity(), listAttendees, manageInviteeDB, themesDB.content_font_color, event_id, themesDB);
                                sortList1(listAttendees);
                                lvContacts.setAdapter(chatsAdapter);
                                lvContacts.setVisibility(View.VISIBLE);
                                progress.setVisibility(View.GONE);
                            } else {
                                hideList("No " + title + " available.");
                            }
                        } else {
                            hideList("No " + title + " available.");
                        }
                    } else {
                        hideList("No " + title + " available.");
                    }
                } else {
                    hideList("No " + title + " available.");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getView() == null || getActivity() == null) {
                    return;
                }
                // Every failure, server errors included, shows the internet message.
                hideList(getResources().getString(R.string.internet_message));
            }
        });
    }

    // hide list after no data
    private void hideList(String message) {
        // Shared empty state: shows the message in place of the list and hides the request
        // spinner, while the database spinner is left to the task.
        defaultText.setText(message);
        defaultText.setVisibility(View.VISIBLE);
        lvContacts.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    // search contacts by name, email or company
    public void searchText(String search) {
        Log.e("searchText", search);
        // A null query does nothing, and an empty query restores the full cached list.
        if (search != null) {

            if (search.isEmpty()) {
                if (listAttendees != null) {
                    if (listAttendees.size() > 0) {
                        chatsAdapter = new FragmentContactsAdapter1(getActivity(), listAttendees, manageInviteeDB, themesDB.content_font_color, event_id, themesDB);
                        lvContacts.setAdapter(chatsAdapter);
                        lvContacts.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                        defaultText.setVisibility(View.GONE);
                    } else {
                        hideList("No " + title + " available.");
                    }
                } else {
                    hideList("No " + title + " available.");
                }
            } else {
                // Matches a case-insensitive substring in the name, email or company; for example,
                // the query "Box" becomes "box" and matches the company "Sandbox Ltd".
                List<Attendees> newContactsList = new ArrayList<>();
                if (listAttendees != null) {
                    if (listAttendees.size() > 0) {
                        for (Attendees attendees : listAttendees) {
                            String invitee = attendees.name_of_the_invitee.toLowerCase();
                            String email = attendees.email.toLowerCase();
                            String company = attendees.company_name.toLowerCase();
                            String query = search.toLowerCase();

                            if (invitee.contains(query) || email.contains(query) || company.contains(query)) {
                                newContactsList.add(attendees);
                            }
                        }

                        sortList1(newContactsList);

                        // A non-empty result replaces the adapter; unlike the empty-query branch,
                        // this branch does not touch the request spinner.
                        if (newContactsList.size() > 0) {
                            chatsAdapter = new FragmentContactsAdapter1(getActivity(), newContactsList, manageInviteeDB, themesDB.content_font_color, event_id, themesDB);
                            lvContacts.setAdapter(chatsAdapter);
                            lvContacts.setVisibility(View.VISIBLE);
                            defaultText.setVisibility(View.GONE);
                        } else {
                            hideList("No results found for \"" + search + "\"");
                        }
                    } else {
                        hideList("No results found for \"" + search + "\"");
                    }
                } else {
                    hideList("No results found for \"" + search + "\"");
                }
            }
        }
    }

    // sort list
    private void sortList1(List<Attendees> list) {
        // Does nothing for an empty list; otherwise it sorts listAttendees in place by invitee
        // name, ignoring case, so "alpha" comes before "Beta".
        if (list.size() > 0) {
            Collections.sort(listAttendees, new Comparator<Attendees>() {
                public int compare(Attendees obj1,
                                   Attendees obj2) {
                    // Ascending order
                    return obj1.name_of_the_invitee.compareToIgnoreCase(obj2.name_of_the_invitee);
                }
            });
        }
    }

    // doing all configuration task in background progress
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the database queries start, and onPostExecute hides
            // it again at the end.
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // get Theme Data
            List<ThemesDB> list = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            Log.e("Theme Size::", "" + list.size());
            // Takes the first theme row that matches theme_id; the rest of the fragment relies on
            // this field being set.
            themesDB = list.get(0);

            // get invitee field settings
            List<ManageInviteeDB> listA = ManageInviteeDB.find(ManageInviteeDB.class, "event_id=?", event_id);
            Log.e("ManageInvitee Size::", "" + listA.size());
            // Without a stored settings row for the event, a default row marks all five fields as
            // "true".
            if (listA.size() > 0) {
                manageInviteeDB = listA.get(0);
            } else {
                manageInviteeDB = new ManageInviteeDB();

                manageInviteeDB.first_name = "true";
                manageInviteeDB.last_name = "true";
                manageInviteeDB.company_name = "true";
                manageInviteeDB.designation = "true";
                manageInviteeDB.email = "true";
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the main thread after the queries, so themesDB is already set; its content
            // font colour is parsed as a colour string for the empty-state text.
            defaultText.setTextColor(Color.parseColor(themesDB.content_font_color));

            // Calls the API only when a connection is present; otherwise it shows the internet
            // message without making a request.
            if (icd.isConnectingToInternet()) {
                getAttendees();
            } else {
                hideList(getResources().getString(R.string.internet_message));
            }

            progressDBLoad.setVisibility(View.GONE);
        }
    }
}
