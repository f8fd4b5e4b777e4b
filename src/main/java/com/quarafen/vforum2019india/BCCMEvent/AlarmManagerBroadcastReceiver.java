/*
 * Keeps one process-wide Timer, held in a static field, that stops and then restarts
 * RegistrationIntentService every 60 seconds whenever the device reports connectivity. resetAlarm
 * cancels and discards the current timer, creates a fresh one, and schedules a task that runs at
 * once. Each scheduling call adds another task to the same timer, so scheduling twice without
 * cancelling runs the service restart twice per minute.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quarafen.vforum2019india.CommonUse.RegistrationIntentService;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;

import java.util.Timer;
import java.util.TimerTask;

public class AlarmManagerBroadcastReceiver extends Timer {

    private static final int TIME_INTERVAL = 60;

    public static final String ONE_TIME = "onetime";
    /**
     * Singleton timer. A cancelled java.util.Timer rejects new tasks with IllegalStateException,
     * which is why CancelAlarm immediately installs a new instance.
     */
    private static AlarmManagerBroadcastReceiver myTimer;
    public Context context;
    private Intent intent;
    private InternetConnectionDetector icd;

    public static void resetAlarm(Context context){
        CancelAlarm(context);
        SetAlarm(context,true);
    }

    public static AlarmManagerBroadcastReceiver getInstance(Context context) {
        if (myTimer == null) {
            myTimer = new AlarmManagerBroadcastReceiver();
        }
        return myTimer;
    }

    // Restarts the registration service every 60 seconds while online
    public static void SetAlarm(final Context context, boolean fromreset) {

        final InternetConnectionDetector icd = new InternetConnectionDetector(context);
        long NOW,NXT;
        if(fromreset){
            NXT =NOW= System.currentTimeMillis();
        }else{
            NOW = System.currentTimeMillis();
            NXT = NOW + 60 * 1000;
        }
        Log.e("Timer Alarm", "in else  NOW = "+NOW+" NXT = "+NXT);
        getInstance(context).scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                Log.e("#Timer", " run() " + icd.isConnectingToInternet());
                if (icd.isConnectingToInternet()) {
                    // Stopping before starting makes each tick a full service restart, rather than
                    // another start command delivered to a running instance.
                    context.stopService(new Intent(context, RegistrationIntentService.class));
                    Intent service = new Intent(context, RegistrationIntentService.class);
                    context.startService(service);
                } else {
                    Log.e("#Timer", " Not Connected to internet !");
                }


            }
        }, 0, 60 * 1000);
    }


    /**
     * Cancels all scheduled tasks, drops them with purge, stops the service, and leaves a fresh
     * timer ready for the next schedule call.
     */
    public static void CancelAlarm(Context context) {

        Log.e("Alarm", "Previous one Cancelled");
        if (myTimer != null) {
            myTimer.cancel();
            myTimer.purge();
            myTimer = null;
            System.gc();
        }
        context.stopService(new Intent(context, RegistrationIntentService.class));
        myTimer = new AlarmManagerBroadcastReceiver();
    }

    /**
     * Schedules on the shared singleton, not on this instance. The first run comes after NXT -
     * NOW, which is 0 when fromreset is true and 60000 ms otherwise. icd is cached in this
     * instance's field.
     */
    public void RescheduleAlarm(final Context context, boolean fromreset) {
        long NOW,NXT;
        if(fromreset){
            NXT =NOW= System.currentTimeMillis();
        }else{
            NOW = System.currentTimeMillis();
            NXT = NOW + 60 * 1000;
        }
        Log.e("Timer Alarm", "in else  NOW = "+NOW+" NXT = "+NXT);
        if ( icd == null )
        {
            icd = new InternetConnectionDetector(context);
        }

        getInstance(context).scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                Log.e("#Timer", " run() " + icd.isConnectingToInternet());
                if (icd.isConnectingToInternet()) {
                    context.stopService(new Intent(context, RegistrationIntentService.class));
                    Intent service = new Intent(context, RegistrationIntentService.class);
                    context.startService(service);
                } else {
                    Log.e("#Timer", " Not Connected to internet !");
                }


            }
        }, NXT - NOW, 60 * 1000);
    }

}
