/*
 * Shows one event attendee's profile, chosen by the userId argument, styled with the event theme
 * and filtered by per-event field visibility settings. onCreateView reads the arguments and the
 * host intent, wires the click listeners and starts ConfigurationTask. That task loads fonts,
 * theme, event row and visibility flags off the UI thread, then starts ShowDataTask. ShowDataTask
 * shows the signed-in user's own UserInfoDB record, a cached FavoriteInviteeDB row, or the result
 * of the getinvitees API call. The fields t and manageInviteeDB are filled by ConfigurationTask
 * and read by every display method and popup, so those must run after it. Favoriting writes
 * UserFavoritesDB rows, and can first require login through a popup that starts LoginService and
 * waits for its broadcast.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.APIModel.FavoriteResp;
import com.quarafen.vforum2019india.APIModel.InviteesModel;
import com.quarafen.vforum2019india.BCCMEvent.Model.MyprofileModel;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.FavoriteInviteeDB;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.Login.LoginActivity;
import com.quarafen.vforum2019india.Login.LoginService;
import com.quarafen.vforum2019india.Login.SocialLoginActivity;
import com.quarafen.vforum2019india.Model.LoginResponse;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * The host activity's intent must carry "EventsDB Id" and "Theme Id" extras. The fragment
 * arguments carry userId (whose profile to show), scanQR and title (the header text).
 */
public class MyNetworksDetailsFragment extends BaseFragment {

    /**
     * Set to true by ConfigurationTask when the event has an active "leaderboard" menu icon. It
     * only decides whether the "points" toasts appear.
     */
    public boolean isLeaderBoard = false;
    TextView description, company_name, designation, name, default_text, faq_text, email_id;
    TextView contact, twitter, facebook, txtGooglePLus, txtLinkedIn, instagram_id;
    ImageView logo, favorite, user_profile, msgIcon, callIcon;
    /**
     * Kept in step with favDB: when true, favDB holds the row that performAction soft-deletes on
     * the next tap.
     */
    boolean isFavorite = false;
    RelativeLayout rel_main;
    File path, SDCardRoot;
    ProgressBarCircle progress;
    ProgressBarCircle progress1;
    RestAdapter restAdapter;
    /**
     * scanQR is passed to the invitees API as is, and its value "true" decides whether the API
     * response is also stored locally. userId is the profile being viewed, not the signed-in user.
     */
    String scanQR, userId;
    TextView logout;
    ListView list;
    RelativeLayout logoutLay;
    String event_id;
    SimpleDraweeView bg;
    View emailUnderline;
    SessionManager sessionManager;
    String title, theme_id;
    ThemesDB t;
    /**
     * Registered lazily on the first login tap. The registering activity is kept alongside it so
     * onDestroy unregisters on the same context it was registered with.
     */
    private LoginReceiver loginReceiver;
    private Activity loginReceiverActivity;
    /**
     * Makes LoginReceiver act on only the first successful login broadcast; later broadcasts are
     * ignored once this is true.
     */
    boolean loggedIn = false;
    /**
     * The login popup. It is dismissed from its own buttons, from onActivityResult after social
     * login, and from LoginReceiver after a successful login.
     */
    AlertDialog dialog;
    /**
     * Passed to ConversationImageActivity when the photo is tapped. type "uri" means url is a file
     * name relative to the session path; "url" means a remote address. Both stay "" when no photo
     * was shown.
     */
    String url = "", type = "";
    FavoriteInviteeDB favoriteInviteeDB;
    List<ManageInviteeDB> manageInviteeDBList2;
    UserFavoritesDB favDB;
    /**
     * Per-event visibility flags stored as the strings "true"/other, read by all three display
     * methods. ConfigurationTask sets it, using all-true defaults when the event has no settings
     * row.
     */
    ManageInviteeDB manageInviteeDB;
    RelativeLayout linkedin_details, google_plus_details, instagram_details;
    private API api;
    boolean isSocial = false;
    /**
     * Both task handles are kept so onDestroyView can cancel them and drop them before the view is
     * torn down.
     */
    ConfigurationTask configurationTask = null;
    ShowDataTask showDataTask = null;
    ProgressBarCircle progressDBLoad = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mynetwork_details, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        // The event id comes from the hosting activity's intent, not from the fragment arguments.
        // It keys almost every local query below.
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        sessionManager = new SessionManager(getActivity());
        sessionManager.setIsConvo(false);
        progress = (ProgressBarCircle) view.findViewById(R.id.progress);
        bg = (SimpleDraweeView) view.findViewById(R.id.bg);
        favorite = (ImageView) view.findViewById(R.id.favorite);
        user_profile = (ImageView) view.findViewById(R.id.user_profile);
        // These two views live in the activity's layout, so they are looked up on the activity.
        // They are made visible after a successful social login.
        logoutLay = (RelativeLayout) getActivity().findViewById(R.id.logoutLay);
        logout = (TextView) getActivity().findViewById(R.id.logout);
        msgIcon = (ImageView) view.findViewById(R.id.msgIcon);
        callIcon = (ImageView) view.findViewById(R.id.callicon);

        rel_main = (RelativeLayout) view.findViewById(R.id.rel_main);
        linkedin_details = (RelativeLayout) view.findViewById(R.id.linkedin_details);
        google_plus_details = (RelativeLayout) view.findViewById(R.id.google_plus_details);
        description = (TextView) view.findViewById(R.id.description);
        company_name = (TextView) view.findViewById(R.id.company_name);
        designation = (TextView) view.findViewById(R.id.designation);
        name = (TextView) view.findViewById(R.id.name);
        default_text = (TextView) view.findViewById(R.id.default_text);
        faq_text = (TextView) view.findViewById(R.id.faq_text);
        email_id = (TextView) view.findViewById(R.id.email_id);
        contact = (TextView) view.findViewById(R.id.contact);
        twitter = (TextView) view.findViewById(R.id.twitter);
        facebook = (TextView) view.findViewById(R.id.facebook);
        txtGooglePLus = (TextView) view.findViewById(R.id.googlePlus);
        txtLinkedIn = (TextView) view.findViewById(R.id.linkedin);
        instagram_id = (TextView) view.findViewById(R.id.instagram_id);

        progressDBLoad = (ProgressBarCircle) view.findViewById(R.id.progressDBLoad);
        emailUnderline = view.findViewById(R.id.emailUnderline);
        // Kept hidden until one of the display methods has filled the profile, so empty fields are
        // not shown during loading.
        rel_main.setVisibility(View.GONE);
        // When the fragment has no arguments bundle, the NullPointerException is swallowed and
        // userId, scanQR and title stay null.
        try {
            Bundle bundle=getArguments();
            userId = bundle.getString("userId");
            scanQR = bundle.getString("scanQR");
            title = bundle.getString("title");
            Log.e("userId", "" + userId);
            Log.e("scanQR", "" + scanQR);
        } catch (NullPointerException e) {}

        // Lifts the strict-mode thread checks, so saveImage's blocking HTTP download and file
        // write can run from the API callback on the UI thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);


        logo = (ImageView) view.findViewById(R.id.logo);



        // Function to send email
        email_id.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
            if(email_id.getText().toString()!=null){
                Intent intent_email = new Intent(Intent.ACTION_SEND);
                Log.e("EmailAddress", "" + email_id.getText().toString());
                intent_email.putExtra(Intent.EXTRA_EMAIL, new String[]{"" + email_id.getText().toString()});
                intent_email.setType("text/html");
                startActivity(Intent.createChooser(intent_email, "Send email using"));
                }
           }
         });

        // Shared adapter for the invitees call. It points at the base_url resource, with request
        // logging switched off.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        api = restAdapter.create(API.class);

        //Task to load the font and other required data
        if (configurationTask != null)
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
                configurationTask = null;
            }
        configurationTask = new ConfigurationTask();
        // Only configuration is started here. Its onPostExecute starts ShowDataTask, which
        // guarantees that the theme t and manageInviteeDB exist before any profile is displayed.
        configurationTask.execute();

        //Click to call the favorite or remove favorite based on condition checking
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user counts as logged out only when both the key and the token are empty.
                // Even then, the login popup is shown only if the event has a "Before Interaction"
                // login rule. Otherwise the favorite is toggled anonymously under the current
                // session user id.
                if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                    List<EventsDB> eventsDBList = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);
                    Log.e("In Profile::", "Not Logged In");
                    Log.e("In Profile::", "Size of Before Interaction" + eventsDBList.size());
                    if (eventsDBList.size() > 0) {
                        showPopUp(getActivity());
                    } else {
                        performAction();
                    }
                } else {
                    performAction();
                }
            }
        });




        // Opens the full image viewer with whatever url and type the last display call stored.
        // Before a photo is shown, both are "".
        user_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ConversationImageActivity.class);
                intent.putExtra("imageUrl", url);
                intent.putExtra("type", type);
                getActivity().startActivity(intent);
            }
        });



        // Both social rows are made visible unconditionally. Empty handles are hidden later at the
        // level of their text views.
        google_plus_details.setVisibility(View.VISIBLE);




        linkedin_details.setVisibility(View.VISIBLE);
        return view;
    }


    @Override
    public void onDestroy() {
        // Unregisters only if a login attempt registered the receiver, and on the same activity
        // that did so, then clears both references.
        if (loginReceiver != null) {
            loginReceiverActivity.unregisterReceiver(loginReceiver);
            loginReceiver = null;
            loginReceiverActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling with interruption also stops onPostExecute from running, so neither task
        // touches views that onDestroyView has just released.
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING))
                configurationTask.cancel(true);
            configurationTask = null;
        }
        if (showDataTask != null) {
            if (showDataTask.getStatus().equals(AsyncTask.Status.RUNNING))
                showDataTask.cancel(true);
            showDataTask = null;
        }
    }

    /**
     * Looks for a cached copy of the viewed invitee first; only on a cache miss is the network
     * used. When offline, an error alert is shown and the same message is left in default_text in
     * place of the profile.
     */
    private void checkForOther() {
        List<FavoriteInviteeDB> favoriteInviteeDBList1 = FavoriteInviteeDB.find(FavoriteInviteeDB.class, "user_id=?", userId);
        if (favoriteInviteeDBList1.size() > 0) {
            getInfoFromDB(favoriteInviteeDBList1);
        } else {
            Log.e("Invitee called..", "Data not found.");
            InternetConnectionDetector internetConnectionDetector = new InternetConnectionDetector(getActivity());
            if (internetConnectionDetector.isConnectingToInternet()) {
                // scanQR is forwarded so the server, and the success handler, can tell a
                // scan-initiated lookup apart.
                getInvitees(scanQR);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.no_internet_connection))
                        .setContentText(getResources().getString(R.string.internet_message))
                        .show();
                default_text.setText(getResources().getString(R.string.internet_message));
                default_text.setVisibility(View.VISIBLE);
            }
        }
    }


    private void checkFav() {
        // Matches a non-deleted favorite of type "Invitee" that points at the viewed profile and
        // is owned by the signed-in user; deleted is stored as a string. The first match becomes
        // favDB and the icon switches between the two drawable states.
        List<UserFavoritesDB> userFavoritesDBList1 = UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_id=? AND invitee_id=? AND deleted=?", "Invitee", userId, sessionManager.getUserId(), "false");
        Log.e("Size of Fav Query:: ", "-- " + userFavoritesDBList1.size());
        if (userFavoritesDBList1.size() > 0) {
            isFavorite = true;
            favDB = userFavoritesDBList1.get(0);
            CommonData.initUiv(getActivity()).displayImage("drawable://2131230910", favorite, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://2131230909", favorite, CommonData.noPlaceholder());
        }
    }

    /**
     * Toggles the favorite. Removal is a soft delete: the row stays in the table with deleted set
     * to "true", so checkFav's deleted="false" filter no longer finds it.
     */
    private void performAction() {
        if (!isFavorite) {
            saveFavorite();
        } else {
            favDB.deleted = "true";
            favDB.save();
            isFavorite = false;
            CommonData.initUiv(getActivity()).displayImage("drawable://2131230909", favorite, CommonData.noPlaceholder());
            try {
                // Alarms are rebuilt after every favorite change. Any exception is only printed,
                // so the toggle itself still counts.
                AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void saveFavorite() {
        // New favorites start in "Pending" status, not deleted. The re-query then takes the first
        // pending match as favDB; if an older pending row for the same pair exists, that older row
        // is the one later soft-deleted.
        UserFavoritesDB userFavoritesDB = new UserFavoritesDB(sessionManager.getUserId(), "Invitee", userId, event_id, "Pending", "false");
        userFavoritesDB.save();
        List<UserFavoritesDB> userFavoritesDBList = UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_id=? AND invitee_id=? AND status=? AND deleted=?", "Invitee", userId, sessionManager.getUserId(), "Pending","false");
        favDB = userFavoritesDBList.get(0);
        isFavorite = true;
        CommonData.initUiv(getActivity()).displayImage("drawable://2131230910", favorite, CommonData.noPlaceholder());
        // The points figure is only displayed here; nothing in this class records a score.
        if (isLeaderBoard) {
            Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
        }

        try {
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Popup to login in if not present when required.
    public void showPopUp(final Activity context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.activity_login_popupscreen, null);
        dialog = new AlertDialog.Builder(context).create();
        dialog.setView(dialogLayout);

        EditText edt_email = (EditText) dialogLayout.findViewById(R.id.edt_email);
        EditText edt_password = (EditText) dialogLayout.findViewById(R.id.edt_password);
        ImageView img_corner = (ImageView) dialogLayout.findViewById(R.id.img_corner);
        final InternetConnectionDetector connectionDetector = new InternetConnectionDetector(context);
        progress1 = (ProgressBarCircle) dialogLayout.findViewById(R.id.progress);
        Button login = (Button) dialogLayout.findViewById(R.id.login);
        Button loginGoogle = (Button) dialogLayout.findViewById(R.id.loginGoogle);
        Button loginLinkedin = (Button) dialogLayout.findViewById(R.id.loginLinkedin);
        Button loginFacebook = (Button) dialogLayout.findViewById(R.id.loginFacebook);
        progress = (ProgressBarCircle) dialogLayout.findViewById(R.id.progress);
        TextView forgotPassword = (TextView) dialogLayout.findViewById(R.id.forgotPassword);
        LinearLayout linearLayout = (LinearLayout) dialogLayout.findViewById(R.id.social);
        // Any status other than "active" hides the whole social login row.
        if (sessionManager.getSOCIALSTATUS().equals("active")) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }

        // Each social button hands a provider key to callIntent when online. When offline it shows
        // a warning and hides the progress view instead.
        loginFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectionDetector.isConnectingToInternet()) {
                    MyNetworksDetailsFragment.this.callIntent("facebook");
                } else {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });


        loginGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectionDetector.isConnectingToInternet()) {
                    MyNetworksDetailsFragment.this.callIntent("google+");
                } else {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });


        loginLinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectionDetector.isConnectingToInternet()) {
                    MyNetworksDetailsFragment.this.callIntent("linkedin");
                } else {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });

        // The link is hidden, but its listener below is still attached.
        forgotPassword.setVisibility(View.GONE);

        // Replaces the login dialog with the forgot-password popup. Submit hides the keyboard,
        // checks the email format, then sends client id, email and event id. The server's message
        // appears in a popup themed by t, which must already be loaded.
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectionDetector.isConnectingToInternet()) {
                    dialog.dismiss();
                    final AlertDialog d = CommonData.showForgotPasswordPopup(getActivity());
                    ImageView img_corner1 = (ImageView) d.findViewById(R.id.img_corner);
                    Button login1 = (Button) d.findViewById(R.id.login);
                    final EditText email = (EditText) d.findViewById(R.id.edt_email);
                    final ProgressBarCircle progress = (ProgressBarCircle) d.findViewById(R.id.progress);
                    img_corner1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d.dismiss();
                        }
                    });
                    login1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            View view = getActivity().getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                            // An invalid address stops here with an alert, and no request is sent.
                            if (!LoginActivity.isValidEmail(email.getText().toString())) {
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Error")
                                        .setContentText(getResources().getString(R.string.valid_email))
                                        .show();
                            } else {
                                progress.setVisibility(View.VISIBLE);
                                // Builds its own adapter with the same endpoint and client as
                                // onCreateView's, independent of the api field.
                                RestAdapter restAdapter = new RestAdapter.Builder()
                                        .setEndpoint(getResources().getString(R.string.base_url))
                                        .setClient(new OkClient())
                                        .setLogLevel(RestAdapter.LogLevel.NONE)
                                        .build();

                                API api = restAdapter.create(API.class);
                                Log.e("FORGOT PASSWRD EVENT ID",
                                        "CLIENT ID " + sessionManager.getCLIENTID()
                                       + "\nEMAIL" + email.getText().toString()
                                       + " event_id " + event_id);

                                api.forgotPasswordTestWithEventId(sessionManager.getCLIENTID(), email.getText().toString(),
                                        event_id, new
                                                Callback<LoginResponse>() {
                                                    @Override
                                                    public void success(LoginResponse s, Response response) {
                                                        // Any status other than "Success" is shown as an
                                                        // error, but with the server's own message in either
                                                        // case.
                                                        if (s.status.equals("Success")) {
                                                            BCCMOptionsFragment.showPopUp("Thank You", s.message, getActivity(), t);
                                                        } else {
                                                            BCCMOptionsFragment.showPopUp("Error", s.message, getActivity(), t);
                                                        }
                                                        progress.setVisibility(View.GONE);
                                                        d.dismiss();
                                                    }

                                                    @Override
                                                    public void failure(RetrofitError error) {
                                                        progress.setVisibility(View.GONE);
                                                        // A transport failure leaves the forgot-password
                                                        // popup open so the user can retry.
                                                        BCCMOptionsFragment.showPopUp("Error", "Please try again.", getActivity(), t);
                                                    }
                                                });
                            }

                        }
                    });

                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                }

            }
        });


        img_corner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // On the first attempt, registers LoginReceiver for "LOGIN_ACTION" on the popup's
        // activity, then starts LoginService with the credentials. The outcome arrives only
        // through that broadcast.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectionDetector.isConnectingToInternet()) {
                    final String emailS = edt_email.getText().toString();
                    final String pass = edt_password.getText().toString();
                    if (loginReceiver == null) {
                        loginReceiver = new LoginReceiver();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("LOGIN_ACTION");
                        context.registerReceiver(loginReceiver, intentFilter);
                        loginReceiverActivity = context;
                    }
                    Log.e("LOGIN", !LoginActivity.isValidEmail(emailS) + "---" + !LoginActivity.isValidPassword(pass));
                    // The error alert appears only when both checks fail. If either check passes,
                    // the service is started.
                    if (!LoginActivity.isValidEmail(emailS) && !LoginActivity.isValidPassword(pass)) {
                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText(getResources().getString(R.string.email_password))
                                .show();
                    } else {
                        // Shows the dialog spinner, passes email and password as intent extras,
                        // and dismisses the dialog at once. The receiver stays registered to catch
                        // the result.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress1.setVisibility(View.VISIBLE);
                                Log.e("LOGIN SERVICE", " calling .........");
                                Intent mService = new Intent(context, LoginService.class);
                                mService.putExtra("email", emailS);
                                mService.putExtra("pass", pass);
                                context.startService(mService);
                                dialog.dismiss();
                            }
                        });
                    }
                } else {
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                    progress1.setVisibility(View.GONE);
                }

            }
        });


        // Posted with a 30 ms delay, so it runs after dialog.show() below has created the window.
        // On a 1080×1920 screen: 1920/3.5 = 548.57, truncated to 548, so the height is 1920−548 =
        // 1372 and the width is 1080−1080/8 = 945.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                Double heightFraction = height / 3.5;
                int dialogHeight = Integer.valueOf(heightFraction.intValue());
                System.out.println("@Size ---- " + width + " * " + height);

                Display display = context.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);

                int w = width;
                int h = height;
                lp.width = w - (w / 8);
                lp.height = h - dialogHeight;
                dialog.getWindow().setAttributes(lp);
            }
        }, 30);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Shows a cached invitee; only the first row is used. The photo field holds a file name saved
     * by saveImage, resolved against the session path. Name, designation, email and company obey
     * the visibility flags, while empty optional fields either blank their text or hide their
     * view.
     */
    private void getInfoFromDB(List<FavoriteInviteeDB> favoriteInviteeDBList) {
        rel_main.setVisibility(View.VISIBLE);
        favoriteInviteeDB = favoriteInviteeDBList.get(0);
        default_text.setVisibility(View.GONE);
        checkFav();
        Log.e("Invitee Name--", "" + favoriteInviteeDB.name_of_the_invitee);
        Log.e("Invitee Desg--", "" + favoriteInviteeDB.designation);

        // An empty stored name means saveImage failed or there was no photo, so the default
        // drawable is used and url/type keep their previous values.
        if (!favoriteInviteeDB.profile_pic_url.equalsIgnoreCase("")) {
            Uri uri = Uri.parse(sessionManager.getPATH() + favoriteInviteeDB.profile_pic_url);
            CommonData.initUiv(getActivity()).displayImage("file://" + uri, user_profile, CommonData.noPlaceholder());
            url = favoriteInviteeDB.profile_pic_url;
            type = "uri";
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://2131231067", user_profile, CommonData.noPlaceholder());
        }

        // Flags combine into the name. For example, first="true" and last="false" shows only the
        // first name; both "true" shows "first last" with one space; neither shows "".
        if (manageInviteeDB.first_name.equalsIgnoreCase("true") && manageInviteeDB.last_name.equalsIgnoreCase("true")) {
            name.setText(favoriteInviteeDB.first_name + " " + favoriteInviteeDB.last_name);
        } else if (manageInviteeDB.first_name.equalsIgnoreCase("true")) {
            name.setText(favoriteInviteeDB.first_name);
        } else if (manageInviteeDB.last_name.equalsIgnoreCase("true")) {
            name.setText(favoriteInviteeDB.last_name);
        } else {
            name.setText("");
        }

        if (manageInviteeDB.designation.equalsIgnoreCase("true")) {
            designation.setText(favoriteInviteeDB.designation);
        } else {
            designation.setText("");
        }

        if (manageInviteeDB.email.equalsIgnoreCase("true")) {
            email_id.setText(favoriteInviteeDB.email);
        } else {
            email_id.setText("");
        }

        if (manageInviteeDB.company_name.equalsIgnoreCase("true")) {
            company_name.setText(favoriteInviteeDB.companyName);
        } else {
            company_name.setText("");
        }

        // An empty about text blanks the view but keeps it visible. The contact and social fields
        // below hide their views instead, and nothing here shows them again.
        if (!favoriteInviteeDB.about.equalsIgnoreCase("")) {
            description.setText(favoriteInviteeDB.about);
        } else {
            description.setText("");
        }
        if (!favoriteInviteeDB.mobileNo.equalsIgnoreCase("")) {
            contact.setText(favoriteInviteeDB.mobileNo);
        } else {
            contact.setVisibility(View.GONE);
        }

        if (!favoriteInviteeDB.twitter_id.equalsIgnoreCase("")) {
            twitter.setText(favoriteInviteeDB.twitter_id);
        } else {
            twitter.setVisibility(View.GONE);
        }

        if (!favoriteInviteeDB.facebook_id.equalsIgnoreCase("")) {
            facebook.setText(favoriteInviteeDB.facebook_id);
        } else {
            facebook.setVisibility(View.GONE);
        }
        if (!favoriteInviteeDB.google_id.equalsIgnoreCase("")) {
            txtGooglePLus.setText(favoriteInviteeDB.google_id);
        } else {
            txtGooglePLus.setVisibility(View.GONE);
        }
        if (!favoriteInviteeDB.linkedin_id.equalsIgnoreCase("")) {
            txtLinkedIn.setText(favoriteInviteeDB.linkedin_id);
        } else {
            txtLinkedIn.setVisibility(View.GONE);
        }

        if (!favoriteInviteeDB.instagram_id.equalsIgnoreCase("")) {
            instagram_id.setText(favoriteInviteeDB.instagram_id);
        } else {
            instagram_id.setVisibility(View.GONE);
        }


    }

    /**
     * Shows the signed-in user's own record, found by ShowDataTask as the first UserInfoDB row for
     * the event. It uses the same flag and empty-field rules as getInfoFromDB, with UserInfoDB's
     * field names.
     */
    private void getUserFromDB(List<UserInfoDB> userInfoDBList) {
        rel_main.setVisibility(View.VISIBLE);
        UserInfoDB userInfoDB = userInfoDBList.get(0);
        default_text.setVisibility(View.GONE);
        checkFav();
        Log.e("Invitee Name--", "" + userInfoDB.name_of_the_invitee);
        Log.e("Invitee Desg--", "" + userInfoDB.designation);

        if (!userInfoDB.profile_pic_url.equalsIgnoreCase("")) {
            Uri uri = Uri.parse(sessionManager.getPATH() + userInfoDB.profile_pic_url);
            CommonData.initUiv(getActivity()).displayImage("file://" + uri, user_profile, CommonData.noPlaceholder());
            url = userInfoDB.profile_pic_url;
            type = "uri";
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://2131231067", user_profile, CommonData.noPlaceholder());
        }

        if (manageInviteeDB.first_name.equalsIgnoreCase("true") && manageInviteeDB.last_name.equalsIgnoreCase("true")) {
            name.setText(userInfoDB.first_name + " " + userInfoDB.last_name);
        } else if (manageInviteeDB.first_name.equalsIgnoreCase("true")) {
            name.setText(userInfoDB.first_name);
        } else if (manageInviteeDB.last_name.equalsIgnoreCase("true")) {
            name.setText(userInfoDB.last_name);
        } else {
            name.setText("");
        }

        if (manageInviteeDB.designation.equalsIgnoreCase("true")) {
            designation.setText(userInfoDB.designation);
        } else {
            designation.setText("");
        }

        if (manageInviteeDB.email.equalsIgnoreCase("true")) {
            email_id.setText(userInfoDB.email);
        } else {
            email_id.setText("");
        }

        if (manageInviteeDB.company_name.equalsIgnoreCase("true")) {
            company_name.setText(userInfoDB.company_name);
        } else {
            company_name.setText("");
        }

        if (!userInfoDB.about.equalsIgnoreCase("")) {
            description.setText(userInfoDB.about);
        } else {
            description.setText("");
        }

        if (!userInfoDB.mobile_no.equalsIgnoreCase("")) {
            contact.setText(userInfoDB.mobile_no);
        } else {
            contact.setVisibility(View.GONE);
        }

        if (!userInfoDB.twitter_id.equalsIgnoreCase("")) {
            twitter.setText(userInfoDB.twitter_id);
        } else {
            twitter.setVisibility(View.GONE);
        }

        if (!userInfoDB.facebook_id.equalsIgnoreCase("")) {
            facebook.setText(userInfoDB.facebook_id);
        } else {
            facebook.setVisibility(View.GONE);
        }

        if (!userInfoDB.google_id.equalsIgnoreCase("")) {
            txtGooglePLus.setText(userInfoDB.google_id);
        } else {
            txtGooglePLus.setVisibility(View.GONE);
        }
        if (!userInfoDB.linkedin_id.equalsIgnoreCase("")) {
            txtLinkedIn.setText(userInfoDB.linkedin_id);
        } else {
            txtLinkedIn.setVisibility(View.GONE);
        }
        if (!userInfoDB.instagram_id.equalsIgnoreCase("")) {
            instagram_id.setText(userInfoDB.instagram_id);
        } else {
            instagram_id.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for the viewed invitee on behalf of the signed-in user, sending key, token,
     * scan flag, client id and platform. On success the profile is displayed. When the scan flag
     * is "true", the returned favorite and invitee are also persisted first.
     */
    private void getInvitees(final String qr_code_scanned) {
        progress.setVisibility(View.VISIBLE);
        Log.e("logged in userid", "" + sessionManager.getUserId());
        Log.e("user id", "" + userId);
        Log.e("event id", "" + event_id);
        api.getinvitees(sessionManager.getKEY(), sessionManager.getAuthenticationToken(), qr_code_scanned, sessionManager.getUserId(), "Invitee", userId, event_id, sessionManager.getCLIENTID(), "Android", new Object(), new Callback<InviteesModel>() {

            @Override
            public void success(InviteesModel inviteesModel, Response response) {

                if (inviteesModel != null) {
                    Log.e("Size", "" + inviteesModel);
                    Log.e("inviteesModel", "Not null");
                    if (inviteesModel.status.equalsIgnoreCase("Success") && inviteesModel.invitee != null) {

                        // Only scan-initiated lookups are stored: the favorite is saved as
                        // "active" with the server id, and the invitee row is saved with locally
                        // downloaded images.
                        if (qr_code_scanned.equalsIgnoreCase("true")) {
                            boolean isFavCreated = false;

                            if (inviteesModel != null) {
                                if (inviteesModel.favorite != null) {
                                    FavoriteResp favoriteResp = inviteesModel.favorite;
                                    UserFavoritesDB userFavoritesDB = new UserFavoritesDB(favoriteResp.invitee_id, favoriteResp.favoritable_type, favoriteResp.favoritable_id, favoriteResp.event_id, "active", "false", favoriteResp.id,"");
                                    userFavoritesDB.save();
                                    isFavCreated = true;
                                }

                                if (inviteesModel.invitee != null) {
                                    MyprofileModel favInvitee = inviteesModel.invitee;
                                    // Both images are downloaded synchronously inside this
                                    // callback. The stored values are the file names saveImage
                                    // returns, or "" when a download fails.
                                    FavoriteInviteeDB db = new FavoriteInviteeDB(favInvitee.id,favInvitee.event_name, favInvitee.name_of_the_invitee, favInvitee.email, favInvitee.company_name, favInvitee.event_id, favInvitee.designation, favInvitee.mobile_no, favInvitee.about, favInvitee.interested_topics, favInvitee.twitter_id, favInvitee.facebook_id, saveImage(favInvitee.qr_code_url, "qrcode"), saveImage(favInvitee.profile_pic_url, "profilepic"), favInvitee.google_id, favInvitee.linkedin_id, favInvitee.first_name, favInvitee.last_name, favInvitee.instagram_id, favInvitee.qr_code_updated_at, favInvitee.profile_pic_updated_at);
                                    db.save();
                                }

                            }
                            // The points toast appears only when the server created a favorite and
                            // the leaderboard is enabled.
                            if (isFavCreated) {
                                if (isLeaderBoard) {
                                    Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }


                        if (inviteesModel != null)
                            displayInvitee(inviteesModel);
                        rel_main.setVisibility(View.VISIBLE);

                        progress.setVisibility(View.GONE);
                        default_text.setVisibility(View.GONE);

                    } else {
                        Log.e("inviteesModel", "not success");
                        progress.setVisibility(View.GONE);
                        default_text.setVisibility(View.GONE);
                        rel_main.setVisibility(View.GONE);
                        // With a message, the user sees a themed popup whose OK also pops the back
                        // stack. Without one, the back stack is popped immediately.
                        if (inviteesModel.message != null) {
                            showPopUp("Please Note", inviteesModel.message, getActivity(), t);
                        } else {
                            getActivity().getFragmentManager().popBackStack();
                        }

                    }
                } else {
                    Log.e("inviteeModel", "inviteeModel null");
                    progress.setVisibility(View.GONE);
                    default_text.setVisibility(View.GONE);
                    rel_main.setVisibility(View.GONE);
                    getActivity().getFragmentManager().popBackStack();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("inviteeModel", "Retro failure");
                error.printStackTrace();
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.no_internet_connection))
                        .setContentText(getResources().getString(R.string.internet_message))
                        .show();
                default_text.setText(getResources().getString(R.string.internet_message));
                default_text.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            }
        });


    }



    /**
     * Themed notice dialog. The OK background is recolored whether it is a ShapeDrawable or a
     * GradientDrawable, and a "Thank You" title is displayed as "Please Note". OK dismisses the
     * dialog and pops the activity's back stack. Colors come from the passed theme, so t must be
     * loaded.
     */
    public void showPopUp(String pageTitle, String message, final Activity context, ThemesDB t) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.notes_popup, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(dialogLayout);
        TextView text = (TextView) dialogLayout.findViewById(R.id.text);
        TextView title = (TextView) dialogLayout.findViewById(R.id.title);
        text.setTextColor(Color.parseColor("#000000"));
        Button ok = (Button) dialogLayout.findViewById(R.id.ok);
        Drawable drawable = ok.getBackground();
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(Color.parseColor(t.button_color));
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(Color.parseColor(t.button_color));
        }
        ok.setTextColor(Color.parseColor(t.button_content_color));
        RelativeLayout rel = (RelativeLayout) dialogLayout.findViewById(R.id.header);
        rel.setBackgroundColor(Color.parseColor(t.bar_color));
        if(pageTitle.equalsIgnoreCase("Thank You")) {
            title.setText("Please Note");
        }else{
            title.setText(pageTitle);
        }
        text.setText(message);
        dialogLayout.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                context.getFragmentManager().popBackStack();
            }
        });
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                System.out.println("@Size ---- " + width + " * " + height);

                Display display = context.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);

                int w = width;
                int h = height;
                // Sized from the screen width only. At width 1080, the dialog is 980 wide and 540
                // tall for "thank you" (any case), or 590 for other titles.
                lp.width = w - 100;
                if(pageTitle.equalsIgnoreCase("Thank you")) {
                    lp.height = (w / 2);
                }else{
                    lp.height = (w/2)+50;
                }
                dialog.getWindow().setAttributes(lp);
            }
        }, 30);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows an invitee straight from the API response. The server's placeholder path
     * "/profile_pics/small/missing.png" is treated as having no photo. Other photo values are
     * loaded as remote addresses and recorded with type "url".
     */
    private void displayInvitee(InviteesModel inviteesModel) {
        Log.e("URL::", "" + inviteesModel.invitee.profile_pic_url);
        if (inviteesModel.invitee.profile_pic_url.equalsIgnoreCase("/profile_pics/small/missing.png")) {
            CommonData.initUiv(getActivity()).displayImage("drawable://2131231067", user_profile, CommonData.noPlaceholder());
        } else {
            String url1 = inviteesModel.invitee.profile_pic_url;
            CommonData.initUiv(getActivity()).displayImage(url1, user_profile, CommonData.noPlaceholder());
            url = inviteesModel.invitee.profile_pic_url;
            type = "url";
        }

        checkFav();

        // Unlike the database paths, the both-flags case uses the server's combined
        // name_of_the_invitee instead of joining first and last names.
        if (manageInviteeDB.first_name.equalsIgnoreCase("true") && manageInviteeDB.last_name.equalsIgnoreCase("true")) {
            name.setText(inviteesModel.invitee.name_of_the_invitee);
        } else if (manageInviteeDB.first_name.equalsIgnoreCase("true")) {
            name.setText(inviteesModel.invitee.first_name);
        } else if (manageInviteeDB.last_name.equalsIgnoreCase("true")) {
            name.setText(inviteesModel.invitee.last_name);
        } else {
            name.setText("");
        }

        if (manageInviteeDB.designation.equalsIgnoreCase("true")) {
            designation.setText(inviteesModel.invitee.designation);
        } else {
            designation.setText("");
        }

        if (manageInviteeDB.company_name.equalsIgnoreCase("true")) {
            company_name.setText(inviteesModel.invitee.company_name);
        } else {
            company_name.setText("");
        }

        if (manageInviteeDB.email.equalsIgnoreCase("true")) {
            email_id.setText(inviteesModel.invitee.email);
        } else {
            email_id.setText("");
        }

        if (!inviteesModel.invitee.about.equalsIgnoreCase("")) {
            description.setText(inviteesModel.invitee.about);
        } else {
            description.setText("");
        }

        if (!inviteesModel.invitee.mobile_no.equalsIgnoreCase("")) {
            contact.setText(inviteesModel.invitee.mobile_no);
        } else {
            contact.setVisibility(View.GONE);
        }

        if (!inviteesModel.invitee.twitter_id.equalsIgnoreCase("")) {
            twitter.setText(inviteesModel.invitee.twitter_id);
        } else {
            twitter.setVisibility(View.GONE);
        }

        if (!inviteesModel.invitee.facebook_id.equalsIgnoreCase("")) {
            facebook.setText(inviteesModel.invitee.facebook_id);
        } else {
            facebook.setVisibility(View.GONE);
        }

        if (!inviteesModel.invitee.google_id.equalsIgnoreCase("")) {
            txtGooglePLus.setText(inviteesModel.invitee.google_id);
        } else {
            txtGooglePLus.setVisibility(View.GONE);
        }

        if (!inviteesModel.invitee.linkedin_id.equalsIgnoreCase("")) {
            txtLinkedIn.setText(inviteesModel.invitee.linkedin_id);
        } else {
            txtLinkedIn.setVisibility(View.GONE);
        }

        if (!inviteesModel.invitee.instagram_id.equalsIgnoreCase("")) {
            instagram_id.setText(inviteesModel.invitee.instagram_id);
        } else {
            instagram_id.setVisibility(View.GONE);
        }

        checkFav();
    }

    /**
     * Downloads an image and writes it as PNG into getDir's folder, named code plus the current
     * time in milliseconds plus ".png", and returns that name. For example, code "qrcode" gives
     * "qrcode<millis>.png". An empty URL, a missing.png URL, a null URL or a network error return
     * "".
     */
    public String saveImage(String profile_pic_url, String code) {
        Log.e("Save Image:: Url:- ", profile_pic_url + " -- " + code);
        Log.e("Save Image:: Flag ", "" + (!profile_pic_url.equals("") || profile_pic_url.contains("missing.png")));
        path = null;
        if (profile_pic_url != null) {
            if (profile_pic_url.equals("") || profile_pic_url.contains("missing.png")) {
                return "";
            } else {
                Bitmap myBitmap = null;
                String ddMMMyyyy = "";
                try {
                    URL url = new URL(profile_pic_url);
                    HttpURLConnection connection = (HttpURLConnection) url
                            .openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();

                    myBitmap = BitmapFactory.decodeStream(input);

                    SDCardRoot = getDir(getActivity());
                    if (!SDCardRoot.exists()) {
                        SDCardRoot.mkdirs();
                        System.out.println("In ShoBiz::  Directory Created");
                    }
                    Calendar caledar = Calendar.getInstance();
                    System.out.println("In ShoBiz:: Current time => " + caledar.getTime());

                    // The millisecond timestamp keeps names unique between calls, including the
                    // qrcode and profilepic downloads made back to back for one invitee.
                    ddMMMyyyy = "" + caledar.getTime().getTime();

                    path = new File(SDCardRoot, "/" + code + ddMMMyyyy + ".png");
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(path.getPath());
                        // PNG ignores the quality value of 100, so the image is written without
                        // loss.
                        myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("In ShoBiz::  First Exception " + profile_pic_url);
                    } finally {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                System.out.println("In ShoBiz::  First IO Exception " + profile_pic_url);
                            }
                        }
                    }

                    // A file object always exists here, so a successful download returns its name
                    // even if the write above failed and was only logged.
                    if (path != null) {
                        Log.e("PATH", "" + path.getPath());
                        if (path.getPath() != null) {
                            return code + ddMMMyyyy + ".png";
                        }
                        System.out.println("In ShoBiz::  File Saved :: Path:: " + path.getPath());
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    path = null;
                    System.out.println("In ShoBiz::  Malformed Exception");
                } catch (IOException e) {
                    e.printStackTrace();
                    path = null;
                    System.out.println("In ShoBiz::  2nd IO Exception " + profile_pic_url);
                }

                // Reached only after a URL or IO exception has reset path to null, so this returns
                // "".
                if (path != null) {
                    return code + ddMMMyyyy + ".png";
                } else {
                    return "";
                }
            }
        } else {
            return "";
        }
    }

    /**
     * Uses the app-named ".thumbnails" folder on external storage when it is mounted, otherwise
     * the same subpath under the app's internal files directory. The leading dot gives the folder
     * a hidden name on Unix-style file listings.
     */
    public File getDir(Context context) {
        File dir = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            dir = new File(Environment.getExternalStorageDirectory(), "/"
                    + getResources().getString(R.string.app_name)
                    + "/.thumbnails/");
        } else {
            dir = new File(context.getFilesDir() + "");
            dir = new File(dir + "/"
                    + getResources().getString(R.string.app_name)
                    + "/.thumbnails/");
        }
        return dir;
    }


    /**
     * Returns true when the current event id appears in the signed-in user's comma-separated
     * eventIds. For example, "12,15" with event "15" gives true. Items are not trimmed, so "12,
     * 15" would not match "15", and a user with no local row gets false.
     */
    public boolean hasAccess() {
        List<UserInfoDB> userInfoDBList = UserInfoDB.find(UserInfoDB.class, "user_id=?", sessionManager.getUserId());
        Log.e("In Convo UserId::", "" + sessionManager.getUserId());
        Log.e("In Convo Size res::", "" + userInfoDBList.size());
        boolean isAccess = false;
        if (userInfoDBList.size() > 0) {
            UserInfoDB userInfoDB = userInfoDBList.get(0);
            String str = userInfoDB.eventIds;
            Log.e("In Convo Ids::", "-- " + str);
            Log.e("In Convo Event Id::", "-- " + event_id);
            String[] array = str.split(",");
            for (String id : array) {
                if (event_id.equals(id)) {
                    Log.e("In Convo::", "Has access");
                    isAccess = true;
                }
            }
        }
        return isAccess;
    }

    /**
     * Request code 2 and the isSocial flag together mark the result that onActivityResult should
     * handle.
     */
    public void callIntent(String which) {
        isSocial = true;
        Intent intent = new Intent(getActivity(), SocialLoginActivity.class);
        intent.putExtra("which", which);
        startActivityForResult(intent, 2);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            Log.e("In AgendaDetail::", " Inside Result..... ");
            Log.e("In AgendaDetail::", " Inside ResultCode..... " + resultCode);
            Log.e("In AgendaDetail::", " Inside RequestCode::" + requestCode);
            Log.e("In AgendaDetail::", " Inside isSocial::" + isSocial);
        if (isSocial && requestCode == 2) {
            try {
                if (sessionManager.isLINKEDIN()) {
                    sessionManager.setLINKEDIN(false);
                    isSocial = false;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    logoutLay.setVisibility(View.VISIBLE);
                    logout.setVisibility(View.VISIBLE);
                    sessionManager.setLINKEDIN(false);
                }
                String status = data.getStringExtra("status" + getResources().getString(R.string.app_name));
                Log.e("In onActivityResult::", " Inside Status::" + status);
                if (status.equals("success")) {
                    isSocial = false;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    logoutLay.setVisibility(View.VISIBLE);
                    logout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Handles LoginService's broadcast. The extras are keyed with the app name as a suffix. On
     * success it adopts the first UserInfoDB row for the event as the session user and closes the
     * dialog, then finishes the activity if that user lacks access to this event. On failure it
     * clears all credentials and shows the server's response.
     */
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String status = intent.getStringExtra("loginStatus" + getResources().getString(R.string.app_name));
                String response = intent.getStringExtra("loginResponse" + getResources().getString(R.string.app_name));
                Log.e("LoginReceiver:: ", "--" + status + "  " + response);
                // The service is stopped for every broadcast, before the loggedIn check, so a
                // repeat broadcast also stops it.
                getActivity().stopService(new Intent(getActivity(), LoginService.class));
                if (!loggedIn) {
                    if (status.equalsIgnoreCase("Success")) {
                        loggedIn = true;
                        Toast.makeText(getActivity(), "Logged in successfully.", Toast.LENGTH_SHORT).show();
                        List<UserInfoDB> userInfoDBList = UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + event_id);
                        if (userInfoDBList.size() > 0) {
                            UserInfoDB userInfoDB = userInfoDBList.get(0);
                            String user_id = userInfoDB.userId;
                            sessionManager.setUserId(user_id);
                        }

                        if (dialog != null)
                            dialog.cancel();

                        // The 10-point toast needs both the session's new-user flag "true" and an
                        // enabled leaderboard.
                        if (sessionManager.getNEWUSER().equalsIgnoreCase("true")
                                && isLeaderBoard) {
                            Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
                        }

                        boolean isAccess = MyNetworksDetailsFragment.this.hasAccess();
                        if (!isAccess) {
                            getActivity().finish();
                        }
                    } else {
                        sessionManager.setAuthenticationToken("");
                        sessionManager.setSecretKey("");
                        sessionManager.setKey("");
                        sessionManager.setUserId("");
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText(response)
                                .show();
                        progress1.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs the UserInfoDB query for the event off the UI thread, then chooses a source. If the
     * first row is the viewed user, the own-profile path is used. Otherwise, or when there are no
     * rows, the cache-or-network path in checkForOther is used.
     */
    private class ShowDataTask extends AsyncTask<Void,Void,Void>{
        List<UserInfoDB> userInfoDBList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            userInfoDBList = UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + event_id);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Only the first row is compared. If the viewed user's row exists further down the
            // list, the other-user path is taken.
            if(userInfoDBList.size()>0) {
                if(userInfoDBList.get(0).userId.equals(userId)){
                    Log.e("Calling from main--", "Network DB");
                    getUserFromDB(userInfoDBList);
                }else{
                    Log.e("Calling from main--", "Network API");
                    checkForOther();
                }
            }else{
                Log.e("Calling from main--", "Network API");
                checkForOther();
            }
            progressDBLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Loads all configuration in the background: fonts, leaderboard flag, event row, visibility
     * flags, favourites menu state and theme. It also records a page-view analytics row on each
     * run. onPostExecute styles every text view and then starts ShowDataTask, which fixes that
     * order.
     */
    private class ConfigurationTask extends AsyncTask<Void,Void,Void>{
        AssetManager assets;
        Typeface regularFace, boldFace;
        EventsDB eventsDB;
        List<EventIconsDB> icons;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            assets = getActivity().getAssets();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            regularFace = Typeface.createFromAsset(assets, "font/Helvetica.otf");
            boldFace = Typeface.createFromAsset(assets, "font/HELVETICANEUELTPRO-BD_0.OTF");
            List<EventIconsDB> listLeader;
            listLeader = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard", "active");
            if(listLeader.size()>0){
                isLeaderBoard=true;
            }
            // One analytics row is saved for each configuration pass, keyed by the viewed invitee,
            // the viewer and the event.
            AnalyticDB analyticDB = new AnalyticDB("Invitee", userId, "page view", sessionManager.getUserId(), event_id, "Android");
            analyticDB.save();
            // Requires a local event row with this id; an empty result makes get(0) throw.
            eventsDB = EventsDB.find(EventsDB.class, "p_id=?", event_id).get(0);
            manageInviteeDBList2 = ManageInviteeDB.find(ManageInviteeDB.class, "event_id=?", event_id);
            Log.e("ManageInvitee Size::", "" + manageInviteeDBList2.size());
            if (manageInviteeDBList2.size() > 0) {
                manageInviteeDB = manageInviteeDBList2.get(0);
            } else {
                // Without a per-event settings row, all five controlled fields are shown. Other
                // string flags on this new object stay at the model's defaults.
                manageInviteeDB = new ManageInviteeDB();
                manageInviteeDB.first_name = "true";
                manageInviteeDB.last_name = "true";
                manageInviteeDB.company_name = "true";
                manageInviteeDB.designation = "true";
                manageInviteeDB.email = "true";
            }
            icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "favourites", "active");
            Log.e("Icon Size", "" + icons.size());
            List<ThemesDB> themesDB = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            Log.e("Theme Size::", "" + themesDB.size());
            // Requires a theme row for theme_id; every later color lookup reads t.
            t = themesDB.get(0);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            faq_text.setTypeface(regularFace);
            name.setTypeface(boldFace);
            designation.setTypeface(regularFace);
            company_name.setTypeface(regularFace);
            description.setTypeface(regularFace);
            email_id.setTypeface(regularFace);
            contact.setTypeface(regularFace);
            twitter.setTypeface(regularFace);
            facebook.setTypeface(regularFace);
            txtGooglePLus.setTypeface(regularFace);
            txtLinkedIn.setTypeface(regularFace);
            instagram_id.setTypeface(regularFace);
            // The title argument is trimmed here, so it must be present in the arguments bundle.
            faq_text.setText(title.trim());
            faq_text.setTextColor(Color.parseColor(t.content_font_color));
            description.setTextColor(Color.parseColor(t.content_font_color));
            company_name.setTextColor(Color.parseColor(t.content_font_color));
            designation.setTextColor(Color.parseColor(t.content_font_color));
            name.setTextColor(Color.parseColor(t.content_font_color));
            default_text.setTextColor(Color.parseColor(t.content_font_color));
            email_id.setTextColor(Color.parseColor(t.content_font_color));
            emailUnderline.setBackgroundColor(Color.parseColor(t.content_font_color));
            contact.setTextColor(Color.parseColor(t.content_font_color));
            twitter.setTextColor(Color.parseColor(t.content_font_color));
            facebook.setTextColor(Color.parseColor(t.content_font_color));
            txtGooglePLus.setTextColor(Color.parseColor(t.content_font_color));
            txtLinkedIn.setTextColor(Color.parseColor(t.content_font_color));
            instagram_id.setTextColor(Color.parseColor(t.content_font_color));
            // A skin image is loaded from the session path and takes precedence; only an empty
            // skin name falls back to the plain background color.
            if (!t.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + t.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(t.background_color));
            }
            if (!eventsDB.inside_logo_url.equals("")) {
                Uri uri = Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url);
                CommonData.initUiv(getActivity()).displayImage("file://" + uri, logo, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());
            }
            BCCMEventActivity.showOptionsScreen(logo,getFragmentManager());

            // The favorite button appears only when the event's favourites menu is active and the
            // viewed profile is not the signed-in user's own.
            if (icons.size() > 0) {
                if (userId.equals(sessionManager.getUserId())) {
                    favorite.setVisibility(View.GONE);
                } else {
                    favorite.setVisibility(View.VISIBLE);
                }
            } else {
                favorite.setVisibility(View.GONE);
            }

            progressDBLoad.setVisibility(View.GONE);
            // Stops a previous ShowDataTask, if it is still running, before a new one is started.
            if(showDataTask!=null){
                if(showDataTask.getStatus().equals(Status.RUNNING)){
                    showDataTask.cancel(true);
                    showDataTask=null;
                }
            }
            showDataTask = new ShowDataTask();
            showDataTask.execute();
        }
    }
}
