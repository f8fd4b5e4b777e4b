/*
 * Shows a full-screen, swipeable gallery of the images in the application-wide list, with a
 * horizontal thumbnail strip kept in step with the pager, plus favorite and share buttons.
 * onCreateView finds the views, attaches the listeners and starts ConfigurationTask. That task
 * reads the theme, event and menu-icon rows from the local database in the background, then builds
 * the pager, applies colors and the logo, and sets which buttons are visible. The favorite button
 * adds a favorite row for the image on screen or marks it deleted. Sharing downloads the current
 * image in MyAsynchTask, inserts it into the media store and sends it to the chosen app, and
 * onResume may show a points toast afterwards.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.Adapter.ViewPagerAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.GalleryDetailAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.SocialAdapter11;
import com.quarafen.vforum2019india.BCCMEvent.Model.Image;
import com.quarafen.vforum2019india.BCCMEvent.loginpopup.FragmentLoginPopup;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.InviteeNotificationsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDBLatest;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.Global;
import com.quarafen.vforum2019india.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;

public class BCCMGalleryDetailFragment extends FragmentLoginPopup {
    ViewPagerAdapter pagerAdapter;
    ViewPager pager;
    TextView gallery_text, logout;
    GalleryDetailAdapter adapter;
    TwoWayView lvItems;
    /**
     * Same list instance as global.images, so the pager, the thumbnail strip and both tasks index
     * into it by the same positions.
     */
    List<Image> data;
    Global global;
    RelativeLayout logoutLay;
    ImageView image, share, favorite, logo;
    String theme_id;
    int id;
    UserFavoritesDBLatest favDB;
    /**
     * ConfigurationTask sets isSharing, isLeaderBoard and isFavorite on its background thread, and
     * they are only ever set to true; MyAsynchTask sets isShared, and onResume clears it again.
     */
    boolean isSharing = false, isShared = false, isLeaderBoard = false, isFavorite = false;
    /**
     * Starting position taken from the "index" argument; it picks the first image shown and the
     * image used for the page-view analytic.
     */
    int picIndex;
    InternetConnectionDetector icd;
    SimpleDraweeView bg;
    /**
     * Lets onPageScrolled fill currentImageId, currentpos and the favorite icon once, so they are
     * set even before any swipe raises onPageSelected.
     */
    boolean firstRun = true;
    /**
     * Both stay -1 until the first pager callback; saveFavorite reads them, so the image it stores
     * is whichever page was last reported.
     */
    private int currentImageId = -1;
    private int currentpos = -1;
    /**
     * True when the image on screen has a favorite row that is not deleted; performAction uses it
     * to choose between adding a favorite and marking one deleted.
     */
    boolean isFavourite1 = false;
    /**
     * Kept so a running load can be cancelled when the view is rebuilt or destroyed.
     */
    ConfigurationTask configurationTask = null;
    ProgressBarCircle progressDBLoad = null;
    String title;
    Image image1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
// Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_bccm_gallery_detail, container, false);
        lvItems = (TwoWayView) view.findViewById(R.id.lvItems);
        pager = (ViewPager) view.findViewById(R.id.pager);
        share = (ImageView) view.findViewById(R.id.share);
        favorite = (ImageView) view.findViewById(R.id.favorite);
        gallery_text = (TextView) view.findViewById(R.id.gallery_text);
        progress = (ProgressBarCircle) view.findViewById(R.id.progress);
        global = (Global) getActivity().getApplicationContext();
        // These two views are looked up in the activity's layout, not in this fragment's view, and
        // checkAndProceed makes them visible.
        logoutLay = (RelativeLayout) getActivity().findViewById(R.id.logoutLay);
        logout = (TextView) getActivity().findViewById(R.id.logout);
        logo = (ImageView) view.findViewById(R.id.logo);
        progressDBLoad = (ProgressBarCircle) view.findViewById(R.id.progressDBLoad);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        sessionManager = new SessionManager(getActivity());
        icd = new InternetConnectionDetector(getActivity());

        data = global.images;
        Log.e("Size", global.images + "");
        adapter = new GalleryDetailAdapter(data, getActivity());
        lvItems.setAdapter(adapter);
        bg = (SimpleDraweeView) view.findViewById(R.id.bg);
        Intent returnintent = getActivity().getIntent();
        // The event and theme ids come from the activity's intent, under the keys "EventsDB Id"
        // and "Theme Id", and filter every database query below.
        event_id = returnintent.getStringExtra("EventsDB Id");
        theme_id = returnintent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);
        Bundle bundle = getArguments();
        // getArguments must hold "index"; its value is also written to the session as a string, so
        // index 3 stores "3".
        picIndex = bundle.getInt("index");
        sessionManager.setID("" + picIndex);
        title = bundle.getString("title");

        // A thumbnail tap records the position and moves the pager; the pager listener then moves
        // the strip selection and refreshes the favorite icon.
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                sessionManager.setID(i + "");
                pager.setCurrentItem(i);
            }
        });


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Share targets appear in a bottom sheet that fills the screen width, is shown at
                // the bottom and can be cancelled by tapping outside.
                final Dialog dialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                LayoutInflater factory_layout = getActivity().getLayoutInflater();
                final View text_entry_view = factory_layout.inflate(R.layout.share_popup, null);
                final GridView lvItems = (GridView) text_entry_view.findViewById(R.id.show_all_grid);

                final TextView t_title = (TextView) text_entry_view.findViewById(R.id.title);
                // Title colors come from the theme row t, which ConfigurationTask loads, so
                // opening this dialog relies on that row having been read.
                t_title.setTextColor(Color.parseColor(t.content_font_color));
                t_title.setBackgroundColor(Color.parseColor(t.bar_color));
                lvItems.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Disallow the touch request for parent scroll on touch of child view

                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }

                });
                dialog.setContentView(text_entry_view);
                dialog.setCancelable(true);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.setCanceledOnTouchOutside(true);

                dialog.show();

                // Lists the apps that accept an ACTION_SEND of image/jpeg;
                // LeadersFragment.getResolveInfos then reduces that list before the adapter shows
                // it.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                PackageManager manager = getActivity().getPackageManager();
                List<ResolveInfo> info = manager.queryIntentActivities(intent, 0);
                info = LeadersFragment.getResolveInfos(info, getActivity());
                Log.e("Gallery", "Size of final quizessDBList:" + info);
                final SocialAdapter11 adapter = new SocialAdapter11(getActivity(), info);
                lvItems.setAdapter(adapter);


                lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        ResolveInfo info = (ResolveInfo) adapter.getItem(i);
                        // Shares the pager's current item at the moment of the tap, not the value
                        // held in currentpos.
                        new MyAsynchTask(pager.getCurrentItem(), info).execute();
                        dialog.dismiss();
                    }
                });


            }
        });


        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("On click : " + currentImageId);
                // Favorite state is checked again at click time; a match forces isFavourite1 to
                // true and keeps favDB, which the delete branch of performAction saves.
                List<UserFavoritesDBLatest> dbs = UserFavoritesDBLatest.find(UserFavoritesDBLatest.class, "favoritable_type=? AND favoritable_id=? AND invitee_id=?  AND deleted=?", "Image", "" + currentImageId, sessionManager.getUserId(), "false");
                Log.e("Size of Fav Query:: ", "-- " + dbs.size());
                if (dbs.size() > 0) {
                    isFavourite1 = true;
                    favDB = dbs.get(0);
                    CommonData.initUiv(getActivity()).displayImage("drawable://2131230910", favorite, CommonData.noPlaceholder());
                }

                // With no session key and no token the user counts as logged out. If the event's
                // login_at is "Before Interaction", the login popup replaces the action; otherwise
                // the favorite changes even without a login.
                if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {

                    List<EventsDB> eventsDBList = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);

                    Log.e("In Gallery::", "Not Logged In");
                    Log.e("In Gallery::", "Size of Before Interaction" + eventsDBList.size());
                    if (eventsDBList.size() > 0) {
                        showPopUp(getActivity());

                    } else {
                        performAction();
                    }
                } else {
                    performAction();
                }

            }
        });

        // One page-view analytic row per view creation, for the starting image at picIndex only;
        // later swipes add no rows.
        new AnalyticDB("Gallery", data.get(picIndex).id + "", "page view", sessionManager.getUserId(), event_id, "Android").save();


        // Cancels an earlier load that is still running before starting a new one, so only one
        // task updates the views.
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // onPageScrolled fires many times during a drag; each call stores the reported
                // position and moves the thumbnail selection to it.
                sessionManager.setID(i + "");
                lvItems.setSelection(i);

                if (firstRun) {
                    currentImageId = data.get(i).id;
                    currentpos = i;
                    Log.e("Id scrolled : ", String.valueOf(currentImageId));
                    List<UserFavoritesDBLatest> dbs = UserFavoritesDBLatest.find(UserFavoritesDBLatest.class, "favoritable_type=? AND favoritable_id=? AND invitee_id=? AND deleted=?", "Image", "" + currentImageId, sessionManager.getUserId(), "false");
                    // The red icon needs exactly one matching row; zero rows or several rows both
                    // show the outline icon and clear isFavourite1.
                    if (dbs.size() == 1) {
                        favorite.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.favourite_red));
                        isFavourite1 = true;
                    } else {
                        favorite.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.favourite_line));
                        isFavourite1 = false;
                    }


                    firstRun = false;

                }

            }

            @Override
            public void onPageSelected(int i) {


                // Runs for each newly selected page, so currentImageId and currentpos follow the
                // image on screen for saveFavorite and the favorite icon.
                currentImageId = data.get(i).id;
                currentpos = i;
                Log.e("Id selected : ", String.valueOf(currentImageId));
                List<UserFavoritesDBLatest> dbs = UserFavoritesDBLatest.find(UserFavoritesDBLatest.class, "favoritable_type=? AND favoritable_id=? AND invitee_id=? AND deleted=?", "Image", "" + currentImageId, sessionManager.getUserId(), "false");
                if (dbs.size() == 1) {
                    favorite.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.favourite_red));
                    isFavourite1 = true;
                } else {
                    favorite.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.favourite_line));
                    isFavourite1 = false;
                }


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(true) means onPostExecute will not run for this task, so a load that finishes
        // late does not touch the views of a destroyed fragment.
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
    }

    /**
     * Reads configuration rows from the database off the main thread and applies them to the views
     * in onPostExecute.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        EventsDB eventsDB;
        List<UserFavoritesDBLatest> dbs;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // An icon row must be both named and marked "active" to enable the leaderboard toast
            // and the favorite button.
            List<EventIconsDB> eventIconsDBS = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", event_id, "leaderboard", "active");
            if (eventIconsDBS.size() > 0) {
                isLeaderBoard = true;
            }
            eventIconsDBS = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", event_id, "favourites", "active");
            if (eventIconsDBS.size() > 0) {
                isFavorite = true;
            }

            List<ThemesDB> theme1 = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            Log.e("Theme Size::", "" + theme1.size());
            // Uses the first matching theme row and the first matching event row; onPostExecute
            // reads both without checking for null.
            t = theme1.get(0);
            List<EventsDB> eventsDBS = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            eventsDB = eventsDBS.get(0);

            // The sharing row is matched on name only, so unlike the two queries above its menu
            // visibility is not checked.
            eventIconsDBS = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", event_id, "social_sharings");
            if (eventIconsDBS.size() > 0) {
                isSharing = true;
            }


            // Starts the favorite lookup for the image at picIndex, so the icon is right before
            // the user swipes.
            image1 = data.get(picIndex);
            id = image1.id;


            dbs = UserFavoritesDBLatest.find(UserFavoritesDBLatest.class, "favoritable_type=? AND favoritable_id=? AND invitee_id=? AND deleted=?", "Image", "" + id, sessionManager.getUserId(), "false");
            Log.e("Size of Fav Query:: ", "-- " + dbs.size());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (isFavorite) {
                favorite.setVisibility(View.VISIBLE);
            } else {
                favorite.setVisibility(View.GONE);
            }

            gallery_text.setTextColor(Color.parseColor(t.content_font_color));

            // skin_image is a path relative to the session's storage PATH; an empty value falls
            // back to the theme's solid background color.
            if (!t.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + t.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(t.background_color));
            }

            if (!eventsDB.inside_logo_url.equals("")) {
                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());

            } else {
                CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());
            }
            // Hooks the logo up to the activity's options screen once the logo image has been set.
            BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
            if (isSharing) {
                share.setVisibility(View.VISIBLE);
            } else {
                share.setVisibility(View.GONE);
            }
            // The pager adapter is only created here, so the pager stays empty until the load
            // finishes; then the strip and the pager both jump to picIndex.
            pagerAdapter = new ViewPagerAdapter(getActivity(), data, pager);
            pager.setAdapter(pagerAdapter);
            gallery_text.setText(title);
            lvItems.setSelection(picIndex);
            pager.setCurrentItem(picIndex);
            // Sets only the icon image; isFavourite1 is left for the pager callbacks to set.
            if (dbs.size() > 0) {
                CommonData.initUiv(getActivity()).displayImage("drawable://2131230910", favorite, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(getActivity()).displayImage("drawable://2131230909", favorite, CommonData.noPlaceholder());

            }

            progressDBLoad.setVisibility(View.GONE);

        }
    }

    /**
     * Downloads url over HTTP and decodes it into a Bitmap. It returns null for a null or empty
     * url, any url containing "missing.png", a malformed url, an I/O failure or data that does not
     * decode. title is used only in log lines. It opens a network connection, so it is called from
     * MyAsynchTask's background step.
     */
    public Bitmap saveImage(String url, String title) {
        if (url != null) {
            Log.e("Save Image:: Url:- ", url + " -- " + title);

            Log.e("Save Image:: Flag ", "" + (!url.equals("") || url.endsWith("missing.png")));
            if (url.equals("") || url.contains("missing.png")) {
                Log.e("Saved Image:: Url:- ", " --  Empty" + title);
                return null;
            }
            Bitmap bitmap = null;
            try {
                URL url1 = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream gives null when the bytes are not an image it can read, which leads
                // to the null return below.
                bitmap = BitmapFactory.decodeStream(input);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                System.out.println("In ShoBiz::  Malformed Exception");
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println("In ShoBiz::  2nd IO Exception " + url);
            }


            if (bitmap != null) {
                Log.e("Saved Image:: Url:- ", " -- " + bitmap);
                return bitmap;
            } else {
                Log.e("Saved Image:: Url:- ", " --  Empty" + title);
                return null;
            }
        } else {
            Log.e("Saved Image:: Url:- ", " --  Empty" + title);
            return null;
        }
    }

    /**
     * Shares the image at one pager position with the app picked in the share sheet, showing the
     * progress view while it works.
     */
    public class MyAsynchTask extends AsyncTask<Void, Void, Void> {
        int position;
        ResolveInfo info;
        boolean flag = false;
        Activity activity;

        public MyAsynchTask(int i, ResolveInfo info) {
            // The activity is captured on the UI thread when the task is built, so the background
            // step does not have to call getActivity.
            activity = getActivity();
            position = i;
            this.info = info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String imagePath = null;
            String url = data.get(position).image_url;
            Bitmap bitmap = saveImage(url, ("Gallery") + data.get(position).id);
            if (bitmap != null) {
                Log.e("Calling Intent", "Url::- " + bitmap + "--");


                Intent whatsappIntent = new Intent();
                whatsappIntent.setAction(Intent.ACTION_SEND);
                whatsappIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                // insertImage stores the bitmap in the shared media store with an empty title and
                // description, and returns a content URI string, or null on failure.
                imagePath = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "", "");
                if (imagePath != null) {
                    flag = true;
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
                    whatsappIntent.setType("image/jpeg");
                    // The intent names the chosen app's package and activity directly, so the send
                    // goes straight to that app with no chooser.
                    activity.startActivity(whatsappIntent);
                    // Only a logged-in user, meaning both the key and the token are set, gets the
                    // share analytic row and the isShared mark that onResume checks.
                    if (!sessionManager.getKEY().isEmpty() && !sessionManager.getAuthenticationToken().isEmpty()) {
                        new AnalyticDB("Gallery", data.get(position).id + "", "share", sessionManager.getUserId(), event_id, "Android").save();
                        isShared = true;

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
            progress.setVisibility(View.GONE);

            // flag stays false when the download fails or when the media-store insert returns
            // null; both cases end in the same toast.
            if (!flag) {
                Toast.makeText(activity, "This image can not be shared.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Toggles the favorite for the image on screen. Removing it sets the row's deleted field to
     * "true" and saves it, so the row is kept, and favDB must have been set by the favorite click
     * query.
     */
    private void performAction() {
        if (!isFavourite1) {
            saveFavorite();
        } else {
            favDB.deleted = "true";
            favDB.save();

            isFavourite1 = false;
            CommonData.initUiv(getActivity()).displayImage("drawable://2131230909", favorite, CommonData.noPlaceholder());

            try {
                // Any exception from resetting the alarm is printed and ignored, so the favorite
                // change still stands.
                AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e("removed favorite", "image");


        }
    }

    private void saveFavorite() {
        // New rows start with status "Pending" and deleted "false", and carry the image url taken
        // from data at currentpos.
        UserFavoritesDBLatest dbNew = new UserFavoritesDBLatest(sessionManager.getUserId(), "Image", Integer.toString(currentImageId), event_id, "Pending", "false", data.get(currentpos).image_url);
        dbNew.save();
        isFavourite1 = true;
        CommonData.initUiv(getActivity()).displayImage("drawable://2131230910", favorite, CommonData.noPlaceholder());
        Log.e("added to favorite", "image");
        // The points message is only a toast; no points are stored here.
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
     * Runs the post-login steps. It shows the logout controls and takes the user id from the first
     * UserInfoDB row of the event. It refreshes the unread badge, cancels the login dialog and
     * finishes the activity when hasAccess returns false.
     */
    @Override
    public void checkAndProceed() {
        logoutLay.setVisibility(View.VISIBLE);

        logout.setVisibility(View.VISIBLE);
        List<UserInfoDB> db = UserInfoDB.find(UserInfoDB.class, "event_id = ?", event_id + "");
        if (db.size() > 0) {
            sessionManager.setUserId(db.get(0).userId);
        }
        // The 10-point toast appears only for a session marked as a new user and only when the
        // leaderboard icon is active.
        if (sessionManager.getNEWUSER().equalsIgnoreCase("true")) {
            if (isLeaderBoard) {
                Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
            }
        }
        TextView unreadCount = (TextView) getActivity().findViewById(R.id.unreadCount);
        List<InviteeNotificationsDB> dbNotifications = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "event_id=? AND open=?", event_id, "false");

        unreadCount.setText("");
        // Badge text for unopened notifications is capped: 150 shows "99+", 7 shows "7", and 0
        // hides the badge.
        int size = dbNotifications.size();
        if (size > 0) {
            if (size > 99) {
                unreadCount.setText("99+");
                unreadCount.setVisibility(View.VISIBLE);
            } else {
                unreadCount.setText(size + "");
                unreadCount.setVisibility(View.VISIBLE);
            }
        } else {
            unreadCount.setText("");
            unreadCount.setVisibility(View.GONE);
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
        // After returning from a share, the 5-point toast appears only when isShared, the
        // leaderboard and the session's shared flag are all set; isShared is cleared only when the
        // leaderboard is active.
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
        super.onResume();
    }
}
