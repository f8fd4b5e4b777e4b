/*
 * Shows a one-on-one chat between the signed-in user and one member of an event, and sends new
 * messages to the server. On view creation it builds a Retrofit client. It reads the event and
 * theme ids from the host activity's intent and the title and member id from the fragment
 * arguments. It then starts a background task that loads the theme and event rows. When that task
 * finishes it styles the screen and, if online, fetches chats using lastChatId. A broadcast
 * receiver starts the same fetch when a new-chat broadcast arrives. Sent and fetched messages are
 * merged into chatList1, which showList sorts by id and binds to the list again.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.APIModel.Chat;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.ChatAdapter;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.ContactsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.Model.ChatCreateResp;
import com.quarafen.vforum2019india.Model.ChatResponse;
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

public class ChatFragment extends Fragment {

    Button send_button;
    TextView conv_text, default_text;
    EditText message_input;
    ListView listView;
    String userId;
    ProgressBarCircle progress;
    SimpleDraweeView bg;
    InternetConnectionDetector icd;
    /**
     * Messages on screen, kept in ascending id order by showList. The first non-empty fetch
     * replaces the list; later messages are appended to it.
     */
    List<Chat> chatList1;
    ChatAdapter adapter;
    /**
     * Flag handed to ChatAdapter on the next rebind. It is set before showList when messages are
     * appended or a new-chat broadcast arrives, and showList resets it to false after each rebind.
     */
    boolean isAdded = false;
    private API api;
    SessionManager sessionManager;
    ImageView logo;
    String title, memberId;
    RestAdapter restAdapter;
    /**
     * lastChatId holds the id of the newest message shown and is passed to every getChats call; it
     * is empty until the first list is shown.
     */
    String lastChatId = "", theme_id, event_id;
    ContactsDB db;
    ThemesDB theme;
    ChatReceiver chatReceiver;
    /**
     * At most one configuration task per view; onDestroyView cancels it and clears this field.
     */
    ConfigurationTask configurationTask = null;
    ProgressBarCircle progressDBLoad = null;

    public ChatFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        progress = (ProgressBarCircle) rootView.findViewById(R.id.progress);
        send_button = (Button) rootView.findViewById(R.id.send_button);
        conv_text = (TextView) rootView.findViewById(R.id.conv_text);
        default_text = (TextView) rootView.findViewById(R.id.default_text);
        message_input = (EditText) rootView.findViewById(R.id.message_input);
        progressDBLoad = (ProgressBarCircle) rootView.findViewById(R.id.progressDBLoad);
        sessionManager = new SessionManager(getActivity());
        send_button.setText("Send");

        conv_text.setText("");

        sessionManager.setIsAdded(false);
        chatList1 = new ArrayList<>();
        // Retrofit client for base_url with logging turned off; every send and fetch goes through
        // the api built from it.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        api = restAdapter.create(API.class);

        icd = new InternetConnectionDetector(getActivity());
        Intent intent = getActivity().getIntent();
        // The event and theme ids come from the host activity's intent, not the fragment
        // arguments; event_id is used in every API call and in the EventsDB lookup.
        event_id = intent.getStringExtra("EventsDB Id");
        bg = (SimpleDraweeView) rootView.findViewById(R.id.bg);
        userId = sessionManager.getUserId();
        // Marks the session as being on the chat screen, with the chat list and conversation
        // states off.
        sessionManager.setIsChat(true);
        sessionManager.setIsChatList(false);
        sessionManager.setIsConvo(false);
        theme_id = intent.getStringExtra("Theme Id");
        Bundle b = getArguments();
        // getArguments must be non-null here; memberId is the other participant's id and is sent
        // with both sendChat and getChats.
        title = b.getString("title");
        memberId = b.getString("user_id");
        // Reset so the first fetch after this view is created starts from an empty lastChatId.
        lastChatId = "";
        logo = (ImageView) rootView.findViewById(R.id.logo);

        // Cancels a task still running from an earlier view before starting a new one, so only one
        // task updates these widgets.
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        // Listens for CHAT_ACTION broadcasts; any exception from registration is ignored, and the
        // screen then gets no live updates.
        chatReceiver = new ChatReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CHAT_ACTION");
        try {
            getActivity().registerReceiver(chatReceiver, intentFilter);
        } catch (Exception e) {
        }

        send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before the text is read; when offline only the warning
                // dialog is shown and the input is kept.
                if (icd.isConnectingToInternet()) {
                    String text = message_input.getText().toString();
                    // The text is trimmed only when it begins with a space or newline. For
                    // example, "  hi" becomes "hi", while "hi  " is sent unchanged. Input made
                    // only of spaces trims to empty and reaches the toast.
                    if (!text.isEmpty() && (text.startsWith(" ") || text.startsWith("\n"))) {
                        text = text.toString().trim();
                        if (text.isEmpty()) {

                        }
                    }
                    if (text.length() > 0) {
                        // Hides the soft keyboard from whichever view has focus before the request
                        // goes out.
                        View view2 = getActivity().getCurrentFocus();
                        if (view2 != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                        }

                        // Sends the message as type "one_on_one" from "android". On success the
                        // returned chat is appended locally instead of fetching the list again.
                        api.sendChat(event_id, sessionManager.getKEY(), sessionManager.getAuthenticationToken(), "one_on_one", userId, text, memberId, "android", new Object(), new Callback<ChatCreateResp>() {

                                    @Override
                                    public void success(ChatCreateResp createResponse, Response response) {
                                        // The callback can arrive after the fragment's view or
                                        // activity is gone, so it returns before touching any
                                        // widget.
                                        if (getView() == null || getActivity() == null) {
                                            return;
                                        }
                                        if (createResponse.status.equalsIgnoreCase("Success")) {
                                            // isAdded is set so the next rebind passes it to the
                                            // adapter. The input is cleared only on success, so
                                            // after a failure the same text can be sent again.
                                            chatList1.add(createResponse.chat);
                                            isAdded = true;
                                            message_input.setText("");
                                            showList();
                                        } else {
                                            showError1("Error", "Please try again!");
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        if (getView() == null || getActivity() == null) {
                                            return;
                                        }
                                        showError1("Error", "Please try again!");
                                    }
                                }
                        );

                    } else {
                        Toast.makeText(getActivity(), "Please enter message first.", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    showError(getResources().getString(R.string.no_internet_connection),
                            getResources().getString(R.string.internet_message));

                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (chatReceiver != null) {
            try {
                getActivity().unregisterReceiver(chatReceiver);
            } catch (Exception e) {
            }
            chatReceiver = null;
        }
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
    }


    /**
     * Warning-style dialog, used when there is no connection; the OK button only dismisses it.
     */
    private void showError(String title, String msg) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setContentText(msg)
                .show();
    }

    /**
     * Error-style dialog, used when a send or fetch fails or the status is not "Success".
     */
    private void showError1(String title, String msg) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setContentText(msg)
                .show();
    }

    private void showData() {
        // Fetches chats for the userId and memberId pair, passing lastChatId. The status check
        // ignores case.
        api.getChats(event_id, sessionManager.getKEY(), sessionManager.getAuthenticationToken(), userId, memberId, lastChatId, new Callback<ChatResponse>() {
            @Override
            public void success(ChatResponse chatResponse, Response response) {
                if (getView() == null || getActivity() == null) {
                    return;
                }
                if (chatResponse.status.equalsIgnoreCase("Success")) {
                    // The header shows the member's first and last name from each successful
                    // response.
                    conv_text.setText(chatResponse.member_first_name + " " + chatResponse.member_last_name);
                    if (chatResponse.chats.size() > 0) {

                        // If messages are already shown, the batch is appended and isAdded is set.
                        // Otherwise the batch becomes the list.
                        if (chatList1.size() > 0) {
                            isAdded = true;
                            chatList1.addAll(chatResponse.chats);
                        } else {
                            chatList1 = chatResponse.chats;
                        }
                        showList();
                    } else {
                        // An empty batch shows "No chats available." only when nothing is on
                        // screen. If messages are already listed, the screen is left as it is.
                        if(chatList1.size()==0) {
                            progress.setVisibility(View.GONE);
                            listView.setVisibility(View.INVISIBLE);
                            default_text.setVisibility(View.VISIBLE);
                            default_text.setText("No chats available.");
                        }
                    }
                } else {
                    progress.setVisibility(View.GONE);
                    showError1("Error", "Please try again!");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getView() == null || getActivity() == null) {
                    return;
                }
                progress.setVisibility(View.GONE);
                showError1("Error", "Please try again!");
            }
        });
    }

    /**
     * Orders messages by numeric id, lowest first. For example, ids 12, 7 and 9 sort to 7, 9, 12.
     */
    static class SortListComparator implements Comparator<Chat> {


        @Override
        public int compare(Chat lhs, Chat rhs) {
            return lhs.id < rhs.id ? -1 : (lhs.id > rhs.id) ? 1 : 0;
        }
    }

    /**
     * chatList1 must be non-empty here because the last element is read. Every caller adds at
     * least one message before calling it.
     */
    private void showList() {
        listView.setVisibility(View.VISIBLE);
        Collections.sort(chatList1, new SortListComparator());
        // After sorting, the last element has the largest id, so ids 7, 9 and 12 give lastChatId
        // "12".
        lastChatId = "" + chatList1.get(chatList1.size() - 1).id;
        // A new adapter is built on each call with a white colour string and the current isAdded.
        // The list then jumps to the last row so the newest message is visible.
        adapter = new ChatAdapter(getActivity(), chatList1, "#ffffff", userId, isAdded);
        listView.setAdapter(adapter);
        listView.setSelection(adapter.getCount() - 1);
        isAdded = false;
        default_text.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Reacts only when the extra named "chatStatus" followed by the app name equals "New". Any
     * other value, or a missing extra, is ignored.
     */
    private class ChatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getResources throws IllegalStateException when the fragment is not attached to an
            // activity; that case is logged and the broadcast is dropped.
            try {
                String chatStatus = intent.getStringExtra("chatStatus" + getResources().getString(R.string.app_name));
                Log.e("ChatReceiver:: ", "chatStatus--" + chatStatus);

                if ("New".equals(chatStatus)) {
                    isAdded = true;
                    showData();
                }
            } catch (IllegalStateException e) {
                Log.e("ChatRecver Exception::", "chatError", e);
            }
        }
    }

    /**
     * Loads the first theme row for theme_id and the first event row for event_id off the main
     * thread; get(0) needs at least one match for each. onPostExecute then applies colours,
     * background and logo, and starts the first fetch.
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
            List<ThemesDB> themesDBs = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            Log.e("Theme Size::", "" + themesDBs.size());
            theme = themesDBs.get(0);
            List<EventsDB> eventsDBs = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            eventsDB = eventsDBs.get(0);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            conv_text.setTextColor(Color.parseColor(theme.content_font_color));
            default_text.setTextColor(Color.parseColor(theme.content_font_color));
            message_input.setTextColor(Color.parseColor(theme.content_font_color));
            EditProfileFragment.setedtcolor(message_input, theme.content_font_color);
            // The background uses the skin image file under the session path when one is named,
            // otherwise the theme's background colour.
            if (!theme.skin_image.equals("")) {

                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + theme.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(theme.background_color));
            }
            // The logo is loaded from a local file under the session path, or from a bundled
            // drawable when the event has no logo path.
            if (!eventsDB.inside_logo_url.equals("")) {

                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH()
                        + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(getActivity())
                        .displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());
            }
            BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
            // The first fetch runs only here, after the theme is applied. When offline a warning
            // is shown and nothing loads until a new-chat broadcast arrives.
            if (icd.isConnectingToInternet()) {
                progress.setVisibility(View.VISIBLE);
                default_text.setVisibility(View.GONE);
                showData();
            } else {
                showError(getResources().getString(R.string.no_internet_connection),
                        getResources().getString(R.string.internet_message));
            }

            progressDBLoad.setVisibility(View.GONE);
        }
    }
}
