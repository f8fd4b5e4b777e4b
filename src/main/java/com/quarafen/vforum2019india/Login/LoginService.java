/*
 * Signs a user in from a background service and copies the server's login payload into local
 * database tables. A start intent carries credentials and an optional mode. The normal mode first
 * trades email and password for a key pair through getKey, stores that pair in SessionManager and
 * then calls login with it; the social and webview modes call login directly. A successful login
 * is split across five SaveDbAsyncTask instances that share one synchronized counter, and the one
 * that raises it to 5 broadcasts success. Each handled failure broadcasts MY_ACTION with a failure
 * status instead, and images are downloaded to PNG files whose bare names go into the rows.
 */
package com.quarafen.vforum2019india.Login;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.quarafen.vforum2019india.APIModel.AnalyticsNew;
import com.quarafen.vforum2019india.APIModel.Event;
import com.quarafen.vforum2019india.APIModel.FavoriteResp;
import com.quarafen.vforum2019india.APIModel.FeedbackFormUpdate;
import com.quarafen.vforum2019india.APIModel.FeedbackItem;
import com.quarafen.vforum2019india.APIModel.InviteeNotifications;
import com.quarafen.vforum2019india.APIModel.Likes;
import com.quarafen.vforum2019india.APIModel.Notifications;
import com.quarafen.vforum2019india.APIModel.Rating;
import com.quarafen.vforum2019india.APIModel.UserPolls;
import com.quarafen.vforum2019india.APIModel.UserQuiz;
import com.quarafen.vforum2019india.BCCMEvent.AlarmManagerBroadcastReceiver;
import com.quarafen.vforum2019india.BCCMEvent.Model.MyprofileModel;
import com.quarafen.vforum2019india.CommonUse.RegistrationIntentService;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.AnalyticsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.FavoriteInviteeDB;
import com.quarafen.vforum2019india.DataBase.FeedbackFormUpdateDB;
import com.quarafen.vforum2019india.DataBase.InviteeNotificationsDB;
import com.quarafen.vforum2019india.DataBase.LikeDB;
import com.quarafen.vforum2019india.DataBase.MobileAppDB;
import com.quarafen.vforum2019india.DataBase.MyTravelDB;
import com.quarafen.vforum2019india.DataBase.NotificationsDB;
import com.quarafen.vforum2019india.DataBase.RatesDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.DataBase.UserFeedbacksDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.DataBase.UserPollDB;
import com.quarafen.vforum2019india.DataBase.UserQuizDB;
import com.quarafen.vforum2019india.Model.LoginResponse;
import com.quarafen.vforum2019india.Model.MyTravel;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * An IntentService whose onHandleIntent only starts work: the outcome arrives later through
 * Retrofit callbacks and AsyncTasks, so callers learn the result from the MY_ACTION broadcast, not
 * from the intent call returning.
 */
public class LoginService extends IntentService {

    /**
     * Action of each result broadcast. The extras are keyed "loginStatus" and "loginResponse",
     * each with the app_name string appended; the status is "Success", "Failure" or "Error" and
     * the response is a message to show.
     */
    public static final String MY_ACTION = "LOGIN_ACTION";
    /**
     * Created again on each onHandleIntent. It supplies the client id, event id and device token
     * for the requests, and it receives the keys, authentication token, user id, name and new-user
     * flag.
     */
    SessionManager sessionManager;

    /**
     * Completion counter shared by the five save tasks of one login. It changes only through
     * incrementCount, and the task that raises it to 5 sends the success broadcast.
     */
    int count = 0;
    Random random;


    /**
     * The five save tasks started after a successful login, one per position: like is 0, poll 1,
     * rating 2, feedback 3 and user 4.
     */
    SaveDbAsyncTask like;
    SaveDbAsyncTask poll;
    SaveDbAsyncTask rating;
    SaveDbAsyncTask feedback;
    SaveDbAsyncTask user;
    /**
     * Set by each saveImage call from getDir; the five save tasks can call saveImage concurrently,
     * so each call uses the value it has just assigned.
     */
    File SDCardRoot;

    /**
     * Retrofit proxy built in onHandleIntent. It must exist before GetKeyAsynchTask or
     * LoginAsynchTask runs, because both call through it.
     */
    private API api;
    private static final String TAG = "LoginService";
    /**
     * Set to the service itself in onHandleIntent; saveImage passes it to getDir to resolve the
     * storage directory.
     */
    Context context;
    RestAdapter restAdapter;

    public LoginService() {
        super("LoginService");

    }


    /**
     * Cancels any pending alarm and builds the REST client. It then reads the "email", "pass" and
     * "which" extras and starts one of the two flows, returning as soon as the first AsyncTask is
     * queued.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        context = this;
        sessionManager = new SessionManager(this);

        // A new attempt starts by cancelling the alarm. Each path that later broadcasts a result
        // calls SetAlarm with false first or just after.
        if (new AlarmManagerBroadcastReceiver() != null) {
            Log.e("Alarm Receiver", "Cancelling alarm");
            AlarmManagerBroadcastReceiver.CancelAlarm(getApplicationContext());
        }


        // Retrofit 1 adapter aimed at the base_url string resource. OkClient does the HTTP, and
        // LogLevel.NONE keeps request contents, including the password sent to getKey, out of the
        // log.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        // One proxy serves both getKey and login for the rest of this intent.
        api = restAdapter.create(API.class);

        String email = intent.getStringExtra("email");
        String pass = intent.getStringExtra("pass");
        // Only the email is logged; the password is shown as asterisks.
        Log.e(TAG, email + " - ****");
        // getStringExtra returns null when the extra is absent, so the checks below handle null as
        // well as the initial empty string.
        String which = "";
        try {
            which = intent.getStringExtra("which");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Mode routing. With "social", email becomes secret_key and pass becomes key. With
        // "webview" they swap: for email "a" and pass "b", login gets secret_key "b" and key "a".
        // Any other value, including null or empty, goes through getKey first with email and
        // password.
        if (which != null && !which.isEmpty() && which.equals("social")) {
            Log.e(TAG, "which - " + which);
            startLoginTask(email, pass);
        } else if (which != null && !which.isEmpty() && which.equals("webview")) {
            startLoginTask(pass, email);
        } else {
            startTask(email, pass);
        }


    }

    /**
     * Starts the two-step flow; GetKeyAsynchTask starts LoginAsynchTask only when getKey answers
     * "Success".
     */
    public void startTask(String email, String pass) {
        new GetKeyAsynchTask(email, pass).execute();
    }

    /**
     * Synchronized, so two tasks finishing together never read the same value. From a fresh count
     * of 0, the five tasks receive 1 to 5 in the order they finish, and only the last sees 5.
     */
    private synchronized int incrementCount() {
        return ++count;
    }

    /**
     * Skips getKey and sends the given strings straight to login as secret_key and key.
     */
    public void startLoginTask(String email, String pass) {
        new LoginAsynchTask(email, pass).execute();
    }


    /**
     * Writes one share of a LoginResponse to the local tables, chosen by position 0 to 4. All five
     * instances read the same response object and raise the outer count once each.
     */
    public class SaveDbAsyncTask extends AsyncTask<Void, Void, Void> {

        int position = 0;
        LoginResponse loginResponse;

        public SaveDbAsyncTask(int position, LoginResponse loginResponse) {
            this.position = position;
            this.loginResponse = loginResponse;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // count is read here without synchronization, so the logged number is only a hint of
            // progress.
            Log.e(TAG + " ASYNC", "POSITION -- " + position + " count -- " + count);
            // done stays 0 for a position outside 0 to 4, so such a task can never trigger the
            // success broadcast.
            int done = 0;
            // Each branch increments the counter only after its writes return. A write that throws
            // ends doInBackground before the increment, so for that login the count cannot reach 5
            // and no success broadcast is sent.
            if (position == 0) {
                saveLikes(loginResponse);
                saveNotifications(loginResponse.notifications);
                done = incrementCount();
            } else if (position == 1) {
                saveUserPolls(loginResponse);
                saveInvitee_notifications(loginResponse);
                done = incrementCount();
            } else if (position == 2) {
                saveRating(loginResponse);
                saveMyTravel(loginResponse);
                saveAllEvents(loginResponse);
                done = incrementCount();
            } else if (position == 3) {
                saveFeedback(loginResponse);
                saveAnalytics(loginResponse);
                done = incrementCount();
            } else if (position == 4) {
                // Comma-joins the event ids with no trailing comma. For ["12","15","20"] the
                // result is "12,15,20"; a null or empty list leaves "". Every profile row below
                // gets this same string.
                String event_list = "";
                if (loginResponse.event_ids != null) {
                    for (String event_id : loginResponse.event_ids) {
                        if (event_list.equals("")) {
                            event_list = event_list + event_id;
                        } else {
                            event_list = event_list + "," + event_id;
                        }
                    }
                }
                // One UserInfoDB row per own-profile entry. The QR code and profile picture are
                // downloaded first, under the "qrcode" and "profilepic" prefixes, and their saved
                // file names go into the row.
                if (loginResponse.my_profile != null && loginResponse.my_profile.size() > 0) {
                    Log.e(TAG + " ASYNC", "My profile Cnt-- " +(loginResponse.my_profile.size()));
                    for (MyprofileModel profile : loginResponse.my_profile) {
                        UserInfoDB userInfoDB;

                        userInfoDB = new UserInfoDB(event_list, profile.id, profile.event_name, profile.name_of_the_invitee, profile.email, profile.company_name, profile.event_id,
                                profile.designation, profile.mobile_no, profile.about, profile.interested_topics, profile.twitter_id, profile.facebook_id,
                                saveImage(profile.qr_code_url, "qrcode"), saveImage(profile.profile_pic_url, "profilepic"), profile.invitee_status, profile.points, profile.rank, profile.first_name, profile.last_name, profile.google_id, profile.linkedin_id, profile.instagram_id,profile.qr_code_updated_at,profile.profile_pic_updated_at);
                        // When the row's profile_pic_url is non-empty, url keeps the remote
                        // profile_pic_url from the response; otherwise url is blank.
                        if (!userInfoDB.profile_pic_url.isEmpty()) {
                            userInfoDB.url = profile.profile_pic_url;
                        } else {
                            userInfoDB.url = "";
                        }

                        // An empty feedback_last_updated_at becomes 0. Any other value is turned
                        // into a long by RegistrationIntentService.getLongFromDate.
                        if (profile.feedback_last_updated_at.isEmpty()) {
                            userInfoDB.feedbackTime = Long.parseLong("0");
                        } else {
                            userInfoDB.feedbackTime = RegistrationIntentService.getLongFromDate(profile.feedback_last_updated_at);
                        }


                        userInfoDB.created_at = profile.created_at;

                        userInfoDB.save();
                    }
                }
                Log.e(TAG + " ASYNC", "My network Cnt-- " + (loginResponse.my_network_invitee != null ? loginResponse.my_network_invitee.size() : 0));
                // Network invitees are saved as FavoriteInviteeDB rows without a prior lookup by
                // id. Each row downloads its own QR code and profile picture, one after another,
                // inside this task.
                if (loginResponse.my_network_invitee != null && loginResponse.my_network_invitee.size() > 0) {
                    for (MyprofileModel profile : loginResponse.my_network_invitee) {
                        new FavoriteInviteeDB(profile.id, profile.event_name, profile.name_of_the_invitee, profile.email,
                                profile.company_name, profile.event_id, profile.designation, profile.mobile_no, profile.about,
                                profile.interested_topics, profile.twitter_id, profile.facebook_id,
                                saveImage(profile.qr_code_url, "qrcode"), saveImage(profile.profile_pic_url, "profilepic")
                                , profile.google_id, profile.linkedin_id, profile.first_name, profile.last_name, profile.instagram_id,profile.qr_code_updated_at,profile.profile_pic_updated_at).save();
                        Log.e(TAG + " ASYNC", "My network saved-- " + FavoriteInviteeDB.count(FavoriteInviteeDB.class, null, null));
                    }
                }
                // One UserQuizDB row per quiz answer in the response, saved without checking for
                // an existing row.
                if (loginResponse.user_quizzes.size() > 0) {
                    for (UserQuiz quiz : loginResponse.user_quizzes) {
                        new UserQuizDB(quiz.id, quiz.user_id, quiz.answer, quiz.quiz_id, quiz.created_at, quiz.updated_at, quiz.get_event_id).save();
                        Log.e(TAG + " ASYNC", "UserQuiz saved-- " + UserQuizDB.count(UserQuizDB.class, null, null));

                    }
                }

                // Stores, for each feedback form and invitee pair, the server's last update time
                // converted to a long in updateTime.
                if (loginResponse.all_feedback_forms_last_updated_at.size() > 0) {
                    for (FeedbackFormUpdate update : loginResponse.all_feedback_forms_last_updated_at) {
                        FeedbackFormUpdateDB feedbackFormUpdateDB = new FeedbackFormUpdateDB(update.feedback_form_id, update.invitee_id);
                        feedbackFormUpdateDB.updateTime=RegistrationIntentService.getLongFromDate(update.last_updated);
                        feedbackFormUpdateDB.save();
                        Log.e(TAG + " ASYNC", "FeedbackFormUpdate saved-- " + FeedbackFormUpdateDB.count(FeedbackFormUpdateDB.class, null, null));

                    }
                }
                Log.e(TAG + " ASYNC", "Favorite Cnt-- " + (loginResponse.favorites != null ? loginResponse.favorites.size() : 0));

                // Favorites are saved with the literal values "active" and "false" in the two
                // slots between event_id and the favorite's id.
                if (loginResponse.favorites != null && loginResponse.favorites.size() > 0) {
                    for (FavoriteResp resp : loginResponse.favorites) {
                        new UserFavoritesDB(resp.invitee_id, resp.favoritable_type, resp.favoritable_id, resp.event_id, "active", "false", resp.id, resp.image_url).save();
                        Log.e(TAG + " ASYNC", "Favorite saved-- " + UserFavoritesDB.count(UserFavoritesDB.class, null, null));
                    }

                }


                // Position 4 counts itself done only after profiles, network, quizzes, form times
                // and favorites have all been written.
                done = incrementCount();
            }
            // Only the task whose increment returned 5 broadcasts. The message comes from the
            // shared response, so it is the same whichever position finishes last.
            if (done == 5) {
                Log.e(TAG + " ASYNC", "COUNT COMPLETE -- " + position + " count -- " + done);
                if (new AlarmManagerBroadcastReceiver() != null) {
                    Log.e("Alarm Receiver", "Cancelling alarm");
                    AlarmManagerBroadcastReceiver.SetAlarm(getApplicationContext(), false);
                }
                // Receivers must build the same "loginStatus"+app_name and
                // "loginResponse"+app_name keys to read these extras.
                Intent myIntent = new Intent();
                myIntent.setAction(MY_ACTION);
                myIntent.putExtra("loginStatus" + getResources().getString(R.string.app_name), "Success");
                myIntent.putExtra("loginResponse" + getResources().getString(R.string.app_name), loginResponse.message);
                sendBroadcast(myIntent);
            }


            return null;
        }
    }

    /**
     * First step of the normal flow: sends email, password, client id and event id to getKey, and
     * on success passes the returned keys to LoginAsynchTask.
     */
    public class GetKeyAsynchTask extends AsyncTask<Void, Void, Void> {

        String email = "", pass = "";

        public GetKeyAsynchTask(String email, String pass) {
            this.email = email;
            this.pass = pass;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            // The Callback form of a Retrofit 1 call returns at once, so doInBackground returns
            // null before any answer. Success and failure are handled later in the callback
            // methods.
            api.getKey(email, pass, sessionManager.getCLIENTID(), sessionManager.getEVENTID(), new Callback<LoginResponse>() {
                @Override
                public void success(LoginResponse loginResponse, Response response) {
                    Log.e("Response", "" + loginResponse.status);
                    // Status is compared ignoring case. On "Success", the secret key and key are
                    // stored in the session before login starts.
                    if (loginResponse.status.equalsIgnoreCase("Success")) {

                        sessionManager.setSecretKey(loginResponse.secret_key);
                        sessionManager.setKey(loginResponse.key);
                        // The second step gets the server-issued pair in place of the email and
                        // password that getKey received.
                        new LoginAsynchTask(loginResponse.secret_key, loginResponse.key).execute();
                    } else if (loginResponse.status.equalsIgnoreCase("Failure")) {


                        // A "Failure" status and any other status take the same steps: reset the
                        // alarm, then broadcast "Failure" with the server's message.
                        if (new AlarmManagerBroadcastReceiver() != null) {
                            Log.e("Alarm Receiver", "Cancelling alarm");
                            AlarmManagerBroadcastReceiver.SetAlarm(getApplicationContext(), false);
                        }

                        Intent myIntent = new Intent();
                        myIntent.setAction(MY_ACTION);
                        myIntent.putExtra("loginStatus" + getResources().getString(R.string.app_name), "Failure");
                        myIntent.putExtra("loginResponse" + getResources().getString(R.string.app_name), loginResponse.message);
                        sendBroadcast(myIntent);

                    } else {


                        if (new AlarmManagerBroadcastReceiver() != null) {
                            Log.e("Alarm Receiver", "Cancelling alarm");
                            AlarmManagerBroadcastReceiver.SetAlarm(getApplicationContext(), false);
                        }
                        Intent myIntent = new Intent();
                        myIntent.setAction(MY_ACTION);
                        myIntent.putExtra("loginStatus" + getResources().getString(R.string.app_name), "Failure");
                        myIntent.putExtra("loginResponse" + getResources().getString(R.string.app_name), loginResponse.message);
                        sendBroadcast(myIntent);

                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e("Response 2", "Error " + error.getMessage());
                    String error_text = "Please try again.";
                    // Only the exact message "401 Unauthorized", ignoring case, maps to the
                    // credentials text. Any other error, including one with a null message, gets
                    // the generic retry text.
                    if (error.getMessage() != null && error.getMessage().equalsIgnoreCase("401 Unauthorized")) {
                        error_text = "Invalid Email Id and Password.";
                    }

                    if (new AlarmManagerBroadcastReceiver() != null) {
                        Log.e("Alarm Receiver", "Cancelling alarm");
                        AlarmManagerBroadcastReceiver.SetAlarm(getApplicationContext(), false);
                    }
                    Intent myIntent = new Intent();
                    myIntent.setAction(MY_ACTION);
                    myIntent.putExtra("loginStatus" + getResources().getString(R.string.app_name), "Failure");
                    // The broadcast carries the chosen text here, not a server message, because a
                    // transport failure has no LoginResponse.
                    myIntent.putExtra("loginResponse" + getResources().getString(R.string.app_name), error_text);
                    sendBroadcast(myIntent);

                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Second step of every flow: sends the key pair to login. On success it stores the session
     * data and starts the five save tasks.
     */
    public class LoginAsynchTask extends AsyncTask<Void, Void, Void> {

        String secret_key = "", key = "";

        public LoginAsynchTask(String secret_key, String key) {
            this.secret_key = secret_key;
            this.key = key;
        }

        @Override
        protected Void doInBackground(Void... params) {


            // Besides the key pair, the call sends the device token, the platform string
            // "android", and the client and event ids from the session.
            api.login(secret_key, key, sessionManager.getDeviceToken(),
                    "android", sessionManager.getCLIENTID(), sessionManager.getEVENTID(), new Object(), new Callback<LoginResponse>() {
                        @Override
                        public void success(LoginResponse response, Response response2) {
                            // A null body with a success callback is treated as a failure with the
                            // generic retry text.
                            if (response != null) {
                                Log.e("Response", "" + response.status);
                                if (response.status.equalsIgnoreCase("Success")) {

                                    // Session fields are written before any save task starts, so
                                    // the user id and token are already stored while the tables
                                    // fill.
                                    sessionManager.setAuthenticationToken(response.authentication_token);
                                    sessionManager.setUserId(response.user_id);
                                    sessionManager.setNAME(response.user_name);
                                    sessionManager.setNEWUSER(response.new_user);

                                    Log.e(TAG + " ASYNC", "Calling async in parallel");
                                    // Position 0 uses plain execute(), which on Honeycomb and
                                    // later runs on AsyncTask's serial executor. Positions 1 to 4
                                    // go to THREAD_POOL_EXECUTOR, so all five can overlap and
                                    // their finishing order is not fixed.
                                    like = new SaveDbAsyncTask(0, response);
                                    like.execute();

                                    poll = new SaveDbAsyncTask(1, response);
                                    StartAsyncTaskInParallel(poll);

                                    rating = new SaveDbAsyncTask(2, response);
                                    StartAsyncTaskInParallel(rating);

                                    feedback = new SaveDbAsyncTask(3, response);
                                    StartAsyncTaskInParallel(feedback);

                                    user = new SaveDbAsyncTask(4, response);
                                    StartAsyncTaskInParallel(user);


                                } else {
                                    // The server answered with a status other than "Success":
                                    // broadcast "Failure" with its message, then reset the alarm.
                                    Log.e(TAG, " 2------- " + response.message);
                                    Intent myIntent = new Intent();
                                    myIntent.setAction(MY_ACTION);
                                    myIntent.putExtra("loginStatus" + getResources().getString(R.string.app_name), "Failure");
                                    myIntent.putExtra("loginResponse" + getResources().getString(R.string.app_name), response.message);
                                    sendBroadcast(myIntent);

                                    if (new AlarmManagerBroadcastReceiver() != null) {
                                        Log.e("Alarm Receiver", "Cancelling alarm");
                                        AlarmManagerBroadcastReceiver.SetAlarm(getApplicationContext(), false);
                                    }
                                }
                            } else {
                                Log.e(TAG, " 2------- null response");
                                Intent myIntent = new Intent();
                                myIntent.setAction(MY_ACTION);
                                myIntent.putExtra("loginStatus" + getResources().getString(R.string.app_name), "Failure");
                                myIntent.putExtra("loginResponse" + getResources().getString(R.string.app_name), "Please try again.");
                                sendBroadcast(myIntent);

                                if (new AlarmManagerBroadcastReceiver() != null) {
                                    Log.e("Alarm Receiver", "Cancelling alarm");
                                    AlarmManagerBroadcastReceiver.SetAlarm(getApplicationContext(), false);
                                }

                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Transport or HTTP error on login. The status is "Error", the only
                            // place that value is sent, while every other failure sends "Failure".
                            Log.e(TAG, " 3------- " + error.getMessage());
                            if (new AlarmManagerBroadcastReceiver() != null) {
                                Log.e("Alarm Receiver", "Cancelling alarm");
                                AlarmManagerBroadcastReceiver.SetAlarm(getApplicationContext(), false);
                            }
                            Intent myIntent = new Intent();
                            myIntent.setAction(MY_ACTION);
                            myIntent.putExtra("loginStatus" + getResources().getString(R.string.app_name), "Error");
                            myIntent.putExtra("loginResponse" + getResources().getString(R.string.app_name), "Please try again.");
                            sendBroadcast(myIntent);

                        }
                    });
            return null;
        }
    }

    /**
     * Runs a save task on the shared thread pool when the platform has executeOnExecutor (API 11
     * and later); older platforms fall back to execute().
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(SaveDbAsyncTask task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        else
            task.execute(new Void[0]);
    }

    /**
     * Refreshes the events table only in multi-event mode when LOGIN_AFTER_SPLASH is "yes". The
     * first MobileAppDB row must also have allEventsListing equal to "no".
     */
    private void saveAllEvents(LoginResponse loginResponse) {
        Log.e("MultiEventData", "IN save all");
        String multiEvent = sessionManager.getTYPE();
        if (multiEvent.equalsIgnoreCase("multi event") && sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes")) {
            List<MobileAppDB> mobileAppDBList = MobileAppDB.listAll(MobileAppDB.class);

            Log.e("MultiEventData", " mobile app data size " + mobileAppDBList.size());
            // Only the first MobileAppDB row is consulted; other rows do not affect the decision.
            if (mobileAppDBList.size() > 0 && mobileAppDBList.get(0).allEventsListing != null && mobileAppDBList.get(0).allEventsListing.equals("no")) {

                List<Event> eventListResponse = loginResponse.all_events_data;

                Log.e("MultiEventData", " eventListResponse " + eventListResponse.size());
                if (eventListResponse.size() > 0) {

                    // The table is cleared only when the new list is non-empty, so an empty
                    // all_events_data keeps the stored events.
                    EventsDB.deleteAll(EventsDB.class);
                    saveEvent(eventListResponse);
                }

            }
        }

    }

    /**
     * For each event, looks up a row by p_id. A found row is updated field by field, and its logos
     * are downloaded again only when their update timestamps differ; a missing row is built by
     * createEvent. After the table is cleared in saveAllEvents, the update branch runs only for an
     * id that repeats within the list.
     */
    private void saveEvent(List<Event> event_response) {
        Log.e("MultiEventData", "IN save ");
        if (event_response != null) {
            Log.e("MultiEventData", "Events" + event_response.size());
            if (event_response.size() > 0) {

                for (Event eventModel : event_response) {

                    // A null result and an empty list both lead to inserting a new row below.
                    List<EventsDB> eventsDBList = EventsDB.find(EventsDB.class, "p_id=?", eventModel.id);

                    if (eventsDBList != null) {

                        if (eventsDBList.size() > 0) {
                            Log.e("MultiEventData size:", "" + eventsDBList.size());
                            // The first match is reloaded by its primary key and updated; any
                            // further rows with the same p_id are left as they are.
                            EventsDB event = EventsDB.findById(EventsDB.class, eventsDBList.get(0).id);

                            // pId is parsed from the response id with Long.valueOf, so a
                            // non-numeric id throws before the row is saved.
                            event.pId = Long.valueOf(eventModel.id);
                            event.client_name = eventModel.client_name;
                            event.business_unit = eventModel.business_unit;
                            event.event_code = eventModel.event_code;
                            event.event_name = eventModel.event_name;
                            event.event_type = eventModel.event_type;
                            event.cities = eventModel.cities;
                            event.start_event_date = eventModel.start_event_date;
                            event.end_event_date = eventModel.end_event_date;
                            event.venues = eventModel.venues;
                            event.event_admin_field = eventModel.event_admin_field;
                            event.event_manager_field = eventModel.event_manager_field;
                            event.event_executive_field = eventModel.event_executive_field;
                            event.created_at = eventModel.created_at;
                            event.updated_at = eventModel.updated_at;
                            event.description = eventModel.description;
                            event.display_type = eventModel.display_type;

                            event.about = eventModel.about;
                            event.theme_id = eventModel.theme_id;
                            event.status = eventModel.status;
                            event.loginAt = eventModel.login_at;
                            event.rsvp = eventModel.rsvp;
                            event.end_event_time = eventModel.end_event_time;
                            event.start_event_time = eventModel.start_event_time;
                            event.rsvp_message = eventModel.rsvp_message;
                            event.countdown_ticker = eventModel.countdown_ticker;
                            event.about_date = eventModel.about_date;
                            event.eventCategory = eventModel.event_category;
                            event.timezone = eventModel.display_time_zone;
                            event.utcTime = eventModel.event_start_time_in_utc;
                            event.setactivity = eventModel.set_activity_feed_as_homepage;
                            event.show_social_feeds = eventModel.show_social_feeds;
                            event.marketingApp = eventModel.marketing_app;

                            event.homepageFeature = eventModel.homepage_feature_name;

                            // The logo is downloaded again only when the stored logoupdate differs
                            // from logo_updated_at. The saved name is "EventLogo" plus id plus the
                            // current millis, so each download adds a new file and the row points
                            // to the newest one.
                            if (!event.logoupdate.equals(eventModel.logo_updated_at)) {
                                event.logo_url = saveImage(eventModel.logo_url, "EventLogo" + eventModel.id);
                                event.logoupdate = eventModel.logo_updated_at;
                            }

                            // Same rule for the inside logo, stored under the "EventILogo" prefix
                            // and compared against inside_logo_updated_at.
                            if (!event.insidelogoupadte.equals(eventModel.inside_logo_updated_at)) {
                                event.inside_logo_url = saveImage(eventModel.inside_logo_url, "EventILogo" + eventModel.id);
                                event.insidelogoupadte = eventModel.inside_logo_updated_at;
                            }

                            if (event.footerupdatedat != null && !event.footerupdatedat.equals(eventModel.footer_image_updated_at)) {
                                event.footerimageurl = saveImage(eventModel.footer_image_url, "EventLogo" + eventModel.id);
                                event.footerupdatedat = eventModel.footer_image_updated_at;
                            }
                            if(eventModel.footer_image_url!=null  && eventModel.footer_image_updated_at!=null){
                                event.footerimageurl = saveImage(eventModel.footer_image_url, "EventLogo" + eventModel.id);
                                event.footerupdatedat = eventModel.footer_image_updated_at;
                            }
                            Log.e("Footer Image--",""+event.footerimageurl);
                            // Writes the updated fields back to the same row, keeping its primary
                            // key.
                            event.save();
                            Log.e("MultiEventData ", "EventData Updated"  + EventsDB.count(EventsDB.class, null, null));
                        }

                        else {
                            Log.e("MultiEventData Result: ", "Size 0");
                            EventsDB event = createEvent(eventModel);


                            event.save();

                            Log.e("MultiEventData Be4 save", "--" + event.eventCategory + "--" + event.id+"--"+event.timezone);
                            Log.e("MultiEventData Saved", ""+EventsDB.count(EventsDB.class, null, null));

                        }
                    } else {
                        Log.e("MultiEventData Result: ", "Null");
                        EventsDB event = createEvent(eventModel);

                        event.save();

                        Log.e("MultiEventData Be4 save", "--" + event.eventCategory + "--" + event.id+"--"+event.timezone);
                        Log.e("MultiEventData  Saved", ""+EventsDB.count(EventsDB.class, null, null));

                    }
                }

            }
        }
    }

    /**
     * Builds a new event row and downloads three images at once: logo under "EventLogo", inside
     * logo under "EventILogo" and footer under "Footer", each prefix followed by the id. The raw
     * inside_logo_url is passed too, alongside its saved file name.
     */
    private EventsDB createEvent(Event event) {
        Log.e("MultiEventData  ", "EventData Id::" + event.id);
        Log.e("MultiEventData", "EventData INSIDEDB" + event.inside_logo_url);
        Log.e("MultiEventData", "EventData INSIDEDB" + event.logo_url);
        Log.e("MultiEventData", "EventData event loginat" + event.login_at);
        EventsDB eventsDB = new EventsDB(Long.valueOf(event.id), event.client_name, event.business_unit, event.event_code, event.event_name, event.event_type, event.cities, event.start_event_date,
                event.end_event_date, event.venues, event.event_admin_field, event.event_manager_field, event.event_executive_field, event.created_at, event.updated_at, event.description,
                saveImage(event.logo_url, "EventLogo" + event.id), event.display_type, saveImage(event.inside_logo_url, "EventILogo" + event.id), event.about, event.theme_id, event.status, event.login_at,
                event.rsvp, event.start_event_time, event.end_event_time, event.rsvp_message, event.countdown_ticker, event.inside_logo_url, event.about_date, event.event_category, event.display_time_zone, event.event_start_time_in_utc,
                event.set_activity_feed_as_homepage, event.show_social_feeds, event.logo_updated_at, event.inside_logo_updated_at, saveImage(event.footer_image_url, "Footer" + event.id), event.footer_image_updated_at, event.homepage_feature_name);
        // marketingApp is not among the constructor arguments, so it is assigned on the built row.
        eventsDB.marketingApp = event.marketing_app;

        return eventsDB;
    }

    /**
     * Downloads an image, decodes it to a Bitmap and writes it as a PNG under getDir. It returns
     * only the file name, logoname plus the current millis plus ".png": logoname "qrcode" at
     * millis 1234 gives "qrcode1234.png". Callers must resolve that name against getDir
     * themselves.
     */
    public String saveImage(String heroImageUrl, String logoname) {
        // A null or empty URL returns "" without any network request.
        if (heroImageUrl == null || heroImageUrl.equals(""))
            return "";

        // URLs containing "missing.png" are treated as having no image, so they return "" and
        // nothing is downloaded.
        if (heroImageUrl.contains("missing.png"))
            return "";

        Bitmap bitmap;
        FileOutputStream outputStream = null;
        String date = "";
        File path = null;

        try {
            URL url = new URL(heroImageUrl);
            // The connection and decode block the calling background task until the whole stream
            // has been read.
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            // The directory is resolved on every call and created if absent, so a change in
            // external storage state between calls changes where files land.
            SDCardRoot = getDir(context);

            if (!SDCardRoot.exists()) {
                SDCardRoot.mkdirs();
                System.out.println("In ShoBiz::  Directory Created");
            }

            Calendar c = Calendar.getInstance();
            System.out.println("In ShoBiz:: Current time => " + c.getTime());
            // Appending the millisecond time lets repeated downloads under the same prefix, such
            // as "qrcode" for several profiles, normally land in separate files.
            date = "" + c.getTime().getTime();


            path = new File(SDCardRoot, "/" + logoname + date + ".png");
            try {
                outputStream = new FileOutputStream(path.getPath());
                // The PNG format ignores the quality argument of 100, since the encoding is
                // lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("In ShoBiz::  First Exception " + heroImageUrl);
            } finally {
                // The output stream is closed in finally whether or not compress succeeded; a
                // failed close is only printed.
                if (outputStream != null) {
                    try {
                        // Close the writer
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        System.out.println("In ShoBiz::  First IO Exception " + heroImageUrl);
                    }
                }

            }

            Log.e("PATH", "" + path.getPath());
            System.out.println("In ShoBiz::  File Saved :: Path:: " + path.getPath());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            System.out.println("In ShoBiz::  Malformed Exception");
            // A malformed URL clears path so that "" is returned. An IOException while connecting
            // or reading comes before path is assigned, so it also returns "".
            path = null;
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("In ShoBiz::  2nd IO Exception " + heroImageUrl);
        }
        // The return value is decided by this call's local path, which stays null when the
        // download failed before a file was chosen.
        if (path != null)
            return logoname + date + ".png";
        else
            return "";
    }

    /**
     * Returns filesDir/<app_name>/.thumbnails/ by default. When external storage is mounted it
     * returns the same subpath under the external storage directory instead. It does not create
     * the directory; saveImage does. Code that reads a saved name back must resolve it the same
     * way, and a file written while storage was mounted is not in the internal directory.
     */
    public File getDir(Context context) {
        File sdDir = null;
        File sdDirBack = null;

        // The internal directory is only the fallback; it is replaced below whenever the storage
        // state reads MEDIA_MOUNTED.
        sdDirBack = new File("" + context.getFilesDir());

        sdDirBack = new File(sdDirBack + "/" + getResources().getString(R.string.app_name) + "/.thumbnails/");

        sdDir = sdDirBack;
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            sdDir = new File(android.os.Environment.getExternalStorageDirectory(), "/" + getResources().getString(R.string.app_name) + "/.thumbnails/");

        }

        // In case SDCARD unavailable fallback to internal storage
        return sdDir;
    }

    // save invitee notifications to db

    private void saveInvitee_notifications(LoginResponse invitee_notifications_data) {
        // Upsert keyed on note_id. An existing row gets only open and unread refreshed and keeps
        // all its other columns; an unknown id is inserted through getInvitee_notifications.
        if (invitee_notifications_data.invitee_notifications != null) {
            InviteeNotificationsDB inviteeNotificationsDB;
            List<InviteeNotificationsDB> inviteeNotificationsDBlist;

            Log.e("InviteeNtfcatns Size", "--" + invitee_notifications_data.invitee_notifications.size() + "--");
            if (invitee_notifications_data.invitee_notifications.size() > 0) {

                for (InviteeNotifications inviteeNotifications : invitee_notifications_data.invitee_notifications) {

                    inviteeNotificationsDBlist = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "note_id=?", inviteeNotifications.id);

                    if (inviteeNotificationsDBlist != null) {

                        if (inviteeNotificationsDBlist.size() > 0) {
                            // The first match is reloaded by id. If that reload returns null, the
                            // item is skipped rather than inserted.
                            inviteeNotificationsDB = InviteeNotificationsDB.findById(InviteeNotificationsDB.class, inviteeNotificationsDBlist.get(0).getId());
                            if (inviteeNotificationsDB != null) {
                                inviteeNotificationsDB.open = inviteeNotifications.open;
                                inviteeNotificationsDB.unread = inviteeNotifications.unread;

                                inviteeNotificationsDB.save();

                                Log.e("InviteeNtfcatns Updated", "" + InviteeNotificationsDB.count(InviteeNotificationsDB.class, null, null));
                            }


                        } else {
                            Log.e("InviteeNtfcatns Res", "Size > 0");
                            getInvitee_notifications(inviteeNotifications).save();
                            Log.e("Saved", "" + InviteeNotificationsDB.count(InviteeNotificationsDB.class, null, null));
                        }
                    } else {
                        Log.e("InviteeNtfcatns Res", "Null");
                        getInvitee_notifications(inviteeNotifications).save();
                        Log.e("InviteeNtfcatns Saved", "" + InviteeNotificationsDB.count(InviteeNotificationsDB.class, null, null));
                    }
                }
            }
        }
    }

    /**
     * Maps one invitee notification onto a new row, including its own id, the notification it
     * refers to and its event.
     */
    private InviteeNotificationsDB getInvitee_notifications(InviteeNotifications inviteeNotifications) {
        return new InviteeNotificationsDB(inviteeNotifications.id, inviteeNotifications.unread, inviteeNotifications.open, inviteeNotifications.invitee_id,
                inviteeNotifications.notification_id, inviteeNotifications.created_at, inviteeNotifications.updated_at, inviteeNotifications.event_id);
    }

    // save likes

    private void saveLikes(LoginResponse login_data) {

        // Replace keyed on lik_id. An existing row is deleted and a fresh row is built from the
        // response; null or empty likes change nothing.
        Log.e("LoginService" + "_ASYNC", "LIKES");

        if (login_data.likes != null) {
            if (login_data.likes.size() > 0) {

                LikeDB likes_app;
                List<LikeDB> likeDBList;

                for (Likes likes : login_data.likes) {

                    likeDBList = LikeDB.find(LikeDB.class, "lik_id=?", likes.id);

                    if (likeDBList != null) {

                        if (likeDBList.size() > 0) {

                            // Only the first match is deleted before the insert, so any earlier
                            // duplicates with the same lik_id remain.
                            likes_app = LikeDB.findById(LikeDB.class, likeDBList.get(0).getId());
                            likes_app.delete();
                            getLikes(likes).save();
                            Log.e("Likes Updated", "" + LikeDB.count(LikeDB.class, null, null));
                        } else {
                            Log.e("Likes Res", "Size > 0");
                            getLikes(likes).save();
                            Log.e("Saved", "" + LikeDB.count(LikeDB.class, null, null));
                        }
                    } else {
                        Log.e("Likes Res", "Null");
                        getLikes(likes).save();
                        Log.e("Likes Saved", "" + LikeDB.count(LikeDB.class, null, null));
                    }
                }

            }
        }

    }

    // build a like row for the db
    private LikeDB getLikes(Likes likes) {

        Log.e("Likes::", "-" + likes.id);

        // New like rows always carry the literal values "active" and "false" in their last two
        // slots.
        return new LikeDB(likes.id, likes.likable_id, likes.likable_type, likes.user_id, likes.created_at, likes.updated_at, "active", "false");
    }



    // save notifications

    private void saveNotifications(List<Notifications> notify_response) {

                // Upsert keyed on note_id that updates in place, keeping the row's primary key. On
                // update, status is reset to "" and eventId is left unchanged; eventId is set only
                // when a row is created.
                if(notify_response!=null) {
                    List<NotificationsDB> notificationsDBList;
                    Log.e("notifications - ", "" + notify_response.size());
                    if (notify_response.size() > 0) {

                        for (Notifications notifications_app : notify_response) {

                            notificationsDBList = NotificationsDB.find(NotificationsDB.class, "note_id=?", notifications_app.id);

                            if (notificationsDBList != null) {

                                if (notificationsDBList.size() > 0) {

                                    NotificationsDB notify = NotificationsDB.findById(NotificationsDB.class, notificationsDBList.get(0).getId());
                                    notify.noteId = notifications_app.id;
                                    notify.description = notifications_app.description;
                                    notify.page = notifications_app.page;
                                    notify.page_id = notifications_app.page_id;
                                    notify.created_at = notifications_app.created_at;
                                    notify.updated_at = notifications_app.updated_at;
                                    notify.unread = notifications_app.unread;
                                    notify.open = notifications_app.open;
                                    notify.status = "";
                                    notify.formatted_push_datetime=notifications_app.formatted_push_datetime_with_event_timezone;

                                    // type is "All" only when get_invitee_ids equals "All"
                                    // exactly, case included; any other value becomes "Group".
                                    if (notifications_app.get_invitee_ids.equals("All")) {
                                        notify.type = "All";
                                    } else {
                                        notify.type = "Group";
                                    }
                                    // The quoted 'Z' is matched as a literal character and the
                                    // text is read in the device's time zone. Any exception during
                                    // parsing is printed, and pushTime keeps its previous value.
                                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                    sdf2.setTimeZone(Calendar.getInstance().getTimeZone());
                                    try {
                                        Date date = sdf2.parse(notifications_app.created_at);
                                        notify.pushTime = date.getTime();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    notify.save();
                                    Log.e("notifications Updated", "" + NotificationsDB.count(NotificationsDB.class, null, null));
                                } else {
                                    Log.e("notifications Res", "Size > 0");
                                    getnotification(notifications_app).save();
                                    Log.e("Saved", "" + NotificationsDB.count(NotificationsDB.class, null, null));
                                }
                            } else {
                                Log.e("notifications Res", "Null");
                                getnotification(notifications_app).save();
                                Log.e("Saved", "" + NotificationsDB.count(NotificationsDB.class, null, null));
                            }
                        }

                    }
                }
    }

    // build a notification row for the db
    private NotificationsDB getnotification(Notifications notifications_app) {

        // Builds a new notification row, including push_datetime and the event-timezone formatted
        // time, then fills pushTime, eventId and type, which the constructor does not take.
        NotificationsDB notificationsDB = new NotificationsDB(notifications_app.id, notifications_app.description, notifications_app.page, notifications_app.page_id,
                notifications_app.push_datetime, notifications_app.created_at, notifications_app.updated_at, notifications_app.unread, notifications_app.open,
                notifications_app.formatted_push_datetime_with_event_timezone);

        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf2.setTimeZone(Calendar.getInstance().getTimeZone());
        try {
            Date date = sdf2.parse(notifications_app.created_at);
            // pushTime is derived from created_at, not push_datetime, using the same pattern and
            // zone as the update path; if parsing fails it stays at the field's default.
            notificationsDB.pushTime = date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        notificationsDB.eventId = notifications_app.event_id;

        if (notifications_app.get_invitee_ids.equals("All")) {
            notificationsDB.type = "All";
        } else {
            notificationsDB.type = "Group";
        }

        return notificationsDB;
    }

    // save user polls

    public void saveUserPolls(LoginResponse user_poll_response) {
        // Replace keyed on user_poll_id: a stored poll answer is deleted and rebuilt from the
        // response, and a new one is inserted.
        Log.e("LoginService" + "_ASYNC", "POLL");

        if (user_poll_response.user_polls != null) {

            UserPollDB user_poll_db;
            List<UserPollDB> userPollDBlist;
            Log.e("userpolls", "" + user_poll_response.user_polls.size());
            if (user_poll_response.user_polls.size() > 0) {
                for (UserPolls user_polls : user_poll_response.user_polls) {


                    userPollDBlist = UserPollDB.find(UserPollDB.class, "user_poll_id=?", user_polls.id);

                    if (userPollDBlist != null) {
                        if (userPollDBlist.size() > 0) {
                            // replace the stored row
                            user_poll_db = UserPollDB.findById(UserPollDB.class, userPollDBlist.get(0).getId());
                            user_poll_db.delete();
                            getUserPolls(user_polls).save();
                            Log.e("userpolls Updated", "" + UserPollDB.count(UserPollDB.class, null, null));
                        }

                        else {
                            Log.e("userpolls Res", "Size > 0");
                            getUserPolls(user_polls).save();
                            Log.e("Saved", "" + UserPollDB.count(UserPollDB.class, null, null));
                        }
                    } else {
                        Log.e("userpolls Res", "Null");
                        getUserPolls(user_polls).save();
                        Log.e("userpolls Saved", "" + UserPollDB.count(UserPollDB.class, null, null));

                    }

                }
            }
        }
    }

    // build a user poll row for the db

    private UserPollDB getUserPolls(UserPolls user_polls) {

        Log.e("PollDB::", "-" + user_polls.id);

        // Maps a poll answer onto a new row: its id, user, poll, answer and both timestamps.
        return new UserPollDB(user_polls.id, user_polls.user_id, user_polls.poll_id, user_polls.answer, user_polls.created_at, user_polls.updated_at);
    }

  /** Save ratings to db */

    public void saveRating(LoginResponse rating_response) {

        // Replace keyed on rat_id: each incoming rating deletes its stored row, if any, then saves
        // a fresh one.
        Log.e("LoginService" + "_ASYNC", "RATING");

        if (rating_response.ratings != null) {
            Log.e("Ratings", "" + rating_response.ratings.size());
            RatesDB rating;
            List<RatesDB> rateDBList;
            if (rating_response.ratings.size() > 0) {
                for (Rating rating_app : rating_response.ratings) {


                    rateDBList = RatesDB.find(RatesDB.class, "rat_id=?", rating_app.id);

                    if (rateDBList != null) {

                        if (rateDBList.size() > 0) {
                            rating = RatesDB.findById(RatesDB.class, rateDBList.get(0).getId());
                            rating.delete();
                            getRating(rating_app).save();
                            Log.e("Ratings Updated", "" + RatesDB.count(RatesDB.class, null, null));
                        } else {
                            Log.e("Ratings Res", "Size > 0");
                            getRating(rating_app).save();
                            Log.e("Ratings Saved", "" + RatesDB.count(RatesDB.class, null, null));
                        }
                    } else {
                        Log.e("Ratings Res", "Null");
                        getRating(rating_app).save();
                        Log.e("Ratings Saved", "" + RatesDB.count(RatesDB.class, null, null));
                    }
                }
            }
        }

    }

   /** Build a rating row for the db */

    private RatesDB getRating(Rating rating_app) {

        Log.e("RatesDB::", "-" + rating_app.id);

        // Maps a rating onto a new row, keeping the rating value and its out_of scale together
        // with the comments.
        return new RatesDB(rating_app.id, rating_app.ratable_id, rating_app.ratable_type, rating_app.rated_by, rating_app.rating, rating_app.out_of, rating_app.comments, rating_app.created_at, rating_app.updated_at);
    }

  /** Save my travels to db */

    public void saveMyTravel(LoginResponse my_travel_response) {

        // Replace keyed on travel_id: a stored travel entry is deleted and rebuilt from the
        // response, and an unknown id is inserted.
        Log.e("LoginService" + "_ASYNC", "MyTravel");

        if (my_travel_response.my_travels != null) {
            Log.e("my_travels", "" + my_travel_response.my_travels.size());
            MyTravelDB travel;
            List<MyTravelDB> travelDBList;

            if (my_travel_response.my_travels.size() > 0) {
                for (MyTravel travels : my_travel_response.my_travels) {


                    travelDBList = MyTravelDB.find(MyTravelDB.class, "travel_id=?", travels.id);

                    if (travelDBList != null) {
                        if (travelDBList.size() > 0) {
                            // replace the stored row
                            travel = MyTravelDB.findById(MyTravelDB.class, travelDBList.get(0).getId());
                            travel.delete();
                            getMyTravel(travels).save();
                            Log.e("MyTravels Updated", "" + MyTravelDB.count(MyTravelDB.class, null, null));
                        }

                        else {
                            Log.e("MyTravels Res", "Size > 0");
                            getMyTravel(travels).save();
                            Log.e("MyTravels Saved", "" + MyTravelDB.count(MyTravelDB.class, null, null));
                        }
                    } else {

                        Log.e("MyTravels Res", "Null");
                        getMyTravel(travels).save();
                        Log.e("MyTravels Saved", "" + MyTravelDB.count(MyTravelDB.class, null, null));

                    }

                }
            }
        }


    }

   /** Build a travel row for the db */

    private MyTravelDB getMyTravel(MyTravel travels) {

        Log.e("MyTravelDB::", "-" + travels.id);

        // Starts from id, invitee, event and comment. Each of the five attachment slots is copied
        // only when both its name and its URL are non-empty: name "ticket.pdf" with an empty URL
        // leaves slot 1 at the constructor's values.
        MyTravelDB myTravelDB = new MyTravelDB(travels.id, travels.invitee_id, travels.event_id, travels.comment_box);
        if (!travels.attach_file_1_name.isEmpty() && !travels.attached_url.isEmpty()) {
            myTravelDB.attach_file_1_name = travels.attach_file_1_name;
            myTravelDB.attached_url = travels.attached_url;
        }
        if (!travels.attach_file_2_name.isEmpty() && !travels.attached_url_2.isEmpty()) {
            myTravelDB.attach_file_2_name = travels.attach_file_2_name;
            myTravelDB.attached_url_2 = travels.attached_url_2;
        }

        if (!travels.attach_file_3_name.isEmpty() && !travels.attached_url_3.isEmpty()) {
            myTravelDB.attach_file_3_name = travels.attach_file_3_name;
            myTravelDB.attached_url_3 = travels.attached_url_3;
        }

        if (!travels.attach_file_4_name.isEmpty() && !travels.attached_url_4.isEmpty()) {
            myTravelDB.attach_file_4_name = travels.attach_file_4_name;
            myTravelDB.attached_url_4 = travels.attached_url_4;
        }

        if (!travels.attach_file_5_name.isEmpty() && !travels.attached_url_5.isEmpty()) {
            myTravelDB.attach_file_5_name = travels.attach_file_5_name;
            myTravelDB.attached_url_5 = travels.attached_url_5;
        }
        return myTravelDB;
    }

 //save FEEDBACK

    public void saveFeedback(LoginResponse feedback_response) {

        // Replace keyed on the feedback_id column, matched against each item's id rather than its
        // feedback_id field; a stored row is deleted and saved anew.
        Log.e("LoginService" + "_ASYNC", " FEEDBACK");

        if (feedback_response.user_feedbacks != null) {
            Log.e("user_feedbacks", "" + feedback_response.user_feedbacks.size());
            UserFeedbacksDB feedbacksDB;
            List<UserFeedbacksDB> feedbacksDBList;
            if (feedback_response.user_feedbacks.size() > 0) {
                for (FeedbackItem feedbackL : feedback_response.user_feedbacks) {


                    feedbacksDBList = UserFeedbacksDB.find(UserFeedbacksDB.class, "feedback_id=?", feedbackL.id);

                    if (feedbacksDBList != null) {

                        if (feedbacksDBList.size() > 0) {
                            // replace the stored row
                            feedbacksDB = UserFeedbacksDB.findById(UserFeedbacksDB.class, feedbacksDBList.get(0).getId());
                            feedbacksDB.delete();
                            getFeedback(feedbackL).save();
                            Log.e("user_feedbacks Updated", "" + UserFeedbacksDB.count(UserFeedbacksDB.class, null, null));
                        } else {
                            Log.e("user_feedbacks Res", "Size > 0");
                            getFeedback(feedbackL).save();
                            Log.e("user_feedbacks Saved", "" + UserFeedbacksDB.count(UserFeedbacksDB.class, null, null));
                        }
                    } else {

                        Log.e("user_feedbacks Res", "Null");
                        getFeedback(feedbackL).save();
                        Log.e("user_feedbacks Saved", "" + UserFeedbacksDB.count(UserFeedbacksDB.class, null, null));
                    }

                }
            }
        }


    }

    // build a feedback row for the db

    private UserFeedbacksDB getFeedback(FeedbackItem feedbackL) {

        Log.e("FeedbacksDB::", "-" + feedbackL.id);

        // Maps one feedback answer onto a new row, keeping both the item's id and its feedback_id,
        // plus the event and form it belongs to.
        return new UserFeedbacksDB(feedbackL.id, feedbackL.feedback_id, feedbackL.user_id, feedbackL.answer, feedbackL.description, feedbackL.get_event_id, feedbackL.feedback_form_id);
    }

 // save analytics

    public void saveAnalytics(LoginResponse analytics_response) {
        // Replace keyed on analytical_id: each incoming analytics record deletes its stored row,
        // if any, and saves a fresh one.
        Log.e("LoginService" + "_ASYNC", " ANALYTICS");

        if (analytics_response.analytics != null) {


            AnalyticsDB analyticsDB;
            List<AnalyticsDB> analyticsDBListList;
            Log.e("uanalytics", "" + analytics_response.analytics.size());
            if (analytics_response.analytics.size() > 0) {
                for (AnalyticsNew analytics : analytics_response.analytics) {


                    analyticsDBListList = AnalyticsDB.find(AnalyticsDB.class, "analytical_id=?", analytics.id);

                    if (analyticsDBListList != null) {

                        if (analyticsDBListList.size() > 0) {
                            // replace the stored row
                            analyticsDB = AnalyticsDB.findById(AnalyticsDB.class, analyticsDBListList.get(0).getId());
                            analyticsDB.delete();
                            getAnalytics(analytics).save();
                            Log.e("analytics Updated", "" + AnalyticsDB.count(AnalyticsDB.class, null, null));
                        }

                        else {
                            Log.e("analytics Res", "Size > 0");
                            getAnalytics(analytics).save();
                            Log.e("analytics Saved", "" + AnalyticsDB.count(AnalyticsDB.class, null, null));
                        }
                    } else {

                        Log.e("analytics Res", "Null");
                        getAnalytics(analytics).save();
                        Log.e("analytics Saved", "" + AnalyticsDB.count(AnalyticsDB.class, null, null));

                    }

                }
            }

        }

        }

    // build an analytics row for the db

    private AnalyticsDB getAnalytics(AnalyticsNew analytics) {

        Log.e("AnalyticsDB::", "-" + analytics.id);

        // Maps one analytics record onto a new row, including the platform and the points it
        // carries.
        return new AnalyticsDB(analytics.id, analytics.viewable_type, analytics.viewable_id, analytics.action, analytics.invitee_id, analytics.event_id, analytics.created_at, analytics.updated_at,analytics.platform,analytics.points);
    }


}
