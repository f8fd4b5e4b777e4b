/*
 * Signs a user in with LinkedIn and then with the app's own backend. onCreate registers a receiver
 * for the "LOGIN_ACTION" broadcast, builds the Retrofit API and starts the LinkedIn SDK session
 * through login(). The SDK reports back in onActivityResult, which fetches the profile; showResult
 * passes its id, email and names to loginCall. loginCall posts them to the socialLogin endpoint
 * and, on success, stores the returned keys and starts LoginService. LoginReceiver then reads the
 * login status from the broadcast and either routes onward or clears the stored credentials and
 * shows an error.
 */
package com.quarafen.vforum2019india.Login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;
import com.google.code.linkedinapi.schema.Person;
import com.quarafen.vforum2019india.BCCMEvent.AlarmManagerBroadcastReceiver;
import com.quarafen.vforum2019india.BCCMEvent.BCCMEventActivity;
import com.quarafen.vforum2019india.BCCMEvent.HighlightActivity;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.Model.LoginResponse;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;
import com.linkedin.platform.APIHelper;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import java.util.EnumSet;
import java.util.List;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class LinkedInActivity extends Activity {

    private static final String host = "api.linkedin.com";
    /**
     * Profile request against LinkedIn's v1 people API: the ~ selects the signed-in member, the
     * parenthesized list limits the returned fields, and format=json makes the response a JSON
     * object that showResult can read.
     */
    private static final String url = "https://" + host
            + "/v1/people/~:(id,email-address,first-name,last-name,formatted-name,picture-url)?format=json";

    RestAdapter restAdapter;
    SessionManager sessionManager;
    int i = 0;
    ProgressBarCircle progress;
    TextView text, percent;
    public static final String TAG = "LinkedInActivity";
    LoginReceiver loginReceiver;
    LinkedInOAuthService oAuthService;
    LinkedInApiClientFactory factory;
    LinkedInRequestToken liToken;
    LinkedInApiClient client;
    boolean found = false;
    private API api;

    @Override
    protected void onStop() {
        super.onStop();

        Log.e(TAG, "In OnStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver from onCreate so it does not outlive the activity; the null
        // check covers a destroy before the receiver was assigned.
        if (loginReceiver != null) {
            Log.e(TAG, "LoginReciever Null");
            unregisterReceiver(loginReceiver);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch);

        Log.e(TAG, "In Oncreate");

        text = (TextView) findViewById(R.id.text);
        progress = (ProgressBarCircle) findViewById(R.id.progress);
        percent = (TextView) findViewById(R.id.percent);

        text.setText("Logging in. Please wait.");

        // Registered before login() so it is in place before LoginService is ever started.
        loginReceiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("LOGIN_ACTION");
        registerReceiver(loginReceiver, filter);

        // Retrofit client for the app backend at base_url with logging off; loginCall uses the api
        // created from it.
        restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.base_url)).setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.NONE).build();
        api = restAdapter.create(API.class);


        percent.setVisibility(View.GONE);

        sessionManager = new SessionManager(this);

        // Authentication starts immediately; its result arrives in onActivityResult.
        login();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        String oauthVerifier;
        LinkedInAccessToken accessToken = null;
        Log.e(TAG, "onNewIntent");
        if (intent.getData() != null) {
            Uri uri = intent.getData();

            oauthVerifier = uri.getQueryParameter("oauth_verifier");
            accessToken = oAuthService.getOAuthAccessToken(liToken, oauthVerifier);
            client = factory.createLinkedInApiClient(accessToken);

            Person currentUser = client.getProfileForCurrentUser();
            Person p = client.getProfileForCurrentUser(EnumSet.of(ProfileField.ID, ProfileField.FIRST_NAME, ProfileField.LAST_NAME, ProfileField.HEADLINE, ProfileField.INDUSTRY, ProfileField.PICTURE_URL, ProfileField.DATE_OF_BIRTH, ProfileField.LOCATION_NAME, ProfileField.MAIN_ADDRESS, ProfileField.LOCATION_COUNTRY, ProfileField.EMAIL_ADDRESS));

            try {
                found = true;
                Log.e("p => ", "--" + p);
                Log.e("PersonID : ", "--" + p.getId());
                Log.e("Name : ", "--" + p.getFirstName() + " --" + p.getLastName());
                Log.e("Headline : ", "--" + p.getHeadline());
                Log.e("Email : ", "--" + p.getEmailAddress());


                loginCall("linkedin", p.getId(), p.getEmailAddress(), p.getLastName(), p.getFirstName());


            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Exception in newIntent");
            }

            Log.e("Name:", currentUser.getFirstName() + " " + currentUser.getLastName());
            Log.e("BirthDate:", "" + currentUser.getDateOfBirth());
            Log.e("Email:", "" + currentUser.getMainAddress());
            Log.e("Headline:", "" + currentUser.getHeadline());
            Log.e("Summary:", "" + currentUser.getSummary());
            Log.e("Picture:", "" + currentUser.getPictureUrl());
            Log.e("Picture:", currentUser.getApiStandardProfileRequest() + "\n"
                    + currentUser.getSiteStandardProfileRequest().getUrl());


            // The session is marked as LinkedIn-based as soon as the backend call is issued,
            // before its callback reports the outcome.
            sessionManager.setIsLinkedin(true);

        }

    }


    /**
     * Shows an error dialog with the given text and hides the progress circle so the screen no
     * longer looks busy.
     */
    private void showError(String text1) {
        new SweetAlertDialog(LinkedInActivity.this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Error")
                .setContentText(text1)
                .show();


        progress.setVisibility(View.GONE);

    }


    /**
     * Chooses the screen after a successful login. For session type "single event" (case ignored)
     * it takes the first stored EventsDB row and opens HighlightActivity if that event has at
     * least one active "event_highlights" icon row, otherwise BCCMEventActivity, passing the event
     * id and theme id as strings; any other type opens SelectEventActivity. Each branch finishes
     * this activity so Back does not return to it.
     */
    private void proceed() {
        List<EventsDB> list3;
        Intent intent;
        if (sessionManager.getTYPE().equalsIgnoreCase("single event")) {

            list3 = EventsDB.listAll(EventsDB.class);
            // With no stored events get(0) throws IndexOutOfBoundsException, which LoginReceiver's
            // catch only prints, leaving the user on this screen.
            EventsDB evtdb2 = list3.get(0);

            List<EventIconsDB> place = EventIconsDB.find(EventIconsDB.class,
                    "event_id=? AND name=? AND status=?", "" + evtdb2.pId, "event_highlights", "active");
            Log.e("Event Size::", "" + place.size());
            Log.e("Event ID::", "" + evtdb2.pId);

            if (place.size() > 0) {
                intent = new Intent(LinkedInActivity.this, HighlightActivity.class);
                intent.putExtra("EventsDB Id", "" + evtdb2.pId);
                intent.putExtra("Theme Id", "" + evtdb2.theme_id);
                Log.e("In Highlight activity::", "" + evtdb2.pId);
                startActivity(intent);
                finish();
            } else {
                intent = new Intent(LinkedInActivity.this, BCCMEventActivity.class);
                intent.putExtra("EventsDB Id", "" + evtdb2.pId);
                intent.putExtra("Theme Id", "" + evtdb2.theme_id);
                Log.e("In BCCMEVENT activity::", "" + evtdb2.pId);
                startActivity(intent);
                finish();
            }

        } else {

            intent = new Intent(LinkedInActivity.this, SelectEventActivity.class);
            Log.e("In selectEvent::", "");
            startActivity(intent);
            finish();

        }
    }

    /**
     * Returns to SocialLoginActivity with which=linkedinLogin when the login was started from that
     * screen.
     */
    public void proceed1() {

        Intent intent = new Intent(LinkedInActivity.this, SocialLoginActivity.class);
        intent.putExtra("which", "linkedinLogin");
        startActivity(intent);
        finish();
    }


    /**
     * Sends the profile to the backend's socialLogin endpoint with the stored client and event
     * ids; the empty strings and the bare Object fill parameters this path does not supply. The
     * call is asynchronous, so this method returns before either callback runs.
     */
    public void loginCall(final String type, String SocialID, String Email, String LastName, String FirstName) {

        api.socialLogin(sessionManager.getCLIENTID(), sessionManager.getEVENTID(), type, Email, LastName, FirstName, "", SocialID, "", "", "", new Object(), new Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse loginResponse, Response response) {
                // A "Success" status (any case) stores secret_key and key, then passes them to
                // LoginService under the "email" and "pass" extras with which=social.
                if (loginResponse.status.equalsIgnoreCase("Success")) {

                    sessionManager.setSecretKey(loginResponse.secret_key);
                    sessionManager.setKey(loginResponse.key);

                    Intent serviceIntent = new Intent(LinkedInActivity.this, LoginService.class);
                    serviceIntent.putExtra("email", loginResponse.secret_key);
                    serviceIntent.putExtra("pass", loginResponse.key);
                    serviceIntent.putExtra("which", "social");
                    startService(serviceIntent);

                } else {
                    showError(loginResponse.message);
                }
            }

            @Override
            public void failure(RetrofitError e) {
                // Any network or HTTP failure is shown as the generic internet message.
                showError(getResources().getString(R.string.internet_message));
            }
        });

    }


    /**
     * Basic profile and email scopes are what the profile URL needs; the email-address field
     * requires R_EMAILADDRESS.
     */
    private static Scope buildScope() {
        return Scope.build(Scope.R_BASICPROFILE, Scope.R_EMAILADDRESS);
    }

    public void login() {
        // An auth error closes the activity; success needs no action here because the profile
        // fetch is triggered from onActivityResult.
        LISessionManager.getInstance(getApplicationContext()).init(LinkedInActivity.this, buildScope(), new AuthListener() {
            @Override
            public void onAuthSuccess() {
            }

            @Override
            public void onAuthError(LIAuthError error) {
                finish();
            }
        }, true);
    }


    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // The result is forwarded to LISessionManager first so it can complete the session, then
        // the profile is requested; this runs for every activity result, whatever the request or
        // response code.
        LISessionManager.getInstance(getApplicationContext()).onActivityResult(this, requestCode, responseCode, intent);
        linkededinApiHelper();
    }

    public void linkededinApiHelper() {
        APIHelper apiHelper = APIHelper.getInstance(getApplicationContext());
        apiHelper.getRequest(LinkedInActivity.this, url, new ApiListener() {
            @Override
            public void onApiSuccess(ApiResponse apiResponse) {
                try {
                    // Parse failures are only printed and onApiError is empty, so a failed profile
                    // request leaves the waiting screen showing.
                    showResult(apiResponse.getResponseDataAsJson());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onApiError(LIApiError liApiError) {
            }
        });
    }


    /**
     * Reads id, firstName, lastName and emailAddress from the profile JSON; a missing key makes
     * get throw a JSONException, which is caught and printed, so no loginCall is made.
     */
    public void showResult(JSONObject response) {
        try {
            Log.e("Api resp", "----" + response);
            Log.e("Api resp", "emailAddress----" + response.get("emailAddress").toString());
            Log.e("Api resp", "formattedName----" + response.get("formattedName").toString());

            String ID = response.get("id").toString();
            String FirstName = response.get("firstName").toString();
            String LastName = response.get("lastName").toString();


            loginCall("linkedin", ID, response.get("emailAddress").toString(), LastName, FirstName);
            sessionManager.setIsLinkedin(true);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the "LOGIN_ACTION" broadcast; the status and response extras are keyed by their name
     * plus the app_name string, so only values stored under that suffix are read.
     */
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String status = intent.getStringExtra("loginStatus" + getResources().getString(R.string.app_name));
                String response = intent.getStringExtra("loginResponse" + getResources().getString(R.string.app_name));

                Log.e("LoginReceiver:: ", "--" + status + "  " + response);
                // LoginService is stopped before the status is checked, so it stops on failure
                // too.
                stopService(new Intent(LinkedInActivity.this, LoginService.class));

                AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
                if (alarm != null) {
                    Log.e("Alarm Receiver", "Setting alarm LoginActivity");
                    // SetAlarm is called with true on both success and failure.
                    alarm.SetAlarm(getApplicationContext(), true);
                } else {
                    Log.e("Alarm Receiver", "Null foundLoginActivity");
                }

                // A null status throws here and the catch only prints it, so neither navigation
                // nor an error dialog follows.
                if (status.equalsIgnoreCase("Success")) {
                    Toast.makeText(LinkedInActivity.this, "Logged in successfully.", Toast.LENGTH_SHORT).show();
                    // Logins started from SocialLoginActivity set the LinkedIn flag and return
                    // there; all others go through proceed().
                    if (sessionManager.getFROM().equals("SocialLoginActivity")) {
                        sessionManager.setLINKEDIN(true);
                        proceed1();
                    } else {
                        proceed();
                    }
                    // The points toast still appears after finish(), because a Toast outlives the
                    // activity that posted it.
                    if (sessionManager.getNEWUSER().equalsIgnoreCase("true")) {
                        Toast.makeText(LinkedInActivity.this, "You earned 10 points", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    // On failure the stored token, keys and user id are blanked so no partial
                    // session remains, then the server's response text is shown.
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
}
