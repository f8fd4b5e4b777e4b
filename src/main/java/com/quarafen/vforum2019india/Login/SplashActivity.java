/*
 * Shows a full-screen splash and then opens the next screen after a fixed delay. When flag is
 * false it first wipes the previous session's files, preferences and stored tables through
 * clearData. onCreate runs that wipe synchronously, starts a background task that saves the push
 * token, and recreates the download folder, saving its path in SessionManager.
 * askForStoragePermission and onRequestPermissionsResult decide when callIntent fires: 3000 ms
 * after start, or 3000 ms after the storage permission is granted, with repeated denials ending in
 * a dialog.
 */
package com.quarafen.vforum2019india.Login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.quarafen.vforum2019india.BCCMEvent.AlarmManagerBroadcastReceiver;
import com.quarafen.vforum2019india.BCCMEvent.FetchActivity;
import com.quarafen.vforum2019india.CommonUse.RegistrationIntentService;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.AnalyticsDB;
import com.quarafen.vforum2019india.DataBase.AwardsDB;
import com.quarafen.vforum2019india.DataBase.CommentDB;
import com.quarafen.vforum2019india.DataBase.ContactsDB;
import com.quarafen.vforum2019india.DataBase.ConversationsDB;
import com.quarafen.vforum2019india.DataBase.CustomPageDB1;
import com.quarafen.vforum2019india.DataBase.CustomPageDB2;
import com.quarafen.vforum2019india.DataBase.CustomPageDB3;
import com.quarafen.vforum2019india.DataBase.CustomPageDB4;
import com.quarafen.vforum2019india.DataBase.CustomPageDB5;
import com.quarafen.vforum2019india.DataBase.EKitDB;
import com.quarafen.vforum2019india.DataBase.EmergencyExitsDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ExhibitorsDB;
import com.quarafen.vforum2019india.DataBase.FaqsDB;
import com.quarafen.vforum2019india.DataBase.FavoriteInviteeDB;
import com.quarafen.vforum2019india.DataBase.FavoritesDB;
import com.quarafen.vforum2019india.DataBase.FeedbackFormDB;
import com.quarafen.vforum2019india.DataBase.FeedbackFormUpdateDB;
import com.quarafen.vforum2019india.DataBase.FeedbacksDB;
import com.quarafen.vforum2019india.DataBase.HighlightsImageDB;
import com.quarafen.vforum2019india.DataBase.InviteeNotificationsDB;
import com.quarafen.vforum2019india.DataBase.LeaderDB;
import com.quarafen.vforum2019india.DataBase.LikeDB;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.DataBase.MobileAppDB;
import com.quarafen.vforum2019india.DataBase.MyTravelDB;
import com.quarafen.vforum2019india.DataBase.NotificationsDB;
import com.quarafen.vforum2019india.DataBase.PannelsDB;
import com.quarafen.vforum2019india.DataBase.PollDB;
import com.quarafen.vforum2019india.DataBase.PreviousTimeDB;
import com.quarafen.vforum2019india.DataBase.QNAsDB;
import com.quarafen.vforum2019india.DataBase.QuizessDB;
import com.quarafen.vforum2019india.DataBase.RSVPDB;
import com.quarafen.vforum2019india.DataBase.RatesDB;
import com.quarafen.vforum2019india.DataBase.RegistrationDB;
import com.quarafen.vforum2019india.DataBase.SpeakerDB;
import com.quarafen.vforum2019india.DataBase.SponsorDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.DataBase.UserFeedbacksDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.DataBase.UserNotesDB;
import com.quarafen.vforum2019india.DataBase.UserPollDB;
import com.quarafen.vforum2019india.DataBase.UserQuizDB;
import com.quarafen.vforum2019india.DataBase.UserTabDB;
import com.quarafen.vforum2019india.DataBase.WinnersDB;
import com.quarafen.vforum2019india.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class SplashActivity extends Activity {

    /**
     * When false, onCreate wipes stored data via clearData and callIntent opens PreviewActivity;
     * when true, data is kept and FetchActivity opens instead.
     */
    boolean flag = false;
    InternetConnectionDetector icd;
    SessionManager sessionManager;
    ImageView splash;
    /**
     * Counts storage-permission denials: the first and second re-ask, and the third (attempt 3 >
     * 2) shows the permission-required dialog.
     */
    int attempt = 0;
    /**
     * Written on the background thread of AsynGetGCMId with the push token, which is also saved in
     * the session.
     */
    private String gcm_token = "";

    /**
     * Resets the app to a first-run state: stops the registration service, cancels the alarm,
     * deletes files under the session's stored path, clears the session and empties the listed
     * record tables.
     */
    public static void clearData(Activity activity, SessionManager session) {
        activity.stopService(new Intent(activity, RegistrationIntentService.class));
        new AlarmManagerBroadcastReceiver();
        AlarmManagerBroadcastReceiver.CancelAlarm(activity);
        Log.e("Path In prefs", "--" + session.getPATH() + "--");
        File file = new File(session.getPATH());
        // Nothing is deleted when the stored path does not exist or names a file rather than a
        // directory.
        if (file.exists()) {
            if (file.isDirectory()) {
                String[] children = file.list();
                if (children != null) {
                    Log.e("Size of child b4", "--" + children.length + "--");
                    // Only direct children are removed; File.delete() fails on a non-empty
                    // subdirectory and its result is ignored, so such entries remain and show up
                    // in the after-count logged below.
                    for (int i = 0; i < children.length; i++) {
                        new File(file, children[i]).delete();
                    }

                    String[] children2 = file.list();
                    Log.e("Size of child aftr", "--" + children2.length + "--");
                }
            }
        }

        // Runs after the files are deleted because the folder path was read from this same
        // session.
        session.clear();

        // Each deleteAll call removes the stored records of the class passed to it, so the tables
        // listed here start empty.
        AgendasDB.deleteAll(AgendasDB.class);
        AnalyticDB.deleteAll(AnalyticDB.class);
        AwardsDB.deleteAll(AwardsDB.class);
        CommentDB.deleteAll(CommentDB.class);
        ContactsDB.deleteAll(ContactsDB.class);
        ConversationsDB.deleteAll(ConversationsDB.class);
        EmergencyExitsDB.deleteAll(EmergencyExitsDB.class);
        EventIconsDB.deleteAll(EventIconsDB.class);
        EventsDB.deleteAll(EventsDB.class);
        FaqsDB.deleteAll(FaqsDB.class);
        FavoriteInviteeDB.deleteAll(FavoriteInviteeDB.class);
        FeedbacksDB.deleteAll(FeedbacksDB.class);
        FeedbackFormDB.deleteAll(FeedbackFormDB.class);
        FeedbackFormUpdateDB.deleteAll(FeedbackFormUpdateDB.class);
        HighlightsImageDB.deleteAll(HighlightsImageDB.class);
        LikeDB.deleteAll(LikeDB.class);
        NotificationsDB.deleteAll(NotificationsDB.class);
        PannelsDB.deleteAll(PannelsDB.class);
        UserNotesDB.deleteAll(UserNotesDB.class);
        PollDB.deleteAll(PollDB.class);
        QNAsDB.deleteAll(QNAsDB.class);
        QuizessDB.deleteAll(QuizessDB.class);
        RatesDB.deleteAll(RatesDB.class);
        RSVPDB.deleteAll(RSVPDB.class);
        SpeakerDB.deleteAll(SpeakerDB.class);
        SponsorDB.deleteAll(SponsorDB.class);
        ThemesDB.deleteAll(ThemesDB.class);
        UserFeedbacksDB.deleteAll(UserFeedbacksDB.class);
        UserFavoritesDB.deleteAll(UserFavoritesDB.class);
        UserInfoDB.deleteAll(UserInfoDB.class);
        UserPollDB.deleteAll(UserPollDB.class);
        UserNotesDB.deleteAll(UserNotesDB.class);
        UserQuizDB.deleteAll(UserQuizDB.class);
        UserTabDB.deleteAll(UserTabDB.class);
        WinnersDB.deleteAll(WinnersDB.class);
        LeaderDB.deleteAll(LeaderDB.class);
        CustomPageDB1.deleteAll(CustomPageDB1.class);
        CustomPageDB2.deleteAll(CustomPageDB2.class);
        CustomPageDB3.deleteAll(CustomPageDB3.class);
        CustomPageDB4.deleteAll(CustomPageDB4.class);
        CustomPageDB5.deleteAll(CustomPageDB5.class);
        RegistrationDB.deleteAll(RegistrationDB.class);
        InviteeNotificationsDB.deleteAll(InviteeNotificationsDB.class);
        MyTravelDB.deleteAll(MyTravelDB.class);
        FeedbackFormUpdateDB.deleteAll(FeedbackFormUpdateDB.class);

        EKitDB.deleteAll(EKitDB.class);
        AnalyticsDB.deleteAll(AnalyticsDB.class);
        MobileAppDB.deleteAll(MobileAppDB.class);
        ManageInviteeDB.deleteAll(ManageInviteeDB.class);
        ExhibitorsDB.deleteAll(ExhibitorsDB.class);
        FavoritesDB.deleteAll(FavoritesDB.class);
        PreviousTimeDB.deleteAll(PreviousTimeDB.class);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title removal and full-screen flags are set before super.onCreate and setContentView,
        // because window features must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        splash = findViewById(R.id.splash);
        // Loads the splash image through CommonData's image loader with no placeholder shown while
        // it loads.
        CommonData.initUiv(SplashActivity.this).displayImage(
                "drawable://" + "2131230818", splash, CommonData.noPlaceholder());


        sessionManager = new SessionManager(this);
        // Posted runnables run only after onCreate returns on the main thread, so the wipe, token
        // task start and path setup below always happen before callIntent.
        askForStoragePermission();

        FavoriteInviteeDB.findById(FavoriteInviteeDB.class, 1L);



        // The wipe runs before the token task and the path setup, so the device token and PATH
        // written afterwards are not removed by session.clear().
        if (!flag) {
            SplashActivity.clearData(SplashActivity.this, sessionManager);
        }


        icd = new InternetConnectionDetector(this);



        // Runs off the main thread; nothing waits for it, so navigation may happen before the
        // token is saved.
        new AsynGetGCMId().execute();

        // Recreates the download folder when missing; mkdirs also builds any absent parent
        // directories.
        File folder = RegistrationIntentService.getDir(this);

        if (!folder.exists()) {
            folder.mkdirs();
        }
        try {
            // Stored with a trailing slash so a file name can be appended directly, as
            // SplashActivity2 does with the splash image name.
            String PATH = folder.getPath() + "/";
            sessionManager.setPATH(PATH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("In", "Splash");
    }


    /**
     * On API 23 and above, when CommonData.checkPermission returns true the storage permission is
     * requested with code 104 and navigation waits for onRequestPermissionsResult; otherwise
     * callIntent is scheduled 3000 ms later. Older APIs grant permissions at install time, so they
     * always take the delayed path.
     */
    private void askForStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (CommonData.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
            } else {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Log.e("data", "not found");
                        callIntent();
                    }

                }, 3000);
            }

        } else {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Log.e("data", "not found");
                    callIntent();
                }

            }, 3000);
        }
    }

    /**
     * Opens the screen chosen by flag and finishes this activity so Back does not return to the
     * splash.
     */
    private void callIntent() {
        Intent intent;
        if (!flag) {
            intent = new Intent(SplashActivity.this, PreviewActivity.class);
        } else {
            intent = new Intent(SplashActivity.this, FetchActivity.class);
        }
        startActivity(intent);
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 104: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("data", "not found");
                            callIntent();
                        }
                    }, 3000);

                } else {
                    attempt++;
                    if (attempt > 2) {
                        CommonData.showPermissionRequiredDialog(SplashActivity.this, getResources().getString(R.string.storagePermissionDenied));
                    } else {
                        askForStoragePermission();
                    }
                }
                break;
            }
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 re-runs the same request-or-schedule logic used in onCreate when that
        // activity returns.
        switch (requestCode) {
            case 100:
                askForStoragePermission();
                break;
        }
    }


    /**
     * Matches densityDpi exactly against the DisplayMetrics buckets, so an in-between value such
     * as 420 falls to the default toast; the trailing comments give each bucket's dpi.
     */
    private void calculateScreenResolution() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        int density = getResources().getDisplayMetrics().densityDpi;
        Toast.makeText(this, "DENSITY:" + density, Toast.LENGTH_SHORT).show();

        switch (density) {
            case DisplayMetrics. DENSITY_XXXHIGH:
                Toast.makeText(this, ".DENSITY_XXXHIGH::", Toast.LENGTH_SHORT).show();
                break; // 640
            case DisplayMetrics. DENSITY_XXHIGH:
                Toast.makeText(this, ".DENSITY_XXHIGH:", Toast.LENGTH_SHORT).show();
                break; // 480
            case DisplayMetrics. DENSITY_XHIGH:
                Toast.makeText(this, ".DENSITY_XHIGH:", Toast.LENGTH_SHORT).show();
                break; // 320
            case DisplayMetrics. DENSITY_HIGH:
                Toast.makeText(this, "..DENSITY_HIGH:", Toast.LENGTH_SHORT).show();
                break; // 240
            case DisplayMetrics. DENSITY_TV:
                Toast.makeText(this, ".DENSITY_TV:", Toast.LENGTH_SHORT).show();
                break; // 213
            case DisplayMetrics. DENSITY_MEDIUM:
                Toast.makeText(this, "DENSITY_MEDIUM", Toast.LENGTH_SHORT).show();
                break; // 160
            case DisplayMetrics. DENSITY_LOW:
                Toast.makeText(this, "DENSITY_LOW", Toast.LENGTH_SHORT).show();

                break; // 120
            default:
                Toast.makeText(this, ".default::", Toast.LENGTH_SHORT).show();

        }

    }





    //Asyn Class to Get GCM ID from Google.
    class AsynGetGCMId extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            if (FirebaseInstanceId.getInstance() != null) {
                gcm_token = FirebaseInstanceId.getInstance().getToken();
                Log.e("=======GCM ID======", "gcm token in if" + gcm_token);
                sessionManager.setDeviceToken(gcm_token);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            Log.e("In", "Splash");

        }


    }

}
