/*
 * Rebuilds the stored leaderboard for one event from the profile list held on the Global
 * application object. The intent handler reads the event id and starts a background task. That
 * task deletes the event's existing LeaderDB rows, then inserts one row per profile, downloading
 * each profile picture into a thumbnails folder first. The fields event_id, SDCardRoot and path
 * are shared by the handler, the task and saveImage, and every run overwrites them.
 */
package com.quarafen.vforum2019india.CommonUse;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;

import com.quarafen.vforum2019india.BCCMEvent.Model.MyprofileModel;
import com.quarafen.vforum2019india.DataBase.LeaderDB;
import com.quarafen.vforum2019india.Global;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import retrofit.RestAdapter;

public class LeaderBoardService extends IntentService {
    public static final String MY_ACTION = "LOGIN_ACTION";
    private API api;
    Context context;
    int count = 0;
    Random random;
    String event_id;
    File SDCardRoot;
    File path;

    RestAdapter restAdapter;
    private static final String TAG = "LoginService";
    SessionManager sessionManager;

    /**
     * IntentService requires a no-argument constructor; TAG becomes the name of its worker thread.
     */
    public LeaderBoardService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        context = this;
        Global global = (Global) context.getApplicationContext();
        // The permit-all thread policy lets saveImage open HTTP connections without StrictMode
        // rejecting network access on this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The id must be stored before startTask, because the task's delete and inserts read this
        // field.
        event_id = intent.getStringExtra("event_id");
        // The profiles come from the application object, not from the intent, so that list has to
        // be filled before the service is started.
        startTask(global.response);
    }

    public void startTask(List<MyprofileModel> response) {
        GetKeyAsynchTask getKeyAsynchTask = new GetKeyAsynchTask(response);
        getKeyAsynchTask.execute();
    }


    /**
     * Moves the database rewrite off the calling thread; the pre- and post-execute hooks only call
     * the base class.
     */
    public class GetKeyAsynchTask extends AsyncTask<Void, Void, Void> {
        List<MyprofileModel> list;

        public GetKeyAsynchTask(List<MyprofileModel> response) {
            this.list = response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Deleting first keeps repeated runs from duplicating rows; only rows whose event_id
            // matches this intent's id are removed.
            LeaderDB.deleteAll(LeaderDB.class, "event_id=?", event_id);
            for (MyprofileModel b : list) {

                Log.e(TAG, "Leader::" + b.id + "--" + b.name_of_the_invitee + "--" + b.points + "--" + b.company_name + "--");
                // saveImage blocks on its download, so profiles are fetched and saved one at a
                // time; a picture that cannot be fetched leaves an empty file name in the row.
                LeaderDB exhib = new LeaderDB(b.id, b.name_of_the_invitee, b.company_name, b.event_id, b.points, saveImage(b.profile_pic_url, "Leader" + b.id));
                exhib.save();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Returns only the file name, not the full path, or an empty string. Null, empty or
     * "missing.png" URLs return empty without any network call. For s = "Leader12" the result is
     * "Leader12", then the current time in milliseconds, then ".png".
     */
    public String saveImage(String imgurl, String s) {

        if (imgurl == null)
            return "";
        if (imgurl.equals(""))
            return "";

        if (imgurl.contains("missing.png")) {
            return "";
        }

        Bitmap bmImg = null;
        String timeStamp = "";
        URL aURL = null;
        try {
            aURL = new URL(imgurl);
            HttpURLConnection conn = (HttpURLConnection)
                    aURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bmImg = BitmapFactory.decodeStream(is);


            // The folder is resolved again on every call and created when absent, so the first
            // download also sets up the directory.
            SDCardRoot = getDir(context);
            if (!SDCardRoot.exists()) {
                    /* Creating New Directory */
                SDCardRoot.mkdirs();
                System.out.println("In ShoBiz::  Directory Created");
            }
            // Create a new calendar instance
            Calendar calendar = Calendar.getInstance();
            System.out.println("In ShoBiz:: Current time => " + calendar.getTime());

            // Convert Calendar to Date format and then to String
            timeStamp += calendar.getTime().getTime();

            path = new File(SDCardRoot, "/" + s + timeStamp + ".png");
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(path.getPath());
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bmImg.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("In ShoBiz::  First Exception " + imgurl);
            } finally {
                try {
                    if (fOut != null)
                        fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("In ShoBiz::  First IO Exception " + imgurl);
                }
            }

            Log.e("PATH", "" + path.getPath());
            System.out.println("In ShoBiz::  File Saved :: Path:: " + path.getPath());
            return s + timeStamp + ".png";

        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            System.out.println("In ShoBiz::  Malformed Exception");
            // A malformed URL or an IO error clears the path field, so the check below returns "".
            path = null;
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("In ShoBiz::  2nd IO Exception " + imgurl);
            path = null;
        }
        // This line is reached only after one of the catches, which both set path to null, so the
        // result here is empty.
        if (path != null)
            return s + timeStamp + ".png";
        else
            return "";


    }

    /**
     * Uses app_name/.thumbnails/ on external storage when it is mounted, and the same subpath
     * under the app's internal files directory otherwise.
     */
    public File getDir(Context context) {
        File sdir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdir = new File(Environment.getExternalStorageDirectory(), "/" + getResources().getString(R.string.app_name) + "/.thumbnails/");
        } else {
            File cdir = new File(context.getFilesDir() + "");
            sdir = new File(cdir + "/" + getResources().getString(R.string.app_name) + "/.thumbnails/");
        }
        return sdir;

    }

}
