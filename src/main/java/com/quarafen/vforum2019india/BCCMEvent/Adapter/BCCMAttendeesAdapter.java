/*
 * Binds attendee rows to a recycled layout, showing name, company and email according to per-field
 * flags in a ManageInviteeDB record, all tinted with one theme color. The email and favorite views
 * carry their current row position as a tag, so the click listeners created once per inflated view
 * act on whichever row is bound at click time. Tapping the email opens a chooser for a send
 * intent. Tapping the favorite icon toggles a UserFavoritesDB record for that attendee, which the
 * owning fragment may block with a pop-up when no login is stored. Favorite changes update the
 * in-memory AttendeesItem, swap the icon and reschedule alarms.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarafen.vforum2019india.BCCMEvent.AlarmManagerBroadcastReceiver;
import com.quarafen.vforum2019india.BCCMEvent.AttendeesBCCMFragment;
import com.quarafen.vforum2019india.BCCMEvent.Model.Attendees;
import com.quarafen.vforum2019india.BCCMEvent.Model.AttendeesItem;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class BCCMAttendeesAdapter extends BaseAdapter {

    Activity context;
    ManageInviteeDB manageInvitee;
    /**
     * Holds the row most recently passed through getView and is reassigned on every call, so the
     * listeners never read it and look up their row from the clicked view's tag instead.
     */
    AttendeesViewHolder viewHolder;
    /**
     * Rows shown; getCount, getItem and both click listeners all index into this list by position.
     */
    List<AttendeesItem> agendaList;
    /**
     * Theme color string that Color.parseColor reads on every bind; a string it can't parse throws
     * IllegalArgumentException.
     */
    String color;
    String user_id, searchString = "";
    String event_id;
    ThemesDB themes;
    AttendeesBCCMFragment fragment;
    List<ManageInviteeDB> list;
    SessionManager sessionManager;
    /**
     * isLeaderBoard adds a points toast after a favorite is saved; isFav decides whether the
     * favorite icon can be shown at all.
     */
    boolean isLeaderBoard, isChat, isFav;

    /**
     * Same as the other constructor but with an empty search string.
     */
    public BCCMAttendeesAdapter(Activity context, List<AttendeesItem> agendaList, ManageInviteeDB manageInvitee, String color, String user_id, String event_id, ThemesDB themes, AttendeesBCCMFragment fragment, boolean isLeaderBoard, boolean isChat, boolean isFav) {
        this.context = context;
        this.agendaList = agendaList;
        this.manageInvitee = manageInvitee;
        this.color = color;
        this.user_id = user_id;
        this.event_id = event_id;
        this.themes = themes;
        this.fragment = fragment;
        this.isLeaderBoard = isLeaderBoard;
        this.isChat = isChat;
        this.isFav = isFav;
        searchString = "";
        sessionManager=new SessionManager(context);
    }

    /**
     * Variant that also keeps a caller-supplied search string; every other field is set the same
     * way.
     */
    public BCCMAttendeesAdapter(Activity context, List<AttendeesItem> agendaList, ManageInviteeDB manageInvitee, String color, String user_id, String event_id, String searchString, ThemesDB themes, final AttendeesBCCMFragment fragment, boolean isLeaderBoard, boolean isChat, boolean isFav) {
        this.context = context;
        this.agendaList = agendaList;
        this.manageInvitee = manageInvitee;
        this.color = color;
        this.user_id = user_id;
        this.event_id = event_id;
        this.searchString = searchString;
        this.themes = themes;
        this.fragment = fragment;
        this.isLeaderBoard = isLeaderBoard;
        this.isChat = isChat;
        this.isFav = isFav;
        sessionManager=new SessionManager(context);
    }

    @Override
    public int getCount() {
        return agendaList.size();
    }

    @Override
    public Object getItem(int i) {
        return agendaList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids follow positions rather than attendees.
        return i;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // The holder and both listeners are created only when a new row view is inflated; recycled
        // views keep them.
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bccm_attendees_item, null);
            viewHolder = new AttendeesViewHolder(view);

            viewHolder.attendees_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position comes from the tag set on each bind rather than from a captured
                    // variable, because this listener stays with the view when it is reused for
                    // another row.
                    int position = (int) view.getTag();

                    Intent email = new Intent(Intent.ACTION_SEND);
                    Log.e("EmailAddress", ""+agendaList.get(position).attendee.email);
                    // EXTRA_EMAIL expects an array of recipients; concatenating with an empty
                    // string turns a null email into the text "null" instead of a null entry.
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{""+agendaList.get(position).attendee.email});

                    //need this to prompts email client only
                    email.setType("text/html");
                    context.startActivity(Intent.createChooser(email, "Send email using"));
                }
            });

            viewHolder.favorite.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    int position = (int) view.getTag();

                    final AttendeesItem attendee = agendaList.get(position);

                    List<EventsDB> event_before = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);

                    Log.e("In QNA::", "Not Logged In");
                    Log.e("In QNA::", "Size of Before Interaction" + event_before.size());
                    // With both a token and a key stored, the toggle runs directly. Otherwise any
                    // EventsDB row for this event marked "Before Interaction" makes the fragment
                    // show its pop-up instead, and with none the toggle still goes ahead.
                    if (!sessionManager.getAuthenticationToken().isEmpty() && !sessionManager.getKEY().isEmpty()) {

                        performAction((ImageView) view, attendee);
                    } else {
                        List<EventsDB> eventsDBS = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);

                        Log.e("In QNA::", "Not Logged In");
                        Log.e("In QNA::", "Size of Before Interaction" + eventsDBS.size());
                        if (eventsDBS.size() > 0) {

                            fragment.showPopUp(context);
                        } else {
                            performAction((ImageView) view, attendee);
                        }
                    }
                }
            });

            // The holder is the unkeyed tag read back on reuse; the two keyed tags also store the
            // email and favorite views under their own ids.
            view.setTag(viewHolder);
            view.setTag(R.id.attendees_email, viewHolder.attendees_email);
            view.setTag(R.id.favorite, viewHolder.favorite);
        } else {
            viewHolder = (AttendeesViewHolder) view.getTag();
        }

        // Tags are refreshed on every bind so the listeners see this row's position and not the
        // one the view was inflated for.
        viewHolder.attendees_email.setTag(position);
        viewHolder.favorite.setTag(position);

        final Attendees attendee = agendaList.get(position).attendee;

        viewHolder.attendees_company.setTextColor(Color.parseColor(color));
        viewHolder.attendees_name.setTextColor(Color.parseColor(color));
        viewHolder.emailUnderline.setBackgroundColor(Color.parseColor(color));
        viewHolder.attendees_email.setTextColor(Color.parseColor(color));

        // Each ManageInviteeDB field is a string compared to "true" ignoring case; e.g. first_name
        // "TRUE" with last_name "false" shows only the first name, and both off leaves the name
        // blank.
        if (manageInvitee.first_name.equalsIgnoreCase("true") && manageInvitee.last_name.equalsIgnoreCase("true")) {
            viewHolder.attendees_name.setText(attendee.first_name + " " + attendee.last_name);

        } else if (manageInvitee.first_name.equalsIgnoreCase("true")) {
            viewHolder.attendees_name.setText(attendee.first_name);

        } else if (manageInvitee.last_name.equalsIgnoreCase("true")) {
            viewHolder.attendees_name.setText(attendee.last_name);
        } else {
            viewHolder.attendees_name.setText("");
        }

        if (manageInvitee.company_name.equalsIgnoreCase("true")) {
            viewHolder.attendees_company.setText(attendee.company_name);
        } else {
            viewHolder.attendees_company.setText("");
        }

        // Hiding the email clears its text and removes the underline.
        if (manageInvitee.email.equalsIgnoreCase("true")) {
            viewHolder.attendees_email.setVisibility(View.VISIBLE);
            viewHolder.emailUnderline.setVisibility(View.VISIBLE);
            viewHolder.attendees_email.setText(attendee.email);
        } else {
            viewHolder.attendees_email.setText("");
            viewHolder.emailUnderline.setVisibility(View.GONE);
        }

        // The icon follows the in-memory flag, which performAction and saveFavorite keep in step
        // with the database; the two drawables are referenced by numeric resource id.
        if (attendee.isFavorite) {
            CommonData.initUiv(context).displayImage("drawable://2131230910", viewHolder.favorite, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(context).displayImage("drawable://2131230909", viewHolder.favorite, CommonData.noPlaceholder());
        }

        // The icon shows only when favorites are enabled and the row is not the current user; e.g.
        // user_id "42" hides it on the row whose attendee id is 42. user_id must parse as an int
        // or parseInt throws NumberFormatException.
        if (isFav) {
            if (agendaList.get(position).attendee.id == Integer.parseInt(user_id)) {
                viewHolder.favorite.setVisibility(View.GONE);
            } else {
                viewHolder.favorite.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.favorite.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Toggles the favorite. An existing favorite is soft-deleted by setting deleted to "true" on
     * its stored record and saving it; a non-favorite goes to saveFavorite. Both paths swap the
     * icon and reset alarms, and a failed reset is only printed.
     */
    private void performAction(ImageView imageView, AttendeesItem attendeesItem) {

        if (attendeesItem.attendee.isFavorite) {

            // favDB is used without a null check, so an item flagged as favorite needs its record
            // attached.
            attendeesItem.favDB.deleted = "true";
            attendeesItem.favDB.save();

            attendeesItem.attendee.isFavorite = false;

            CommonData.initUiv(context).displayImage("drawable://2131230909", imageView, CommonData.noPlaceholder());

            try {
                AlarmManagerBroadcastReceiver.resetAlarm(context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e("remove to favorite", "invitee");

        } else {
            saveFavorite(imageView, attendeesItem);
        }
    }

    /**
     * Saves a new "Pending", not-deleted favorite for this attendee and event, then reads the
     * record back and stores it on the item so a later toggle soft-deletes that same record;
     * get(0) needs the query to find at least one row.
     */
    private void saveFavorite(ImageView imageView, AttendeesItem attendeesItem) {
        new UserFavoritesDB(user_id, "Invitee", "" + attendeesItem.attendee.id, event_id, "Pending", "false").save();
        attendeesItem.favDB = UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_id=? AND invitee_id=? AND status=? AND deleted=?", "Invitee", "" + attendeesItem.attendee.id, sessionManager.getUserId(), "Pending", "false").get(0);
        attendeesItem.attendee.isFavorite = true;
        CommonData.initUiv(context).displayImage("drawable://2131230910", imageView, CommonData.noPlaceholder());

        // The points toast appears only in leaderboard mode.
        if (isLeaderBoard) {
            Toast.makeText(context, "You earned 5 points", Toast.LENGTH_SHORT).show();
        }
        Log.e("added to favorite", "invitee");
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Caches a row's subviews once at inflation so each bind avoids findViewById.
     */
    class AttendeesViewHolder {
        ImageView favorite;
        View emailUnderline;
        TextView attendees_email, attendees_name, attendees_company;

        AttendeesViewHolder(View view) {
            emailUnderline = view.findViewById(R.id.emailUnderline);
            favorite = (ImageView) view.findViewById(R.id.favorite);
            attendees_name = (TextView) view.findViewById(R.id.attendees_name);
            attendees_company = (TextView) view.findViewById(R.id.attendees_company);
            attendees_email = (TextView) view.findViewById(R.id.attendees_email);
        }
    }
}
