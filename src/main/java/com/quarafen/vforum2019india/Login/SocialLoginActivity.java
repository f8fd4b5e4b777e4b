/*
 * Runs one social sign-in chosen by the "which" intent extra (Google, Facebook, Twitter, Instagram
 * or a LinkedIn hand-off) and collects the provider's user id, email and names. It posts them
 * through loginCall to the backend's socialLogin endpoint. A Success reply stores the returned
 * secret key and key in SessionManager and starts LoginService, whose "LOGIN_ACTION" broadcast
 * LoginReceiver turns into success or an error dialog. Provider results come back through SDK
 * callbacks and onActivityResult, which forwards to the Facebook CallbackManager before anything
 * else. The screen ends through proceed, which returns result code 2 with a "success" status, or
 * through finish on cancel, error or dialog dismissal.
 */
package com.quarafen.vforum2019india.Login;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.Model.LoginResponse;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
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
 * Implements OnConnectionFailedListener because enableAutoManage in onCreate needs a listener for
 * Google API connection errors that cannot be resolved.
 */
public class SocialLoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    private static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    /**
     * Name of the SharedPreferences file that saveTwitterInfo writes the Twitter token, secret,
     * login flag and user name into, under the PREF_KEY_* and PREF_USER_NAME keys.
     */
    private static final String PREF_NAME = "sample_twitter_pref";
    /**
     * Request code used when opening WebViewActivity for Twitter; onActivityResult does not
     * compare against it and picks the Twitter branch from resultCode and startedFrom alone.
     */
    public static final int WEBVIEW_REQUEST_CODE = 100;
    private static SharedPreferences mSharedPreferences;
    /**
     * The Twitter client and request token are static so the ones created in loginToTwitter are
     * still there when the verifier arrives in onActivityResult; the exchange needs that same
     * request token.
     */
    private static Twitter twitter;
    private static RequestToken requestToken;
    private static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    private static final String PREF_KEY_TWITTER_LOGIN = "is_twitter_loggedin";
    private static final String PREF_USER_NAME = "twitter_user_name";
    /**
     * Request code for the Google account picker; onActivityResult passes data to
     * handleSignInResult only when the code matches.
     */
    private static final int RC_SIGN_IN = 9001;
    CallbackManager callbackManager;
    TextView percent;
    ProgressBarCircle progress;
    private GoogleApiClient mGoogleApiClient;
    private static final String TAG = "LogInActivity";

    private InstagramApp mApp;
    SessionManager sessionManager;
    private String consumerKey = null;
    private String consumerSecret = null;
    private String callbackUrl = null;
    private String oAuthVerifier = null;

    private API api;
    public static final int PERMISSION_REQUEST_STORAGE = 104;
    InternetConnectionDetector icd;
    /**
     * Counts Google results that did not lead to a login; handleSignInResult only increments it
     * for the first one and may finish the screen on a later one.
     */
    public int count = 0;
    /**
     * call is set only when Google is the chosen provider and gates both the login and the finish
     * in handleSignInResult; got records that a Google account was accepted and is only logged.
     */
    boolean call = false, got = false;
    /**
     * Set in the facebook case before loginToFacebook, so a Facebook cancel closes the screen only
     * when Facebook was the chosen provider.
     */
    boolean callF = false;
    /**
     * Value of the started_from extra; when it is null the Twitter result opens
     * SelectEventActivity directly, otherwise the Twitter identity goes to loginCall.
     */
    private String startedFrom = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered by startLoginService; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, which the catch absorbs.
        if (loginReceiver != null) {
            try {
                this.unregisterReceiver(loginReceiver);
            } catch (RuntimeException exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it and the fullscreen flags
        // come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch);

        TextView title = (TextView) findViewById(R.id.text);
        progress = (ProgressBarCircle) findViewById(R.id.progress);
        title.setText("Logging in. Please wait.");

        percent = (TextView) findViewById(R.id.percent);
        Intent intent = getIntent();
        // The which extra picks the provider in the switch below and must be present, since a
        // switch on a null String throws NullPointerException.
        String socialWhich = intent.getStringExtra("which");
        startedFrom = intent.getStringExtra("started_from");
        sessionManager = new SessionManager(this);
        SharedPreferences sharedPreferences = getSharedPreferences("SocialLogin", Context.MODE_PRIVATE);
        // Marks the screen as open in the SocialLogin preferences; only proceed sets it back to
        // false, so paths that end with finish alone leave it true.
        sharedPreferences.edit().putBoolean("ActivityOpened", true).apply();
        // permitAll turns off StrictMode's main-thread network check, which the synchronous
        // twitter4j calls in loginToTwitter and onActivityResult run under.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        percent.setVisibility(View.GONE);
        progress = (ProgressBarCircle) findViewById(R.id.progress);
        icd = new InternetConnectionDetector(SocialLoginActivity.this);

        mSharedPreferences = getSharedPreferences(PREF_NAME, 0);
        mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);

        // Retrofit adapter against the base_url resource with logging off; api is the generated
        // client whose socialLogin method loginCall uses.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        api = restAdapter.create(API.class);
        initTwitterConfigs();
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();


        // The SDK is initialized before the CallbackManager is created and the LoginManager
        // callback registered, so results from loginToFacebook reach the callback below through
        // onActivityResult.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.e("In Login::", "FB login Success");
                        // After login, a Graph "me" request fetches the fields set below
                        // asynchronously; the backend call starts only from its completion
                        // callback.
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.e("LoginActivity", response.toString());

                                // Get facebook data from login
                                Bundle bFacebookData = getFacebookData(object);
                                // getFacebookData returns null on any JSON error, including a
                                // missing id, so the Facebook session is logged out and the screen
                                // closed without a backend call.
                                if (bFacebookData == null) {
                                    LoginManager.getInstance().logOut();
                                    finish();
                                    return;
                                }
                                String fbId = bFacebookData.getString("idFacebook");
                                // Prefixing "" turns a missing key into the text "null": if the
                                // Graph response has no email, fbemail becomes "null", not an
                                // empty string.
                                String fbemail = "" + bFacebookData.getString("email");
                                String fbfirstName = "" + bFacebookData.getString("first_name");
                                String fblastName = "" + bFacebookData.getString("last_name");

                                Log.e("id::--", fbId + "--");
                                Log.e("Email::--", fbemail + "--");
                                Log.e("last_name::--", fbfirstName + "--");
                                Log.e("last_name::--", fblastName + "--");
                                // Logs out of Facebook before the backend call; only the fields
                                // read above are passed on.
                                LoginManager.getInstance().logOut();
                                // Argument order is id, email, last name, first name, matching
                                // loginCall's parameters.
                                loginCall("facebook", fbId, fbemail, fblastName, fbfirstName);

                            }
                        });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id, first_name, last_name, email, gender, birthday, location"); // Fields requested from Facebook
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        Log.e("In Login::", "FB login Cancel" + callF);
                        // callF is true whenever this screen started the Facebook flow, so a
                        // cancel then closes it.
                        if (callF) {
                            Log.e("LogInActivity", "Finish in fbcancel:");
                            finish();
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.e("In Login::", "FB login Cancel");
                        // Any Facebook error closes the screen without calling setResult, so the
                        // caller gets RESULT_CANCELED rather than the result code 2 that proceed
                        // uses.
                        finish();
                        System.out.println("Alex said , I am in FB login Error " + error.getLocalizedMessage());
                    }
                }
        );

        Log.e("In Login::", "which :: " + socialWhich);
        // Each case starts one provider; values other than these six do nothing and leave the
        // progress screen showing.
        switch (socialWhich) {
            case "google+":
                Log.e("In Login::", "Calling google");
                call = true;
                signIn();
                break;
            case "facebook":
                Log.e("In Login::", "Calling facebook:" + callF);
                callF = true;
                loginToFacebook();
                break;
            case "linkedin":
                // LinkedIn runs in its own activity; this screen records itself as the origin in
                // SessionManager and finishes at once. In this class a LinkedIn login completes
                // through the linkedinLogin case or the LINKEDIN flag checked in onResume.
                Intent intent2 = new Intent(SocialLoginActivity.this, LinkedInActivity.class);
                sessionManager.setFROM("SocialLoginActivity");
                Log.e("LogInActivity", "Finish calling linkedin:");
                startActivity(intent2);
                finish();
                break;
            case "linkedinLogin":

                // No backend call is made here; the case only reports success through proceed,
                // which itself calls finish.
                proceed();
                Log.e("LogInActivity", "Finish in linkedin proceed:");
                finish();
                break;
            case "twitter":
                loginToTwitter();
                break;
            case "instagram":
                // The Instagram client id, secret and callback URL come from string resources;
                // InstagramApp runs the authorization and reports to the listener below.
                String clientId = getApplicationContext().getResources().getString(R.string.instagram_client_id);
                String clientSecret = getApplicationContext().getResources().getString(R.string.instagram_client_secret);
                String callbackUrl = getApplicationContext().getResources().getString(R.string.instagram_callback_url);
                mApp = new InstagramApp(this, clientId,
                        clientSecret, callbackUrl);

                mApp.setListener(new InstagramApp.OAuthAuthenticationListener() {

                    @Override
                    public void onSuccess() {
                        Log.e("Instagram name", mApp.getName());
                        Log.e("Instagram username", mApp.getUserName());
                        Log.e("Instagram userid", mApp.getId());

                        // No email is passed, so email is "" and last name "."; the Instagram user
                        // name is sent as the social id and the full name as the first name.
                        loginCall("instagram", mApp.getUserName(), "", ".", mApp.getName());
                    }

                    @Override
                    public void onFail(String error) {
                        // A failure only shows a toast; the screen stays on the progress view.
                        Toast.makeText(SocialLoginActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
                mApp.authorize();
                break;
        }

    }

    /**
     * Called after the backend accepts a social login. The receiver is registered before the
     * service starts, so the LOGIN_ACTION broadcast cannot arrive before anything listens. The
     * secret key travels as the "email" extra and the key as "pass", with which=social added when
     * social is true. The field keeps the receiver so onDestroy can unregister it.
     */
    private void startLoginService(String secretkey, String key, boolean social) {

        loginReceiver = new LoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LOGIN_ACTION");
        registerReceiver(loginReceiver, intentFilter);
        Log.e("LOGIN SERVICE", " calling .........");
        Intent intent = new Intent(SocialLoginActivity.this, LoginService.class);
        intent.putExtra("email", secretkey);
        intent.putExtra("pass", key);
        if (social)
            intent.putExtra("which", "social");
        startService(intent);
    }

    /**
     * Handles the LoginService broadcast; the extra names carry the app_name resource as a suffix,
     * so they must match the names the sender uses.
     */
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String status = intent.getStringExtra("loginStatus" + getResources().getString(R.string.app_name));
                String response = intent.getStringExtra("loginResponse" + getResources().getString(R.string.app_name));
                Log.e("LoginReceiver:: ", "--" + status + "  " + response);
                Intent intent1 = new Intent(SocialLoginActivity.this, LoginService.class);
                // The service is stopped once its answer arrives, and the alarm is set with
                // SetAlarm(context, true) on both success and failure.
                stopService(intent1);
                AlarmManagerBroadcastReceiver inst = new AlarmManagerBroadcastReceiver();
                if (inst != null) {
                    Log.e("Alarm Receiver", "Setting alarm");
                    AlarmManagerBroadcastReceiver.SetAlarm(getApplicationContext(), true);
                } else {
                    Log.e("Alarm Receiver", "Null found");
                }
                // A missing status extra makes this call throw; the catch below only prints it,
                // leaving the screen on the progress view.
                if (status.equalsIgnoreCase("Success")) {
                    Toast.makeText(SocialLoginActivity.this, "Logged in successfully.", Toast.LENGTH_SHORT).show();
                    // The new-user flag is stored as text and compared against "true", ignoring
                    // case.
                    if (sessionManager.getNEWUSER().equalsIgnoreCase("true"))
                        Toast.makeText(SocialLoginActivity.this, "You earned 10 points", Toast.LENGTH_SHORT).show();
                    proceed();
                } else {
                    // Clears the key pair stored by loginCall, along with the token and user id,
                    // before showing the server's message.
                    sessionManager.setAuthenticationToken("");
                    sessionManager.setSecretKey("");
                    sessionManager.setKey("");
                    sessionManager.setUserId("");
                    showError(response);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    LoginReceiver loginReceiver;


    /**
     * Flattens the Graph "me" response into a Bundle, copying optional fields only when present.
     * Every JSON error lands in the outer catch, so a missing id, a field of the wrong type or a
     * location without a name makes the whole method return null.
     */
    private Bundle getFacebookData(JSONObject object) {
        try {
            Bundle bundle = new Bundle();
            String id = object.getString("id");
            try {
                // Builds the public picture URL for this id at width 200 and height 150.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Completes a LinkedIn login: the LINKEDIN flag is cleared before proceed, so a later
        // resume does not report success a second time.
        if (sessionManager != null) {
            Log.e("In resume", "Social:: " + sessionManager.isLINKEDIN());
            if (sessionManager.isLINKEDIN()) {
                sessionManager.setLINKEDIN(false);
                proceed();
            }
        } else {
            SessionManager sessionManager = new SessionManager(SocialLoginActivity.this);
            Log.e("In resume", "Social:null: " + sessionManager.isLINKEDIN());
            if (sessionManager.isLINKEDIN()) {
                sessionManager.setLINKEDIN(false);
                proceed();
            }
        }
    }

    /**
     * Fetches the "me" profile and only logs it; a response without email throws JSONException,
     * which is printed, and the raw response is still logged.
     */
    public void requestUserProfile(LoginResult loginResult) {

        GraphRequest data_request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject json_object, GraphResponse response) {
                        if (response.getError() == null) {
                            try {
                                Object value = response.getJSONObject().get("email");
                                Log.e("Result", value.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            json_object.optString("id");
                            Log.e("Result1", response.getRawResponse());
                            Log.e("Result", json_object.toString());
                        }
                    }
                });
        data_request.executeAsync();

    }

    /**
     * Reports "fail" under the status key with result code 2, the same code proceed uses, so the
     * caller must tell the outcomes apart by the status extra.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        Intent intent = new Intent();
        intent.putExtra("status" + getResources().getString(R.string.app_name), "fail");
        setResult(2, intent);
        Log.e("LogInActivity", "Finish in backpressed");
        finish();
    }

    public static boolean isValidEmail(String target) {
        Pattern pattern;
        Matcher matcher;

        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(target);
        return matcher.matches();
    }

    /**
     * Requires more than six characters: "abcdef" (6) returns false and "abcdefg" (7) returns
     * true; null returns false.
     */
    public static boolean isValidPassword(String pass) {
        if (pass != null && pass.length() > 6) {
            return true;
        }
        return false;
    }

    /**
     * Whitespace counts as text, so " " returns true; only null and "" return false.
     */
    public static boolean hasText(String text) {

        if (text != null && text.length() > 0)
            return true;
        else
            return false;
    }


    /**
     * Asks for public_profile and email; the outcome reaches the callback registered in onCreate
     * through onActivityResult and callbackManager.
     */
    public void loginToFacebook() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    /**
     * Looks up the user for the access token's id and, if that succeeds, stores the token, secret,
     * login flag and display name with commit, which writes synchronously. A TwitterException
     * leaves both the preferences and the session flag unchanged.
     */
    private void saveTwitterInfo(AccessToken accessToken) {

        long userID = accessToken.getUserId();
        User user;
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
            sessionManager.setTwtterLogin(true);
        } catch (TwitterException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * oAuthVerifier holds the name of the result extra that onActivityResult reads the verifier
     * from, not the verifier itself.
     */
    private void initTwitterConfigs() {
        consumerKey = getString(R.string.twitter_consumer_key);
        consumerSecret = getString(R.string.twitter_consumer_secret);
        callbackUrl = getString(R.string.twitter_callback);
        oAuthVerifier = getString(R.string.twitter_oauth_verifier);

    }

    /**
     * Builds a twitter4j client from the consumer key and secret, then fetches a request token for
     * callbackUrl on the calling thread. The token must survive until onActivityResult exchanges
     * it with the verifier. On TwitterException nothing is launched and the progress screen stays.
     */
    private void loginToTwitter() {
        final ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey(consumerKey);
        builder.setOAuthConsumerSecret(consumerSecret);

        final Configuration configuration = builder.build();

        final TwitterFactory factory = new TwitterFactory(configuration);
        twitter = factory.getInstance();

        try {
            requestToken = twitter.getOAuthRequestToken(callbackUrl);

            // Loading twitter login page on webview for authorization. Once
            // authorized, results are received at onActivityResult
            final Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra(WebViewActivity.EXTRA_URL,
                    requestToken.getAuthenticationURL());
            startActivityForResult(intent, WEBVIEW_REQUEST_CODE);

        } catch (TwitterException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("In Login:: onActivityResult:: " + requestCode + " resultCode:: " + resultCode + " data:: " + data);
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so the Facebook callbacks registered in onCreate fire for results of the
        // Facebook login.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled Google picker, Facebook dialog or Twitter web
        // view, closes the screen; only RESULT_OK results are processed further.
        if (resultCode == RESULT_OK) {
            // The Twitter branch runs for every RESULT_OK result, whatever the request code;
            // errors thrown inside the try are logged and processing continues to the Google check
            // below.
            if (startedFrom == null) {
                String verifier = data.getExtras().getString(oAuthVerifier);
                try {
                    // Exchanges the stored request token and the verifier for an access token,
                    // then looks the user up; both are network calls on the main thread.
                    long userID = twitter.getOAuthAccessToken(requestToken, verifier).getUserId();
                    final User user = twitter.showUser(userID);
                    Toast.makeText(this, "Welcome " + user.getName(), Toast.LENGTH_SHORT).show();
                    Log.e("LogginInTwitter", "SelectEventActivity");

                    // With no started_from extra, a Twitter login goes straight to
                    // SelectEventActivity without the backend call and without finishing this
                    // screen.
                    Intent i = new Intent(SocialLoginActivity.this, SelectEventActivity.class);
                    startActivity(i);


                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        Log.e("Twitter Login Failed", e.getMessage());
                    }
                }
            } else {
                String verifier = data.getExtras().getString(oAuthVerifier);
                try {
                    long userID = twitter.getOAuthAccessToken(requestToken, verifier).getUserId();
                    final User user = twitter.showUser(userID);
                    String username = user.getName();
                    Toast.makeText(this, "Welcome " + username, Toast.LENGTH_SHORT).show();
                    Log.e("LogginInTwitter", username);
                    Log.e("LogginInTwitter", String.valueOf(user.getId()));
                    Log.e("LogginInTwitter", twitter.getScreenName());


                    // The screen name is sent as the social id and the display name as the first
                    // name, with "" as the email and "." as the last name.
                    loginCall("twitter", twitter.getScreenName(), "", ".", username);

                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        Log.e("Twitter Login Failed", e.getMessage());
                    }
                }

            }

            // Google picker results go to handleSignInResult, which still requires call to be set
            // before logging in.
            if (requestCode == RC_SIGN_IN) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
            }
        } else {
            finish();
        }
    }

    /**
     * Shows the message in an error dialog whose confirm button finishes the activity, and hides
     * the progress view.
     */
    private void showError(String message) {

        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Error")
                .setContentText(message)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        finish();
                    }
                });
        pDialog.show();
        progress.setVisibility(View.GONE);
    }


    /**
     * Sets result code 2 with a "success" status and finishes. The ActivityOpened reset after
     * finish still runs, because finish only schedules the teardown.
     */
    private void proceed() {
        Intent intent = new Intent();
        intent.putExtra("status" + getResources().getString(R.string.app_name), "success");
        setResult(2, intent);
        Log.e("LogInActivity", "Finish in proceed:");
        finish();
        SharedPreferences sharedPreferences = getSharedPreferences("SocialLogin", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("ActivityOpened", false).apply();
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Silent Google sign-in runs on every start, whatever provider was chosen;
        // handleSignInResult ignores the outcome unless call is set.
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
    }

    /**
     * permission check
     */
    private void askForStoragePermission() {

        // Runtime permissions exist only from API 23, so older versions skip the request; on newer
        // ones the request is made when CommonData.checkPermission returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (CommonData.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_STORAGE);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_STORAGE:
                // On grant the screen finishes and relaunches with the same intent, so the chosen
                // provider's flow starts again; on denial a dialog shows the
                // storagePermissionDenied text.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "Finish in onRequestPermissionsResult:");
                    finish();
                    startActivity(getIntent());
                } else {
                    CommonData.showPermissionDeniedDialog(SocialLoginActivity.this, getResources().getString(R.string.storagePermissionDenied));
                }
                break;
        }
    }

    /**
     * Receives Google results from both the silent sign-in in onStart and the picker in
     * onActivityResult, so it can run more than once per screen.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.e("In Login::", "Calling google " + call);
        Log.e("In Login::", "got google " + got);
        Log.e("In Login::", "count ::" + count);
        Log.e(TAG, "handleSignInResult:" + result.isSuccess());
        Log.e(TAG, "handleSignInResult: token present " + !TextUtils.isEmpty(sessionManager.getAuthenticationToken()));
        Log.e(TAG, "handleSignInResult: key present " + !TextUtils.isEmpty(sessionManager.getKEY()));
        // Logs in only when the Google result succeeded, no key or token is stored yet, and call
        // shows Google was requested.
        if (result.isSuccess() && sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty() && call) {
            // Signed in successfully and no session exists yet
            GoogleSignInAccount acct  = result.getSignInAccount();
            got = true;
            Log.e("In Login::", "got google set" + got);
            Log.e(TAG, "Name:" + acct.getDisplayName());
            String id_g = "" + acct.getId();
            String email_g = "" + acct.getEmail();
            String name_g = "" + acct.getDisplayName();
            Log.e(TAG, "ID:" + id_g);
            Log.e(TAG, "Email:" + email_g);
            Log.e(TAG, "name:" + name_g);
            Log.e(TAG, "PhotoUrl:" + acct.getPhotoUrl());
            // The Google session is signed out before the backend call, so the account is not kept
            // signed in to Google after its details are read.
            signOut();
            loginCall("google+", id_g, email_g, ".", name_g);

        } else {
            // The first result that does not qualify only increments count; a later one finishes
            // the screen when call is set. Example: Google is chosen and the silent sign-in fails,
            // so count goes from 0 to 1 and the screen stays. If the picker then returns an
            // account while a key is already stored, count is 1 and the screen closes.
            if (count > 0) {
                if (call) {
                    Log.e(TAG, "Finish in handleresult:");
                    finish();
                }
            } else
                count++;
        }
    }

    private void signIn() {
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_SIGN_IN);
    }

    /**
     * Signs out only while the client is connected; the empty callback ignores the outcome.
     */
    private void signOut() {
        if (mGoogleApiClient.isConnected())
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                        }
                    });
    }

    private void revokeAccess() {
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                    }
                });
    }

    /**
     * enableAutoManage routes unresolvable connection errors here; they are only logged, and no
     * flow is ended.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        Log.e(TAG, "onConnectionFailed:" + connectionResult);

    }

    /**
     * Built in onCreate; api is created from it.
     */
    RestAdapter restAdapter;

    /**
     * Sends one provider's identity to socialLogin with the client and event ids from
     * SessionManager. Each provider puts socialId in its own argument slot (Google 7th, Facebook
     * 9th, Instagram 10th, Twitter 11th) with "" in the other slots. On a Success status the
     * secret key and key are saved and LoginService is started. Any other status shows the server
     * message, and a transport failure shows the internet_message text.
     */
    public void loginCall(String which, String socialId, String socialEmail, String socialLastname, String socialFirstname) {
        Log.e(TAG, "loginCall:" + which);
        Log.e(TAG, "loginCall:" + socialEmail);
        Log.e(TAG, "loginCall:" + socialFirstname);
        // The progress view is shown before the switch, so an unrecognised which leaves it visible
        // with no request sent.
        progress.setVisibility(View.VISIBLE);
        switch (which) {
            case "facebook":
                api.socialLogin(sessionManager.getCLIENTID(), sessionManager.getEVENTID(), "facebook", socialEmail, socialLastname, socialFirstname, "", "", socialId, "", "", new Object(), new Callback<LoginResponse>() {
                    @Override
                    public void success(LoginResponse loginResponse, Response response) {
                        // A Success here is not the end of login: the key pair goes to
                        // LoginService, and LoginReceiver decides the outcome from its broadcast.
                        if (loginResponse.status.equalsIgnoreCase("Success")) {
                            sessionManager.setSecretKey(loginResponse.secret_key);
                            sessionManager.setKey(loginResponse.key);
                            startLoginService(loginResponse.secret_key, loginResponse.key, true);
                        } else {
                            showError(loginResponse.message);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showError(getResources().getString(R.string.internet_message));
                    }
                });
                break;
            case "google+":
                api.socialLogin(sessionManager.getCLIENTID(), sessionManager.getEVENTID(), "google+", socialEmail, socialLastname, socialFirstname, socialId, "", "", "", "", new Object(), new Callback<LoginResponse>() {
                    @Override
                    public void success(LoginResponse loginResponse, Response response) {
                        if (loginResponse.status.equalsIgnoreCase("Success")) {
                            sessionManager.setSecretKey(loginResponse.secret_key);
                            sessionManager.setKey(loginResponse.key);
                            startLoginService(loginResponse.secret_key, loginResponse.key, true);
                        } else {
                            showError(loginResponse.message);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showError(getResources().getString(R.string.internet_message));
                    }
                });
                break;
            case "twitter":
                // Twitter passes socialId as the last string argument, before the empty Object and
                // the callback.
                api.socialLogin(sessionManager.getCLIENTID(), sessionManager.getEVENTID(), "twitter", socialEmail, socialLastname, socialFirstname, "", "", "", "", socialId, new Object(), new Callback<LoginResponse>() {
                    @Override
                    public void success(LoginResponse loginResponse, Response response) {
                        if (loginResponse.status.equalsIgnoreCase("Success")) {
                            sessionManager.setSecretKey(loginResponse.secret_key);
                            sessionManager.setKey(loginResponse.key);
                            startLoginService(loginResponse.secret_key, loginResponse.key, true);
                        } else {
                            showError(loginResponse.message);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showError(getResources().getString(R.string.internet_message));
                    }
                });
                break;
            case "instagram":
                api.socialLogin(sessionManager.getCLIENTID(), sessionManager.getEVENTID(), "instagram", socialEmail, socialLastname, socialFirstname, "", "", "", socialId, "", new Object(), new Callback<LoginResponse>() {
                    @Override
                    public void success(LoginResponse loginResponse, Response response) {
                        if (loginResponse.status.equalsIgnoreCase("Success")) {
                            sessionManager.setSecretKey(loginResponse.secret_key);
                            sessionManager.setKey(loginResponse.key);
                            startLoginService(loginResponse.secret_key, loginResponse.key, true);
                        } else {
                            showError(loginResponse.message);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showError(getResources().getString(R.string.internet_message));
                    }
                });
                break;
        }
    }
}
