/*
 * Shows the user's saved notes for the current event as a list, newest first, styled from the
 * stored theme. onCreateView reads the event and theme ids from the host activity's intent and the
 * title from the arguments, records a page-view analytic, and starts ConfigurationTask. That task
 * loads the theme and event rows off the main thread and applies colors, background and logo; only
 * when it finishes does it start ShowDataTask, which loads and sorts this event's notes into a
 * NotesAdapter. The theme field set by the first task is read by the adapter and by the row click
 * popup, so the list is never built before configuration completes. onDestroyView cancels
 * whichever task is still running.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.NotesAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.NotesData;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserNotesDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class BCCMNotesFragment extends BaseFragment {
	TextView default_text;
ProgressBarCircle progress;
	ListView listView;
	String titleText, event_id;
TextView new_text,notesText;
	ProgressBarCircle progressDBLoad = null;

	ConfigurationTask configurationTask = null;

	SessionManager sessionManager;

	Button homeButton;
	boolean isHomePage;

	String theme_id;
	ThemesDB theme;

	ImageView logo;
	SimpleDraweeView backgroundImage;
	NotesAdapter adapter;
	List<NotesData> list;
	ShowDataTask showDataTask = null;

	/**
	 * Orders notes by their date string, parsed with the same dd/MM/yyyy HH:mm:ss pattern
	 * BCCMNotesNewFragment uses when it saves a note, in the device's current time zone.
	 */
	static class SortListComparator implements Comparator<UserNotesDB> {

		@Override
		public int compare(UserNotesDB lhs, UserNotesDB rhs) {

			SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

			sd.setTimeZone(Calendar.getInstance().getTimeZone());

			Date startDate = null;

			Date endDate = null;
			try {
				startDate = sd.parse(lhs.date);
				endDate = sd.parse(rhs.date);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Comparing rhs against lhs reverses the natural order, so a note saved at 10:00:00
			// sorts ahead of one saved at 09:00:00 on the same day, putting the newest note first.
			return endDate.compareTo(startDate);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_bccm_notes, container, false);
		super.onCreateView(inflater, container, savedInstanceState);
		default_text = v.findViewById(R.id.default_text);
		progress = v.findViewById(R.id.progress);
		listView= v.findViewById(R.id.listView);
		new_text = v.findViewById(R.id.new_text);
		notesText=v.findViewById(R.id.notes_text);
		progressDBLoad = v.findViewById(R.id.progressDBLoad);

		homeButton = v.findViewById(R.id.homeButton);
		backgroundImage = v.findViewById(R.id.bg);

		sessionManager = new SessionManager(getActivity());
		// The ids come from the activity's intent rather than the fragment arguments, so every
		// fragment hosted by the same activity sees the same event and theme.
		Intent i = getActivity().getIntent();
		event_id = i.getStringExtra("EventsDB Id");
		theme_id = i.getStringExtra("Theme Id");
		Log.e("Id Extra::", event_id);

		Bundle b = getArguments();
		titleText = b.getString("title");
		// getBoolean returns false when the key is absent, and the catch also falls back to false,
		// so the home button is hidden unless the caller sets isHomePage.
		try {
			isHomePage = b.getBoolean("isHomePage");
		} catch (Exception e) {
			isHomePage = false;
		}

		if (isHomePage) {
			homeButton.setVisibility(View.VISIBLE);
		} else {
			homeButton.setVisibility(View.GONE);
		}

		BCCMEventActivity.showOptionsScreen( homeButton,
				getFragmentManager());

     logo= v.findViewById(R.id.logo);

		// A fresh fragment instance has no task yet; this guard matters only when the view is
		// recreated on the same instance while an earlier task is still running.
		if (configurationTask != null
				&& configurationTask.getStatus().equals(
						AsyncTask.Status.RUNNING)) {
			configurationTask.cancel(true);
			configurationTask = null;
		}
		configurationTask = new ConfigurationTask();
		configurationTask.execute();

		String user_id = sessionManager.getUserId();
		// Each time the view is created, a "Note" page view is stored with the user id and event
		// id.
		@SuppressWarnings("unused")
		AnalyticDB analytic = new AnalyticDB("Note", "", "page view", user_id,
				event_id, "Android");
		analytic.save();

		new_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				((BCCMEventActivity) getActivity()).gotoBack = false;

				Fragment nextFrag = new BCCMNotesNewFragment();

				Bundle bundle = new Bundle();

				bundle.putString("title", titleText);

				nextFrag.setArguments(bundle);

				FragmentTransaction ft = getActivity().getFragmentManager()
						.beginTransaction();

				ft.setCustomAnimations(R.animator.enter_anim,
						R.animator.exit_anim);

				// Replacing with a back-stack entry lets Back return to this list; the new screen
				// gets only the title, so its isHomePage falls back to false.
				ft.replace(R.id.fragmentLayout, nextFrag)
						.addToBackStack("BCCMNotesNews")
						.commit();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Rows exist only after ShowDataTask has set the adapter, and that happens only
				// when the event has notes, so the cast always applies to a loaded UserNotesDB.
				UserNotesDB obj=(UserNotesDB) adapter.getItem(position);
				BCCMOptionsFragment.showPopUp(titleText,obj.description,
						getActivity(), theme);
			}
		});
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// A cancelled AsyncTask runs onCancelled instead of onPostExecute, so cancelling here
		// keeps the tasks from touching views that no longer exist.
		if (configurationTask != null) {
			if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
				configurationTask.cancel(true);
			}
			configurationTask = null;
		}

		if (showDataTask != null) {
			if (showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
				showDataTask.cancel(true);
			}
			showDataTask = null;
		}
	}

	/**
	 * Loads the theme and the event row in the background, applies them to the views on the main
	 * thread, then chains ShowDataTask.
	 */
	private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
		EventsDB eventsDB;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDBLoad.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// At least one theme row must match theme_id; an empty result makes get(0) throw
			// IndexOutOfBoundsException, and the same holds for the event lookup below.
			List<ThemesDB> theme1 = ThemesDB.find(ThemesDB.class,
					"theme_id=?", theme_id);
			Log.e("Theme Size::", "" + theme1.size());
			theme = theme1.get(0);

			List<EventsDB> event = EventsDB.find(EventsDB.class, "p_id=?",
					event_id);

			eventsDB = event.get(0);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// A non-empty skin_image is loaded as a local file under the session's storage path;
			// otherwise background_color is used, which must be a string Color.parseColor accepts,
			// such as "#RRGGBB".
			if (!theme.skin_image.equals("")) {
				backgroundImage.setImageURI(Uri.parse("file://"
						+ sessionManager.getPATH()
						+ theme.skin_image));
			} else {
				backgroundImage.setBackgroundColor(Color
						.parseColor(theme.background_color));
			}

			default_text.setTextColor(Color
					.parseColor(theme.content_font_color));
			notesText.setTextColor(Color
					.parseColor(theme.content_font_color));

			notesText.setText(titleText);
			new_text.setTextColor(Color
					.parseColor(theme.content_font_color));
			new_text.setText("New");
			// An empty inside_logo_url falls back to the bundled no_logo drawable.
			if (!eventsDB.inside_logo_url.equals("")) {
				CommonData.initUiv(getActivity()).displayImage("file://"+
								Uri.parse(
										sessionManager
												.getPATH()
												+ eventsDB.inside_logo_url), logo,
						CommonData.noPlaceholder());
			} else {
				CommonData.initUiv(getActivity()).displayImage(
						"drawable://" + R.drawable.no_logo, logo,
						CommonData.noPlaceholder());
			}
			BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

			if (showDataTask != null
					&& showDataTask.getStatus().equals(
							AsyncTask.Status.RUNNING)) {
				showDataTask.cancel(true);
				showDataTask = null;
			}

			// Starting the notes load only here guarantees that theme is set before ShowDataTask
			// reads theme.content_font_color.
			showDataTask = new ShowDataTask();
			showDataTask.execute();

			progressDBLoad.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads every note stored for this event, sorts them newest first in the background, and binds
	 * them to the list.
	 */
	private class ShowDataTask extends AsyncTask<Void, Void, Void> {

		List<UserNotesDB> list;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDBLoad.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The total row count across all events is only logged and does not affect what is
			// shown.
			long table_size = UserNotesDB.count(UserNotesDB.class, null,
					null);
			Log.e("Size Of Table::", "" + table_size);
			
			String values[] = { "" + event_id };
			list = UserNotesDB.find(UserNotesDB.class,
					"event_id=?", values);

			if (list != null && list.size()>0) {

				Log.e("Size Of List::", "" + list.size());

	
				Collections.sort(list, new SortListComparator());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// When the event has no notes, no adapter is set and the progress view stays visible,
			// so the layout's default_text remains the only content.
			if (list != null && list.size()>0) {
				adapter = new NotesAdapter(getActivity(), list, theme.content_font_color);
				listView.setAdapter(adapter);
                progress.setVisibility(View.GONE);
				// Logs every field of each loaded note.
				for (UserNotesDB e : list) {
					Log.e("Element::", "--" + e.id
							+ "--" + e.description + "--"
							+ e.eventId + "--"
							+ e.date + "--"
							+ e.updated_at + "--" + e.created_at);
				}
			}
			progressDBLoad.setVisibility(View.GONE);
		}
	}
}
