/*
 * Runs a full-screen loading screen that starts a background sync service, turns its broadcasts
 * into a percentage, and opens the next screen once the sync ends. onCreate either starts the sync
 * through the storage-permission check or, when launched with From set to "Service", goes straight
 * to proceed. MyReceiver and onResume react to the outcome with a progress tick, proceed or
 * showError. proceed stops the service, reschedules the alarm and routes either by the
 * notification extras or through the static gotoActivity, which reads the stored app and event
 * records to pick the select, login, highlight or event screen. The receiver is registered in
 * onCreate and onRestart and removed in onStop, and count is shared by startSync, the receiver and
 * setTotalProgress.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.RegistrationIntentService;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.MobileAppDB;
import com.quarafen.vforum2019india.Login.LoginActivity;
import com.quarafen.vforum2019india.Login.LoginActivityTata;
import com.quarafen.vforum2019india.Login.PreviewActivity;
import com.quarafen.vforum2019india.Login.SelectEventActivity;
import com.quarafen.vforum2019india.Login.SplashActivity2;
import com.quarafen.vforum2019india.R;

import java.io.File;
import java.util.List;

import retrofit.RestAdapter;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class FetchActivity extends AppCompatActivity {

    SessionManager sessionManager;
    File dbpath;
    MyReceiver myReceiver;
    IntentFilter intentFilter;
    /**
     * status holds the message text from the last broadcast and is what showError displays; it
     * stays null until a broadcast arrives.
     */
    String app_type,status;
    TextView percent;
    ProgressBarCircle progress;
    TextView text;
    RestAdapter restAdapter;
    /**
     * Divisor for the progress percentage: each STATUS broadcast adds one to count, so 41
     * broadcasts would reach 100%, which setTotalProgress caps at 99%.
     */
    private  final int TOTAL_TASKS_COUNT = 41;
    /**
     * Number of STATUS broadcasts seen since the last startSync; it is reset to zero there and
     * when an error broadcast arrives.
     */
    int count = 0;
    /**
     * Both are overwritten in onCreate by intent extras, so either may become null when the extra
     * is absent; later checks on from test for null first.
     */
    String from="",event_id="";
    /**
     * Kept so proceed can still read the notification extras after its delay.
     */
    Intent intentActivity;
    /**
     * Picks the first screen after a sync from stored data. A "single event" type opens the first
     * stored event and does nothing if none is stored; otherwise the first MobileAppDB record's
     * marketingAppId is used as the event p_id, and a missing record, a null or empty id, or no
     * matching event all lead to the event selection screen.
     */
    public static void gotoActivity(SessionManager sessionManager, Activity activity){

        Log.e("App Type in session","--"+sessionManager.getTYPE()+"---");
        if(sessionManager.getTYPE().equalsIgnoreCase("single event")){
            List<EventsDB> list = EventsDB.listAll(EventsDB.class);
            if(list.size() > 0) {
                gotoSpecificActivity(sessionManager, activity, list.get(0));
            }
        }else{
            List<MobileAppDB> mobileAppDBSlist = MobileAppDB.listAll(MobileAppDB.class);
            if(mobileAppDBSlist.isEmpty()){
                Log.e("In Fetch","--Mobile APp empty---");
                gotoSelect(activity);
            }else{
                MobileAppDB mobileAppDB = mobileAppDBSlist.get(0);
                if(mobileAppDB.marketingAppId == null || mobileAppDB.marketingAppId.isEmpty()){
                    Log.e("In Fetch","--Mobile APp Idempty---");
                    gotoSelect(activity);
                }
                else {
                    Log.e("In Fetch","--Mobile APp Id "+mobileAppDB.marketingAppId+"---");
                    List<EventsDB> list = EventsDB.find(EventsDB.class, "p_id=?", mobileAppDB.marketingAppId);
                    if (list.isEmpty()) {
                        Log.e("In Fetch", "--Events empty---");
                        gotoSelect(activity);
                    } else {
                        Log.e("In Fetch", "--Events found---");
                        gotoSpecificActivity(sessionManager, activity, list.get(0));
                    }
                }
            }
        }
    }

    /**
     * Opens the screen for one event and finishes the calling activity. A user counts as logged
     * out only when both the authentication token and the key are empty; then an event whose
     * loginAt is "After Splash" goes to a login screen first. Otherwise an active
     * "event_highlights" icon for the event's pId selects HighlightActivity, else
     * BCCMEventActivity, and both get the event id and theme id as strings.
     */
    public static void gotoSpecificActivity(SessionManager sessionManager, Activity activity, EventsDB eventsDB) {
        if(sessionManager.getAuthenticationToken().isEmpty() && sessionManager.getKEY().isEmpty()) {
            if(eventsDB.loginAt.equals("After Splash")){
                String app_type = activity.getResources().getString(R.string.app_type);
                // The app_type string resource picks which of the two login screens is used.
                if (app_type.equalsIgnoreCase("Tata")) {
                    Intent intent = new Intent(activity, LoginActivityTata.class);
                    activity.startActivity(intent);
                } else {

                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
                activity.finish();
                // Records in the session that login was sent after the splash, then returns so no
                // event screen is opened as well.
                sessionManager.setLOGIN_AFTER_SPLASH("Yes");
                return;
            }

            // Logged-out users whose event does not ask for login after the splash get the same
            // choice as logged-in users, but without the HARDREFRESH extra.
            List<EventIconsDB> listEvents = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND status=?", "" + eventsDB.pId, "event_highlights", "active");
            Log.e("Event Size::", "" + listEvents.size());
            Log.e("Event ID::", "" + eventsDB.pId);
            if (listEvents.size() > 0) {

                Intent intent = new Intent(activity, HighlightActivity.class);
                intent.putExtra("EventsDB Id", "" + eventsDB.pId);
                intent.putExtra("Theme Id", "" + eventsDB.theme_id);
                Log.e("In Highlight activity::", "" + eventsDB.pId);
                activity.startActivity(intent);
                activity.finish();
            } else {
                Intent intent = new Intent(activity, BCCMEventActivity.class);
                intent.putExtra("EventsDB Id", "" + eventsDB.pId);
                intent.putExtra("Theme Id", "" + eventsDB.theme_id);
                Log.e("In BCCMEVENT activity::", "" + eventsDB.pId);
                activity.startActivity(intent);
                activity.finish();
            }
        }else{
            List<EventIconsDB> listEvents = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND status=?", "" + eventsDB.pId, "event_highlights", "active");
            Log.e("Event Size::", "" + listEvents.size());
            Log.e("Event ID::", "" + eventsDB.pId);
            if (listEvents.size() > 0) {

                Intent intent = new Intent(activity, HighlightActivity.class);
                intent.putExtra("EventsDB Id", "" + eventsDB.pId);
                intent.putExtra("Theme Id", "" + eventsDB.theme_id);
                Log.e("In Highlight activity::", "" + eventsDB.pId);
                activity.startActivity(intent);
                activity.finish();
            } else {
                Intent intent = new Intent(activity, BCCMEventActivity.class);
                intent.putExtra("EventsDB Id", "" + eventsDB.pId);
                intent.putExtra("Theme Id", "" + eventsDB.theme_id);
                Log.e("In BCCMEVENT activity::", "" + eventsDB.pId);
                // Only the logged-in path to the event screen passes the static
                // LoginActivity.hardRefresh flag along.
                intent.putExtra("HARDREFRESH", LoginActivity.hardRefresh);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    /**
     * Opens the event selection screen and closes the caller.
     */
    public static void gotoSelect(Activity activity) {
        Intent intent = new Intent(activity, SelectEventActivity.class);
        activity.startActivity(intent);
        Log.e("In selectEvent::", "");
        activity.finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // onStop unregisters the receiver, so it is registered again here when the stopped
            // activity comes back; a failure is only printed.
            registerReceiver(myReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, which is why the window setup
        // comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch);


        percent=(TextView)findViewById(R.id.percent);
        sessionManager = new SessionManager(this);
        app_type = getResources().getString(R.string.app_type);
        // The database path is only logged here.
        dbpath = getDatabasePath("vforum2019india.db");
        Log.e("DbPath","-----"+dbpath.getPath());

        Log.e("In Fetch", "Checking permission ");
        Log.e("Prevoius Time::-", sessionManager.getPrevTime()+"----");

        try{
            // The event_id extra is saved to the session straight away, even when it is null.
            intentActivity = this.getIntent();
            this.from = intentActivity.getStringExtra("From");
            this.event_id = intentActivity.getStringExtra("event_id");

            Log.e("In Fetch","From:- "+this.from);
            Log.e("In Fetch","event_id:- "+this.event_id);

            sessionManager.setEVENTID(this.event_id);
        }catch (Exception e){
            e.printStackTrace();
        }

      // A launch from "Service" skips the permission check and sync and goes directly to proceed;
      // since proceed posts its work with a 50 ms delay on the main thread, the rest of onCreate,
      // including receiver registration, finishes first. Any other source starts the sync through
      // insertDummyContactWrapper.
      if(this.from !=null && !this.from.isEmpty() && this.from.equals("Service")){
          proceed();
      }
      else
        insertDummyContactWrapper();

        // For a notification launch the session event id is replaced by the "EventsDB Id" extra;
        // the string concatenation stores "null" when that extra is missing.
        if(this.from!=null && this.from.equals("notification")) {
            this.event_id = intentActivity.getStringExtra("EventsDB Id");
            sessionManager.setEVENTID("" + this.event_id);
        }

        // The screen stays on for the length of the sync; proceed clears this flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        myReceiver = new MyReceiver();
        intentFilter = new IntentFilter();
        // Broadcasts with the "MY_ACTION" action are delivered to MyReceiver, which drives
        // progress, completion and errors.
        intentFilter.addAction("MY_ACTION");
        try {
            registerReceiver(myReceiver, intentFilter);
        }
catch (Exception e) {
        }
        text = (TextView) findViewById(R.id.text);
        text.setTextColor(Color.BLACK);
        String formatString = getString(R.string.fetchLoadMsg);
        // The load message format string gets the app name filled in.
        String loadStr = String.format(formatString,getString(R.string.app_name));
        text.setText(loadStr);

        progress = (ProgressBarCircle) findViewById(R.id.progress);

        ImageView img_bg = (ImageView) findViewById(R.id.loginbg);
        ImageView img_logo = (ImageView) findViewById(R.id.logo_image);
        percent.setVisibility(View.VISIBLE);
        img_logo.setVisibility(View.INVISIBLE);
        img_bg.setVisibility(View.VISIBLE);
        if (sessionManager.getLoaded() == true){
            Log.e("In fetch Splash Url","Found");
            String url = sessionManager.getURLS();
            String[] urls = url.split(",");
            if (urls.length>2) {
                String logo = urls[2];
                Log.e("In fetch Session Url", "" + url);
                Log.e("In fetch Splash Url", "" + logo);
                if (logo.equals(" ")){
                    Log.e("In fetch Splash Url","Not Found");
                }else {
                    Uri uri = Uri.parse(sessionManager.getPATH() + logo);
                    CommonData.initUiv(this).displayImage("file://"+uri, img_bg, CommonData.noPlaceholder());
                }
            } else {
                Log.e("In fetch Splash Url", "Not Found");
            }
        } else {
            Log.e("In fetch Splash Url", "Not Found");
        }
    }

    /**
     * Starts a fresh sync: sets the fetch status alarm, marks the session status "Called", and
     * restarts RegistrationIntentService by stopping any running instance before starting it with
     * is_refresh_started false. The count and the display go back to 0% so the percentage reflects
     * only this run's STATUS broadcasts.
     */
    public void startSync(){
        Log.e("Time", "Will call fetch timer");
        FetchStatusBroadcastReceiver fetchStatusBroadcastReceiver = new FetchStatusBroadcastReceiver();
        if (fetchStatusBroadcastReceiver != null) {
            Log.e("Time", "Calling Fetch timer ");
            fetchStatusBroadcastReceiver.SetAlarm(getApplicationContext(), false);
        }

        // Status "Called" matches neither case in onResume, so resuming during a sync does not
        // trigger proceed or showError.
        sessionManager.setSTATUS("Called");
        stopService(new Intent(FetchActivity.this, RegistrationIntentService.class));
        Intent intent = new Intent(FetchActivity.this, RegistrationIntentService.class);
        intent.putExtra("is_refresh_started", false);
        startService(intent);
        count = 0;
        percent.setText("0%");
        percent.setTextColor(Color.BLACK);
        percent.setVisibility(View.VISIBLE);

    }

    /**
     * On API 23 and up, the sync starts straight away when storage write permission is granted or
     * is asked for again after a refusal; on first ask it starts once OK is tapped in the dialog.
     */
    private void insertDummyContactWrapper() {
        Log.e("In Fetch", "Build Version" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if(checkSelfPermission(WRITE_EXTERNAL_STORAGE)
              != PackageManager.PERMISSION_GRANTED)
            {
                Log.e("In Fetch", "Not granted");
                // The rationale check is false when nothing has been refused yet (and after a
                // permanent refusal), so that case shows the explanation dialog; Cancel in it only
                // closes the dialog, so no sync starts and the loading screen stays as it is.
                if (!shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                    showMessageOKCancel("You need to allow access to Storage",
                            new DialogInterface.OnClickListener() {
                                @Override
                                @SuppressLint("NewApi")
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(new String[] {WRITE_EXTERNAL_STORAGE},123);
                                    // The sync starts right after the request is made, without
                                    // waiting for the user's answer.
                                    startSync();

                                }
                              });
                          return;
                }


                // After an earlier refusal the permission is requested again and the sync is
                // started here as well.
                requestPermissions(new String[] {WRITE_EXTERNAL_STORAGE},123);
                startSync();
                return;
            } else {

                // With the permission already held, or below API 23 where it is granted at
                // install, the sync starts at once.
                startSync();
            }
        } else {

            startSync();
        }

    }

    /**
     * Shows a two-button dialog in which only OK runs the given listener.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(FetchActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is ignored here.
            unregisterReceiver(myReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Reacts to sync broadcasts, reading extras whose keys carry the app name as a suffix.
     * "HI_APP" ends the sync through proceed, "STATUS" adds one step of progress, and any other
     * non-null value stops the service, resets the count and shows status as an error; a broadcast
     * without the data extra is ignored.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String dataPassed = intent.getStringExtra("DATAPASSED"+getResources().getString(R.string.app_name));
            // status is overwritten by every broadcast, so showError shows the text sent with the
            // failing one.
            status = intent.getStringExtra("Status"+getResources().getString(R.string.app_name));
            Log.e("DATAPASSED:: ","In Fetch--"+dataPassed);
            if(dataPassed!=null) {
                if(dataPassed.equals("HI_APP")){
                    proceed();
                }else {
                    if (dataPassed.equals("STATUS")) {
                        setTotalProgress();
                    } else {
                        stopService(new Intent(FetchActivity.this, RegistrationIntentService.class));
                        count = 0;
                        showError();
                    }
                }
            }

        }

    }

    /**
     * Turns count into a whole-number percentage with integer division, capped at 99% so 100% is
     * never shown before proceed runs. For example, 20 steps give 2000 / 41 = 48, shown as "48%",
     * and the 41st step gives 100, shown as "99%".
     */
    private void setTotalProgress() {
         int progressCount;
         count++;
         progressCount = ((count * 100)/TOTAL_TASKS_COUNT) ;
        Log.e("Totalprogress"," progressCount Hard refresh"+progressCount);
        Log.e("DATAPASSED:: "," in function only count is ----> "+count);
        Log.e("DATAPASSED:: "," in function pcount is -----> "+progressCount);

        if (progressCount<100) {
            percent.setText(progressCount+"%");
            Log.e("@@Count",""+progressCount);
        }
        else{
            percent.setText("99%");
            Log.e("@@Count","99");
        }



    }

    /**
     * Hides the progress views and shows an error dialog with the last status text. Confirming
     * restores the views, opens PreviewActivity when a Preview build was started from "Splash",
     * and finishes this activity in every case.
     */
    public void showError() {

        progress.setVisibility(View.GONE);
        text.setVisibility(View.GONE);
        percent.setVisibility(View.GONE);
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Error")
                .setContentText(status)
                .setConfirmClickListener( new SweetAlertDialog.OnSweetClickListener(){
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        progress.setVisibility(View.VISIBLE);
                        text.setVisibility(View.VISIBLE);
                        percent.setVisibility(View.VISIBLE);
                        if(app_type.equals("Preview") && from!=null && from.equals("Splash")){
                            Intent intent = new Intent(FetchActivity.this, PreviewActivity.class);
                            startActivity(intent);
                        }
                        sweetAlertDialog.dismissWithAnimation();
                        finish();
                    }
                }).show();
    }

    /**
     * Picks up an outcome left in the session status, since broadcasts are not received while the
     * activity is stopped: "Finished" leads to proceed and "Error" to showError. The status is
     * cleared first so a later resume does not repeat the same step.
     */
    @Override
    protected void onResume(){
        super.onResume();
        Log.e("In","Fetch");

        if(sessionManager != null){
            Log.e("Status:: ","From FetchActivity: "+sessionManager.getSTATUS());
            if (sessionManager.getSTATUS().equals("Finished")){
                sessionManager.setSTATUS("");
                proceed();
            }else if(sessionManager.getSTATUS().equals("Error")){
                sessionManager.setSTATUS("");
                showError();
            }
        }
    }

    /**
     * After a 50 ms delay on the main thread, stops the sync service, reschedules the alarm
     * through AlarmManagerBroadcastReceiver, clears the keep-screen-on flag and then opens the
     * next screen. Notification launches are routed by the "to" extra; other launches open
     * SplashActivity2 for Preview builds or go through gotoActivity.
     */
    private void proceed(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopService(new Intent(FetchActivity.this, RegistrationIntentService.class).
                        putExtra("is_refresh_started", false));

                AlarmManagerBroadcastReceiver alarmManagerBroadcastReceiver = new AlarmManagerBroadcastReceiver();
                if (alarmManagerBroadcastReceiver != null) {
                    Log.e("Alarm Receiver", "Calling alarm");
                    alarmManagerBroadcastReceiver.RescheduleAlarm(getApplicationContext(), false);
                }

                try {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }catch (Exception e){

                }
                if(from !=null && !from.isEmpty() && from.equals("notification")) {

                    switch (from){
                        case "notification" :
                            String to = intentActivity.getStringExtra("to");
                            Log.e("in Fetch: ","getting to ");
                            // When "to" is missing, empty or not one of the listed names, nothing
                            // is started and this activity stays open.
                            if(to !=null && !to.isEmpty()) {
                                Log.e("in Fetch: ","Calling to "+to);
                                switch (to) {
                                    // Each notification target opens BCCMEventActivity with the
                                    // event and theme ids; the targets differ only in which other
                                    // extras are forwarded.
                                    case "BCCMEventActivity":
                                        Intent intent = new Intent(FetchActivity.this, BCCMEventActivity.class);
                                        intent.putExtra("EventsDB Id", intentActivity.getStringExtra("EventsDB Id"));
                                        Log.e("in Fetch: ", "Adding id" + intentActivity.getStringExtra("EventsDB Id"));
                                        intent.putExtra("Theme Id", intentActivity.getStringExtra("Theme Id"));
                                        Log.e("in Fetch: ", "Adding theme id" + intentActivity.getStringExtra("Theme Id"));
                                        intent.putExtra("notification_id", intentActivity.getStringExtra("notification_id"));
                                        Log.e("in Fetch: ", "Adding notification_id" + intentActivity.getStringExtra("notification_id"));
                                        intent.putExtra("time", intentActivity.getStringExtra("time"));
                                        Log.e("in Fetch: ", "Adding time" + intentActivity.getStringExtra("time"));
                                        intent.putExtra("page", intentActivity.getStringExtra("page"));
                                        Log.e("in Fetch: ", "Adding page" + intentActivity.getStringExtra("page"));
                                        intent.putExtra("actionable_id", intentActivity.getStringExtra("actionable_id"));
                                        Log.e("in Fetch: ", "Adding actionable_id" + intentActivity.getStringExtra("actionable_id"));
                                        Log.e("in Fetch: ", "calling" + intent.toString());
                                        startActivity(intent);
                                        finish();
                                        break;

                                    // The chat target forwards sender_id and member_ids instead of
                                    // notification_id and actionable_id.
                                    case "BCCMEventActivityChat":
                                        Intent intentNoti = new Intent(FetchActivity.this, BCCMEventActivity.class);
                                        intentNoti.putExtra("EventsDB Id", intentActivity.getStringExtra("EventsDB Id"));
                                        intentNoti.putExtra("Theme Id", intentActivity.getStringExtra("Theme Id"));
                                        intentNoti.putExtra("sender_id", intentActivity.getStringExtra("sender_id"));
                                        intentNoti.putExtra("member_ids", intentActivity.getStringExtra("member_ids"));
                                        intentNoti.putExtra("time", intentActivity.getStringExtra("time"));
                                        intentNoti.putExtra("page", intentActivity.getStringExtra("page"));
                                        startActivity(intentNoti);
                                        finish();
                                        break;

                                    // The highlight target also opens BCCMEventActivity, with the
                                    // same extras as the first case except actionable_id.
                                    case "HighlightActivity":
                                        Intent intent1 = new Intent(FetchActivity.this, BCCMEventActivity.class);
                                        intent1.putExtra("EventsDB Id", intentActivity.getStringExtra("EventsDB Id"));
                                        intent1.putExtra("Theme Id", intentActivity.getStringExtra("Theme Id"));
                                        intent1.putExtra("notification_id", intentActivity.getStringExtra("notification_id"));
                                        intent1.putExtra("time", intentActivity.getStringExtra("time"));
                                        intent1.putExtra("page", intentActivity.getStringExtra("page"));
                                        startActivity(intent1);
                                        finish();
                                        break;
                                    // This target closes the activity without opening another
                                    // screen.
                                    case "SelectEventActivity":
                                        finish();
                                        break;
                                }
                            }
                            break;

                        // Looks up the stored event whose p_id equals event_id; with no match a
                        // short toast is shown and the activity stays open, otherwise
                        // SelectEventActivity.checkAndProceed takes over and this activity closes.
                        case "Listing" :
                            List<EventsDB> eventsDBList = EventsDB.find(EventsDB.class, "p_id=?", event_id);
                            if(eventsDBList.isEmpty()){
                                Toast.makeText(FetchActivity.this,"Event is not available.",Toast.LENGTH_SHORT).show();
                            }else{
                                SelectEventActivity.checkAndProceed(eventsDBList.get(0), sessionManager, FetchActivity.this);
                                finish();
                            }
                            break;
                    }
                } else {
                // A Preview build goes back to SplashActivity2, with From set to "Activity" to
                // tell it where the call came from.
                if (app_type.equals("Preview")) {
                    Intent intent = new Intent(FetchActivity.this, SplashActivity2.class);
                    intent.putExtra("From", "Activity");
                    startActivity(intent);
                    finish();
                } else {
                    // gotoActivity already finishes this activity in most branches; this finish
                    // also closes it when no screen was opened, and calling finish again has no
                    // further effect.
                    gotoActivity(sessionManager, FetchActivity.this);
                    finish();
                }
            }
            }
        }, 50);
    }
}
