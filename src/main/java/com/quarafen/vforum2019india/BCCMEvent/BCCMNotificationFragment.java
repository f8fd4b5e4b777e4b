/*
 * Shows the stored notifications for one event, with colours, background and logo taken from local
 * theme and event records. onCreateView reads the event and theme ids from the host activity's
 * intent and loads the event's user record to get userId and a creation time in milliseconds. It
 * then applies the theme and calls showData, which builds NotificationData items sorted newest
 * first by SortListComparator and reads each item's read state from invitee records when a session
 * exists. The fields event_id, userId, time and theme must be set before showData runs. The click
 * listener reads the adapter that showData creates.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.NotificationAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.NotificationData;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.InviteeNotificationsDB;
import com.quarafen.vforum2019india.DataBase.NotificationsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class BCCMNotificationFragment extends BaseFragment {
    ListView listView;
    /**
     * Assigned only when showData has at least one item to show; the click listener reads it.
     */
    NotificationAdapter adapter;
    TextView default_text, notes_text;
    ProgressBarCircle progress;
    ThemesDB theme;
    String theme_id;
    SessionManager sessionManager;
    /**
     * userId and time stay null when the event has no user record, and time also stays null when
     * created_at fails to parse; time holds epoch milliseconds as a decimal string.
     */
    String userId, time, userTime;
    String event_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bccm_notifications, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        listView = (ListView) rootView.findViewById(R.id.listView);
        default_text = (TextView) rootView.findViewById(R.id.default_text);
        notes_text = (TextView) rootView.findViewById(R.id.notes_text);
        progress = (ProgressBarCircle) rootView.findViewById(R.id.progress);
        sessionManager = new SessionManager(getActivity());
        Intent intent = getActivity().getIntent();
        // The key must match the extra the launching activity puts; the same event_id is used in
        // every query below.
        event_id = intent.getStringExtra("EventsDB Id");
        SimpleDraweeView bg = (SimpleDraweeView) rootView.findViewById(R.id.bg);
        // Concatenating with an empty string turns a null event_id into the text "null" rather
        // than passing null to the query.
        List<UserInfoDB> userIdList = UserInfoDB.find(UserInfoDB.class,"event_id = ?", event_id+"");
        if(userIdList.size() > 0) {
            userId = userIdList.get(0).userId;
            userTime = userIdList.get(0).created_at;
            // The quoted 'Z' is matched as a literal character, so the timestamp is read in the
            // device's default zone, not as UTC; for example "2019-03-01T10:00:00.000Z" becomes
            // ten o'clock local time.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            simpleDateFormat.setTimeZone(Calendar.getInstance().getTimeZone());
            // Any failure only prints a stack trace, leaving time null, which makes showData skip
            // its push_time filter.
            try {
                time = ""+simpleDateFormat.parse(userTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);
        List<ThemesDB> events = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", events.size() + "");
        // The first theme with this id is used; its colour fields must be strings Color.parseColor
        // accepts, such as "#RRGGBB".
        theme = events.get(0);
        notes_text.setTextColor(Color.parseColor(theme.content_font_color));
        default_text.setTextColor(Color.parseColor(theme.content_font_color));
        notes_text.setText("Notifications");
        // An empty skin_image means a plain background colour; otherwise the image file under the
        // session's storage path is shown.
        if (theme.skin_image.equals("")) {


            bg.setBackgroundColor(Color.parseColor(theme.background_color));
        } else {
            bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + theme.skin_image));
        }
        ImageView logo = (ImageView) rootView.findViewById(R.id.logo);
        // The first event record whose p_id equals event_id supplies the logo file name.
        String logo_image_name = EventsDB.find(EventsDB.class, "p_id=?", event_id).get(0).inside_logo_url;
        if (!logo_image_name.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + logo_image_name), logo, CommonData.noPlaceholder());
        } else {

            // Without a logo file name, a bundled drawable is shown instead.
            CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        // Called only after the user record and theme are loaded, because showData reads userId,
        // time and theme.content_font_color.
        showData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the data_list that showData hands to the adapter, so each one is
                // a NotificationData.
                NotificationData db = (NotificationData) adapter.getItem(position);
                BCCMOptionsFragment.showPopUp("Please Note", db.db.description, getActivity(), theme);
                // Read items only show the popup; items built while logged out are always marked
                // read, so they never write to the invitee table.
                if(db.unread) {
                    Log.e("In notfcn click", "--"+db.unread);
                    // An existing invitee row for this event, user and notification is updated;
                    // when none exists, a new row is created for them.
                    List<InviteeNotificationsDB> existingNotificationList = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "event_id=? AND invitee_id=? AND notification_id=?", event_id, userId, db.db.noteId);
                    Log.e("In notfcn click", "size--"+existingNotificationList.size()+"--");
                    if (existingNotificationList.size() > 0) {
                        // Flags are stored as the strings "true" and "false", not as booleans.
                        InviteeNotificationsDB inviteeNotificationsDB = InviteeNotificationsDB.findById(InviteeNotificationsDB.class, existingNotificationList.get(0).id);
                        inviteeNotificationsDB.unread = "false";
                        inviteeNotificationsDB.open = "true";
                        inviteeNotificationsDB.status = "Pending";
                        inviteeNotificationsDB.save();
                    } else {
                        InviteeNotificationsDB noteItem = new InviteeNotificationsDB(event_id, "false", "true", userId, db.db.noteId, "Pending");
                        noteItem.save();
                    }
                    // Updating the in-memory item lets the list redraw as read without querying
                    // the database again.
                    db.unread = false;
                    adapter.notifyDataSetChanged();
                    try {
                        // A failure while resetting the alarm is only logged, so the click still
                        // completes after the row is saved.
                        AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
                    } catch (Exception e) {
                        Log.e("In notfcn click", "-- Alarm exception");
                        e.printStackTrace();
                    }
                }
            }
        });
        return rootView;
    }


    private void showData() {
        progress.setVisibility(View.VISIBLE);
        Log.e("Size Of Table::", NotificationsDB.count(NotificationsDB.class, null, null) + "");
        // showData is called from onCreateView on the UI thread, so runOnUiThread runs the block
        // at once and all queries finish before onCreateView returns.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<NotificationsDB> p = NotificationsDB.find(NotificationsDB.class, "event_id=?", event_id + "");
                if (p != null) {
                    Log.e("Size Of List::", "--" + p.size() + "--"+event_id+"--");
                    if (p.size() > 0) {
                        // A session counts as logged in when either the authentication token or
                        // the key is non-empty and this event has a user record. Otherwise all
                        // notifications are shown as read.
                        boolean loggedIn = userId != null && !(sessionManager.getAuthenticationToken().isEmpty() && sessionManager.getKEY().isEmpty());
                        List<NotificationData> data_list = new ArrayList<>();
                        // Only used for the logged-out branch. The logged-in branch replaces p when
                        // time is known and sorts again.
                        Collections.sort(p, new SortListComparator());
                        if (!loggedIn) {
                            for (NotificationsDB k : p) {
                                NotificationData data = new NotificationData();
                                data.db = k;
                                data.unread = false;
                                data.inviteeNotificationId = "";
                                data_list.add(data);
                            }
                        } else {
                            // When a session exists and time is known, the list is re-queried so
                            // that only notifications with push_time later than the user record's
                            // creation time are shown. The comparison uses the millisecond string
                            // held in time.
                            if (time != null) {
                                p = NotificationsDB.find(NotificationsDB.class, "event_id=? AND push_time > ?", event_id + "", time);
                            }
                            Collections.sort(p, new SortListComparator());
                            for (NotificationsDB k : p) {
                                NotificationData data = new NotificationData();
                                data.db = k;
                                // Without a matching row, unread and inviteeNotificationId keep
                                // NotificationData's defaults.
                                List<InviteeNotificationsDB> invitee_noti_unavailable = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "notification_id=? AND event_id=? AND invitee_id=?", k.noteId, event_id, userId);
                                if (invitee_noti_unavailable.size() > 0) {
                                    InviteeNotificationsDB noti = invitee_noti_unavailable.get(0);
                                    data.inviteeNotificationId = noti.noteId;
                                    // Only the exact text "false" counts as read; any other stored
                                    // value, including "False", shows as unread.
                                    if(noti.unread.equals("false")) {
                                        data.unread = false;
                                    }
                                    else
                                        data.unread = true;
                                }
                                data_list.add(data);
                            }
                        }
                        // The list can be empty here when the push_time filter removes every
                        // notification created before the user record.
                        if(data_list.size() > 0) {
                            // Each time the list is shown, all invitee rows for this event that
                            // are still unopened become opened and Pending; the returned list is
                            // only logged.
                            String sql = "UPDATE INVITEE_NOTIFICATIONS_DB SET open = \"true\", status = \"Pending\" WHERE event_id = ? AND open = \"false\"";
                            List<InviteeNotificationsDB> addList = InviteeNotificationsDB.findWithQuery(InviteeNotificationsDB.class, sql, event_id);
                            Log.e("Size of update query", "--" + addList.size());
                            // The theme's content font colour is passed on so list text matches
                            // the screen's labels.
                            adapter = new NotificationAdapter(getActivity(), data_list, theme.content_font_color);
                            listView.setAdapter(adapter);
                            progress.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                        else {
                            hideList("No Notifications available now.");
                        }
                    }
                    else {
                        hideList("No Notifications available now.");
                    }
                } else {
                    hideList("No Notifications available now.");
                }
            }
        });

    }

    /**
     * Replaces the list and spinner with the given message; used for every empty case in showData.
     */
    private void hideList(String text) {
        default_text.setText(text);
        default_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Orders notifications newest first by push_datetime, read with the same pattern and zone as
     * the user record's time.
     */
    static class SortListComparator implements Comparator<NotificationsDB> {

        @Override
        public int compare(NotificationsDB newFeedsNewsDB, NotificationsDB newFeedsNewsDB2) {
            Date date = null, date2 = null;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            simpleDateFormat.setTimeZone(Calendar.getInstance().getTimeZone());
            try {
                date = simpleDateFormat.parse(newFeedsNewsDB.push_datetime);
                date2 = simpleDateFormat.parse(newFeedsNewsDB2.push_datetime);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (date != null && date2 != null) {
                // Arguments are compared in reverse to sort newest first: with a at 09:00 and b at
                // 10:00, compare(a, b) is positive, so b comes first.
                return date2.compareTo(date);
            }
            // When either date is missing or fails to parse, the pair is treated as equal.
            return 0;
        }
    }
}
