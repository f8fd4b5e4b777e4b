/*
 * Lets the user rate one agenda item with stars and a comment, and shows the saved rating
 * read-only once one exists. onCreateView loads the theme and agenda rows on the UI thread, colors
 * the post button, and starts ConfigurationTask to check for an active leaderboard menu and tint
 * the text fields, then looks for a prior rating. Posting needs a non-blank comment or a star
 * value above zero, and a user without key or token at an event set to log in "Before Interaction"
 * gets the login popup instead. checkAndProceed, overridden from FragmentLoginPopupV4, then
 * rebinds the user and rechecks the rating, while isRated and rate decide which controls doRating
 * shows.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarafen.vforum2019india.BCCMEvent.Adapter.BCCMAgendaAdapterNew;
import com.quarafen.vforum2019india.BCCMEvent.Model.AgendaItem;
import com.quarafen.vforum2019india.BCCMEvent.loginpopup.FragmentLoginPopupV4;
import com.quarafen.vforum2019india.CommonUse.FlexibleRatingBar;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.InviteeNotificationsDB;
import com.quarafen.vforum2019india.DataBase.RatesDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.R;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.List;

public class VPAgendaRatingFragment extends FragmentLoginPopupV4 {

    /**
     * Shows how many of 140 characters remain as the comment changes, e.g. 25 typed characters
     * show 115. Both callbacks write the same value.
     */
    final TextWatcher txwatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            chr_count.setText(String.valueOf(140 - s.length()));
        }

        public void afterTextChanged(Editable s) {
            chr_count.setText(String.valueOf(140 - s.length()));
        }
    };
    EditText rate_text;
    Button post;
    String agenda_id, theme_id;
    FlexibleRatingBar customRatingBar;
    TextView chr_count, Commentshow;
    String description = "";
    AgendaItem list;
    AgendasDB agenda;
    String color, ratingStatus;
    /**
     * Set once a rating of type Agenda for this agenda item and user exists, either found in the
     * database or just saved; together with rate it drives doRating.
     */
    boolean isRated = false;
    TextView logout;
    LinearLayout ratingbar;
    RelativeLayout rating, logoutLay;
    RatesDB rate;
    BCCMAgendaAdapterNew adapter;
    /**
     * isLeaderBoard is set by ConfigurationTask when the event's leaderboard menu is active and
     * gates every points toast; isShared is read in onResume.
     */
    boolean isLeaderBoard = false,isShared = false;
    ConfigurationTask configurationTask=null;
    ProgressBarCircle progressDBLoad = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agenda_rating, container, false);
        rate_text = view.findViewById(R.id.rate_text);
        rate_text.addTextChangedListener(txwatcher);
        // logoutLay and logout belong to the activity layout, not this fragment's view, so they
        // are looked up through getActivity().
        logoutLay = getActivity().findViewById(R.id.logoutLay);
        logout = (TextView) getActivity().findViewById(R.id.logout);
        customRatingBar = (FlexibleRatingBar) view.findViewById(R.id.customRatingBar);
        chr_count = view.findViewById(R.id.textView2);
        ratingbar = view.findViewById(R.id.ratingBar);
        rating = view.findViewById(R.id.rating);
        Commentshow = view.findViewById(R.id.commentshow);
        post = view.findViewById(R.id.post);
        progressDBLoad = view.findViewById(R.id.progressDBLoad);

        // sessionManager, event_id and t are not declared here; they are inherited from
        // FragmentLoginPopupV4 and filled in during this setup.
        sessionManager = new SessionManager(getActivity());

        Bundle bundle = this.getArguments();
        color = bundle.getString("color");
        theme_id = bundle.getString("Theme Id");
        event_id = bundle.getString("eventId");
        agenda_id = bundle.getString("agenda_id");

        // Queried on the UI thread, and get(0) requires a matching theme row.
        List<ThemesDB> themesDBList = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + themesDBList.size());
        t = themesDBList.get(0);

        // The background is recolored in place only when it is a ShapeDrawable or a
        // GradientDrawable; any other drawable keeps its color, while the text still takes
        // button_content_color.
        Drawable drawable = post.getBackground();
        post.setTextColor(Color.parseColor(t.button_content_color));
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable)drawable).getPaint().setColor(Color.parseColor(t.button_color));
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable)drawable).setColor(Color.parseColor(t.button_color));
        }

        // Cancels a load left running from an earlier view of this instance before starting a
        // fresh one.
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        // get(0) requires the agenda row to exist; its agendaId keys both the rating lookup and
        // any rating saved later.
        List<AgendasDB> medialist = AgendasDB.find(AgendasDB.class, "agenda_id=?", agenda_id);
        Log.e("Agendas Size", "--" + medialist.size());
        agenda = medialist.get(0);

        ratingStatus = agenda.rating_status;
        // checkForRating already ends by calling doRating, so the next call repeats the same view
        // setup.
        checkForRating();
        doRating();

        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A comment counts only when it contains non-whitespace text, so input made only
                // of spaces or newlines counts as no comment.
                boolean commentPresent = false, ratingPresent = false;
                String commenttext = rate_text.getText().toString();
                if (!commenttext.trim().isEmpty()) {
                    if (commenttext.startsWith("\n") && commenttext.trim().isEmpty()) {
                        commentPresent = false;
                    } else {
                        commentPresent = true;
                        Log.e("Log--", "3");
                    }
                } else {
                    commentPresent = false;
                }
                // Zero stars means no rating, so a post needs at least one star or a comment.
                float rating = customRatingBar.getRating();
                if (rating > 0) {
                    ratingPresent = true;
                } else {
                    ratingPresent = false;
                }
                if (!commentPresent && !ratingPresent) {
                    Toast.makeText(getActivity(), "Please provide your rating", Toast.LENGTH_SHORT).show();
                } else {
                    // The user counts as not logged in only when both the key and the
                    // authentication token are empty. The event row then decides: login_at "Before
                    // Interaction" shows the login popup and saves nothing, while any other
                    // setting saves the rating right away.
                    if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                        List<EventsDB> eventslist = EventsDB.find(EventsDB.class,
                                "login_at=? AND p_id=?", "Before Interaction", event_id);
                        Log.e("In VPSpReating::","Not Logged In");
                        Log.e("In VPSpReating::","Size of Before Interaction"+eventslist.size());
                        if (eventslist.size() > 0){
                            showPopUp(getActivity());
                        }else {
                            sendRating();
                        }
                    } else {
                        sendRating();
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the leaderboard check if the view goes away first, since its onPostExecute tints
        // views of this layout.
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
    }

    /**
     * Checks in the background whether the event's leaderboard icon is active, then tints the
     * comment field, counter and shown comment on the UI thread with the color argument.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<EventIconsDB> eventIconsDB = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard", "active");
            if (eventIconsDB.size() > 0) {
                isLeaderBoard = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("MyNetwork color:: ", "--" + color);
            // color must be a string that Color.parseColor accepts, such as #RRGGBB, or parsing
            // throws here.
            rate_text.setTextColor(Color.parseColor(color));
            chr_count.setTextColor(Color.parseColor(color));
            Commentshow.setTextColor(Color.parseColor(color));
            rate_text.setHintTextColor(Color.parseColor(color));
            EditProfileFragment.setedtcolor(rate_text , color);
            progressDBLoad.setVisibility(View.GONE);
        }
    }

    /**
     * With a saved rating, the bar becomes a read-only indicator holding the stored value, the
     * input area is hidden, and the comment is shown with clickable links. Without one, the bar
     * and the input area are both visible.
     */
    private void doRating() {
        if (isRated) {
            ratingbar.setVisibility(View.VISIBLE);
            customRatingBar.setIsIndicator(true);
            rating.setVisibility(View.GONE);
            System.out.println("@Rating ------ "+rate.rating);
            // sendRating stores the rating as text, e.g. 4 stars are saved as 4.0 and parsed back
            // to 4.0 here.
            customRatingBar.setRating(Float.parseFloat(rate.rating));
            Commentshow.setVisibility(View.VISIBLE);
            Commentshow.setText(rate.comments);
            Commentshow.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            ratingbar.setVisibility(View.VISIBLE);
            rating.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves a new RatesDB row for this agenda item with the current user id, the star value as
     * text, the fixed value 5, the comment and status Pending, then switches the screen to the
     * read-only view.
     */
    private void sendRating() {
        RatesDB rates = new RatesDB(agenda.agendaId, "Agenda", sessionManager.getUserId(), String.valueOf(customRatingBar.getRating()), "5", rate_text.getText().toString(), "Pending");
        rates.save();
        isRated = true;
        rate = rates;

        Toast.makeText(getActivity(), "Thank You for your Rating.", Toast.LENGTH_SHORT).show();
        // The points toast shows only when the leaderboard menu is active.
        if (isLeaderBoard) {
            Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
        }
        customRatingBar.setIsIndicator(true);
        customRatingBar.setRating(customRatingBar.getRating());
        ratingbar.setVisibility(View.VISIBLE);
        Commentshow.setVisibility(View.VISIBLE);
        Commentshow.setText(rate_text.getText().toString());
        Commentshow.setMovementMethod(LinkMovementMethod.getInstance());
        isRated = true;
        doRating();
        // Any resetAlarm failure is printed and swallowed, so the rating saved above still stands.
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the current user's Agenda-type rating for this agenda item, and the first match
     * becomes rate. With no match isRated is left unchanged, so a rating made earlier in this
     * fragment stays shown.
     */
    private void checkForRating() {
        List<RatesDB> list = Select.from(RatesDB.class).where(
                Condition.prop("rate_id").eq(agenda.agendaId),
                Condition.prop("rate_type").eq("Agenda"),
                Condition.prop("user_id").eq(sessionManager.getUserId())).list();
        if (list.size() > 0) {
            isRated = true;
            rate = list.get(0);
        }
        doRating();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The share bonus toast appears once: isShared and the session flag are both cleared when
        // it shows, and only while the leaderboard is active.
        if (isShared) {
            if (isLeaderBoard) {
                isShared = false;
                if (sessionManager != null) {
                    if (sessionManager.isShared()) {
                        sessionManager.setShared(false);
                        Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // ActivityOpened in the SocialLogin preferences requests the login popup on resume; it is
        // reset to false right after, so the popup does not appear again on the next resume.
        SharedPreferences pref = getActivity().getSharedPreferences("SocialLogin", Context.MODE_PRIVATE);
        boolean isLaunched = pref.getBoolean("ActivityOpened", false);

        if (isLaunched) {
            showPopUp(getActivity());
        }
        getActivity().getSharedPreferences("SocialLogin", Context.MODE_PRIVATE).edit().putBoolean("ActivityOpened", false).apply();
    }

    /**
     * Refresh after login: shows the activity's logout controls, takes the user id of the first
     * UserInfoDB row for this event, and rechecks the rating under that user.
     */
    @Override
    public void checkAndProceed() {

        logoutLay.setVisibility(View.VISIBLE);
        logout.setVisibility(View.VISIBLE);
        List<UserInfoDB> list = UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + event_id);
        if (list.size() > 0) {
            sessionManager.setUserId(list.get(0).userId);
        }
        checkForRating();

        // A new user gets the 10-point toast only when the leaderboard is active.
        if (sessionManager.getNEWUSER().equalsIgnoreCase("true")) {
            if (isLeaderBoard) {
                Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
            }
        }

        TextView unreadCount = (TextView) getActivity().findViewById(R.id.unreadCount);
        // The badge counts unopened notifications for this event. Counts over 99 show 99+, e.g.
        // 120 rows show 99+, 7 rows show 7, and 0 rows hide the badge.
        List<InviteeNotificationsDB> dbs = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "event_id=? AND open=?", event_id, "false");
        unreadCount.setText("");
        if (dbs.size() > 0) {
            if (dbs.size() > 99) {
                unreadCount.setText("99+");
                unreadCount.setVisibility(View.VISIBLE);
            } else {
                unreadCount.setText("" + dbs.size());
                unreadCount.setVisibility(View.VISIBLE);
            }
        } else {
            unreadCount.setText("");
            unreadCount.setVisibility(View.GONE);
        }

        // Closes the login dialog, then finishes the whole activity when hasAccess reports no
        // access.
        if (dialog != null) {
            dialog.cancel();
        }
        if (!hasAccess()) {
            getActivity().finish();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
