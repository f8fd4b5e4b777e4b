/*
 * Shows one speaker's rating screen, where the user picks stars and may type a comment, and saves
 * the result as a local RatesDB row with status "Pending". onCreateView reads the theme, speaker
 * and ids from the arguments and colours the post button. It then starts a background task that
 * checks whether the event's leaderboard menu is active. When that task finishes, it colours the
 * text, looks up an earlier rating by this user and switches the view between input mode and
 * read-only mode. If no key and token are stored and the event has a "Before Interaction" login
 * record, posting opens the login popup instead; checkAndProceed then sets the user id, reloads
 * the rating and refreshes the unread-notification badge.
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

import com.quarafen.vforum2019india.BCCMEvent.loginpopup.FragmentLoginPopupV4;
import com.quarafen.vforum2019india.CommonUse.FlexibleRatingBar;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.InviteeNotificationsDB;
import com.quarafen.vforum2019india.DataBase.RatesDB;
import com.quarafen.vforum2019india.DataBase.SpeakerDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.R;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.List;

public class VPSpeakerRatingFragment extends FragmentLoginPopupV4 {
    TextView Commentshow, logout;
    FlexibleRatingBar customRatingBar;

    EditText rate_text;
    RelativeLayout rating;
    LinearLayout ratingbar;
    Button post;
    TextView chr_count;
    RatesDB rate;
    RelativeLayout logoutLay;
    String speaker_id, theme_id, ratingStatus, color;
    SpeakerDB speaker;

    /**
     * isRated becomes true once a stored or just-saved rating is in rate, and doRating reads it.
     * isLeaderBoard is set by the background task and gates every points toast.
     */
    boolean isRated = false,isLeaderBoard = false, isShared = false;
    ConfigurationTask configurationTask = null;

    ProgressBarCircle progressDBLoad = null;


    /**
     * Keeps the counter at 140 minus the current length, so 12 typed characters show 128; both the
     * per-change callback and the after-change callback refresh it.
     */
    final TextWatcher txwatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
            chr_count.setText(String.valueOf(140 - s.length()));
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            chr_count.setText(String.valueOf(140 - s.length()));
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_speaker_rating, container, false);
        rate_text = (EditText) rootView.findViewById(R.id.rate_text);
        rate_text.addTextChangedListener(txwatcher);
        logoutLay = (RelativeLayout) getActivity().findViewById(R.id.logoutLay);
        logout = (TextView) getActivity().findViewById(R.id.logout);
        customRatingBar = (FlexibleRatingBar) rootView.findViewById(R.id.customRatingBar);
        chr_count= (TextView) rootView.findViewById(R.id.textView2);
        ratingbar = (LinearLayout) rootView.findViewById(R.id.ratingBar);
        rating = (RelativeLayout) rootView.findViewById(R.id.rating);
        Commentshow = (TextView) rootView.findViewById(R.id.commentshow);
        post = (Button) rootView.findViewById(R.id.post);
        progressDBLoad = (ProgressBarCircle) rootView.findViewById(R.id.progressDBLoad);

        sessionManager = new SessionManager(getActivity());

        // The arguments must be present and carry these keys, since every key is used without a
        // null check; note that the theme key contains a space.
        Bundle bundle = getArguments();
        color = bundle.getString("color");
        theme_id = bundle.getString("Theme Id");
        event_id = bundle.getString("eventId");
        speaker_id = bundle.getString("speaker_id");

        // The first matching theme row is used. If no row matches, get(0) throws
        // IndexOutOfBoundsException, and the same holds for the speaker lookup below.
        List<ThemesDB> themesDBList = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + themesDBList.size());
        t = themesDBList.get(0);

        List<SpeakerDB> speakerList = SpeakerDB.find(SpeakerDB.class, "speaker_id=?", speaker_id);
        Log.e("Speakers Size", "--" + speakerList.size());
        speaker = speakerList.get(0);

        ratingStatus = speaker.rating_status;

        // Only ShapeDrawable and GradientDrawable backgrounds are recoloured; any other background
        // keeps its colour. Color.parseColor throws IllegalArgumentException on a malformed theme
        // colour.
        Drawable background = post.getBackground();
        post.setTextColor(Color.parseColor(t.button_content_color));
        if (background instanceof ShapeDrawable) {
            // cast to 'ShapeDrawable'
            ShapeDrawable shapeDrawable = (ShapeDrawable) background;
            shapeDrawable.getPaint().setColor(Color.parseColor(t.button_color));
        } else if (background instanceof GradientDrawable) {
            // cast to 'GradientDrawable'
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            gradientDrawable.setColor(Color.parseColor(t.button_color));
        }

        // Cancels a task that is still running before starting a new one, so only one task updates
        // these views.
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local ratingStatus hides the field of the same name and only records
                // whether stars were given.
                boolean status = false,ratingStatus = false;
                String cmnts = rate_text.getText().toString();
                // A comment counts only if it has characters left after trimming; for example "
                // \n" is ignored.
                if (!cmnts.trim().isEmpty()) {
                    if (!(cmnts.startsWith("\n") && cmnts.trim().isEmpty())) {
                        status = true;
                    }
                    Log.e("Log--","3");
                }

                // Any star value above zero counts, and either valid stars or a valid comment is
                // enough to post.
                if (customRatingBar.getRating() > 0.0) {
                    ratingStatus = true;
                }

                if (status || ratingStatus) {
                    // The user counts as logged out only when both the key and the token are
                    // empty. In that case, a "Before Interaction" event row means the login popup
                    // must come first; otherwise the rating is saved with whatever user id the
                    // session holds.
                    if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                        List<EventsDB> quizeventsDBList = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction"
                                , event_id);
                        Log.e("In VPSpReating::", "Not Logged In");
                        Log.e("In VPSpReating::", "Size of Before Interaction" + quizeventsDBList.size());
                        if (quizeventsDBList.size() > 0) {

                            showPopUp(getActivity());

                        } else {
                            sendRating();

                        }
                    } else {
                        sendRating();
                    }
                } else {
                    // Reached when there are no stars and no non-blank comment.
                    Toast.makeText(getActivity(), "Please provide your rating", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING))
                configurationTask.cancel(true);
            configurationTask = null;
        }
    }

    /**
     * doInBackground only queries the database; all view changes happen in onPostExecute on the
     * main thread.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDBLoad.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The leaderboard counts as active when this event has a "leaderboard" icon row whose
            // menu_visibilty is "active".
            List<EventIconsDB> urlDBList = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard", "active");
            if (urlDBList.size() > 0) {
                isLeaderBoard = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Log.e("MyNetwork color:: ", "--" + color);

            // The colour passed in the arguments is applied here, after loading, rather than in
            // onCreateView.
            rate_text.setTextColor(Color.parseColor(color));
            chr_count.setTextColor(Color.parseColor(color));
            Commentshow.setTextColor(Color.parseColor(color));
            rate_text.setHintTextColor(Color.parseColor(color));
            EditProfileFragment.setedtcolor(rate_text, color);

            // checkForRating must run first, because doRating reads the isRated and rate values it
            // sets.
            checkForRating();
            doRating();

            showData();

            progressDBLoad.setVisibility(View.GONE);
        }
    }

    private void showData() {
    }

    /**
     * When a rating exists, the bar becomes an indicator (read-only), the input area is hidden,
     * and the stored stars and comment are shown; rate.rating is parsed as a float, so "4.0" shows
     * four stars. Without a rating, both the bar and the input area are shown.
     */
    private void doRating() {
        if (isRated) {
            ratingbar.setVisibility(View.VISIBLE);
            customRatingBar.setIsIndicator(true);
            rating.setVisibility(View.GONE);

            System.out.println("@Rating ------ " + rate.rating);

            customRatingBar.setRating(Float.parseFloat(rate.rating));
            Commentshow.setVisibility(View.VISIBLE);
            Commentshow.setText(rate.comments);
        } else {
            ratingbar.setVisibility(View.VISIBLE);
            rating.setVisibility(View.VISIBLE);
        }
    }

    private void sendRating() {

        // The stars are stored as text, so 3.5 stars becomes "3.5"; the typed comment is stored
        // unchanged, and the row starts with status "Pending".
        RatesDB ratesDB = new RatesDB(speaker.speakerId, "Speaker", sessionManager.getUserId(), String.valueOf(customRatingBar.getRating()),"5", rate_text.getText().toString(), "Pending");
        // Setting isRated and rate right after saving lets doRating below switch to the read-only
        // view.
        ratesDB.save();
        isRated= true;
        rate= ratesDB;


        Toast.makeText(getActivity(), "Thank You for your Rating.", Toast.LENGTH_SHORT).show();
        // The points toast appears only when the leaderboard is active.
        if(isLeaderBoard) {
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
        // Any exception from resetting the alarm is printed and swallowed, so the rating stays
        // saved and shown.
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Matches a rating by speaker id, type "Speaker" and the current user id, and takes the first
     * match. When nothing matches, isRated and rate keep their earlier values.
     */
    private void checkForRating() {
        List<RatesDB> rateDBlist = Select.from(RatesDB.class).where(Condition.prop("rate_id").eq(speaker.speakerId), Condition.prop("rate_type").eq("Speaker"), Condition.prop("user_id").eq(sessionManager.getUserId())).list();


        if (rateDBlist.size() > 0) {
            isRated = true;
            rate = rateDBlist.get(0);
        }
    }

    /**
     * Takes the user id from the event's first UserInfoDB row before checkForRating runs, so the
     * lookup uses that id.
     */
    @Override
    public void checkAndProceed() {
        logoutLay.setVisibility(View.VISIBLE);
        logout.setVisibility(View.VISIBLE);

        List<UserInfoDB> userInfoDBList = UserInfoDB.find(UserInfoDB.class, "event_id = ?", ""+event_id);
        if(userInfoDBList.size()>0){
            sessionManager.setUserId(userInfoDBList.get(0).userId);
        }

        checkForRating();
        doRating();

        // The 10-point toast needs both the session's new-user flag and an active leaderboard.
        if(sessionManager.getNEWUSER().equalsIgnoreCase("true") && isLeaderBoard) {
            Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
        }

        TextView unreadCountText = (TextView) getActivity().findViewById(R.id.unreadCount);
        List<InviteeNotificationsDB> notificationsDBList = InviteeNotificationsDB.find(InviteeNotificationsDB.class,"event_id=? AND open=?",this.event_id,"false");
        unreadCountText.setText("");

        // Sets the badge from the count of unopened notifications: 7 shows "7", 150 shows "99+",
        // and 0 hides the badge.
        int unreadCount = notificationsDBList.size();

        if(unreadCount>0){
            if(unreadCount>99){
                unreadCountText.setText("99+");
                unreadCountText.setVisibility(View.VISIBLE);
            }else {
                unreadCountText.setText(""+unreadCount);
                unreadCountText.setVisibility(View.VISIBLE);
            }
        }else {
            unreadCountText.setText("");
            unreadCountText.setVisibility(View.GONE);
        }

        if(dialog != null)
        {
            dialog.cancel();
        }

        // When hasAccess returns false, the hosting activity is closed.
        if(!hasAccess())
        {
            getActivity().finish();
        }



    }

    @Override
    public void onResume() {
        super.onResume();

        // Both the fragment flag and the session flag are cleared, so the shared-points toast is
        // shown at most once.
        if(isShared && isLeaderBoard) {
            isShared = false;
            if(sessionManager!=null && sessionManager.isShared()) {
                sessionManager.setShared(false);
                Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
            }

        }

        // The "ActivityOpened" flag in the "SocialLogin" preferences reopens the login popup. It
        // is reset to false right after, so the popup reopens only once each time the flag is set.
        if(getActivity().getSharedPreferences("SocialLogin",Context.MODE_PRIVATE).getBoolean("ActivityOpened",false))
        {

            showPopUp(getActivity());
        }

        SharedPreferences sp=getActivity().getSharedPreferences("SocialLogin",Context.MODE_PRIVATE);
        sp.edit().putBoolean("ActivityOpened",false).apply();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dismisses the popup so it does not outlive the activity this fragment leaves.
        if (dialog!=null) {
            dialog.dismiss();
        }
    }
}
