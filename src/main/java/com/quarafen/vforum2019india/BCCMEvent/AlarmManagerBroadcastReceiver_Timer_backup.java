/*
 * Holds the same singleton timer as the other receiver: it stops and restarts
 * RegistrationIntentService every 60 seconds while the device is online, resetAlarm cancels and
 * then schedules immediately, and each schedule call adds one more task to the shared timer. It
 * also has two private helpers. One posts a heads-up style notification using the instance's
 * context field. The other re-reads a stored timestamp in a given zone and returns how far away it
 * is, together with a local clock time.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.quarafen.vforum2019india.CommonUse.RegistrationIntentService;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class AlarmManagerBroadcastReceiver_Timer_backup extends Timer {

    private static final int TIME_INTERVAL = 60;

    public static final String ONE_TIME = "onetime";
    /**
     * Singleton timer. Because a cancelled Timer cannot accept tasks, CancelAlarm replaces it
     * right after cancelling.
     */
    private static AlarmManagerBroadcastReceiver_Timer_backup myTimer;
    public Context context;
    private Intent intent;
    public static Intent serviceIntent;


    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private InternetConnectionDetector icd;

    public static void resetAlarm(Context context) {
        CancelAlarm(context);
        SetAlarm(context, true);
    }

    public static AlarmManagerBroadcastReceiver_Timer_backup getInstance(Context context) {
        if (myTimer == null) {
            myTimer = new AlarmManagerBroadcastReceiver_Timer_backup();
        }
        return myTimer;
    }

    // Restarts the registration service every 60 seconds while online
    public static void SetAlarm(final Context context, boolean fromreset) {

        final InternetConnectionDetector icd = new InternetConnectionDetector(context);
        long NOW, NXT;
        if (fromreset) {
            NXT = NOW = System.currentTimeMillis();
        } else {
            NOW = System.currentTimeMillis();
            NXT = NOW + 60 * 1000;
        }
        Log.e("Timer Alarm", "in else  NOW = " + NOW + " NXT = " + NXT);
        getInstance(context).scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                Log.e("#Timer", " run() " + icd.isConnectingToInternet());
                if (icd.isConnectingToInternet()) {
                    // Stopping first turns each tick into a full restart of the registration
                    // service.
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
     * Cancels and purges every queued task, stops the service, then installs a fresh timer so
     * later schedule calls succeed.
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
        myTimer = new AlarmManagerBroadcastReceiver_Timer_backup();
    }

    /**
     * Uses the singleton timer. The first run is immediate when fromreset is true and one minute
     * later otherwise, for example NXT - NOW = 60000 ms.
     */
    public void RescheduleAlarm(final Context context, boolean fromreset) {
        long NOW, NXT;
        if (fromreset) {
            NXT = NOW = System.currentTimeMillis();
        } else {
            NOW = System.currentTimeMillis();
            NXT = NOW + 60 * 1000;
        }
        Log.e("Timer Alarm", "in else  NOW = " + NOW + " NXT = " + NXT);
        if (icd == null) {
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


    /**
     * b becomes the notification id via Integer.parseInt, so it must be a decimal integer string
     * or NumberFormatException is thrown, and posting again with the same id replaces the earlier
     * notification. The context field must be set before this is called. The notification has no
     * content intent and auto-cancel is off, so tapping it does nothing and it stays until
     * cleared.
     */
    private void setNormalNotification(String b, String s, String msg) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = Integer.parseInt(b);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setSummaryText(msg);

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_notification_icon);

        Log.e("AgendaReminder", "Id ---------> " + id);

        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_notification_icon_transparent)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setContentIntent(null)
                .setLargeIcon(largeIcon)
                .setContentTitle("Title " + s)
                .setContentText(msg)
                .setStyle(new NotificationCompat.BigTextStyle().bigText((msg.trim().length() > 10 ? msg.substring(0, 8) + "..." : msg) + " @ " + s))
                .build();

        if (notification != null) {
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

            // A failure while posting is printed and swallowed, so the caller is not told whether
            // the notification appeared.
            try {
                notificationManager.notify(id, notification);
            } catch (Exception i) {
                i.printStackTrace();
            }
        }
    }


    @SuppressLint("SimpleDateFormat")
    private Object[] changeTimezoneAndGetMillis(String strDate, String key) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_TIME_FORMAT);

            Date d = dateFormat.parse(strDate);
            String format = "EEE MMM dd HH:mm:ss '" + key + "' yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            String s = sdf.format(d);

            DateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");

            d = f.parse(s);
            f.setTimeZone(TimeZone.getDefault());
            String ft = f.format(d);
            String strTime = new SimpleDateFormat("hh:mm a").format(d);
            long millis = d.getTime();
            long systemMillis = System.currentTimeMillis();

            long diffMillis = millis - systemMillis;

            Log.e("@DT", "--> " + s + "\t-----> " + ft + "\t-----> " + millis + "\t" + systemMillis + " " + (diffMillis) + "\t " + strTime + " " + String.format("%d min, %d sec",
                    TimeUnit.MILLISECONDS.toMinutes(diffMillis),
                    TimeUnit.MILLISECONDS.toSeconds(diffMillis) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diffMillis))
            ));
            return new Object[]{diffMillis, strTime};
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

}
