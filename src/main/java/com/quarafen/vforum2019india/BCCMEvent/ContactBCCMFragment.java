/*
 * Lists the contacts stored locally for the current event and lets the adapter place a phone call
 * through this fragment. On view creation it reads the event and theme ids from the host intent
 * and the title and isHomePage flag from the arguments. It then records a page-view row in
 * AnalyticDB and starts a background task that loads the theme and event. When that task finishes
 * it styles the screen and starts a second task. The second task queries ContactsDB by event id
 * and binds the rows with the theme font colour.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.APIModel.Contact;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.ContactsAdapter;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.ContactsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.List;

public class ContactBCCMFragment extends BaseFragment {

    ListView listView;
    ImageView logo;
    ContactsAdapter adapter;
    ProgressBarCircle progress;
    SessionManager sessionManager;
    List<Contact> list;
    TextView noDetails, contact_text;
    List<ContactsDB> contactDBs;
    ContactsDB db;
    SimpleDraweeView bg;
    String event_id, theme_id, titleText;
    ThemesDB theme;
    Button homeButton;
    /**
     * Shows the home button when true; it is false when the argument is absent.
     */
    boolean isHomePage;
    ConfigurationTask configurationTask = null;
    /**
     * Started only from ConfigurationTask.onPostExecute, because it reads the theme that task
     * loads.
     */
    ShowDataTask showDataTask = null;
    ProgressBarCircle progressDBLoad = null;
    /**
     * Kept as a field so onRequestPermissionsResult can start the same call after permission is
     * granted.
     */
    Intent callIntent;

    public ContactBCCMFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact_bccm, container, false);
        // The base class's view is not used; the inflated layout is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);
        listView = (ListView) rootView.findViewById(R.id.contactsList);
        progress = (ProgressBarCircle) rootView.findViewById(R.id.progress);
        sessionManager = new SessionManager(getActivity());
        noDetails = (TextView) rootView.findViewById(R.id.noDetails);
        contact_text = (TextView) rootView.findViewById(R.id.contact_text);
        progressDBLoad = (ProgressBarCircle) rootView.findViewById(R.id.progressDBLoad);
        homeButton = (Button) rootView.findViewById(R.id.homeButton);

        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        bg = (SimpleDraweeView) rootView.findViewById(R.id.bg);

        theme_id = intent.getStringExtra("Theme Id");

        Bundle b = getArguments();
        titleText = b.getString("title");
        // getBoolean returns false for a missing key; the catch also falls back to false.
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
        BCCMEventActivity.showOptionsScreen(homeButton, getFragmentManager());

        logo = (ImageView) rootView.findViewById(R.id.logo);

        // Cancels a task left running from an earlier view before starting a new one.
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        // Saves one page-view analytics row each time this view is created, tagged "Contact" with
        // the user and event ids.
        new AnalyticDB("Contact", "", "page view", sessionManager.getUserId(), event_id, "Android").save();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancels both tasks so neither writes to widgets of a destroyed view.
        super.onDestroyView();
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
     * Calls the given number, asking for the call permission first where needed.
     */
    public void add(String mobile) {
        // Initiating Intent
        callIntent = new Intent(Intent.ACTION_CALL);

        // Set data for Intent
        callIntent.setData(Uri.parse("tel:" + mobile));

        Log.e("Mobile No--", "" + mobile);

        // On API 23 and above, when CommonData.checkPermission returns true, the call waits for
        // the result of a CALL_PHONE request with code 104. Otherwise the call starts at once.
        // Below API 23 it always starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (CommonData.checkPermission(getActivity(), Manifest.permission.CALL_PHONE)) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 104);
            } else {
                getActivity().startActivity(callIntent);
            }
        } else {
            getActivity().startActivity(callIntent);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 104 is handled. A grant starts the stored callIntent. A denial, or an
        // empty result from an interrupted request, shows the denied dialog.
        switch (requestCode) {
            case 104:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getActivity().startActivity(callIntent);
                } else {
                    CommonData.showPermissionDeniedDialog(getActivity(), getActivity().getResources().getString(R.string.callPermissionDenied));
                }
                return;
        }
    }

    private class ShowDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The query runs on the background thread; contactDBs is read only after it completes,
            // in onPostExecute.
            contactDBs = ContactsDB.find(ContactsDB.class, "event_id=?", event_id);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // With no rows for this event only the noDetails text is shown and no adapter is set.
            if (contactDBs.size() > 0) {
                System.out.println("INTRO ---------- " + contactDBs.get(0).introduction);
                noDetails.setVisibility(View.GONE);
                // The fragment is passed to the adapter together with the theme font colour.
                adapter = new ContactsAdapter(getActivity(), contactDBs, theme.content_font_color, ContactBCCMFragment.this);
                listView.setAdapter(adapter);
            } else {
                noDetails.setVisibility(View.VISIBLE);
            }
            progressDBLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the theme and event rows off the main thread, then applies colours, title, background
     * and logo, and starts the contact query.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        EventsDB eventsDB;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<ThemesDB> themesDBs = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            Log.e("Theme Size::", "" + themesDBs.size());
            // get(0) requires at least one theme row for theme_id, and likewise one event row for
            // event_id below.
            theme = themesDBs.get(0);
            List<EventsDB> eventsDBs = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            eventsDB = eventsDBs.get(0);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            contact_text.setTextColor(Color.parseColor(theme.content_font_color));
            contact_text.setText(titleText);
            noDetails.setTextColor(Color.parseColor(theme.content_font_color));

            // Uses the skin image under the session path when present, otherwise the theme's
            // background colour.
            if (!theme.skin_image.equals("")) {

                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + theme.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(theme.background_color));
            }

            // The logo comes from the event's local file, or from a bundled drawable when the path
            // is empty.
            if (!eventsDB.inside_logo_url.equals("")) {

                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url),
                        logo, CommonData.noPlaceholder());

            } else {
                CommonData.initUiv(getActivity()).displayImage("drawable://2131230888",
                        logo, CommonData.noPlaceholder());
            }
            BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
            // A running contact task is cancelled first; a finished one is simply replaced by the
            // new task.
            if (showDataTask != null) {
                if (showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                    showDataTask.cancel(true);
                    showDataTask = null;
                }
            }
            showDataTask = new ShowDataTask();
            showDataTask.execute();
            progressDBLoad.setVisibility(View.GONE);
        }
    }
}
