/*
 * Second splash screen that shows a previously downloaded splash image, waits 3000 ms and then
 * routes the user. When launched with a "From" extra of "notification", the "to" extra selects a
 * target and the notification's extras are copied onto the new Intent. Otherwise
 * proceedFromActivity uses the session's login-after-splash setting and stored credentials to open
 * a login screen or hand off to FetchActivity.gotoActivity. State is read from SessionManager and
 * the launching Intent.
 */
package com.quarafen.vforum2019india.Login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quarafen.vforum2019india.BCCMEvent.BCCMEventActivity;
import com.quarafen.vforum2019india.BCCMEvent.FetchActivity;
import com.quarafen.vforum2019india.BCCMEvent.HighlightActivity;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class SplashActivity2 extends Activity {


    SessionManager sessionManager;
    /**
     * app_type comes from a string resource and selects the Tata login screen in
     * proceedFromActivity.
     */
    private String gcm_token = "", app_type = "";

    Intent intentActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ImageView splash = findViewById(R.id.splash);

        sessionManager = new SessionManager(this);
        Log.e("In SplashActivity2::-", "OnCreate");
        app_type = getResources().getString(R.string.app_type);

        // After a completed load, the stored URL list must hold at least two comma-separated
        // entries, the second being the splash image name: "logo.png,splash.png" gives
        // "splash.png", while a single space means no image and leaves the ImageView untouched.
        if (sessionManager.getLoaded()) {
            Log.e("Splash Url", "Found");
            String urls = sessionManager.getURLS();

            String[] seperatedUrls = urls.split(",");

            String splashUrl = seperatedUrls[1];
            Log.e("Session Url", "" + urls);
            Log.e("Splash Url", "" + splash);
            if (!splashUrl.equals(" ")) {
                // The image is read from local storage; the stored PATH ends with a slash, so PATH
                // plus the name gives the full file path.
                CommonData.initUiv(SplashActivity2.this).displayImage(
                        "file://" + Uri.parse(sessionManager.getPATH() + splashUrl), splash, CommonData.noPlaceholder());
            }
        }

        intentActivity = getIntent();
        // All routing is deferred 3000 ms on the main thread so the splash stays visible.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Log.e("data", "not found");

                // The launching Intent must carry a "From" extra; only "notification" takes the
                // routing branch, and any other value goes straight to proceedFromActivity.
                if (intentActivity.getStringExtra("From").equals("notification")) {
                    Intent intent = null;

                    String whereToGo = intentActivity.getStringExtra("to");

                    if (whereToGo != null) {
                        if (!whereToGo.isEmpty()) {

                            // "SelectEventActivity" and unknown values leave intent null and fall
                            // back to the normal launch flow. A null or empty "to" extra leaves
                            // this splash open with no navigation.
                            switch (whereToGo) {

                                case "BCCMEventActivity":
                                    intent = new Intent(SplashActivity2.this, BCCMEventActivity.class);
                                    intent.putExtra("EventsDB Id", intentActivity.getStringExtra("EventsDB Id"));
                                    intent.putExtra("Theme Id", intentActivity.getStringExtra("Theme Id"));
                                    intent.putExtra("notification_id", intentActivity.getStringExtra("notification_id"));
                                    intent.putExtra("time", intentActivity.getStringExtra("time"));
                                    intent.putExtra("page", intentActivity.getStringExtra("page"));

                                    break;

                                // Chat notifications forward sender_id and member_ids instead of
                                // notification_id; the other extras match the case above.
                                case "BCCMEventActivityChat":

                                    intent = new Intent(SplashActivity2.this, BCCMEventActivity.class);
                                    intent.putExtra("EventsDB Id", intentActivity.getStringExtra("EventsDB Id"));
                                    intent.putExtra("Theme Id", intentActivity.getStringExtra("Theme Id"));
                                    intent.putExtra("sender_id", intentActivity.getStringExtra("sender_id"));
                                    intent.putExtra("member_ids", intentActivity.getStringExtra("member_ids"));
                                    intent.putExtra("time", intentActivity.getStringExtra("time"));
                                    intent.putExtra("page", intentActivity.getStringExtra("page"));

                                    break;

                                case "HighlightActivity":
                                    intent = new Intent(SplashActivity2.this, BCCMEventActivity.class);
                                    intent.putExtra("EventsDB Id", intentActivity.getStringExtra("EventsDB Id"));
                                    intent.putExtra("Theme Id", intentActivity.getStringExtra("Theme Id"));
                                    intent.putExtra("notification_id", intentActivity.getStringExtra("notification_id"));
                                    intent.putExtra("time", intentActivity.getStringExtra("time"));
                                    intent.putExtra("page", intentActivity.getStringExtra("page"));
                                    break;

                                case "SelectEventActivity":
                                    break;

                            }

                            // A matched target replaces this splash; otherwise the normal
                            // login-or-fetch flow runs.
                            if (intent != null) {
                                startActivity(intent);
                                finish();
                            } else {
                                proceedFromActivity();
                            }

                        }
                    }


                } else {
                    Log.e("In SplashActivity2::-", "Status: " + sessionManager.getLOGIN_AFTER_SPLASH());
                    proceedFromActivity();
                }

            }

        }, 3000);


    }

    private void proceedFromActivity() {

        // Lowercasing makes "Yes" and "YES" behave like "yes"; a value other than yes or no leaves
        // the splash open without navigating.
        switch ((sessionManager.getLOGIN_AFTER_SPLASH()).toLowerCase()) {
            case "yes":

                Log.e("In SplashActivity2::-", "Status yes found");
                // The user counts as logged out only when both the key and the authentication
                // token are empty; either one alone skips the login screen.
                if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                    Log.e("In SplashActivity2::-", "Not LoggeIn");
                    Intent i;
                    // "Tata" in any letter case picks LoginActivityTata, anything else
                    // LoginActivity.
                    if (app_type.equalsIgnoreCase("Tata")) {
                        i = new Intent(SplashActivity2.this, LoginActivityTata.class);

                    } else {
                        i = new Intent(SplashActivity2.this, LoginActivity.class);

                    }
                    startActivity(i);

                    finish();

                } else {
                    FetchActivity.gotoActivity(sessionManager, SplashActivity2.this);
                }

                break;
            case "no":
                Log.e("In SplashActivity2::-", "Status No found");

                FetchActivity.gotoActivity(sessionManager, SplashActivity2.this);
                break;

        }

    }


    /**
     * Routes by event type: "single event" (any case) opens the first stored event, going to
     * HighlightActivity if it has an active event_highlights icon and to BCCMEventActivity
     * otherwise; other types open SelectEventActivity. It needs at least one stored event, since
     * get(0) throws on an empty list.
     */
    private void gotoActivity() {

        if (sessionManager.getTYPE().equalsIgnoreCase("single event")) {
            List<EventsDB> listEvent = EventsDB.listAll(EventsDB.class);
            EventsDB tempEvent = listEvent.get(0);
            // Matches event id, icon name and status together; the empty-string prefix turns pId
            // into the string form the query arguments take.
            List<EventIconsDB> listIcon = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND status=?", "" + tempEvent.pId, "event_highlights", "active");

            Log.e("Event Size::", "" + listIcon.size());
            Log.e("Event ID::", "" + tempEvent.pId);

            if (listIcon.size() > 0) {

                Intent intent = new Intent(SplashActivity2.this, HighlightActivity.class);
                intent.putExtra("EventsDB Id", "" + tempEvent.pId);
                intent.putExtra("Theme Id", "" + tempEvent.theme_id);
                Log.e("In Highlight activity::", "" + tempEvent.pId);

                startActivity(intent);

                finish();

            } else {

                Intent intent = new Intent(SplashActivity2.this, BCCMEventActivity.class);
                intent.putExtra("EventsDB Id", "" + tempEvent.pId);
                intent.putExtra("Theme Id", "" + tempEvent.theme_id);
                Log.e("In BCCMEVENT activity::", "" + tempEvent.pId);
                startActivity(intent);
                finish();


            }


        } else {

            Intent intent = new Intent(SplashActivity2.this, SelectEventActivity.class);
            Log.e("In selectEvent::", "");
            startActivity(intent);
            finish();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("In", "Splash2");

    }


}
