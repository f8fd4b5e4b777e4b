/*
 * Lets the user type a note for the current event and store it with the current timestamp, then
 * shows the refreshed notes list. onCreateView reads the event and theme ids from the host
 * activity's intent and loads the theme synchronously to color the Save button. It then starts
 * ConfigurationTask, which loads the event row in the background and applies the theme's colors,
 * title, background and logo. Save hides the keyboard and stores a UserNotesDB row for non-empty
 * text. It then swaps this screen for a fresh BCCMNotesFragment carrying the same title.
 * onDestroyView cancels the configuration task if it is still running.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.NotesAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.NotesData;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserNotesDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BCCMNotesNewFragment extends BaseFragment {
	Button save;
	EditText notes_text;
	TextView note;

	ProgressBarCircle progressDBLoad = null;

	ConfigurationTask configurationTask = null;

	SessionManager sessionManager;

	Button homeButton;
	boolean isHomePage;
	NotesAdapter adapter;
	String theme_id;
	ImageView logo;
	ThemesDB theme;
	String event_id;
	String title;
	SimpleDraweeView backgroundImage;
	List<NotesData> list;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_bccm_notes_new, container,
				false);
		super.onCreateView(inflater, container, savedInstanceState);
		
		backgroundImage = v.findViewById(R.id.bg);
		save = v.findViewById(R.id.save);
		notes_text = v.findViewById(R.id.notes);
		note = v.findViewById(R.id.notes_text);
		progressDBLoad = v.findViewById(R.id.progressDBLoad);

		homeButton = v.findViewById(R.id.homeButton);
		Intent i = getActivity().getIntent();
		event_id = i.getStringExtra("EventsDB Id");

		sessionManager = new SessionManager(getActivity());
		theme_id = i.getStringExtra("Theme Id");
		Log.e("Id Extra::", event_id);
		logo = (ImageView) v.findViewById(R.id.logo);
		// The theme is loaded on the main thread because the button colors just below need it
		// immediately; ConfigurationTask later reads the same field. At least one matching row
		// must exist, or get(0) throws.
		List<ThemesDB> theme1 = ThemesDB.find(ThemesDB.class,
				"theme_id=?", theme_id);
		Log.e("Theme Size::", "" + theme1.size());
		theme = theme1.get(0);
		
		Drawable buttonBackground = save.getBackground();
		save.setTextColor(Color.parseColor(theme.button_content_color));
		
		// Only ShapeDrawable and GradientDrawable backgrounds are recolored; any other background
		// keeps its layout color, while the text color still changes.
		if (buttonBackground instanceof ShapeDrawable) {
			((ShapeDrawable) buttonBackground).getPaint().setColor(
					Color.parseColor(theme.button_color));
		} else if (buttonBackground instanceof GradientDrawable) {
			((GradientDrawable) buttonBackground).setColor(Color
					.parseColor(theme.button_color));
		} 
		
		Bundle bundle = getArguments();
    	  title = bundle.getString("title");
    	  try {
      		isHomePage = bundle.getBoolean("isHomePage");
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
      	
		// This guard only matters when the view is recreated on the same fragment instance while
		// an earlier task is still running.
		if (configurationTask != null
				&& configurationTask.getStatus().equals(
						AsyncTask.Status.RUNNING)) {
			configurationTask.cancel(true);
			configurationTask = null;
		}
		configurationTask = new ConfigurationTask();
		configurationTask.execute();
		
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// getCurrentFocus is null when no view holds focus, and in that case there is no
				// keyboard to hide.
				View view = getActivity().getCurrentFocus();

				if (view != null) {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}

				String description = notes_text.getText().toString();

				// Empty text saves nothing and stays on this screen; whitespace-only text is not
				// empty and is saved.
				if (!description.isEmpty()) {

					Calendar calendar = Calendar.getInstance();

					// Locale.US keeps the digits ASCII, so the string parses back with the same
					// pattern in BCCMNotesFragment's comparator; the default time zone is used
					// both when writing and when parsing.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"dd/MM/yyyy HH:mm:ss", Locale.US);

					String s = simpleDateFormat.format(calendar.getTime());

					Log.e("Time Note:", "" + s);
					UserNotesDB notes = new UserNotesDB(event_id, s,
							description);
					notes.save();

					// Pops the entry that opened this screen, then commits a replace with a new
					// BCCMNotesFragment, whose ShowDataTask reloads the notes including the one
					// just saved; the fragment manager queues both operations and runs them in
					// order.
					getActivity().getFragmentManager().popBackStack();
						
					Fragment nextFrag = new BCCMNotesFragment();

					Bundle bundle = new Bundle();

					// Only the title is passed, so isHomePage falls back to false and the home
					// button is hidden on the new list.
					bundle.putString("title", title);

					nextFrag.setArguments(bundle);

					((BCCMEventActivity) getActivity()).gotoBack = false;

					FragmentTransaction ft = getActivity().getFragmentManager()
							.beginTransaction();

					ft.setCustomAnimations(R.animator.enter_anim,
							R.animator.exit_anim);

					ft.replace(R.id.fragmentLayout, nextFrag)
							.addToBackStack("BCCMNotesNews")
							.commit();
				}

			}
		});
    	
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Cancelling keeps onPostExecute from running against views that have already been
		// destroyed.
		if (configurationTask != null) {
			if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
				configurationTask.cancel(true);
			}
			configurationTask = null;
		}
	}

	/**
	 * Loads the event row in the background, then applies the theme to the label, input,
	 * background and logo.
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

			// At least one event row must match event_id; an empty result makes get(0) throw
			// IndexOutOfBoundsException.
			List<EventsDB> event = EventsDB.find(EventsDB.class, "p_id=?",event_id);

			eventsDB = event.get(0);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			note.setTextColor(Color.parseColor(theme.content_font_color));
			notes_text.setTextColor(Color.parseColor(theme.content_font_color));
			// Besides the text color, the input is also styled through
			// EditProfileFragment.setedtcolor using the theme's content font color.
			EditProfileFragment.setedtcolor(notes_text, theme.content_font_color);
			
			note.setText(title);
			
			// A non-empty skin_image is loaded as a file under the session path; otherwise the
			// theme's background_color string is parsed and applied.
			if (!theme.skin_image.equals("")) {
				backgroundImage.setImageURI(Uri.parse("file://"
						+ sessionManager.getPATH()
						+ theme.skin_image));
			} else {
				backgroundImage.setBackgroundColor(Color.parseColor(theme.background_color));
			}
			
			// An empty inside_logo_url shows the bundled no_logo drawable instead of a stored
			// file.
			if (!eventsDB.inside_logo_url.equals("")) {
				CommonData.initUiv(getActivity()).displayImage("file://"+
						Uri.parse(sessionManager
								.getPATH()
								+ eventsDB.inside_logo_url), logo,
						CommonData.noPlaceholder());
			} else {
				CommonData.initUiv(getActivity()).displayImage(
						"drawable://" + R.drawable.no_logo, logo,
						CommonData.noPlaceholder());
			}			
			
			BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
			
			// The loading indicator shown in onPreExecute is hidden once all styling has been
			// applied.
			progressDBLoad.setVisibility(View.GONE);
		}
	}
}
