/*
 * Builds an event's highlight screen. It loads the event, theme, user and image rows for the event
 * id in the host activity's intent, then fills the text, logo, image pager, colours and countdown,
 * and decides whether the main button opens the event activity or goes back. onCreateView does the
 * one-time setup and wires the buttons. onResume reruns showData, checkRSVP and the access check,
 * so the screen picks up changes made while the user was away. A user counts as logged in when the
 * session manager holds a key and an authentication token.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarafen.vforum2019india.BCCMEvent.Adapter.SummeryViewPagerAdapter;
import com.quarafen.vforum2019india.BCCMEvent.loginpopup.FragmentLoginPopup;
import com.quarafen.vforum2019india.CommonUse.CirclePageIndicator;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.HighlightsImageDB;
import com.quarafen.vforum2019india.DataBase.MobileAppDB;
import com.quarafen.vforum2019india.DataBase.RSVPDB;
import com.quarafen.vforum2019india.DataBase.RegistrationDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.Login.LoginActivity;
import com.quarafen.vforum2019india.Login.WebViewActivity;
import com.quarafen.vforum2019india.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class BCCMHilightFragment extends FragmentLoginPopup {
    ViewPager viewPager;
    CirclePageIndicator indicator;
    RelativeLayout rsvpLay,bottomLay;
    LinearLayout countdown,secLay;
    /**
     * Set when an active leaderboard menu row exists for this event; checkAndProceed reads it to
     * decide whether to show the points toast.
     */
    boolean isLeaderBoard = false;
    /**
     * Records whether the registration dialog has already been shown, so checkRegistration does
     * not open it again on each resume.
     */
    boolean isOpened = false;
    TextView about_venue,confirm_text, about_text, about_date, about_discription,default_text, city;
    Button confirm_button,register_button,decline_button,yes_button;
    ImageView background, logo,logout;
    View view,view1;
    UserInfoDB user;
    private TextView hours, min, sec, day1,mins,hours1,days,secs;
    String theme_id;
    /**
     * Holds the millisecond gap to the event while printDifference runs; after a positive run it
     * keeps only the leftover milliseconds below one second.
     */
    long different;
    EventsDB eventsDB;
    Date sDate, eDate;
    /**
     * True when the user may continue into the event; it controls whether the main button reads
     * Continue or Back.
     */
    boolean available = false;
    SummeryViewPagerAdapter adapter;
    HighlightsImageDB HIDB;
    /**
     * Comes from the HARDREFRESH fragment argument and is forwarded unchanged on every launch of
     * BCCMEventActivity.
     */
    private boolean hardRefresh;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hilights_bccm, container, false);
        // With no arguments bundle, or no HARDREFRESH key, the flag is false.
        hardRefresh = getArguments() != null && getArguments().getBoolean("HARDREFRESH", false);
        default_text = (TextView) rootView.findViewById(R.id.default_text);
        about_venue = (TextView) rootView.findViewById(R.id.about_venue);
        about_text = (TextView) rootView.findViewById(R.id.about_text);
        logout=(ImageView) getActivity().findViewById(R.id.logout);
        rsvpLay = (RelativeLayout) rootView.findViewById(R.id.rsvpLay);
        bottomLay = (RelativeLayout) rootView.findViewById(R.id.bottomLay);
        countdown = (LinearLayout) rootView.findViewById(R.id.countdown);
        day1=rootView.findViewById(R.id.day);
        hours  = rootView.findViewById(R.id.hours);
        min= rootView.findViewById(R.id.min);
        days= rootView.findViewById(R.id.days);
        hours1= rootView.findViewById(R.id.hours1);
        mins= rootView.findViewById(R.id.mins);
        sec= rootView.findViewById(R.id.sec);
        secs=rootView.findViewById(R.id.secs);
        secLay=rootView.findViewById(R.id.secLay);
        // The seconds row starts hidden, but printDifference still writes its two digits, so
        // showing secLay needs no other change.
        secLay.setVisibility(View.GONE);

        about_date=rootView.findViewById(R.id.about_date);
        about_discription = rootView.findViewById(R.id.about_discription);
        confirm_text = rootView.findViewById(R.id.confirm_text);
        background = rootView.findViewById(R.id.background);
        logo= rootView.findViewById(R.id.logo);
        confirm_button= rootView.findViewById(R.id.confirm_button);
         register_button= rootView.findViewById(R.id.register_button);
         decline_button= rootView.findViewById(R.id.decline_button);
        yes_button= rootView.findViewById(R.id.yes_button);
          view=rootView.findViewById(R.id.view);
        view1=rootView.findViewById(R.id.view1);
        sessionManager = new SessionManager(getActivity());
        sessionManager.setIsChat(false);
        sessionManager.setIsConvo(false);
        sessionManager.setIsChatList(false);
        Typeface font= Typeface.createFromAsset(getActivity().getAssets(), "font/Helvetica.otf");
        Typeface font1= Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-LT_2.OTF");
        Typeface font2= Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-BD_0.OTF");
        about_date.setTypeface(font1);
        about_discription.setTypeface(font);
        about_venue.setTypeface(font2);
        // This overrides the typeface set on about_date a few lines above, so the date ends up in
        // the bold font.
        about_date.setTypeface(font2);
        confirm_text.setTypeface(font2);
        Intent i = getActivity().getIntent();
        String sender_id="",member_ids="";
        // Every later database query in this fragment is keyed on this event id string.
        event_id = i.getStringExtra("EventsDB Id");
        theme_id = i.getStringExtra("Theme Id");
        // The chat extras may be absent, in which case they are null; the null checks further down
        // handle that case.
        try{
        sender_id=i.getStringExtra("sender_id");
        member_ids = i.getStringExtra("member_ids");

        }catch (Exception e){
            e.printStackTrace();
        }

        Log.e("Id Extra Hilight Frag::", event_id);
        List<UserInfoDB> userInfoDBS = UserInfoDB.find(UserInfoDB.class, "event_id=?", event_id);
        if (!userInfoDBS.isEmpty()) {
            // The first user row for this event supplies the session user id, which the analytics
            // row below records.
            sessionManager.setUserId(userInfoDBS.get(0).userId);
        }
        List<ThemesDB> tdb=ThemesDB.find(ThemesDB.class, "theme_id=?",theme_id);
        Log.e("Theme Size::","" +tdb.size());

        // A highlights icon row for the event keeps this screen in use. If there is no such row,
        // the else branch skips straight to the event activity.
        List<EventIconsDB>  eventIconsDB = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", "" + event_id, "event_highlights");
        Log.e("Hilight frag::", "hilights size--" + eventIconsDB.size());
        if (eventIconsDB.size() > 0) {
            about_text.setText(eventIconsDB.get(0).page_title);
            // When the intent carries non-empty sender and member ids and the session's added flag
            // is set, the event activity is opened at once with those ids. This screen is not
            // finished.
            if (sender_id != null && member_ids != null) {
                if (!sender_id.isEmpty()&& !member_ids.isEmpty()) {
                    if (sessionManager.getIsAdded()) {
                        Log.e("In Intent Hilight", "" + event_id);
                        Intent intent = new Intent(getActivity(), BCCMEventActivity.class);
                        Log.e("Id Extra::", event_id);
                        intent.putExtra("EventsDB Id", event_id);
                        intent.putExtra("Theme Id", theme_id);
                        intent.putExtra("member_ids", member_ids);
                        intent.putExtra("sender_id", sender_id);
                        intent.putExtra("HARDREFRESH", hardRefresh);
                        startActivity(intent);
                    }

                }
            }
            }else {
            // With no highlights row the host activity is finished. The chat ids are forwarded
            // only when both are non-empty.
            Intent txtIntent = new Intent(getActivity(), BCCMEventActivity.class);
            Log.e("Id Extra::", event_id);
            txtIntent.putExtra("EventsDB Id", event_id);
            txtIntent.putExtra("HARDREFRESH", hardRefresh);
            txtIntent.putExtra("Theme Id", theme_id);
            if(sender_id!=null&&member_ids!=null) {
                if (!sender_id.isEmpty() && !member_ids.isEmpty()) {

                    txtIntent.putExtra("member_ids", member_ids);
                    txtIntent.putExtra("sender_id", sender_id);
                }
            }
            startActivity(txtIntent);
            // finish() does not stop this method, so the setup below still runs against the
            // finishing activity.
            getActivity().finish();
     }
       // Needs at least one theme row for theme_id; get(0) on an empty result throws
       // IndexOutOfBoundsException.
       t = tdb.get(0);
        List<EventIconsDB>  eventIconsDB1 = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard","active");
        if(eventIconsDB1.size()>0){
            isLeaderBoard=true;
            // The leaderboard flag is kept both on this fragment and in the session.
            sessionManager.setLEADERBOARD(true);
        }else{
            sessionManager.setLEADERBOARD(false);
        }

        // Here either a key or a token is enough to count as logged in. checkRSVP, the RSVP
        // handlers and onResume require both.
        if (!sessionManager.getKEY().isEmpty()||!sessionManager.getAuthenticationToken().isEmpty())
        {
            Log.e("In Hilight::", "Logged In");
            loggedIn=true;
            if(hasAccess()) {
                available = true;
            }
            else {
                available=false;
            }
        } else {
            Log.e("In Hilight::", "Not Logged In");
            loggedIn=false;
            // Users who are not logged in are treated as available, so their button reads Continue
            // and its click goes to the login popup or the event.
            available=true;
        }
        if(!available) {
            // Passing isOpened back in and storing the result means the registration dialog
            // appears at most once across onCreateView and onResume.
            isOpened = checkRegistration(getActivity(),t,isOpened,event_id);
            confirm_button.setText("Back");
        }else{
            confirm_button.setText("Continue");
        }

        // Theme colour strings must be accepted by Color.parseColor, such as "#RRGGBB"; anything
        // else throws IllegalArgumentException.
        about_discription.setTextColor(Color.parseColor(t.content_font_color));
        about_venue.setTextColor(Color.parseColor(t.content_font_color));
        about_date.setTextColor(Color.parseColor(t.content_font_color));
        about_text.setTextColor(Color.parseColor(t.content_font_color));
        confirm_text.setTextColor(Color.parseColor(t.content_font_color));
        register_button.setVisibility(View.GONE);
        // setButton reads the theme row t, so these calls must come after t is assigned.
        setButton(confirm_button);
        setButton(yes_button);
        setButton(decline_button);

        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        indicator.setFillColor(Color.parseColor(t.button_color));
        indicator.setPageColor(Color.parseColor("#AAAAAA"));
        // showData assigns eventsDB, which the countdown, the RSVP check and the logo code below
        // all read. It must run before them.
        showData();
        // Each creation of the view saves one page-view analytics row tagged with the session user
        // id and this event.
        AnalyticDB analyticDB = new AnalyticDB( "Event Highlight","",  "page view",sessionManager.getUserId(),event_id,"Android");
        analyticDB.save();
        try {
            String dateTime = eventsDB.utcTime;
            Log.e("@NEW::", "::" + dateTime + "-------");
            // An unparseable time makes dateFormatWithTime return null, and printDifference then
            // throws on endDate. The catch below hides the countdown in that case.
            if (dateTime != null && dateTime.length() > 0) {
                eDate = dateFormatWithTime(dateTime);
                Log.e("@NEW Cdate::", "::" + getCurrentDate() + "-------");
                Log.e("@NEW Compare trackName:", "::" + eDate + "-------");
                printDifference(getCurrentDate(), eDate);
            } else {
                countdown.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            countdown.setVisibility(View.GONE);
        }
        Log.e("In Hilight::","countdown_ticker:"+ eventsDB.countdown_ticker);
        // This check sets the final countdown visibility and overwrites whatever the parsing block
        // above set.
        if(eventsDB.countdown_ticker!=null&&eventsDB.countdown_ticker.equalsIgnoreCase("yes")){
            countdown.setVisibility(View.VISIBLE);
        }else{
            countdown.setVisibility(View.GONE);
        }
        // Besides choosing between the RSVP and bottom layouts, checkRSVP assigns the user field
        // that the Yes and Decline handlers use.
        checkRSVP();
        if (eventsDB.inside_logo_url != null && !eventsDB.inside_logo_url.equals("")) {
            // The stored logo URL is relative to the session's path and is loaded as a local file
            // URI. Without one, the bundled app logo is shown.
            Uri imageUri = Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url);
            CommonData.initUiv(getActivity()).displayImage("file://" + imageUri, logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.mipmap.quarafen_logo, logo, CommonData.noPlaceholder());
        }
        // onResume runs after this and calls showData again, which makes these views visible when
        // highlight images exist.
        viewPager.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);
     yes_button.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
             // The handlers act only with both key and token set, the same condition under which
             // checkRSVP assigns user. The answer is saved as an RSVPDB row and as the user's
             // inviteeStatus, so checkRSVP hides the RSVP panel from then on. A failed alarm reset
             // is only logged, and the event activity still opens.
             if (!sessionManager.getKEY().isEmpty()&&!sessionManager.getAuthenticationToken().isEmpty()) {
                 RSVPDB rsvpDB = new RSVPDB(user.userId, "Yes");
                 rsvpDB.save();
                 user.inviteeStatus = "Yes";
                 user.save();
                 try {
                     AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
                 }catch (Exception e){
                     e.printStackTrace();
                 }
                 callIntent();
             }
         }
     });
        decline_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!sessionManager.getKEY().isEmpty()&&!sessionManager.getAuthenticationToken().isEmpty()) {
                    RSVPDB rsvpDB = new RSVPDB(user.userId, "No");
                    rsvpDB.save();
                    user.inviteeStatus = "No";
                    user.save();
                    try {
                        AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    callIntent();
                }
            }
        });
        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Available:- ", available + "");
                Log.e("LoggedIn:- ", loggedIn + "");

                // Not logged in: if an event row has login_at "After Highlight" for this id, the
                // login popup is shown; otherwise the event activity opens directly.
                if (sessionManager.getKEY().isEmpty()&&sessionManager.getAuthenticationToken().isEmpty())
                {
                    List<EventsDB> eventsDBList = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "After Highlight", event_id);
                    Log.e("In Hilight::", "Not Logged In");
                    Log.e("In Hilight::", "Size of After Highlight " + eventsDBList.size());
                    if (eventsDBList.size() > 0) {
                        showPopUp(getActivity());
                    } else {
                        callIntent();
                    }

                } else {
                    Log.e("In Hilight::", "Logged In");
                        boolean found = false;
                        // Logged in: the user row is looked up by session user id and its
                        // comma-separated eventIds are matched exactly against event_id. For
                        // example "12,15" matches "15", but "12, 15" does not, because of the
                        // space. No match, or no user row, sends the user back.
                        List<UserInfoDB> userInfoDB = UserInfoDB.find(UserInfoDB.class, "user_id=?", sessionManager.getUserId());
                        Log.e("In Hilight UserId::", sessionManager.getUserId() + "");
                        Log.e("In Hilight Size res::", userInfoDB.size() + "");
                        if (userInfoDB.size() > 0) {
                            String str_event_ids = userInfoDB.get(0).eventIds;
                            String[] eventIdsPart = str_event_ids.split(",");
                            for (String eventId : eventIdsPart) {
                                if (event_id.equals(eventId)) {
                                    found = true;
                                }
                            }
                        }
                        if (!found) {
                            getActivity().onBackPressed();

                        } else {
                            callActivity(event_id, theme_id);
                        }
                }
            }
        });
        return rootView;
    }

    private void showData() {
        // Requires at least one event row with this p_id, since get(0) on an empty list throws.
        List<EventsDB> edbs=EventsDB.find(EventsDB.class, "p_id=?", event_id);
        eventsDB=edbs.get(0);
        about_discription.setText(eventsDB.description);
        about_date.setText(eventsDB.about_date);
        List<MobileAppDB> marketingAppId= MobileAppDB.listAll(MobileAppDB.class);
        // The date stays visible unless the first mobile app row's marketing app id equals this
        // event's id.
        if(marketingAppId.isEmpty()){
            about_date.setVisibility(View.VISIBLE);
        }else{
            if(marketingAppId.get(0).marketingAppId!=null&&marketingAppId.get(0).marketingAppId.equals(event_id)){
                about_date.setVisibility(View.GONE);
            }else {
                about_date.setVisibility(View.VISIBLE);
            }

        }

            about_venue.setText(eventsDB.venues);
            confirm_text.setText(eventsDB.rsvp_message);


        List<HighlightsImageDB> imgList = HighlightsImageDB.find(HighlightsImageDB.class, "event_id=?", event_id);
        // With no images the pager views are left as they were. Otherwise the adapter is built
        // from every image row for the event, and the pager, indicator and both dividers are
        // shown.
        if(imgList.size()>0){
            HIDB=imgList.get(0);
        if (imgList != null) {
            if (imgList.size() <= 0) {
                viewPager.setVisibility(View.GONE);
                indicator.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            } else {
                adapter = new SummeryViewPagerAdapter(getActivity(), imgList);
                viewPager.setAdapter(adapter);
                indicator.setViewPager(viewPager);
                viewPager.setVisibility(View.VISIBLE);
                indicator.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);

            }
        }else{
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);

        }
        }

    }

    /**
     * Opens the "Please Note" registration dialog when an open registration exists and no dialog
     * has been shown yet, and returns true from then on. For example, one matching row with the
     * flag false shows the dialog and returns true; a later call with true returns true without a
     * dialog. With no open registration the flag comes back unchanged.
     */
    public static boolean checkRegistration(Activity activity,ThemesDB t,boolean dialog_cancelled,String event_id){
        List<RegistrationDB> rdb = getRegistrationDBs(event_id);
        Log.e("checkRegistration:-", "" + rdb.size());
        if (rdb.size() > 0) {
            if(dialog_cancelled==false){
                dialog_cancelled=true;
            showPopUp("Please Note","We are sorry, you need to be registered for this event to access it's details. Please logout and use the Register Now feature to complete your event registration.", activity, t);
        }}
        return dialog_cancelled;
    }

    public static List<RegistrationDB> getRegistrationDBs(String event_id) {
        Date c = LoginActivity.getCurrentDate();
        // Matches rows for the event that are offered on the mobile app and whose start and end
        // times surround the current moment. The current time is passed as its millisecond value
        // in text form.
        List<RegistrationDB> rdb = RegistrationDB.find(RegistrationDB.class, "event_id=? AND on_mobile_app=? AND start_time < ?  AND end_time > ?", event_id, "yes",c.getTime()+"",c.getTime()+"");

        return rdb;
    }

    /**
     * Returns true only when the RSVP panel is shown. That needs both key and token, a user row
     * for the event, an empty inviteeStatus and an event rsvp of "Yes". An empty status with an
     * rsvp of null or any other value leaves both layouts as they were. As a side effect it
     * assigns the user field.
     */
    private boolean checkRSVP() {
        boolean show = false;
        if (sessionManager.getKEY().isEmpty() || sessionManager.getAuthenticationToken().isEmpty()) {
            rsvpLay.setVisibility(View.GONE);
            bottomLay.setVisibility(View.VISIBLE);
        } else {
        Log.e("In RSVP Check", "Logged In");
            List<UserInfoDB> userInfoDBS = UserInfoDB.find(UserInfoDB.class, "event_id=?", event_id);
            Log.e("In RSVP Check", "userSize: " + userInfoDBS.size());
            if (userInfoDBS.size() > 0) {
                user = userInfoDBS.get(0);
                Log.e("In RSVP Check", "Status: " + user.inviteeStatus + "--");

                // An empty inviteeStatus means the user has not answered yet; any saved answer
                // switches back to the bottom layout.
                if (user.inviteeStatus.isEmpty()) {
                    if (eventsDB.rsvp != null && eventsDB.rsvp.equalsIgnoreCase("Yes")) {
                        bottomLay.setVisibility(View.GONE);
                        rsvpLay.setVisibility(View.VISIBLE);
                        show = true;
                    } else if (eventsDB.rsvp != null && eventsDB.rsvp.equalsIgnoreCase("No")) {
                        rsvpLay.setVisibility(View.GONE);
                        bottomLay.setVisibility(View.VISIBLE);
                    }
                } else {
                    rsvpLay.setVisibility(View.GONE);
                    bottomLay.setVisibility(View.VISIBLE);
                }
            } else {
                rsvpLay.setVisibility(View.GONE);
                bottomLay.setVisibility(View.VISIBLE);
            }
        }
        return show;
    }

    private void callActivity(String id, String theme_id) {
        // Clears the inherited received flag before each launch. The current activity stays open
        // beneath the new one.
        received=false;
        Intent intent = new Intent(getActivity(), BCCMEventActivity.class);
        Log.e("Id Extra::", id);
        intent.putExtra("EventsDB Id", id);
        intent.putExtra("Theme Id", theme_id);
        intent.putExtra("HARDREFRESH", hardRefresh);
        startActivity(intent);
    }

    private void callIntent() {
        callActivity(event_id,theme_id);
    }

    public static Date dateFormatWithTime(String date) {

        // Expects text like yyyy-MM-ddTHH:mm:ss.SSS followed by a literal Z, read as UTC. Text
        // that does not match returns null, not an exception.
        SimpleDateFormat parserSDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        parserSDF.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date convertedDate = null;
        try {
            convertedDate = parserSDF.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }


    @Override
    public void checkAndProceed() {
        // Runs after a login completes. It closes the inherited dialog first, so the toast and any
        // navigation below are not hidden behind it.
        if (dialog != null) {
            dialog.cancel();
        }
        if (sessionManager.getNEWUSER().equalsIgnoreCase("true") && isLeaderBoard) {
            Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
        }
        if (hasAccess()) {
        // If the RSVP panel is now showing, the user stays here to answer, and the logout icon is
        // made visible. Otherwise the session user id is set from this event's user row and the
        // event activity opens.
        if(!checkRSVP()) {
            List<UserInfoDB> userInfoDBS = UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + event_id);
            if (userInfoDBS.size() > 0) {
                sessionManager.setUserId(userInfoDBS.get(0).userId);
            }
            proceed();
        }else{
            logout.setVisibility(View.VISIBLE);

        }
        }else{
            // Without access, the main button becomes Back, matching the state onCreateView sets
            // for the same case.
            available=false;
            confirm_button.setText("Back");

        }
    }

    private void proceed() {

        callActivity(event_id,theme_id);


    }

    @Override
    public void onResume() {
        super.onResume();
        // sessionManager is first assigned in onCreateView. The refresh here rereads the event and
        // images, re-evaluates RSVP and recomputes access with both credentials required.
        if(sessionManager!=null){
            showData();
            checkRSVP();
            if (!sessionManager.getKEY().isEmpty()&&!sessionManager.getAuthenticationToken().isEmpty())
            {
                Log.e("In resume:", "logged In");
                loggedIn=true;
                if(hasAccess()) {
                    available = true;
                    confirm_button.setText("Continue");
                }
                else{
                    // isOpened is already true after the first dialog, so returning to this screen
                    // does not show it again.
                    isOpened = checkRegistration(getActivity(),t,isOpened,event_id);
                   available=false;
                    confirm_button.setText("Back");
                }
            }else{
                Log.e("In resume:", "Not logged In");
                loggedIn=false;
                if ("login_after_splash".equalsIgnoreCase("yes")){
                    Log.e("Login after splash:", "YES");
                    getActivity().finish();
                }
            }
        }
        // The countdown digits are recomputed only here and in onCreateView; nothing in this class
        // updates them between those calls.
        if (eDate != null) {
            printDifference(getCurrentDate(), eDate);
        }
    }

    /**
     * The theme's button colour tints shape and gradient backgrounds. Any other background type
     * keeps its own colour, though the text colour is still applied.
     */
    public void setButton(Button button) {

        button.setTextColor(Color.parseColor(t.button_content_color));
        Drawable bg = button.getBackground();
        if (bg instanceof ShapeDrawable) {
            // cast to 'ShapeDrawable'
            ShapeDrawable shapeDrawable = (ShapeDrawable) bg;
            shapeDrawable.getPaint().setColor(Color.parseColor(t.button_color));
        } else if (bg instanceof GradientDrawable) {
            // cast to 'GradientDrawable'
            GradientDrawable gradientDrawable = (GradientDrawable) bg;
            gradientDrawable.setColor(Color.parseColor(t.button_color));
        }


    }

    /**
     * Wires a registration button. "quarafen" opens reg_url in the in-app web view, and "external"
     * hands external_reg_url to the system browser. Any other value, or an empty one, does
     * nothing.
     */
    public static void setButton(Button button, RegistrationDB rdb, Activity activity,ThemesDB t) {

        // Unlike the instance setButton, which uses the theme's button content colour, this
        // overload fixes the text colour to white.
        button.setTextColor(Color.parseColor("#ffffff"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!rdb.registration.isEmpty()) {
                    if (rdb.registration.equals("quarafen")) {
                        String url = rdb.reg_url;
                        Intent webintent = new Intent(activity, WebViewActivity.class);
                        webintent.putExtra(WebViewActivity.EXTRA_URL, url);
                        activity.startActivity(webintent);

                    } else if (rdb.registration.equals("external")) {
                        String url = rdb.external_reg_url;
                        Intent webintent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(webintent);

                    }
                }
            }
        });

    }


    public void printDifference(Date startDate, Date endDate) {
        // The gap is split by successive division and remainder. For example, 90061000 ms gives 1
        // day, then 3661000 left gives 1 hour, 61000 gives 1 minute and 1000 gives 1 second. Zero
        // or negative gaps hide the countdown and leave the old digits in place.
        different = endDate.getTime() - startDate.getTime();
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        long current=different;
        if(different>0) {

            System.out.println("@NEW 2 startDate : " + getCurrentDate());
            System.out.println("@NEW 3 endDate : " + endDate);
            System.out.println("@NEW 4 different : " + different);

            long elapsedDays = different / daysInMilli;
            different = different % daysInMilli;

            long elapsedHours = different / hoursInMilli;
            different = different % hoursInMilli;

            long elapsedMinutes = different / minutesInMilli;
            different = different % minutesInMilli;

            long elapsedSeconds = different / secondsInMilli;
            different = different % secondsInMilli;
            // Each countdown field shows one digit: tens and units per unit of time
            long tensD = elapsedDays / 10;
            Log.e("@FINAL 1 D ", "" + tensD);

            long unitsD = elapsedDays % 10;
            Log.e("@FINAL 2 D ", "" + unitsD);
            long tensH = elapsedHours / 10;
            Log.e("@FINAL 3 H ", "" + tensH);

            long unitsH = elapsedHours % 10;
            Log.e("@FINAL 4 H ", "" + unitsH);

            long tensM = elapsedMinutes / 10;
            Log.e("@FINAL 5 M ", "" + tensM);

            long unitsM = elapsedMinutes % 10;
            Log.e("@FINAL 6 M ", "" + unitsM);

            long tensSe = elapsedSeconds / 10;
            Log.e("@FINAL 5 M ", "" + tensSe);

            long unitsSe = elapsedSeconds % 10;
            Log.e("@FINAL 6 M ", "" + unitsSe);

            day1.setText(tensD+"");
            days.setText(unitsD+"");
            hours.setText(tensH+"");
            hours1.setText(unitsH+"");
            min.setText(tensM+"");
            mins.setText(unitsM+"");
            sec.setText(tensSe+"");
            secs.setText(unitsSe+"");
        }else{
            countdown.setVisibility(View.GONE);
        }
    }
    private Date getCurrentDate() {
        SimpleDateFormat parserSDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // Calendar.getTime() returns the current instant whatever zone the calendar uses.
        // Formatting and parsing with the same formatter and its default zone gives that moment
        // back, to the millisecond.
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Date convertedDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            String temp = sdf.format(calendar.getTime());
            convertedDate = sdf.parse(temp);
            Log.e("Date with calenderTZ", "--" + convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }


    /**
     * The title "Thank You" is replaced with "Please Note"; any other title is shown as given. The
     * OK button and header take their colours from the theme row t.
     */
    public static void showPopUp(String str, String str_notes, final Activity context, ThemesDB t) {
        View dialoglayout = LayoutInflater.from(context).inflate(R.layout.notes_popup, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(dialoglayout);
        TextView text = dialoglayout.findViewById(R.id.text);
        TextView title = dialoglayout.findViewById(R.id.title);
        text.setTextColor(Color.parseColor("#000000"));

        Button button_ok = dialoglayout.findViewById(R.id.ok);
        Drawable bg = button_ok.getBackground();
        if (bg instanceof ShapeDrawable) {
            // cast to 'ShapeDrawable'
            ShapeDrawable shapeDrawable = (ShapeDrawable) bg;
            shapeDrawable.getPaint().setColor(Color.parseColor(t.button_color));
        } else if (bg instanceof GradientDrawable) {
            // cast to 'GradientDrawable'
            GradientDrawable gradientDrawable = (GradientDrawable) bg;
            gradientDrawable.setColor(Color.parseColor(t.button_color));
        }
        button_ok.setTextColor(Color.parseColor(t.button_content_color));
        RelativeLayout header = dialoglayout.findViewById(R.id.header);
        header.setBackgroundColor(Color.parseColor(t.bar_color));

        if (str.equalsIgnoreCase("Thank You")){
            title.setText("Please Note");
        } else {
            title.setText(str);
        }
        text.setText(str_notes);

        dialoglayout.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The Handler binds to the calling thread's Looper, so this method must be called on a
        // thread that has one, such as the main thread. The resize is posted 30 ms ahead, so it
        // runs after dialog.show() below has created the window.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                // Size the dialog relative to the screen: width minus 100px, height 1/2.5 of the screen
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());

                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;
                System.out.println("@Size ---- "+width +" * "+height);
                Point size = new Point();
                WindowManager w = context.getWindowManager();
                w.getDefaultDisplay().getSize(size);
                // On a 1080 by 1920 pixel screen this gives a width of 980 and a height of 1920 /
                // 2.5 = 768.
                lp.width = width- 100;
                Double temp = ((double)height/2.5);
                Integer height_temp = temp.intValue();
                Integer height_x2 = height - height_temp;
                System.out.println("@Size ---- "+height_x2);

                lp.height = height_temp;
                dialog.getWindow().setAttributes(lp);
            }
        }, 30);
        // Tapping outside the dialog does not close it; the OK button dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
