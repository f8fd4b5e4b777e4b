/*
 * Static helpers shared across screens: runtime-permission checks and dialogs that send the user
 * to the app's system settings page, a sized forgot-password popup, Universal Image Loader setup
 * and display options, a running-service check, a copy of the local database file to external
 * storage, and the My Agenda favorites logic. The favorites methods read and write UserFavoritesDB
 * rows keyed by favoritable type, event, invitee and agenda id, then load matching AgendasDB rows
 * through a parameterized OR clause. buildAgendaIdClause and buildAgendaArgs must be given the
 * same id list so placeholders and arguments line up. MyAgendaOperation toggles one favorite and
 * then calls saveDb.
 */
package com.quarafen.vforum2019india.CommonUse.Utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.quarafen.vforum2019india.BCCMEvent.Meridian.MainActivity;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class CommonData {

	public static final String SPONSOR_ID_KEY = "sponsorId";

	/**
	 * Request codes for runtime permission requests; the seven values 101 to 107 are all distinct,
	 * so a result callback can tell the requests apart.
	 */
	public static class PermissionReqCodes {
		public static final int CAMERA = 101;
		public static final int EXTERNAL_STORAGE = 102;
		public static final int CHOOSE_PHOTO = 103;
		public static final int CAMERA_STORAGE_MULTIPLE = 104;
		public static final int LOCATION = 105;
		public static final int GET_ACCOUNTS = 106;
		public static final int GET_ACCOUNTS_RETRY = 107;
	}

	/**
	 * Request codes for activities started for a result.
	 */
	public static class ActivityForResult {
		public static final int CHOOSE_PHOTO = 1;
		public static final int APP_INFO_PERMS = 3;
		public static final int LOCATION_SETTINGS = 4;
		public static final int NEW_SQUIB = 5;
		public static final int UPDATE_SQUIB = 5;
		public static final int CAPTURE_IMAGE = 222;
	}


	/* Method Description:
	 *    To show permission denied popup
	 * Input Parameters:
	 *    Activity, Description
	 * Output Parameter:
	 *    None
	 * Return value description:
	 *    None    */
	public static void showPermissionDeniedDialog(Activity activity, String message) {
		// Uses the support-library AlertDialog, while showPermissionRequiredDialog uses the
		// framework android.app.AlertDialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Permission denied");

		// A null listener means OK only closes the dialog.
		builder.setPositiveButton(android.R.string.ok, null);
		builder.setMessage(message);
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialog.dismiss();
			}

		});
		builder.show();
	}

	/* Method Description:
	 *    To check permission
	 * Input Parameters:
	 *    activity, permission string
	 * Return value description:
	 *    true when the permission is not yet granted on a runtime-permission device    */
	public static boolean checkPermission(Activity activity, String permission) {
		// Below API 23 permissions are granted at install, so the short-circuit returns false
		// there without asking ContextCompat.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity, permission)
				!= PackageManager.PERMISSION_GRANTED;
	}

	/* Method Description:
	 *    To show permission required dialog
	 * Input Parameters:
	 *    context, Description
	 * Output Parameter:
	 *    None
	 * Return value description:
	 *    None    */
	public static void showPermissionRequiredDialog(final Activity context, String message) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		builder.setTitle("Permission required");
		builder.setPositiveButton(android.R.string.ok, null);
		builder.setMessage(message);
		// This second setPositiveButton replaces the null-listener one above, so OK opens the
		// app's settings page.
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CommonData.openAppInfo(context);
			}
		});
		builder.show();
	}

	/* Method Description:
	 *    To open app info
	 * Input Parameters:
	 *    Activity
	 * Output Parameter:
	 *    None
	 * Return value description:
	 *    None    */
	public static void openAppInfo(Activity activity) {

		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The package: URI selects this app's own details page, where the user can switch
		// permissions on.
		intent.setData(Uri.parse("package:" + activity.getPackageName()));
		// With NO_HISTORY and EXCLUDE_FROM_RECENTS, the settings screen is not kept in the back
		// stack or recent tasks once the user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// The result comes back to this activity with request code 100.
		activity.startActivityForResult(intent, 100);

	}

	/**
	 * To open forgot password
	 *
	 * @param activity
	 */
	public static android.app.AlertDialog showForgotPasswordPopup(
			final Activity activity) {

		LayoutInflater inflater = LayoutInflater.from(activity);
		// Inflated with a null root, so the layout's root params are not applied; the size is set
		// on the window below.
		View view = inflater.inflate(R.layout.forgot_password_popup, null);

		final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity).create();
		dialog.setView(view);
		// A transparent window background lets the layout's own background show without the
		// default dialog frame.
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		try {
			// The resize runs on a Handler 30 ms later, so it applies after show() below; the
			// dialog is returned before it is resized. The Handler binds to the calling thread's
			// Looper, so call this from the main thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					lp.copyFrom(dialog.getWindow().getAttributes());
					DisplayMetrics displayMetrics = activity.getResources()
							.getDisplayMetrics();
					int width = displayMetrics.widthPixels;
					int height = displayMetrics.heightPixels;
					System.out
							.println("@showForgotPasswordPopup ---- " + width + " * " + height);
					activity.getWindowManager().getDefaultDisplay().getSize(new Point());
					// Example: a 1080 x 1920 screen gives width 1080 - 135 = 945, and 1920 / 3.5 =
					// 548.57 truncates to 548, giving height 1920 - 548 = 1372.
					int myWidth = width - (width / 8);
					Double d = ((height / 3.5));
					int myHeight = height - d.intValue();
					lp.width = myWidth;
					lp.height = myHeight;
					dialog.getWindow().setAttributes(lp);
				}
			}, 30);

			// Touches outside the dialog do not close it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			return dialog;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when building or showing the dialog throws, so callers must handle a null
		// dialog.
		return null;

	}

	/**
	 * Opens MainActivity with the location and event id as the LOCATION and EVENTID extras. No
	 * NEW_TASK flag is added, so pass an Activity context.
	 */
	public static void getDirectionsForAgenda(Context context, String eventId, String location) {
		Intent locationMap = new Intent(context,
				MainActivity.class);
		locationMap.putExtra("LOCATION", location);
		locationMap.putExtra("EVENTID", eventId);

		context.startActivity(locationMap);
	}

	public static ImageLoader initUiv(Context context) {
		try {
			// Configures the process-wide ImageLoader singleton with default settings; any
			// exception yields null instead of a loader.
			ImageLoader imageLoader = ImageLoader.getInstance();
			ImageLoaderConfiguration config = ImageLoaderConfiguration
					.createDefault(context);
			imageLoader.init(config);
			return imageLoader;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Caches in memory and on disk and ignores EXIF orientation. getNormalOptions and
	 * noPlaceholder build the same configuration, and each call creates a new options object.
	 */
	public static DisplayImageOptions getDpOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(false).build();
	}

	public static DisplayImageOptions getNormalOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(false).build();
	}

	public static DisplayImageOptions noPlaceholder() {
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(false).build();
	}

	public static boolean isMyServiceRunning(Context mContext, Class<?> serviceClass) {

		ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Compares fully qualified class names. From API 26 this list holds only the caller's own
		// services, which is enough for checking one of this app's services.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				Log.e("AService", "Service running");
				return true;
			}
		}
		Log.e("AService", "Service not running");
		return false;
	}

	/**
	 * Copies the database file from the app's database path to an Alarms location on external
	 * storage. It does this only when external storage is writable and the source file exists.
	 * Every exception is printed and swallowed, so callers get no failure signal.
	 */
	public static void saveDb(Context mContext) {
		try {
			File sd = Environment.getExternalStorageDirectory();
			Log.e("DbCopy", " --------->\t" + sd);
			File data = mContext.getDatabasePath("hobnobpreview.db");
			if (sd.canWrite()) {
				File currentDB = new File("/data/data/com.quarafen.hobnobpreview/databases/hobnobpreview.db");
				File backupDB = new File(sd + "/Alarms", "hobnobpreview.db");
				if (!backupDB.exists()) {
					backupDB.mkdir();
				}
				if (data.exists()) {
					FileChannel src = new FileInputStream(data).getChannel();
					FileChannel dst = new FileOutputStream(backupDB).getChannel();
					// Copies src.size() bytes starting at position 0 into the destination file.
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs every non-deleted Agenda favorite for the event across all invitees, then logs how many
	 * matching AgendasDB rows exist. userId and agendaId appear only in log text and do not filter
	 * the query. Nothing is returned.
	 */
	public static void LogFavAgenda(String agendaId, String userId, String eventId) {
		ArrayList<String> agendaList = new ArrayList<String>();

		List<UserFavoritesDB> myagendas1 = UserFavoritesDB.find(UserFavoritesDB.class,
				"favoritable_type=? AND event_Id=? AND deleted=?", "Agenda", eventId, "false");
		if (myagendas1 == null || myagendas1.isEmpty()) {
			Log.e("AgendaFav", "Nothing found for agenda " + agendaId + " of user " + userId);
		} else {
			int i = 0;
			for (UserFavoritesDB fvtdb : myagendas1) {
				if (i == 0) {
					// The header is printed once, before the first row.
					Log.e("AgendaFav", "Event Id | Invitee Id | Favoritable Id | Favoritable Type | Deleted | Status");
				}
				i++;

				Log.e("AgendaFav", fvtdb.getEventId() + "      |      " + fvtdb.getInviteeId()
						+ "  |         " + fvtdb.getFavoritableId() + "    |     " + fvtdb.getFavoritableType()
						+ "      | " + fvtdb.getDeleted() + "  | " + fvtdb.getStatus());
				agendaList.add(fvtdb.getFavoritableId());
			}
		}
		// Builds a readable OR list for the log line only. For example, ids 7 and 9 give
		// "agenda_id=7 OR agenda_id=9"; both later branches append the same text.
		String agendaIds = "";
		if (agendaList.size() > 0) {
			for (int ak = 0; ak < agendaList.size(); ak++) {
				if (ak == 0) {
					agendaIds = agendaIds + "agenda_id=" + agendaList.get(0);
				} else if (ak > 0 && ak < agendaList.size() - 1) {
					agendaIds = agendaIds + " OR agenda_id=" + agendaList.get(ak);
				} else {
					agendaIds = agendaIds + " OR agenda_id=" + agendaList.get(ak);
				}
			}
		}


		String query1 = "SELECT * FROM Agendas_DB where event_id=731 AND (" + agendaIds + ")";

		// With no favorites the OR group would be empty and the SQL invalid, so the lookup is
		// skipped.
		if (!agendaIds.trim().isEmpty()) {
			List<AgendasDB> agendas = AgendasDB.find(AgendasDB.class,
					"event_id=? AND (" + buildAgendaIdClause(agendaList.size()) + ")",
					buildAgendaArgs(eventId, agendaList));

			Log.e("AgendaFav", "Query ----->\t" + query1 + "\t" + agendas.size());
		}
	}

	/**
	 * Returns null, not an empty list, when the user has no non-deleted Agenda favorites for the
	 * event. Otherwise it returns the AgendasDB rows of that event whose agenda_id matches a
	 * favorite. A duplicated favorite id only repeats an OR term, so it does not duplicate result
	 * rows.
	 */
	public static List<AgendasDB> fetchMyAgendas(String userId, String eventId) {
		Log.e("AgendaFav", "fetchMyAgendas Query ----->\t " + "SELECT * FROM UserFavoritesDB where favoritable_type=\"Agenda\" AND event_Id=" + eventId + "  AND invitee_id=" + userId + " AND deleted=\"false\"");
		ArrayList<String> agendaList = new ArrayList<String>();
		List<UserFavoritesDB> myagendas = UserFavoritesDB.find(UserFavoritesDB.class,
				"favoritable_type=? AND event_Id=?  AND invitee_id=? AND deleted=?", "Agenda", eventId, userId, "false");
		if (myagendas == null || myagendas.isEmpty()) {
			return null;
		} else {
			for (UserFavoritesDB fvtdb : myagendas) {
				agendaList.add(fvtdb.getFavoritableId());
			}
		}
		String agendaIds = "";
		if (agendaList.size() > 0) {
			for (int ak = 0; ak < agendaList.size(); ak++) {
				if (ak == 0) {
					agendaIds = agendaIds + "agenda_id=" + agendaList.get(0);
				} else if (ak > 0 && ak < agendaList.size() - 1) {
					agendaIds = agendaIds + " OR agenda_id=" + agendaList.get(ak);
				} else {
					agendaIds = agendaIds + " OR agenda_id=" + agendaList.get(ak);
				}
			}
		}


		String query = "SELECT * FROM Agendas_DB where event_id=731 AND (" + agendaIds + ")";
		// Example: eventId "12" with favorites 7 and 9 gives "event_id=? AND (agenda_id=? OR
		// agenda_id=?)" with args ["12", "7", "9"]. The early return above guarantees the list is
		// not empty here.
		List<AgendasDB> agendas = AgendasDB.find(AgendasDB.class,
				"event_id=? AND (" + buildAgendaIdClause(agendaList.size()) + ")",
				buildAgendaArgs(eventId, agendaList));

		Log.e("AgendaFav", "fetchMyAgendas Query ----->\t" + query + "\t" + agendas.size());

		return agendas;
	}

	/**
	 * Emits one placeholder per id, joined by OR. A count of 0 yields an empty string, so callers
	 * must guard against it.
	 */
	private static String buildAgendaIdClause(int count) {
		StringBuilder clause = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				clause.append(" OR ");
			}
			clause.append("agenda_id=?");
		}
		return clause.toString();
	}

	private static String[] buildAgendaArgs(String eventId, List<String> agendaIds) {
		String[] args = new String[agendaIds.size() + 1];
		// The event id comes first to match the event_id=? placeholder that precedes the OR group.
		args[0] = eventId;
		for (int i = 0; i < agendaIds.size(); i++) {
			args[i + 1] = agendaIds.get(i);
		}
		return args;
	}

	/**
	 * Toggles one agenda in the user's My Agenda and returns true when it ends up added, false
	 * when it is removed. Matching rows are found whatever their deleted value. Re-adding sets the
	 * status to Pending, while removal leaves the status unchanged. If several rows match, each
	 * one flips and the flag reflects the last row.
	 */
	public static boolean MyAgendaOperation(Context context, String eventId, String agendaId, String userId) {
		boolean flag = false;
		List<UserFavoritesDB> myagendas1 = UserFavoritesDB.find(UserFavoritesDB.class,
				"favoritable_type=? AND favoritable_id=? AND invitee_id=? AND event_Id=? ", "Agenda", agendaId, userId, eventId);
		Log.e("AgendaFav", "Query ----->\t" + eventId + "\t" + agendaId + "\t" + userId + "\t" + myagendas1.size());
		boolean status = false;
		for (UserFavoritesDB fvtdb : myagendas1) {
			// Repeats the query's id and invitee match, here ignoring case.
			if (fvtdb.getFavoritableId().equalsIgnoreCase(agendaId) && fvtdb.getInviteeId().equalsIgnoreCase(userId)) {
				if (fvtdb.deleted.equalsIgnoreCase("true")) {
					fvtdb.deleted = "false";
					fvtdb.status = "Pending";
					fvtdb.save();
					Log.e("LogFav", " Added to My Agenda " + fvtdb.favoritableId);
					flag = true;
				} else {
					fvtdb.deleted = "true";
					fvtdb.save();
					Log.e("LogFav", " Removed from My Agenda " + fvtdb.favoritableId);
					flag = false;
				}
				status = true;
				Log.e("AgendaFav", "yoho printing db ----------------------- ");
			}
		}

		// status stays false only when no existing row matched, so a new Pending, non-deleted
		// favorite is created.
		if (!status) {
			UserFavoritesDB ufd = new UserFavoritesDB(userId, "Agenda", agendaId, eventId, "Pending", "false");
			ufd.save();
			Log.e("LogFav", " Added to My Agenda 2 -- " + agendaId);
			flag = true;
		}
		// A backup copy is attempted after every toggle.
		saveDb(context);

		return flag;

	}

	/**
	 * Returns the user's non-deleted Agenda favorite ids for the event as a sorted set without
	 * duplicates, or null when there are none.
	 */
	public static TreeSet<String> fetchMyAgendaIds(String eventId, String userId) {

		List<UserFavoritesDB> validfavs = UserFavoritesDB.find(UserFavoritesDB.class
				, "favoritable_type=? AND invitee_id=? AND event_Id=? AND deleted=? ",
				"Agenda", userId, eventId, "false");
		// TreeSet orders the ids as strings, so "10" sorts before "9".
		TreeSet<String> idmap = new TreeSet<>();
		if (validfavs == null || validfavs.isEmpty())
			return null;

		for (UserFavoritesDB ufd : validfavs) {
			idmap.add(ufd.getFavoritableId());
		}

		Log.e("MyAgenda", "Agendas in myagenda " + idmap.toString());
		return idmap;
	}

	public static String getEkitPageTitle(String eventId) {
		// Concatenating with "" turns a null eventId into the text "null" rather than throwing.
		List<EventIconsDB> iconsDBList = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_icon_visibility=?", "" + eventId, "e_kits", "yes");
		if (iconsDBList != null && !iconsDBList.isEmpty()) {
			// Uses the page title of the first visible e_kits icon row for the event; without such
			// a row it falls back to "e-KITS".
			return iconsDBList.get(0).page_title;
		} else {
			return "e-KITS";
		}
	}

}
