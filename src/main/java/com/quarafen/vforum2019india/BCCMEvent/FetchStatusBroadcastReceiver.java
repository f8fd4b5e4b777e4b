/*
 * Runs a repeating background job that restarts RegistrationIntentService every 30 seconds while
 * the device reports an internet connection. One shared instance is kept in the static myTimer.
 * resetAlarm and getInstance create it on demand, and SetAlarm schedules its task on that shared
 * instance rather than on the object it is called on. CancelAlarm stops the shared instance, drops
 * it so the next getInstance builds a fresh one, and stops the service. A separate helper builds
 * and posts a vibrating, sounding notification from an id, title and body.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.quarafen.vforum2019india.CommonUse.RegistrationIntentService;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class FetchStatusBroadcastReceiver extends Timer {

    // Constant
    public static final String ONE_TIME = "onetime";

    /**
     * Shared period: multiplied by 1000 it gives the 30 000 ms repeat of SetAlarm and the 30 s
     * delay used when isNow is false.
     */
    private static final int TIME_INTERVAL = 30; // seconds

    /**
     * Lazily created shared instance; CancelAlarm sets it back to null so a later getInstance or
     * resetAlarm builds a new one.
     */
    private static AlarmManagerBroadcastReceiver myTimer;

    public Context context;
    private Intent intent;
    private SessionManager sessionManager;
    /**
     * Created on the first SetAlarm call and read by the scheduled task on every run, so it has to
     * exist before anything is scheduled.
     */
    private InternetConnectionDetector icd;

    /**
     * Builds the shared instance if missing, then calls its CancelAlarm followed by SetAlarm with
     * true, so the cancel is requested before a schedule with an immediate first run.
     */
    public static void resetAlarm(Context context) {

        if (myTimer == null) {
            myTimer = new AlarmManagerBroadcastReceiver();
        }

        myTimer.CancelAlarm(context);
        myTimer.SetAlarm(context, true);

    }

    public static AlarmManagerBroadcastReceiver getInstance(Context context) {
        if (myTimer == null) {
            myTimer = new AlarmManagerBroadcastReceiver();
        }
        return myTimer;
    }

    /**
     * Picks the first run time: now when isNow is true, otherwise now plus 30 000 ms (now = 1 000
     * 000 gives 1 030 000). The task is then scheduled at that time on the shared instance and
     * repeats every 30 000 ms.
     */
    public void SetAlarm(final Context context, boolean isNow) {

        long nextTime = 0;

        if (isNow) {
            nextTime = System.currentTimeMillis();
        } else {
            nextTime = System.currentTimeMillis() + (TIME_INTERVAL * 1000);
        }

        Log.e("Timer Alarm", "in else  NOW = " + System.currentTimeMillis() + " NXT = " + nextTime);

        if (icd == null)
            icd = new InternetConnectionDetector(context);

        getInstance(context).scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Log.e("#Timer", " run() " + icd.isConnectingToInternet());
                if (icd.isConnectingToInternet()) {
                    // Stopping first makes each tick restart the service rather than only add
                    // another start request to an instance that is already running.
                    context.stopService(new Intent(context, RegistrationIntentService.class));

                    Intent i = new Intent(context, RegistrationIntentService.class);
                    context.startService(i);
                } else {
                    Log.e("#Timer", " Not Connected to internet !");
                }

            }
        }, new Date(nextTime), (TIME_INTERVAL * 1000));

    }

    /**
     * Tears down the shared instance, not this object: cancel drops its scheduled tasks, purge
     * clears them from its queue, and nulling it lets getInstance create a new one. The service is
     * stopped even when no instance existed.
     */
    public void CancelAlarm(Context context) {
        Log.e("Alarm", "Previous one Cancelled");

        if (myTimer != null) {
            myTimer.cancel();
            myTimer.purge();
            myTimer = null;
            System.gc();
        }

        context.stopService(new Intent(context, RegistrationIntentService.class));
    }

    /**
     * notification_id must parse as an int, or parseInt throws NumberFormatException. The context
     * field must be set before this runs.
     */
    private void setNormalNotification(String notification_id, String title, String body) {

        NotificationManager notif = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int id = Integer.parseInt(notification_id);

        android.support.v4.app.NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        inboxStyle.setSummaryText(body);

        Bitmap appIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.app_notification_icon);

        Log.e("AgendaReminder", "Id ---------> " + id);

        int icon = R.drawable.app_notification_icon_transparent;

        // The expanded text shortens bodies whose trimmed length exceeds 10: "Keynote begins now"
        // becomes "Keynote ... @ " plus the title, while "Hello" stays "Hello @ " plus the title.
        Notification n = new NotificationCompat.Builder(context)
                .setSmallIcon(icon).setAutoCancel(false)
                .setOnlyAlertOnce(true).setContentIntent(null)
                .setLargeIcon(appIcon).setContentTitle("Title " + title)
                .setContentText(body).setStyle(new NotificationCompat.BigTextStyle().bigText(body.trim().length() > 10 ? body.substring(0, 8) + "..." + " @ " + title : body + " @ " + title))
                .build();

        // Adds default vibration, sound and lights, and keeps repeat posts under the same id from
        // alerting again; a failure to post is only printed.
        if (n != null) {
            n.defaults |= Notification.DEFAULT_VIBRATE;
            n.defaults |= Notification.DEFAULT_SOUND;
            n.defaults |= Notification.DEFAULT_LIGHTS;
            n.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

            try {
                notif.notify(id, n);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
