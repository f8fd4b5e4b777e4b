/*
 * An alarm-driven broadcast receiver that polls the stored session status every 30 seconds.
 * SetAlarm registers a repeating wake-up alarm whose PendingIntent targets this receiver,
 * CancelAlarm removes it, and resetAlarm does both in that order. On each broadcast, onReceive
 * holds a partial wake lock. Once the status is "Finished", it stops this alarm and
 * RegistrationIntentService, hands off to AlarmManagerBroadcastReceiver.SetAlarm, and opens the
 * login screen when the foreground activity looks like the fetch screen.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.quarafen.vforum2019india.CommonUse.RegistrationIntentService;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.Login.LoginActivity;
import com.quarafen.vforum2019india.Login.LoginActivityTata;
import com.quarafen.vforum2019india.R;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FetchStatusBroadcastReceiver_backup extends BroadcastReceiver {

    // Constant
    public static final String ONE_TIME = "onetime";

    /**
     * Alarm period in seconds; times 1000 gives the 30 000 ms passed to setRepeating.
     */
    private static final int TIME_INTERVAL = 30; // seconds

    /**
     * Overwritten by every SetAlarm and CancelAlarm call; it only carries the intent used to build
     * the PendingIntent.
     */
    private Intent intent;
    private SessionManager sessionManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A partial wake lock keeps the CPU running until the release at the end of the method,
        // since the alarm may have woken the device just for this broadcast.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
        wl.acquire();

        Bundle bundle = intent.getExtras();
        StringBuilder msgStr = new StringBuilder();
        sessionManager = new SessionManager(context);

        // Alarms set by SetAlarm put ONE_TIME as false, so the prefix is added only for broadcasts
        // that set it to true.
        if (bundle != null
                && bundle.getBoolean(ONE_TIME, Boolean.FALSE)) {
            msgStr.append("One time Timer : ");
        }

        Format formatter = new SimpleDateFormat("hh:mm:ss a");
        msgStr.append(formatter.format(new Date()));

        Log.e("Timer", " STATUS " + sessionManager.getSTATUS());
        // Only "Finished", in any letter case, ends polling; any other status leaves the alarm
        // running for the next 30 s tick.
        if (sessionManager.getSTATUS().equalsIgnoreCase("Finished")) {
            // Cancels this receiver's repeating alarm first so it stops firing, then passes
            // scheduling to AlarmManagerBroadcastReceiver with false.
            CancelAlarm(context);
            context.stopService(new Intent(context, RegistrationIntentService.class));

            AlarmManagerBroadcastReceiver myTimer = new AlarmManagerBroadcastReceiver();
            if (myTimer != null) {
                Log.e("Timer", "Calling RIS alarm");
                myTimer.SetAlarm(context, false);
            }

            final String APP_TYPE = context.getResources().getString(R.string.app_type);
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

                // getRunningTasks(1) asks for at most the top task; index 0 holds its foreground
                // activity.
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

                ComponentName componentInfo = taskInfo.get(0).topActivity;

                Log.d("TIMER 1", "CURRENT Activity ::"
                        + taskInfo.get(0).topActivity.getShortClassName()
                        + "   Package Name :  "
                        + componentInfo.getPackageName());


                // A case-insensitive substring test on the short class name, so any activity whose
                // name contains "FetchActivity" counts. The app_type resource selects
                // LoginActivityTata for "Tata" and LoginActivity otherwise.
                if (taskInfo.get(0).topActivity.getShortClassName().toString().toLowerCase().contains("fetchactivity")) {

                    Intent intent1 = null;
                    if (APP_TYPE.equalsIgnoreCase("Tata")) {
                        intent1 = new Intent(context, LoginActivityTata.class);
                    } else {
                        intent1 = new Intent(context, LoginActivity.class);
                    }

                    // NEW_TASK is needed to start an activity from a receiver's context, which is
                    // not an activity.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }
            } catch (Exception e) {
                // If the task lookup throws, for example on an empty task list or a refused call,
                // the login screen is opened without checking the foreground activity.
                e.printStackTrace();
                Log.d("TIMER 2", "CURRENT Activity");

                Intent intent1 = null;
                if (APP_TYPE.equalsIgnoreCase("Tata")) {
                    intent1 = new Intent(context, LoginActivityTata.class);
                } else {
                    intent1 = new Intent(context, LoginActivity.class);
                }

                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }

        }

        wl.release();
    }

    /**
     * isReset is not read. The first trigger is now and it then repeats every 30 000 ms with
     * RTC_WAKEUP, so it wakes the device. Setting again with an equal PendingIntent replaces the
     * existing alarm rather than adding a second one.
     */
    public void SetAlarm(Context context, boolean isReset) {

        long nextTime = System.currentTimeMillis();

        Log.e("Alarm", "in else  NOW = " + System.currentTimeMillis() + " NXT = " + nextTime);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        intent = new Intent(context, FetchStatusBroadcastReceiver_backup.class);
        intent.putExtra(FetchStatusBroadcastReceiver_backup.ONE_TIME, Boolean.FALSE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        am.setRepeating(AlarmManager.RTC_WAKEUP, nextTime,
                (TIME_INTERVAL * 1000), pi); // Millisec * Second
    }

    public void CancelAlarm(Context context) {
        Log.e("Timer", "Alarm Cancelled");

        intent = new Intent(context, FetchStatusBroadcastReceiver_backup.class);
        // PendingIntent matching ignores extras, so this intent without ONE_TIME still matches the
        // one SetAlarm registered with request code 0, and cancel removes that alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    public static void resetAlarm(Context context) {
        try {

            // A fresh instance is enough because the alarm is identified by its PendingIntent, not
            // by the receiver object. Cancel runs before set so the new schedule begins with an
            // immediate trigger; any exception is only printed.
            FetchStatusBroadcastReceiver_backup myTimer = new FetchStatusBroadcastReceiver_backup();

            if (myTimer != null) {
                Log.e("Timer", "Reset");
                myTimer.CancelAlarm(context);
                myTimer.SetAlarm(context, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
