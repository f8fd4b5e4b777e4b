/*
 * Shows a splash image, prepares the local database and image files, and then routes the user to
 * the next screen. At startup it picks the splash image from the branding URLs stored in the
 * session, reads the app version and fetches a push token if none is stored. It then handles the
 * storage permission. Once allowed, or on older platforms, it waits three seconds and runs
 * gotoActivity on a background task. gotoActivity first calls copyFilesSetSession, which may wipe
 * the tables and copy bundled assets, and then picks FetchActivity, a login screen or a
 * no-internet dialog. SessionManager carries the loaded flag, file path, URLs and tokens across
 * these steps and across launches.
 */
package com.quarafen.vforum2019india.Login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.iid.FirebaseInstanceId;
import com.quarafen.vforum2019india.BCCMEvent.FetchActivity;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.AnalyticsDB;
import com.quarafen.vforum2019india.DataBase.AppDB;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class SplashEventActivity extends Activity {

    /**
     * Read in gotoActivity to choose between the online route and the offline routes.
     */
    InternetConnectionDetector icd;
    SessionManager sessionManager;
    /**
     * Target file for the bundled database asset; it must be set in onCreate before the permission
     * flow can reach copyAssets.
     */
    File dbpath;
    String name = "";
    String app_type = "";
    int number = 0;
    /**
     * Version name and code joined with no separator, e.g. name "1.2" and code 5 give "1.25"; this
     * is the value stored in AppDB and compared on each launch.
     */
    String version = "";
    /**
     * Counts denied permission responses; the third denial stops the re-prompting.
     */
    int attempt = 0;

    private String gcm_token = "";
    /**
     * Thumbnails directory with a trailing slash, set only when copyAssets copies a non-database
     * asset; otherwise it stays empty and that empty value is what gets written to the session.
     */
    private String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is added, so this and the fullscreen
        // flags come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sessionManager = new SessionManager(SplashEventActivity.this);

        ImageView iv_splash = (ImageView) findViewById(R.id.splash);

        // URLS is stored as "icon,splash,login,listing", so index 1 is the splash entry; a single
        // space marks an empty entry and leads to the bundled drawable.
        if (sessionManager.getLoaded()) {
            Log.e("Splash Url", "Found");
            String urls = sessionManager.getURLS();
            Log.e("Session Url", "---" + urls + "---");
            String[] arr = urls.split(",");
            String func = arr[1];
            Log.e("Splash Url", "" + func);
            if (!func.equals(" ")) {
                if (func.contains(".png")) {
                    CommonData.initUiv(SplashEventActivity.this).displayImage("file://" + Uri.parse(sessionManager.getPATH() + func), iv_splash, CommonData.noPlaceholder());
                } else {
                    // A bare name gets ".png" added, e.g. "splash1" becomes the file PATH +
                    // "splash1.png" in the thumbnails directory.
                    CommonData.initUiv(SplashEventActivity.this).displayImage("file://" + Uri.parse(sessionManager.getPATH() + func + ".png"), iv_splash, CommonData.noPlaceholder());
                }
            } else {
                Log.e("Splash Url", "Not Found");
                // No splash entry is stored, so the fixed drawable URI is shown instead.
                CommonData.initUiv(SplashEventActivity.this).displayImage("drawable://2131231052", iv_splash, CommonData.noPlaceholder());
            }
        } else {
            Log.e("Splash Url", "Not Loaded");
            CommonData.initUiv(SplashEventActivity.this).displayImage("drawable://2131231052", iv_splash, CommonData.noPlaceholder());
        }

        try {
            // Failure to read the package only logs, leaving version as "", which then differs
            // from any stored non-empty version.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);

            name = packageInfo.versionName;
            number = packageInfo.versionCode;
            Log.e("data", "--" + name + "--" + number);
            version = name + "" + number;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("here name not found", "" + e.toString());
        }

        // app_type decides which login screen gotoActivity opens when offline.
        app_type = getResources().getString(R.string.app_type);
        // Sets the client id before any other work; copyAssets sets it again after it clears the
        // session.
        sessionManager.setCLIENTID(getResources().getString(R.string.app_code));
        icd = new InternetConnectionDetector(SplashEventActivity.this);

        // Fetches a token only when none is stored; the fetch runs on a background task because it
        // may block.
        if (sessionManager.getDeviceToken().isEmpty()) {
            new AsynGetGCMId().execute();
        } else {
            gcm_token = sessionManager.getDeviceToken();
        }

        // Looks up id 1 in these two tables; any exception is printed and ignored so startup
        // continues.
        try {
            FavoriteInviteeDB.findById(FavoriteInviteeDB.class, 1L);
            InviteeNotificationsDB.findById(InviteeNotificationsDB.class, 1L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These counts are logged before seeding, and copyAssets logs the same counts afterwards
        // for comparison.
        Log.e("Database", "----------------------Before------------");
        Log.e("Database", "Size Of Agenda:-" + AgendasDB.count(AgendasDB.class, null, null));
        Log.e("Database", "Size Of Events:-" + EventsDB.count(EventsDB.class, null, null));
        Log.e("Database", "Size Of EventIcons:-" + EventIconsDB.count(EventIconsDB.class, null, null));
        dbpath = getDatabasePath("vforum2019india.db");

        Log.e("DbPath", "-----" + dbpath.getPath());

        // Navigation starts only from the permission flow, via MyAsynchTask.
        askForStoragePermission();
    }

    /**
     * Runs on the MyAsynchTask background thread. copyFilesSetSession comes first so the loaded
     * flag and URLs reflect the seeded data before any route is chosen.
     */
    private void gotoActivity() {
        Log.e("gotoActivity", "Checking for data");
        copyFilesSetSession();

        // With a connection, it goes to FetchActivity whatever the loaded state is.
        if (icd.isConnectingToInternet()) {
            Intent intent = new Intent(SplashEventActivity.this, FetchActivity.class);
            intent.putExtra("From", "Splash");
            startActivity(intent);
            finish();
        } else {
            // Offline example: loaded, LOGIN_AFTER_SPLASH "yes", key and auth token both empty,
            // app_type "Tata" opens LoginActivityTata; if either credential is present,
            // FetchActivity.gotoActivity decides instead.
            if (sessionManager.getLoaded()) {
                if (sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes")) {
                    if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                        if (app_type.equalsIgnoreCase("Tata")) {
                            startActivity(new Intent(SplashEventActivity.this, LoginActivityTata.class));
                        } else {
                            startActivity(new Intent(SplashEventActivity.this, LoginActivity.class));
                        }
                        finish();
                    } else {
                        FetchActivity.gotoActivity(sessionManager, SplashEventActivity.this);
                    }
                } else {
                    FetchActivity.gotoActivity(sessionManager, SplashEventActivity.this);
                }
            } else {
                // This code is off the main thread, so the dialog is posted to the UI thread;
                // confirming closes the splash because there is no data to show offline.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new SweetAlertDialog(SplashEventActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText(getResources().getString(R.string.no_internet_connection)).setContentText(getResources().getString(R.string.internet_message)).setConfirmText("Ok").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                finish();
                                sweetAlertDialog.cancel();
                            }
                        }).show();
                    }
                });
            }
        }
    }

    /**
     * Three cases: not loaded copies assets; loaded with a stored version that differs wipes the
     * tables and copies; loaded with no AppDB row, or an exception while reading it, also wipes
     * and copies. Only the first AppDB row is compared, and a matching version copies nothing.
     */
    private void copyFilesSetSession() {
        if (!sessionManager.getLoaded()) {
            Log.e("copyAssets", "not found Not loaded");
            copyAssets(true);
        } else {
            Log.e("data", "found");
            try {
                List<AppDB> alldata = AppDB.listAll(AppDB.class);
                if (alldata.size() > 0) {
                    if (!version.equals(alldata.get(0).appVersion)) {
                        Log.e("copyAssets", "App version Changed");
                        deleteDb();
                        copyAssets(false);
                    }
                } else {
                    deleteDb();
                    copyAssets(true);
                }
            } catch (Exception e) {
                Log.e("copyAssets", "In datas Exception");
                deleteDb();
                copyAssets(true);
            }
        }

        String urls = "";
        // URLs are built from MobileAppDB only when the session has none.
        if (sessionManager.getURLS().isEmpty()) {
            Log.e("Urls ", "Not found");
            List<MobileAppDB> info_list = MobileAppDB.listAll(MobileAppDB.class);
            Log.e("Mobile Db size ", "size:-" + info_list.size());
            if (info_list.size() > 0) {
                MobileAppDB info_db = info_list.get(0);
                urls = info_db.icon;
                Log.e("Urls Icon", "--" + info_db.icon);
                Log.e("Urls splash", "--" + info_db.splash);
                Log.e("Urls login", "--" + info_db.login);

                // Stored as "icon,splash,login,listing"; empty parts become a single space
                if (urls.equals(""))
                    urls = " ";
                // A null splash makes equals throw; the catch then skips that entry entirely. For
                // example icon "i.png", splash null, login "l.png", listing "" gives "i.png,l.png,
                // ", which puts login at index 1.
                try {
                    if (info_db.splash.equals(""))
                        urls += ", ";
                    else
                        urls += "," + info_db.splash;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (info_db.login.equals(""))
                        urls += ", ";
                    else
                        urls += "," + info_db.login;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (info_db.listing.equals(""))
                    urls += ", ";
                else {
                    urls += "," + info_db.listing;
                }
                sessionManager.setURLS(urls);
                sessionManager.setAPPID(info_db.appId);
                Log.e("App Type:=", "--" + info_db.appType);
                sessionManager.setTYPE(info_db.appType);

                // The stored color is normalized to start with "#".
                sessionManager.setLISTING_TEXT_COLOR(getColor(info_db.listing_screen_text_color));

                sessionManager.setPrevTime(info_db.prev);
            } else {
                sessionManager.setLoaded(false);
                sessionManager.setAuthenticationToken("");
                sessionManager.setKey("");
                sessionManager.setSecretKey("");
                sessionManager.setPrevTime("");
            }
        }
    }


    /**
     * Adds a leading "#" when it is missing: "ff0000" becomes "#ff0000" and "#ff0000" is returned
     * as is. A null input throws inside the try and returns "".
     */
    public String getColor(String clr) {
        try {
            if (clr.contains("#"))
                return clr;
            else
                return "#" + clr;
        } catch (Exception e) {
            Log.e("ERROR", "" + e);
            return "";
        }

    }


    // Copies the bundled database into the database path and all other assets into the thumbnails directory
    private void copyAssets(boolean uninstall) {
        AssetManager assetManager = getAssets();
        String[] files = null;

        // On API level 19 nothing is copied and the else branch resets the session instead.
        if (Build.VERSION.SDK_INT != 19) {
            try {
                // Lists the root asset folder. Any name containing "vforum2019india" is written
                // over the database file, and every other asset goes into the thumbnails
                // directory.
                files = assetManager.list("");
            } catch (IOException e) {
                Log.e("tag", "Failed to get asset file list.", e);
            }
            if (files != null) {
                for (String filename : files) {
                    if (filename.contains("vforum2019india")) {
                        Log.e("tag", "vforum2019india.db exists");
                        InputStream in = null;
                        OutputStream out = null;
                        try {
                            in = assetManager.open(filename);
                            // FileOutputStream replaces any existing file at dbpath, so the
                            // bundled database overwrites the current one.
                            out = new FileOutputStream(dbpath);
                            copyFile(in, out);
                        } catch (IOException e) {
                            Log.e("tag", "Failed to copy asset file: " + filename, e);
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    Log.e("tag", "in IOException: " + filename, e);
                                }
                            }
                            if (out != null) {
                                try {
                                    out.flush();
                                    out.close();
                                } catch (IOException e) {
                                    Log.e("tag", "out IOException: " + filename, e);
                                }
                            }
                        }
                    } else {
                        // Resolved on each iteration, and created if it is missing so the
                        // FileOutputStream below can open a file in it.
                        File file = getDir(this);
                        if (!file.exists()) {
                            file.mkdirs();
                            Log.e("In ShoBiz::", "Directory Created");
                        }
                        InputStream in = null;
                        OutputStream out = null;
                        try {
                            in = assetManager.open(filename);

                            // Recorded here so the splash code can later build image paths as PATH
                            // plus the file name.
                            path = file.getPath() + "/";
                            Log.e("In ShoBiz::", "Directory path:" + path);
                            sessionManager.setPATH(file.getPath() + "/");
                            File file1 = new File(file, filename);
                            out = new FileOutputStream(file1);
                            copyFile(in, out);
                        } catch (IOException e) {
                            Log.e("tag", "Failed to copy asset file: " + filename, e);
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    // NOOP
                                }
                            }
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    // NOOP
                                }
                            }
                        }
                    }
                }

            }

            // Records the current version in the first AppDB row, or creates that row;
            // copyFilesSetSession compares against it on the next launch.
            List<AppDB> alldata = AppDB.listAll(AppDB.class);
            if (alldata.size() > 0) {
                AppDB data = AppDB.findById(AppDB.class, alldata.get(0).id);
                data.appVersion = version;
                data.save();
            } else {
                AppDB data = new AppDB(version);
                data.save();
            }

            // After clear(), the client id, loaded flag, device token and PATH are stored again so
            // they hold for the rest of startup.
            sessionManager.clear();
            sessionManager.setCLIENTID(getResources().getString(R.string.app_code));
            sessionManager.setLoaded(true);
            // Reads the token on this background thread and stores it again in the session.
            if (FirebaseInstanceId.getInstance() != null) {
                gcm_token = FirebaseInstanceId.getInstance().getToken();
                Log.e("=======GCM ID======", "gcm token in if" + gcm_token);
                sessionManager.setDeviceToken(gcm_token);
            }
            Log.e("=======Path======", path);
            sessionManager.setPATH(path);
            Log.e("tag", "All files Saved: ");
            Log.e("Database", "----------------------After------------");
            Log.e("Database", "Size Of Agenda:-" + AgendasDB.count(AgendasDB.class, null, null));
            Log.e("Database", "Size Of Events:-" + EventsDB.count(EventsDB.class, null, null));
            Log.e("Database", "Size Of EventIcons:-" + EventIconsDB.count(EventIconsDB.class, null, null));
        } else {
            // Leaves the flag false while still recording the version, so the next launch sees
            // "not loaded" and enters copyAssets again.
            sessionManager.clear();
            sessionManager.setCLIENTID(getResources().getString(R.string.app_code));
            deleteDb();
            sessionManager.setLoaded(false);
            if (FirebaseInstanceId.getInstance() != null) {
                gcm_token = FirebaseInstanceId.getInstance().getToken();
                Log.e("=======GCM ID======", "gcm token in if" + gcm_token);
                sessionManager.setDeviceToken(gcm_token);
            }
            Log.e("=======Path======", path);
            sessionManager.setPATH(path);
            List<AppDB> alldata = AppDB.listAll(AppDB.class);
            if (alldata.size() > 0) {
                AppDB data = AppDB.findById(AppDB.class, alldata.get(0).id);
                data.appVersion = version;
                data.save();
            } else {
                AppDB data = new AppDB(version);
                data.save();
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes read each time.
     * Errors are logged and not rethrown, so the caller closes the streams and carries on with
     * whatever bytes were already written.
     */
    private void copyFile(InputStream in, OutputStream out) {
        try {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e("tag", "Failed to copy IoException: ", e);
        } catch (Exception e) {
            Log.e("tag", "Failed to copy Exception: ", e);
        }

    }

    /**
     * Gives <external storage>/<app_name>/.thumbnails/ when external storage is mounted, and
     * otherwise the same subpath under the app's files directory. context is used only for that
     * fallback, and the directory is not created here.
     */
    public File getDir(Context context) {

        File dir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            dir = new File(Environment.getExternalStorageDirectory(), "/" + getResources().getString(R.string.app_name) + "/.thumbnails/");

        } else {
            File filesDir = new File("" + context.getFilesDir());
            dir = new File(filesDir + "/" + getResources().getString(R.string.app_name) + "/.thumbnails/");
        }
        return dir;
    }


    /**
     * Raw AsyncTask that fetches the push token off the main thread and stores it in the session;
     * it returns nothing and onPostExecute does nothing.
     */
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

        }
    }


    /**
     * Runs gotoActivity in the background so asset copying and database work stay off the main
     * thread.
     */
    public class MyAsynchTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            gotoActivity();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }


    /**
     * Clears each listed table in one try block, so an exception stops at that table and the rest
     * stay untouched. AppDB is not in the list, so the recorded version survives the wipe.
     */
    public void deleteDb() {
        try {
            AgendasDB.deleteAll(AgendasDB.class);
            AnalyticDB.deleteAll(AnalyticDB.class);
            AwardsDB.deleteAll(AwardsDB.class);
            CommentDB.deleteAll(CommentDB.class);
            ContactsDB.deleteAll(ContactsDB.class);
            ConversationsDB.deleteAll(ConversationsDB.class);
            EmergencyExitsDB.deleteAll(EmergencyExitsDB.class);
            EventIconsDB.deleteAll(EventIconsDB.class);
            EventsDB.deleteAll(EventsDB.class);
            ExhibitorsDB.deleteAll(ExhibitorsDB.class);
            FaqsDB.deleteAll(FaqsDB.class);
            FavoriteInviteeDB.deleteAll(FavoriteInviteeDB.class);
            FeedbacksDB.deleteAll(FeedbacksDB.class);
            FeedbackFormDB.deleteAll(FeedbackFormDB.class);
            FeedbackFormUpdateDB.deleteAll(FeedbackFormUpdateDB.class);
            HighlightsImageDB.deleteAll(HighlightsImageDB.class);

            LikeDB.deleteAll(LikeDB.class);
            NotificationsDB.deleteAll(NotificationsDB.class);
            MobileAppDB.deleteAll(MobileAppDB.class);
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
     * On Android M and later, a true result from checkPermission leads to a request with code 104.
     * Otherwise, or below M, it waits 3000 ms on the main thread and then starts MyAsynchTask.
     */
    private void askForStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (CommonData.checkPermission(SplashEventActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("data", "not found");
                        MyAsynchTask myAsynchTask = new MyAsynchTask();
                        myAsynchTask.execute();
                    }
                }, 3000);
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("data", "not found");
                    MyAsynchTask myAsynchTask = new MyAsynchTask();
                    myAsynchTask.execute();
                }
            }, 3000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 104 is handled; other codes are ignored.
        switch (requestCode) {
            case 104:
                // Granted: the same 3000 ms delay applies before navigation begins.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyAsynchTask myAsynchTask = new MyAsynchTask();
                            myAsynchTask.execute();
                        }
                    }, 3000);
                } else {
                    // The first two denials (attempt 1 and 2) ask again; at attempt 3 the
                    // permission dialog is shown and no navigation is started from here.
                    attempt++;
                    if (attempt > 2) {
                        CommonData.showPermissionRequiredDialog(SplashEventActivity.this, getResources().getString(R.string.storagePermissionDenied));
                    } else {
                        askForStoragePermission();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a code-100 result arrives, the permission check runs again so startup can continue.
        switch (requestCode) {
            case 100:
                askForStoragePermission();
                break;
            default:
                break;
        }
    }
}
