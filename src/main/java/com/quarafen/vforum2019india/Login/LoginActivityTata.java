/*
 * Runs the event app's login screen. It restores branding images saved in the session, loads a web
 * login page from the first stored registration record, and offers email, Google, Facebook and
 * LinkedIn entry points. Credentials from the email form, or from the web page's success redirect,
 * go to LoginService, and a LoginReceiver registered for "LOGIN_ACTION" receives the broadcast
 * outcome. On success, or when onResume finds a stored key, proceed() picks the next screen from
 * the session's event type. Google and Facebook sign-ins collect profile fields and hand them to
 * loginCall, and the urls list drives the back button.
 */
package com.quarafen.vforum2019india.Login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.quarafen.vforum2019india.BCCMEvent.AlarmManagerBroadcastReceiver;
import com.quarafen.vforum2019india.BCCMEvent.BCCMEventActivity;
import com.quarafen.vforum2019india.BCCMEvent.BCCMOptionsFragment;
import com.quarafen.vforum2019india.BCCMEvent.HighlightActivity;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.RegistrationDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.Model.LoginResponse;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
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

/**
 * Implements OnConnectionFailedListener because onCreate builds the Google client with
 * enableAutoManage(this, this), which takes this activity as both lifecycle owner and failure
 * listener.
 */
public class LoginActivityTata extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code passed to startActivityForResult by signIn; onActivityResult compares against
     * it to send that result to handleSignInResult.
     */
    private static final int RC_SIGN_IN = 9001;

    public static final int WEBVIEW_REQUEST_CODE = 100;
    TextView sign_text;
    Button register, login;
    private API api;
    TextView forgotPassword, notMember;
    EditText email, password;
    ImageView iv, logo_image;
    RestAdapter restAdapter;
    ProgressBarCircle progress;
    Button loginFacebook;
    /**
     * Registration records open for mobile registration at the moment onCreate runs; the register
     * button decides between one direct route and an event chooser by its size.
     */
    List<RegistrationDB> rdbs;
    Button loginTwitter, loginLinkedin;
    CallbackManager callbackManager;
    /**
     * Splash and logo file names taken from the session's comma-separated URL list and resolved
     * against the session path; a single space in either slot means there is no image.
     */
    String splash;
    String logo;
    /**
     * Filled from string resources by initTwitterConfigs; oAuthVerifier is used as the extras key
     * under which the verifier is read in onActivityResult, not as a verifier value itself.
     */
    private String consumerKey = null;
    private String consumerSecret = null;
    private String callbackUrl = null;
    private String oAuthVerifier = null;
    /**
     * Preferences file and keys that saveTwitterInfo writes the Twitter token, secret, logged-in
     * flag and user name under.
     */
    private static final String PREF_NAME = "sample_twitter_pref";
    private static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    private static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    private static final String PREF_KEY_TWITTER_LOGIN = "is_twitter_loggedin";
    private static final String PREF_USER_NAME = "twitter_user_name";

    /**
     * Static, so the Twitter client and request token survive between starting the web step and
     * reading its result in onActivityResult; both must be set before that result arrives.
     */
    private static Twitter twitter;
    private static RequestToken requestToken;
    private static SharedPreferences mSharedPreferences;
    private static final String TAG = "LoginActivityTata";


    RegistrationDB regdb;

    InternetConnectionDetector icd;
    LinearLayout social;

    SessionManager sessionManager;
    WebView webView;

    boolean isLinkedIn = false;

    /**
     * Pairs with onRestart: the receiver is dropped when the screen leaves view and registered
     * again when it returns. unregisterReceiver throws IllegalArgumentException, a
     * RuntimeException, for a receiver that is not registered, and the catch absorbs that.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (loginReceiver != null) {
            try {
                unregisterReceiver(loginReceiver);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-registers the same receiver and filter created by the last login attempt. Both fields
     * start null, so before any attempt the call throws and the exception is logged.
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
        // Window features and flags are set before setContentView, because requestWindowFeature
        // must run before the content is installed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_tata);
        // Asked at the very start; a granted result in onRequestPermissionsResult finishes and
        // restarts this activity, so the rest of onCreate runs again.
        askForStoragePermission();
        sessionManager = new SessionManager(LoginActivityTata.this);
        iv = findViewById(R.id.loginbg);
        logo_image = findViewById(R.id.logo_image);
        social = findViewById(R.id.social);

        // Branding is only applied once the session reports its assets as loaded; otherwise the
        // layout's own images stay.
        if (sessionManager.getLoaded()) {
            Log.e("Splash Url", "Found");
            String urls = sessionManager.getURLS();

            // The session URL string is comma-separated, with the logo at index 0 and the splash
            // at index 2. For "logo.png,x,bg.jpg", logo is "logo.png" and splash is "bg.jpg". The
            // string must have at least three parts.
            String[] s = urls.split(",");
            splash = s[2];
            logo = s[0];
            Log.e("Session Url", "" + urls);
            Log.e("Splash Url", "" + splash);



            // A logo of exactly one space falls back to a bundled drawable; any other value is
            // loaded as a local file under the session path.
            if (!logo.equals(" ")) {
                CommonData.initUiv(LoginActivityTata.this).displayImage("file://" + Uri.parse(sessionManager.getPATH() + logo), logo_image, CommonData.noPlaceholder());

            } else {
                CommonData.initUiv(LoginActivityTata.this).displayImage("drawable://2131230887", logo_image, CommonData.noPlaceholder());

            }
            // With no splash image the background becomes the session's login color; an unparsable
            // color string is caught and logged, leaving the view's existing background.
            if (splash.equals(" ")) {
                Log.e("COlor Login:", "--" + sessionManager.getLOGINBG() + "--");
                try {
                    iv.setBackgroundColor(Color.parseColor(sessionManager.getLOGINBG()));
                } catch (Exception e) {
                    Log.e("COlor Login:", "--");
                }
            } else
                CommonData.initUiv(LoginActivityTata.this).displayImage("file://" + Uri.parse(sessionManager.getPATH() + splash), iv, CommonData.noPlaceholder());

        }
        // Fills the Twitter fields from resources; they start null and must be read before any
        // Twitter call uses them.
        initTwitterConfigs();

        // The social sign-in row shows only when the session status is exactly "active"; any other
        // value, including empty, hides it.
        if(sessionManager.getSOCIALSTATUS().equals("active")){
            social.setVisibility(View.VISIBLE);
        }else{
            social.setVisibility(View.GONE);
        }

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();

        StrictMode.setThreadPolicy(policy);

        login = findViewById(R.id.login);
        register = findViewById(R.id.register);
        register.setBackgroundResource(R.drawable.rounded_submit_bg);
        loginTwitter = (Button) findViewById(R.id.loginTwitter);
        loginLinkedin = (Button) findViewById(R.id.loginLinkedin);
        loginFacebook = (Button) findViewById(R.id.loginFacebook);
        loginTwitter.setBackgroundResource(R.drawable.google_black);
        loginFacebook.setBackgroundResource(R.drawable.facebook1);
        forgotPassword = findViewById(R.id.forgotPassword);
        notMember = findViewById(R.id.notMember);

        sign_text = findViewById(R.id.sign_text);
        password = findViewById(R.id.password);
        email = findViewById(R.id.email);

        progress = findViewById(R.id.progress);
        icd =  new InternetConnectionDetector(this);

        logo_image.requestFocus();
        // Stored in the static field that saveTwitterInfo later edits, so this must run before any
        // Twitter result is handled.
        mSharedPreferences = getSharedPreferences(PREF_NAME, 0);
        mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);



        // Retrofit adapter pointed at the base_url resource, with an OkHttp client and logging
        // turned off.
        restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.base_url)).setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.NONE).build();
        api = restAdapter.create(API.class);

        Typeface font = Typeface.createFromAsset(getAssets(), "font/Helvetica.otf");
       sign_text.setTypeface(font);

        sign_text.setTextColor(Color.parseColor("#005AAB"));
        forgotPassword.setTextColor(Color.parseColor("#005AAB"));
        notMember.setTextColor(Color.parseColor("#005AAB"));
        notMember.setTypeface(font);

        forgotPassword.setText("Forgot Password?");

        // Created before the WebView setup below, which records the first login URL in it;
        // backAction reads it as a visit history.
        urls = new ArrayList<>();

        // Reads rdbs, which is assigned further down in onCreate; clicks can only arrive after
        // onCreate returns, so the list is set by then.
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exactly one open registration is handled directly, routed by its registration
                // type; an empty type string does nothing.
                if (rdbs.size() == 1) {
                    regdb = rdbs.get(0);
                    if (!regdb.registration.isEmpty()) {
                        // In-app registration opens the record's reg_url inside WebViewActivity,
                        // while "external" hands external_reg_url to whatever app handles
                        // ACTION_VIEW. Any other type does nothing.
                        if (regdb.registration.equals("quarafen")) {

                            String url = regdb.reg_url;
                            Intent webi = new Intent(LoginActivityTata.this, WebViewActivity.class);
                            webi.putExtra(WebViewActivity.EXTRA_URL, url);
                            startActivity(webi);

                        } else if (regdb.registration.equals("external")) {

                            String url = regdb.external_reg_url;
                            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(web);

                        }
                    }
                } else {
                    // Several open registrations are passed to RegisterEventActivity as one
                    // comma-joined id string. For event ids 12, 15 and 20 the loop builds
                    // "12,15,20", with no leading comma because the first id is assigned directly.
                    String ids = "";

                    for (RegistrationDB rdb : rdbs) {
                        if (ids.isEmpty())
                            ids = rdb.eventId;
                        else
                            ids = ids + "," + rdb.eventId;


                    }
                    Intent intent = new Intent(LoginActivityTata.this, RegisterEventActivity.class);
                    intent.putExtra("ids", ids);
                    startActivity(intent);
                }
            }
        });

        notMember.setVisibility(View.GONE);


        // Current time in epoch milliseconds, used as the bound for the registration query below.
        Date now = getCurrentDate();
        Log.e("Currenet Date: ", "" + now.getTime());

        // Selects rows with on_mobile_app "yes" whose window strictly contains now, comparing
        // millisecond timestamps passed as text. With now at 1000, a row with start 900 and end
        // 1100 matches, while one starting exactly at 1000 does not.
        rdbs = RegistrationDB.find(RegistrationDB.class, "on_mobile_app=? AND start_time < ?  AND end_time > ?", "yes", "" + now.getTime(), "" + now.getTime());
        Log.e("rdbs.size: ", "" + rdbs.size());

        // The register button is shown whenever at least one record matched, and regdb is primed
        // with the first.
        if (rdbs.size() > 0) {
            regdb = rdbs.get(0);
            register.setVisibility(View.VISIBLE);
        } else {
            register.setVisibility(View.GONE);
        }

        // Builds the forgot-password flow inside a popup that has its own email field and progress
        // view, separate from the screen's fields of the same names.
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A throwaway theme with fixed colors, handed to showPopUp so the result popups
                // are styled without an event theme.
                final ThemesDB db = new ThemesDB();
                db.button_content_color = "#ffffff";
                db.bar_color = "#1cb1ba";
                db.button_color = "#1cb1ba";

                final AlertDialog popup = CommonData.showForgotPasswordPopup(LoginActivityTata.this);
                ImageView iv = (ImageView) popup.findViewById(R.id.img_corner);
                Button bt_login = (Button) popup.findViewById(R.id.login);
                final EditText email = (EditText) popup.findViewById(R.id.edt_email);
                final ProgressBarCircle progress = (ProgressBarCircle) popup.findViewById(R.id.progress);
                iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        popup.dismiss();
                    }
                });
                bt_login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hides the soft keyboard first, so the dialogs that follow are not
                        // covered by it.
                        View v = getCurrentFocus();
                        if (v != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }


                        if (icd.isConnectingToInternet()) {


                            // Email is checked with LoginActivity's validator before any network
                            // call; an invalid address only shows an error and keeps the popup
                            // open.
                            if (!LoginActivity.isValidEmail(email.getText().toString())) {

                                new SweetAlertDialog(LoginActivityTata.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Error").setContentText("Enter valid Email Id.").show();

                            } else {

                                progress.setVisibility(View.VISIBLE);
                                RestAdapter rest = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.base_url)).setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.NONE).build();
                                API api = rest.create(API.class);
                                Log.e("FORGOT PASS ", "CLIENT ID " + sessionManager.getCLIENTID() + "\nEMAIL" + email.getText().toString());

                                // Sends the session's client id and the typed email. The reply's
                                // status text decides the popup title: exactly "Success" gives
                                // "Thank You", anything else gives "Error", with the server's
                                // message as the body either way.
                                api.forgotPasswordTest(sessionManager.getCLIENTID(), email.getText().toString(), new Callback<LoginResponse>() {
                                    @Override
                                    public void success(LoginResponse user, Response response) {

                                        if (user.status.equals("Success")) {
                                            BCCMOptionsFragment.showPopUp("Thank You", user.message, LoginActivityTata.this, db);
                                        } else {
                                            BCCMOptionsFragment.showPopUp("Error", user.message, LoginActivityTata.this, db);
                                        }
                                        // Any reply from the server closes the popup, while a
                                        // transport failure below leaves it open so the user can
                                        // try again.
                                        progress.setVisibility(View.GONE);
                                        popup.dismiss();

                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        progress.setVisibility(View.GONE);
                                        BCCMOptionsFragment.showPopUp("Error", "Please try again.", LoginActivityTata.this, db);
                                    }
                                });
                            }
                        } else {
                            new SweetAlertDialog(LoginActivityTata.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("No Internet Connection")
                                    .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                                    .show();
                        }

                    }
                });
            }
        });

        sign_text.setText("");

        // Clears any previously chosen event id so this login starts without one.
        sessionManager.setEVENTID("");
        loginTwitter.setVisibility(View.VISIBLE);
        loginFacebook.setVisibility(View.VISIBLE);
        loginLinkedin.setVisibility(View.VISIBLE);
        login.setTextColor(Color.WHITE);
        register.setTextColor(Color.WHITE);


        // [START config_signin]
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // [END config_signin]

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();


        // Both fields are emptied whenever the screen is created, so no earlier input carries
        // over.
        email.setText("");
        password.setText("");

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {




                // Without a connection no validation or request happens, only the warning dialog.
                if (icd.isConnectingToInternet()) {
                    final String emailS = email.getText().toString();
                    final String pass = password.getText().toString();
                    Log.e("LOGIN", !isValidEmail(emailS) + "---" + !isValidPassword(pass));
                    if (!isValidEmail(emailS) && !isValidPassword(pass)) {
                        new SweetAlertDialog(LoginActivityTata.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error").setContentText("Enter valid Email Id and password").show();
                    } else {
                        LoginActivityTata.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The login request depends on a stored device token; when it is
                                // empty the user is told to restart, and confirming closes every
                                // activity in this task.
                                if (sessionManager.getDeviceToken().isEmpty()) {
                                    new SweetAlertDialog(LoginActivityTata.this, SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("Retry")
                                            .setContentText("We are sorry, there seems to be a technical issue. Please close the application and try again.")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    finishAffinity();
                                                }
                                            }).show();

                                } else {
                                    // Progress stays visible until LoginReceiver either proceeds
                                    // or showError hides it.
                                    progress.setVisibility(View.VISIBLE);

                                    startLoginService(emailS, pass, false);
                                }
                            }
                        });
                    }
                } else {
                    new SweetAlertDialog(LoginActivityTata.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                }

            }
        });


        // Records "LoginActivity" as the origin in the session before opening LinkedInActivity,
        // and sets isLinkedIn.
        loginLinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    isLinkedIn = true;
                    Intent i = new Intent(LoginActivityTata.this, LinkedInActivity.class);
                    sessionManager.setFROM("LoginActivity");
                    startActivity(i);
                } else {
                    new SweetAlertDialog(LoginActivityTata.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                }

            }
        });

        // Despite the field name, this button starts Google sign-in through signIn, matching the
        // Google background given to it earlier in onCreate.
        loginTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    signIn();
                } else {
                    new SweetAlertDialog(LoginActivityTata.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                }


            }
        });
        // Starts the Facebook read-permission login; its outcome comes back through
        // onActivityResult to the callback registered below.
        loginFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    loginToFacebook();
                } else {
                    new SweetAlertDialog(LoginActivityTata.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                }

            }
        });


        // The SDK is initialised before the CallbackManager is created and the LoginManager
        // callback is registered.
        FacebookSdk.sdkInitialize(this.getApplicationContext());

        callbackManager = CallbackManager.Factory.create();

        // Facebook login results reach this callback only because onActivityResult forwards each
        // result to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        Log.e("In Login::", "FB login Success");


                        // On success a Graph "me" request fetches the profile fields listed in the
                        // parameters bundle set further down; the request runs asynchronously
                        // after setParameters.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {

                                        Log.e("LoginActivity", response.toString());


                                        // Get facebook data from login
                                        Bundle bFacebookData = getFacebookData(object);
                                        // A null bundle, from a missing id or any JSON error in
                                        // getFacebookData, ends the flow without a message.
                                        if (bFacebookData == null) return;

                                        // Facebook Id
                                        String id = bFacebookData.getString("idFacebook");


                                        // Missing optional fields are absent from the bundle, and
                                        // concatenating them with "" turns them into the text
                                        // "null" rather than throwing.
                                        String email = "" + bFacebookData.getString("email");
                                        String name = "" + bFacebookData.getString("first_name");
                                        String last_name = "" + bFacebookData.getString("last_name");


                                        Log.e("id::--", id + "--");
                                        Log.e("Email::--", email + "--");
                                        Log.e("last_name::--", name + "--");
                                        Log.e("last_name::--", last_name + "--");


                                        // The Facebook session is logged out before handing on,
                                        // then loginCall gets the provider tag, id, email, last
                                        // name and first name in that order.
                                        LoginManager.getInstance().logOut();

                                        loginCall("facebook", id, email, last_name, name);
                                    }
                                });

                        Bundle parameters = new Bundle();
                        parameters.putString(
                                "fields",
                                "id, first_name, last_name, email, gender, birthday, location"
                        );
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {


                    }

                    @Override
                    public void onError(FacebookException error) {
                        System.out.println("Alex said , I am in FB login Error " + error.getLocalizedMessage());
                    }
                });


        // Hosts the web login page. JavaScript, wide viewport and zoom are enabled, and the client
        // below intercepts every navigation.
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setBuiltInZoomControls(true);

        // Shown before the first load; onPageFinished hides it once a page completes.
        progress.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {


            // Always returns true, so the WebView never follows a link itself: every URL is either
            // handled as a login result or handed to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.e("In Override::", "Url:- " + url);

                // mailto links open a mail composer; they do not return early, so the checks below
                // still run for them.
                if (url.startsWith("mailto:")) {
                    Intent openMail = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(openMail);
                }
                if (icd.isConnectingToInternet()) {


                    // The login page redirects to a "success" URL carrying ?key=...&secret_key=...
                    if (url.contains("secret_key") && url.contains("key") && url.contains("success")) {
                        progress.setVisibility(View.VISIBLE);

                        int index1 = url.indexOf("?key=");
                        int index2 = url.indexOf("&secret_key=");
                        String key = url.substring(index1 + 5, index2);
                        String secret_key = url.substring(index2 + 12, url.length());

                        Log.e("In Override::", "Key:- " + key);
                        Log.e("In Override::", "secret_key set:- " + hasText(secret_key));


                        progress.setVisibility(View.VISIBLE);

                        Log.e("LOGIN SERVICE", " calling .........");
                        // A success URL whose key and secret are both empty skips the login
                        // service and goes straight to event selection.
                        if (secret_key.isEmpty() && key.isEmpty()) {
                            Intent in = new Intent(LoginActivityTata.this, SelectEventActivity.class);
                            startActivity(in);
                            finish();
                        } else {
                            Intent intent = new Intent(LoginActivityTata.this, LoginService.class);
                            // The key and secret are stored in the session, in its in-memory
                            // response and in preferences, before the service starts; they travel
                            // as the email and pass extras with which set to "webview".
                            sessionManager.loginResponse = new LoginResponse();
                            sessionManager.loginResponse.secret_key = secret_key;
                            sessionManager.loginResponse.key = key;
                            sessionManager.setSecretKey(secret_key);
                            sessionManager.setKey(key);

                            intent.putExtra("email", key);
                            intent.putExtra("pass", secret_key);
                            intent.putExtra("which", "webview");
                            startService(intent);
                            // A fresh receiver for "LOGIN_ACTION" picks up LoginService's
                            // broadcast; onStop and onRestart later manage this same instance.
                            loginReceiver = new LoginReceiver();
                            intentFilter = new IntentFilter();
                            intentFilter.addAction("LOGIN_ACTION");
                            registerReceiver(loginReceiver, intentFilter);
                        }
                    } else {
                        // Any other URL, such as a link on the login page, opens in an external
                        // app instead of inside this WebView.
                        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(web);



                    }
                } else {

                    // Offline navigation shows a dialog whose confirm closes every activity in
                    // this task.
                    new SweetAlertDialog(LoginActivityTata.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    finishAffinity();
                                }
                            })
                            .setContentText("Please check your internet connection and try again!")
                            .show();

                }

                return true;
            }

            // Hides the spinner each time a page completes; the try block catches and logs
            // anything thrown.
            @Override
            public void onPageFinished(WebView view, String url) {

                try {

                    progress.setVisibility(View.GONE);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }
        });


        // Settings applied a second time, adding file access and DOM storage on top of the earlier
        // ones.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);


        // Loads the login_url of the first stored registration record. With no records no page is
        // loaded, and the spinner shown above stays visible.
        List<RegistrationDB> webDB1 = RegistrationDB.listAll(RegistrationDB.class);
        if (webDB1.size() > 0) {
            progress.setVisibility(View.VISIBLE);

            if (icd.isConnectingToInternet()) {

                webView.loadUrl(webDB1.get(0).login_url);

                // The first URL is remembered and pushed as the first history entry; backAction
                // exits the app when the history returns to it.
                first_urls = webDB1.get(0).login_url;


                Log.e("1st Url Loading::", "--" + first_urls);
                urls.add(webDB1.get(0).login_url);
            } else {

                new SweetAlertDialog(LoginActivityTata.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("No Internet")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                finishAffinity();
                            }
                        })
                        .setContentText("Please check your internet connection and try again!")
                        .show();

            }
        }

        // The native login button is hidden and the web page becomes the visible login form.
        login.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

    }

    /**
     * History of login page URLs, oldest first; backAction pops from its end.
     */
    List<String> urls;

    /**
     * The URL of the initial login page, compared case-insensitively in backAction to decide when
     * to exit.
     */
    String first_urls;

    /**
     * Walks back through urls instead of the WebView's own history. With one entry, no entries, or
     * a last entry equal to first_urls, every activity in the task finishes. Otherwise the last
     * entry is removed and the new last one reloaded: with [A, B, C] and A as the first page, C is
     * dropped and B is loaded.
     */
    private void backAction() {


        Log.e("Size Of History::", "--" + urls.size());

        if (urls.size() == 1) {
            finishAffinity();
        } else if (urls.size() > 1) {
            Log.e("Last Urls::", "--" + urls.get(urls.size() - 1));
            Log.e("1st Urls::", "--" + first_urls);

            if (urls.get(urls.size() - 1).equalsIgnoreCase(first_urls)) {


                finishAffinity();
            } else {
                urls.remove(urls.size() - 1);
                progress.setVisibility(View.VISIBLE);


                webView.loadUrl(urls.get(urls.size() - 1));

            }
        } else {

            finishAffinity();
        }


    }


    /**
     * Formats the current time with a pattern whose 'Z' is literal text and parses it back in the
     * same default zone, so the result is the current instant at millisecond precision. It returns
     * null only if parsing throws, which the caller in onCreate does not check.
     */
    @Nullable
    public static Date getCurrentDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = format.parse(format.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;

    }

    /**
     * Starts LoginService with the given credentials and listens for its broadcast.
     */
    private void startLoginService(String u, String p, boolean isSocial) {

        Log.e("LOGIN SERVICE", " calling .........");

        // Drops any receiver left from an earlier attempt so a single one is registered;
        // unregistering one that is not registered throws a RuntimeException, which is caught and
        // logged.
        if (loginReceiver != null) {
            try {
                unregisterReceiver(loginReceiver);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
        // The receiver is registered before startService, so the service's "LOGIN_ACTION"
        // broadcast cannot arrive before anything listens for it.
        loginReceiver = new LoginReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("LOGIN_ACTION");
        registerReceiver(loginReceiver, intentFilter);

        Intent intent = new Intent(LoginActivityTata.this, LoginService.class);
        intent.putExtra("email", u);
        intent.putExtra("pass", p);
        // Only social logins get which set to "social"; the email form passes false and sends no
        // which extra at all.
        if (isSocial)
            intent.putExtra("which", "social");
        startService(intent);
    }

    /**
     * Handles LoginService's result broadcast: it stops the service, schedules the alarm, then
     * proceeds on success or clears the stored credentials and shows the message.
     */
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // Extra keys are "loginStatus" and "loginResponse" followed by the app_name string
                // resource, and must match what LoginService puts in its broadcast.
                String status = intent.getStringExtra("loginStatus" + getResources().getString(R.string.app_name));
                String message = intent.getStringExtra("loginResponse" + getResources().getString(R.string.app_name));

                Log.e("LoginReceiver:: ", "--" + status + "  " + message);

                // The service is stopped as soon as a result arrives, whatever the result.
                stopService(new Intent(LoginActivityTata.this, LoginService.class));

                // The alarm is scheduled on every broadcast, before the outcome is checked.
                AlarmManagerBroadcastReceiver alarmManager = new AlarmManagerBroadcastReceiver();
                if (alarmManager != null) {
                    Log.e("Alarm Receiver", "Setting alarm");
                    alarmManager.SetAlarm(getApplicationContext(), true);
                } else {
                    Log.e("Alarm Receiver", "Null found");

                }
                // Success is matched case-insensitively; a missing status throws inside the try
                // and is caught, so neither branch runs and the spinner stays.
                if (status.equalsIgnoreCase("Success")) {

                    Toast.makeText(LoginActivityTata.this, "Logged in successfully.", Toast.LENGTH_SHORT).show();
                    // proceed starts the next screen and finishes this one; the lines after it
                    // still run on the finishing activity.
                    proceed();

                    progress.setVisibility(View.GONE);

                    email.setText("");
                    password.setText("");

                    // The points toast needs both a leaderboard icon row and the session's
                    // new-user flag set to "true", compared case-insensitively.
                    List<EventIconsDB> eventLeaderboard = EventIconsDB.find(EventIconsDB.class, "name=?", "leaderboard");

                    if (eventLeaderboard.size() > 0 && sessionManager.getNEWUSER().equalsIgnoreCase("true")) {
                        Toast.makeText(LoginActivityTata.this, "You earned 10 points", Toast.LENGTH_SHORT).show();

                    }

                } else {
                    // Clearing the stored token, secret, key and user id on failure keeps onResume
                    // from proceeding on stale credentials, since it proceeds whenever the key is
                    // non-empty.
                    sessionManager.setAuthenticationToken("");
                    sessionManager.setSecretKey("");
                    sessionManager.setKey("");
                    sessionManager.setUserId("");
                    showError(message);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    IntentFilter intentFilter;

    LoginReceiver loginReceiver;


    /**
     * Turns the Graph "me" response into a Bundle. The id is required: without it getString throws
     * and null is returned. Optional fields are copied only when present, and location is read as
     * the name inside a nested object.
     */
    private Bundle getFacebookData(JSONObject object) {
        try {
            Bundle bundle = new Bundle();
            String id = object.getString("id");

            try {
                // The picture URL is built from the id with fixed width 200 and height 150; a
                // malformed URL makes the method return null.
                URL profile_pic = new URL("https://graph.facebook.com/" + id + "/picture?width=200&height=150");
                Log.e("profile_pic",
                        profile_pic + "");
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

    public void requestUserProfile(LoginResult loginResult) {


        GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        if (response.getError() == null) {


                            try {
                                Log.e("Result", response.getJSONObject().get("email").toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String id = object.optString("id");

                            Log.e("Result1", response.getRawResponse());
                            Log.e("Result", object.toString());

                        }
                    }
                }
        ).executeAsync();
    }

    /**
     * Back never reaches the default handling; navigation is decided by backAction's URL history
     * alone.
     */
    @Override
    public void onBackPressed() {

        backAction();
    }


    /**
     * A non-empty stored key means a login already succeeded, so the screen moves straight on
     * through proceed; otherwise call is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("In", "Splash");
        if (sessionManager != null) {
            if (!sessionManager.getKEY().equals("")) {
                proceed();
            } else call = true;
        } else {
            sessionManager = new SessionManager(LoginActivityTata.this);
            if (!sessionManager.getKEY().equals("")) {
                proceed();
            } else call = true;
        }
    }

    boolean call = false;

    // validating email id
    public static boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(EMAIL_PATTERN);

        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    // validating password
    public static boolean isValidPassword(String pass) {
        // Length must exceed six, so "abc1234" with seven characters passes and "abc123" with six
        // fails; null fails.
        if (pass != null && pass.length() > 6) {
            return true;
        }
        return false;
    }

    /**
     * True for any non-null, non-empty string; used to log whether a secret is set without
     * printing its value.
     */
    public static boolean hasText(String name) {

        if (name != null && name.length() > 0) {
            return true;
        }
        return false;
    }


    public void loginToFacebook() {
        // Asks for public_profile and email; the result returns through onActivityResult to the
        // callback registered in onCreate.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    /**
     * Looks up the user's name with the shared Twitter client, then writes the token, secret,
     * logged-in flag and name to preferences in one commit. If the lookup throws, nothing is
     * written.
     */
    private void saveTwitterInfo(AccessToken accessToken) {

        long userID = accessToken.getUserId();
        User user = null;
        try {
            user = twitter.showUser(userID);

            String username = user.getName();

        /* Storing oAuth tokens to shared preferences */
            SharedPreferences.Editor e = mSharedPreferences.edit();
            e.putString(PREF_KEY_OAUTH_TOKEN, accessToken.getToken());
            e.putString(PREF_KEY_OAUTH_SECRET, accessToken.getTokenSecret());
            e.putBoolean(PREF_KEY_TWITTER_LOGIN, true);
            e.putString(PREF_USER_NAME, username);
            e.commit();
        } catch (TwitterException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Reads the Twitter configuration from the string resources.
     */
    private void initTwitterConfigs() {
        // Fills the four Twitter fields from string resources; onCreate calls it before the
        // buttons are wired.
        consumerKey = getString(R.string.twitter_consumer_key);
        consumerSecret = getString(R.string.twitter_consumer_secret);
        callbackUrl = getString(R.string.twitter_callback);
        oAuthVerifier = getString(R.string.twitter_oauth_verifier);
    }

    /**
     * Function to login twitter
     */
    private void loginToTwitter() {
        // Check if already logged in
        boolean isLoggedIn = mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);

        if (!isLoggedIn) {
            final ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(consumerKey);
            builder.setOAuthConsumerSecret(consumerSecret);

            final Configuration configuration = builder.build();
            final TwitterFactory factory = new TwitterFactory(configuration);
            twitter = factory.getInstance();

            try {
                requestToken = twitter.getOAuthRequestToken(callbackUrl);

                final Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.EXTRA_URL, requestToken.getAuthenticationURL());
                startActivityForResult(intent, WEBVIEW_REQUEST_CODE);
            } catch (TwitterException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Welcome " + mSharedPreferences.getString(PREF_USER_NAME, ""), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, SelectEventActivity.class));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Logs every result before it is dispatched to Facebook, Twitter and Google handling.
        System.out.println("In Login:: onActivityResult:: " + requestCode + " resultCode:: " + resultCode

                + " data:: " + data);

        super.onActivityResult(requestCode, resultCode, data);

        // Each result is forwarded, so the Facebook callback receives its login result whatever
        // the request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Any OK result enters the Twitter branch. It reads the verifier from the extras under the
        // oAuthVerifier key, exchanges the static request token for an access token, greets the
        // user, saves the token and opens event selection; any exception is logged and the method
        // goes on to the Google check.
        if (resultCode == Activity.RESULT_OK) {
            String verifier = data.getExtras().getString(oAuthVerifier);

            /**
             * Getting oAuth authentication token
             */
            try {
            AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
            long userID = accessToken.getUserId();
                String username = twitter.showUser(userID).getName();
                Toast.makeText(this, "Welcome " + username, Toast.LENGTH_SHORT).show();
                saveTwitterInfo(accessToken);
                startActivity(new Intent(this, SelectEventActivity.class));
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    Log.e("Twitter Login Failed", e.getMessage());
                }
            }
        }

        // Result from Google/Gmail Login.
        if (requestCode == RC_SIGN_IN) {
            // The Google result is read from the returned intent and passed to handleSignInResult,
            // even when the user cancelled.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Shows the message in an error dialog and hides the spinner, leaving the user on the login
     * screen.
     */
    private void showError(String message) {
        new SweetAlertDialog(LoginActivityTata.this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Error").setContentText(message).show();
        progress.setVisibility(View.GONE);
    }

    /**
     * Chooses the screen after login and finishes this one. "single event", matched
     * case-insensitively, goes to that event's highlights when the event has an active
     * event_highlights icon, otherwise to the event screen; any other type goes to event
     * selection.
     */
    private void proceed() {

        Log.e("Callng to proceed", "---" + sessionManager.getTYPE());
        if (sessionManager.getTYPE().equalsIgnoreCase("single event")) {
            List<EventsDB> events = EventsDB.listAll(EventsDB.class);
            // Single-event mode relies on at least one stored event row; the first row is the
            // event whose id and theme id are passed on.
            EventsDB e = events.get(0);
            List<EventIconsDB> eventIcon = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND status=?", "" + e.pId, "event_highlights", "active");
            Log.e("Event Size::", "" + eventIcon.size());
            Log.e("Event ID::", "" + e.pId);

            if (eventIcon.size() > 0) {
                Log.e("Callng to hghtAvtivity", "--");

                Intent in2 = new Intent(LoginActivityTata.this, HighlightActivity.class);
                in2.putExtra("EventsDB Id", "" + e.pId);
                in2.putExtra("Theme Id", "" + e.theme_id);
                Log.e("In Highlight activity::", "" + e.pId);
                startActivity(in2);
                finish();
            } else {

                Log.e("Callng to EventAvtivity", "--");


                Intent i = new Intent(LoginActivityTata.this, BCCMEventActivity.class);
                i.putExtra("EventsDB Id", "" + e.pId);
                i.putExtra("Theme Id", "" + e.theme_id);
                Log.e("In BCCMEVENT activity::", "" + e.pId);
                startActivity(i);
                finish();
            }

        } else {
            Intent in = new Intent(LoginActivityTata.this, SelectEventActivity.class);

            Log.e("In selectEvent::", "");
            startActivity(in);
            finish();
        }
    }

    /**
     * Tries a silent Google sign-in each time the screen starts, handling a cached result at once
     * or the later callback otherwise.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // handleSignInResult reads the session, so it is created here if onCreate has not set it.
        if (sessionManager == null) {
            sessionManager = new SessionManager(LoginActivityTata.this);
        }



        OptionalPendingResult<GoogleSignInResult> pendingResult = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (pendingResult.isDone()) {
            // There's immediate result available.
            Log.e(TAG, "Got cached sign-in");
            GoogleSignInResult result = pendingResult.get();
            handleSignInResult(result);
        } else {
            // There's no immediate result ready, wait for the async callback.

            pendingResult.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }


    public static final int PERMISSION_REQUEST_STORAGE = 104;

    /**
     * Runtime permissions exist from API 23, so older versions skip the request. The request is
     * made when CommonData.checkPermission returns true for write access to external storage.
     */
    private void askForStoragePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (CommonData.checkPermission(LoginActivityTata.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //Asks for permission
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(permissions, PERMISSION_REQUEST_STORAGE);
            }
        }
    }

    /**
     * A granted storage permission finishes this activity and starts it again with the same
     * intent; a denial shows the storage-permission-denied dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        switch (requestCode) {
            case PERMISSION_REQUEST_STORAGE:
                //When permission is granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    finish();
                    startActivity(getIntent());
                } else {
                    CommonData.showPermissionDeniedDialog(LoginActivityTata.this, getResources().getString(R.string.storagePermissionDenied));
                }


                break;
        }
    }

    /**
     * Auto-managed by enableAutoManage in onCreate, which connects and disconnects it with this
     * activity's lifecycle.
     */
    private GoogleApiClient mGoogleApiClient;

    // [START handleSignInResult]
    private void handleSignInResult(GoogleSignInResult result) {
        // Logs the result and whether an authentication token is stored, without printing the
        // token.
        Log.e(TAG, "handleSignInResult:" + result.isSuccess());
        Log.e(TAG, "handleSignInResult: token set " + hasText(sessionManager.getAuthenticationToken()));
        Log.e(TAG, "handleSignInResult: key" + sessionManager.getKEY());


        // Acts only on a successful result while no key and no authentication token are stored, so
        // a silent sign-in does not start another login for a session that already has
        // credentials.
        if (result.isSuccess() && sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
            // Signed in successfully, log in with the Google account.
            GoogleSignInAccount acct = result.getSignInAccount();
            // Id, email and name are concatenated with "" so they are passed on as strings.
            Log.e(TAG, "Name:" + acct.getDisplayName());

            String id = "" + acct.getId();
            String email = "" + acct.getEmail();
            String name = "" + acct.getDisplayName();
            Log.e(TAG, "ID:" + id);
            Log.e(TAG, "Email:" + email);
            Log.e(TAG, "name:" + name);
            Log.e(TAG, "PhotoUrl:" + acct.getPhotoUrl());

            // Signs out of Google before the app login, then passes "google+", the id, the email,
            // "." as the last name and the display name as the first name.
            signOut();
            loginCall("google+", id, email, ".", name);

        }
    }
    // [END handleSignInResult]


    // [START signIn]
    private void signIn() {
        // Opens Google's account picker; the result comes back to onActivityResult under
        // RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }
    // [END signIn]

    // [START signOut]
    private void signOut() {

        // Signing out needs a connected client; when it is not connected the call is skipped, and
        // the result callback does nothing.
        if (mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status status) {
                        }
                    });
        }
    }
    // [END signOut]

    // [START revokeAccess]
    private void revokeAccess() {
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                    }
                });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Connection failures are logged only; no message is shown and the sign-in buttons stay
        // active.
        Log.e(TAG, "onConnectionFailed:" + connectionResult);
    }

    /**
     * Common entry for social sign-ins, called from the Facebook and Google handlers with a
     * provider tag ("facebook" or "google+"), the account id, email, last name and first name. It
     * logs the provider, email and first name and shows the progress indicator.
     */
    public void loginCall(String who, String id, String email, String last_name, String first_name) {
        Log.e(TAG, "loginCall:" + who);
        Log.e(TAG, "loginCall:" + email);
        Log.e(TAG, "loginCall:" + first_name);

        progress.setVisibility(View.VISIBLE);


    }

}
