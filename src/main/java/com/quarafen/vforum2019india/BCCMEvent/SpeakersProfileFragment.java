/*
 * Shows one speaker's profile page for an event and handles favouriting, rating lookup and sharing
 * of that speaker. onCreateView reads the speaker id argument and the event and theme ids from the
 * activity intent, wires the click handlers, then starts ConfigurationTask. That task loads the
 * theme, event, feature flags, speaker row and favourite state off the UI thread, styles the
 * header, records a page view and starts ShowDataTask. ShowDataTask builds the tab titles and
 * binds the speaker's name, picture and ViewPager, so it depends on the fields ConfigurationTask
 * fills. Sharing runs through the static shareData, which shows an app picker and hands the chosen
 * app to MyAsynchTask to download the picture, store it in MediaStore and launch the share.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.FacebookSdk;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.share.widget.ShareDialog;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.SocialAdapter11;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.ViewpagerSpeakerAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.SessionItem;
import com.quarafen.vforum2019india.BCCMEvent.loginpopup.FragmentLoginPopup;
import com.quarafen.vforum2019india.CommonUse.FlexibleRatingBar;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.SlidingTabLayout;
import com.quarafen.vforum2019india.CommonUse.SmallSlidingTabLayout;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.InviteeNotificationsDB;
import com.quarafen.vforum2019india.DataBase.RatesDB;
import com.quarafen.vforum2019india.DataBase.SpeakerDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.Global;
import com.quarafen.vforum2019india.R;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment for a single speaker; sessionManager, event_id, t and dialog are inherited fields, and
 * showPopUp, hasAccess and the checkAndProceed hook come from FragmentLoginPopup.
 */
public class SpeakersProfileFragment extends FragmentLoginPopup {
    /**
     * Set to true by checkForRating when a RatesDB row exists for this speaker and user; nothing
     * in this class sets it back to false.
     */
    boolean isRated = false;
    boolean loggedIn = false;
    /**
     * Filled by ConfigurationTask from the first SpeakerDB row whose speaker_id matches id; stays
     * null until then, or when no row matches.
     */
    SpeakerDB speaker;
    /**
     * id is the "Id" fragment argument and is the speaker_id used in every SpeakerDB query;
     * speakerid is a string copy of the loaded speaker's id made in ShowDataTask.
     */
    String id, speakerid;
    /**
     * Built in ShowDataTask; its size is passed as the page count of ViewpagerSpeakerAdapter.
     */
    List<String> tabTitles;
    TextView name;
    TextView designation;
    FlexibleRatingBar customRatingBar;
    /**
     * Copied from speaker.rating_status; a trimmed, case-insensitive "active" adds the Rating tab.
     */
    String ratingStatus;
    TextView default_text;
    String theme_id;
    EventsDB eventsDB;
    /**
     * Favourite row that currently represents this speaker for the user; performAction
     * soft-deletes it through its deleted column when toggling off.
     */
    UserFavoritesDB favDB;
    RatesDB rate;
    ProgressBarCircle progress, progressFrag;
    ViewPager pager;
    SmallSlidingTabLayout tabs;
    ViewpagerSpeakerAdapter pagerAdapter;
    RelativeLayout logoutLay;
    TextView logout;
    InternetConnectionDetector icd;
    ImageView share;
    ShareDialog shareDialog1;
    SimpleDraweeView speakerI;
    Global global;
    ImageView favorite;
    boolean received = false;
    boolean isFavorite = false;
    /**
     * Page index tracked by the pager listener and restored in onResume after the adapter is
     * rebuilt; it is -1 until ShowDataTask sets it to 0 on first display.
     */
    int currentPosition = -1;
    /**
     * Set when the event's leaderboard menu is active; it only gates the "points" toasts shown
     * here.
     */
    boolean isLeaderBoard = false;
    /**
     * Set when the event has a social_sharings icon row; ShowDataTask uses it to show or hide the
     * share button.
     */
    boolean isSharing =false;
    /**
     * Marks that the share picker was opened while online; onResume pairs it with the session's
     * shared flag to show the points toast once.
     */
    boolean isShared = false;
    /**
     * Result of ConfigurationTask's speaker query; ShowDataTask treats an empty list as "speaker
     * not found".
     */
    List<SpeakerDB> speakerDBs = null;
    ProgressBarCircle progressDBLoad = null;
    RelativeLayout logo_image,mainLay;
    SimpleDraweeView bg = null;
    ImageView logo = null;
    /**
     * Both task references are kept so a re-created view and onDestroyView can cancel a task still
     * running.
     */
    ConfigurationTask configurationTask = null;
    ShowDataTask showDataTask = null;

    public SpeakersProfileFragment() {

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_speakers_profile, container, false);
        Log.e("SpeakersProfileFragment","onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // Requires an arguments bundle holding the speaker id under "Id"; it is read before any
        // lookup.
        id = getArguments().getString("Id");

        Log.e("ID--" , id + "");
        speakerI = (SimpleDraweeView) view.findViewById(R.id.speaker);
        global = (Global) getActivity().getApplicationContext();

        designation = (TextView) view.findViewById(R.id.designation);
        name = (TextView) view.findViewById(R.id.name);
        pager = (ViewPager) view.findViewById(R.id.pager_Category);

        tabs = (SmallSlidingTabLayout) view.findViewById(R.id.tabs);
        favorite = (ImageView) view.findViewById(R.id.favorite);
        share = (ImageView) view.findViewById(R.id.share);
        logo_image = (RelativeLayout) view.findViewById(R.id.logo_image);
        mainLay = (RelativeLayout) view.findViewById(R.id.mainLay);
        progressDBLoad = (ProgressBarCircle) view.findViewById(R.id.progressDBLoad);

        icd = new InternetConnectionDetector(getActivity());
        // The Facebook SDK is initialised before the ShareDialog is built on the next line.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        shareDialog1 = new ShareDialog(getActivity());
        // Replaces the current thread's StrictMode policy with one that permits every operation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        customRatingBar = (FlexibleRatingBar) view.findViewById(R.id.customRatingBar);
        default_text = (TextView) view.findViewById(R.id.default_text);

        progressFrag = (ProgressBarCircle) view.findViewById(R.id.progress);
        // These two views belong to the activity's layout, not this fragment's; checkAndProceed
        // makes them visible.
        logoutLay = (RelativeLayout) getActivity().findViewById(R.id.logoutLay);
        logout = (TextView) getActivity().findViewById(R.id.logout);
        sessionManager = new SessionManager(getActivity());
        bg = (SimpleDraweeView) view.findViewById(R.id.bg);

        Intent i = getActivity().getIntent();
        // Event and theme ids come from the hosting activity's intent, not the fragment arguments.
        event_id = i.getStringExtra("EventsDB Id");
        theme_id = i.getStringExtra("Theme Id");
        List<ThemesDB> themeNames = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::" , themeNames.size()+"");
        // t is set synchronously here so it exists before ConfigurationTask replaces it; get(0)
        // throws when no theme row matches theme_id.
        t = themeNames.get(0);
        logo = (ImageView) view.findViewById(R.id.logo);



        // Fields outlive the view, so if onCreateView runs again on the same instance, a
        // still-running earlier load is cancelled before a new one starts.
        if(configurationTask != null) {
            if(configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }

        configurationTask = new ConfigurationTask();
        configurationTask.execute();
        // The speaker field is set only by ConfigurationTask, so a tap before that task ends is
        // ignored.
        speakerI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speaker == null) {
                    return;
                }
                // Opens the full-size image viewer with the stored profile picture URL and the
                // "uri" type marker.
                Intent i = new Intent(getActivity(), ConversationImageActivity.class);
                i.putExtra("imageUrl", speaker.profile_pic_file_url);
                i.putExtra("type", "uri");
                getActivity().startActivity(i);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speaker == null) {
                    return;
                }
                // Sharing needs connectivity; offline, a warning dialog is shown and isShared is
                // cleared so onResume shows no reward.
                if (icd.isConnectingToInternet()) {

                    // Builds e.g. "Excited to hear Ana Roy, CTO, Acme" from the name, designation
                    // and company.
                    String text= "Excited to hear " + speaker.speaker_name + ", " + speaker.designation + ", " + speaker.company;

                    // The event's insideUrl is passed as the fallback image when the speaker has
                    // none.
                    shareData(getActivity(), t, text,progressFrag,speaker.url,eventsDB.insideUrl,"Speaker",speaker.speakerId,event_id);
                    // Set as soon as the picker opens, before any app is chosen; onResume also
                    // requires sessionManager.isShared(), which MyAsynchTask sets only after a
                    // share by a logged-in user.
                    isShared = true;
                } else {
                    isShared = false;
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                }
            }
        });

        favorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (speaker == null) {
                    return;
                }
                // A user counts as a guest only when both the key and the authentication token are
                // empty.
                if(sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                    boolean isPopupNeeded = false;
                    // A guest sees the login popup only if this event has login_at set to "Before
                    // Interaction"; otherwise the favourite toggles without login.
                    List<EventsDB> eventsDBs = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);
                    Log.e("In Speaker::","Not Logged In");
                    Log.e("In Speaker::","Size of Before Interaction" + eventsDBs.size());
                    if(eventsDBs.size() > 0) {
                        isPopupNeeded = true;
                    } else {
                        isPopupNeeded = false;
                    }

                    if(isPopupNeeded) {
                        showPopUp(getActivity());
                    } else {
                        performAction();
                    }
                } else {
                    performAction();
                }

            }
        });

        // Both scrolling and selection update currentPosition; during a drag onPageScrolled
        // reports the left-most visible page.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    /**
     * cancel(true) keeps a cancelled AsyncTask from reaching onPostExecute, so no view is touched
     * after the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(configurationTask != null) {
            if(configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
        if(showDataTask != null) {
            if(showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                showDataTask.cancel(true);
            }
            showDataTask = null;
        }
    }

    /**
     * Looks up a rating by this user for this speaker, matching rate_id, rate_type "Speaker" and
     * user_id; the first match is kept in rate. It reads speaker, so it must run after
     * ConfigurationTask has set it.
     */
    private void checkForRating() {
        List<RatesDB> allRatesFavDBs = Select.from(RatesDB.class)
                .where(Condition.prop("rate_id").eq(speaker.speakerId),
                        Condition.prop("rate_type").eq("Speaker"), Condition.prop("user_id").eq(sessionManager.getUserId()))
                .list();
        if (allRatesFavDBs.size() > 0) {
            isRated = true;
            rate = allRatesFavDBs.get(0);
        }
    }

    /**
     * Static so other screens can reuse it: shows a bottom sheet of apps that accept JPEG sends,
     * then on a tap picks an image URL and starts MyAsynchTask with the chosen app.
     */
    public static void shareData(final Activity activity, final ThemesDB themesDB, final String text, final ProgressBarCircle progress, final String image_url, final String insideUrl, final String type, final String id, final String event_id)
    {

        final Dialog RadialDialog = new Dialog(activity, R.style.MaterialDialogSheet);



        LayoutInflater inflaterRadial = activity.getLayoutInflater();
        View contentViewRadial = inflaterRadial.inflate(
                R.layout.share_popup, null);
        GridView share_grid = (GridView) contentViewRadial
                .findViewById(R.id.show_all_grid);
        TextView title = (TextView) contentViewRadial
                .findViewById(R.id.title);
        // Theme colours are parsed with Color.parseColor, which throws IllegalArgumentException on
        // a string it cannot parse.
        title.setTextColor(Color.parseColor(themesDB.content_font_color));
        title.setBackgroundColor(Color.parseColor(themesDB.bar_color));


        // Stops the dialog's parent from stealing the gesture so the grid can scroll; returning
        // false lets the grid still handle the touch.
        share_grid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        RadialDialog.setContentView(contentViewRadial);


        RadialDialog.setCancelable(true);

        // Full width, height wrapped to content and pinned to the bottom, so the dialog behaves as
        // a bottom sheet.
        RadialDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        RadialDialog.getWindow().setGravity(Gravity.BOTTOM);


        RadialDialog.setCanceledOnTouchOutside(true);

        RadialDialog.show();


        // This intent is only used to query installed activities that accept an image/jpeg send;
        // the real share intent is built in MyAsynchTask.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");

        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
        // The raw query result is passed through LeadersFragment.getResolveInfos before filling
        // the grid.
        final List<ResolveInfo> appsList = LeadersFragment.getResolveInfos(resInfo, activity);
        Log.e("shareData","Size of final quizessDBList:" + appsList);
        Log.e("shareData","profile_pic_file_url:" + image_url);
        Log.e("shareData","insideUrl:" + insideUrl);
        final SocialAdapter11 adapter = new SocialAdapter11(activity, appsList);
        share_grid.setAdapter(adapter);

        final SessionManager sessionManager = new SessionManager(activity);

        Log.e("shareData","logo url:" + sessionManager.getLOGOURL());
        share_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // The chosen ResolveInfo fixes the target app. Image choice: the speaker URL
                // unless it is empty or contains "missing.png", then insideUrl, then the session
                // logo URL. Example: image_url "" and insideUrl ".../missing.png" gives the logo
                // URL.
                final ResolveInfo info = (ResolveInfo) adapter.getItem(position);
                String label = info.activityInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString();
                RadialDialog.dismiss();
                String URL = "";
                if(image_url.isEmpty() || image_url.contains("missing.png")) {
                    if (insideUrl.contains("missing.png")) {
                        URL = sessionManager.getLOGOURL();
                    } else {
                        URL = insideUrl;
                    }
                } else {
                    URL = image_url;
                }
                new MyAsynchTask(URL, info, activity, text, progress, type,id,event_id).execute();
                RadialDialog.dismiss();
            }
        });

    }


    /**
     * Toggles the favourite. When not yet a favourite a new row is saved; otherwise the existing
     * row is soft-deleted by setting deleted to "true" and the icon is switched back. Both paths
     * reset the alarms, and any exception from that is only printed.
     */
    private void performAction() {
        if (!isFavorite) {

            saveFavorite();

        } else {
            favDB.deleted = "true";
            favDB.save();

            isFavorite = false;
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.mipmap.favo, favorite, CommonData.noPlaceholder());
            try {
                AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("removed favorite", "speaker");
        }
    }

    private void saveFavorite() {
        // Saves a "Pending", not-deleted favourite row and then queries it back, so favDB holds a
        // stored instance that a later toggle can mark deleted.
        new UserFavoritesDB(sessionManager.getUserId(), "Speakers", speaker.speakerId, event_id, "Pending", "false").save();
        favDB = UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_id=? AND invitee_id=? AND status=? AND deleted=?", "Speakers", speaker.speakerId, sessionManager.getUserId(), "Pending", "false").get(0);
        isFavorite = true;
        CommonData.initUiv(getActivity()).displayImage("drawable://" + R.mipmap.favo1, favorite, CommonData.noPlaceholder());
        Log.e("added to favorite", "speaker");
        // Only a toast is shown here; no points are stored by this code.
        if (isLeaderBoard) {
            Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
        }
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after login: shows the logout controls, takes the user id from the event's UserInfoDB
     * row, rechecks rating, refreshes the unread-notification badge, closes the login dialog and
     * finishes the activity when hasAccess() is false.
     */
    @Override
    public void checkAndProceed() {
        logoutLay.setVisibility(View.VISIBLE);
        logout.setVisibility(View.VISIBLE);
        List<UserInfoDB> userInfoDBLst = UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + this.event_id);
        if (userInfoDBLst.size() > 0) {
            sessionManager.setUserId(userInfoDBLst.get(0).userId);
        }
        checkForRating();
        if (sessionManager.getNEWUSER().equalsIgnoreCase("true")) {
            if (isLeaderBoard) {
                Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();

            }
        }

        TextView unReadCount = (TextView) getActivity().findViewById(R.id.unreadCount);
        List<InviteeNotificationsDB> notList = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "event_id=? AND open=?",event_id,"false");

        unReadCount.setText("");
        if (notList.size() > 0) {
            int count = notList.size();
            // Badge caps at "99+": 150 unread shows "99+", 7 shows "7", and 0 hides the badge.
            if (count > 99) {
                unReadCount.setText("99+");
                unReadCount.setVisibility(View.VISIBLE);
            } else {
                unReadCount.setText("" + count);
                unReadCount.setVisibility(View.VISIBLE);
            }
        } else {
            unReadCount.setText("");
            unReadCount.setVisibility(View.GONE);
        }

        if (dialog != null) {
            dialog.cancel();
        }

        if (!hasAccess()) {
            getActivity().finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs when returning from the share target app; both flags are cleared so the points
        // toast appears once per share.
        if(isShared && isLeaderBoard) {
            isShared = false;
            if (sessionManager != null && sessionManager.isShared()) {
                sessionManager.setShared(false);
                Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
            }
        }
        // pagerAdapter is set only by ShowDataTask after a speaker was found, so speaker, t and
        // tabTitles are filled here; the adapter is rebuilt so its pages are recreated on resume.
        if(pagerAdapter != null) {
            pagerAdapter = new ViewpagerSpeakerAdapter((((BCCMEventActivity) getActivity()).getSupportFragmentManager()), tabTitles, tabTitles.size(), t.content_font_color, event_id, speaker.speaker_info,speaker.speakerId,t.themeId);//
            pager.setAdapter(pagerAdapter);
            // Restores the tab the user was on, e.g. index 2 for Rating when three tabs exist.
            pager.setCurrentItem(currentPosition);
        }

    }

    /**
     * Downloads an image over HttpURLConnection and decodes it. It returns null for an empty or
     * "missing.png" URL, an undecodable stream, a malformed URL or an I/O error, so callers only
     * need a null check.
     */
    public static Bitmap saveImage(String strURL,String type) {
        Bitmap bitmap = null;
        InputStream in = null;
        HttpURLConnection connection=null;
        try {
            Log.e("Save Image:: Url:- ",strURL + " -- " +type);
            Log.e("Save Image:: Flag ",(!strURL.equals("") || strURL.contains("missing.png")) + "");
            if (strURL != null && (strURL.equals("") || strURL.contains("missing.png"))) {
                Log.e("Saved Image:: Url:- "," --  Empty" + type);
                return null;
            } else {

                URL url = new URL(strURL);
                connection = (HttpURLConnection) url.openConnection();                connection.setDoInput(true);
                connection.connect();
                in = connection.getInputStream();
                bitmap= BitmapFactory.decodeStream(in);
                if(bitmap != null) {
                    Log.e("Saved Image:: Url:- "," -- " + bitmap);
                    return bitmap;
                } else {
                    Log.e("Saved Image:: Url:- "," --  Empty" + type);
                    return null;
                }

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Bitmap myBitmap = null;

            System.out.println("In ShoBiz::  Malformed Exception");
            Log.e("Saved Image:: Url:- "," --  Empty" + type);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("In ShoBiz::  2nd IO Exception " + strURL);
            Log.e("Saved Image:: Url:- "," --  Empty" + type);
            return null;
        }
    }


    /**
     * Static task holding the Activity instead of the fragment. It shows the progress view,
     * fetches the picture, inserts it into MediaStore and starts the chosen app directly.
     */
    public static class MyAsynchTask extends AsyncTask<Void, Void, Void> {
        String image_url;
        /**
         * True only when the image was stored and the share started; onPostExecute shows a failure
         * toast when it stays false.
         */
        boolean flag = false;
        ResolveInfo info;
        Activity activity;
        String text;
        ProgressBarCircle progressFrag;
        String type = "";
        String id = "";
        String event_id = "";
        SessionManager sm;

        public MyAsynchTask(String image_url, ResolveInfo info, Activity activity, String text, ProgressBarCircle progressFrag,String type,String id,String event_id) {
            this.image_url = image_url;
            this.info = info;
            this.activity = activity;
            this.text = text;
            this.progressFrag = progressFrag;
            this.type = type;
            this.id = id;
            this.event_id = event_id;
            sm = new SessionManager(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(progressFrag != null) {
                progressFrag.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Bitmap bitmap = null;
            // An empty URL, e.g. when the session logo URL is empty, falls back to the bundled
            // default_icon.
            if (image_url.isEmpty()) {
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_icon);
            } else {
                bitmap = saveImage(image_url,"Speaker");
            }

            if(bitmap != null) {
                Log.e("Calling Intent", "Url::- " + bitmap + "--");
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // setClassName targets the exact activity picked in the grid, so no system chooser
                // is shown.
                share.setClassName(info.activityInfo.packageName, info.activityInfo.name);


                // insertImage returns a content URI string, or null on failure; that URI becomes
                // EXTRA_STREAM so the target app can read the picture.
                String result = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "", "");
                if(result != null) {
                    flag = true;
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse(result));
                    share.putExtra(Intent.EXTRA_TEXT, text);
                    share.setType("image/jpeg");
                    activity.startActivity(share);
                    // record the share in analytics
                    Log.e("In Share","--"+type+id+"share"+sm.getUserId()+event_id+"Android");
                    // The analytics row and the shared flag are written only for a logged-in user
                    // (key and token both non-empty), so guests never trigger the reward toast.
                    if (!sm.getKEY().isEmpty() && !sm.getAuthenticationToken().isEmpty()) {
                        Log.e("In Share", "Size Before--" + AnalyticDB.count(AnalyticDB.class, null, null));
                        new AnalyticDB(type, id, "share", sm.getUserId(), event_id, "Android").save();
                        Log.e("In Share", "Size After--" + AnalyticDB.count(AnalyticDB.class, null, null));
                        sm.setShared(true);
                    }
                } else {
                    flag = false;
                }
            } else {
                flag = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(progressFrag != null) {
                progressFrag.setVisibility(View.GONE);
            }

            if(!flag) {
                // Clearing the shared flag on failure stops onResume from showing the points
                // toast.
                sm.setShared(false);
                Toast.makeText(activity, "This image can not be shared.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Second load step, started only from ConfigurationTask.onPostExecute; it relies on speaker,
     * speakerDBs and t already being set.
     */
    private class ShowDataTask extends AsyncTask<Void, Void, Void> {

        List<SessionItem> sessionItemsList;
        List<EventIconsDB> iconsDBList = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
           progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Loaded before the empty check so onPostExecute always has a list for the
            // favourite-icon decision, even when no speaker was found.
            iconsDBList = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "favourites", "active");
            // With no speaker, tab building is skipped and onPostExecute pops the back stack.
            if (speakerDBs.isEmpty()) {
                return null;
            }

            ratingStatus = speaker.rating_status;
            speakerid = speaker.speakerId + "";
            tabTitles = new ArrayList<>();
            // Information is the first tab. Example: agendas menu active, speaker with agenda ids
            // and rating active gives three tabs: Information, Sessions, Rating.
            tabTitles.add("Information");
            List<EventIconsDB> agendasDBS = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=? AND status=?", "" + event_id, "agendas", "active", "active");
            List<SpeakerDB> speakerDBs = SpeakerDB.find(SpeakerDB.class, "speaker_id=?", id);
            List<AgendasDB> agendasDBList = new ArrayList<>();
            if (!agendasDBList.isEmpty()) {
                Collections.sort(agendasDBList, new AgendaBCCMFragment.SortListComparator());
                List<String> sessionDate = new ArrayList<>();
                sessionItemsList = new ArrayList<>();
                for (AgendasDB a : agendasDBList) {
                    if (sessionDate.size() > 0) {
                        boolean flag = false;
                        for (String date : sessionDate) {
                            if (date.equals(a.startdatelisting)) { // session date already exists
                                for (SessionItem s : sessionItemsList) {
                                    if (s.trackName.equals(a.startdatelisting)) {
                                        s.agendas.add(a); // add agenda to the session
                                        flag = true;
                                    }
                                }
                            }
                        }
                        if (!flag) {
                            sessionDate.add(a.startdatelisting);
                            List<AgendasDB> agendasDBList1 = new ArrayList<>();
                            agendasDBList1.add(a);
                            sessionItemsList.add(new SessionItem(a.startdatelisting, agendasDBList1));
                        }
                    } else {
                        List<AgendasDB> agendasDBList2 = new ArrayList<>();
                        agendasDBList2.add(a);
                        sessionDate.add(a.startdatelisting);
                        sessionItemsList.add(new SessionItem(a.startdatelisting, agendasDBList2));
                    }
                }

                // log the sessions
                Log.e("Size Session::","---------" + sessionItemsList.size());
                for(SessionItem item : sessionItemsList) {
                    Log.e("----------::", "---------" + item.trackName);
                    Log.e("Session Date::",""+item.trackName);
                    Log.e("Session List Size::",""+item.agendas.size());

                    if(item.agendas.size() > 0) {
                        for(AgendasDB b : item.agendas) {
                            Log.e("Agenda:: ","-- " + b.discription +" -- " + b.id + " -- " + b.agendaDate);
                            Log.e("Agenda:: ","-- " + b.discription +" -- " + b.id + " -- " + b.startdatelisting);
                        }
                    }
                }
            }

            // The Sessions tab needs both an active "agendas" menu entry for the event and a
            // non-empty allagendaids on the speaker.
            if (agendasDBS.size() > 0) {
                if(speaker.allagendaids != null && !speaker.allagendaids.isEmpty()) {
                    Log.e("session list", "logo url:" + speaker.allagendaids);
                    tabTitles.add("  Sessions ");
                }
            }
            if (ratingStatus.toString().trim().equalsIgnoreCase("active")) {
                tabTitles.add("  Rating   ");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Goes back through the activity's framework FragmentManager after the toast.
            if (speakerDBs.isEmpty()) {
                Toast.makeText(getActivity(), "Speaker not found.", Toast.LENGTH_SHORT).show();
                getActivity().getFragmentManager().popBackStack();
            } else {


                name.setText(speaker.speaker_name);


                // A non-empty picture name is a file under the session's storage path; an empty
                // one shows the dummy_speaker resource through a "res:/" URI.
                if (!speaker.profile_pic_file_url.equals("")) {
                    speakerI.setImageURI(Uri.parse("file://" + Uri.parse((sessionManager.getPATH() + speaker.profile_pic_file_url))));
                } else {
                    speakerI.setImageURI(Uri.parse("res:/" + R.mipmap.dummy_speaker));
                }

                if(isSharing) {
                    share.setVisibility(View.VISIBLE);
                } else {
                    share.setVisibility(View.GONE);
                }

                designation.setText(speaker.designation);

                // First display of the pages; currentPosition is then reset to 0 to match the
                // adapter's initial page.
                pagerAdapter = new ViewpagerSpeakerAdapter((((BCCMEventActivity) getActivity()).getSupportFragmentManager()), tabTitles, tabTitles.size(), t.content_font_color, event_id, speaker.speaker_info, speaker.speakerId,t.themeId);//
                pager.setAdapter(pagerAdapter);


                tabs.setDistributeEvenly(true);
                tabs.setTabTextColor(Color.parseColor("#000000"));
                tabs.setBackgroundColor(Color.parseColor("#EBEBEB"));


                // Every tab uses the theme's bar_color for its indicator.
                tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                    @Override
                    public int getIndicatorColor(int position) {
                        return Color.parseColor(t.bar_color);
                    }
                });

                currentPosition = 0;
                tabs.setViewPager(pager);
                checkForRating();

            }

            // The favourite button is shown only when the event's favourites menu is active.
            if (iconsDBList.size() > 0) {
                favorite.setVisibility(View.VISIBLE);
            } else {
                favorite.setVisibility(View.GONE);
            }

            progressDBLoad.setVisibility(View.GONE);
        }
    }

    /**
     * First load step. Database reads run in doInBackground; onPostExecute styles the header from
     * the theme and event, restores favourite state, records a page view and starts ShowDataTask.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        AssetManager assets;
        Typeface regularFace;
        List<UserFavoritesDB> userFavoritesDBs = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The AssetManager is taken on the UI thread while the fragment is still attached, for
            // use in doInBackground.
            assets = getActivity().getAssets();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<ThemesDB> themesDBList = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            // Needs at least one theme row and event row for these ids; each get(0) throws on an
            // empty result. With no speaker row the load stops here and ShowDataTask shows
            // "Speaker not found."
            t = themesDBList.get(0);

            // Only ever sets the flag to true, so a leaderboard found once stays enabled for this
            // instance.
            List<EventIconsDB> iconsDBs1 = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard", "active");
            if (iconsDBs1.size() > 0) {
                isLeaderBoard = true;
            }

            // Any social_sharings icon row enables sharing; unlike the other lookups, menu
            // visibility is not checked.
            List<EventIconsDB> sharingDBS = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", "" + event_id, "social_sharings");
            if (sharingDBS.size() > 0) {
                isSharing = true;
            }

            List<EventsDB> eventsDBList = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            eventsDB = eventsDBList.get(0);
            speakerDBs = SpeakerDB.find(SpeakerDB.class, "speaker_id=?", id);
            if (speakerDBs.isEmpty()) {
                return null;
            }
            speaker = speakerDBs.get(0);

            // Matches this user's non-deleted favourite rows for the speaker, whatever their
            // status.
            userFavoritesDBs = UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_id=? AND invitee_id=?  AND deleted=?", "Speakers", speaker.speakerId, sessionManager.getUserId(), "false");
            Log.e("Size of Fav Query:: ", "-- " + userFavoritesDBs.size());

            regularFace = Typeface.createFromAsset(assets, "font/Helvetica.otf");

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs whether or not a speaker was found, so theme and event styling appear even when
            // ShowDataTask then reports "Speaker not found."
            name.setTextColor(Color.parseColor(t.content_font_color));
            designation.setTextColor(Color.parseColor(t.content_font_color));
            designation.setTypeface(regularFace);
            default_text.setTextColor(Color.parseColor(t.content_font_color));
            // A non-empty skin_image is a file under the session path; otherwise the theme's plain
            // background colour is used.
            if (!t.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + t.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(t.background_color));
            }

            // The event logo comes from a local file when inside_logo_url is set, otherwise from
            // the default_logo resource.
            if (!eventsDB.inside_logo_url.equals("")) {
                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse((sessionManager.getPATH() + eventsDB.inside_logo_url)), logo, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(getActivity()).displayImage("drawable://" + R.mipmap.default_logo, logo, CommonData.noPlaceholder());
            }
            BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

            // An existing favourite row switches the icon to its filled form and is kept in favDB
            // so performAction can remove it.
            if (userFavoritesDBs != null && userFavoritesDBs.size() > 0) {
                isFavorite = true;
                favDB = userFavoritesDBs.get(0);
                CommonData.initUiv(getActivity()).displayImage("drawable://" + R.mipmap.favo1, favorite, CommonData.noPlaceholder());
            }

            // A page view is recorded on every load that finds the speaker, for guests too.
            if (speaker != null) {
                new AnalyticDB("Speaker",speaker.speakerId,"page view",sessionManager.getUserId(),event_id,"Android").save();
            }

            if(showDataTask != null) {
                if(showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                    showDataTask.cancel(true);
                }
                showDataTask = null;
            }
            // ShowDataTask is started only here, after this task's fields are set, which keeps the
            // two loads in order.
            showDataTask = new ShowDataTask();
            showDataTask.execute();

            progressDBLoad.setVisibility(View.GONE);
        }
    }
}
