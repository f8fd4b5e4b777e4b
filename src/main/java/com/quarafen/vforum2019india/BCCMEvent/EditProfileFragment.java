/*
 * Lets the signed-in attendee edit their event profile and replace their profile picture.
 * onCreateView reads the event and theme ids from the host activity's intent, tints the submit
 * button from the theme, and starts ConfigurationTask. That task loads the event row, the user's
 * UserInfoDB row and a font off the main thread, then themes the form and fills it. Submit
 * compares the form with the loaded row; if anything changed and both names are filled, saveUser
 * writes the local row and pops the fragment. Tapping the picture offers camera or gallery, and
 * LoadimageAddPhotos shrinks and uploads the image as a multipart PUT; on success saveImage
 * downloads the server copy and the row keeps its local file name.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Model.ModelObj;
import com.quarafen.vforum2019india.CommonUse.MySSLSocketFactory;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View references are bound once in onCreateView. The loaded user row, the selected image path and
 * the success flag are shared between the click handlers, ConfigurationTask and
 * LoadimageAddPhotos, so their order of use matters.
 */
public class EditProfileFragment extends BaseFragment {
    TextView txt_name;
    TextView txt_designation;
    TextView txt_company;
    TextView txt_email;
    TextView txt_mobile;
    TextView txt_about;
    TextView txt_facebook;
    TextView txt_twitter;
    TextView txt_linkedin;
    TextView txt_instagram;
    TextView txt_google_plus;
    ProgressBarCircle progress;
    TextView faq_text;
    TextView default_text;
    TextView edit;
    ImageView user_profile;
    EditText edtname;
    EditText edtdesignation;
    EditText edtcompany;
    EditText edtemail;
    EditText edtmobile;
    EditText aboutEditText;
    EditText edtfacebook;
    EditText edttwitter;
    EditText edtinstagram;
    RelativeLayout relative_main;
    LinearLayout user_linkedin;
    LinearLayout user_google_plus;
    /**
     * Shown while ConfigurationTask loads data; the separate progress field is used for the
     * picture upload.
     */
    ProgressBarCircle progressDBLoad = null;
    ImageView logo;
    Button btn_submit;
    SimpleDraweeView bg;
    EditText edtLastname;
    EditText edtLinkedIn;
    EditText edtGooglePlus;
    SessionManager sessionManager;
    InternetConnectionDetector icd;
    String event_id;
    /**
     * Set by ConfigurationTask only when a row exists for event_id. The submit handler, saveUser
     * and the upload task all dereference it, so they rely on that load having finished with a
     * row.
     */
    UserInfoDB userInfoDB;
    String title;

    /**
     * Holds the response body of the latest upload, read into a string inside the same
     * doInBackground call.
     */
    HttpEntity resEntity;

    //variables for photo path
    File path, SDCardRoot;
    /**
     * Rebuilt from scratch on every upload run, so parts from an earlier attempt are not resent.
     */
    MultipartEntity reqEntity;

    String theme_id;
    /**
     * Static, so the theme loaded by the most recent onCreateView is the one every instance reads
     * its colors from, including onPostExecute.
     */
    public static ThemesDB t;

    /**
     * Written by the upload's doInBackground and read then reset by its onPostExecute, so a true
     * from one run does not carry into the next.
     */
    boolean success = false;
    /**
     * Becomes true in ConfigurationTask when the event has an active leaderboard icon, and is not
     * set back to false here; it only decides whether the points toast appears after an upload.
     */
    public boolean isLeaderBoard = false;


    /**
     * Raw list that each gallery pick appends its file path to; the whole list is handed to the
     * ModelObj singleton after every pick, so it grows across picks for the life of this instance.
     */
    ArrayList Photolist = new ArrayList();

    /**
     * Kept so a load still running from an earlier view of this fragment can be cancelled before a
     * new one starts, and again in onDestroyView.
     */
    ConfigurationTask configurationTask = null;
    /**
     * selectedImageUri is the content URI returned by the gallery; imageUri is the MediaStore
     * entry openCamera creates as the camera's output target.
     */
    Uri selectedImageUri, imageUri;
    /**
     * Holds a filesystem path after a gallery pick but a content URI string after a camera
     * capture; the upload converts the latter when isCamera is set.
     */
    String selectedImagePath = "";
    /**
     * Matches one of the codes handled by onRequestPermissionsResult; askCameraPermission itself
     * requests with 101, 102 or 104, and all four codes share one branch there.
     */
    public static final int PERMISSION_REQUEST_CAMERA = 103;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The layout is inflated before any findViewById call; every lookup below depends on these
        // ids existing in user_profile_edit.
        View v = inflater.inflate(R.layout.user_profile_edit, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        txt_name = (TextView) v.findViewById(R.id.txt_name);
        txt_designation = (TextView) v.findViewById(R.id.txt_designation);
        txt_company = (TextView) v.findViewById(R.id.txt_company);
        txt_email = (TextView) v.findViewById(R.id.txt_email);
        txt_mobile = (TextView) v.findViewById(R.id.txt_mobile);
        txt_about = (TextView) v.findViewById(R.id.txt_about);
        txt_facebook = (TextView) v.findViewById(R.id.txt_facebook);
        txt_twitter = (TextView) v.findViewById(R.id.txt_twitter);
        txt_google_plus = (TextView) v.findViewById(R.id.txt_google_plus);
        txt_linkedin = (TextView) v.findViewById(R.id.txt_linkedin);
        txt_instagram = (TextView) v.findViewById(R.id.txt_instagram);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        faq_text = (TextView) v.findViewById(R.id.faq_text);
        default_text = (TextView) v.findViewById(R.id.default_text);
        edit = (TextView) v.findViewById(R.id.edit);

        btn_submit = (Button) v.findViewById(R.id.btn_submit);

        user_profile = (ImageView) v.findViewById(R.id.user_profile);

        edtname = (EditText) v.findViewById(R.id.edtname);
        edtLastname = (EditText) v.findViewById(R.id.edtLastname);

        edtdesignation = (EditText) v.findViewById(R.id.edtdesignation);
        edtcompany = (EditText) v.findViewById(R.id.edtcompany);
        edtemail = (EditText) v.findViewById(R.id.edtemail);
        edtmobile = (EditText) v.findViewById(R.id.edtmobile);
        aboutEditText = (EditText) v.findViewById(R.id.aboutEditText);
        edtfacebook = (EditText) v.findViewById(R.id.edtfacebook);
        edttwitter = (EditText) v.findViewById(R.id.edttwitter);
        edtGooglePlus = (EditText) v.findViewById(R.id.edtGooglePlus);
        edtLinkedIn = (EditText) v.findViewById(R.id.edtLinkedin);
        edtinstagram = (EditText) v.findViewById(R.id.edtinstagram);
        relative_main = (RelativeLayout) v.findViewById(R.id.relative_main);
        user_google_plus = (LinearLayout) v.findViewById(R.id.user_google_plus);
        user_linkedin = (LinearLayout) v.findViewById(R.id.user_linkedin);
        progressDBLoad = (ProgressBarCircle) v.findViewById(R.id.progressDBLoad);
        logo = (ImageView) v.findViewById(R.id.logo);

        // Replaces this thread's StrictMode policy with one that permits every operation, so disk
        // or network work done later on the main thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Email is shown but cannot be edited; it is also left out of the change check and of
        // saveUser, so it is never written back here.
        edtemail.setEnabled(false);
        Intent intnt = getActivity().getIntent();
        // The same id is used as p_id for the EventsDB lookup and as event_id for the user, icon
        // and analytics records.
        event_id = intnt.getStringExtra("EventsDB Id");
        sessionManager = new SessionManager(getActivity());
        icd = new InternetConnectionDetector(getActivity());
        bg = (SimpleDraweeView) v.findViewById(R.id.bg);
        theme_id = intnt.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);
        // Shown as the screen heading in faq_text once ConfigurationTask finishes.
        title = getArguments().getString("title");
        // get(0) below throws when no theme row matches theme_id, so the fragment requires the
        // theme to be stored locally before it opens.
        List<ThemesDB> themesDBList = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", themesDBList.size() + "");
        t = themesDBList.get(0);

        // Only ShapeDrawable and GradientDrawable backgrounds can be recolored here; any other
        // background keeps its color while the text color still follows the theme.
        Drawable bgd = btn_submit.getBackground();
        btn_submit.setTextColor(Color.parseColor(this.t.button_content_color));

        if (bgd instanceof ShapeDrawable) {
            ((ShapeDrawable) bgd).getPaint().setColor(Color.parseColor(t.button_color));
        } else if (bgd instanceof GradientDrawable) {
            ((GradientDrawable) bgd).setColor(Color.parseColor(t.button_color));
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        // The field survives when the view is recreated from the back stack, so a load still
        // running from the previous view is cancelled and dropped before a new task starts.
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }

        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        user_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picture is uploaded as soon as it is chosen, so without a connection the
                // picker is never opened and a warning dialog is shown instead.
                if (icd.isConnectingToInternet()) {
                    selectImage();
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                    pDialog.setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            }).setContentText(getResources().getString(R.string.internet_message))
                            .show();
                }
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each editable field is compared with the loaded row using exact String.equals;
                // email is skipped. Because the form is filled only with non-empty stored values,
                // an empty stored value and an untouched empty field count as equal. Example:
                // changing only the mobile number makes one comparison false, so the else branch
                // runs.
                if (userInfoDB.first_name.equals(edtname.getText().toString()) && userInfoDB.designation.equals(edtdesignation.getText().toString()) && userInfoDB.last_name.equals(edtLastname.getText().toString()) && userInfoDB.company_name.equals(edtcompany.getText().toString()) && userInfoDB.mobile_no.equals(edtmobile.getText().toString()) && userInfoDB.twitter_id.equals(edttwitter.getText().toString()) && userInfoDB.facebook_id.equals(edtfacebook.getText().toString()) && userInfoDB.google_id.equals(edtGooglePlus.getText().toString()) && userInfoDB.linkedin_id.equals(edtLinkedIn.getText().toString()) && userInfoDB.instagram_id.equals(edtinstagram.getText().toString()) && userInfoDB.about.equals(aboutEditText.getText().toString())) {
                    Toast.makeText(getActivity(), "You have not edited anything.", Toast.LENGTH_SHORT).show();
                } else {
                    // Both name fields are required; every other field may be saved empty.
                    if (!edtname.getText().toString().isEmpty() && !edtLastname.getText().toString().isEmpty()) {
                        saveUser();
                    } else {
                        Toast.makeText(getActivity(), "First name and last name should not be empty.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        // cancel(true) keeps a pending onPostExecute from running against views that are being
        // torn down, since AsyncTask calls onCancelled instead after a cancel.
        super.onDestroyView();
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
    }

    private void saveUser() {
        Log.e("Size of Users before:-", "--" + UserInfoDB.count(UserInfoDB.class, null, null));
        // The row is looked up by the loaded user's user_id, and get(0) requires at least one
        // match. findById then fetches a fresh instance by primary key, so the edits land on the
        // stored record rather than on the userInfoDB object the form was compared against.
        List<UserInfoDB> UserInfoDBList = UserInfoDB.find(UserInfoDB.class, "user_id=?", userInfoDB.userId);
        Log.e("Size of Users:-", "--" + UserInfoDBList.size() + "--");
        UserInfoDB updateUserInfoDB = UserInfoDB.findById(UserInfoDB.class, UserInfoDBList.get(0).getId());
        updateUserInfoDB.first_name = edtname.getText().toString();
        updateUserInfoDB.last_name = edtLastname.getText().toString();
        // The full name is derived by joining first and last name with one space, e.g. "First" and
        // "Last" become "First Last".
        updateUserInfoDB.name_of_the_invitee = edtname.getText().toString() + " " + edtLastname.getText().toString();
        updateUserInfoDB.designation = edtdesignation.getText().toString();
        updateUserInfoDB.company_name = edtcompany.getText().toString();
        updateUserInfoDB.mobile_no = edtmobile.getText().toString();
        updateUserInfoDB.twitter_id = edttwitter.getText().toString();
        updateUserInfoDB.facebook_id = edtfacebook.getText().toString();
        updateUserInfoDB.google_id = edtGooglePlus.getText().toString();
        updateUserInfoDB.linkedin_id = edtLinkedIn.getText().toString();
        updateUserInfoDB.instagram_id = edtinstagram.getText().toString();
        updateUserInfoDB.about = aboutEditText.getText().toString();
        // Every save sets status to "Pending", whatever fields were changed.
        updateUserInfoDB.status = "Pending";
        updateUserInfoDB.save();
        Log.e("Size of Users after:-", "--" + UserInfoDB.count(UserInfoDB.class, null, null));
        // Any exception from resetAlarm is caught and logged, so the local save still counts and
        // the toast and back navigation still happen.
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(getActivity(), "Profile information changed successfully.", Toast.LENGTH_SHORT).show();
        // Leaves the edit screen and returns to whatever was below it on the back stack.
        getActivity().getFragmentManager().popBackStack();
    }

    /**
     * Database reads and font loading run in doInBackground and only touch fields; every view
     * update waits for onPostExecute on the main thread.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        AssetManager assets;
        EventsDB eventsDB;
        Typeface regularFace;
        List<UserInfoDB> UserInfoDBList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The AssetManager is taken here on the main thread and reused in doInBackground to
            // load the font.
            assets = getActivity().getAssets();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Any EventIconsDB row for this event named "leaderboard" with menu_visibilty "active"
            // sets the leaderboard flag; zero rows leave it as it was.
            if (EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard", "active").size() > 0) {
                isLeaderBoard = true;
            }
            // get(0) requires an event row for event_id; eventsDB is needed later for the inside
            // logo.
            List<EventsDB> eventsDBList = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            eventsDB = eventsDBList.get(0);

            // The first stored user row for this event is taken as the profile being edited. With
            // no rows, userInfoDB keeps its previous value and onPostExecute hides the form.
            UserInfoDBList = UserInfoDB.find(UserInfoDB.class, "event_id=?", "" + event_id);
            if (UserInfoDBList.size() > 0) {
                userInfoDB = UserInfoDBList.get(0);
                Log.e("profile pic", "" + userInfoDB.profile_pic_url);
                Log.e("qrcode url", "" + userInfoDB.qr_code_url);
            }


            // Loaded in the background because reading the font from assets is I/O; the same
            // Typeface is applied to every label and field after loading.
            regularFace = Typeface.createFromAsset(assets,
                    "font/Helvetica.otf");

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            faq_text.setTypeface(regularFace);
            txt_name.setTypeface(regularFace);
            txt_designation.setTypeface(regularFace);
            txt_company.setTypeface(regularFace);
            txt_email.setTypeface(regularFace);
            txt_mobile.setTypeface(regularFace);
            txt_about.setTypeface(regularFace);
            txt_facebook.setTypeface(regularFace);
            txt_twitter.setTypeface(regularFace);
            txt_linkedin.setTypeface(regularFace);
            txt_google_plus.setTypeface(regularFace);
            edtname.setTypeface(regularFace);
            edtLastname.setTypeface(regularFace);
            edtdesignation.setTypeface(regularFace);
            edtcompany.setTypeface(regularFace);
            edtemail.setTypeface(regularFace);
            edtmobile.setTypeface(regularFace);
            aboutEditText.setTypeface(regularFace);
            edtfacebook.setTypeface(regularFace);
            edttwitter.setTypeface(regularFace);
            edtGooglePlus.setTypeface(regularFace);
            edtLinkedIn.setTypeface(regularFace);

            // Every color comes from the theme's content_font_color; Color.parseColor throws
            // IllegalArgumentException if the stored string is not a valid color, which would stop
            // the form from being filled.
            faq_text.setTextColor(Color.parseColor(t.content_font_color));
            edtname.setTextColor(Color.parseColor(t.content_font_color));
            edtLastname.setTextColor(Color.parseColor(t.content_font_color));
            default_text.setTextColor(Color.parseColor(t.content_font_color));
            edtdesignation.setTextColor(Color.parseColor(t.content_font_color));
            edtcompany.setTextColor(Color.parseColor(t.content_font_color));
            edtemail.setTextColor(Color.parseColor(t.content_font_color));
            edtmobile.setTextColor(Color.parseColor(t.content_font_color));
            aboutEditText.setTextColor(Color.parseColor(t.content_font_color));
            edtfacebook.setTextColor(Color.parseColor(t.content_font_color));
            edttwitter.setTextColor(Color.parseColor(t.content_font_color));
            edtGooglePlus.setTextColor(Color.parseColor(t.content_font_color));
            edtLinkedIn.setTextColor(Color.parseColor(t.content_font_color));
            edtinstagram.setTextColor(Color.parseColor(t.content_font_color));
            // Gives each input's rounded border a 1px stroke in the content color; each of these
            // backgrounds must be a GradientDrawable.
            setedtcolor(edtname, t.content_font_color);
            setedtcolor(edtLastname, t.content_font_color);
            setedtcolor(edtdesignation, t.content_font_color);
            setedtcolor(edtcompany, t.content_font_color);
            setedtcolor(edtemail, t.content_font_color);
            setedtcolor(edtmobile, t.content_font_color);
            setedtcolor(edtfacebook, t.content_font_color);
            setedtcolor(edtGooglePlus, t.content_font_color);
            setedtcolor(edtLinkedIn, t.content_font_color);
            setedtcolor(edttwitter, t.content_font_color);
            setedtcolor(edtinstagram, t.content_font_color);
            setedtcolor(aboutEditText, t.content_font_color);
            txt_name.setTextColor(Color.parseColor(t.content_font_color));
            // The asterisk marks the name as required, matching the check in the submit handler.
            txt_name.setText("Name *");
            faq_text.setText(title);
            txt_designation.setTextColor(Color.parseColor(t.content_font_color));
            txt_company.setTextColor(Color.parseColor(t.content_font_color));
            txt_email.setTextColor(Color.parseColor(t.content_font_color));
            txt_mobile.setTextColor(Color.parseColor(t.content_font_color));
            txt_about.setTextColor(Color.parseColor(t.content_font_color));
            edtmobile.setTextColor(Color.parseColor(t.content_font_color));
            txt_facebook.setTextColor(Color.parseColor(t.content_font_color));
            txt_twitter.setTextColor(Color.parseColor(t.content_font_color));
            txt_linkedin.setTextColor(Color.parseColor(t.content_font_color));
            txt_instagram.setTextColor(Color.parseColor(t.content_font_color));
            txt_google_plus.setTextColor(Color.parseColor(t.content_font_color));
            // A non-empty skin_image is a file name resolved against the session's stored path;
            // otherwise the view falls back to a solid background color.
            if (!t.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + t.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(t.background_color));
            }
            // The inside logo is loaded from the same local path when the event has one; otherwise
            // a bundled drawable is shown.
            if (!eventsDB.inside_logo_url.equals("")) {
                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());
            }
            // Branches on the list size from this run, not on userInfoDB. Each field is set only
            // when its stored value is non-empty, so an empty value leaves the layout's own text
            // or hint in place.
            if (UserInfoDBList.size() > 0) {
                if (!userInfoDB.profile_pic_url.equalsIgnoreCase("")) {
                    CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + userInfoDB.profile_pic_url), user_profile, CommonData.noPlaceholder());
                } else {
                    CommonData.initUiv(getActivity()).displayImage("drawable://2131231067", user_profile, CommonData.noPlaceholder());
                }
                if (!userInfoDB.first_name.equals("")) {
                    edtname.setText(userInfoDB.first_name);
                }
                if (!userInfoDB.last_name.equals("")) {
                    edtLastname.setText(userInfoDB.last_name);
                }

                if (!userInfoDB.company_name.equals("")) {
                    edtcompany.setText(userInfoDB.company_name);
                }
                if (!userInfoDB.designation.equals("")) {
                    edtdesignation.setText(userInfoDB.designation);
                }

                if (!userInfoDB.mobile_no.equals("")) {
                    edtmobile.setText(userInfoDB.mobile_no);
                }
                if (!userInfoDB.email.equals("")) {
                    edtemail.setText(userInfoDB.email);
                }
                if (!userInfoDB.twitter_id.equals("")) {
                    edttwitter.setText(userInfoDB.twitter_id);
                }

                if (!userInfoDB.facebook_id.equals("")) {
                    edtfacebook.setText(userInfoDB.facebook_id);
                }
                if (!userInfoDB.google_id.equals("")) {
                    edtGooglePlus.setText(userInfoDB.google_id);
                }
                if (!userInfoDB.linkedin_id.equals("")) {
                    edtLinkedIn.setText(userInfoDB.linkedin_id);
                }
                if (!userInfoDB.instagram_id.equals("")) {
                    edtinstagram.setText(userInfoDB.instagram_id);
                }

                if (!userInfoDB.about.equals("")) {
                    aboutEditText.setText(userInfoDB.about);
                }
            } else {
                // With no user row the whole form is hidden and only the message is shown.
                relative_main.setVisibility(View.GONE);
                default_text.setVisibility(View.VISIBLE);
                default_text.setText("Profile data not found..!");
            }
            // Recorded only when a user row has been loaded.
            if (userInfoDB != null) {
                // Records one "page view" entry for the Edit Profile screen, tagged with the
                // profile's user id, the session user id and the event.
                AnalyticDB analyticDB=new AnalyticDB("Edit Profile",userInfoDB.userId,"page view",sessionManager.getUserId(),event_id,"Android");
                analyticDB.save();
            }
            // Hidden last, after the form has been themed and filled.
            progressDBLoad.setVisibility(View.GONE);

        }
    }

    /**
     * Casts the field's background to GradientDrawable and draws a 1px stroke in the given color,
     * e.g. "#333333"; a field with any other background type throws ClassCastException. Static, so
     * it needs no fragment instance.
     */
    public static void setedtcolor(EditText editText, String colortext) {
        GradientDrawable gd = (GradientDrawable) editText.getBackground();
        gd.setStroke(1, Color.parseColor(colortext));
    }

    //IMAGE UPLOAD
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    /**
     * Choices are matched by their label text. Camera goes through the permission check first;
     * Gallery launches a pick with SELECT_FILE, whose result arrives in onActivityResult; Cancel
     * just closes the dialog.
     */
    private void selectImage() {
        final CharSequence[] items = {"Camera", "Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Camera")) {
                    askCameraPermission();

                } else if (items[item].equals("Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Only gallery picks are handled here. The camera is started from the activity with request
     * code 222, so its result is delivered to the activity rather than to this method.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
            }
        }
    }

    /**
     * Tells the upload task that selectedImagePath holds a content URI string that must be
     * resolved to a file path before decoding.
     */
    public boolean isCamera = false;

    /**
     * Requires openCamera to have set imageUri first. The URI string is stored as the path, shown
     * in the preview, and the upload starts at once.
     */
    public void onCaptureImageResult() {
        Log.e("Image captured", "---" + imageUri.toString());
        selectedImagePath = imageUri.toString();
        user_profile.setImageURI(imageUri);
        isCamera = true;
        user_profile.setVisibility(View.VISIBLE);
        new LoadimageAddPhotos().execute();
        progress.setVisibility(View.VISIBLE);
    }


    /**
     * Resolves the picked content URI to a filesystem path through the DATA column of the first
     * cursor row, then previews and uploads that file.
     */
    private void onSelectFromGalleryResult(Intent data) {
        selectedImageUri = data.getData();
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        selectedImagePath = cursor.getString(column_index);
        Photolist.add(selectedImagePath.toString());
        ModelObj.getInstance().setEvent_photos(Photolist);
        Bitmap bm;
        BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight; no pixel data is loaded.
        btmapOptions.inJustDecodeBounds = true;
        bm = BitmapFactory.decodeFile(selectedImagePath, btmapOptions);
        int scale = 1;
        // Doubles the scale while halving once more would still leave both sides at least 200.
        // Example: 1600x1200 gives scale 2 (800 and 600 pass), then 4 (400 and 300 pass), then
        // stops because 150 is under 200, so the preview decodes at about 400x300.
        while (btmapOptions.outWidth / scale / 2 >= 200 && btmapOptions.outHeight / scale / 2 >= 200)
            scale *= 2;
        btmapOptions.inSampleSize = scale;
        btmapOptions.inJustDecodeBounds = false;
        // Second decode loads the pixels at the reduced size for the preview only; the upload
        // decodes the file again itself.
        bm = BitmapFactory.decodeFile(selectedImagePath, btmapOptions);
        user_profile.setImageBitmap(bm);
        user_profile.setVisibility(View.VISIBLE);
        new LoadimageAddPhotos().execute();
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the bounds first, then picks the larger of the two ceiling ratios as inSampleSize.
     * Example: 2000x1500 with 500x500 gives heightRatio 3 and widthRatio 4, so inSampleSize is 4
     * (the decoder may round it down to a power of two). Images already within the bounds decode
     * at full size. Returns null when the file cannot be decoded.
     */
    Bitmap ShrinkBitmap(String file, int width, int height) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(file, bmpFactoryOptions);
        int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) height);
        int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) width);
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                bmpFactoryOptions.inSampleSize = heightRatio;
            } else {
                bmpFactoryOptions.inSampleSize = widthRatio;
            }
        }
        bmpFactoryOptions.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(file, bmpFactoryOptions);
        return bitmap;
    }

    /**
     * On API 23 and above, a permission is requested whenever checkPermission reports true for it:
     * both at once use 104, camera alone 101, storage alone 102; the camera opens directly only
     * when neither needs requesting. Older versions open the camera straight away because
     * permissions are granted at install.
     */
    private void askCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (CommonData.checkPermission(getActivity(), Manifest.permission.CAMERA) && CommonData.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                this.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
            } else if (CommonData.checkPermission(getActivity(), Manifest.permission.CAMERA)) {
                this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 101);
            } else if (CommonData.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }
    }

    private HttpClient getNewHttpClient() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }

    /**
     * Inserts an empty MediaStore image row to obtain a content URI, named "ST_" plus the current
     * time in milliseconds, and passes it as EXTRA_OUTPUT so the camera writes the full image
     * there. Any exception is logged and no camera is launched.
     */
    private void openCamera() {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Camera_Example.jpg");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "ST_" + java.util.Calendar.getInstance().getTimeInMillis() + ".jpeg");
            values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
            imageUri = getActivity().getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            Log.e("#D", imageUri + "");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("android.intent.extra.videoQuality", 1);
            // Started on the activity with code 222, so the result goes to the activity, not to
            // this fragment's onActivityResult.
            getActivity().startActivityForResult(intent, 222);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // The camera request codes are handled. Results for other request codes fall through
            // with no action.
            case 101:
            case 102:
            case 104:
            // For the two-permission request 104, both results must be granted; a
            // single-permission request checks only the first entry.
            case 103: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && (grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    //resume tasks needing this permission
                    openCamera();
                } else {
                    // Any denial shows the shared permission-denied dialog instead of opening the
                    // camera.
                    CommonData.showPermissionDeniedDialog(getActivity(), getResources().getString(R.string.cameraPermissionDenied));
                }
                return;
            }
        }
    }

    /**
     * Uploads the currently selected picture. It reads selectedImagePath, isCamera, userInfoDB,
     * event_id and the session credentials, and leaves success, url and localPic for
     * onPostExecute.
     */
    public class LoadimageAddPhotos extends AsyncTask<Void, Void, Void> {
        String email;
        String url;
        String localPic;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reset before any work, so every early exception path ends with success false.
            success = false;
            try {
                HttpClient client = new DefaultHttpClient();
                // The target is the base_url resource followed by "/invitees/", the loaded user's
                // id and ".json", e.g. user 42 gives ".../invitees/42.json", sent as an HTTP PUT.
                HttpPut post = new HttpPut(getResources().getString(R.string.base_url) + "/invitees/" + userInfoDB.userId + ".json");
                Log.e("event_id", "" + event_id);
                Log.e("images", "" + selectedImagePath);
                reqEntity = new MultipartEntity();
                // Session key, authentication token, event id and the session's user id are sent
                // as plain text parts alongside the picture.
                reqEntity.addPart("key", new StringBody(sessionManager.getKEY()));
                reqEntity.addPart("authentication_token", new StringBody(sessionManager.getAuthenticationToken()));
                reqEntity.addPart("event_id", new StringBody(event_id));
                reqEntity.addPart("user_id", new StringBody(sessionManager.getUserId()));

                Calendar cal = Calendar.getInstance();
                // The formatted time, down to milliseconds, becomes part of the uploaded file
                // name, so repeated uploads get distinct names.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss_SSS");
                String currentTime = sdf.format(cal.getTime());
                // Camera captures are stored as a content URI string, which must be turned into a
                // file path before ShrinkBitmap can decode it.
                if (isCamera) {
                    selectedImagePath = BCCMConversationFragment.getRealPathFromUri(getActivity(), Uri.parse(selectedImagePath));
                }

                // Decodes at roughly 500x500 and re-encodes as JPEG at quality 90 in memory; the
                // whole image is held as a byte array for the request. A null bitmap from an
                // unreadable file throws here and lands in the outer catch as a failure.
                Bitmap bitmap = ShrinkBitmap(selectedImagePath, 500, 500);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                ByteArrayInputStream bs = new ByteArrayInputStream(bos.toByteArray());
                InputStreamBody b = new InputStreamBody(bs, "image/jpeg", "Showbiz" + currentTime);
                reqEntity.addPart("profile_pic", b);
                Log.e("photo", "" + b);
                post.setEntity(reqEntity);
                Log.e("login", "" + post.toString());

                // The call blocks until the server answers, which is acceptable only because it
                // runs in doInBackground.
                HttpResponse response = client.execute(post);
                resEntity = response.getEntity();
                final String response_str = EntityUtils.toString(resEntity);
                try {
                    JSONObject jsonObject = new JSONObject(response_str);
                    Log.e("uploaded", "response_str::" + response_str);
                    // Only on success is profile_pic_url read. Its value is used here to download
                    // and cache the picture locally.
                    if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                        // getString throws JSONException when "message" is missing, which routes a
                        // success response without a message to the json error branch.
                        jsonObject.getString("message");
                        Log.e("uploaded", "uploaded successfully" + jsonObject.getString("message"));
                        success = true;
                        url = jsonObject.getString("profile_pic_url");
                        // The download runs on this background thread. localPic can come back
                        // empty if the download fails, while success stays true.
                        localPic = saveImage(url, "ProfilePic");
                    } else {
                        success = false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("uploaded", "json error");
                    success = false;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("uploaded", "main error");
                success = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Hidden whether the upload succeeded or failed.
            progress.setVisibility(View.GONE);
            if (success) {
                success = false;
                // The row is looked up again by user_id rather than reusing userInfoDB, and get(0)
                // requires a match.
                List<UserInfoDB> Item = UserInfoDB.find(UserInfoDB.class, "user_id=?", userInfoDB.userId);
                UserInfoDB itemdata = Item.get(0);
                // The server picture, downloaded in doInBackground, is stored as a local file
                // name, while itemdata.url keeps the remote URL.
                itemdata.profile_pic_url = localPic;
                itemdata.url = url;
                itemdata.save();

                // Clearing the path and leaving the screen happen only on success; a failed upload
                // keeps the path for the retry below.
                selectedImagePath = "";
                getActivity().getFragmentManager().popBackStack();
                Toast.makeText(getActivity(), "Profile pic changed successfully.", Toast.LENGTH_SHORT).show();
                // The points message appears only when ConfigurationTask found an active
                // leaderboard for this event.
                if (isLeaderBoard) {
                    Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
                }

            } else {
                // The dialog offers only a confirm action, which starts a new upload with the same
                // selected image, so each confirm is another attempt.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Error").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        new LoadimageAddPhotos().execute();
                        sDialog.dismissWithAnimation();
                    }
                }).setContentText("Please try again!")
                        .show();
            }
        }
    }

    /**
     * Downloads the image at Url and writes it as a PNG into the thumbnails directory. It returns
     * just the file name, type plus the current time in milliseconds plus ".png" (e.g.
     * "ProfilePic" followed by the millis), or "" when there is nothing to fetch or any step
     * fails.
     */
    public String saveImage(String Url, String type) {

        Log.e("Save Image:: Url:- ", Url + " -- " + type);
        boolean flag = !Url.equals("") || Url.contains("missing.png");
        Log.e("Save Image:: Flag ", flag + "");
        path = null;
        // Null, empty and "missing.png" URLs return "" without opening a connection.
        if (Url == null || Url.equals("") || Url.contains("missing.png")) {
            Log.e("Saved Image:: Url:- ", " --  Empty" + type);
            return "";
        }
        String date = "";
        try {
            // The body is decoded straight from the connection stream into a Bitmap before
            // anything is written to disk.
            URL url = new URL(Url);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            Bitmap bitmap2 = BitmapFactory.decodeStream(is);
            // The directory is created on demand, including missing parent folders.
            SDCardRoot = getDir(getActivity());
            if (!SDCardRoot.exists()) {
                SDCardRoot.mkdirs();
                System.out.println("In ShoBiz::  Directory Created");
            }
            java.util.Calendar calander = java.util.Calendar.getInstance();
            System.out.println("In ShoBiz:: Current time => "
                    + calander.getTime());
            // The millisecond timestamp makes each saved file name unique for successive calls.
            date = calander.getTime().getTime() + "";
            path = new File(SDCardRoot, "/" + type + date + ".png");
            FileOutputStream fileOutPutStream = null;
            try {
                // PNG is lossless, so the quality value 100 has no effect. A write or close
                // failure sets path to null, which makes the method return "".
                fileOutPutStream = new FileOutputStream(path.getPath());
                bitmap2.compress(Bitmap.CompressFormat.PNG, 100,
                        fileOutPutStream);
            } catch (Exception ExceptionFilePath) {
                ExceptionFilePath.printStackTrace();
                path = null;
                System.out.println("In ShoBiz::  First Exception " + Url);
            } finally {
                if (fileOutPutStream != null) {
                    try {
                        fileOutPutStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        path = null;
                        System.out.println("In ShoBiz::  First IO Exception "
                                + Url);
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            path = null;
            System.out.println("In ShoBiz::  Malformed Exception");
        } catch (IOException e) {
            e.printStackTrace();
            path = null;
            System.out.println("In ShoBiz::  2nd IO Exception " + Url);
        }

        // Only the bare file name is returned; callers store it and later resolve it against a
        // base path.
        if (path != null) {
            Log.e("Saved Image:: UrI:- ", " -- " + path.getPath());
            Log.e("Saved Image:: Url:- ", " -- " + type + date);
            return type + date + ".png";
        } else {

            Log.e("Saved Image:: Url:- ", " --  Empty" + type);
            return "";
        }
    }

    /**
     * Falls back to the same app_name/.thumbnails/ sub-path under the app's internal files
     * directory when external storage is not mounted.
     */
    public File getDir(Context context) { // directory for saved images, on external storage when mounted
        File dir = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            dir = new File(Environment.getExternalStorageDirectory(), "/" + getResources().getString(R.string.app_name) + "/.thumbnails/");
        } else {
            dir = new File(context.getFilesDir() + "");
            dir = new File(dir + "/" + getResources().getString(R.string.app_name) + "/.thumbnails/");
        }
        return dir;
    }
}
