/*
 * Runs the app's sign-in screen: email and password login, optional Facebook, Twitter, Instagram,
 * Google and LinkedIn login, a forgot-password popup and event-registration links. It shows or
 * hides each of these from values in SessionManager and from the MobileAppDB and RegistrationDB
 * tables. Password, Facebook, Twitter, Instagram and Google logins all end in startLoginService. A
 * password login passes the typed credentials there directly. A social login first calls the
 * server's socialLogin endpoint and passes the returned secret key and key instead. LoginService
 * answers with a "LOGIN_ACTION" broadcast that LoginReceiver handles, and on success proceed
 * chooses the next screen from the stored event type and tables.
 */
package com.quarafen.vforum2019india.Login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.BCCMEvent.AlarmManagerBroadcastReceiver;
import com.quarafen.vforum2019india.BCCMEvent.BCCMEventActivity;
import com.quarafen.vforum2019india.BCCMEvent.BCCMOptionsFragment;
import com.quarafen.vforum2019india.BCCMEvent.FetchActivity;
import com.quarafen.vforum2019india.BCCMEvent.HighlightActivity;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.MobileAppDB;
import com.quarafen.vforum2019india.DataBase.PreviousTimeDB;
import com.quarafen.vforum2019india.DataBase.RegistrationDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.Model.LoginResponse;
import com.quarafen.vforum2019india.RetrofitAPI.API;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

import static cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE;
import static cn.pedant.SweetAlert.SweetAlertDialog.WARNING_TYPE;

/**
 * Also serves as the Google API client's connection-failure listener, because onCreate passes this
 * activity to enableAutoManage as both the owner and the listener.
 */
public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Created in onCreate after the Facebook SDK is initialised. onActivityResult forwards every
     * result to it, and that is how the Facebook login callback registered in onCreate gets
     * called.
     */
    CallbackManager callbackManager;
    /**
     * Static so that the client built in loginToTwitter is still there when onActivityResult
     * exchanges the request token. saveTwitterInfo also uses it, so it only works after
     * loginToTwitter has run.
     */
    private static Twitter twitter;
    /**
     * Request token from loginToTwitter. onActivityResult pairs it with the verifier returned by
     * WebViewActivity to obtain the access token.
     */
    private static RequestToken requestToken;
    //Api data from Service
    String logo, splash;
    //Social Login Buttons
    Button login, loginFacebook, loginTwitter, loginLinkedin, loginInstagram, loginGoogle;
    /**
     * Background image of the login screen, filled either from the saved splash file or from a
     * black drawable.
     */
    ImageView iv;
    //Sign up Button
    Button signup;
    //ForGotPassword
    TextView forgotPassword, privacy, term, agree;
    /**
     * Container of the social login buttons; it is visible only when the session's social status
     * is exactly "active".
     */
    LinearLayout social;
    /**
     * Divider between the privacy and terms links; it is made visible only when both links are
     * shown.
     */
    LinearLayout seprator;
    //SharePreference
    private static SharedPreferences mSharedPreferences;
    //Login EditText
    EditText password, email;
    /**
     * Heading label; onCreate sets its font and colour and then clears its text.
     */
    TextView sign_text;
    /**
     * Spinner shown while a login request runs; showError and a successful LoginReceiver hide it
     * again.
     */
    ProgressBarCircle progress;
    /**
     * Connectivity check run before each network action started from a button.
     */
    InternetConnectionDetector icd;


    // Twitter preference keys
    private static final String PREF_NAME = "sample_twitter_pref";
    /**
     * Keys under which saveTwitterInfo stores the OAuth token and secret, a logged-in flag, the
     * display name and the numeric user id in the PREF_NAME preferences file.
     */
    private static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    private static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    private static final String PREF_KEY_TWITTER_LOGIN = "is_twitter_loggedin";
    private static final String PREF_USER_NAME = "twitter_user_name";
    private static final String PREF_TWITTER_USER_ID = "twitter_user_id";
    // Twitter
    private String consumerKey = null;
    private String consumerSecret = null;
    /**
     * Passed to getOAuthRequestToken as the address Twitter returns to after the user authorises
     * the app.
     */
    private String callbackUrl = null;
    /**
     * Filled from resources by initTwitterConfigs. It holds the name of the extra that
     * onActivityResult reads the verifier from, not the verifier itself.
     */
    private String oAuthVerifier = null;
    //For IsLinkedin
    boolean isLinkedIn = false;
    /**
     * Persisted session values: client id, key, secret key, tokens, event type and splash URLs.
     * onResume and onStart create it again if it is null.
     */
    SessionManager sessionManager;
    /**
     * Retrofit interface built once in onCreate from the base_url resource; every social loginCall
     * goes through it.
     */
    private API api;
    /**
     * Registrations open at the time onCreate ran; the register button's click handler reads this
     * list.
     */
    List<RegistrationDB> rdbs;
    /**
     * Registration the register button acts on. onCreate sets it to the first open row, and the
     * click handler sets it again when exactly one row is open.
     */
    RegistrationDB regdb;
    /**
     * Set true by onResume when no session key is stored.
     */
    boolean call = false;
    RestAdapter restAdapter;
    /**
     * Set by proceed for a single event that has highlights, then passed as strings to
     * HighlightActivity by openHighlightActivity.
     */
    private String eventId = null, themeId = null;
    /**
     * Request code passed to startActivityForResult when loginToTwitter opens the Twitter
     * authentication page.
     */
    public static final int WEBVIEW_REQUEST_CODE = 100;
    /**
     * True from startLoginService until LoginReceiver shows a failure, so a failed login shows its
     * error once per attempt.
     */
    boolean isCalled = false;
    /**
     * Instagram helper, replaced on every press of the Instagram button; its success listener
     * reads the name and id back from it.
     */
    private InstagramApp mApp;
    //Permission Code Value for Permission Request.
    public static final int PERMISSION_REQUEST_STORAGE = 104;
    /**
     * Static flag set by LoginReceiver from MobileAppDB.data_visible. When true, proceed clears
     * the stored previous-time data (and the icon rows on some paths) and passes the flag to the
     * next activity.
     */
    public static boolean hardRefresh;
    /**
     * Receiver for LoginService results. startLoginService creates a new one for each attempt;
     * onStop, onDestroy or the next startLoginService unregisters it.
     */
    LoginReceiver loginReceiver;
    /**
     * Kept so that onRestart can register the receiver again with the same "LOGIN_ACTION" filter.
     */
    IntentFilter intentFilter;

    /**
     * Opens event registration; visible only when at least one registration is open right now.
     */
    Button register;
    //Google login
    private static final int RC_SIGN_IN = 9001;
    /**
     * Auto-managed client built in onCreate; onStart uses it for silent sign-in, and signIn,
     * signOut and revokeAccess use it too.
     */
    private GoogleApiClient mGoogleApiClient;
    private static final String TAG = "LogInActivity";



    /**
     * Unregisters the login receiver when the screen is hidden. Unregistering a receiver that is
     * not registered throws an IllegalArgumentException, which is caught and printed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (loginReceiver != null) {
            try {
                unregisterReceiver(loginReceiver);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Registers the receiver and filter from the last startLoginService again, so a LoginService
     * result sent after the screen comes back is still handled. Any exception is caught and
     * printed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            registerReceiver(loginReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        /**Get Content from specific View.**/
        setContentView(R.layout.activity_login);
        //Check Permission.
        askForStoragePermission();
        sessionManager = new SessionManager(LoginActivity.this);
        // Unless the session says that login follows the splash screen, this closes this activity
        // and those below it in the task. The rest of onCreate still runs.
        if (!sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes")) {
            finishAffinity();
        }
      /*Set background here*/
        iv = (ImageView) findViewById(R.id.loginbg);
        social = (LinearLayout) findViewById(R.id.social);
        /**Loading Splash Scrren**/
        if (sessionManager.getLoaded()) {
            Log.e("In Login Splash Url", "Found");
            // SessionManager keeps the URLs as one comma-separated string: index 0 is the logo and
            // index 2 the splash image, so at least three parts are needed. For example
            // "a.png,b.png, " gives a splash value of " ".
            String value = sessionManager.getURLS();
            String[] urls = value.split(",");
            splash = urls[2];
            logo = urls[0];
            Log.e("In Login Session Url", "" + value);
            Log.e("In Login Splash Url", "" + splash);
            // A single space means there is no splash image, so a black drawable is shown. Any
            // other value is loaded as a local file under getPATH().
            if (splash.equals(" ")) {
                Log.e("In Login COlor Login:", "--" + sessionManager.getLOGINBG() + "--");
                try {
                  CommonData.initUiv(LoginActivity.this).displayImage("drawable://" + R.drawable.black, iv, CommonData.noPlaceholder());
                } catch (Exception ex) {
                    Log.e("COlor Login:", "--");
                }
            } else {
                CommonData.initUiv(LoginActivity.this).displayImage("file://" + Uri.parse(sessionManager.getPATH() + splash), iv, CommonData.noPlaceholder());
            }
        }

        //Config file
        initTwitterConfigs();
        //Check Status for shown Login with Social Site.
        if (sessionManager.getSOCIALSTATUS().equals("active")) {
            social.setVisibility(View.VISIBLE);
        } else {
            social.setVisibility(View.GONE);
        }
        // Permits network calls on the main thread. The twitter4j calls in loginToTwitter and
        // onActivityResult run synchronously on it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        //Button
        login = (Button) findViewById(R.id.login);
        signup = (Button) findViewById(R.id.signup);
        register = (Button) findViewById(R.id.register);
        register.setBackgroundResource(R.drawable.rounded_submit_bg);
        loginTwitter = (Button) findViewById(R.id.loginTwitter);
        loginLinkedin = (Button) findViewById(R.id.loginLinkedin);
        loginFacebook = (Button) findViewById(R.id.loginFacebook);
        loginInstagram = (Button) findViewById(R.id.loginInstagram);
        loginGoogle = (Button) findViewById(R.id.loginGoogle);
        forgotPassword = (TextView) findViewById(R.id.forgotPassword);
        privacy = (TextView) findViewById(R.id.btn_privacy);
        term = (TextView) findViewById(R.id.btn_terms);
        agree = (TextView) findViewById(R.id.txt_agree);
        seprator = (LinearLayout) findViewById(R.id.seprator);
        // The agreement links start hidden; the MobileAppDB block below shows them only when their
        // text and link are not blank.
        privacy.setVisibility(View.GONE);
        term.setVisibility(View.GONE);

        agree.setVisibility(View.VISIBLE);
        seprator.setVisibility(View.GONE);
        sign_text = (TextView) findViewById(R.id.sign_text);
        password = (EditText) findViewById(R.id.password);
        email = (EditText) findViewById(R.id.email);
        progress = (ProgressBarCircle) findViewById(R.id.progress);
        icd = new InternetConnectionDetector(LoginActivity.this);
        // Opens the Twitter preferences file that saveTwitterInfo writes later. Mode 0 is
        // MODE_PRIVATE.
        mSharedPreferences = getSharedPreferences(PREF_NAME, 0);
        mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
        //Retrofit Call for getting Data.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        // Creates the typed API proxy; its calls run asynchronously and report back through
        // retrofit callbacks.
        api = restAdapter.create(API.class);
        // Loads the Helvetica font from assets for the heading.
        Typeface font = Typeface.createFromAsset(getAssets(), "font/Helvetica.otf");
        sign_text.setTypeface(font);
        sign_text.setTextColor(Color.parseColor("#005AAB"));
        forgotPassword.setTextColor(Color.parseColor("#005AAB"));
        forgotPassword.setText("Forgot Password?");

        register.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With exactly one open registration, the button acts on that row's
                        // registration type directly. The button is hidden when rdbs is empty, so
                        // the else branch only sees two or more rows.
                        if (rdbs.size() == 1) {
                            regdb = rdbs.get(0);
                            if (!regdb.registration.isEmpty()) {
                                // One type opens reg_url inside WebViewActivity. "external" passes
                                // external_reg_url to any app that handles ACTION_VIEW. Any other
                                // type, or an empty one, does nothing.
                                if (regdb.registration.equals("quarafen")) {
                                    String url = regdb.reg_url;
                                    Intent i = new Intent(LoginActivity.this, WebViewActivity.class);
                                    i.putExtra(WebViewActivity.EXTRA_URL, url);
                                    startActivity(i);
                                } else if (regdb.registration.equals("external")) {
                                    String url = regdb.external_reg_url;
                                    final Uri marketUri = Uri.parse(url);
                                    Intent mail = new Intent(Intent.ACTION_VIEW, marketUri);
                                    startActivity(mail);

                                }
                            }
                        } else {
                            // Joins every open event id with commas, for example ids 4 and 17 give
                            // "4,17", and passes the list to RegisterEventActivity as "ids".
                            String values = "";
                            for (RegistrationDB id : rdbs) {
                                if (values.isEmpty()) {
                                    values = id.eventId;
                                } else {
                                    values = values + "," + id.eventId;
                                }
                            }
                            Intent i = new Intent(LoginActivity.this, RegisterEventActivity.class);
                            i.putExtra("ids", values);
                            startActivity(i);
                        }
                    }
                }
        );
        // Every social button and sign-up start hidden. They are shown below only from the first
        // MobileAppDB row, and stay hidden when the table is empty.
        loginFacebook.setVisibility(View.GONE);
        loginTwitter.setVisibility(View.GONE);
        loginInstagram.setVisibility(View.GONE);
        loginGoogle.setVisibility(View.GONE);
        loginLinkedin.setVisibility(View.GONE);
        signup.setVisibility(View.GONE);
        List<MobileAppDB> listAll = MobileAppDB.listAll(MobileAppDB.class);
        if (!listAll.isEmpty()) {
            // Sign-up is shown only when visitor_registration is exactly "yes"; null or any other
            // value keeps it hidden.
            if (listAll.get(0).visitor_registration != null && listAll.get(0).visitor_registration.equals("yes")) {
                signup.setVisibility(View.VISIBLE);
            } else {
                signup.setVisibility(View.GONE);
            }
            // Buttons are matched by substring, so a value such as "facebook,google_plus" shows
            // only the Facebook and Google buttons. The recognised keys are facebook, twitter,
            // instagram, google_plus and linked_in.
            String social_media_logins = listAll.get(0).social_media_logins;
            if (social_media_logins != null) {
                if (social_media_logins.contains("facebook")) {
                    loginFacebook.setVisibility(View.VISIBLE);
                }
                if (social_media_logins.contains("twitter")) {
                    loginTwitter.setVisibility(View.VISIBLE);
                }
                if (social_media_logins.contains("instagram")) {
                    loginInstagram.setVisibility(View.VISIBLE);
                }
                if (social_media_logins.contains("google_plus")) {
                    loginGoogle.setVisibility(View.VISIBLE);
                }
                if (social_media_logins.contains("linked_in")) {
                    loginLinkedin.setVisibility(View.VISIBLE);
                }
            }
            final MobileAppDB data = listAll.get(0);
            Log.e("AGREE--", "" + data.agreeingTermsAndConditions);
            // Agreement text and links apply only when agreeingTermsAndConditions equals "yes" in
            // any case. In these fields a single space counts as empty, the same as "".
            if (data.agreeingTermsAndConditions != null && data.agreeingTermsAndConditions.equalsIgnoreCase("yes")) {
                if (!data.userAgreementText.isEmpty() && !data.userAgreementText.equals(" ")) {
                    agree.setText(data.userAgreementText);
                }
                // The first link becomes the underlined privacy label when both its link and its
                // text are set. Tapping it opens the link with ACTION_VIEW.
                if (!data.urlOneLink.isEmpty() && !data.urlOneLink.equals(" ")) {
                    if (!data.urlOneText.isEmpty()) {
                        privacy.setVisibility(View.VISIBLE);
                        privacy.setText(data.urlOneText);
                        privacy.setPaintFlags(privacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        privacy.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Uri marketUri = Uri.parse(data.urlOneLink);
                                        Intent mail = new Intent(Intent.ACTION_VIEW, marketUri);
                                        startActivity(mail);
                                    }
                                }
                        );
                    }
                }
                // The second link becomes the terms label. The separator is shown only if the
                // privacy label is already visible, and the terms label is centred when it stands
                // alone.
                if (!data.urlTwoLink.isEmpty() && !data.urlTwoLink.equals(" ") && !data.urlTwoText.isEmpty()) {
                    seprator.setVisibility(privacy.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                    term.setVisibility(View.VISIBLE);
                    if (privacy.getVisibility() == View.GONE) {
                        term.setGravity(Gravity.CENTER);
                    }
                    term.setText(data.urlTwoText);
                    term.setPaintFlags(term.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    term.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final Uri marketUri = Uri.parse(data.urlTwoLink);
                                    Intent mail = new Intent(Intent.ACTION_VIEW, marketUri);
                                    startActivity(mail);
                                }
                            }
                    );
                } else {
                    // With no second link, the privacy label is centred on its own.
                    privacy.setGravity(Gravity.CENTER);
                }

            }

        }
        // The current time in milliseconds, used as the bound for open registrations.
        Date date = getCurrentDate();
        Log.e("Currenet Date: ", "" + date.getTime());
        // Keeps rows marked for the mobile app whose start_time is before, and whose end_time is
        // after, the current millisecond time. For example, a current time of 1000 matches start
        // 900 and end 2000.
        rdbs = RegistrationDB.find(RegistrationDB.class, "on_mobile_app=? AND start_time < ?  AND end_time > ?", "yes", "" + date.getTime(), "" + date.getTime());
        Log.e("rdbs.size: ", "" + rdbs.size());
        // The register button is shown only when this query returns at least one row.
        if (rdbs.size() > 0) {
            regdb = rdbs.get(0);
            register.setVisibility(View.VISIBLE);
        } else {
            register.setVisibility(View.GONE);
        }
        forgotPassword.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fixed colours for the popups that show the forgot-password result, built
                        // here instead of being read from the stored themes.
                        final ThemesDB db = new ThemesDB();
                        db.button_content_color = "#ffffff";
                        db.bar_color = "#1cb1ba";
                        db.button_color = "#1cb1ba";
                        // The popup comes from CommonData; the close icon at its corner dismisses
                        // it.
                        final AlertDialog dialog = CommonData.showForgotPasswordPopup(LoginActivity.this);
                        ImageView iv = (ImageView) dialog.findViewById(R.id.img_corner);
                        Button submit = (Button) dialog.findViewById(R.id.login);
                        final EditText email = (EditText) dialog.findViewById(R.id.edt_email);
                        final ProgressBarCircle progress = (ProgressBarCircle) dialog.findViewById(R.id.progress);
                        iv.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                }
                        );
                        submit.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Hides the soft keyboard first, so the result popups are
                                        // not covered by it.
                                        View view = LoginActivity.this.getCurrentFocus();
                                        if (view != null) {
                                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                        }

                                        // Needs a connection, then an email that is not blank;
                                        // isValidEmail does no format check.
                                        if (icd.isConnectingToInternet()) {
                                            if (!isValidEmail(email.getText().toString())) {
                                                new SweetAlertDialog(LoginActivity.this, ERROR_TYPE)
                                                        .setTitleText("Error")
                                                        .setContentText(getResources().getString(R.string.valid_email)).show();
                                            } else {
                                                progress.setVisibility(View.VISIBLE);
                                                // Builds its own Retrofit client with the same base
                                                // URL and no logging, separate from the api field.
                                                API api = new RestAdapter.Builder()
                                                        .setEndpoint(getResources().getString(R.string.base_url))
                                                        .setClient(new OkClient())
                                                        .setLogLevel(RestAdapter.LogLevel.NONE)
                                                        .build()
                                                        .create(API.class);

                                                Log.e("FORGOT PASS ", "CLIENT ID " + sessionManager.getCLIENTID() + "\nEMAIL" + email.getText().toString());

                                                // Sends the client id and the typed email. The
                                                // dialog closes only when the server replies, so
                                                // after a network failure the user can retry from
                                                // the same dialog.
                                                api.forgotPasswordTest(


                                                        sessionManager.getCLIENTID(),
                                                        email.getText().toString(), new retrofit.Callback<LoginResponse>() {


                                                            @Override
                                                            public void success(LoginResponse commonResponse, Response response) {
                                                                // Only an exact, case-sensitive "Success" shows the
                                                                // Thank You popup; any other status shows the
                                                                // server's message as an error.
                                                                if (commonResponse.status.equals("Success")) {
                                                                    BCCMOptionsFragment.showPopUp("Thank You", commonResponse.message, LoginActivity.this, db);
                                                                } else {
                                                                    BCCMOptionsFragment.showPopUp("Error", commonResponse.message, LoginActivity.this, db);
                                                                }
                                                                progress.setVisibility(View.GONE);
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void failure(RetrofitError error) {
                                                                progress.setVisibility(View.GONE);
                                                                BCCMOptionsFragment.showPopUp("Error", "Please try again.", LoginActivity.this, db);
                                                            }
                                                        }
                                                );
                                            }
                                        } else {
                                            new SweetAlertDialog(LoginActivity.this, WARNING_TYPE)
                                                    .setTitleText(getResources().getString(R.string.no_internet_connection))
                                                    .setContentText(getResources().getString(R.string.internet_message))
                                                    .show();
                                        }
                                    }
                                }
                        );
                    }
                }
        );

        // Clears the heading and the stored event id, so later social login requests send an empty
        // event id.
        sign_text.setText("");
        sessionManager.setEVENTID("");
        login.setTextColor(Color.WHITE);
        // Google sign-in that asks for the email address as well as the default profile.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();


        // The Done key on the password field submits the form. Returning false lets the default
        // IME handling continue.
        password.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            loginCall();
                        }
                        return false;
                    }
                }
        );
        login.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginCall();
                    }
                }
        );
        // Sign-up passes the client id as mobile_application_code.
        signup.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(LoginActivity.this, SignUpActivity.class);
                        i.putExtra("mobile_application_code", sessionManager.getCLIENTID());
                        startActivity(i);
                    }
                }
        );
        // LinkedIn login happens in LinkedInActivity. setFROM records that it was opened from this
        // screen, and isLinkedIn is set first.
        loginLinkedin.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (icd.isConnectingToInternet()) {
                            isLinkedIn = true;
                            Intent i = new Intent(LoginActivity.this, LinkedInActivity.class);
                            sessionManager.setFROM("LoginActivity");
                            startActivity(i);
                        } else {
                            new SweetAlertDialog(LoginActivity.this, WARNING_TYPE)
                                    .setTitleText(getResources().getString(R.string.no_internet_connection))
                                    .setContentText(getResources().getString(R.string.internet_message))
                                    .show();
                        }
                    }
                }
        );
        loginTwitter.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (icd.isConnectingToInternet()) {
                            // Each social button checks connectivity first and shows the same
                            // no-internet warning when there is none.
                            loginToTwitter();
                        } else {
                            new SweetAlertDialog(LoginActivity.this, WARNING_TYPE)
                                    .setTitleText(getResources().getString(R.string.no_internet_connection))
                                    .setContentText(getResources().getString(R.string.internet_message))
                                    .show();
                        }
                    }
                }
        );
        loginFacebook.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (icd.isConnectingToInternet()) {
                            loginToFacebook();
                        } else {
                            new SweetAlertDialog(LoginActivity.this, WARNING_TYPE)
                                    .setTitleText(getResources().getString(R.string.no_internet_connection))
                                    .setContentText(getResources().getString(R.string.internet_message))
                                    .show();
                        }
                    }
                }
        );
        loginInstagram.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (icd.isConnectingToInternet()) {
                            // The Instagram credentials and callback come from string resources,
                            // and a new helper is built on each press.
                            String clientId = getApplicationContext().getResources().getString(R.string.instagram_client_id);
                            String clientSecret = getApplicationContext().getResources().getString(R.string.instagram_client_secret);
                            String callbackUrl = getApplicationContext().getResources().getString(R.string.instagram_callback_url);
                            mApp = new InstagramApp(LoginActivity.this, clientId, clientSecret, callbackUrl);
                            mApp.setListener(new InstagramApp.OAuthAuthenticationListener() {

                                @Override
                                public void onSuccess() {
                                    Log.e("Instagram name", mApp.getName());
                                    Log.e("Instagram username", mApp.getUserName());
                                    Log.e("Instagram userid", mApp.getId());
                                    // Instagram supplies no email, so the request sends an empty
                                    // email and "." in the data slot, together with the Instagram
                                    // id and display name.
                                    loginCall("instagram", mApp.getId(), "", ".", mApp.getName());
                                }

                                @Override
                                public void onFail(String error) {
                                    Toast.makeText(LoginActivity.this, error, Toast.LENGTH_SHORT).show();
                                }
                            });
                            mApp.authorize();
                        } else {
                            new SweetAlertDialog(LoginActivity.this, WARNING_TYPE)
                                    .setTitleText(getResources().getString(R.string.no_internet_connection))
                                    .setContentText(getResources().getString(R.string.internet_message))
                                    .show();
                        }
                    }
                }
        );

        loginGoogle.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (icd.isConnectingToInternet()) {
                            signIn();
                        } else {
                            new SweetAlertDialog(LoginActivity.this, WARNING_TYPE)
                                    .setTitleText(getResources().getString(R.string.no_internet_connection))
                                    .setContentText(getResources().getString(R.string.internet_message))
                                    .show();
                        }
                    }
                }
        );

        // The SDK must be initialised before the CallbackManager is created and the login callback
        // is registered.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // On a successful Facebook login, the callback asks the Graph API for the profile fields
        // below and sends them on to the server login.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {


                Log.e("In Login::", "FB login Success");

                final GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject json, GraphResponse response) {

                        Log.e("LoginActivity", response.toString());

                        // Get facebook data from login
                        Bundle bFacebookData = getFacebookData(json);
                        // Stops without a message when getFacebookData returns null, which happens
                        // when the JSON has no id or cannot be read.
                        if (bFacebookData == null) return;

                        String id = bFacebookData.getString("idFacebook");
                        // Concatenating with "" turns a missing field into the text "null"; for
                        // example, a profile without an email sends "null" as the email.
                        String email = "" + bFacebookData.getString("email");
                        String first_name = "" + bFacebookData.getString("first_name");
                        String last_name = "" + bFacebookData.getString("last_name");
                        Log.e("id::--", id + "--");
                        Log.e("Email::--", email + "--");
                        Log.e("last_name::--", first_name + "--");
                        Log.e("last_name::--", last_name + "--");
                        // Logs out of Facebook straight after reading the profile; the session
                        // then depends on the keys the server returns.
                        LoginManager.getInstance().logOut();
                        // Facebook sends the last name in the data slot and the first name as the
                        // name.
                        loginCall("facebook", id, email, last_name, first_name);
                    }
                });
                Bundle parameters = new Bundle();
                // The profile fields requested from Graph; getFacebookData reads only these.
                parameters.putString("fields", "id, first_name, last_name, email, gender, birthday, location"); // Parámetros que pedimos a facebook
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                System.out.println("Alex said , I am in FB login Error " + e.getLocalizedMessage());
            }
        });


    }

    private void loginCall() {
        if (icd.isConnectingToInternet()) {
            final String emailS = email.getText().toString();
            final String pass = password.getText().toString();
            Log.e("LOGIN", !isValidEmail(emailS) + "---" + !isValidPassword(pass));
            if (!isValidEmail(emailS) && !isValidPassword(pass)) {
                new SweetAlertDialog(LoginActivity.this, ERROR_TYPE)
                        .setTitleText("Error")
                        .setContentText(getResources().getString(R.string.email_password))
                        .show();
            } else if (!isValidEmail(emailS)) {
                new SweetAlertDialog(LoginActivity.this, ERROR_TYPE)
                        .setTitleText("Error")
                        .setContentText("Enter valid Email Id").show();
            } else if (!isValidPassword(pass)) {
                new SweetAlertDialog(LoginActivity.this, ERROR_TYPE)
                        .setTitleText("Error")
                        .setContentText("Enter valid password").show();
            } else {
                // The login start is posted to the UI thread, so the dialogs and the spinner are
                // changed on it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty device token blocks login, and confirming the retry dialog
                        // closes every activity in the app's task.
                        if (sessionManager.getDeviceToken().isEmpty()) {
                            new SweetAlertDialog(LoginActivity.this, WARNING_TYPE)
                                    .setTitleText("Retry")
                                    .setContentText(getResources().getString(R.string.sorry_message))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            finishAffinity();
                                        }
                                    })
                                    .show();
                        } else {
                            // The spinner stays visible until LoginReceiver or showError hides it.
                            progress.setVisibility(View.VISIBLE);
                            startLoginService(emailS, pass, false);
                        }

                    }
                });
            }
        } else {
            new SweetAlertDialog(LoginActivity.this, WARNING_TYPE)
                    .setTitleText(getResources().getString(R.string.no_internet_connection))
                    .setContentText(getResources().getString(R.string.internet_message))
                    .show();
        }
    }

    /**
     * Formats the current local time with this pattern and parses it back with the same formatter.
     * The 'Z' is only literal text both ways, so the result equals the current time to the
     * millisecond. It returns null only if parsing throws.
     */
    @Nullable
    public static Date getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        Calendar calendar = Calendar.getInstance();
        Date date;

        try {
            date = formatter.parse(formatter.format(calendar.getTime()));
            return date;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unregisters any previous receiver before registering a new one for "LOGIN_ACTION", so at
     * most one LoginReceiver from this activity is registered at a time. For social logins the
     * email and pass extras carry the server's secret key and key, and "which" is set to "social".
     */
    private void startLoginService(String emailS, String pass, boolean isSocial) {
        Log.e("LOGIN SERVICE", " calling .........");

        if (loginReceiver != null) {
            try {
                unregisterReceiver(loginReceiver);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
        loginReceiver = new LoginReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("LOGIN_ACTION");
        registerReceiver(loginReceiver, intentFilter);
        Intent intService = new Intent(LoginActivity.this, LoginService.class);
        intService.putExtra("email", emailS);
        intService.putExtra("pass", pass);
        if (isSocial) {
            intService.putExtra("which", "social");
        }
        startService(intService);

        // Lets LoginReceiver show a failure message for this attempt.
        isCalled = true;
    }

    /**
     * Copies the Graph fields into a Bundle under the keys the login callback reads. The id goes
     * under "idFacebook", location keeps only its nested name, and any exception, such as a
     * missing "id", returns null.
     */
    private Bundle getFacebookData(JSONObject object) {

        try {
            Bundle bundle = new Bundle();
            String id = object.getString("id");

            try {
                // Builds a 200 by 150 profile picture URL from the id and stores it under
                // profile_pic.
                URL profile_pic = new URL("https://graph.facebook.com/" + id + "/picture?width=200&height=150");
                Log.e("profile_pic", profile_pic + "");
                bundle.putString("profile_pic", profile_pic.toString());

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }

            bundle.putString("idFacebook", id);
            if (object.has("first_name"))
                bundle.putString("first_name", object.getString("first_name"));
            if (object.has("last_name"))
                bundle.putString("last_name", object.getString("last_name"));
            if (object.has("email"))
                bundle.putString("email", object.getString("email"));
            if (object.has("gender"))
                bundle.putString("gender", object.getString("gender"));
            if (object.has("birthday"))
                bundle.putString("birthday", object.getString("birthday"));
            if (object.has("location"))
                bundle.putString("location", object.getJSONObject("location").getString("name"));

            return bundle;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Asks Graph for the current profile. When there is no error it reads the email and id and
     * only logs them, so it returns nothing and changes no field.
     */
    public void requestUserProfile(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        if (response.getError() == null) {
                            String email = null;
                            try {
                                email = response.getJSONObject().get("email").toString();
                                Log.e("Result", email);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String id = object.optString("id");
                            Log.e("Result1", response.getRawResponse());
                            Log.e("Result", object.toString());


                        }
                    }

                });
        request.executeAsync();
    }


    /**
     * finishAffinity also closes the activities below this one in the task, so Back leaves the app
     * instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();

    }

    /**
     * A stored session key means someone is already logged in, so proceed moves on at once;
     * otherwise the login form stays and call is set. If sessionManager is null it is created
     * again first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("In", "Splash");
        if (sessionManager != null) {
            if (!sessionManager.getKEY().equals("")) {
                proceed();
            } else {
                call = true;
            }
        } else {
            sessionManager = new SessionManager(LoginActivity.this);
            if (!sessionManager.getKEY().equals("")) {
                proceed();
            } else {
                call = true;
            }
        }
    }

    /**
     * Rejects only null or blank input and does no format check: "  " fails and "abc" passes.
     */
    public static boolean isValidEmail(final String target) {
        Log.e("EmailValidation", "in is valid email " + target);
        return target != null && !target.trim().equalsIgnoreCase("");
    }

    /**
     * Needs at least six characters: "12345" fails and "123456" passes.
     */
    public static boolean isValidPassword(final String password) {
        return password != null && password.length() >= 6;
    }


    /**
     * True for any non-null text with at least one character, so "" is false and " " is true.
     */
    public static boolean hasText(String text) {
        return text != null && text.length() > 0;
    }


    /**
     * Asks for profile and email read access. The result returns through onActivityResult to
     * callbackManager and from there to the callback registered in onCreate.
     */
    public void loginToFacebook() {

        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));

    }

    /**
     * Looks up the user with the static twitter client, then commits the token, secret, login
     * flag, name and id. If showUser throws a TwitterException, nothing is written.
     */
    private void saveTwitterInfo(AccessToken accessToken) {

        long userID = accessToken.getUserId();

        User user;
        try {
            user = twitter.showUser(userID);

            String username = user.getName();


        /* Storing oauth tokens to shared preferences */
            SharedPreferences.Editor e = mSharedPreferences.edit();
            e.putString(PREF_KEY_OAUTH_TOKEN, accessToken.getToken());
            e.putString(PREF_KEY_OAUTH_SECRET, accessToken.getTokenSecret());
            e.putBoolean(PREF_KEY_TWITTER_LOGIN, true);
            e.putString(PREF_USER_NAME, username);
            e.putString(PREF_TWITTER_USER_ID, String.valueOf(userID));
            e.commit();

        } catch (TwitterException e1) {

            e1.printStackTrace();
        }

    }

    /**
     * Must run before loginToTwitter, which builds its configuration from these fields; onCreate
     * calls it early.
     */
    private void initTwitterConfigs() {
        consumerKey = getString(R.string.twitter_consumer_key);
        consumerSecret = getString(R.string.twitter_consumer_secret);
        callbackUrl = getString(R.string.twitter_callback);
        oAuthVerifier = getString(R.string.twitter_oauth_verifier);
    }

    /**
     * Builds a new client on every press and fetches a request token synchronously. It then opens
     * the authentication URL in WebViewActivity for a result. On a TwitterException nothing opens
     * and no message is shown.
     */
    private void loginToTwitter() {

        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey(consumerKey);
        builder.setOAuthConsumerSecret(consumerSecret);
        Configuration configuration = builder.build();
        twitter = new TwitterFactory(configuration).getInstance();
        try {
            requestToken = twitter.getOAuthRequestToken(callbackUrl);
            // Start an activity to show the urlToLoad (the Twitter authentication URL)
            Intent i = new Intent(LoginActivity.this, WebViewActivity.class);
            i.putExtra(WebViewActivity.EXTRA_URL, requestToken.getAuthenticationURL());
            startActivityForResult(i, WEBVIEW_REQUEST_CODE);
        } catch (TwitterException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        System.out.println("In Login:: onActivityResult:: " + requestCode + " resultCode:: " + resultCode + " data:: " + intent);
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarding every result lets the Facebook SDK pick out its own login result.
        callbackManager.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            // A successful result for request 232 goes straight to proceed. Any other successful
            // result is treated as the return from the Twitter web view.
            if (requestCode == 232) {
                proceed();
            } else {


                // The verifier is read from the extra named by oAuthVerifier and exchanged,
                // together with the saved request token, for an access token.
                String verifier = intent.getExtras().getString(oAuthVerifier);

                try {

                    AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                    long userID = accessToken.getUserId();
                    final User user = twitter.showUser(userID);
                    String username = user.getName();
                    String userScreenName = user.getScreenName();
                    Log.e("Twitter ScreenName", "" + userScreenName);

                    Toast.makeText(this, "Welcome " + username, Toast.LENGTH_SHORT).show();
                    // Twitter sends the screen name as the id, an empty email and "." in the data
                    // slot. Any exception in this exchange is only logged.
                    loginCall("twitter", userScreenName, "", ".", username);
                } catch (Exception e) {
                    // Check log for login errors
                    if (e.getMessage() != null)
                        Log.e("Twitter Login Failed", e.getMessage());
                }
            }
        }

        // Runs for RC_SIGN_IN whatever the result code is; handleSignInResult then checks whether
        // the sign-in succeeded.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            handleSignInResult(result);
        }
    }

    /**
     * Shows an error dialog and hides the spinner. The social login callbacks and LoginReceiver
     * use it.
     */
    private void showError(String message) {
        new SweetAlertDialog(LoginActivity.this, ERROR_TYPE)
                .setTitleText("Error")
                .setContentText(message).show();
        progress.setVisibility(View.GONE);
    }

    /**
     * Chooses the next screen. For a "single event" type it uses the first stored event: an active
     * event_highlights icon leads to HighlightActivity, otherwise to BCCMEventActivity. Any other
     * type goes to the marketing event or the selection screen. It expects at least one EventsDB
     * row in single-event mode and at least one MobileAppDB row otherwise.
     */
    private void proceed() {
        Log.e("Callng to proceed", "---" + sessionManager.getTYPE());
        if (sessionManager.getTYPE().equalsIgnoreCase("single event")) {
            List<EventsDB> l = EventsDB.listAll(EventsDB.class);
            EventsDB e = l.get(0);
            List l1 = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND status=?", "" + e.pId, "event_highlights", "active");
            Log.e("Event Size::", "" + l1.size());
            Log.e("Event ID::", "" + e.pId);
            if (l1.size() > 0) {
                Log.e("Callng to hghtAvtivity", "--");
                eventId = String.valueOf(e.pId);
                themeId = e.theme_id;
                try {
                    // With hardRefresh set, the stored previous time and every icon row are
                    // cleared before the highlights open.
                    if (hardRefresh) {
                        sessionManager.setPrevTime("");
                        PreviousTimeDB.deleteAll(PreviousTimeDB.class);
                        EventIconsDB.deleteAll(EventIconsDB.class);
                    }
                    openHighlightActivity();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                Log.e("Callng to EventAvtivity", "--");
                Intent i = new Intent(LoginActivity.this, BCCMEventActivity.class);
                i.putExtra("EventsDB Id", "" + e.pId);
                i.putExtra("Theme Id", "" + e.theme_id);
                // The BCCMEventActivity path clears the previous time but keeps the icon rows, and
                // it adds the HARDREFRESH extra only when the flag is true.
                if (hardRefresh) {
                    i.putExtra("HARDREFRESH", hardRefresh);
                    sessionManager.setPrevTime("");
                    PreviousTimeDB.deleteAll(PreviousTimeDB.class);
                }
                Log.e("In BCCMEVENT activity::", "" + e.pId);
                startActivity(i);
                finish();
            }
        } else {
            if (hardRefresh) {
                sessionManager.setPrevTime("");
                PreviousTimeDB.deleteAll(PreviousTimeDB.class);
                EventIconsDB.deleteAll(EventIconsDB.class);
            }
            List<MobileAppDB> mobArr = MobileAppDB.listAll(MobileAppDB.class);
            MobileAppDB mob = mobArr.get(0);
            // When marketingAppId is set and that event is stored locally, FetchActivity opens it
            // directly; otherwise the selection screen opens.
            if (mob.marketingAppId != null && !mob.marketingAppId.isEmpty()) {
                List<EventsDB> list = EventsDB.find(EventsDB.class, "p_id=?", mob.marketingAppId);
                if (list.isEmpty()) {
                    FetchActivity.gotoSelect(LoginActivity.this);
                } else {
                    FetchActivity.gotoSpecificActivity(sessionManager, LoginActivity.this, list.get(0));
                }
            } else {
                FetchActivity.gotoSelect(LoginActivity.this);
            }
        }
    }

    /**
     * Passes the ids as strings and the hardRefresh flag, then finishes so that Back does not
     * return to login.
     */
    private void openHighlightActivity() {
        Intent i = new Intent(LoginActivity.this, HighlightActivity.class);
        i.putExtra("EventsDB Id", "" + eventId);
        i.putExtra("Theme Id", "" + themeId);
        i.putExtra("HARDREFRESH", hardRefresh);
        startActivity(i);
        finish();
    }

    /**
     * Tries a silent Google sign-in. A cached result is handled at once, otherwise a callback
     * handles it later; both paths end in handleSignInResult.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (sessionManager == null) {
            sessionManager = new SessionManager(LoginActivity.this);
        }

        // Google Login ...
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
            // and the GoogleSignInResult will be available instantly.
            Log.e(TAG, "Got cached sign-in");
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {
            // If the user has not previously signed in on this device or the sign-in has expired,
            // this asynchronous branch will attempt to sign in the user silently.  Cross-device
            // single sign-on will occur in this branch.
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    handleSignInResult(googleSignInResult);
                }
            });
        }
        // Google Login ends ...
    }

    /*Start Permission Settings.*/
    private void askForStoragePermission() {
        // Runtime permissions exist only from API 23; earlier versions get the permission from the
        // manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (CommonData.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_STORAGE);
            }
        }
    }
    /*Permission Result Settings.*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_STORAGE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Restarts this activity with the same intent, so onCreate runs again with the
                    // permission granted.
                    finish();startActivity(getIntent());
                } else {
                    /**Denied/Cancelled**/
                    CommonData.showPermissionDeniedDialog(this,getResources().getString(R.string.storagePermissionDenied));
                }
                break;
        }
    }
    /*
    *Google Login.
    */

    private void handleSignInResult(GoogleSignInResult result) {
        Log.e(TAG, "handleSignInResult:" + result.isSuccess());

        Log.e(TAG, "handleSignInResult: token empty " + sessionManager.getAuthenticationToken().isEmpty());
        Log.e(TAG, "handleSignInResult: key empty " + sessionManager.getKEY().isEmpty());

        if (result.isSuccess()) {

            if(sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                // Signed in successfully, show authenticated UI.
                GoogleSignInAccount acct = result.getSignInAccount();
                Log.e(TAG, "Name:" + acct.getDisplayName());
                // Concatenating with "" turns a null id, email or name into the text "null".
                String id = "" + acct.getId();
                String email = "" + acct.getEmail();
                String name = "" + acct.getDisplayName();

                Log.e(TAG, "ID:" + id);
                Log.e(TAG, "Email:" + email);
                Log.e(TAG, "name:" + name);
                Log.e(TAG, "PhotoUrl:" + acct.getPhotoUrl());

                // Signs out of Google before the server call, using the account values already
                // read above.
                signOut();
                loginCall("google+", id, email, ".", name);


            }
        }
    }

    /**
     * The chosen account comes back through onActivityResult under RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Signs out only while the client is connected, and ignores the result status.
     */
    private void signOut() {
        if(mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                        }
                    });
        }
    }

    /**
     * Revokes this app's Google access; the callback ignores the returned status.
     */
    private void revokeAccess() {
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                    }
                });
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        Log.e(TAG, "onConnectionFailed:" + connectionResult);
    }


    // The social id is sent in the parameter slot that belongs to its network.
    public void loginCall(String lins, String id, String email, String data, String name){

        // Sends the social login to the server: client id, current event id, network name, email,
        // data (a last name or "."), name, five id slots, an empty body object and a callback. The
        // branches differ only in which slot holds the id: google+ uses the first, facebook the
        // third, instagram the fourth and twitter the fifth.
        Log.e(TAG, "loginCall:" + lins);
        Log.e(TAG, "loginCall:" + email);
        Log.e(TAG, "loginCall:" + name);

        // The spinner stays visible until showError or LoginReceiver hides it.
        progress.setVisibility(View.VISIBLE);

        switch (lins) {
            case "instagram":
                api.socialLogin(
                        sessionManager.getCLIENTID(),
                        sessionManager.getEVENTID(),
                        lins,
                        email,
                        data,
                        name,
                        "",
                        "",
                        "",
                        id,
                        "",

                        new Object(),
                        new retrofit.Callback<LoginResponse>() {

                            @Override
                            public void success(LoginResponse registerResponse, Response response) {

                                // On "Success" in any case, the secret key and key are saved and
                                // passed to startLoginService as its email and password. Any other
                                // status shows the server's message.
                                if (registerResponse.status.equalsIgnoreCase("Success")) {
                                    sessionManager.setSecretKey(registerResponse.secret_key);
                                    sessionManager.setKey(registerResponse.key);
                                    startLoginService(registerResponse.secret_key, registerResponse.key, true);
                                } else {
                                    showError(registerResponse.message);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // A transport or HTTP failure shows the generic internet message
                                // instead of the server's message.
                                showError(getResources().getString(R.string.internet_message));
                            }

                        }
                );
                break;

            case "google+":

                api.socialLogin(
                        sessionManager.getCLIENTID(),
                        sessionManager.getEVENTID(),
                        lins,
                        email,
                        data,
                        name,
                        id,
                        "",
                        "",
                        "",
                        "",

                        new Object(),
                        new retrofit.Callback<LoginResponse>() {

                            @Override
                            public void success(LoginResponse registerResponse, Response response) {

                                if (registerResponse.status.equalsIgnoreCase("Success")) {
                                    sessionManager.setSecretKey(registerResponse.secret_key);
                                    sessionManager.setKey(registerResponse.key);
                                    startLoginService(registerResponse.secret_key, registerResponse.key, true);
                                } else {
                                    showError(registerResponse.message);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                showError(getResources().getString(R.string.internet_message));
                            }

                        }
                );
                break;

            case "facebook":

                api.socialLogin(
                        sessionManager.getCLIENTID(),
                        sessionManager.getEVENTID(),
                        lins,
                        email,
                        data,
                        name,
                        "",
                        "",
                        id,
                        "",
                        "",

                        new Object(),
                        new retrofit.Callback<LoginResponse>() {

                            @Override
                            public void success(LoginResponse registerResponse, Response response) {

                                if (registerResponse.status.equalsIgnoreCase("Success")) {
                                    sessionManager.setSecretKey(registerResponse.secret_key);
                                    sessionManager.setKey(registerResponse.key);
                                    startLoginService(registerResponse.secret_key, registerResponse.key, true);
                                } else {
                                    showError(registerResponse.message);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                showError(getResources().getString(R.string.internet_message));
                            }

                        }
                );
                break;

            case "twitter":

                api.socialLogin(
                        sessionManager.getCLIENTID(),
                        sessionManager.getEVENTID(),
                        lins,
                        email,
                        data,
                        name,
                        "",
                        "",
                        "",
                        "",
                        id,

                        new Object(),
                        new retrofit.Callback<LoginResponse>() {

                            @Override
                            public void success(LoginResponse registerResponse, Response response) {

                                if (registerResponse.status.equalsIgnoreCase("Success")) {
                                    sessionManager.setSecretKey(registerResponse.secret_key);
                                    sessionManager.setKey(registerResponse.key);
                                    startLoginService(registerResponse.secret_key, registerResponse.key, true);
                                } else {
                                    showError(registerResponse.message);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                showError(getResources().getString(R.string.internet_message));
                            }

                        }
                );
                break;
        }
    }

    /**
     * Handles LoginService's result broadcast. The extra names have the app_name resource appended
     * to "loginStatus" and "loginResponse". Each broadcast stops the service and schedules the
     * alarm before the status is checked, and any exception is caught and printed.
     */
    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String loginStatus = intent.getStringExtra("loginStatus" + getResources().getString(R.string.app_name));
                String loginResponse = intent.getStringExtra("loginResponse" + getResources().getString(R.string.app_name));
                Log.e("LoginReceiver:: ", "--" + loginStatus + "  " + loginResponse);
                stopService(new Intent(LoginActivity.this, LoginService.class));
                AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
                if (alarm != null) {
                    Log.e("Alarm Receiver", "Setting alarm");
                    // Schedules the repeating alarm through the static SetAlarm method with the
                    // application context.
                    AlarmManagerBroadcastReceiver.SetAlarm(getApplicationContext(), true);
                } else {
                    Log.e("Alarm Receiver", "Null found");
                }
                if (loginStatus.equalsIgnoreCase("Success")) {
                    List<MobileAppDB> mobsArr = MobileAppDB.listAll(MobileAppDB.class);
                    // hardRefresh is true only when the first MobileAppDB row has data_visible
                    // equal to "true" in any case. For example, "TRUE" gives true, while null or
                    // an empty table gives false.
                    hardRefresh = (mobsArr != null && !mobsArr.isEmpty())
                            && (mobsArr.get(0) != null)
                            && (mobsArr.get(0).data_visible != null && mobsArr.get(0).data_visible.equalsIgnoreCase("true"));
                    Toast.makeText(LoginActivity.this, "Logged in successfully.", Toast.LENGTH_SHORT).show();
                    // proceed may finish this activity or start another; the spinner is hidden
                    // afterwards either way.
                    proceed();
                    progress.setVisibility(View.GONE);

                    List l = EventIconsDB.find(EventIconsDB.class, "name=?", "leaderboard");
                    // The points toast appears only when a leaderboard icon row exists and the
                    // session marks a new user.
                    if (l.size() > 0 && sessionManager.getNEWUSER().equalsIgnoreCase("true")) {
                        Toast.makeText(LoginActivity.this, "You earned 10 points", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Clears every stored credential, so onResume finds an empty key and keeps
                    // showing the login form.
                    sessionManager.setAuthenticationToken("");
                    sessionManager.setSecretKey("");
                    sessionManager.setKey("");
                    sessionManager.setUserId("");
                    // Shows the failure only when this activity started the attempt, then clears
                    // the flag so a repeated broadcast stays silent.
                    if (isCalled) {
                        showError(loginResponse);
                        isCalled = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unregisters the receiver again. After onStop it is usually no longer registered, and the
     * resulting exception is caught and printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginReceiver != null) {
            try {
                unregisterReceiver(loginReceiver);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }
}
