/*
 * A fragment that lists an event's chat contacts, lets the user filter them by name and opens a
 * chat screen for the one tapped. onCreateView wires the views and a Retrofit API client, then
 * starts ConfigurationTask. That task loads the theme row for theme_id off the main thread and
 * then fetches invitees over the network. The callback stores the result in listUsers, which
 * searchText filters into new adapters without changing it. themesDB, set by the task, supplies
 * the font color for every adapter built here, so building the list depends on the task having
 * finished.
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

import com.quarafen.vforum2019india.BCCMEvent.Adapter.FragmentChatsAdapter1;
import com.quarafen.vforum2019india.BCCMEvent.Model.ChatUser;
import com.quarafen.vforum2019india.BCCMEvent.Model.InviteeChat;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class FragmentChats extends Fragment {
    private ListView lvChats = null;
    private String event_id = null;
    private String theme_id = null;
    /**
     * Used in the empty-list message, giving "No data available.".
     */
    private String title = "data";
    private FragmentChatsAdapter1 fragmentChatsAdapter1 = null;
    private RestAdapter restAdapter;
    private SessionManager sessionManager;
    private API api;
    private InternetConnectionDetector icd;
    private ProgressBarCircle progress;
    /**
     * Full invitee list from the last successful fetch, minus the signed-in user; searchText reads
     * it but never changes it.
     */
    private List<ChatUser> listUsers;
    /**
     * Theme row loaded by ConfigurationTask; null until its background step finishes.
     */
    private ThemesDB themesDB;
    private TextView defaultText;
    /**
     * The theme-load task, kept so it can be cancelled when the view is destroyed.
     */
    ConfigurationTask configurationTask = null;
    ProgressBarCircle progressDBLoad = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_chats, container, false);
        lvChats = (ListView) layout.findViewById(R.id.lvChats);
        progress = (ProgressBarCircle) layout.findViewById(R.id.progress);
        defaultText = (TextView) layout.findViewById(R.id.defaultText);
        progressDBLoad = (ProgressBarCircle) layout.findViewById(R.id.progressDBLoad);
        sessionManager = new SessionManager(getActivity());
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE).build();
        api = restAdapter.create(API.class);
        icd = new InternetConnectionDetector(getActivity());
        // The arguments must carry event_id and theme_id; a null argument bundle would throw here.
        event_id = getArguments().getString("event_id");
        theme_id = getArguments().getString("theme_id");

        // Cancels a still-running earlier task before starting a new one, so only one load reaches
        // onPostExecute.
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        lvChats.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {

                // Hides the soft keyboard and sets gotoBack to false on the host
                // BCCMEventActivity, then opens ChatFragment through the activity's framework
                // fragment manager. The user comes from the current adapter, so a tap during a
                // search picks from the filtered list. The transaction goes on the back stack as
                // "BCCMComments", so Back returns to this list.
                View view1 = getActivity().getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }

                ((BCCMEventActivity) getActivity()).gotoBack = false;
                ChatUser user = (ChatUser) fragmentChatsAdapter1.getItem(pos);
                android.app.Fragment commentFragment = new ChatFragment();
                Bundle args = new Bundle();
                args.putString("user_id", String.valueOf(user.id));
                // The title is first and last name joined by a space, e.g. "A" and "B" give "A B".
                args.putString("title", user.first_name + " " + user.last_name);
                Log.e("user_id", String.valueOf(user.id));
                Log.e("title", user.first_name + " " + user.last_name);
                commentFragment.setArguments(args);
                FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                ft.replace(R.id.fragmentLayout, commentFragment).addToBackStack("BCCMComments").commit();
            }
        });

        return layout;
    }

    /**
     * Shows the spinner and requests invitees for event_id with the session key, token and user
     * id; the result arrives later in the callback. themesDB must already be loaded, since the
     * success path reads its font color.
     */
    private void getInviteeChats() {
        progress.setVisibility(View.VISIBLE);
        try {
            api.getInviteeChats(event_id, sessionManager.getKEY(), sessionManager.getAuthenticationToken(), sessionManager.getUserId(), new Callback<InviteeChat>() {
                @Override
                public void success(InviteeChat inviteeChat, Response response) {
                    // The response can arrive after the fragment has left the screen; this guard
                    // keeps the view updates below from running on a detached fragment.
                    if (getView() == null || getActivity() == null) {
                        return;
                    }
                    // A null body, a status other than "Success", or a null or empty invitee list
                    // all end in the same "No data available." message.
                    if (inviteeChat != null) {
                        if (inviteeChat.status.equalsIgnoreCase("Success")) {
                            if (inviteeChat.invitees != null) {
                                if (inviteeChat.invitees.size() > 0) {
                                    listUsers = inviteeChat.invitees;

                                    // to remove yourself from chat list
                                    String user_id = sessionManager.getUserId();
                                    // Removes the entry whose id, as text, equals the session user
                                    // id. The loop must break right after remove, because
                                    // continuing a for-each over a list just changed would throw
                                    // ConcurrentModificationException; only the first match is
                                    // removed.
                                    for (ChatUser chatUser : listUsers) {
                                        if (String.valueOf(chatUser.id).equals(user_id)) {
                                            listUsers.remove(chatUser);
                                            break;
                                        }
                                    }

                                    fragmentChatsAdapter1 = new FragmentChatsAdapter1(getActivity(), listUsers, themesDB.content_font_color);
                                    lvChats.setAdapter(fragmentChatsAdapter1);
                                    lvChats.setVisibility(View.VISIBLE);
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
                    // Any request failure shows the generic internet message.
                    hideList(getResources().getString(R.string.internet_message));
                }
            });
        } catch (Exception e) {
            Log.e("Get invitees for chat", e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment shows, the session is marked as being on the chat list rather
        // than in a chat or conversation; failures are only printed.
        try {
            sessionManager.setIsChat(false);
            sessionManager.setIsConvo(false);
            sessionManager.setIsChatList(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the theme task so its onPostExecute does not touch views that no longer exist.
        super.onDestroyView();
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING))
                configurationTask.cancel(true);
            configurationTask = null;
        }
    }

    private void hideList(String message) {
        // Shows the message in place of the list and hides both the list and the spinner.
        defaultText.setText(message);
        defaultText.setVisibility(View.VISIBLE);
        lvChats.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    public void searchText(String text) {
        // Null input is ignored. Empty text restores the full listUsers. Otherwise a user is kept
        // when the lowercase first or last name contains the lowercase text, so "ar" matches a
        // last name "Carter". A new adapter is built on each call, so listUsers stays whole and
        // clearing the search brings every user back. themesDB must be loaded first.
        Log.e("searchText", text);
        if (text != null) {
            if (text.isEmpty()) {
                if (listUsers != null && listUsers.size() > 0) {
                    fragmentChatsAdapter1 = new FragmentChatsAdapter1(getActivity(), listUsers, themesDB.content_font_color);
                    lvChats.setAdapter(fragmentChatsAdapter1);
                    lvChats.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                    defaultText.setVisibility(View.GONE);
                } else {
                    hideList("No " + title + " available.");
                }
            } else {
                List<ChatUser> listSearch = new ArrayList<ChatUser>();
                if (listUsers != null && listUsers.size() > 0) {
                    for (ChatUser user : listUsers) {
                        String first_name = user.first_name.toLowerCase();
                        String last_name = user.last_name.toLowerCase();
                        // If we found search keyword then showing that particular users information by adding them to the list.
                        if (first_name.contains(text.toLowerCase()) || last_name.contains(text.toLowerCase())) {
                            listSearch.add(user);
                        }
                    }
                    if (listSearch.size() > 0) {
                        fragmentChatsAdapter1 = new FragmentChatsAdapter1(getActivity(), listSearch, themesDB.content_font_color);
                        lvChats.setAdapter(fragmentChatsAdapter1);
                        lvChats.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                        defaultText.setVisibility(View.GONE);
                    } else {
                        // A search with no matches, or one run before any users were fetched,
                        // shows the searched text in quotes, e.g. No results found for "ar".
                        hideList("No results found for \"" + text + "\"");
                    }
                } else {
                    hideList("No results found for \"" + text + "\"");
                }
            }
        }
    }

    public void refreshFragment() {
        // Refetches when online. Offline it shows internet_message, unlike the first load, which
        // shows internet_this_msg.
        if (icd.isConnectingToInternet()) {
            getInviteeChats();
        } else {
            hideList(getResources().getString(R.string.internet_message));
        }
    }

    /**
     * Loads the theme off the main thread, then on the main thread colors defaultText and starts
     * the first fetch; this order makes sure themesDB is set before any adapter is built.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Takes the first row matching theme_id; an empty result makes get(0) throw.
            List<ThemesDB> listTheme = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            Log.e("Theme Size::", "" + listTheme.size());
            themesDB = listTheme.get(0);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Color.parseColor needs a color string such as "#RRGGBB" and throws on one it does
            // not recognize.
            defaultText.setTextColor(Color.parseColor(themesDB.content_font_color));
            if (icd.isConnectingToInternet()) {
                getInviteeChats();
            } else {
                hideList(getResources().getString(R.string.internet_this_msg));
            }
            progressDBLoad.setVisibility(View.GONE);
        }
    }
}
