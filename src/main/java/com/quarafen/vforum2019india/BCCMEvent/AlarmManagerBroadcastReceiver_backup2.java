/*
 * Does the periodic service restart with a java.util.Timer instead of AlarmManager. A lazily
 * created static Timer runs a task every 60,000 ms on its own background thread, and the task
 * stops and restarts RegistrationIntentService when the device reports a connection. SetAlarm
 * schedules its task to start at once, RescheduleAlarm at a computed time, and each call adds one
 * more task to the same Timer. CancelAlarm cancels and discards the Timer and stops the service,
 * so the next getInstance builds a new one. The Timer lives only in this process and does not wake
 * the device.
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

public class AlarmManagerBroadcastReceiver_backup2 extends Timer {
	private static final int TIME_INTERVAL = 60;
	private static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
	public static final String ONE_TIME = "onetime";

	private Intent intent;
	/**
	 * setNormalNotification reads this, so it must be set before that call.
	 */
	public Context context;

	public static Intent serviceIntent;

	private InternetConnectionDetector icd;

	/**
	 * Shared by resetAlarm, getInstance and CancelAlarm; it is null after a cancel until next
	 * requested.
	 */
	private static AlarmManagerBroadcastReceiver_backup2 myTimer;

	/**
	 * Does not cancel first, so each call adds a task next to any that are already scheduled.
	 */
	public static void resetAlarm(Context context){
		if(myTimer == null) myTimer = new AlarmManagerBroadcastReceiver_backup2();
		myTimer.SetAlarm(context, true);
	}

	public static AlarmManagerBroadcastReceiver_backup2 getInstance(Context context){
		if(myTimer == null) myTimer = new AlarmManagerBroadcastReceiver_backup2();
		return myTimer;
	}
	public void SetAlarm(final Context context, boolean fist_time)
	{
		long firstMillis;
		if(fist_time)
			firstMillis = System.currentTimeMillis();
		else firstMillis = System.currentTimeMillis() + (1 * 60 * 1000);
		Log.e("Timer Alarm","in else  NOW = "+ System.currentTimeMillis()+" NXT = "+firstMillis);

		// Created once per instance; the anonymous task captures it along with the final context.
		if(icd == null) icd = new InternetConnectionDetector(context);
		// Fixed-rate with delay 0 and a period of 60,000 ms. After a delay, fixed-rate runs the
		// missed executions in quick succession to catch up.
		getInstance(context).scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				Log.e("#Timer"," run() "+icd.isConnectingToInternet());

				if(icd.isConnectingToInternet()) {
					// Stop, then start, so the service restarts on each tick; plain startService
					// is used on all API levels.
					context.stopService(new Intent(context, RegistrationIntentService.class));
					Intent service = new Intent(context, RegistrationIntentService.class);
					context.startService(service);

				}else{
					Log.e("#Timer"," Not Connected to internet !");
				}

			}
		},0,(1 * 60 * 1000));
	}

	/**
	 * A cancelled Timer throws IllegalStateException if asked to schedule again, so the field is
	 * nulled and getInstance creates a fresh one.
	 */
	public void CancelAlarm(Context context)
	{
		Log.e("Alarm","Previous one Cancelled");
		if(myTimer != null) {
			myTimer.cancel();
			// purge drops the cancelled tasks from the Timer's queue.
			myTimer.purge();
			myTimer = null;
			System.gc();
		}
		// Runs even when no Timer exists, so the service is stopped in either case.
		context.stopService(new Intent(context, RegistrationIntentService.class));
	}

	/**
	 * First run at Date(firstMillis): now if fist_time, else now + 60,000. With now = 5,000,000
	 * the runs fall at 5,060,000, 5,120,000 and so on; a start time in the past runs at once.
	 */
	public void RescheduleAlarm(final Context context, boolean fist_time) {
		long firstMillis;
		if(fist_time)
			firstMillis = System.currentTimeMillis();
		else firstMillis = System.currentTimeMillis() + (1 * 60 * 1000);
		Log.e("Timer Alarm","in else  NOW = "+ System.currentTimeMillis()+" NXT = "+firstMillis);

		if(icd == null) icd = new InternetConnectionDetector(context);
		getInstance(context).scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				Log.e("#Timer"," run() "+icd.isConnectingToInternet());

				if(icd.isConnectingToInternet()) {
					context.stopService(new Intent(context, RegistrationIntentService.class));
					Intent service = new Intent(context, RegistrationIntentService.class);
					context.startService(service);

				}else{
					Log.e("#Timer"," Not Connected to internet !");
				}

			}
		},new Date(firstMillis),(1 * 60 * 1000));
	}

	private void setNormalNotification(String agendaID, String agendaStartTime, String agendaName) {
		NotificationManager mNotifier = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int m = Integer.parseInt(agendaID);
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		inboxStyle.setSummaryText(agendaName);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_notification_icon);
		Log.e("AgendaReminder", "Id ---------> " + m);

		// Length is tested on the trimmed name, but the cut is taken from the untrimmed one; a
		// trimmed length over 10 assures at least 8 characters.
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
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
			try
			{
				// Errors from posting are printed and swallowed, so the caller never sees them.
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

			DateFormat formatter = new SimpleDateFormat(DATE_TIME_FORMAT);
			Date date = formatter.parse(dateTime);

			SimpleDateFormat dateFormatGmt = new SimpleDateFormat("EEE MMM dd HH:mm:ss '"+sourceTimeZone+"' yyyy");
			String sourceTimeDate = dateFormatGmt.format(date);

			SimpleDateFormat dateFormatLocal = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
			// The zone abbreviation read back from the text decides the instant.
			Date parsedSouceTime = dateFormatLocal.parse(sourceTimeDate);

			dateFormatLocal.setTimeZone(TimeZone.getDefault());
			String defaultTimeDate = dateFormatLocal.format(parsedSouceTime);

			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
			String sessionTime = sdf.format(parsedSouceTime);

			long millis = parsedSouceTime.getTime();
			long nowMillis = System.currentTimeMillis();

			long mill = millis-nowMillis;
			Log.e("@DT","--> "+sourceTimeDate+"\t-----> "+defaultTimeDate+"\t-----> "+millis+"\t"+nowMillis+" "+mill+"\t "+sessionTime+" "+ String.format("%d min, %d sec",
					TimeUnit.MILLISECONDS.toMinutes(mill),
					TimeUnit.MILLISECONDS.toSeconds(mill) -
							TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mill))));

			// Returns the milliseconds left, negative if past, and the local "hh:mm a" string;
			// null if dateTime does not match DATE_TIME_FORMAT.
			return new Object[]{mill, sessionTime};
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return null;
	}

}
