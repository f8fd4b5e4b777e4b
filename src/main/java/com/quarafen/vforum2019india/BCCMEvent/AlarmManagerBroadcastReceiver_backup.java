/*
 * Schedules a repeating wake-up alarm every 60,000 ms that broadcasts back to this receiver. On
 * each broadcast it holds a partial wake lock and, if the device reports an internet connection,
 * stops and restarts RegistrationIntentService; on API 26 and above it starts it as a foreground
 * service. resetAlarm cancels the old alarm, then sets a new one that first fires at once.
 * Cancelling works because CancelAlarm builds a PendingIntent that matches the one SetAlarm
 * registered. The class also holds helpers that build an agenda reminder notification and convert
 * a timestamp into local time and the milliseconds left until it.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.quarafen.vforum2019india.CommonUse.RegistrationIntentService;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.R;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class AlarmManagerBroadcastReceiver_backup extends BroadcastReceiver {
	private static final int TIME_INTERVAL = 60;
	/**
	 * The quoted 'Z' is literal text, not a zone, so a formatter with this pattern parses in its
	 * own default time zone.
	 */
	private static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
	/**
	 * Extra key; when it is true, the receiver's log line starts with a one-time prefix. SetAlarm
	 * always puts false.
	 */
	public static final String ONE_TIME = "onetime";

	private Intent intent;
	private Context context;

	public static Intent serviceIntent;

	private InternetConnectionDetector icd;

	/**
	 * SetAlarm and CancelAlarm only need a Context, so a fresh instance is enough here. Cancel
	 * runs first, then the alarm is re-set with an immediate first trigger; any exception is
	 * printed and swallowed.
	 */
	public static void resetAlarm(Context context){
		try {
			AlarmManagerBroadcastReceiver_backup alarm = new AlarmManagerBroadcastReceiver_backup();
			if (alarm != null) {
				Log.e("Alarm","Reset");
				alarm.CancelAlarm(context);
				alarm.SetAlarm(context, true);
			}
		} catch(Exception ex){ex.printStackTrace();}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stored so setNormalNotification can reach system services and resources later.
		this.context = context;
		PowerManager pManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running, though the screen may stay off, until release
		// at the end of this method. It is tagged with the app name string.
		PowerManager.WakeLock wakeLock = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, context.getResources().getString(R.string.app_name));
		wakeLock.acquire();

		Bundle extras = intent.getExtras();
		StringBuilder msgStr = new StringBuilder();

		// Defaults to false, so a missing extras bundle or a missing key adds no prefix.
		if (extras != null && extras.getBoolean(ONE_TIME, Boolean.FALSE)) {
			msgStr.append("One time Timer : ");
		}
		// 12-hour clock with a marker, for example "03:07:09 PM"; used only for the log line.
		Format formatter = new SimpleDateFormat("hh:mm:ss a");
		msgStr.append(formatter.format(new Date()));
		Log.e("Alarm Receiver", " Called @ " + msgStr);
		icd = new InternetConnectionDetector(context);
		if(icd.isConnectingToInternet()) {
			// Stopping first means each tick restarts the service instead of sending a command to
			// a running one.
			context.stopService(new Intent(context, RegistrationIntentService.class));
			serviceIntent = new Intent(context, RegistrationIntentService.class);
			serviceIntent.putExtra("is_refresh_started",false);
            // From API 26, background apps must use startForegroundService, and the service then
            // has to call startForeground promptly.
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }

		}else{
			Log.e("Alarm Receiver"," Not Connected to internet !");
		}
		wakeLock.release();
	}

	/**
	 * fist_time true fires now, otherwise one minute later: with now = 1,000,000 ms the first
	 * trigger is 1,060,000, then every 60,000 ms.
	 */
	public void SetAlarm(Context context, boolean fist_time)
	{
		long firstMillis;
			if(fist_time)
				firstMillis = System.currentTimeMillis();
			else firstMillis = System.currentTimeMillis() + (1 * 60 * 1000);
		Log.e("Timer Alarm","in else  NOW = "+ System.currentTimeMillis()+" NXT = "+firstMillis);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// Same target class and request code 0 as CancelAlarm. PendingIntent matching ignores
		// extras, so both calls refer to one alarm.
		intent = new Intent(context, AlarmManagerBroadcastReceiver_backup.class);
		intent.putExtra(ONE_TIME, Boolean.FALSE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		// RTC_WAKEUP wakes the device at wall-clock times. From API 19, setRepeating is inexact
		// and the system may batch deliveries.
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, firstMillis, 1*60*1000, pendingIntent);
	}

	public void CancelAlarm(Context context)
	{
		Log.e("Alarm","Previous one Cancelled");
		intent = new Intent(context, AlarmManagerBroadcastReceiver_backup.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
	}

	/**
	 * agendaID must parse as an int, or NumberFormatException is thrown; it becomes the
	 * notification id, so a second notice for the same agenda replaces the first.
	 */
	private void setNormalNotification(String agendaID, String agendaStartTime, String agendaName) {
		NotificationManager mNotifier = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int m = Integer.parseInt(agendaID);
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		inboxStyle.setSummaryText(agendaName);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_notification_icon);
		Log.e("AgendaReminder", "Id ---------> " + m);

		// Names whose trimmed length is over 10 are cut to their first 8 characters plus "...":
		// "Opening Keynote" becomes "Opening ...".
		String splitAgendaName = (agendaName.trim().length() > 10) ? agendaName.substring(0, 8)+"..." : agendaName;

		Notification notification = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.app_notification_icon_transparent)
				.setAutoCancel(false).setOnlyAlertOnce(true)
				.setContentIntent(null).setLargeIcon(bitmap)
				.setContentTitle("Title"+" "+agendaStartTime)
				.setContentText(agendaName)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(splitAgendaName +" @ " +agendaStartTime))
				.build();
		if (notification != null) {
			// Defaults are OR-ed in after build to add lights, vibration and sound.
			// FLAG_ONLY_ALERT_ONCE keeps a repost with the same id from alerting again.
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
			try
			{
				mNotifier.notify(m, notification);
			} catch(Exception ex){ex.printStackTrace();}
		}
	}

	/**
	 * @param sourceTimeZone eg: IST, UTC, EST, CST etc...
	 * @return time left in millis and time in Local time zone in AM, PM format to display
	 */
	@SuppressLint("SimpleDateFormat")
	private Object[] changeTimezoneAndGetMillis(String dateTime, String sourceTimeZone) {
		try {

			// Parsed in the device's default zone.
			DateFormat formatter = new SimpleDateFormat(DATE_TIME_FORMAT);
			Date date = formatter.parse(dateTime);

			// sourceTimeZone is written into the string as literal text in the spot a zone name
			// would fill.
			SimpleDateFormat dateFormatGmt = new SimpleDateFormat("EEE MMM dd HH:mm:ss '"+sourceTimeZone+"' yyyy");
			String sourceTimeDate = dateFormatGmt.format(date);

			SimpleDateFormat dateFormatLocal = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
			// Parsing with "z" makes the embedded zone abbreviation fix the instant, re-anchoring
			// the wall-clock time to sourceTimeZone.
			Date parsedSouceTime = dateFormatLocal.parse(sourceTimeDate);

			dateFormatLocal.setTimeZone(TimeZone.getDefault());
			String defaultTimeDate = dateFormatLocal.format(parsedSouceTime);

			// Formats in the default zone, giving local 12-hour time such as "10:30 AM".
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
			String sessionTime = sdf.format(parsedSouceTime);

			long millis = parsedSouceTime.getTime();
			long nowMillis = System.currentTimeMillis();

			// Negative when the time has already passed.
			long mill = millis-nowMillis;
			// Splits mill into whole minutes and leftover seconds: 125,000 ms logs as "2 min, 5
			// sec".
			Log.e("@DT","--> "+sourceTimeDate+"\t-----> "+defaultTimeDate+"\t-----> "+millis+"\t"+nowMillis+" "+mill+"\t "+sessionTime+" "+ String.format("%d min, %d sec",
					TimeUnit.MILLISECONDS.toMinutes(mill),
					TimeUnit.MILLISECONDS.toSeconds(mill) -
							TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mill))));

			// Element 0 is a boxed Long of milliseconds left and element 1 the local time string;
			// a ParseException returns null.
			return new Object[]{mill, sessionTime};
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return null;
	}

}
