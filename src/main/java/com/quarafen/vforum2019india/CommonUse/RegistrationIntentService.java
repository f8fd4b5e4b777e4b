/*
 * Keeps the local ORM tables in step with the event server from a background service. Each intent
 * builds two Retrofit clients over one OkHttp client. When the session says nothing is loaded yet,
 * it fetches app settings first through getAppData and AsynchApp; otherwise it goes straight to
 * putData. Uploads run putData, send and twelve PostAsynchTasks, then sendImages or deleteData,
 * which leads to getData. getData fetches changes since a stored sync time and splits the saving
 * over sixteen MyAsynchTasks that share one counter; the task whose increment reaches sixteen
 * finishes the sync and broadcasts the outcome.
 */
package com.quarafen.vforum2019india.CommonUse;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import com.quarafen.vforum2019india.APIModel.Analytics;
import com.quarafen.vforum2019india.APIModel.CommentRequest;
import com.quarafen.vforum2019india.APIModel.ConversationRequest;
import com.quarafen.vforum2019india.APIModel.DataReq;
import com.quarafen.vforum2019india.APIModel.DataRequest;
import com.quarafen.vforum2019india.APIModel.Favorites;
import com.quarafen.vforum2019india.APIModel.LikeRequest;
import com.quarafen.vforum2019india.APIModel.NotificationReq;
import com.quarafen.vforum2019india.APIModel.PollRequest;
import com.quarafen.vforum2019india.APIModel.QnaRequest;
import com.quarafen.vforum2019india.APIModel.RSVPRequest;
import com.quarafen.vforum2019india.APIModel.RateRequest;
import com.quarafen.vforum2019india.APIModel.UserFeedbackRequest;
import com.quarafen.vforum2019india.APIModel.UserQuizReq;
import com.quarafen.vforum2019india.APIModel.UserReq;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.CommentDB;
import com.quarafen.vforum2019india.DataBase.ConversationsDB;
import com.quarafen.vforum2019india.DataBase.InviteeNotificationsDB;
import com.quarafen.vforum2019india.DataBase.LikeDB;
import com.quarafen.vforum2019india.DataBase.QNAsDB;
import com.quarafen.vforum2019india.DataBase.RSVPDB;
import com.quarafen.vforum2019india.DataBase.RatesDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.DataBase.UserFeedbacksDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.DataBase.UserPollDB;
import com.quarafen.vforum2019india.DataBase.UserQuizDB;
import com.quarafen.vforum2019india.Model.PostResponse;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;
import com.orm.query.Condition;
import com.orm.query.Select;
import com.squareup.okhttp.OkHttpClient;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import com.quarafen.vforum2019india.APIModel.DeleteReq;
import com.quarafen.vforum2019india.APIModel.DeleteRequest;
import com.quarafen.vforum2019india.DataBase.FavoriteInviteeDB;
import com.quarafen.vforum2019india.DataBase.MobileAppDB;
import com.quarafen.vforum2019india.DataBase.NotificationsDB;
import com.quarafen.vforum2019india.DataBase.UserNotesDB;
import com.quarafen.vforum2019india.Model.AppResponse;
import com.quarafen.vforum2019india.Model.DeleteResponse;
import com.quarafen.vforum2019india.Model.MobileApplication;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import com.quarafen.vforum2019india.APIModel.DataResp;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.AnalyticsDB;
import com.quarafen.vforum2019india.DataBase.AwardsDB;
import com.quarafen.vforum2019india.DataBase.ContactsDB;
import com.quarafen.vforum2019india.DataBase.CustomPageDB1;
import com.quarafen.vforum2019india.DataBase.CustomPageDB2;
import com.quarafen.vforum2019india.DataBase.CustomPageDB3;
import com.quarafen.vforum2019india.DataBase.CustomPageDB4;
import com.quarafen.vforum2019india.DataBase.CustomPageDB5;
import com.quarafen.vforum2019india.DataBase.EKitDB;
import com.quarafen.vforum2019india.DataBase.EmergencyExitsDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.ExhibitorsDB;
import com.quarafen.vforum2019india.DataBase.FaqsDB;
import com.quarafen.vforum2019india.DataBase.FavoritesDB;
import com.quarafen.vforum2019india.DataBase.FeedbackFormDB;
import com.quarafen.vforum2019india.DataBase.FeedbackFormUpdateDB;
import com.quarafen.vforum2019india.DataBase.FeedbacksDB;
import com.quarafen.vforum2019india.DataBase.HighlightsImageDB;
import com.quarafen.vforum2019india.DataBase.LeaderDB;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.DataBase.MyTravelDB;
import com.quarafen.vforum2019india.DataBase.PannelsDB;
import com.quarafen.vforum2019india.DataBase.PollDB;
import com.quarafen.vforum2019india.DataBase.PreviousTimeDB;
import com.quarafen.vforum2019india.DataBase.QnaSettingsDB;
import com.quarafen.vforum2019india.DataBase.QuizessDB;
import com.quarafen.vforum2019india.DataBase.RegistrationDB;
import com.quarafen.vforum2019india.DataBase.SpeakerDB;
import com.quarafen.vforum2019india.DataBase.SponsorDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserTabDB;
import com.quarafen.vforum2019india.DataBase.WinnersDB;
import android.annotation.TargetApi;
import android.os.Build;
import com.quarafen.vforum2019india.APIModel.Comments;
import com.quarafen.vforum2019india.APIModel.Conversation;
import com.quarafen.vforum2019india.APIModel.Data;
import com.quarafen.vforum2019india.APIModel.FeedbackItem;
import com.quarafen.vforum2019india.APIModel.InviteeNotifications;
import com.quarafen.vforum2019india.APIModel.Likes;
import com.quarafen.vforum2019india.APIModel.LogChanges;
import com.quarafen.vforum2019india.APIModel.Winners;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.APIModel.Feedback;
import com.quarafen.vforum2019india.APIModel.FeedbackForm;
import com.quarafen.vforum2019india.APIModel.ManageInvitee;
import com.quarafen.vforum2019india.APIModel.Notifications;
import com.quarafen.vforum2019india.APIModel.Pannel;
import com.quarafen.vforum2019india.APIModel.QnA;
import com.quarafen.vforum2019india.APIModel.QnaSettings;
import com.quarafen.vforum2019india.BCCMEvent.Model.MyprofileModel;
import com.quarafen.vforum2019india.APIModel.CustomPage;
import com.quarafen.vforum2019india.APIModel.Rating;
import com.quarafen.vforum2019india.APIModel.UserPolls;
import com.quarafen.vforum2019india.DataBase.CustomPageDB10;
import com.quarafen.vforum2019india.DataBase.CustomPageDB6;
import com.quarafen.vforum2019india.DataBase.CustomPageDB7;
import com.quarafen.vforum2019india.DataBase.CustomPageDB8;
import com.quarafen.vforum2019india.DataBase.CustomPageDB9;
import java.util.Iterator;
import android.support.annotation.NonNull;
import com.quarafen.vforum2019india.APIModel.Agenda;
import com.quarafen.vforum2019india.APIModel.FavoriteResp;
import com.quarafen.vforum2019india.APIModel.MeridianMap;
import com.quarafen.vforum2019india.APIModel.Polls;
import com.quarafen.vforum2019india.APIModel.Theme;
import com.quarafen.vforum2019india.BCCMEvent.Model.EmergencyExit;
import com.quarafen.vforum2019india.DataBase.MeridianMapDB;
import com.quarafen.vforum2019india.Model.MyTravel;
import com.quarafen.vforum2019india.APIModel.Awards;
import com.quarafen.vforum2019india.APIModel.Contact;
import com.quarafen.vforum2019india.APIModel.EventIcon;
import com.quarafen.vforum2019india.APIModel.Faq;
import com.quarafen.vforum2019india.APIModel.Highlights_Images;
import com.quarafen.vforum2019india.APIModel.Quizess;
import com.quarafen.vforum2019india.APIModel.Speakers;
import com.quarafen.vforum2019india.APIModel.Sponsor;
import com.quarafen.vforum2019india.APIModel.AnalyticsNew;
import com.quarafen.vforum2019india.APIModel.Event;
import com.quarafen.vforum2019india.APIModel.Exhibitors;
import com.quarafen.vforum2019india.APIModel.FeedbackFormUpdate;
import com.quarafen.vforum2019india.APIModel.Leader;
import com.quarafen.vforum2019india.APIModel.RegSettings;
import com.quarafen.vforum2019india.APIModel.UserQuiz;
import com.quarafen.vforum2019india.BCCMEvent.Model.Ekitlist;
import com.quarafen.vforum2019india.BCCMEvent.Model.Ekits;
import android.graphics.BitmapFactory;
import com.quarafen.vforum2019india.BCCMEvent.FetchActivity;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
/** Save routines that store quizzes, exhibitors, e-kits, leaders, registration
 * settings, analytics, feedback forms, events and event times into the local database. */
public class RegistrationIntentService extends IntentService {

    /**
     * Also used as the name of the IntentService worker thread, passed to the superclass in the
     * constructor.
     */
    private static final String TAG = "RegIntentService";
    /**
     * api talks to the base_url endpoint for uploads, deletes and app settings. apiFetch talks to
     * base_url_fetch and is used only by getData. Both are rebuilt on every intent in
     * onHandleIntent, so they always carry the SSL setup made there.
     */
    private API api, apiFetch;
    private static final String ACTION_REFRESH = "refresh";
    RestAdapter restAdapter, restAdapterFetch;
    /**
     * Broadcast action for progress, success and error reports. Several methods pass the same text
     * as a string literal instead of this constant. Receivers read extras whose keys are
     * "DATAPASSED" or "Status" followed by the app_name string resource.
     */
    public static final String MY_ACTION = "MY_ACTION";
    Random random;
    SessionManager sessionManager;
    /**
     * prev is the global previous sync time, read from the session at the start of each intent;
     * getData sends it when no event is selected. time holds sync_time from the latest successful
     * fetch and is written back only by the save task that completes the sync.
     */
    String prev;
    String time;
    /**
     * Set to this service in onHandleIntent; saveImage passes it to getDir to build the image
     * folder.
     */
    Context context;
    /**
     * Request and response bodies of the most recent multipart upload in sendImages; both are
     * replaced for every conversation sent.
     */
    HttpEntity resEntity;
    MultipartEntity reqEntity;
    /**
     * Handles to the save tasks started by startSaveDataAsyncTasks, replaced on every fetch. The
     * numbers in the names match the position branches in MyAsynchTask.doInBackground; positions
     * 1, 2, 3 and 6 have no task.
     */
    MyAsynchTask asyncTask, asyncTask4, asyncTask5, asyncTask7,
            asyncTask11, asyncTask19;

    MyAsynchTask asyncTask8,
            asyncTask9, asyncTask10, asyncTask12, asyncTask13,
            asyncTask14, asyncTask15, asyncTask16, asyncTask17, asyncTask18;

    /**
     * Pending conversation rows read by putData, split into listConversations, which holds
     * text-only entries sent in the JSON batch, and imageConversations, whose entries are uploaded
     * one by one in sendImages. They are fields because sendImages runs later, from PostAsynchTask
     * or putData, and must see what putData collected.
     */
    List<ConversationsDB> listConvo;
    /**
     * Joined with commas into the eventIds column of each new UserInfoDB row in saveInvitee; when
     * it is null those rows get an empty string.
     */
    List<String> evIds;
    List<ConversationRequest> listConversations, imageConversations;
    /**
     * Image folder returned by getDir, set each time saveImage downloads a file.
     */
    File SDCardRoot;
    /**
     * Read from the intent extra "is_refresh_started" on every intent. When true, getData sends
     * refresh="true", and because isRefreshInProgress is also set, the current event's rows are
     * deleted before the fresh data is saved.
     */
    private boolean isRefreshStarted = true;

    /**
     * Set when a refresh intent starts and cleared by the save task that completes the sync, when
     * it broadcasts the "refresh" action. While it stays true on this service instance, timed sync
     * intents do nothing.
     */
    private boolean isRefreshInProgress = false;

    /**
     * IntentService needs a name for its worker thread; TAG supplies it.
     */
    public RegistrationIntentService() {
        super(TAG);
    }

    /**
     * Builds the path of the image folder, app_name/.thumbnails. It is placed on external storage
     * when that is mounted and under the app's private files directory otherwise. The folder is
     * not created here; saveImage calls mkdirs when it does not exist yet.
     */
    public static File getDir(Context context) {
        File sdDir;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            sdDir = new File(Environment.getExternalStorageDirectory(), "/" + context.getResources().getString(R.string.app_name) + "/.thumbnails/");
        } else {
            File root = new File(context.getFilesDir() + "");
            sdDir = new File(root + "/" + context.getResources().getString(R.string.app_name) + "/.thumbnails/");
        }
        return sdDir;
    }
    /**
     * count is the shared completion counter of the sixteen save tasks, reset to zero in
     * startSaveDataAsyncTasks. countPost counts finished PostAsynchTasks and is reset in send
     * before twelve of them are started.
     */
    boolean isMulti = false;
    int count = 0, countPost = 0;
    /**
     * Set when a request is answered with 401 Unauthorized. The save task that completes the sync
     * then calls logout, clears this flag and opens FetchActivity.
     */
    boolean isLoggedOut = false;
    /**
     * prev_time is the since-time actually sent by getData, and eventId is the session's selected
     * event. Both are refreshed on every getData call, and eventId also scopes
     * deleteCurrentEventData and is handed to the position-0 save task.
     */
    String prev_time = "", eventId = "";

    /**
     * Runs on the IntentService worker thread for each intent. It builds the HTTP stack, reads the
     * refresh flag and chooses between uploading pending changes and fetching app settings. The
     * requests it starts are asynchronous, so the rest of the sync continues in Retrofit callbacks
     * and AsyncTasks after this method returns.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        context = this;
        sessionManager = new SessionManager(this);

        Log.e("#Background>>>","onHandleIntent");
        // Lifts StrictMode thread-policy checks for the current thread, so blocking network and
        // disk calls made on it are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        CertificateFactory cf = null;
        OkHttpClient okHttpClient = new OkHttpClient();
        try {
            // Prepares an X.509 parser for the certificate held in a raw resource; that
            // certificate becomes the only entry of the key store built below. Failures in these
            // setup steps are printed, and the method carries on.
            cf = CertificateFactory.getInstance("X.509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        // openRawResource hands back an open stream; the finally block below closes it whether
        // parsing succeeded or not.
        InputStream caInput = getResources().openRawResource(R.raw.my_cert_new);
        Certificate ca = null;
        try {

            ca = cf.generateCertificate(caInput);
        } catch (CertificateException e) {
            e.printStackTrace();
        } finally {
            try {
                caInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Create a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance(keyStoreType);
            // load(null, null) initialises an empty in-memory store, which has to happen before
            // setCertificateEntry can add the certificate.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = null;
        try {
            tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // Initialised with the one-certificate store, so the trust managers it yields check
            // server chains against that certificate instead of the system store.
            tmf.init(keyStore);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        // Create an SSLContext that uses our TrustManager
        SSLContext context1 = null;
        try {
            context1 = SSLContext.getInstance("TLS");
            // No key managers and the default random source are given; only the trust managers are
            // replaced.
            context1.init(null, tmf.getTrustManagers(), null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }


        // Both Retrofit adapters below wrap this one OkHttp client, so they share the socket
        // factory and its certificate check.
        okHttpClient.setSslSocketFactory(context1.getSocketFactory());

        RestAdapter.LogLevel logLevel = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? RestAdapter.LogLevel.NONE : RestAdapter.LogLevel.NONE;
        // Main endpoint, taken from the base_url string resource; used by uploads, deletes and the
        // app-settings request.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient(okHttpClient))
                .setLogLevel(logLevel).build();

        api = restAdapter.create(API.class);

        // Second adapter for the fetch endpoint from base_url_fetch; only getData calls through
        // it.
        restAdapterFetch = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url_fetch))
                .setClient(new OkClient(okHttpClient))
                .setLogLevel(logLevel).build();

        apiFetch = restAdapterFetch.create(API.class);

        // Read once per intent; getData uses it as the since-time when the session has no selected
        // event.
        prev = sessionManager.getPrevTime();
        Log.e("In service", "Calling api");
        random = new Random();
        // Defaults to false when the extra is absent, so an intent without it is handled as a
        // timed sync.
        isRefreshStarted = intent.getBooleanExtra("is_refresh_started", false);
        Log.e("Refresh", "is refresh started" + isRefreshStarted);
        // getLoaded turns true once getMobileApp has called setLoaded(true) while saving app
        // settings. Until then getAppData runs first, and its AsynchApp calls putData after the
        // settings are stored.
        if (sessionManager.getLoaded()) {
            Log.e("Calling putdata", "Data found");
            // A refresh always uploads and marks the refresh as running, which later makes getData
            // delete the current event's data before saving the new data.
            if (isRefreshStarted) {
                Log.e("Refresh", "Refresh started");
                isRefreshInProgress = true;
                putData();
            }
            else if(!isRefreshInProgress){
                Log.e("Refresh", "Timely sync started");
                putData();
            }

        } else {
            Log.e("Calling Appdata", "Data not found");
            getAppData();


        }
    }


    /**
     * Parses an ISO-like UTC timestamp such as "2019-03-01T10:15:30.000Z" into epoch milliseconds.
     * The literal 'Z' is matched as text, so the formatter is set to UTC explicitly. Returns null
     * on parse failure; a null argument throws before the try block.
     */
    public static Long getLongFromDate(String date) {
        // The empty check comes first, so "" returns null without logging or parsing; a null
        // argument throws here.
        if (!date.isEmpty()){
            Log.e("Before Date:- ", date);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            Calendar.getInstance();
            try {
                Date dateNew = formatter.parse(date);
                Log.e("zformatted Date:- ", dateNew.toString());
                return dateNew.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same parsing as getLongFromDate, used for conversation, QnA and upload timestamps. Example:
     * "2019-03-01T00:00:00.000Z" is read as UTC and gives 1551398400000. Empty input or a string
     * that does not match the pattern gives null.
     */
    public static Long getLongFromDateNew(String date) {
        if (!date.isEmpty()){
            Log.e("Before Date:- ", date);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            Calendar.getInstance();
            try {
                Date dateNew = formatter.parse(date);
                Log.e("zformatted Date:- ", dateNew.toString());
                return dateNew.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Gathers every locally pending change into one DataReq and decides the next step. A group is
     * attached only when it has rows, so empty groups stay null in the request. When nothing is
     * left for the JSON batch, image conversations go to sendImages, otherwise deleteData runs;
     * both continue toward getData.
     */
    private void putData() {

        // Likes are pending only when also not marked deleted; likes marked deleted are reported
        // through deleteData instead of this batch.
        List<LikeDB> listLikes = Select.from(LikeDB.class).where(Condition.prop("deleted").eq("false"),Condition.prop("status").eq("Pending")).list();
        // Questions, comments, poll answers, ratings, feedback, profiles, favourites, quiz answers
        // and invitee notifications count as pending when status is exactly "Pending";
        // conversations use local_status instead.
        List<QNAsDB> listQuestions = QNAsDB.find(QNAsDB.class, "status=?", "Pending");
        List<CommentDB> listComments = CommentDB.find(CommentDB.class, "status=?", "Pending");
        List<UserPollDB> listPolls = UserPollDB.find(UserPollDB.class, "status=?", "Pending");
        List<RatesDB> listRates = RatesDB.find(RatesDB.class, "status=?", "Pending");
        listConvo = ConversationsDB.find(ConversationsDB.class, "local_status=?", "Pending");
        List<UserFeedbacksDB> listFeedbacks = UserFeedbacksDB.find(UserFeedbacksDB.class, "status=?", "Pending");
        List<UserInfoDB> listUserinfo = UserInfoDB.find(UserInfoDB.class, "status=?", "Pending");
        List<UserFavoritesDB> listFav = UserFavoritesDB.find(UserFavoritesDB.class, "status=? ", "Pending");
        List<UserQuizDB> listQuiz = UserQuizDB.find(UserQuizDB.class, "status=?", "Pending");
        List<InviteeNotificationsDB> listNoti=InviteeNotificationsDB.find(InviteeNotificationsDB.class, "status=?", "Pending");
        // RSVP and analytic rows are taken whole rather than by status; send deletes both tables
        // outright after a successful post.
        List<RSVPDB> listRsvp = RSVPDB.listAll(RSVPDB.class);
        List<AnalyticDB> listAnalytic = AnalyticDB.listAll(AnalyticDB.class);
        DataRequest dataRequest = new DataRequest();
        DataReq req = new DataReq();

        // Each pending invitee notification reports its unread and open flags back to the server
        // with its notification and invitee ids.
        if (listNoti.size()>0) {
            List<NotificationReq> idList = new ArrayList<>();
            NotificationReq data;
            for (InviteeNotificationsDB n : listNoti) {
                data = new NotificationReq(n.notificationId, n.unread, n.open,  n.inviteeId);
                idList.add(data);
            }
            req.InviteeNotification = idList;
        }
        if (listLikes.size() > 0) {
            List<LikeRequest> mainList = new ArrayList<>();
            LikeRequest likeRequest;
            for (LikeDB l : listLikes) {
                likeRequest = new LikeRequest(l.likeId, l.likeType, l.userId);
                mainList.add(likeRequest);
            }
            req.Like = mainList;
        }
        // Favourites are sent by item type and id together with invitee and event; the server id
        // arrives later through savFavorite.
        if (listFav.size() > 0) {
            List<Favorites> favList = new ArrayList<>();
            Favorites favorites;
            for (UserFavoritesDB f : listFav) {
                favorites = new Favorites(f.inviteeId, f.favoritableType, f.favoritableId,f.eventId);
                favList.add(favorites);
            }
            req.Favorite = favList;
        }
        Log.e("Size of Analytics:: ", "--" + listAnalytic.size());
        // Every stored analytic row becomes one Analytics entry with its viewable, action,
        // platform and URL fields.
        if (listAnalytic.size() > 0) {
            List<Analytics> analyticsList = new ArrayList<>();
            Analytics analytics;
            for (AnalyticDB f : listAnalytic) {
                analytics = new Analytics(f.viewable_type, f.viewable_id, f.action, f.invitee_id, f.event_id, f.platform, f.viewable_url);
                analyticsList.add(analytics);
            }
            req.Analytic = analyticsList;
        }
        if (listRsvp.size() > 0) {
            List<RSVPRequest> rsvpList = new ArrayList<>();
            RSVPRequest request;
            for (RSVPDB r : listRsvp) {
                request = new RSVPRequest(r.rsvpId,r.invitee_status);
                rsvpList.add(request);
            }
            req.Invitee = rsvpList;
        }
        if (listQuiz.size() > 0) {
            List<UserQuizReq> quizList = new ArrayList<>();
            UserQuizReq quizReq;
            for (UserQuizDB q : listQuiz) {
                quizReq = new UserQuizReq(q.userId, q.quizId, q.answer);
                quizList.add(quizReq);
            }
            req.UserQuiz = quizList;
        }
        Log.e("Size of User ::", "-- " + listUserinfo.size());
        // Each pending profile row is sent with its editable fields; after a successful post send
        // clears their status instead of deleting the rows.
        if (listUserinfo.size() > 0) {
            List<UserReq> userReqList = new ArrayList<>();
            UserReq userReq;
            for (UserInfoDB u : listUserinfo) {
                userReq = new UserReq(u.userId, u.interested_topics,
                        u.about, u.name_of_the_invitee, u.company_name, u.designation,
                        u.mobile_no, u.facebook_id, u.twitter_id, u.first_name, u.last_name,
                        u.google_id, u.linkedin_id, u.instagram_id);
                userReqList.add(userReq);
            }
            req.MyProfile = userReqList;
        }
        if (listQuestions.size() > 0) {
            List<QnaRequest> qnaRequestList = new ArrayList<>();
            QnaRequest qnaRequest;
            for (QNAsDB q : listQuestions) {
                qnaRequest = new QnaRequest(q.question,q.senderId,q.receiverId,q.eventId);
                qnaRequestList.add(qnaRequest);
            }
            req.Qna = qnaRequestList;
        }
        if (listComments.size() > 0) {
            List<CommentRequest> commentRequestList = new ArrayList<>();
            CommentRequest commentRequest;
            for (CommentDB c : listComments) {
                commentRequest = new CommentRequest(c.commentId, c.commentType, c.user_id, c.description);
                commentRequestList.add(commentRequest);
            }
            req.Comment = commentRequestList;
        }
        if (listPolls.size() > 0) {
            List<PollRequest> pollRequestList = new ArrayList<>();
            PollRequest pollRequest;
            for (UserPollDB u : listPolls) {
                pollRequest = new PollRequest(u.userId, u.pollId, u.answer);
                pollRequestList.add(pollRequest);
            }
            req.UserPoll = pollRequestList;
        }
        // Ratings carry the rated item, its type, comments, the score and the scale it is out of.
        if (listRates.size() > 0) {
            List<RateRequest> rpList = new ArrayList<>();
            RateRequest rp;
            for (RatesDB rdb : listRates) {
                rp = new RateRequest(rdb.rateId, rdb.rateType, rdb.comments, rdb.userId, rdb.rating, rdb.out_of,rdb.ratId);
                rpList.add(rp);
            }
            req.Rating = rpList;
        }
        if (listFeedbacks.size() > 0) {
            List<UserFeedbackRequest> frList = new ArrayList<>();
            UserFeedbackRequest feedbackRequest;
            for (UserFeedbacksDB f : listFeedbacks) {
                feedbackRequest = new UserFeedbackRequest(f.feedbackId, f.userId, f.answer, f.description, f.formId);
                frList.add(feedbackRequest);
            }
            req.UserFeedback = frList;
        }

        Log.e("Convo_img size = ", "Convo size " + listConvo.size());

        // Conversations are split by image. Rows whose image_url is empty go into the JSON batch;
        // others keep their local file path in image and wait for sendImages. Example: three
        // pending rows, one with a photo, put two entries in req.Conversation and one in
        // imageConversations.
        if (listConvo.size() > 0) {
            listConversations = new ArrayList<>();
            imageConversations = new ArrayList<>();
            ConversationRequest conversationRequest;
            for (ConversationsDB conversation : listConvo) {

                conversationRequest = new ConversationRequest(conversation.decription, conversation.eventId, conversation.userId);
                Log.e("@CON 1 Convo_img db = ", conversation.image_url);
                if (conversation.image_url.equals("")) {
                    listConversations.add(conversationRequest);
                } else {
                    Log.e("@CON 2 Convo_img url = ", conversation.image_url);
                    conversationRequest.image = conversation.image_url;
                    imageConversations.add(conversationRequest);
                }

            }
            Log.e("Convo_img", "Imgs size " + imageConversations.size());
            // Only the text-only list is attached; image conversations never travel in the batch.
            req.Conversation = listConversations;

        }


        // Tests the text-only list rather than listConvo, so pending image conversations alone do
        // not trigger send; they take the sendImages branch below.
        if (listLikes.size() < 1 &&
                listComments.size() < 1 &&
                listPolls.size() < 1 &&
                listRates.size() < 1 &&
                (listConversations == null || listConversations.size() < 1) &&
                listQuestions.size() < 1 &&
                listFeedbacks.size() < 1 &&
                listUserinfo.size() < 1 &&
                listFav.size() < 1 &&
                listQuiz.size() < 1 &&
                listRsvp.size() < 1 &&
                listAnalytic.size() < 1 &&
                listNoti.size() < 1
                ) {
            Log.e("Oppps", "Data not found");

            // sendImages ends by calling deleteData itself, so both branches go through
            // deleteData.
            if (imageConversations != null && imageConversations.size() > 0) {
                Log.e("Calling sendImages", "Data found " + imageConversations.size());
                sendImages();

            } else {

                Log.e("Calling deleteData", "Data found");
                deleteData();

            }


        } else {
            Log.e("Calling send", "Data found");
            dataRequest.data = req;
            // send continues the chain from its callback: PostAsynchTasks store the server's echo,
            // then sendImages or deleteData runs.
            send(dataRequest);

        }
    }

    /**
     * Posts the batch with the session key and token and the platform string "Android". Retrofit
     * delivers the callbacks on the main thread. On success the rows that were sent are removed or
     * marked synced, and twelve PostAsynchTasks store the server's echo. On failure an error
     * broadcast goes out, or on 401 the credentials are wiped and getData runs with empty ones.
     */
    private void send(DataRequest dataRequest) {
        Log.e("eventsDataType: ", "postData()");
        api.postData(sessionManager.getKEY(), sessionManager.getAuthenticationToken(), "Android", dataRequest, new Callback<PostResponse>() {
            @Override
            public void success(PostResponse dataResponse, Response response) {
                Log.e("PostResponse ", " " + response);
                // Only a status of exactly "Success" counts; any other value is reported with the
                // no-connection message.
                if (dataResponse.status.equals("Success")) {
                    // Likes and favourites are deleted only when their row is pending and not
                    // marked deleted, mirroring the like query in putData.
                    LikeDB.deleteAll(LikeDB.class, "status = ? and deleted = ?", "Pending", "false");
                    UserFavoritesDB.deleteAll(UserFavoritesDB.class, "status = ? and deleted = ?", "Pending", "false");
                    QNAsDB.deleteAll(QNAsDB.class, "status=?", "Pending");
                    CommentDB.deleteAll(CommentDB.class, "status=?", "Pending");
                    UserPollDB.deleteAll(UserPollDB.class, "status=?", "Pending");
                    RatesDB.deleteAll(RatesDB.class, "status=?", "Pending");
                    ConversationsDB.deleteAll(ConversationsDB.class, "local_status=?", "Pending");
                    UserFeedbacksDB.deleteAll(UserFeedbacksDB.class, "status=?", "Pending");
                    UserQuizDB.deleteAll(UserQuizDB.class, "status=?", "Pending");
                    // RSVP and analytic tables are cleared completely, matching the listAll reads
                    // in putData.
                    RSVPDB.deleteAll(RSVPDB.class);
                    // Profile rows stay in the table; setting status to an empty string just stops
                    // putData from picking them up again.
                    List<UserInfoDB> listUsers = UserInfoDB.find(UserInfoDB.class, "status=?", "Pending");
                    for (UserInfoDB user : listUsers) {
                        UserInfoDB userDB = UserInfoDB.findById(UserInfoDB.class, user.getId());
                        userDB.status = "";
                        userDB.save();
                    }

                    AnalyticDB.deleteAll(AnalyticDB.class);
                    // Pending invitee notifications are not deleted here;
                    // saveInvitee_notifications, run by one of these tasks, clears the status of
                    // each row the server echoes back. With a null response no task starts.
                    if (dataResponse.response != null) {
                        // Reset before starting the tasks; the one whose increment brings
                        // countPost to 12 runs sendImages or deleteData.
                        countPost = 0;

                        // execute() puts these tasks on AsyncTask's shared serial executor, so
                        // they run one after another off the main thread in position order.
                        new PostAsynchTask(0, dataResponse).execute();

                        new PostAsynchTask(1, dataResponse).execute();

                        new PostAsynchTask(2, dataResponse).execute();

                        new PostAsynchTask(3, dataResponse).execute();

                        new PostAsynchTask(4, dataResponse).execute();

                        new PostAsynchTask(5, dataResponse).execute();

                        new PostAsynchTask(6, dataResponse).execute();

                        new PostAsynchTask(7, dataResponse).execute();

                        new PostAsynchTask(8, dataResponse).execute();

                        new PostAsynchTask(9, dataResponse).execute();

                        new PostAsynchTask(10, dataResponse).execute();

                        new PostAsynchTask(11, dataResponse).execute();

                    }

                } else {
                    Log.e("Error, ", "Post");


                    Intent intent = new Intent();
                    intent.setAction(MY_ACTION);
                    intent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), getResources().getString(R.string.no_internet_connection));
                    intent.putExtra("Status" + getResources().getString(R.string.app_name), getResources().getString(R.string.internet_message));
                    // Only the value "Called" is moved to "Error"; any other session status is
                    // left as it is.
                    if (sessionManager.getSTATUS().equals("Called")) {
                        sessionManager.setSTATUS("Error");
                    }

                    sendBroadcast(intent);

                }

            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("Error, ", "Post::- " + error.getMessage());
                error.printStackTrace();
                if (error != null) {
                    // The check matches the error message text "401 Unauthorized". Credentials are
                    // wiped, isLoggedOut makes the completing save task call logout and open
                    // FetchActivity, and getData fetches with the emptied key and token.
                    if (error.getMessage() != null && error.getMessage().equals("401 Unauthorized")) {
                        sessionManager.setAuthenticationToken("");
                        sessionManager.setKey("");
                        isLoggedOut = true;
                        getData();
                    } else {


                        Intent intent = new Intent();
                        intent.setAction(MY_ACTION);
                        intent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "Error");
                        intent.putExtra("Status" + getResources().getString(R.string.app_name), getResources().getString(R.string.internet_message));
                        if (sessionManager.getSTATUS().equals("Called")) {
                            sessionManager.setSTATUS("Error");
                        }

                        sendBroadcast(intent);

                    }
                } else {


                    Intent intent = new Intent();
                    intent.setAction(MY_ACTION);
                    intent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "Error");
                    intent.putExtra("Status" + getResources().getString(R.string.app_name), getResources().getString(R.string.internet_message));
                    if (sessionManager.getSTATUS().equals("Called")) {
                        sessionManager.setSTATUS("Error");
                    }

                    sendBroadcast(intent);


                }

            }
        });
    }





    /**
     * Reports likes and favourites that are marked deleted locally, kept as rows with deleted
     * "true" and status "active" until the server confirms. With none, it goes straight to
     * getData. Otherwise getData runs after a successful delete call, while a failure stops the
     * chain with an error broadcast, or on 401 a logged-out getData.
     */
    public void deleteData(){
        String deleted="true";
        String active="active";
        final Select dislikeSelect = Select.from(LikeDB.class).where(Condition.prop("deleted").eq(deleted), Condition.prop("status").eq(active));
        final Select favouriteSelect = Select.from(UserFavoritesDB.class).where(Condition.prop("deleted").eq(deleted), Condition.prop("status").eq(active));

        final List<LikeDB> disLikes=dislikeSelect.list();
        final List<UserFavoritesDB> unFavsSessions=favouriteSelect.list();

        Log.e("Dislikes Size: ",""+disLikes.size());
        Log.e("unFavsSessions Size: ",""+unFavsSessions.size());

        if (disLikes.size()>0|| unFavsSessions.size()>0) {

            final DeleteRequest deleteRequest=new DeleteRequest();
            DeleteReq deleteReq=new DeleteReq();
            List<LikeRequest> like_deletes = new ArrayList<LikeRequest>();
            List<LikeRequest> favorite_deletes = new ArrayList<LikeRequest>();

            if(disLikes.size()>0){
                for (LikeDB fav:disLikes
                     ) {
                    Log.e("DisLike: "," -- "+fav.LikId+" -- "+fav.likeId+" -- "+fav.likeType+" -- "+fav.userId);
                    // Each entry sends the server's like id LikId, not the liked item, so only
                    // likes that already have a server id can be removed this way.
                    LikeRequest likesDb = new LikeRequest(fav.LikId);
                    like_deletes.add(likesDb);
                }

                deleteReq.Like=like_deletes;
            }

            if(unFavsSessions.size()>0)
            {
                for (UserFavoritesDB fav : unFavsSessions
                        ) {
                    Log.e("UnFav: "," -- "+fav.favoritableId+" -- "+fav.favoritableType+" -- "+fav.favoriteId);
                    // Favourites likewise send the server's favoriteId, wrapped in the same
                    // LikeRequest type.
                    LikeRequest favouritesDb = new LikeRequest(fav.favoriteId);
                    favorite_deletes.add(favouritesDb);
                }

                deleteReq.Favorite=favorite_deletes;
            }

            deleteRequest.data=deleteReq;

            api.deleteData(sessionManager.getKEY(), sessionManager.getAuthenticationToken(), deleteRequest, new Callback<DeleteResponse>() {

                @Override
                public void success(DeleteResponse deleteResponse, Response response) {
                    if (deleteResponse.status.equalsIgnoreCase("Success")) {

                        // Only rows with the same deleted and active pair are removed, the set
                        // that was just reported.
                        LikeDB.deleteAll(LikeDB.class, "deleted = ? and status = ?", deleted, active);
                        UserFavoritesDB.deleteAll(UserFavoritesDB.class, "deleted = ? and status = ?", deleted, active);


                        // deleted_id is a change log of server-side removals; deleteRecord drops
                        // each local record it names before the fetch starts.
                        deleteRecord(deleteResponse.deleted_id);
                        getData();

                    } else {
                        Log.e("Error, ", deleteResponse.message);
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("MY_ACTION");
                        broadcastIntent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "Error");
                        broadcastIntent.putExtra("Status" + getResources().getString(R.string.app_name), deleteResponse.message);

                        if (sessionManager.getSTATUS().equals("Called")) {
                            sessionManager.setSTATUS("Error");
                        }

                        sendBroadcast(broadcastIntent);

                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    Log.e("Error, ", "Delete");
                    error.printStackTrace();
                    if(error!=null) {
                        if (error.getMessage() != null && error.getMessage().equals("401 Unauthorized")) {
                            sessionManager.setAuthenticationToken("");
                            sessionManager.setKey("");
                            isLoggedOut = true;
                            getData();
                        } else {
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("MY_ACTION");
                        broadcastIntent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "Error");
                        broadcastIntent.putExtra("Status" + getResources().getString(R.string.app_name), getResources().getString(R.string.internet_message));

                        if (sessionManager.getSTATUS().equals("Called")) {
                            sessionManager.setSTATUS("Error");
                        }

                        sendBroadcast(broadcastIntent);
                    }

                    }
                    else
                    {
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("MY_ACTION");
                        broadcastIntent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "Error");
                        broadcastIntent.putExtra("Status" + getResources().getString(R.string.app_name), getResources().getString(R.string.internet_message));

                        if (sessionManager.getSTATUS().equals("Called")) {
                            sessionManager.setSTATUS("Error");
                        }

                        sendBroadcast(broadcastIntent);
                    }
                }
            });

        } else {
            getData();
        }
    }

    /**
     * Requests app settings for the session's client id and device token with the platform
     * "android". On "Success", compared case-insensitively, AsynchApp stores the settings off the
     * main thread and then starts the upload. Any other status, or a network failure, broadcasts
     * an error and the chain stops.
     */
    private void getAppData() {

        api.getAppData(sessionManager.getCLIENTID(), sessionManager.getDeviceToken(), "android", new Callback<AppResponse>() {
            @Override
            public void success(AppResponse appResponse, Response response) {

                if (appResponse.status.equalsIgnoreCase("Success")) {
                    Log.e("DATAPASSED:: ", "In Success if --" + appResponse.status);
                    AsynchApp asynchApp = new AsynchApp(appResponse);
                    asynchApp.execute();
                } else {
                    Log.e("DATAPASSED:: ", "In Success Else --" + appResponse.status);
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("MY_ACTION");
                    broadcastIntent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "Error");
                    broadcastIntent.putExtra("Status" + getResources().getString(R.string.app_name), appResponse.message);
                    if (sessionManager.getSTATUS().equals("Called")) {
                        sessionManager.setSTATUS("Error");
                    }
                    sendBroadcast(broadcastIntent);

                }

            }

            @Override
            public void failure(RetrofitError error) {

                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("MY_ACTION");
                broadcastIntent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "Error");
                broadcastIntent.putExtra("Status" + getResources().getString(R.string.app_name), getResources().getString(R.string.internet_message));
                if (sessionManager.getSTATUS().equals("Called")) {
                    sessionManager.setSTATUS("Error");
                }
                sendBroadcast(broadcastIntent);

            }
        });
    }


    /**
     * Keeps a single MobileAppDB row: the first stored row is updated, otherwise a new one is
     * inserted. Both branches build their values through getMobileApp, which downloads up to four
     * images and writes the session values. Exceptions are printed and the save broadcast is then
     * skipped.
     */
    private void saveAppData(MobileApplication r, String parse_key) {
        try {
            List<MobileAppDB> list = MobileAppDB.listAll(MobileAppDB.class);
            // The update branch keeps the stored appType; getData sets it separately from each
            // fetch response.
            if (list.size() > 0) {
                MobileAppDB mobileAppDB = MobileAppDB.findById(MobileAppDB.class, list.get(0).id);
                MobileAppDB objMobile = getMobileApp(r, parse_key);
                mobileAppDB.appId = objMobile.appId;
                mobileAppDB.icon = objMobile.icon;
                mobileAppDB.splash = objMobile.splash;
                mobileAppDB.listing = objMobile.listing;
                mobileAppDB.login = objMobile.login;
                mobileAppDB.visitor_registration = objMobile.visitor_registration;
                Log.e("In mobile app update::", "--" + r.choose_home_page + "--");
                // choose_home_page, the home and marketing event ids and the listing flag are read
                // from the response directly; objMobile holds the same values.
                mobileAppDB.choosePage = r.choose_home_page;
                mobileAppDB.homeId = r.home_page_event_id;
                mobileAppDB.marketingAppId = r.marketing_app_event_id;
                Log.e("AppType:=", "all event listing 3" + mobileAppDB.allEventsListing);
                Log.e("AppType:=", "all event listing 4" + r.all_events_listing);
                mobileAppDB.allEventsListing = r.all_events_listing;
                mobileAppDB.listing_screen_text_color = objMobile.listing_screen_text_color;
                mobileAppDB.listing_screen_text_color = objMobile.listing_screen_text_color;
                mobileAppDB.social_media_logins = objMobile.social_media_logins;
                mobileAppDB.userAgreementText = objMobile.userAgreementText;
                mobileAppDB.urlOneLink = objMobile.urlOneLink;
                mobileAppDB.urlOneText = objMobile.urlOneText;
                mobileAppDB.urlTwoLink = objMobile.urlTwoLink;
                mobileAppDB.urlTwoText = objMobile.urlTwoText;
                mobileAppDB.agreeingTermsAndConditions = objMobile.agreeingTermsAndConditions;
                mobileAppDB.data_visible = objMobile.data_visible;
                mobileAppDB.save();

            } else {
                MobileAppDB objMobile = getMobileApp(r, parse_key);
                objMobile.save();
            }
            Log.e("DATAPASSED:: ", "Saving from --saveAppData");

            broadcastSave();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the icon, splash, login and listing images and builds an unsaved MobileAppDB from
     * the response. It also writes many session values, including setLoaded(true), which sends
     * later intents straight to putData. parse_key becomes both the row's app type and the session
     * TYPE.
     */
    private MobileAppDB getMobileApp(MobileApplication r, String parse_key) {
        MobileAppDB obj = new MobileAppDB();
        String iconPath = saveImage(r.app_icon_url, "icon");
        String splashPath = saveImage(r.splash_screen_url, "splash");
        String loginPath = saveImage(r.login_background_url, "login");
        String listingPath = saveImage(r.listing_screen_background_url, "listingbg");
        String allUrls;

        // Comma-separated list of the saved image paths, a blank entry for each missing one
        if (iconPath.equals("")) {
            // Example: icon saved as "icon1.png", login as "login2.png", splash and listing
            // missing gives "icon1.png, ,login2.png, ". A missing image adds ", " so each of the
            // four images keeps its position in the list.
            allUrls = " ";
            sessionManager.setLOGOURL("");
        } else {
            // The session logo keeps the remote URL, while the row stores the saved file name.
            sessionManager.setLOGOURL(r.app_icon_url);
            allUrls = iconPath;
        }
        if (splashPath.equals(""))
            allUrls += ", ";
        else
            allUrls += "," + splashPath;

        if (loginPath.equals(""))
            allUrls += ", ";
        else
            allUrls += "," + loginPath;
        if (listingPath.equals(""))
            allUrls += ", ";
        else
            allUrls += "," + listingPath;

        Log.e("session Url::", "--" + allUrls + "--");

        obj.icon = iconPath;
        obj.splash = splashPath;
        obj.login = loginPath;
        obj.listing = listingPath;
        Log.e("In mobile app save::", "--" + r.choose_home_page + "--");
        obj.choosePage = r.choose_home_page;
        obj.homeId = r.home_page_event_id;
        obj.marketingAppId = r.marketing_app_event_id;

        obj.allEventsListing = r.all_events_listing;
        Log.e("AppType:=", "all event listing 1" + obj.allEventsListing);
        Log.e("AppType:=", "all event listing 2" + r.all_events_listing);

        obj.visitor_registration = r.visitor_registration;
        sessionManager.setURLS(allUrls);
        sessionManager.setABOVEMSG(r.message_above_login_page);
        sessionManager.setAPPID(r.id);

        obj.appId = r.id;
        Log.e("App Type:=", "===" + parse_key);
        obj.appType = parse_key;

        obj.social_media_logins = r.social_media_logins;
        // Colours are stored with a leading '#' through getColor.
        sessionManager.setLOGINBG(getColor(r.login_background_color));
        sessionManager.setREGMSG(r.registration_message);
        sessionManager.setLoaded(true);
        sessionManager.setSOCIALSTATUS(r.social_media_status);
        sessionManager.setTYPE(parse_key);

        // Without a listing colour the session value and the field are left untouched.
        if (r.listing_screen_text_color != null) {
            sessionManager.setLISTING_TEXT_COLOR(getColor(r.listing_screen_text_color));
            obj.listing_screen_text_color = getColor(r.listing_screen_text_color);
        }
        obj.userAgreementText = r.user_agreement_text;
        obj.urlOneLink = r.url_1_link;
        obj.urlOneText = r.url_1_text;
        obj.urlTwoLink = r.url_2_link;
        obj.urlTwoText=r.url_2_text;
        obj.agreeingTermsAndConditions = r.agreeing_terms_and_conditions;
        obj.data_visible = r.data_visible;
        return obj;
    }

    /**
     * Clears the credentials and every user-specific table. NotificationsDB loses only rows typed
     * "Group"; rows typed "All" by saveNotifications stay. Called only from the save task that
     * completes the sync, which then resets isLoggedOut and opens FetchActivity.
     */
    public void logout() {
        sessionManager.setAuthenticationToken("");
        sessionManager.setSecretKey("");
        sessionManager.setKey("");
        sessionManager.setUserId("");
        sessionManager.setQnasettings("");
        UserInfoDB.deleteAll(UserInfoDB.class);
        LikeDB.deleteAll(LikeDB.class);
        RatesDB.deleteAll(RatesDB.class);
        UserFeedbacksDB.deleteAll(UserFeedbacksDB.class);
        UserPollDB.deleteAll(UserPollDB.class);
        FavoriteInviteeDB.deleteAll(FavoriteInviteeDB.class);
        UserFavoritesDB.deleteAll(UserFavoritesDB.class);
        UserQuizDB.deleteAll(UserQuizDB.class);
        UserNotesDB.deleteAll(UserNotesDB.class);
        NotificationsDB.deleteAll(NotificationsDB.class, "type=?", "Group");
        InviteeNotificationsDB.deleteAll(InviteeNotificationsDB.class);
        InviteeNotificationsDB.deleteAll(InviteeNotificationsDB.class);
        isLoggedOut = true;
        Log.e("User Database", "Data cleared");
    }

    /**
     * Uploads each image conversation as a multipart POST to base_url plus "/conversations.json"
     * on the calling thread, using the blocking Apache HTTP client. Each success stores the
     * server's copy and removes the matching pending row. A failure on one conversation is printed
     * and the loop goes on. deleteData always runs at the end.
     */
    public void sendImages() {
        Log.e("Sends Image","Step 1");

        int size = imageConversations.size();
        Log.e("Sends Image","Step 2");

        int sent = 0;
        for (int i = 0; i < size; i++) {
            Log.e("Sends Image","Step 3."+i+".1");
            ConversationRequest temp = imageConversations.get(i);
            Log.e("@CON 3 Convo_img", i + "_list ID  " + temp.event_id);
            Log.e("Convo_img", i + "_list IMG " + temp.image);

            Log.e("@CON - 4", " ------------------------------------ ");
            try {

                Log.e("@CON - 4", " ------------------------------------ ");
                // A new client for each conversation; the call below blocks until the server
                // replies.
                HttpClient httpClient = new DefaultHttpClient();
                Log.e("Sends Image","Step 3."+i+".2");
                HttpPost en_httppost = new HttpPost(getResources().getString(R.string.base_url) + "/conversations.json");
                Log.e("@CON - event_id", " " + temp.event_id);
                Log.e("@CON - description", " " + temp.description);
                Log.e("@CON - userid", "" + sessionManager.getUserId());
                Log.e("@CON - images", "" + temp.image);

                Log.e("Sends Image","Step 3."+i+".3");

                // Key and token travel as form fields in this request instead of the parameters
                // the Retrofit calls use.
                reqEntity = new MultipartEntity();
                reqEntity.addPart("key", new StringBody(sessionManager.getKEY()));
                reqEntity.addPart("authentication_token", new StringBody(sessionManager.getAuthenticationToken()));
                reqEntity.addPart("event_id", new StringBody(temp.event_id));
                reqEntity.addPart("description", new StringBody(temp.description));
                reqEntity.addPart("user_id", new StringBody(temp.user_id));

                Log.e("Sends Image","Step 3."+i+".4");

                // temp.image holds the local file path; putData only routes rows with a non-empty
                // path here.
                if (temp.image != null) {
                    Log.e("@CON - 5", " ------------------------------------ ");
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat timeF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss_SSS");
                    String loggedTime = timeF.format(calendar.getTime());

                    // Decoded at reduced size by ShrinkBitmap with a 500 by 500 target, then
                    // compressed as JPEG at quality 90 into memory before being attached.
                    Bitmap bmp = ShrinkBitmap(temp.image, 500, 500);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                    byte[] bitmapdata = bos.toByteArray();
                    ByteArrayInputStream bs = new ByteArrayInputStream(bitmapdata);
                    // The part's file name ends in the current time down to milliseconds, for
                    // example "2019-03-01 10:15:30_123".
                    InputStreamBody bi = new InputStreamBody(bs, "image/jpeg", "Showbiz" + loggedTime);

                    Log.e("Sends Image","Step 3."+i+".5");
                    reqEntity.addPart("image[]", bi);
                    Log.e("@CON - photo", "" + bi);

                }
                Log.e("Sends Image","Step 3."+i+".6");

                en_httppost.setEntity(reqEntity);

                // Blocking call: the thread waits here for the whole upload and the reply.
                HttpResponse response = httpClient.execute(en_httppost);
                resEntity = response.getEntity();
                // The whole body is read as a string; a reply that is not JSON lands in the
                // JSONException handler and the conversation counts as not sent.
                final String response_str = EntityUtils.toString(resEntity);
                Log.e("Sends Image","Step 3."+i+".7");

                try {
                    JSONObject jObj = new JSONObject(response_str);
                    // Success is compared case-insensitively. The fields below are read with
                    // getString, which throws when one is missing, so a partial reply also counts
                    // as not sent.
                    if (jObj.getString("status").equalsIgnoreCase("Success")) {

                        jObj.getString("message");
                        Log.e("@CON - uploaded", "uploaded successfully" + jObj.getString("message"));
                        String id = jObj.getString("id");
                        // The reply's updated_at is stored as the creation time of the local copy.
                        String created_at = jObj.getString("updated_at");
                        String visible_status = jObj.getString("visible_status");
                        String file_name = jObj.getString("image_url");
                        String company = jObj.getString("company_name");
                        String user_name = jObj.getString("user_name");
                        jObj.getString("actioner_id");
                        String first_name = jObj.getString("first_name");
                        String last_name = jObj.getString("last_name");
                        String last_interaction_at = jObj.getString("last_interaction_at");
                        String formatted_created_at_with_event_timezone = jObj.getString("formatted_created_at_with_event_timezone");
                        String formatted_updated_at_with_event_timezone = jObj.getString("formatted_updated_at_with_event_timezone");

                        // The author's picture URL comes from the local profile row, or "" when
                        // the user has no stored row.
                        List<UserInfoDB> uList = UserInfoDB.find(UserInfoDB.class, "user_id=?", temp.user_id);
                        String user_url;
                        if (!uList.isEmpty()) {
                            user_url = uList.get(0).url;
                        } else {
                            user_url = "";
                        }

                        // Builds the stored conversation from the server reply and the request
                        // text; last_interaction_at becomes epoch milliseconds through
                        // getLongFromDateNew.
                        ConversationsDB conversationsDB = new ConversationsDB(id, temp.description, temp.event_id, temp.user_id, "", created_at, visible_status, file_name, "0", company, user_name, "0", getLongFromDateNew(last_interaction_at), formatted_created_at_with_event_timezone, formatted_updated_at_with_event_timezone, first_name, last_name, "", "", "", "", "", user_url, "0", "");
                        conversationsDB.save();
                        // Only the pending row with this image path is removed, so other pending
                        // conversations remain for a later attempt.
                        ConversationsDB.deleteAll(ConversationsDB.class, "local_status=? AND image_url=?", "Pending", temp.image);
                        Log.e("Sends Image","Step 3."+i+".8");

                        sent++;

                    } else {
                        Log.e("Sends Image","Step 3."+i+".9");

                        Log.e("@CON - ", "not success");
                        Log.e("@CON -not uploaded", "uploaded unsuccessfully" + jObj.getString("message"));
                    }
                } catch (JSONException e) {
                    Log.e("Sends Image","Step 3."+i+".10");

                    e.printStackTrace();
                }

            } catch (Exception e) {
                Log.e("Sends Image","Step 3."+i+".11");

                e.printStackTrace();
            }

        }
        Log.e("Sends Image","Step 4");

        // Pending conversations are cleared only when every upload succeeded
        if (sent==size) {
            Log.e("Sends Image","Step 5");

            try {
                ConversationsDB.deleteAll(ConversationsDB.class, "local_status=?","Pending");

                if (listConvo != null) listConvo.clear();
                if (listConversations != null) listConversations.clear();
                if (imageConversations != null) imageConversations.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not every upload succeeded; rows that failed stay pending for the next
        // sync.
        deleteData();
        Log.e("Sends Image","Step 6");
    }





    /**
     * Fetches server changes from the fetch endpoint. The since-time is the global prev when no
     * event is selected, the event's PreviousTimeDB entry when one exists, or "" for a selected
     * event never synced. A successful reply updates the app type and the event id list, then
     * starts the save tasks, after wiping the current event's data when a refresh is running.
     */
    private void getData() {


        Log.e("Prev: ", "::::::" + prev);
        eventId = sessionManager.getEVENTID();
        if (eventId.isEmpty()) {
            Log.e("eventId: ", "::::::" + " Empty");
            prev_time = prev;
        } else {
            Log.e("eventId: ", "::::::" + eventId);
            // Per-event times live in PreviousTimeDB and are written by saveEventTime when a sync
            // completes.
            List<PreviousTimeDB> timeDBs = PreviousTimeDB.find(PreviousTimeDB.class, "event_id=?", eventId);
            if (timeDBs.isEmpty()) {
                Log.e("timeDBs: ", "::::::" + " Empty");
                prev_time = "";
            } else {
                Log.e("timeDBs: ", "::::::" + timeDBs.get(0).eventTime);
                prev_time = timeDBs.get(0).eventTime;
            }
        }

        String refresh = "";

        // refresh stays an empty string for timed syncs.
        if (isRefreshStarted) {
            refresh = "true";
        }

        Log.e("prev_time: ", "::::::" + prev_time);
        apiFetch.getData(sessionManager.getCLIENTID(), prev_time, sessionManager.getKEY(), sessionManager.getAuthenticationToken(), eventId, refresh, new Callback<DataResp>() {
            @Override
            public void success(DataResp dataResp, Response response) {

                if (dataResp.status.equalsIgnoreCase("Success")) {
                    // The app type is kept both in the session and on the single MobileAppDB row.
                    sessionManager.setTYPE(dataResp.application_type);
                    List<MobileAppDB> types = MobileAppDB.listAll(MobileAppDB.class);
                    if (types.size() > 0) {
                        MobileAppDB typeDB = MobileAppDB.findById(MobileAppDB.class, types.get(0).id);
                        typeDB.appType = dataResp.application_type;
                        typeDB.save();
                    }
                    sessionManager.setLOGIN_AFTER_SPLASH(dataResp.login_at_after_splash);
                    // Held until the sixteenth save task finishes; only then is it written as the
                    // new sync time, so a sync that stops midway is fetched again from the old
                    // time.
                    time = dataResp.sync_time;


                    Log.e("Curr: ", "" + time);
                    Log.e("Login AT: ", "" + dataResp.login_at_after_splash);

                    List<String> eventIds = dataResp.event_ids;
                    String eventIdsTimeZone = "";
                    // Example: ["12", "15"] becomes "12,15", written to every stored profile row.
                    // With no ids the rows keep their old value.
                    if (eventIds != null && eventIds.size() > 0) {

                        for (String ids : eventIds) {
                            if (eventIdsTimeZone.equals("")) {
                                eventIdsTimeZone = eventIdsTimeZone + ids;
                            } else {
                                eventIdsTimeZone = eventIdsTimeZone + "," + ids;
                            }
                        }

                        List<UserInfoDB> userInfo = UserInfoDB.listAll(UserInfoDB.class);
                        if (userInfo.size() > 0) {
                            for (UserInfoDB cursor : userInfo) {
                                UserInfoDB db = UserInfoDB.findById(UserInfoDB.class, cursor.getId());
                                db.eventIds = eventIdsTimeZone;
                                db.save();
                            }
                        }
                    }

                    // During a refresh the current event's rows are deleted on a background task
                    // first, and saving starts only after that finishes.
                    if (isRefreshInProgress) {
                        new DeleteEventData(dataResp).execute();
                    } else {
                        startSaveDataAsyncTasks(dataResp);
                    }

                } else {
                    // A non-success status is broadcast together with the server's message text.
                    Intent intent1 = new Intent();
                    intent1.setAction("MY_ACTION");
                    intent1.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "Error");
                    intent1.putExtra("Status" + getResources().getString(R.string.app_name), dataResp.message);
                    if (sessionManager.getSTATUS().equals("Called")) {
                        sessionManager.setSTATUS("Error");
                    }
                    sendBroadcast(intent1);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                Log.e("In GetData", "Retro Error:" + error.getMessage());
                // A 401 clears the stored token and key, marks the session as logged out, and
                // calls getData again with the emptied credentials. A 401 that arrives once the
                // session is already logged out is reported as an error instead.
                if (!isLoggedOut && error.getMessage() != null && error.getMessage().equals("401 Unauthorized")) {
                    sessionManager.setAuthenticationToken("");
                    sessionManager.setKey("");
                    isLoggedOut = true;
                    getData();
                } else {
                    Intent intent1 = new Intent();
                    intent1.setAction("MY_ACTION");
                    intent1.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "Error");
                    intent1.putExtra("Status" + getResources().getString(R.string.app_name), getResources().getString(R.string.internet_message));
                    if (sessionManager.getSTATUS().equals("Called")) {
                        sessionManager.setSTATUS("Error");
                    }
                    sendBroadcast(intent1);
                }
            }
        });


    }

    /**
     * Starts the sixteen save tasks for one fetch response. count goes back to zero first, because
     * completion is detected by the increment that reaches sixteen. Only the position-0 task gets
     * the event id.
     */
    private void startSaveDataAsyncTasks(DataResp resp) {
        count = 0;
        asyncTask = new MyAsynchTask(0, resp, eventId);
        // Task 0 uses execute(), the serial executor, while the rest go to the thread pool, so the
        // sixteen tasks can save different tables at the same time.
        asyncTask.execute();
        asyncTask4 = new MyAsynchTask(4, resp);
        StartAsyncTaskInParallel(asyncTask4);
        asyncTask5 = new MyAsynchTask(5, resp);
        StartAsyncTaskInParallel(asyncTask5);
        asyncTask7 = new MyAsynchTask(7, resp);
        StartAsyncTaskInParallel(asyncTask7);
        asyncTask8 = new MyAsynchTask(8, resp);
        StartAsyncTaskInParallel(asyncTask8);
        asyncTask9 = new MyAsynchTask(9, resp);
        StartAsyncTaskInParallel(asyncTask9);
        asyncTask10 = new MyAsynchTask(10, resp);
        StartAsyncTaskInParallel(asyncTask10);
        asyncTask11 = new MyAsynchTask(11, resp);
        StartAsyncTaskInParallel(asyncTask11);
        asyncTask12 = new MyAsynchTask(12, resp);
        StartAsyncTaskInParallel(asyncTask12);
        asyncTask13 = new MyAsynchTask(13, resp);
        StartAsyncTaskInParallel(asyncTask13);
        asyncTask14 = new MyAsynchTask(14, resp);
        StartAsyncTaskInParallel(asyncTask14);
        asyncTask15 = new MyAsynchTask(15, resp);
        StartAsyncTaskInParallel(asyncTask15);
        asyncTask16 = new MyAsynchTask(16, resp);
        StartAsyncTaskInParallel(asyncTask16);
        asyncTask17 = new MyAsynchTask(17, resp);
        StartAsyncTaskInParallel(asyncTask17);
        asyncTask18 = new MyAsynchTask(18, resp);
        StartAsyncTaskInParallel(asyncTask18);
        asyncTask19 = new MyAsynchTask(19, resp);
        StartAsyncTaskInParallel(asyncTask19);
    }

    /**
     * Runs before a refresh is saved. User-action tables such as likes, ratings, poll and quiz
     * answers, favourites and RSVPs are emptied completely, whatever their event. Event content
     * tables lose only rows whose event_id equals the current eventId; each of those is read into
     * memory and deleted row by row.
     */
    private void deleteCurrentEventData() {
        AnalyticDB.deleteAll(AnalyticDB.class);
        CommentDB.deleteAll(CommentDB.class);
        FeedbackFormUpdateDB.deleteAll(FeedbackFormUpdateDB.class);
        LikeDB.deleteAll(LikeDB.class);
        QNAsDB.deleteAll(QNAsDB.class);
        QnaSettingsDB.deleteAll(QnaSettingsDB.class);
        RatesDB.deleteAll(RatesDB.class);
        RSVPDB.deleteAll(RSVPDB.class);
        UserPollDB.deleteAll(UserPollDB.class);
        UserQuizDB.deleteAll(UserQuizDB.class);
        UserTabDB.deleteAll(UserTabDB.class);
        WinnersDB.deleteAll(WinnersDB.class);
        FavoritesDB.deleteAll(FavoritesDB.class);
        UserFavoritesDB.deleteAll(UserFavoritesDB.class);

        // Scoped to eventId as set by getData; an empty id matches only rows whose event_id is
        // empty.
        List<AgendasDB> agendasDBs = AgendasDB.find(AgendasDB.class, "event_id=?", eventId);
        for (int i = 0; i < agendasDBs.size(); i++) {
            agendasDBs.get(i).delete();
        }

        List<AwardsDB> awardsDBs = AwardsDB.find(AwardsDB.class, "event_id=?", eventId);
        for (int i = 0; i < awardsDBs.size(); i++) {
            awardsDBs.get(i).delete();
        }

        List<ContactsDB> contactsDBs = ContactsDB.find(ContactsDB.class, "event_id=?", eventId);
        for (int i = 0; i < contactsDBs.size(); i++) {
            contactsDBs.get(i).delete();
        }

        List<ConversationsDB> conversationsDBs = ConversationsDB.find(ConversationsDB.class, "event_id=?", eventId);
        for (int i = 0; i < conversationsDBs.size(); i++) {
            conversationsDBs.get(i).delete();
        }

        List<EmergencyExitsDB> emergencyExitsDBs = EmergencyExitsDB.find(EmergencyExitsDB.class, "event_id=?", eventId);
        for (int i = 0; i < emergencyExitsDBs.size(); i++) {
            emergencyExitsDBs.get(i).delete();
        }

        List<EventIconsDB> eventIconsDBs = EventIconsDB.find(EventIconsDB.class, "event_id=?", eventId);
        for (int i = 0; i < eventIconsDBs.size(); i++) {
            eventIconsDBs.get(i).delete();
        }

        List<FaqsDB> faqsDBs = FaqsDB.find(FaqsDB.class, "event_id=?", eventId);
        for (int i = 0; i < faqsDBs.size(); i++) {
            faqsDBs.get(i).delete();
        }


        List<FavoriteInviteeDB> favoriteInviteeDBs = FavoriteInviteeDB.find(FavoriteInviteeDB.class, "event_id=?", eventId);
        for (int i = 0; i < favoriteInviteeDBs.size(); i++) {
            favoriteInviteeDBs.get(i).delete();
        }

        List<FeedbacksDB> feedbacksDBs = FeedbacksDB.find(FeedbacksDB.class, "event_id=?", eventId);
        for (int i = 0; i < feedbacksDBs.size(); i++) {
            feedbacksDBs.get(i).delete();
        }

        List<FeedbackFormDB> feedbackFormDBs = FeedbackFormDB.find(FeedbackFormDB.class, "event_id=?", eventId);
        for (int i = 0; i < feedbackFormDBs.size(); i++) {
            feedbackFormDBs.get(i).delete();
        }

        List<HighlightsImageDB> highlightsImageDBs = HighlightsImageDB.find(HighlightsImageDB.class, "event_id=?", eventId);
        for (int i = 0; i < highlightsImageDBs.size(); i++) {
            highlightsImageDBs.get(i).delete();
        }

        List<NotificationsDB> notificationsDBs = NotificationsDB.find(NotificationsDB.class, "event_id=?", eventId);
        for (int i = 0; i < notificationsDBs.size(); i++) {
            notificationsDBs.get(i).delete();
        }

        List<PannelsDB> pannelsDBs = PannelsDB.find(PannelsDB.class, "event_id=?", eventId);
        for (int i = 0; i < pannelsDBs.size(); i++) {
            pannelsDBs.get(i).delete();
        }

        List<UserNotesDB> userNotesDBs = UserNotesDB.find(UserNotesDB.class, "event_id=?", eventId);
        for (int i = 0; i < userNotesDBs.size(); i++) {
            userNotesDBs.get(i).delete();
        }

        List<PollDB> pollDBs = PollDB.find(PollDB.class, "event_id=?", eventId);
        for (int i = 0; i < pollDBs.size(); i++) {
            pollDBs.get(i).delete();
        }

        List<QuizessDB> quizessDBs = QuizessDB.find(QuizessDB.class, "event_id=?", eventId);
        for (int i = 0; i < quizessDBs.size(); i++) {
            quizessDBs.get(i).delete();
        }

        List<SpeakerDB> speakerDBs = SpeakerDB.find(SpeakerDB.class, "event_id=?", eventId);
        for (int i = 0; i < speakerDBs.size(); i++) {
            speakerDBs.get(i).delete();
        }


        List<SponsorDB> sponsorDBs = SponsorDB.find(SponsorDB.class, "event_id=?", eventId);
        for (int i = 0; i < sponsorDBs.size(); i++) {
            sponsorDBs.get(i).delete();
        }

        List<ThemesDB> themesDBs = ThemesDB.find(ThemesDB.class, "event_id=?", eventId);
        for (int i = 0; i < themesDBs.size(); i++) {
            themesDBs.get(i).delete();
        }


        List<UserFeedbacksDB> userFeedbacksDBs = UserFeedbacksDB.find(UserFeedbacksDB.class, "event_id=?", eventId);
        for (int i = 0; i < userFeedbacksDBs.size(); i++) {
            userFeedbacksDBs.get(i).delete();
        }


        List<UserFavoritesDB> userFavoritesDBs = UserFavoritesDB.find(UserFavoritesDB.class, "event_id=?", eventId);
        for (int i = 0; i < userFavoritesDBs.size(); i++) {
            userFavoritesDBs.get(i).delete();
        }

        List<LeaderDB> leaderDBs = LeaderDB.find(LeaderDB.class, "event_id=?", eventId);
        for (int i = 0; i < leaderDBs.size(); i++) {
            leaderDBs.get(i).delete();
        }
        List<CustomPageDB1> pageDB1s = CustomPageDB1.find(CustomPageDB1.class, "event_id=?", eventId);
        for (int i = 0; i < pageDB1s.size(); i++) {
            pageDB1s.get(i).delete();
        }
        List<CustomPageDB2> pageDB2s = CustomPageDB2.find(CustomPageDB2.class, "event_id=?", eventId);
        for (int i = 0; i < pageDB2s.size(); i++) {
            pageDB2s.get(i).delete();
        }
        List<CustomPageDB3> pageDB3s = CustomPageDB3.find(CustomPageDB3.class, "event_id=?", eventId);
        for (int i = 0; i < pageDB3s.size(); i++) {
            pageDB3s.get(i).delete();
        }
        List<CustomPageDB4> pageDB4s = CustomPageDB4.find(CustomPageDB4.class, "event_id=?", eventId);
        for (int i = 0; i < pageDB4s.size(); i++) {
            pageDB4s.get(i).delete();
        }
        List<CustomPageDB5> pageDB5s = CustomPageDB5.find(CustomPageDB5.class, "event_id=?", eventId);
        for (int i = 0; i < pageDB5s.size(); i++) {
            pageDB5s.get(i).delete();
        }
        List<RegistrationDB> registrationDBs = RegistrationDB.find(RegistrationDB.class, "event_id=?", eventId);
        for (int i = 0; i < registrationDBs.size(); i++) {
            registrationDBs.get(i).delete();
        }
        List<InviteeNotificationsDB> inviteeNotificationsDBs = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "event_id=?", eventId);
        for (int i = 0; i < inviteeNotificationsDBs.size(); i++) {
            inviteeNotificationsDBs.get(i).delete();
        }

        List<MyTravelDB> myTravelDBs = MyTravelDB.find(MyTravelDB.class, "event_id=?", eventId);
        for (int i = 0; i < myTravelDBs.size(); i++) {
            myTravelDBs.get(i).delete();
        }
        List<EKitDB> eKitDBs = EKitDB.find(EKitDB.class, "event_id=?", eventId);
        for (int i = 0; i < eKitDBs.size(); i++) {
            eKitDBs.get(i).delete();
        }
        List<AnalyticsDB> analyticsDBs = AnalyticsDB.find(AnalyticsDB.class, "event_id=?", eventId);
        for (int i = 0; i < analyticsDBs.size(); i++) {
            analyticsDBs.get(i).delete();
        }
        List<ManageInviteeDB> manageInviteeDBs = ManageInviteeDB.find(ManageInviteeDB.class, "event_id=?", eventId);
        for (int i = 0; i < manageInviteeDBs.size(); i++) {
            manageInviteeDBs.get(i).delete();
        }
        List<ExhibitorsDB> exhibitorsDBs = ExhibitorsDB.find(ExhibitorsDB.class, "event_id=?", eventId);
        for (int i = 0; i < exhibitorsDBs.size(); i++) {
            exhibitorsDBs.get(i).delete();
        }

        Log.e("Refresh", "DB deleted");
    }

    // Clears the current event's stored data off the main thread, then starts saving the fresh data.
    private class DeleteEventData extends AsyncTask<Void, Void, Void> {

        DataResp dataResp;

        public DeleteEventData(DataResp dataResp) {
            this.dataResp = dataResp;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            Log.e("InRegreshInProgress", "In delete on background");
            // Runs on a background thread; onPostExecute then starts the save tasks on the main
            // thread, so saving never overlaps the wipe.
            deleteCurrentEventData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Log.e("InRegreshInProgress", "In Save on post");
            startSaveDataAsyncTasks(dataResp);
        }
    }




    // Removes the local record named by each change-log entry, picked by resource type
    public void deleteRecord(List<LogChanges> log_changes) {
            // Null or empty lists do nothing. Each entry removes at most one row, the first whose
            // server-id column equals resourse_id. Resource types without a case are skipped.
            if(log_changes != null) {
                Log.e("LogChange","log change size"+log_changes.size());
                if(log_changes.size() > 0) {
                    for (LogChanges log : log_changes) {

                        Log.e("LogChange","log change resource type "+log.resourse_type);

                        // Each case pairs a resource type with its table and server-id column; a
                        // new synced type needs its own case here.
                        switch (log.resourse_type){
                            case "Event" :
                                // Events are matched on p_id, the server id stored by savEvents.
                                List<EventsDB> event = EventsDB.find(EventsDB.class, "p_id=?", log.resourse_id);
                                Log.e("LogChange","list size "+event.size());
                                if(event != null && event.size() > 0) {
                                    EventsDB.findById(EventsDB.class, event.get(0).id).delete();
                                }
                                break;
                            case "Speaker" :
                                List<SpeakerDB> speaker = SpeakerDB.find(SpeakerDB.class, "speaker_id=?", log.resourse_id);
                                if(speaker != null && speaker.size() > 0) {
                                    SpeakerDB.findById(SpeakerDB.class, speaker.get(0).id).delete();
                                }
                                break;
                            case "Sponsor" :
                                List<SponsorDB> sponsor = SponsorDB.find(SponsorDB.class, "sponsor_id=?", log.resourse_id);
                                if(sponsor != null && sponsor.size() > 0) {
                                    SponsorDB.findById(SponsorDB.class, sponsor.get(0).id).delete();
                                }
                                break;
                            case "Exhibitor" :
                                List<ExhibitorsDB> exhibitor = ExhibitorsDB.find(ExhibitorsDB.class, "exhibitors_id=?", log.resourse_id);
                                if(exhibitor != null && exhibitor.size() > 0) {
                                    ExhibitorsDB.findById(ExhibitorsDB.class, exhibitor.get(0).getId()).delete();
                                }
                                break;
                            case "Agenda" :
                                List<AgendasDB> agenda = AgendasDB.find(AgendasDB.class, "agenda_id=?", log.resourse_id);
                                if(agenda != null && agenda.size() > 0) {
                                    AgendasDB.findById(AgendasDB.class, agenda.get(0).id).delete();
                                }
                                break;
                            case "Award" :
                                List<AwardsDB> award = AwardsDB.find(AwardsDB.class, "award_id=?", log.resourse_id);
                                if(award != null && award.size() > 0) {
                                    AwardsDB.findById(AwardsDB.class, award.get(0).id).delete();
                                }
                                break;
                            case "Conversation" :
                                List<ConversationsDB> conversation = ConversationsDB.find(ConversationsDB.class, "Conv_id=?", log.resourse_id);
                                if(conversation != null && conversation.size() > 0) {
                                    ConversationsDB.findById(ConversationsDB.class, conversation.get(0).id).delete();
                                }
                                break;
                            case "EventFeature" :
                                List<EventIconsDB> event_icons = EventIconsDB.find(EventIconsDB.class, "icon_id=?", log.resourse_id);
                                if(event_icons != null && event_icons.size() > 0) {
                                    EventIconsDB.findById(EventIconsDB.class, event_icons.get(0).id).delete();
                                }
                                break;
                            case "Faq" :
                                List<FaqsDB> faqs = FaqsDB.find(FaqsDB.class, "faq_id=?", log.resourse_id);
                                if(faqs != null && faqs.size() > 0) {
                                    FaqsDB.findById(FaqsDB.class, faqs.get(0).id).delete();
                                }
                                break;
                            case "Feedback" :
                                List<FeedbacksDB> feedback = FeedbacksDB.find(FeedbacksDB.class, "feedback_id=?", log.resourse_id);
                                if(feedback != null && feedback.size() > 0) {
                                    FeedbacksDB.findById(FeedbacksDB.class, feedback.get(0).id).delete();
                                }
                                break;
                            case "Poll" :
                                List<PollDB> poll = PollDB.find(PollDB.class, "poll_id=?", log.resourse_id);
                                if(poll != null && poll.size() > 0) {
                                    PollDB.findById(PollDB.class, poll.get(0).id).delete();
                                }
                                break;
                            case "Theme" :
                                List<ThemesDB> theme = ThemesDB.find(ThemesDB.class, "theme_id=?", log.resourse_id);
                                if(theme != null && theme.size() > 0) {
                                    ThemesDB.findById(ThemesDB.class, theme.get(0).id).delete();
                                }
                                break;
                            case "Winner" :
                                List<WinnersDB> winner = WinnersDB.find(WinnersDB.class, "winner_id=?", log.resourse_id);
                                if(winner != null && winner.size() > 0) {
                                    WinnersDB.findById(WinnersDB.class, winner.get(0).id).delete();
                                }
                                break;
                            case "Quiz" :
                                List<QuizessDB> quiz = QuizessDB.find(QuizessDB.class, "q_id=?", log.resourse_id);
                                if(quiz != null && quiz.size() > 0) {
                                    QuizessDB.findById(QuizessDB.class, quiz.get(0).getId()).delete();
                                }
                                break;
                            case "Favorite" :
                                List<UserFavoritesDB> favorite = UserFavoritesDB.find(UserFavoritesDB.class, "favorite_id=?", log.resourse_id);
                                if(favorite != null && favorite.size() > 0) {
                                    UserFavoritesDB.findById(UserFavoritesDB.class, favorite.get(0).getId()).delete();
                                }
                                break;
                            case "Comment" :
                                List<CommentDB> comment = CommentDB.find(CommentDB.class, "Com_id=?", log.resourse_id);
                                if(comment != null && comment.size() > 0) {
                                    CommentDB.findById(CommentDB.class, comment.get(0).getId()).delete();
                                }
                                break;
                            case "MyTravel" :
                                List<MyTravelDB> travel = MyTravelDB.find(MyTravelDB.class, "travel_id=?", log.resourse_id);
                                if(travel != null && travel.size() > 0) {
                                    MyTravelDB.findById(MyTravelDB.class, travel.get(0).getId()).delete();
                                }
                                break;
                            case "EKit" :
                                List<EKitDB> ekit = EKitDB.find(EKitDB.class, "ekit_id=?", log.resourse_id);
                                if(ekit != null && ekit.size() > 0) {
                                    EKitDB.findById(EKitDB.class, ekit.get(0).getId()).delete();
                                }
                                break;
                            case "HighlightImage" :
                                List<HighlightsImageDB> highlight = HighlightsImageDB.find(HighlightsImageDB.class, "image_id=?", log.resourse_id);
                                if(highlight != null && highlight.size() > 0) {
                                    HighlightsImageDB.findById(HighlightsImageDB.class, highlight.get(0).getId()).delete();
                                }
                                break;
                            case "InviteeNotification" :
                                List<InviteeNotificationsDB> inviteeNotification = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "note_id=?", log.resourse_id);
                                if(inviteeNotification != null && inviteeNotification.size() > 0) {
                                    InviteeNotificationsDB.findById(InviteeNotificationsDB.class, inviteeNotification.get(0).getId()).delete();
                                }
                                break;
                            case "Notification" :
                                List<NotificationsDB> notification = NotificationsDB.find(NotificationsDB.class, "note_id=?", log.resourse_id);
                                if(notification != null && notification.size() > 0) {
                                    NotificationsDB.findById(NotificationsDB.class, notification.get(0).getId()).delete();
                                }
                                break;
                            case "Panel" :
                                List<PannelsDB> panel = PannelsDB.find(PannelsDB.class, "pan_id=?", log.resourse_id);
                                if(panel != null && panel.size() > 0) {
                                    PannelsDB.findById(PannelsDB.class, panel.get(0).getId()).delete();
                                }
                                break;
                            case "FeedbackForm" :
                                List<FeedbackFormDB> feedbackForm = FeedbackFormDB.find(FeedbackFormDB.class, "form_id=?", log.resourse_id);
                                if(feedbackForm != null && feedbackForm.size() > 0) {
                                    FeedbackFormDB.findById(FeedbackFormDB.class, feedbackForm.get(0).getId()).delete();
                                }
                                break;
                        }
                    }
                }
            }
    }

     /**
      * Since API 11, execute() runs tasks one at a time, so executeOnExecutor with the thread pool
      * lets the save tasks run side by side; older releases fall back to execute().
      */
     @TargetApi(11)
     private void StartAsyncTaskInParallel(MyAsynchTask task) {
            if (Build.VERSION.SDK_INT >= 11) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else
                task.execute();
        }

    /**
     * These fetchData helpers only pick one part of the fetch response and pass it to the matching
     * save method; MyAsynchTask calls them.
     */
    private void fetchDataevent_icon(DataResp data) {
            savEventsIcons(data.data);
    }
    private void fetchData1(DataResp data) {
            savSpeakers(data.data);
    }
    private void fetchData2(DataResp data) {
            saveTheme(data.data.themes);
    }

    private void fetchDatasavUserPolls(DataResp data) {
            savUserPolls(data.data.user_polls);
        }
    private void fetchDataRatings(DataResp data) {
            saveRating(data.data.ratings);
    }

    private void fetchDatafeedbacks(DataResp data) {
            saveFeedback(data.data.user_feedbacks);
    }

    /**
     * Comments and travel entries are saved together in task 12; saveMyTravel sends no broadcast
     * of its own, so the one from saveComments covers both.
     */
    private void fetchData5(DataResp data) {
            saveComments(data.data.comments);
        saveMyTravel(data.data);
    }

    private void fetchDatasaveLikes(DataResp data) {
            saveLikes(data.data.likes);
    }

    /**
     * Stores the user's feedback answers. A row matches on feedback_id and user_id together, so
     * answers of different users to one question stay apart. A match is deleted and inserted again
     * with a new local id. Any exception stops the rest of the list and skips the broadcast.
     */
    public void saveFeedback(List<FeedbackItem> feedBacks) {
        try {
            if (feedBacks != null) {
                Log.e("user_feedbacks",""+feedBacks.size());
                if(feedBacks.size() > 0)
                    for (FeedbackItem feedback : feedBacks) {
                        List<UserFeedbacksDB> res = UserFeedbacksDB.find(UserFeedbacksDB.class, "feedback_id=? AND user_id=?", feedback.feedback_id,feedback.user_id);
                        if (res != null) {
                            if (res.size() > 0) {
                                UserFeedbacksDB.findById(UserFeedbacksDB.class, res.get(0).id).delete();
                                UserFeedbacksDB modelSubmit = getFeedback(feedback);
                                modelSubmit.save();
                                Log.e("user_feedbacks Updated", "" + UserFeedbacksDB.count(UserFeedbacksDB.class, null, null));
                            } else {
                                Log.e("user_feedbacks Res", "Size > 0");
                                UserFeedbacksDB modelSubmit = getFeedback(feedback);
                                modelSubmit.save();
                                Log.e("user_feedbacks Saved", "" + UserFeedbacksDB.count(UserFeedbacksDB.class, null, null));
                            }
                        } else {
                            Log.e("user_feedbacks Res", "Null");
                            UserFeedbacksDB modelSubmit = getFeedback(feedback);
                            modelSubmit.save();
                            Log.e("user_feedbacks Saved", "" + UserFeedbacksDB.count(UserFeedbacksDB.class, null, null));
                        }

                    }
            }

            Log.e("DATAPASSED:: ", "Saving from --saveFeedback");
            broadcastSave();
        } catch (Exception e) { e.printStackTrace(); }

    }

    private UserFeedbacksDB getFeedback(FeedbackItem feedback) {
        Log.e("FeedbacksDB::","-"+feedback.id);
        return new UserFeedbacksDB(feedback.id, feedback.feedback_id, feedback.user_id, feedback.answer,
                feedback.description, feedback.get_event_id, feedback.feedback_form_id);
    }

    /**
     * Winners are replaced on winner_id by delete and re-insert, then the save broadcast goes out.
     */
    private void savWinners(Data data) {

        if (data.winners != null && data.winners.size() > 0)
            for (Winners winner : data.winners) {
                List<WinnersDB> res = WinnersDB.find(WinnersDB.class, "winner_id=?", winner.id);
                if (res != null) {
                    if (res.size() > 0) {
                        WinnersDB.findById(WinnersDB.class, res.get(0).id).delete();
                        WinnersDB modelSubmit = getWinnwr(winner);
                        modelSubmit.save();
                        Log.e("Awards Updated", "" + WinnersDB.count(AwardsDB.class, null, null));
                    } else {
                        Log.e("Awards Res", "Size > 0");
                        WinnersDB modelSubmit = getWinnwr(winner);
                        modelSubmit.save();
                        Log.e("Saved", "" + WinnersDB.count(WinnersDB.class, null, null));
                    }
                } else {
                    Log.e("Awards Res", "Null");
                    WinnersDB modelSubmit = getWinnwr(winner);
                    modelSubmit.save();
                    Log.e("Awards Saved", "" + WinnersDB.count(WinnersDB.class, null, null));
                }
            }
        Log.e("DATAPASSED:: ", "Saving from --savWinners");
        broadcastSave();
    }

    /**
     * A sequence of "" becomes 0; any other value must be an integer string, for example "4" gives
     * 4.
     */
    private WinnersDB getWinnwr(Winners winner) {
        WinnersDB modelSubmit = new WinnersDB(winner.id, winner.award_id, winner.name, winner.created_at, winner.updated_at);
        if(!winner.sequence.equals(""))
            modelSubmit.sequence = Integer.parseInt(winner.sequence);
        else
            modelSubmit.sequence = 0;

        return modelSubmit;
    }

    /**
     * Stores conversations from the fetch or from the post echo, keyed on the server id Conv_id.
     * An existing row is replaced with a new local id. The inner try keeps one failing replacement
     * from stopping the loop; other errors end the list and skip the broadcast.
     */
    private void savConversation(List<Conversation> conversatns) {
        try{
        if (conversatns != null && conversatns.size() > 0)
            for (Conversation conversation : conversatns) {
                List<ConversationsDB> res = ConversationsDB.find(ConversationsDB.class, "Conv_id=?", conversation.id);
                if (res != null) {
                    if (res.size() > 0) {
                        try {
                            ConversationsDB.findById(ConversationsDB.class, res.get(0).id).delete();
                            ConversationsDB modelSubmit = getConversation(conversation);
                            modelSubmit.save();
                            Log.e("Conversation Updated", "" + ConversationsDB.count(ConversationsDB.class, null, null));
                        } catch (Exception e) {e.printStackTrace();}
                    } else {
                        Log.e("Conversation Res", "Size > 0");
                        ConversationsDB modelSubmit = getConversation(conversation);
                        modelSubmit.save();
                        Log.e("Saved", "" + ConversationsDB.count(ConversationsDB.class, null, null));
                    }
                } else {
                    Log.e("Conversation Res", "Null");
                    ConversationsDB modelSubmit = getConversation(conversation);
                    modelSubmit.save();
                    Log.e("Conversation Saved", "" + ConversationsDB.count(ConversationsDB.class, null, null));
                }
            }
        Log.e("DATAPASSED:: ", "Saving from --savConversation");
        broadcastSave();
    } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * last_interaction_at becomes epoch milliseconds, or null when it is empty or does not match
     * the pattern.
     */
    private ConversationsDB getConversation(Conversation conversation) {
        return new ConversationsDB(conversation.id, conversation.description, conversation.event_id, conversation.user_id,
                conversation.created_at, conversation.updated_at, conversation.status, conversation.image_url, conversation.like_count,
                conversation.company_name, conversation.user_name, conversation.comment_count, getLongFromDateNew(conversation.last_interaction_at),
                conversation.formatted_created_at_with_event_timezone, conversation.formatted_updated_at_with_event_timezone,
                conversation.first_name, conversation.last_name, conversation.action, conversation.actioner_id,
                conversation.first_name_user, conversation.last_name_user, conversation.profile_pic_url_user,
                conversation.profile_pic_url, conversation.share_count, conversation.last_update_comment_description);
    }

    /**
     * Keyed on notification, event and invitee together. A match is updated in place with the
     * server's open and unread flags and its status cleared, which stops putData from sending it
     * again. Each entry has its own try, and no save broadcast is sent.
     */
    private void saveInvitee_notifications(List<InviteeNotifications> invitee_notifications) {
        if (invitee_notifications != null) {
            Log.e("InviteeNtfcatns Size", ("--" + invitee_notifications.size() + "--"));
            if (invitee_notifications.size() > 0)
                for (InviteeNotifications inviteeNotification : invitee_notifications) {
                    try {
                        List<InviteeNotificationsDB> res = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "notification_id=? AND event_id=? AND invitee_id=?", inviteeNotification.notification_id, inviteeNotification.event_id, inviteeNotification.invitee_id);
                        if (res != null) {
                            if (res.size() > 0) {
                                InviteeNotificationsDB resObj = InviteeNotificationsDB.findById(InviteeNotificationsDB.class, res.get(0).id);
                                resObj.open = inviteeNotification.open;
                                resObj.unread = inviteeNotification.unread;
                                resObj.status = "";
                                resObj.save();
                                Log.e("InviteeNtfcatns Updated", "" + InviteeNotificationsDB.count(InviteeNotificationsDB.class, null, null));
                            } else {
                                Log.e("InviteeNtfcatns Res", "Size > 0");
                                InviteeNotificationsDB modelSubmit = getInvitee_notifications(inviteeNotification);
                                modelSubmit.save();
                                Log.e("Saved", "" + InviteeNotificationsDB.count(InviteeNotificationsDB.class, null, null));
                            }
                        } else {
                            Log.e("InviteeNtfcatns Res", "Null");
                            InviteeNotificationsDB modelSubmit = getInvitee_notifications(inviteeNotification);
                            modelSubmit.save();
                            Log.e("InviteeNtfcatns Saved", "" + InviteeNotificationsDB.count(InviteeNotificationsDB.class, null, null));
                        }
                    } catch (Exception e){e.printStackTrace();}
                }
        }
    }

    private InviteeNotificationsDB getInvitee_notifications(InviteeNotifications inviteeNotification) {
        return new InviteeNotificationsDB(inviteeNotification.id, inviteeNotification.unread, inviteeNotification.open, inviteeNotification.invitee_id,
                inviteeNotification.notification_id, inviteeNotification.created_at, inviteeNotification.updated_at, inviteeNotification.event_id);
    }

    /**
     * Replaces likes by the server like id lik_id and then broadcasts.
     */
    private void saveLikes(List<Likes> likes) {
        if (likes != null && likes.size() > 0)
            for (Likes like : likes) {
                List<LikeDB> res = LikeDB.find(LikeDB.class, "lik_id=?", like.id);
                if (res != null) {
                    if (res.size() > 0) {
                        LikeDB.findById(LikeDB.class, res.get(0).id).delete();
                        LikeDB likeModel = getLikes(like);
                        likeModel.save();
                        Log.e("Likes Updated", "" + LikeDB.count(LikeDB.class, null, null));
                    } else {
                        Log.e("Likes Res", "Size > 0");
                        LikeDB likeModel = getLikes(like);
                        likeModel.save();
                        Log.e("Saved", "" + LikeDB.count(LikeDB.class, null, null));
                    }
                } else {
                    Log.e("Likes Res", "Null");
                    LikeDB likeModel = getLikes(like);
                    likeModel.save();
                    Log.e("Likes Saved", "" + LikeDB.count(LikeDB.class, null, null));
                }
            }

        Log.e("DATAPASSED:: ", "Saving from --saveLikes");
        broadcastSave();
    }

    /**
     * Rows built here get status "active" and deleted "false", a pair that neither putData, which
     * wants "Pending", nor deleteData, which wants deleted "true", picks up.
     */
    private LikeDB getLikes(Likes like) {
        Log.e("Likes::","-"+like.id);
        return new LikeDB(like.id, like.likable_id, like.likable_type, like.user_id, like.created_at, like.updated_at, "active", "false");
    }

    /**
     * Replaces comments by com_id; an exception stops the list and skips the broadcast.
     */
    private void saveComments(List<Comments> comments) {
        try {
            if (comments != null && comments.size() > 0)
                for (Comments comment : comments) {
                    List<CommentDB> res = CommentDB.find(CommentDB.class, "com_id=?", comment.id);
                    if (res != null) {
                        if (res.size() > 0) {
                            CommentDB.findById(CommentDB.class, res.get(0).id).delete();
                            CommentDB commentModel = getComments(comment);
                            commentModel.save();
                            Log.e("Comments Updated", "" + CommentDB.count(CommentDB.class, null, null));
                        } else {
                            Log.e("Comments Res", "Size > 0");
                            CommentDB commentModel = getComments(comment);
                            commentModel.save();
                            Log.e("Saved", "" + CommentDB.count(CommentDB.class, null, null));
                        }
                    } else {
                        Log.e("Comments Res", "Null");
                        CommentDB commentModel = getComments(comment);
                        commentModel.save();
                        Log.e("Comments Saved", "" + CommentDB.count(CommentDB.class, null, null));
                    }
                }
            Log.e("DATAPASSED:: ", "Saving from --saveComments");
            broadcastSave();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private CommentDB getComments(Comments comments) {
        Log.e("CommentDB::", "-" + comments.id + "-" + comments.comment_count);
        return new CommentDB(
                comments.id,
                comments.commentable_id,
                comments.commentable_type,
                comments.user_id,
                comments.description,
                comments.created_at,
                comments.updated_at,
                comments.user_name,
                comments.formatted_created_at_with_event_timezone,
                comments.formatted_updated_at_with_event_timezone,
                comments.first_name,
                comments.last_name
        );
    }

    /**
     * Updates manage-invitee rows in place by manage_id, so their local ids stay the same; new
     * entries are inserted. No save broadcast is sent.
     */
    private void saveManageInvitees(Data data) {
        if (data.manage_invitee_fields != null) {
            Log.e("Manage invitees", "" + data.manage_invitee_fields.size());
            if (data.manage_invitee_fields.size() > 0) {
                for (ManageInvitee manageInvitee : data.manage_invitee_fields) {
                    List<ManageInviteeDB> ManageInviteeRes = ManageInviteeDB.find(ManageInviteeDB.class, "manage_id=?", manageInvitee.id);
                    if (ManageInviteeRes != null) {
                        if (ManageInviteeRes.size() > 0) {
                            ManageInviteeDB manageInviteeDB = ManageInviteeDB.findById(ManageInviteeDB.class, ManageInviteeRes.get(0).getId());
                            manageInviteeDB.manageId = manageInvitee.id;
                            manageInviteeDB.eventId = manageInvitee.event_id;
                            manageInviteeDB.email = manageInvitee.email;
                            manageInviteeDB.company_name = manageInvitee.company_name;
                            manageInviteeDB.designation = manageInvitee.designation;
                            manageInviteeDB.updated_at = manageInvitee.updated_at;
                            manageInviteeDB.created_at = manageInvitee.created_at;
                            manageInviteeDB.first_name = manageInvitee.first_name;
                            manageInviteeDB.last_name = manageInvitee.last_name;
                            manageInviteeDB.save();
                            Log.e("Manage invitees Updated", "" + ManageInviteeDB.count(ManageInviteeDB.class, null, null));
                        } else {
                            Log.e("Manage invitees Res", "Size > 0");
                            getManageInvitees(manageInvitee).save();
                            Log.e("Manage invitees Saved", "" + ManageInviteeDB.count(ManageInviteeDB.class, null, null));
                        }
                    } else {
                        Log.e("Manage invitees Res", "Null");
                        getManageInvitees(manageInvitee).save();
                        Log.e("Manage invitees Saved", "" + ManageInviteeDB.count(ManageInviteeDB.class, null, null));
                    }
                }
            }
        }
    }

    private ManageInviteeDB getManageInvitees(ManageInvitee manageInvitee) {
        Log.e("CommentDB::", "-" + manageInvitee.id + "-" + manageInvitee.email + "-" + manageInvitee.event_id);
        return new ManageInviteeDB(
                manageInvitee.id,
                manageInvitee.event_id,
                manageInvitee.email,
                manageInvitee.company_name,
                manageInvitee.designation,
                manageInvitee.updated_at,
                manageInvitee.created_at,
                manageInvitee.first_name,
                manageInvitee.last_name
        );
    }

    /**
     * Stores feedback questions by feedback_id, replacing a match. The per-row try keeps one bad
     * question, such as one with a non-numeric sequence, from stopping the rest.
     */
    public void savFeedback(Data data) {
        if (data.feedbacks != null) {
            Log.e("feedbacks", "" + data.feedbacks.size());
            if (data.feedbacks.size() > 0) {
                for (Feedback feedback : data.feedbacks) {
                    List<FeedbacksDB> FeedBackRes = FeedbacksDB.find(FeedbacksDB.class, "feedback_id=?", feedback.id);

                    if (FeedBackRes != null) {
                        try {
                            if (FeedBackRes.size() > 0) {
                                Log.e("feedbacks Res::", "" + FeedBackRes.size());
                                FeedbacksDB.findById(FeedbacksDB.class, FeedBackRes.get(0).id).delete();
                                getFeedbackDB(feedback).save();
                            } else {
                                Log.e("feedbacks Res", "Size 0");
                                getFeedbackDB(feedback).save();
                                Log.e("feedbacks Saved", "" + FeedbacksDB.count(FeedbacksDB.class, null, null));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("ERROR--", "" + e);
                        }
                    } else {
                        Log.e("FAQ Res", "Null");
                        getFeedbackDB(feedback).save();
                        Log.e("Saved", "" + FeedbacksDB.count(FeedbacksDB.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --savFeedback");
        broadcastSave();
    }

    /**
     * created_at is also kept as epoch milliseconds through getLongFromDate. A sequence of ""
     * becomes 0; other values must be integer strings.
     */
    private FeedbacksDB getFeedbackDB(Feedback feedback) {
        Log.e("feedbacks DB::", "-" + feedback.event_id);
        FeedbacksDB feedbacksDB = new FeedbacksDB(
                feedback.event_id,
                feedback.id,
                feedback.question,
                feedback.option1,
                feedback.option2,
                feedback.option3,
                feedback.option4,
                feedback.option5,
                feedback.option6,
                feedback.option7,
                feedback.option8,
                feedback.option9,
                feedback.option10,
                feedback.option_type,
                feedback.description,
                feedback.created_at,
                feedback.updated_at,
                feedback.poll_start_date_time,
                feedback.poll_end_date_time,
                "",
                "",
                getLongFromDate(feedback.created_at),
                feedback.feedback_form_id,
                feedback.mandat_response,
                feedback.mandat_question
        );
        if (feedback.sequence.isEmpty())
            feedbacksDB.sequence = 0;
        else
            feedbacksDB.sequence = Integer.parseInt(feedback.sequence);
        return feedbacksDB;
    }

    /**
     * Replaces feedback forms by form_id with a per-row try, then broadcasts.
     */
    public void saveFeedbackForms(Data data) {
        Log.e("feedforms size", "" + (data.feedback_forms != null ? data.feedback_forms.size() : 0));
        if (data.feedback_forms != null) {
            Log.e("feedbackforms", "" + data.feedback_forms.size());
            if (data.feedback_forms.size() > 0) {
                for (FeedbackForm feedbackform : data.feedback_forms) {
                    List<FeedbackFormDB> FeedBackFormRes = FeedbackFormDB.find(FeedbackFormDB.class, "form_id=?", feedbackform.id);
                    if (FeedBackFormRes != null) {
                        try {
                            if (FeedBackFormRes.size() > 0) {
                                Log.e("feedbackforms Res::", "" + FeedBackFormRes.size());
                                FeedbackFormDB.findById(FeedbackFormDB.class, FeedBackFormRes.get(0).getId()).delete();
                                getFeedbackFormDB(feedbackform).save();
                            } else {
                                Log.e("feedbackform Res", "Size 0");
                                getFeedbackFormDB(feedbackform).save();
                                Log.e("feedbackform Saved", "" + FeedbackFormDB.count(FeedbackFormDB.class, null, null));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("ERROR--", "" + e);
                        }
                    } else {
                        Log.e("FAQ Res", "Null");
                        getFeedbackFormDB(feedbackform).save();
                        Log.e("Saved", "" + FeedbackFormDB.count(FeedbackFormDB.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveFeedbackForms");
        broadcastSave();
    }

    private FeedbackFormDB getFeedbackFormDB(FeedbackForm feedbackform) {
        Log.e("feedbacksform DB::", "-" + feedbackform.event_id);
        FeedbackFormDB feedbackFormDB = new FeedbackFormDB(
                feedbackform.id,
                feedbackform.sequence,
                feedbackform.title,
                feedbackform.event_id,
                feedbackform.created_at,
                feedbackform.updated_at,
                feedbackform.status,
                feedbackform.submission_msg
        );
        Log.e("FeedBack", "" + FeedbackFormDB.find(FeedbackFormDB.class, null, null).size());
        return feedbackFormDB;
    }

    /**
     * Replaces panels by pan_id, then broadcasts.
     */
    private void savPannel(Data data) {
        if (data.panels != null) {
            if (data.panels.size() > 0) {
                for (Pannel Pannel : data.panels) {
                    List<PannelsDB> patidsres = PannelsDB.find(PannelsDB.class, "pan_id=?", Pannel.id);

                    if (patidsres != null) {
                        if (patidsres.size() > 0) {
                            PannelsDB.findById(PannelsDB.class, patidsres.get(0).id).delete();
                            getpannels(Pannel).save();
                            Log.e("Pannel Updated", "" + PannelsDB.count(PannelsDB.class, null, null));
                        } else {
                            Log.e("Pannel Res", "Size > 0");
                            getpannels(Pannel).save();
                            Log.e("Saved", "" + PannelsDB.count(PannelsDB.class, null, null));
                        }
                    } else {
                        Log.e("Pannel Res", "Null");
                        getpannels(Pannel).save();
                        Log.e("Pannel Saved", "" + PannelsDB.count(PannelsDB.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --savPannel");
        broadcastSave();
    }

    /**
     * Replaces questions and answers by qna_id, then broadcasts.
     */
    private void savQnA(Data data) {
        Log.e("DataQNA", "QNA data" + data.qnas);
        if (data.qnas != null) {
            Log.e("DataQNA", "QNA data not null" + data.qnas.toString());
            Log.e("DataQNA", "QNA data size" + data.qnas.size());
            if (data.qnas.size() > 0) {
                List<QnA> QnAlist = data.qnas;
                Log.e("DataQNA", "QNA data list size" + QnAlist.size());
                for (QnA qna : QnAlist) {
                    List<QNAsDB> QnARes = QNAsDB.find(QNAsDB.class, "qna_id=?", qna.id);
                    Log.e("DataQNA", "QNA data list 1 size" + QnARes.size());
                    if (QnARes != null) {
                        if (QnARes.size() > 0) {

                            QNAsDB notificationid = QNAsDB.findById(QNAsDB.class, QnARes.get(0).id);
                            if (!notificationid.equals("")) {
                                notificationid.delete();
                                getqna(qna).save();
                            }
                            Log.e("DataQNA Updated", "" + QNAsDB.count(QNAsDB.class, null, null));
                        } else {
                            Log.e("DataQNA Res", "Size > 0");
                            getqna(qna).save();
                            Log.e("DataQNA", "" + QNAsDB.count(QNAsDB.class, null, null));
                        }
                    } else {
                        Log.e("DataQNA Res", "Null");
                        getqna(qna).save();
                        Log.e("DataQNA Saved", "" + QNAsDB.count(QNAsDB.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --savQnA");
        broadcastSave();
    }

    /**
     * Replaces settings by qnasettings_id and copies display_qna_on_app to the session for every
     * entry, so when several entries arrive the last one in the list decides the session value.
     */
    private void savQnASettings(Data data) {
        if (data.qna_settings != null) {

            Log.e("DataSettingsQNA", "QNA data not null" + data.qna_settings.toString());
            Log.e("DataSettingsQNA", "QNA data size" + data.qna_settings.size());
            if (data.qna_settings.size() > 0) {
                List<QnaSettings> QnASettingslist = data.qna_settings;
                Log.e("DataSettingsQNA", "QNA data list size" + QnASettingslist.size());
                for (QnaSettings qna_settings : QnASettingslist) {
                    List<QnaSettingsDB> QnARes = QnaSettingsDB.find(QnaSettingsDB.class, "qnasettings_id=?", qna_settings.id);
                    Log.e("DataSettingsQNA", "QNA data list 1 size" + QnARes.size());
                    if (QnARes != null) {
                        if (QnARes.size() > 0) {
                            QnaSettingsDB.findById(QnaSettingsDB.class, QnARes.get(0).id).delete();
                            getqnasettings(qna_settings).save();
                            sessionManager.setQnasettings(qna_settings.display_qna_on_app);
                            Log.e("DataSettingsQNA Updated", "" + QnaSettingsDB.count(QnaSettingsDB.class, null, null));
                            Log.e("DataSettingsQNA sett", "" + sessionManager.getQnasettings());
                        } else {
                            Log.e("DataSettingsQNA Res", "Size > 0");
                            getqnasettings(qna_settings).save();
                            sessionManager.setQnasettings(qna_settings.display_qna_on_app);
                            Log.e("DataSettingsQNA", "" + QnaSettingsDB.count(QnaSettingsDB.class, null, null));
                            Log.e("DataSettingsQNA sett", "" + sessionManager.getQnasettings());
                        }
                    } else {
                        Log.e("DataSettingsQNA Res", "Null");
                        getqnasettings(qna_settings).save();
                        sessionManager.setQnasettings(qna_settings.display_qna_on_app);
                        Log.e("DataSettingsQNA Saved", "" + QnaSettingsDB.count(QnaSettingsDB.class, null, null));
                        Log.e("DataSettingsQNA sett", "" + sessionManager.getQnasettings());
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --savQnASettings");
        broadcastSave();
    }

    /**
     * updated_at is passed as epoch milliseconds through getLongFromDateNew.
     */
    private QNAsDB getqna(QnA qna) {
        QNAsDB qnAsDB = new QNAsDB(
                qna.id,
                qna.question,
                qna.sender_id,
                qna.receiver_id,
                qna.event_id,
                qna.status,
                qna.answer,
                qna.formatted_created_at_for_qna,
                qna.formatted_updated_at_for_qna,
                qna.get_user_name,
                qna.get_speaker_name,
                qna.user_answered,
                getLongFromDateNew(qna.updated_at),
                qna.invitee_profile_pic,
                qna.get_panel_name,
                qna.formatted_created_date_for_display,
                qna.formatted_updated_date_for_display);
        Log.e("DataQNA ", " qna db ans " + qnAsDB.answer + " qna id " + qnAsDB.qnaId + " qna id 1" + qna.id + " qna sender " + qnAsDB.senderId + " qna question " + qnAsDB.question + " created time " + qnAsDB.formatted_created_at_for_qna + " updated time " + qnAsDB.formatted_updated_at_for_qna);
        return qnAsDB;
    }

    private QnaSettingsDB getqnasettings(QnaSettings qna_settings) {
        QnaSettingsDB qnaSettingsDB = new QnaSettingsDB(
                qna_settings.id,
                qna_settings.event_id,
                qna_settings.display_qna_on_app,
                qna_settings.created_at,
                qna_settings.updated_at,
                qna_settings.description,
                qna_settings.ask_a_question_to);
        Log.e("DataQNA ", " qna id " + qnaSettingsDB.qnasettingsId + " qna id 1" + qna_settings.id + " qna event_id " + qnaSettingsDB.eventId + " qna display_qna_on_app " + qnaSettingsDB.display_qna_on_app + " created time " + qnaSettingsDB.created_at + " updated time " + qnaSettingsDB.updated_at);
        return qnaSettingsDB;
    }

    private PannelsDB getpannels(Pannel Pannel) {
        PannelsDB pannelsDB = new PannelsDB(
                Pannel.id,
                Pannel.name,
                Pannel.event_id,
                Pannel.panel_id,
                Pannel.panel_type,
                Pannel.created_at,
                Pannel.updated_at,
                String.valueOf(Pannel.hide_panel),
                Pannel.agenda_id
        );
        Log.e("panels", "" + Pannel.hide_panel);

        // A sequence of "" or one that does not parse as an integer falls back to 0: "3" gives 3,
        // "2.5" gives 0.
        if (Pannel.sequence.isEmpty()) {
            pannelsDB.sequence = 0;
        } else {
            try {
                pannelsDB.sequence = Integer.parseInt(Pannel.sequence);
            } catch (Exception e) {
                e.printStackTrace();
                pannelsDB.sequence = 0;
            }
        }

        return pannelsDB;
    }

    /**
     * Updates notifications in place by note_id, keeping their local ids, and inserts new ones.
     * The type is "All" when get_invitee_ids is exactly "All" and "Group" otherwise; logout
     * removes only "Group" rows.
     */
    private void saveNotifications(Data data) {
        if (data.notifications != null) {
            Log.e("notifications - ", "" + data.notifications.size());
            if (data.notifications.size() > 0) {
                for (Notifications notifications : data.notifications) {
                    List<NotificationsDB> notificationdbres = NotificationsDB.find(NotificationsDB.class, "note_id=?", notifications.id);
                    Log.e("notifications - ", "--" + notifications.id + "--" + notifications.event_id + "--" + notifications.get_invitee_ids);
                    if (notificationdbres != null) {
                        if (notificationdbres.size() > 0) {

                            // Rows whose local id is null are left as they are.
                            if (notificationdbres.get(0).id != null) {
                                NotificationsDB notificationid = NotificationsDB.findById(NotificationsDB.class, notificationdbres.get(0).id);
                                if (!notificationid.equals("") && !notifications.equals("")) {
                                    notificationid.noteId = notifications.id;
                                    notificationid.description = notifications.description;
                                    notificationid.page = notifications.page;
                                    notificationid.page_id = notifications.page_id;
                                    notificationid.created_at = notifications.created_at;
                                    notificationid.updated_at = notifications.updated_at;
                                    notificationid.push_datetime = notifications.push_datetime;
                                    notificationid.unread = notifications.unread;
                                    notificationid.open = notifications.open;
                                    notificationid.formatted_push_datetime = notifications.formatted_push_datetime_with_event_timezone;
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                    // This formatter uses the device's time zone rather than UTC,
                                    // so the digits are read as local time:
                                    // "2019-03-01T00:00:00.000Z" on a UTC+5:30 device gives
                                    // 1551378600000 rather than 1551398400000. A failed parse
                                    // leaves pushTime unchanged.
                                    sdf.setTimeZone(Calendar.getInstance().getTimeZone());
                                    try {
                                        long time = sdf.parse(notifications.created_at).getTime();
                                        notificationid.pushTime = time;
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (notifications.get_invitee_ids.equals("All")) {
                                        notificationid.type = "All";
                                    } else {
                                        notificationid.type = "Group";
                                    }
                                    notificationid.save();
                                    Log.e("notifications Updated", "" + NotificationsDB.count(NotificationsDB.class, null, null));
                                }
                            }
                        } else {
                            Log.e("notifications Res", "Size > 0");
                            getnotification(notifications).save();
                            Log.e("Saved", "" + NotificationsDB.count(NotificationsDB.class, null, null));
                        }
                    } else {
                        Log.e("notifications Res", "Null");
                        getnotification(notifications).save();
                        Log.e("Saved", "" + NotificationsDB.count(NotificationsDB.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveNotifications");
        broadcastSave();
    }

    /**
     * Built with the same pushTime and type rules as the update branch of saveNotifications; a
     * parse failure leaves pushTime at its default.
     */
    private NotificationsDB getnotification(Notifications notifications) {
        NotificationsDB notificationsDB = new NotificationsDB(
                notifications.id,
                notifications.description,
                notifications.page,
                notifications.page_id,
                notifications.push_datetime,
                notifications.created_at,
                notifications.updated_at,
                notifications.unread,
                notifications.open,
                notifications.formatted_push_datetime_with_event_timezone
        );
        notificationsDB.eventId = notifications.event_id;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(Calendar.getInstance().getTimeZone());
        try {
            long time = sdf.parse(notifications.created_at).getTime();
            notificationsDB.pushTime = time;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (notifications.get_invitee_ids.equals("All")) {
            notificationsDB.type = "All";
        } else {
            notificationsDB.type = "Group";
        }
        return notificationsDB;
    }

    /**
     * Stores the user's network contacts by user_id. Existing rows are updated in place and their
     * images are downloaded again only when a timestamp changed. Image file names carry the
     * contact id, such as "qrcode42" followed by the time.
     */
    private void saveMyInvitee(List<MyprofileModel> my_network_invitee) {
        if (my_network_invitee != null) {
            Log.e("my_network_invitee", "-- " + my_network_invitee.size());
            if (my_network_invitee.size() > 0) {
                for (MyprofileModel myprofileModel : my_network_invitee) {
                    List<FavoriteInviteeDB> favoriteInviteeDBS = FavoriteInviteeDB.find(FavoriteInviteeDB.class, "user_id=?", myprofileModel.id);
                    if (favoriteInviteeDBS.size() > 0) {
                        FavoriteInviteeDB favoriteInviteeDB = favoriteInviteeDBS.get(0);
                        favoriteInviteeDB.eventName = myprofileModel.event_name;
                        favoriteInviteeDB.name_of_the_invitee = myprofileModel.name_of_the_invitee;
                        favoriteInviteeDB.email = myprofileModel.email;
                        favoriteInviteeDB.companyName = myprofileModel.company_name;
                        favoriteInviteeDB.eventId = myprofileModel.event_id;
                        favoriteInviteeDB.designation = myprofileModel.designation;
                        favoriteInviteeDB.mobileNo = myprofileModel.mobile_no;
                        favoriteInviteeDB.about = myprofileModel.about;
                        favoriteInviteeDB.interestedTopics = myprofileModel.interested_topics;
                        favoriteInviteeDB.twitter_id = myprofileModel.twitter_id;
                        favoriteInviteeDB.facebook_id = myprofileModel.facebook_id;
                        favoriteInviteeDB.google_id = myprofileModel.google_id;
                        favoriteInviteeDB.linkedin_id = myprofileModel.linkedin_id;
                        favoriteInviteeDB.first_name = myprofileModel.first_name;
                        favoriteInviteeDB.last_name = myprofileModel.last_name;
                        favoriteInviteeDB.instagram_id = myprofileModel.instagram_id;

                        // Images are downloaded again only when their update time changed
                        if (!favoriteInviteeDB.profileupdated.equals(myprofileModel.profile_pic_updated_at)) {
                            favoriteInviteeDB.profile_pic_url = saveImage(myprofileModel.profile_pic_url, "profilepic" + myprofileModel.id);
                            favoriteInviteeDB.profileupdated = myprofileModel.profile_pic_updated_at;
                        }

                        if (!favoriteInviteeDB.qrcodeupdated.equals(myprofileModel.qr_code_updated_at)) {
                            favoriteInviteeDB.qr_code_url = saveImage(myprofileModel.qr_code_url, "qrcode" + myprofileModel.id);
                            favoriteInviteeDB.qrcodeupdated = myprofileModel.qr_code_updated_at;
                        }

                        favoriteInviteeDB.save();
                        Log.e("RegIntentService ASYNC", "My network Updated-- " + FavoriteInviteeDB.count(FavoriteInviteeDB.class, null, null));
                    } else {
                        FavoriteInviteeDB favoriteInviteeDB = new FavoriteInviteeDB(
                                myprofileModel.id,
                                myprofileModel.event_name,
                                myprofileModel.name_of_the_invitee,
                                myprofileModel.email,
                                myprofileModel.company_name,
                                myprofileModel.event_id,
                                myprofileModel.designation,
                                myprofileModel.mobile_no,
                                myprofileModel.about,
                                myprofileModel.interested_topics,
                                myprofileModel.twitter_id,
                                myprofileModel.facebook_id,
                                saveImage(myprofileModel.qr_code_url, "qrcode" + myprofileModel.id),
                                saveImage(myprofileModel.profile_pic_url, "profilepic" + myprofileModel.id),
                                myprofileModel.google_id,
                                myprofileModel.linkedin_id,
                                myprofileModel.first_name,
                                myprofileModel.last_name,
                                myprofileModel.instagram_id,
                                myprofileModel.qr_code_updated_at,
                                myprofileModel.profile_pic_updated_at);

                        favoriteInviteeDB.save();
                        Log.e("RegIntentService ASYNC", "My network saved-- " + FavoriteInviteeDB.count(FavoriteInviteeDB.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveMyInvitee");
        broadcastSave();
    }






    /**
     * Inserts or updates one UserInfoDB row per invitee, matched on user_id and event. Stored images are
     * only fetched again when the stored updated_at value differs from the incoming one, so unchanged
     * pictures are not saved again on each sync; a row with no stored picture tries again each sync.
     */
    private void saveInvitee(List<MyprofileModel> invitees) {
        if (invitees != null){
            Log.e("invitees","-- "+invitees.size());
            if (invitees.size()>0){
                //loop through and save data.
                UserInfoDB userInfoDB;
                for (int i = 0; i < invitees.size(); i++) {
                    MyprofileModel invitee = invitees.get(i);
                    Log.e("Size of Users before:-","--"+UserInfoDB.count(UserInfoDB.class,null,null));
                    // Looks up by the server user id and the profile's event rather than the local
                    // row id: a user has one row per event.
                    List res = UserInfoDB.find(UserInfoDB.class, "user_id=? AND event_id=?", invitee.id, invitee.event_id);
                    if (res.size() > 0) {
                        //UPDATE
                        userInfoDB = UserInfoDB.findById(UserInfoDB.class,((UserInfoDB)res.get(0)).getId());
                        userInfoDB.event_name = invitee.event_name;
                        userInfoDB. name_of_the_invitee = invitee.name_of_the_invitee;
                        userInfoDB.email = invitee.email;
                        userInfoDB.company_name = invitee.company_name;
                        userInfoDB.eventId = invitee.event_id;
                        userInfoDB.designation = invitee.designation;
                        userInfoDB.mobile_no = invitee.mobile_no;
                        userInfoDB.about = invitee.about;
                        userInfoDB.interested_topics = invitee.interested_topics;
                        userInfoDB.twitter_id = invitee.twitter_id;
                        userInfoDB.facebook_id = invitee.facebook_id;
                        userInfoDB.inviteeStatus = invitee.invitee_status;
                        userInfoDB.points = invitee.points;
                        userInfoDB.first_name = invitee.first_name;
                        userInfoDB.last_name = invitee.last_name;
                        userInfoDB.google_id = invitee.google_id;
                        userInfoDB.linkedin_id = invitee.linkedin_id;
                        userInfoDB.instagram_id = invitee.instagram_id;
                        // A row with a stored picture path is refreshed when the timestamp changes.
                        // A row with an empty path tries to download the picture, and its url is
                        // cleared when that gives nothing.
                        if(!userInfoDB.profile_pic_url.isEmpty()) {
                            if (!userInfoDB.profileupdated.equals(invitee.profile_pic_updated_at)) {
                                userInfoDB.url = invitee.profile_pic_url;
                                userInfoDB.profile_pic_url = saveImage(invitee.profile_pic_url, "profilepic");
                                userInfoDB.profileupdated = invitee.profile_pic_updated_at;
                            }
                        }
                        else {
                            userInfoDB.profile_pic_url = saveImage(invitee.profile_pic_url, "profilepic");
                            userInfoDB.profileupdated = invitee.profile_pic_updated_at;
                            userInfoDB.url = userInfoDB.profile_pic_url.isEmpty() ? "" : invitee.profile_pic_url;
                        }
                        // Unlike the profile picture, an empty stored QR path stays empty; only a
                        // stored path is refreshed when the timestamp changes.
                        if(!userInfoDB.qr_code_url.isEmpty()) {
                            if (!userInfoDB.qrcodeupdated.equals(invitee.qr_code_updated_at)) {
                                userInfoDB.qr_code_url = saveImage(invitee.qr_code_url, "qrcode");
                                userInfoDB.qrcodeupdated = invitee.qr_code_updated_at;
                            }
                        }
                        // An empty feedback time is stored as 0; otherwise it is converted to
                        // epoch milliseconds.
                        if(invitee.feedback_last_updated_at.isEmpty())
                            userInfoDB.feedbackTime = Long.parseLong("0");
                        else
                            userInfoDB.feedbackTime = getLongFromDate(invitee.feedback_last_updated_at);

                        // An empty status marks the row as synced, so putData does not upload it.
                        userInfoDB.status = "";

                        Log.e("RegIntentService ASYNC", "UserInfoDB Updated-- "+ UserInfoDB.count(UserInfoDB.class, null, null));
                        userInfoDB.save();
                    } else {
                        //SAVE
                        String StringOfIds = "";
                        // New rows get the event ids in evIds joined by commas, for example "3,7";
                        // a null list leaves the string empty. getData later rewrites this column
                        // on every stored row.
                        if(evIds != null){
                            for(String id : evIds){
                                if(StringOfIds.equals("")){
                                    StringOfIds += id;
                                }else {
                                    StringOfIds += "," + id;
                                }

                            }
                        }

                        Log.e("Size of Users be4 save:","--"+ UserInfoDB.count(UserInfoDB.class, null, null));
                        Log.e("EventIdString", "--StringOfIds--"+StringOfIds);
                        userInfoDB = new UserInfoDB(StringOfIds, invitee.id,invitee.event_name, invitee.name_of_the_invitee,
                                invitee.email, invitee.company_name,invitee.event_id, invitee.designation,invitee.mobile_no,
                                invitee.about, invitee.interested_topics, invitee.twitter_id, invitee.facebook_id
                                ,saveImage(invitee.qr_code_url,"qrcode"), saveImage(invitee.profile_pic_url,"profilepic"),invitee.invitee_status,invitee.points,
                                invitee.rank, invitee.first_name, invitee.last_name,invitee.google_id,
                                invitee.linkedin_id,invitee.instagram_id,invitee.qr_code_updated_at,invitee.profile_pic_updated_at);
                        // url keeps the remote address only when the download produced a file.
                        if(!userInfoDB.profile_pic_url.isEmpty()) {
                            userInfoDB.url = invitee.profile_pic_url;
                        } else {
                            userInfoDB.url = "";
                        }
                        if(invitee.feedback_last_updated_at.isEmpty())
                            userInfoDB.feedbackTime = Long.parseLong("0");
                        else
                            userInfoDB.feedbackTime = getLongFromDate(invitee.feedback_last_updated_at);
                        userInfoDB.save();
                        Log.e("RegIntentService ASYNC", "UserInfoDB Saved-- "+ UserInfoDB.count(UserInfoDB.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveInvitee");
        broadcastSave();
    }

    /**
     * Replaces poll answers by user_poll_id, then broadcasts.
     */
    public void savUserPolls(List<UserPolls> userPolls)
    {
        if(userPolls != null)
        {
            Log.e("userpolls",""+userPolls.size());
            if(userPolls.size()>0)
            {
                for(UserPolls polls:userPolls)
                {
                    List userPollResponse= UserPollDB.find(UserPollDB.class,"user_poll_id=?",polls.id);
                    if(userPollResponse!=null)
                    {
                        if(userPollResponse.size()>0)
                        {
                            UserPollDB.findById(UserPollDB.class,((UserPollDB)userPollResponse.get(0)).id).delete();
                            getUserPolls(polls).save();
                            Log.e("userpolls Updated",""+UserPollDB.count(UserPollDB.class,null,null));

                        }
                        else
                        {
                            Log.e("userpolls Res","Size > 0");
                            getUserPolls(polls).save();
                            Log.e("Saved",""+UserPollDB.count(UserPollDB.class,null,null));
                        }
                    }
                    else
                    {
                        Log.e("userpolls Res","Null");
                        getUserPolls(polls).save();
                        Log.e("userpolls Saved",""+UserPollDB.count(UserPollDB.class,null,null));
                    }
                }

            }

        }
        Log.e("DATAPASSED:: ", "Saving from --savUserPolls");
        broadcastSave();
    }
    private UserPollDB getUserPolls(UserPolls polls)
    {
        Log.e("PollDB::","-"+polls.id);
        return new UserPollDB(polls.id,polls.user_id,polls.poll_id,polls.answer,polls.created_at,polls.updated_at);
    }

    /**
     * Ratings are matched on rate_id against the rated item's id, not the rating's own id, and
     * every match is deleted before one new row is saved. Example: two stored rows for item "7"
     * become a single row for "7".
     */
    public void saveRating(List<Rating> ratings)
    {
        if(ratings != null)
        {
            Log.e("Ratings",""+ratings.size());
            if(ratings.size()>0)
            {
                for(Rating rating:ratings)
                {
                    List userPollResponse= RatesDB.find(RatesDB.class,
                            "rate_id=?",
                            rating.ratable_id);
                    if(userPollResponse!=null)
                    {
                        if(userPollResponse.size()>0)
                        {
                            for(int i=0;i<userPollResponse.size();i++)
                            {
                                RatesDB ratesDB = RatesDB.findById(RatesDB.class,
                                        ((RatesDB)userPollResponse.get(i)).id);
                                if (ratesDB != null)
                                {
                                    ratesDB.delete();
                                }
                            }
                            getRating(rating).save();
                            Log.e("Ratings Updated", ""+RatesDB.count(RatesDB.class,null,null));
                        }
                        else
                        {
                            Log.e("Ratings Res","Size > 0");
                            getRating(rating).save();
                            Log.e("Ratings Saved",""+RatesDB.count(RatesDB.class,null,null));
                        }
                    }
                    else
                    {
                        Log.e("Ratings Res","Null");
                        getRating(rating).save();
                        Log.e("Ratings Saved",""+RatesDB.count(RatesDB.class,null,null));
                    }
                }

            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveRating");
        broadcastSave();
    }
    private RatesDB getRating(Rating rating)
    {
        Log.e("RatesDB::","-"+rating.id);
        return new RatesDB(rating.id,rating.ratable_id, rating.ratable_type,
                rating.rated_by, rating.rating, rating.out_of,
                rating.comments, rating.created_at,
                rating.updated_at);
    }


    /**
     * Custom page tables 1 to 10 are all saved the same way: each entry is found by page_id,
     * deleted when present and inserted again, then the save broadcast goes out. Pages 1 to 5 have
     * no try block around the loop.
     */
    public void saveCustomPage1(Data data) {

        Log.e("CustomPage1", "" + (data.custom_page1s != null ? data.custom_page1s.size() : 0));
        if(data.custom_page1s != null) {
            if(data.custom_page1s.size()>0)
            {
                for(CustomPage customPage : data.custom_page1s)
                {
                    List res = CustomPageDB1.find(CustomPageDB1.class, "page_id=?",customPage.id);
                    if(res.size()>0)
                    {
                        CustomPageDB1 customPageDB1 = CustomPageDB1.
                                findById(CustomPageDB1.class,
                                        ((CustomPageDB1) res.get(0)).id);
                        if(customPageDB1!=null)
                        {
                            customPageDB1.delete();
                        }
                        getCustomPage1(customPage).save();
                        Log.e("Updated","--"+CustomPageDB1.count(CustomPageDB1.class, null, null));
                    }
                    else{
                        getCustomPage1(customPage).save();
                        Log.e("Saved","--"+CustomPageDB1.count(CustomPageDB1.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveCustomPage1");
        broadcastSave();
    }

    public CustomPageDB1 getCustomPage1(CustomPage customPage)
    {
        return new CustomPageDB1(customPage.id,customPage.event_id,customPage.page_type,
                customPage.site_url,
                customPage.description,customPage.open_with);
    }

    public void saveCustomPage2(Data data) {

        Log.e("CustomPage2", "" + (data.custom_page2s != null ? data.custom_page2s.size() : 0));
        if(data.custom_page2s != null) {
            if(data.custom_page2s.size()>0)
            {
                for(CustomPage customPage : data.custom_page2s)
                {
                    List res = CustomPageDB2.find(CustomPageDB2.class, "page_id=?",customPage.id);
                    if(res.size()>0)
                    {
                        CustomPageDB2.findById(CustomPageDB2.class,
                                ((CustomPageDB2) res.get(0)).id).delete();
                        getCustomPage2(customPage).save();
                        Log.e("Updated","--"+CustomPageDB2.count(CustomPageDB2.class, null, null));
                    }
                    else{
                        getCustomPage2(customPage).save();
                        Log.e("Saved","--"+CustomPageDB2.count(CustomPageDB2.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveCustomPage2");
        broadcastSave();
    }

    public CustomPageDB2 getCustomPage2(CustomPage customPage)
    {
        return new CustomPageDB2(customPage.id,customPage.event_id,customPage.page_type,
                customPage.site_url,
                customPage.description,customPage.open_with);
    }

    public void saveCustomPage3(Data data) {

        Log.e("CustomPage3", "" + (data.custom_page3s != null ? data.custom_page3s.size() : 0));
        if(data.custom_page3s != null) {
            if(data.custom_page3s.size()>0)
            {
                for(CustomPage customPage : data.custom_page3s)
                {
                    List res = CustomPageDB3.find(CustomPageDB3.class, "page_id=?",customPage.id);
                    if(res.size()>0)
                    {
                        CustomPageDB3.findById(CustomPageDB3.class,
                                ((CustomPageDB3) res.get(0)).id).delete();
                        getCustomPage3(customPage).save();
                        Log.e("Updated","--"+CustomPageDB3.count(CustomPageDB3.class, null, null));
                    }
                    else{
                        getCustomPage3(customPage).save();
                        Log.e("Saved","--"+CustomPageDB3.count(CustomPageDB3.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveCustomPage3");
        broadcastSave();
    }

    public CustomPageDB3 getCustomPage3(CustomPage customPage)
    {
        return new CustomPageDB3(customPage.id,customPage.event_id,customPage.page_type,
                customPage.site_url,
                customPage.description,customPage.open_with);
    }

    public void saveCustomPage4(Data data) {

        Log.e("CustomPage4", "" + (data.custom_page4s != null ? data.custom_page4s.size() : 0));
        if(data.custom_page4s != null) {
            if(data.custom_page4s.size()>0)
            {
                for(CustomPage customPage : data.custom_page4s)
                {
                    List res = CustomPageDB4.find(CustomPageDB4.class, "page_id=?",customPage.id);
                    if(res.size()>0)
                    {
                        CustomPageDB4.findById(CustomPageDB4.class,
                                ((CustomPageDB4) res.get(0)).id).delete();
                        getCustomPage4(customPage).save();
                        Log.e("Updated","--"+CustomPageDB4.count(CustomPageDB4.class, null, null));
                    }
                    else{
                        getCustomPage4(customPage).save();
                        Log.e("Saved","--"+CustomPageDB4.count(CustomPageDB4.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveCustomPage4");
        broadcastSave();
    }

    public CustomPageDB4 getCustomPage4(CustomPage customPage)
    {
        return new CustomPageDB4(customPage.id,customPage.event_id,customPage.page_type,
                customPage.site_url,
                customPage.description,customPage.open_with);
    }

    public void saveCustomPage5(Data data) {

        Log.e("CustomPage5", "" + (data.custom_page5s != null ? data.custom_page5s.size() : 0));
        if(data.custom_page5s != null) {
            if(data.custom_page5s.size()>0)
            {
                for(CustomPage customPage : data.custom_page5s)
                {
                    List res = CustomPageDB5.find(CustomPageDB5.class, "page_id=?",customPage.id);
                    if(res.size()>0)
                    {
                        CustomPageDB5.findById(CustomPageDB5.class,
                                ((CustomPageDB5) res.get(0)).id).delete();
                        getCustomPage5(customPage).save();
                        Log.e("Updated","--"+CustomPageDB5.count(CustomPageDB5.class, null, null));
                    }
                    else{
                        getCustomPage5(customPage).save();
                        Log.e("Saved","--"+CustomPageDB5.count(CustomPageDB5.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveCustomPage5");
        broadcastSave();
    }

    public CustomPageDB5 getCustomPage5(CustomPage customPage)
    {
        return new CustomPageDB5(customPage.id,customPage.event_id,customPage.page_type,
                customPage.site_url,
                customPage.description,customPage.open_with);
    }

    /**
     * From page table 6 on, the loop sits inside a try, so an exception ends that page list early
     * but broadcastSave still runs.
     */
    public void saveCustomPage6(Data data) {

        Log.e("CustomPage6", "" + (data.custom_page6s != null ? data.custom_page6s.size() : 0));
        try {
            if(data.custom_page6s != null) {
                if(data.custom_page6s.size()>0)
                {
                    for(CustomPage customPage : data.custom_page6s)
                    {
                        List res = CustomPageDB6.find(CustomPageDB6.class, "page_id=?",customPage.id);
                        if(res.size()>0)
                        {
                            CustomPageDB6 customPageDB6 = CustomPageDB6.findById(CustomPageDB6.class,
                                    ((CustomPageDB6) res.get(0)).id);
                            if(customPageDB6!=null)
                            {
                                customPageDB6.delete();
                            }
                            getCustomPage6(customPage).save();
                            Log.e("Updated","--"+CustomPageDB6.count(CustomPageDB6.class, null, null));
                        }
                        else{
                            getCustomPage6(customPage).save();
                            Log.e("Saved","--"+CustomPageDB6.count(CustomPageDB6.class, null, null));
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.e("DATAPASSED:: ", "Saving from --saveCustomPage6");

        broadcastSave();
    }

    public CustomPageDB6 getCustomPage6(CustomPage customPage)
    {
        return new CustomPageDB6(customPage.id,customPage.event_id,customPage.page_type,
                customPage.site_url,
                customPage.description,customPage.open_with);
    }

    public void saveCustomPage7(Data data) {

        Log.e("CustomPage7", "" + (data.custom_page7s != null ? data.custom_page7s.size() : 0));
        try {
            if (data.custom_page7s != null) {
                if (data.custom_page7s.size() > 0) {
                    for (CustomPage customPage : data.custom_page7s) {
                        List res = CustomPageDB7.find(CustomPageDB7.class, "page_id=?", customPage.id);
                        if (res.size() > 0) {
                            CustomPageDB7 customPageDB7 = CustomPageDB7.findById(CustomPageDB7.class,
                                    ((CustomPageDB7) res.get(0)).id);
                            if (customPageDB7 != null) {
                                customPageDB7.delete();
                            }
                            getCustomPage7(customPage).save();
                            Log.e("Updated", "--" + CustomPageDB7.count(CustomPageDB7.class, null, null));
                        } else {
                            getCustomPage7(customPage).save();
                            Log.e("Saved", "--" + CustomPageDB7.count(CustomPageDB7.class, null, null));
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.e("DATAPASSED:: ", "Saving from --saveCustomPage7");
        broadcastSave();
    }

    public CustomPageDB7 getCustomPage7(CustomPage customPage)
    {
        return new CustomPageDB7(customPage.id,customPage.event_id,customPage.page_type,
                customPage.site_url,
                customPage.description,customPage.open_with);
    }

    public void saveCustomPage8(Data data) {

        Log.e("CustomPage8", "" + (data.custom_page8s != null ? data.custom_page8s.size() : 0));
        try {
            if (data.custom_page8s != null) {
                if (data.custom_page8s.size() > 0) {
                    for (CustomPage customPage : data.custom_page8s) {
                        List res = CustomPageDB8.find(CustomPageDB8.class, "page_id=?", customPage.id);
                        if (res.size() > 0) {
                            CustomPageDB8 customPageDB8 = CustomPageDB8.findById(CustomPageDB8.class,
                                    ((CustomPageDB8) res.get(0)).id);
                            if (customPageDB8 != null) {
                                customPageDB8.delete();
                            }
                            getCustomPage8(customPage).save();
                            Log.e("Updated", "--" + CustomPageDB8.count(CustomPageDB8.class, null, null));
                        } else {
                            getCustomPage8(customPage).save();
                            Log.e("Saved", "--" + CustomPageDB8.count(CustomPageDB8.class, null, null));
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.e("DATAPASSED:: ", "Saving from --saveCustomPage8");
        broadcastSave();
    }

    public CustomPageDB8 getCustomPage8(CustomPage customPage)
    {
        return new CustomPageDB8(customPage.id,customPage.event_id,customPage.page_type,
                customPage.site_url,
                customPage.description,customPage.open_with);
    }
            public void saveCustomPage9(Data data) {

                Log.e("CustomPage9", "" + (data.custom_page9s != null ? data.custom_page9s.size() : 0));
                try {
                    if (data.custom_page9s != null) {
                        if (data.custom_page9s.size() > 0) {
                            for (CustomPage customPage : data.custom_page9s) {
                                List res = CustomPageDB9.find(CustomPageDB9.class, "page_id=?", customPage.id);
                                if (res.size() > 0) {
                                    CustomPageDB9 customPageDB9 = CustomPageDB9.findById(CustomPageDB9.class,
                                            ((CustomPageDB9) res.get(0)).id);
                                    if (customPageDB9 != null) {
                                        customPageDB9.delete();
                                    }
                                    getCustomPage9(customPage).save();
                                    Log.e("Updated", "--" + CustomPageDB9.count(CustomPageDB9.class, null, null));
                                } else {
                                    getCustomPage9(customPage).save();
                                    Log.e("Saved", "--" + CustomPageDB9.count(CustomPageDB9.class, null, null));
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                Log.e("DATAPASSED:: ", "Saving from --saveCustomPage9");
                broadcastSave();
            }

            public CustomPageDB9 getCustomPage9(CustomPage customPage)
            {
                return new CustomPageDB9(customPage.id,customPage.event_id,customPage.page_type,
                        customPage.site_url,
                        customPage.description,customPage.open_with);
            }

    public void saveCustomPage10(Data data) {

        Log.e("CustomPage10", "" + (data.custom_page10s != null ? data.custom_page10s.size() : 0));
        try {
            if (data.custom_page10s != null) {
                if (data.custom_page10s.size() > 0) {
                    for (CustomPage customPage : data.custom_page10s) {
                        List res = CustomPageDB10.find(CustomPageDB10.class, "page_id=?", customPage.id);
                        if (res.size() > 0) {
                            CustomPageDB10 customPageDB10 = CustomPageDB10.findById(CustomPageDB10.class,
                                    ((CustomPageDB10) res.get(0)).id);
                            if (customPageDB10 != null) {
                                customPageDB10.delete();
                            }
                            getCustomPage10(customPage).save();
                            Log.e("Updated", "--" + CustomPageDB10.count(CustomPageDB10.class, null, null));
                        } else {
                            getCustomPage10(customPage).save();
                            Log.e("Saved", "--" + CustomPageDB10.count(CustomPageDB10.class, null, null));
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.e("DATAPASSED:: ", "Saving from --saveCustomPage10");
        broadcastSave();
    }

    public CustomPageDB10 getCustomPage10(CustomPage customPage)
    {
        return new CustomPageDB10(customPage.id,customPage.event_id,customPage.page_type,
                customPage.site_url,
                customPage.description,customPage.open_with);
    }




    /**
     * Replaces travel entries by travel_id. No save broadcast is sent; the comments saved in the
     * same task send one.
     */
    public void saveMyTravel(Data userResp) {

        Log.e("RegIntentService_ASYNC", "RATING");

        if (userResp.my_travels != null) {
            Log.e("my_travels", "" + userResp.my_travels.size());

            if (userResp.my_travels.size() > 0) {
                for (MyTravel travel : userResp.my_travels) {

                    List<MyTravelDB> travelDBS = MyTravelDB.find(MyTravelDB.class, "travel_id=?", travel.id);
                    if (travelDBS != null) {
                        if (travelDBS.size() > 0) {
                            MyTravelDB myTravelDB = MyTravelDB.findById(MyTravelDB.class, travelDBS.get(0).id);
                            myTravelDB.delete();
                            getMyTravel(travel).save();
                            Log.e("MyTravels Updated", "" + MyTravelDB.count(MyTravelDB.class, null, null));
                        } else {
                            Log.e("MyTravels Res", "Size > 0");
                            getMyTravel(travel).save();
                            Log.e("MyTravels Saved", "" + MyTravelDB.count(MyTravelDB.class, null, null));

                        }
                    } else {
                        Log.e("MyTravels Res", "Null");
                        getMyTravel(travel).save();
                        Log.e("MyTravels Saved", "" + MyTravelDB.count(MyTravelDB.class, null, null));

                    }
                }
            }
        }
    }

    /**
     * Each of the five attachment slots is copied only when both its file name and URL are
     * non-empty, and the slots are checked separately: a slot with a name but no URL stays blank
     * while a later complete slot is still copied.
     */
    private MyTravelDB getMyTravel(MyTravel travel) {
        Log.e("MyTravelDB::", "-" + travel.id);
        MyTravelDB myTravelDB = new MyTravelDB(travel.id, travel.invitee_id,
                travel.event_id, travel.comment_box);

        if (!travel.attach_file_1_name.isEmpty() && !travel.attached_url.isEmpty()) {
            myTravelDB.attach_file_1_name = travel.attach_file_1_name;
            myTravelDB.attached_url = travel.attached_url;
        }
        if (!travel.attach_file_2_name.isEmpty() && !travel.attached_url_2.isEmpty()) {
            myTravelDB.attach_file_2_name = travel.attach_file_2_name;
            myTravelDB.attached_url_2 = travel.attached_url_2;
        }
        if (!travel.attach_file_3_name.isEmpty() && !travel.attached_url_3.isEmpty()) {
            myTravelDB.attach_file_3_name = travel.attach_file_3_name;
            myTravelDB.attached_url_3 = travel.attached_url_3;
        }
        if (!travel.attach_file_4_name.isEmpty() && !travel.attached_url_4.isEmpty()) {
            myTravelDB.attach_file_4_name = travel.attach_file_4_name;
            myTravelDB.attached_url_4 = travel.attached_url_4;
        }
        if (!travel.attach_file_5_name.isEmpty() && !travel.attached_url_5.isEmpty()) {
            myTravelDB.attach_file_5_name = travel.attach_file_5_name;
            myTravelDB.attached_url_5 = travel.attached_url_5;
        }

        return myTravelDB;
    }

    /**
     * Replaces polls by poll_id, then broadcasts. getPolls parses every option percentage and the
     * total with Integer.parseInt, so each must be an integer string.
     */
    public void savPolls(Data userResp) {

        if (userResp.polls != null) {
            Log.e("polls", "" + userResp.polls.size());
            if (userResp.polls.size() > 0) {
                for (Polls polls : userResp.polls) {
                    List<PollDB> pollDBS = PollDB.find(PollDB.class, "poll_id=?", polls.id);

                    if (pollDBS != null) {
                        if (pollDBS.size() > 0) {

                            PollDB existPoll = PollDB.findById(PollDB.class, pollDBS.get(0).id);

                            if (existPoll != null) {
                                existPoll.delete();
                                PollDB pollDB = getPolls(polls);

                                pollDB.save();
                            }

                            Log.e("Updated", "" + PollDB.count(PollDB.class, null, null));
                        } else {
                            Log.e("polls Res", "Size > 0");

                            PollDB pollDB = getPolls(polls);
                            pollDB.save();
                            Log.e("Saved", "" + PollDB.count(PollDB.class, null, null));

                        }
                    } else {
                        Log.e("polls Res", "Null");

                        PollDB pollDB = getPolls(polls);
                        pollDB.save();
                        Log.e("Saved", "" + PollDB.count(PollDB.class, null, null));

                    }
                }
            }
        }

        Log.e("DATAPASSED:: ","Saving from --savPolls");
        broadcastSave();
    }

    /**
     * Emergency exits are updated in place by emergency_exit_id. The icon is downloaded again only
     * when icon_updated_at differs, under a file name carrying the exit id.
     */
    public void savEmergency(Data userResp) {

        if (userResp.emergency_exits != null) {
            Log.e("savEmergency", "" + userResp.emergency_exits.size());
            if (userResp.emergency_exits.size() > 0) {
                for (EmergencyExit exits : userResp.emergency_exits) {
                    List<EmergencyExitsDB> emergencyExitsDBS = EmergencyExitsDB.find(EmergencyExitsDB.class, "emergency_exit_id=?", exits.id);

                    if (emergencyExitsDBS != null) {
                        if (emergencyExitsDBS.size() > 0) {
                            EmergencyExitsDB emer = EmergencyExitsDB.findById(EmergencyExitsDB.class, emergencyExitsDBS.get(0).id);
                            emer.emergencyExitId = exits.id;
                            emer.event_name = exits.event_name;
                            emer.eventId = exits.event_id;
                            emer.title = exits.title;
                            emer.emergency_exit_url = exits.emergency_exit_url;
                            emer.created_at = exits.created_at;
                            emer.updated_at = exits.updated_at;

                            if (!emer.iconupdate.equals(exits.icon_updated_at)) {
                                String url = saveImage(exits.icon_url, "EmerExit" + exits.id);
                                emer.icon_url = url;

                                emer.iconupdate = exits.icon_updated_at;
                            }

                            emer.attachmenttype = exits.attachment_type;

                            emer.save();
                            Log.e("emergency Updated", "" + EmergencyExitsDB.count(EmergencyExitsDB.class, null, null));
                        } else {
                            Log.e("emergency Res 1", "Size > 0");
                            EmergencyExitsDB emergencyExitsDB = getEmergency(exits);
                            emergencyExitsDB.save();
                            Log.e("emergency Saved 1", "" + EmergencyExitsDB.count(EmergencyExitsDB.class, null, null));
                        }
                    } else {
                        Log.e("emergency Res 2", "Null");
                        EmergencyExitsDB emergencyExitsDB = getEmergency(exits);
                        emergencyExitsDB.save();
                        Log.e("emergency Saved 2", "" + EmergencyExitsDB.count(EmergencyExitsDB.class, null, null));
                    }
                }
            }
        }

        Log.e("DATAPASSED:: ","Saving from --savEmergency");
        broadcastSave();
    }

    private EmergencyExitsDB getEmergency(EmergencyExit exits) {
        Log.e("EmergencyExitsDB::", "-" + exits.event_id);
        EmergencyExitsDB emergencyExitsDB = new EmergencyExitsDB(exits.id, exits.event_name, exits.event_id, exits.title, exits.emergency_exit_url, exits.created_at, exits.updated_at, saveImage(exits.icon_url, "EmerExit" + exits.id), exits.icon_updated_at, exits.attachment_type);
        return emergencyExitsDB;
    }

    /**
     * Maps are updated in place by m_id or inserted when new; no image is involved.
     */
    public void saveMeridian(Data userResp) {

        if (userResp.maps != null) {
            Log.e("savMeridian--", "" + userResp.maps.size());
            if (userResp.maps.size() > 0) {
                for (MeridianMap map : userResp.maps) {
                    List<MeridianMapDB> mapDBList = MeridianMapDB.find(MeridianMapDB.class, "m_id=?", map.id);

                    if (mapDBList != null) {
                        if (mapDBList.size() > 0) {
                            MeridianMapDB mapDB = MeridianMapDB.findById(MeridianMapDB.class, mapDBList.get(0).getId());
                            mapDB.mId = map.id;
                            mapDB.appid = map.app_id;
                            mapDB.mapid = map.map_id;
                            mapDB.eventid = map.event_id;
                            mapDB.createdat = map.created_at;

                            mapDB.updatedat = map.updated_at;
                            mapDB.save();

                            Log.e("M ID--", "" + mapDB.mId);
                            Log.e("M Appid--", "" + mapDB.appid);
                            Log.e("M mapid--", "" + mapDB.mapid);
                            Log.e("M event--", "" + mapDB.eventid);

                        } else {
                            Log.e("meridian Res 1", "Size > 0");
                            MeridianMapDB mapDB = getMeridianMap(map);
                            mapDB.save();
                            Log.e("meridian Saved 1", "" + MeridianMapDB.count(MeridianMapDB.class, null, null));
                        }
                    } else {
                        Log.e("meridian Res 2", "Null");
                        MeridianMapDB mapDB = getMeridianMap(map);
                        mapDB.save();
                        Log.e("meridian Saved 2", "" + MeridianMapDB.count(MeridianMapDB.class, null, null));
                    }
                }
            }
        }

        Log.e("DATAPASSED:: ","Saving from --savMeriadian");
        broadcastSave();
    }

    private MeridianMapDB getMeridianMap(MeridianMap map) {
        Log.e("PollDB::", "-" + map.event_id);
        MeridianMapDB mapDB = new MeridianMapDB(map.id, map.app_id, map.map_id, map.event_id, map.created_at, map.updated_at);
        return mapDB;
    }

    private PollDB getPolls(Polls polls) {
        Log.e("PollDB::", "-" + polls.event_id);
        PollDB pollDB = new PollDB(polls.event_id, polls.id, polls.question, polls.option1,
                polls.option2, polls.option3, polls.option5, polls.option4,
                polls.option6, polls.status, polls.created_at, polls.updated_at, polls.poll_start_date_time,
                polls.poll_end_date_time, Integer.parseInt(polls.option_percentage.option1), Integer.parseInt(polls.option_percentage.option2), Integer.parseInt(polls.option_percentage.option3),
                Integer.parseInt(polls.option_percentage.option4), Integer.parseInt(polls.option_percentage.option5), Integer.parseInt(polls.option_percentage.option6), Integer.parseInt(polls.option_percentage.total),
                polls.option_visible, polls.option7, polls.option8, polls.option9, polls.option10, Integer.parseInt(polls.option_percentage.option7),
                Integer.parseInt(polls.option_percentage.option8), Integer.parseInt(polls.option_percentage.option9), Integer.parseInt(polls.option_percentage.option10),
                polls.option_type, polls.description,
                polls.rating_first_text, polls.rating_second_text, polls.show_poll_at, polls.select_session, polls.sponsor_id);

        // A sequence of "" gives 0, and "4" gives 4.
        if (polls.sequence.equals("")) {
            pollDB.sequence = 0;
        } else {
            try {
                pollDB.sequence = Integer.parseInt(polls.sequence);
            } catch (Exception e) {
                // a decimal sequence is rounded to the nearest whole number
                if (polls.sequence.contains(".")) {
                    Log.e("Polls", "Float found");
                    // For example "2.6" gives 3 and "2.4" gives 2; a value without a dot that
                    // still fails to parse gives 0.
                    pollDB.sequence = Math.round(Float.parseFloat(polls.sequence));
                } else {
                    pollDB.sequence = 0;
                }
            }

        }
        return pollDB;
    }

    /**
     * Themes are updated in place by theme_id, with colours passed through getColor. The
     * background image is looked at only when its timestamp changed; a placeholder or empty URL
     * clears skin_image but leaves the stored timestamp, so the next sync looks at it again.
     */
    public void saveTheme(List<Theme> userResp) {

        if (userResp != null) {
            Log.e("Themes",""+userResp.size());
            if (userResp.size() > 0) {
                for (Theme theme : userResp) {
                    Log.e("THEME_OBJECT",""+theme);

                    List<ThemesDB> themesDBS = ThemesDB.find(ThemesDB.class, "theme_id=?", theme.id);

                    if (themesDBS != null) {
                        if (themesDBS.size() > 0) {
                            ThemesDB existTheme = ThemesDB.findById(ThemesDB.class, themesDBS.get(0).id);

                            existTheme.button_color = getColor(theme.button_color);
                            existTheme.bar_color = getColor(theme.bar_color);
                            existTheme.background_color = getColor(theme.background_color);
                            existTheme.drawer_menu_back_color = getColor(theme.drawer_menu_back_color);
                            existTheme.drawer_menu_font_color = getColor(theme.drawer_menu_font_color);
                            existTheme.button_content_color = getColor(theme.button_content_color);
                            existTheme.content_font_color = getColor(theme.content_font_color);
                            existTheme.updated_at = theme.updated_at;
                            existTheme.created_at = theme.created_at;
                            if (!existTheme.backgroundupdate.equals(theme.event_background_image_updated_at)) {
                                if (!theme.event_background_image_url.contains("missing") && !theme.event_background_image_url.equals("")) {
                                    String url = saveImage(theme.event_background_image_url, "Theme" + theme.id);

                                    existTheme.skin_image = url;
                                    existTheme.backgroundupdate = theme.event_background_image_updated_at;
                                } else {
                                    existTheme.skin_image = "";
                                }
                            }

                            existTheme.save();

                            Log.e("Updated", "" + ThemesDB.count(ThemesDB.class, null, null));

                        } else {
                            Log.e("Theme Res", "Size > 0");
                            ThemesDB themesDB = getTheme(theme);
                            themesDB.save();
                            Log.e("Saved", "" + ThemesDB.count(ThemesDB.class, null, null));
                        }
                    } else {
                        Log.e("Theme Res", "Null");
                        ThemesDB themesDB = getTheme(theme);
                        themesDB.save();
                        Log.e("Saved", "" + ThemesDB.count(ThemesDB.class, null, null));

                    }
                }
            }
        }

        Log.e("DATAPASSED:: ","Saving from --saveTheme");
        broadcastSave();
    }

    /**
     * A placeholder ("missing") or empty background URL stores no image; otherwise the image is
     * downloaded as "Theme" plus the theme id and the time.
     */
    private ThemesDB getTheme(Theme theme) {
        random.nextInt();

        Log.e("ThemesDB::", "-" + theme.event_id + "-" + theme.name + "-" + theme.drawer_menu_back_color);

        ThemesDB themesDB;
        if (!theme.event_background_image_url.contains("missing") && !theme.event_background_image_url.equals("")) {
            themesDB = new ThemesDB(theme.event_id, theme.id, theme.licensee_id, theme.name,
                    getColor(theme.background_color), saveImage(theme.event_background_image_url,"Theme"+theme.id), getColor(theme.content_font_color), getColor(theme.button_color),
                    getColor(theme.button_content_color), getColor(theme.drawer_menu_back_color), theme.created_at,
                    theme.updated_at, getColor(theme.bar_color), getColor(theme.drawer_menu_font_color),theme.event_background_image_updated_at);
        } else {
            themesDB = new ThemesDB(theme.event_id, theme.id, theme.licensee_id, theme.name,
                    getColor(theme.background_color), "", getColor(theme.content_font_color), getColor(theme.button_color),
                    getColor(theme.button_content_color), getColor(theme.drawer_menu_back_color), theme.created_at,
                    theme.updated_at, getColor(theme.bar_color.trim()), getColor(theme.drawer_menu_font_color),theme.event_background_image_updated_at);
        }
        return themesDB;
    }


    /**
     * Adds a leading '#' unless the value already contains one anywhere: "ff8800" gives "#ff8800",
     * and "#ff8800" is returned unchanged. A null value throws inside the try and "" is returned.
     */
    public String getColor(String c) {

        try {
            if (c.contains("#")) {
                return c;
            } else {
                return "#" + c;
            }
        } catch (Exception e) {
            Log.e("ERROR", "" + e);
        }

        return "";
    }

    /**
     * Agenda items are updated in place by agenda_id, so their local ids stay the same across
     * syncs. Any exception stops the remaining items and skips the broadcast.
     */
    public void saveAgenda(Data userResp) {
        try {
            if (userResp.agenda != null) {
                Log.e("Agenda", "" + userResp.agenda.size());

                if (userResp.agenda.size() > 0) {
                    for (Agenda agenda : userResp.agenda) {
                        List<AgendasDB> agendasDBS = AgendasDB.find(AgendasDB.class, "agenda_id=?", agenda.id);
                        if (agendasDBS != null) {
                            if (agendasDBS.size() > 0) {
                                Log.e("AgendasDB Res::", "" + agendasDBS.size());

                                AgendasDB existAgenda = AgendasDB.findById(AgendasDB.class, agendasDBS.get(0).id);

                                existAgenda.agendaId = agenda.id;
                                existAgenda.event_name = agenda.event_name;
                                // Keeps the date part before "T": "2019-03-01T09:30:00.000Z" gives
                                // "2019-03-01".
                                existAgenda.agendaDate = agenda.start_agenda_time.split("T")[0];
                                existAgenda.start_agenda_time = agenda.start_agenda_time;
                                existAgenda.end_agenda_time = agenda.end_agenda_time;
                                existAgenda.title = agenda.title;
                                existAgenda.created_at = agenda.created_at;
                                existAgenda.updated_at = agenda.updated_at;
                                existAgenda.options = agenda.options;
                                existAgenda.speaker_name = agenda.all_speaker_names;
                                existAgenda.event_time = agenda.event_time;
                                existAgenda.discription = agenda.discription;
                                existAgenda.rating_status = agenda.rating_status;
                                existAgenda.agenda_type = agenda.agenda_type;
                                existAgenda.speaker_id = agenda.speaker_id;
                                existAgenda.formatted_time = agenda.formatted_start_date_detail;
                                existAgenda.formatted_time = agenda.formatted_time;

                                existAgenda.startdatelisting = agenda.formatted_start_date_listing;
                                existAgenda.formatedTime = agenda.formatted_time_without_timezone;
                                existAgenda.speakerIds = agenda.speaker_ids;
                                existAgenda.speakerNames = agenda.speaker_names;

                                // An empty event id is stored as 0 here, while getAgendaDB leaves
                                // the field at its default value.
                                if(!agenda.event_id.equals(""))
                                    existAgenda.eventId = Integer.parseInt(agenda.event_id);
                                else
                                    existAgenda.eventId = 0;

                                // A track_sequence of "" gives 0; any other value must be an
                                // integer string.
                                if(!agenda.track_sequence.equals(""))
                                    existAgenda.sequence = Integer.parseInt(agenda.track_sequence);
                                else
                                    existAgenda.sequence = 0;
                                existAgenda.askQuestion = agenda.ask_an_question;
                                existAgenda.sponsorid = agenda.sponsor_id;
                                existAgenda.location = agenda.location;
                                existAgenda.wayfinder = agenda.way_finder;
                                existAgenda.waylocation = agenda.way_location;
                                existAgenda.eventdisplaytimezone = agenda.event_display_time_zone;


                                existAgenda.save();

                                Log.e("AgendasDB Updated", "" + AgendasDB.count(AgendasDB.class, null, null));
                            } else {
                                Log.e("Agenda Res", "Size 0");
                                AgendasDB agendasDB = getAgendaDB(agenda);
                                agendasDB.save();
                                Log.e("AgendasDB Saved", "" + AgendasDB.count(AgendasDB.class, null, null));
                            }
                        } else {
                            Log.e("Agenda Res", "Null");
                            AgendasDB agendasDB = getAgendaDB(agenda);
                            agendasDB.save();
                            Log.e("AgendasDB Saved", "" + AgendasDB.count(AgendasDB.class, null, null));

                        }
                    }
                }
            }

            Log.e("DATAPASSED:: ","Saving from --saveAgenda");
            broadcastSave();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private AgendasDB getAgendaDB(Agenda agenda) {
        Log.e("Date start", agenda.start_agenda_time);
        Log.e("Date end", agenda.end_agenda_time + "--");
        Log.e("Date", agenda.start_agenda_time.split("T")[0]);

        System.out.println("STATUS RATING 0 --------- " + agenda.rating_status);

        // The agenda date is derived from start_agenda_time in the same way as in saveAgenda, so a
        // start time without "T" keeps the whole string as the date.
        AgendasDB agendasDB = new AgendasDB(agenda.id, agenda.event_name, agenda.start_agenda_time.split("T")[0], agenda.start_agenda_time,
                agenda.end_agenda_time, agenda.title, agenda.created_at, agenda.updated_at, agenda.options, agenda.all_speaker_names,
                agenda.event_time, agenda.discription, agenda.rating_status, agenda.agenda_type, agenda.speaker_id, agenda.formatted_start_date_detail, agenda.formatted_time
                , agenda.formatted_start_date_listing, agenda.formatted_time_without_timezone, agenda.speaker_ids, agenda.speaker_names, agenda.ask_an_question,
                agenda.sponsor_id, agenda.location, agenda.way_finder, agenda.way_location,agenda.event_display_time_zone);

        if(!agenda.event_id.equals(""))
            agendasDB.eventId = Integer.parseInt(agenda.event_id);

        if(!agenda.track_sequence.equals(""))
            agendasDB.sequence = Integer.parseInt(agenda.track_sequence);
        else
            agendasDB.sequence = 0;

        return agendasDB;
    }

    /**
     * Favourites match on item type, item id and invitee rather than on the server id, so a
     * favourite stored before the server gave it an id is found and receives that id. A match is
     * set back to active and not deleted, then the save broadcast goes out.
     */
    public void savFavorite(List<FavoriteResp> userResp) {
        if (userResp != null) {
            Log.e("Favorites", "" + userResp.size());

            if(userResp.size()>0)
            {
                for(FavoriteResp fav:userResp)
                {
                    Log.e("Favorites","--"+fav.id +"--"+ fav.favoritable_type+"--"+fav.favoritable_id);


                    List<UserFavoritesDB> favoritesDBS=UserFavoritesDB.find(UserFavoritesDB.class,"favoritable_type=?" + " AND favoritable_id=?" + " AND invitee_id=?" ,fav.favoritable_type,fav.favoritable_id,fav.invitee_id);
                    if (favoritesDBS != null) {
                        if (favoritesDBS.size() > 0) {
                            Log.e("UserFavoritesDB Res::", "" + favoritesDBS.size());

                            UserFavoritesDB existFav = UserFavoritesDB.findById(UserFavoritesDB.class, favoritesDBS.get(0).id);

                            existFav.status = "active";
                            existFav.favoriteId = fav.id;
                            existFav.deleted = "false";

                            existFav.save();

                            Log.e("UserFavoritesDB Updated", "" + UserFavoritesDB.count(UserFavoritesDB.class, null, null));
                        } else {
                            Log.e("UserFavoritesDB Res", "Size 0");
                            UserFavoritesDB userFavoritesDB = getFavDB(fav);
                            userFavoritesDB.save();
                            Log.e("UserFavoritesDB Saved", "" + UserFavoritesDB.count(UserFavoritesDB.class, null, null));
                        }
                    } else {
                        Log.e("UserFavoritesDB Res", "Null");
                        UserFavoritesDB userFavoritesDB = getFavDB(fav);
                        userFavoritesDB.save();
                        Log.e("UserFavoritesDB Saved", "" + UserFavoritesDB.count(UserFavoritesDB.class, null, null));

                    }

                }
            }
        }

        Log.e("DATAPASSED:: ","Saving from --savFavorite");
        broadcastSave();
    }

    @NonNull
    private UserFavoritesDB getFavDB(FavoriteResp fav) {
        Log.e("Faq Seq:: ", "" + fav.invitee_id);
        UserFavoritesDB userFavoritesDB = new UserFavoritesDB(fav.invitee_id,fav.favoritable_type,fav.favoritable_id,fav.event_id,"active","false",fav.id, fav.image_url);
        return userFavoritesDB;
    }




    /**
     * Replaces FAQ entries by faq_id, then broadcasts.
     */
    public void savFaq(Data data) {
        if (data.faqs != null) {
            Log.e("Faqs", "" + data.faqs.size());
            if (data.faqs.size() > 0) {
                for (Faq faq : data.faqs) {
                    List<FaqsDB> faqresult = FaqsDB.find(FaqsDB.class, "faq_id=?", faq.id);
                    if (faqresult != null) {
                        if (faqresult.size() > 0) {
                            Log.e("FAQ Res::", "" + faqresult.size());
                            FaqsDB faqsDB = FaqsDB.findById(FaqsDB.class, faqresult.get(0).id);
                            if (faqsDB != null) {
                                faqsDB.delete();
                                getFaqDB(faq).save();
                            }
                            Log.e("FAQ Updated", "" + FaqsDB.count(FaqsDB.class, null, null));
                        } else {
                            Log.e("FAQ Res", "Size 0");
                            getFaqDB(faq).save();
                            Log.e("Saved", "" + FaqsDB.count(FaqsDB.class, null, null));
                        }
                    } else {
                        Log.e("FAQ Res", "Null");
                        getFaqDB(faq).save();
                        Log.e("Saved", "" + FaqsDB.count(FaqsDB.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --savFaq");
        broadcastSave();
    }

    @NonNull
    private FaqsDB getFaqDB(Faq faq) {
        Log.e("Faq Seq:: ", "" + faq.sequence);
        FaqsDB faqsDB = new FaqsDB(faq.id, faq.question, faq.answer, faq.created_at, faq.updated_at, faq.sequence);
        // Event and user ids are parsed to integers only when non-empty; otherwise the fields keep
        // their defaults.
        if (!faq.event_id.equals("")) faqsDB.eventId = Integer.parseInt(faq.event_id);
        if (!faq.user_id.equals("")) faqsDB.user_id = Integer.parseInt(faq.user_id);
        return faqsDB;
    }

    /**
     * Downloads the profile picture as "SpeakerProf" plus the speaker id and also keeps the remote
     * URL. is_rated goes through Boolean.parseBoolean, so only "true" in any letter case gives
     * true.
     */
    @NonNull
    private SpeakerDB getSpeakersDB(Speakers speaker) {
        SpeakerDB speakerDB = new SpeakerDB(speaker.id, speaker.event_name, speaker.speaker_name,
                speaker.designation, speaker.email_address, speaker.address, speaker.speaker_info,
                speaker.rating, speaker.feedback, speaker.phone_no, saveImage(speaker.profile_pic_url, "SpeakerProf" + speaker.id), speaker.company, speaker.created_at, speaker.updated_at,
                speaker.rating_status, speaker.profile_pic_url, speaker.all_agenda_ids, speaker.profile_pic_updated_at, speaker.twitter_id, speaker.facebook_id, speaker.linkedin_id, speaker.google_id);
        if (!speaker.event_id.equals(""))
            speakerDB.eventId = Integer.parseInt(speaker.event_id);
        if (!speaker.is_answerable.equals(""))
            speakerDB.is_answerable = Integer.parseInt(speaker.is_answerable);
        if (!speaker.is_rated.equals(""))
            speakerDB.is_rated = Boolean.parseBoolean(speaker.is_rated);


        if (!speaker.sequence.equals("")) {
            Log.e("Recieved seq: ", "" + speaker.sequence);
            // A decimal sequence is cut at the dot: "3.0" gives 3 and "3.9" also gives 3.
            if (speaker.sequence.contains(".")) {
                speakerDB.sequence = Integer.parseInt(speaker.sequence.split("\\.")[0]);
            } else {
                speakerDB.sequence = Integer.parseInt(speaker.sequence);
            }
        }
        return speakerDB;
    }


    /**
     * Replaces awards by award_id inside one try; getAwards parses the sequence with parseInt, so
     * a non-integer value ends the list and skips the broadcast.
     */
    private void savAwards(Data data) {
        try {
            if (data.awards != null && data.awards.size() > 0) {
                for (Awards awards : data.awards) {
                    List<AwardsDB> awardresult = AwardsDB.find(AwardsDB.class, "award_id=?", awards.id);

                    if (awardresult != null) {
                        if (awardresult.size() > 0) {
                            AwardsDB awardsDB = AwardsDB.findById(AwardsDB.class, awardresult.get(0).id);
                            awardsDB.delete();
                            getAwards(awards).save();
                            Log.e("Awards Updated", "" + AwardsDB.count(AwardsDB.class, null, null));
                        } else {
                            Log.e("Awards Res", "Size > 0");
                            getAwards(awards).save();
                            Log.e("Saved", "" + AwardsDB.count(AwardsDB.class, null, null));
                        }
                    } else {
                        Log.e("Awards Res", "Null");
                        getAwards(awards).save();
                        Log.e("Awards Saved", "" + AwardsDB.count(AwardsDB.class, null, null));
                    }
                }
            }
            Log.e("DATAPASSED:: ", "Saving from --savAwards");
            broadcastSave();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private AwardsDB getAwards(Awards awards) {
        return new AwardsDB(awards.id, awards.event_id, awards.title, awards.description, awards.created_at, awards.updated_at, Integer.parseInt(awards.sequence));
    }

    /**
     * Replaces contacts by contact_id inside one try; an exception ends the list and skips the
     * broadcast.
     */
    private void savContact(Data data) {
        try {
            if (data.contacts != null && data.contacts.size() > 0) {
                for (Contact contacts : data.contacts) {
                    List<ContactsDB> contactresult = ContactsDB.find(ContactsDB.class, "contact_id=?", contacts.id);

                    if (contactresult != null) {
                        if (contactresult.size() > 0) {
                            ContactsDB contactsDB = ContactsDB.findById(ContactsDB.class, contactresult.get(0).id);
                            contactsDB.delete();
                            getContact(contacts).save();
                            Log.e("Contact Updated", "" + ContactsDB.count(ContactsDB.class, null, null));
                        } else {
                            Log.e("Contact Res", "Size > 0");
                            getContact(contacts).save();
                            Log.e("Contact Saved", "" + ContactsDB.count(ContactsDB.class, null, null));
                        }
                    } else {
                        Log.e("Contact Res", "Null");
                        getContact(contacts).save();
                        Log.e("Contact Saved", "" + ContactsDB.count(ContactsDB.class, null, null));
                    }
                }
            }
            Log.e("DATAPASSED:: ", "Saving from --savContact");
            broadcastSave();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ContactsDB getContact(Contact contacts) {

        return new ContactsDB(contacts.id, contacts.event_id, contacts.email, contacts.name, contacts.mobile, contacts.introduction);
    }

    /**
     * Speakers are updated in place by speaker_id. The remote picture URL is always refreshed,
     * while the saved picture file is replaced only when profile_pic_updated_at changed.
     */
    public void savSpeakers(Data data) {
        if (data.speakers != null) {
            Log.e("Speakers", "" + data.speakers.size());
            if (data.speakers.size() > 0) {
                for (Speakers speakers : data.speakers) {
                    List<SpeakerDB> speakerresult = SpeakerDB.find(SpeakerDB.class, "speaker_id=?", speakers.id);

                    if (speakerresult != null) {
                        Log.e("Speaker Res::", "" + speakerresult.size());
                        if (speakerresult.size() > 0) {
                            SpeakerDB speakerDB = SpeakerDB.findById(SpeakerDB.class, speakerresult.get(0).id);
                            speakerDB.speakerId = speakers.id;
                            speakerDB.event_name = speakers.event_name;
                            speakerDB.speaker_name = speakers.speaker_name;
                            speakerDB.designation = speakers.designation;
                            speakerDB.email_address = speakers.email_address;
                            speakerDB.address = speakers.address;
                            speakerDB.speaker_info = speakers.speaker_info;
                            speakerDB.rating = speakers.rating;
                            speakerDB.feedback = speakers.feedback;
                            speakerDB.phone_no = speakers.phone_no;
                            speakerDB.company = speakers.company;
                            speakerDB.created_at = speakers.created_at;
                            speakerDB.updated_at = speakers.updated_at;
                            speakerDB.rating_status = speakers.rating_status;
                            speakerDB.url = speakers.profile_pic_url;
                            speakerDB.allagendaids = speakers.all_agenda_ids;

                            Log.e("PIC TIME--", "" + speakerDB.picupdatedat);
                            Log.e("PIC TIME NEW--", "" + speakers.profile_pic_updated_at);
                            // Download the profile picture again only when it changed on the server
                            if (!speakerDB.picupdatedat.equals(speakers.profile_pic_updated_at)) {
                                speakerDB.profile_pic_file_url = saveImage(speakers.profile_pic_url, "SpeakerProf" + speakers.id);
                                speakerDB.picupdatedat = speakers.profile_pic_updated_at;
                            }


                            // Same cut-at-the-dot rule as getSpeakersDB; an empty sequence leaves
                            // the stored value untouched.
                            if (!speakers.sequence.equals("")) {
                                Log.e("Recieved seq: ", "" + speakers.sequence);
                                if (speakers.sequence.contains(".")) {
                                    speakerDB.sequence = Integer.parseInt(speakers.sequence.split("\\.")[0]);
                                } else {
                                    speakerDB.sequence = Integer.parseInt(speakers.sequence);
                                }
                            }

                            speakerDB.twitterId = speakers.twitter_id;
                            speakerDB.facebookId = speakers.facebook_id;
                            speakerDB.linkedinId = speakers.linkedin_id;
                            speakerDB.googleId = speakers.google_id;
                            speakerDB.save();
                            Log.e("Speaker Updated", "" + SpeakerDB.count(SpeakerDB.class, null, null));
                        } else {
                            Log.e("Speaker Res", "Size 0");
                            getSpeakersDB(speakers).save();
                            Log.e("Saved", "" + SpeakerDB.count(SpeakerDB.class, null, null));
                        }
                    } else {
                        Log.e("Speaker Res", "Null");
                        getSpeakersDB(speakers).save();
                        Log.e("Saved", "" + SpeakerDB.count(SpeakerDB.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --savSpeakers");
        broadcastSave();
    }

    /**
     * Event feature icons are updated in place by icon_id. The main and menu icons each carry
     * their own timestamp and are downloaded again only when theirs changed.
     */
    public void savEventsIcons(Data data) {
        if (data.event_features != null) {
            Log.e("Events_features", "" + data.event_features.size());
            if (data.event_features.size() > 0) {
                for (EventIcon eventIcon : data.event_features) {

                    List<EventIconsDB> eventiconresult = EventIconsDB.find(EventIconsDB.class, "icon_id=?", eventIcon.id);

                    if (eventiconresult != null) {
                        if (eventiconresult.size() > 0) {
                            Log.e("Result size:: ", "" + eventiconresult.size());
                            EventIconsDB eventIconsDB = EventIconsDB.findById(EventIconsDB.class, eventiconresult.get(0).id);
                            eventIconsDB.eventId = eventIcon.event_id;
                            eventIconsDB.iconId = eventIcon.id;
                            eventIconsDB.name = eventIcon.name;
                            eventIconsDB.page_title = eventIcon.page_title;
                            if (eventIcon.sequence.equals("")) {
                                eventIconsDB.sequence = 0;
                            } else {
                                eventIconsDB.sequence = Integer.parseInt(eventIcon.sequence);
                            }
                            eventIconsDB.status = eventIcon.status;
                            eventIconsDB.description = eventIcon.description;
                            eventIconsDB.menuVisibilty = eventIcon.menu_visibilty;
                            eventIconsDB.menuIconVisibility = eventIcon.menu_icon_visibility;
                            if (!eventIconsDB.mainiconupdated.equals(eventIcon.main_icon_updated_at)) {
                                eventIconsDB.main_icon_url = saveImage(eventIcon.main_icon_url, "IconMain" + eventIcon.id);
                                eventIconsDB.mainiconupdated = eventIcon.main_icon_updated_at;
                            }
                            if (!eventIconsDB.menuiconupdated.equals(eventIcon.menu_icon_updated_at)) {
                                eventIconsDB.menu_icon_url = saveImage(eventIcon.menu_icon_url, "IconMenu" + eventIcon.id);
                                eventIconsDB.menuiconupdated = eventIcon.menu_icon_updated_at;
                            }
                            eventIconsDB.sessiontoagenda = eventIcon.session_to_agenda;
                            eventIconsDB.imagesetting = eventIcon.image_setting;
                            eventIconsDB.save();
                            Log.e("Updated", "" + EventIconsDB.count(EventIconsDB.class, null, null));
                        } else {
                            Log.e("Result :: ", "Size 0");
                            getEventIconDB(eventIcon).save();
                            Log.e("Saved", "" + EventIconsDB.count(EventIconsDB.class, null, null));
                        }
                    } else {
                        Log.e("Result :: ", "Null");
                        getEventIconDB(eventIcon).save();
                        Log.e("Saved", "" + EventIconsDB.count(EventIconsDB.class, null, null));
                    }
                }
            }
        }

        Log.e("DATAPASSED:: ", "Saving from --savEventsIcons");
        broadcastSave();
    }

    @NonNull
    private EventIconsDB getEventIconDB(EventIcon eventIcon) {
        // Both branches download the two icons; they differ only in the sequence, 0 for "" and the
        // parsed integer otherwise.
        random.nextInt();
        if (eventIcon.sequence.equals("")) {
            return new EventIconsDB(eventIcon.event_id, eventIcon.id, eventIcon.name,
                    saveImage(eventIcon.main_icon_url, "IconMain" + eventIcon.id),
                    saveImage(eventIcon.menu_icon_url, "IconMenu" + eventIcon.id),
                    eventIcon.page_title, 0, eventIcon.status, eventIcon.description,
                    eventIcon.menu_visibilty, eventIcon.menu_icon_visibility,
                    eventIcon.main_icon_updated_at, eventIcon.menu_icon_updated_at,
                    eventIcon.session_to_agenda, eventIcon.image_setting);
        } else {
            return new EventIconsDB(eventIcon.event_id, eventIcon.id, eventIcon.name,
                    saveImage(eventIcon.main_icon_url, "IconMain" + eventIcon.id),
                    saveImage(eventIcon.menu_icon_url, "IconMenu" + eventIcon.id),
                    eventIcon.page_title, Integer.parseInt(eventIcon.sequence),
                    eventIcon.status,
                    eventIcon.description,
                    eventIcon.menu_visibilty, eventIcon.menu_icon_visibility, eventIcon.main_icon_updated_at, eventIcon.menu_icon_updated_at, eventIcon.session_to_agenda, eventIcon.image_setting);
        }
    }

    /**
     * Replaces highlight images by image_id. The image itself is not downloaded; only its URL is
     * stored.
     */
    private void savHighlighits_images(Data data) {
        if (data.highlight_images != null) {
            Log.e("highligth", "" + data.highlight_images.size());
            if (data.highlight_images.size() > 0) {
                for (Highlights_Images highlights_images : data.highlight_images) {

                    List<HighlightsImageDB> highlightsImagesresult = HighlightsImageDB.find(HighlightsImageDB.class, "image_id=?", highlights_images.id);

                    if (highlightsImagesresult != null) {
                        if (highlightsImagesresult.size() > 0) {
                            HighlightsImageDB highlightsImageDB = HighlightsImageDB.findById(HighlightsImageDB.class, highlightsImagesresult.get(0).id);
                            highlightsImageDB.delete();
                            getHighlightsImages(highlights_images).save();
                            Log.e("highligth Updated", "" + HighlightsImageDB.count(HighlightsImageDB.class, null, null));
                        } else {
                            Log.e("highligth Res", "Size > 0");
                            getHighlightsImages(highlights_images).save();
                            Log.e("Saved", "" + HighlightsImageDB.count(HighlightsImageDB.class, null, null));
                        }
                    } else {
                        Log.e("highligth Res", "Null");
                        getHighlightsImages(highlights_images).save();
                        Log.e("Saved", "" + HighlightsImageDB.count(HighlightsImageDB.class, null, null));
                    }

                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --savHighlighits_images");
        broadcastSave();
    }

    private HighlightsImageDB getHighlightsImages(Highlights_Images highlights_images) {
        Log.e("HighlightsImageDB::", "-" + highlights_images.event_id + "-" + highlights_images.name + "-" + highlights_images.highlight_image_url);
        // A placeholder ("missing") image is stored without a URL
        if (highlights_images.highlight_image_url.contains("missing")) {
            HighlightsImageDB highlightsImageDB = new HighlightsImageDB(highlights_images.id, highlights_images.name, "");
            if (!highlights_images.event_id.equals(""))
                highlightsImageDB.eventId = Integer.parseInt(highlights_images.event_id);
            return highlightsImageDB;
        } else {
            HighlightsImageDB highlightsImageDB = new HighlightsImageDB(highlights_images.id, highlights_images.name, highlights_images.highlight_image_url);
            if (!highlights_images.event_id.equals(""))
                highlightsImageDB.eventId = Integer.parseInt(highlights_images.event_id);
            return highlightsImageDB;
        }
    }


    /**
     * Sponsors are updated in place by sponsor_id, and the logo file is replaced only when
     * logo_updated_at changed. A sequence that is empty or not an integer is stored as 0.
     */
    private void saveSponsor(Data data) {
        if (data.sponsors != null) {
            Log.e("Sponsors", "" + data.sponsors.size());
            if (data.sponsors.size() > 0) {
                for (Sponsor sponsor : data.sponsors) {

                    List<SponsorDB> sponsorresult = SponsorDB.find(SponsorDB.class, "sponsor_id=?", sponsor.id);

                    if (sponsorresult != null) {
                        if (sponsorresult.size() > 0) {
                            SponsorDB sponsorDB = SponsorDB.findById(SponsorDB.class, sponsorresult.get(0).id);
                            sponsorDB.sponsorId = sponsor.id;
                            sponsorDB.eventId = sponsor.event_id;
                            sponsorDB.sponsorType = sponsor.sponsor_type;
                            sponsorDB.sponsor_name = sponsor.name;
                            sponsorDB.sponsor_email = sponsor.email;
                            sponsorDB.sponsor_description = sponsor.description;
                            sponsorDB.website_url = sponsor.website_url;
                            sponsorDB.mobile = sponsor.mobile;
                            sponsorDB.contperson = sponsor.contact_person_name;

                            if (sponsor.sequence.isEmpty()) {
                                sponsorDB.sequence = 0;
                            } else {
                                try {
                                    sponsorDB.sequence = Integer.parseInt(sponsor.sequence);
                                } catch (Exception e) {
                                    sponsorDB.sequence = 0;
                                }
                            }
                            if (!sponsorDB.logoupdatedat.equals(sponsor.logo_updated_at)) {
                                sponsorDB.image_url = saveImage(sponsor.image_url, "Sponsor" + sponsor.id);
                                sponsorDB.logoupdatedat = sponsor.logo_updated_at;
                            }
                            sponsorDB.ratingstatus = sponsor.rating_status;
                            sponsorDB.highlightedtext = sponsor.highlighted_text;
                            sponsorDB.pollid = sponsor.poll_id;
                            sponsorDB.save();
                            Log.e("SponsorDB Updated", "" + SponsorDB.count(SponsorDB.class, null, null));
                        } else {
                            Log.e("SponsorDB Res", "Size > 0");

                            getSponsorDB(sponsor).save();
                            Log.e("Saved", "" + SponsorDB.count(SponsorDB.class, null, null));
                        }
                    } else {
                        Log.e("SponsorDB Res", "Null");
                        getSponsorDB(sponsor).save();
                        Log.e("Saved", "" + SponsorDB.count(SponsorDB.class, null, null));
                    }

                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveSponsor");
        broadcastSave();
    }

    private SponsorDB getSponsorDB(Sponsor sponsor) {
        Log.e("SponsorDB::", "-" + sponsor.id + "-" + sponsor.event_id + "-" + sponsor.sponsor_type + "-" + sponsor.image_url);
        SponsorDB sponsorDB = new SponsorDB(sponsor.id, sponsor.event_id,
                sponsor.sponsor_type, saveImage(sponsor.image_url, "Sponsor" + sponsor.id), sponsor.name,
                sponsor.email, sponsor.description, sponsor.website_url, sponsor.mobile, sponsor.contact_person_name, sponsor.logo_updated_at, sponsor.rating_status, sponsor.highlighted_text, sponsor.poll_id);
        if (sponsor.sequence.isEmpty()) {
            sponsorDB.sequence = 0;
        } else {
            try {
                sponsorDB.sequence = Integer.parseInt(sponsor.sequence);
            } catch (Exception e) {
                sponsorDB.sequence = 0;
            }
        }

        return sponsorDB;
    }


    /**
     * Replaces quizzes by q_id, then broadcasts.
     */
    public void saveQuizess(Data data) {
        if (data.quizzes != null) {
            Log.e("quizzes", "" + data.quizzes.size());
            if (data.quizzes.size() > 0) {
                for (Quizess quizess : data.quizzes) {

                    List<QuizessDB> quizzesDBS = QuizessDB.find(QuizessDB.class, "q_id=?", quizess.id);
                    if (quizzesDBS != null) {
                        if (quizzesDBS.size() > 0) {
                            QuizessDB quizessDB = QuizessDB.findById(QuizessDB.class, quizzesDBS.get(0).getId());
                            quizessDB.delete();
                            getQuizessDB(quizess).save();
                            Log.e("quiz Updated", "" + QuizessDB.count(QuizessDB.class, null, null));
                        } else {
                            Log.e("quizzes Res", "Size > 0");
                            getQuizessDB(quizess).save();
                            Log.e("Saved", "" + QuizessDB.count(QuizessDB.class, null, null));
                        }
                    } else {
                        Log.e("userpolls Res", "Null");
                        getQuizessDB(quizess).save();
                        Log.e("quizzes Saved", "" + QuizessDB.count(QuizessDB.class, null, null));
                    }

                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveQuizess");
        broadcastSave();
    }

    private QuizessDB getQuizessDB(Quizess quizess) {
        Log.e("QuizDB::", "-" + quizess.id);
        QuizessDB quizessDB = new QuizessDB(quizess.id, quizess.question, quizess.option1,
                quizess.option2, quizess.option3, quizess.option4, quizess.option5, quizess.option6,
                quizess.status, quizess.sequence, quizess.event_id, quizess.created_at,
                quizess.updated_at, quizess.get_correct_answer_percentage, quizess.correct_answer,
                quizess.get_total_answer, quizess.get_correct_answer_count);

        return quizessDB;
    }




    /**
     * Replaces the user's quiz answers by userquiz_id, then broadcasts.
     */
    public void saveUserQuizes(List<UserQuiz> quizzes) {
        if (quizzes!=null) {
            Log.e("user quizzes", quizzes.size() + "");
            if (quizzes.size() > 0) {
                for (final UserQuiz uQuize : quizzes) {
                    List<UserQuizDB> uquizResult = UserQuizDB.find(UserQuizDB.class, "userquiz_id=?", uQuize.id);
                    if (uquizResult != null) {
                        if (uquizResult.size() > 0) {
                            UserQuizDB userQuizDB = UserQuizDB.findById(UserQuizDB.class, uquizResult.get(0).getId());
                            userQuizDB.delete();
                            UserQuizDB uq = getUserQuizDB(uQuize);
                            uq.save();
                            Log.e("user quiz Updated", "" + UserQuizDB.count(UserQuizDB.class, null, null));
                        } else {
                            Log.e("quizzes Res", "Size > 0");
                            UserQuizDB uq = getUserQuizDB(uQuize);
                            uq.save();
                            Log.e("Saved", "" + UserQuizDB.count(UserQuizDB.class, null, null));
                        }
                    } else {
                        Log.e("userpolls Res", "Null");
                        UserQuizDB uq = getUserQuizDB(uQuize);
                        uq.save();
                        Log.e("quizzes Saved", "" + UserQuizDB.count(UserQuizDB.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveUserQuizes");
        broadcastSave();
    }

    private UserQuizDB getUserQuizDB(UserQuiz uquiz) {
        Log.e("UserQuizDB::", "-" + uquiz.id);
        return new UserQuizDB(uquiz.id,
                uquiz.user_id,
                uquiz.answer,
                uquiz.quiz_id,
                uquiz.created_at,
                uquiz.updated_at,
                uquiz.get_event_id);
    }


    /**
     * Exhibitors are updated in place by exhibitors_id, and the image is downloaded again only
     * when image_updated_at changed. In both branches the sequence must be an integer string.
     */
    public void saveExhibitors(Data data) {
        if(data.exhibitors!=null ) {
            Log.e("exhibitors", data.exhibitors.size() + "");
            if (data.exhibitors.size() > 0) {
                for (final Exhibitors exhibitor : data.exhibitors) {
                    List<ExhibitorsDB> exhibitorsResult = ExhibitorsDB.find(ExhibitorsDB.class, "exhibitors_id=?", exhibitor.id);
                    if (exhibitorsResult != null) {
                        if (exhibitorsResult.size() > 0) {
                            ExhibitorsDB exhibitorsDB = ExhibitorsDB.findById(ExhibitorsDB.class, exhibitorsResult.get(0).getId());

                            exhibitorsDB.exhibitorsId = exhibitor.id;
                            exhibitorsDB.eventId = exhibitor.event_id;
                            exhibitorsDB.exhibitor_type = exhibitor.exhibitor_type;
                            exhibitorsDB.name = exhibitor.name;
                            exhibitorsDB.email = exhibitor.email;
                            exhibitorsDB.description = exhibitor.description;
                            exhibitorsDB.website_url = exhibitor.website_url;
                            exhibitorsDB.sequence = Integer.parseInt(exhibitor.sequence);
                            exhibitorsDB.contperson = exhibitor.contact_person_name;
                            exhibitorsDB.mobile = exhibitor.mobile;
                            if (!exhibitorsDB.imageupdateat.equals(exhibitor.image_updated_at)) {
                                exhibitorsDB.image_url = saveImage(exhibitor.image_url, "Exhibitor" + exhibitor.id);
                                exhibitorsDB.imageupdateat = exhibitor.image_updated_at;
                            }
                            exhibitorsDB.save();
                            Log.e("Exhibitors Updated", "" + ExhibitorsDB.count(ExhibitorsDB.class, null, null));
                        } else {
                            Log.e("Exhibitors Res", "Size > 0");
                            ExhibitorsDB pollsDB = getExhibitorsDB(exhibitor);
                            pollsDB.save();
                            Log.e("Saved", "" + ExhibitorsDB.count(ExhibitorsDB.class, null, null));
                        }
                    } else {
                        Log.e("Exhibitors Res", "Null");
                        ExhibitorsDB pollsDB = getExhibitorsDB(exhibitor);
                        pollsDB.save();
                        Log.e("Exhibitors Saved", "" + ExhibitorsDB.count(ExhibitorsDB.class, null, null));
                    }


                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveExhibitors");
        broadcastSave();
    }

    private ExhibitorsDB getExhibitorsDB(Exhibitors exhibitor) {
        Log.e("ExhibitorsDB::", "-" + exhibitor.id);
        return new ExhibitorsDB(exhibitor.id, exhibitor.event_id,
                exhibitor.exhibitor_type, exhibitor.name,
                exhibitor.email,
                exhibitor.description,
                exhibitor.website_url, saveImage(exhibitor.image_url, "Exhibitor" + exhibitor.id),
                Integer.parseInt(exhibitor.sequence), exhibitor.contact_person_name,
                exhibitor.mobile, exhibitor.image_updated_at);
    }

    /**
     * E-kit entries arrive in groups, each with a type, a tag and a list of items. Every item is
     * replaced by ekit_id and saved with its group's type. The whole loop is in one try, and the
     * broadcast is sent even when it fails.
     */
    public void saveEKit(Data data) {
        if (data != null) {
            Log.e("e_kits :-", "--");

            try {
                if (data.e_kits != null && data.e_kits.size() > 0) {
                    Log.e("e_kits size:-", "--" + data.e_kits.size());
                    for (Ekits obj : data.e_kits) {

                        for (final Ekitlist ekitlist : obj.list) {
                            List<EKitDB> ekitResult = EKitDB.find(EKitDB.class,
                                    "ekit_id=?", ekitlist.id);

                            if (ekitResult != null && ekitResult.size() > 0) {
                                EKitDB ekitDB = EKitDB.findById(EKitDB.class, ekitResult.get(0).getId());
                                if (ekitDB != null) {
                                    ekitDB.delete();
                                }
                                getEkit(ekitlist, obj.type, obj.tag).save();
                            } else {
                                getEkit(ekitlist, obj.type, obj.tag).save();
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        Log.e("DATAPASSED:: ", "Saving from --saveEKit");
        broadcastSave();

    }

    public EKitDB getEkit(Ekitlist ekitlist, String type, String tag) {
        EKitDB ekit = new EKitDB(ekitlist.id, ekitlist.event_id, ekitlist.name, ekitlist.attachment_url
                , ekitlist.attachment_type, type, ekitlist.agenda_id, ekitlist.sponsor_id, ekitlist.sub_folder);


        // Tag rule: "non_folder" items are tagged with their own name, "folder" items with the
        // group's tag, and any other type with "". Example: a folder group tagged "Day 1" gives
        // each of its items the tag "Day 1".
        if (type.equals("non_folder")) {
            ekit.tag = ekitlist.name;

        } else {
            if (type.equals("folder")) {
                ekit.tag = tag;

            } else {
                ekit.tag = "";

            }
        }
        return ekit;
    }

    /**
     * The leaderboard is replaced as a whole: the table is emptied before the new entries are
     * saved, so players missing from the list disappear. A null or empty list leaves the old
     * board. No broadcast is sent.
     */
    public void saveLEaders(Data data) {
        if(data.leaderboard!=null ) {
            Log.e("leaders", data.leaderboard.size() + "");
            if (data.leaderboard.size() > 0) {
                LeaderDB.deleteAll(LeaderDB.class);
                for (final Leader leader : data.leaderboard) {
                    List<LeaderDB> leaderResult = LeaderDB.find(LeaderDB.class, "leader_id=?", leader.id);
                    if (leaderResult != null) {
                        if (leaderResult.size() > 0) {
                            LeaderDB leaderDB = LeaderDB.findById(LeaderDB.class, leaderResult.get(0).getId());
                            leaderDB.delete();
                            LeaderDB leaderdb = getLeaderDB(leader);
                            leaderdb.save();
                            Log.e("Leaders Updated", "" + LeaderDB.count(LeaderDB.class, null, null));
                        } else {
                            Log.e("Leaders Res", "Size > 0");
                            LeaderDB leaderdb = getLeaderDB(leader);
                            leaderdb.save();
                            Log.e("Saved", "" + LeaderDB.count(LeaderDB.class, null, null));
                        }
                    } else {
                        Log.e("Leaders Res", "Null");
                        LeaderDB leaderdb = getLeaderDB(leader);
                        leaderdb.save();
                        Log.e("Leaders Saved", "" + LeaderDB.count(LeaderDB.class, null, null));
                    }
                }
            }
        }
    }

    /**
     * Replaces registration settings by reg_id; no broadcast is sent.
     */
    public void savRegistrstions(Data data) {
        if(data.registration_settings!=null ) {
            Log.e("registration_settings", data.registration_settings.size() + "");
            if (data.registration_settings.size() > 0) {
                for (final RegSettings polls : data.registration_settings) {
                    List<RegistrationDB> examResult = RegistrationDB.
                            find(RegistrationDB.class, "reg_id=?", polls.id);
                    if (examResult != null) {
                        if (examResult.size() > 0) {
                            RegistrationDB regDB = RegistrationDB.findById(RegistrationDB.class, examResult.get(0).id);
                            if (regDB != null) {
                                regDB.delete();
                            }
                            RegistrationDB rdb = getRegistrstions(polls);
                            rdb.save();
                            Log.e("registration_settings", " Updated:-" + RegistrationDB.count(RegistrationDB.class, null, null));
                        } else {
                            Log.e("registration_settings", "Size > 0");
                            RegistrationDB rdb = getRegistrstions(polls);
                            rdb.save();

                        }
                    } else {
                        RegistrationDB rdb = getRegistrstions(polls);
                        rdb.save();

                    }
                }
            }
        }
    }

    /**
     * Analytics rows match on viewable, invitee and event together and are replaced. One try
     * covers the whole list, and no broadcast is sent.
     */
    public void saveAnalytics(List<AnalyticsNew> analyticlist){
        try {
            Log.e("RegIntentService_ASYNC", " ANALYTICS");
            if (analyticlist != null) {
                Log.e("uanalytics", analyticlist.size() + "");
                if (analyticlist.size() > 0) {
                    for (final AnalyticsNew analytics : analyticlist) {
                        List<AnalyticsDB> analyticResult = AnalyticsDB.find(AnalyticsDB.class,
                                "viewable_id = ? AND invitee_id = ? AND event_id = ?", analytics.viewable_id,
                                analytics.invitee_id, analytics.event_id);
                        if (analyticResult != null) {
                            if (analyticResult.size() > 0) {
                                AnalyticsDB analyticsDB = AnalyticsDB.findById(AnalyticsDB.class, analyticResult.get(0).id);
                                if (analyticsDB != null) {
                                    analyticsDB.delete();
                                }
                                AnalyticsDB adb = getAnalytics(analytics);
                                adb.save();
                                Log.e("analytics Updated", "" + AnalyticsDB.count(AnalyticsDB.class, null, null));
                            } else {
                                Log.e("analytics Res", "Size > 0");
                                AnalyticsDB adb = getAnalytics(analytics);
                                adb.save();
                                Log.e("analytics Saved", "" + AnalyticsDB.count(AnalyticsDB.class, null, null));
                            }
                        } else {
                            Log.e("analytics Res", "Null");
                            AnalyticsDB adb = getAnalytics(analytics);
                            adb.save();
                            Log.e("analytics Saved", "" + AnalyticsDB.count(AnalyticsDB.class, null, null));
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private AnalyticsDB getAnalytics(AnalyticsNew analytics) {
        Log.e("AnalyticsDB::", "-" + analytics.id);
        return new AnalyticsDB(analytics.id, analytics.viewable_type,
                analytics.viewable_id,analytics.action,analytics.invitee_id,analytics.event_id,
                analytics.created_at,analytics.updated_at,analytics.platform,analytics.points);
    }

    private RegistrationDB getRegistrstions(RegSettings registrationDB) {
        Log.e("RegistrationDB::", "-" + registrationDB.event_id);
        RegistrationDB rdb = new RegistrationDB(registrationDB.id,registrationDB.login_url
        ,registrationDB.event_id,registrationDB.external_reg,registrationDB.reg_url,
                registrationDB.reg_surl,registrationDB.external_login,registrationDB.login_surl,
                registrationDB.forget_pass_url,registrationDB.forget_pass_surl,registrationDB.registration,registrationDB.login,
                registrationDB.response_type,registrationDB.external_reg_url,registrationDB.external_reg_surl,registrationDB.external_login_url,
                registrationDB.external_login_surl,registrationDB.template,registrationDB.on_mobile_app,registrationDB.start_date,
                registrationDB.end_date);

        // Start and end dates are also stored as epoch milliseconds when a start date is present;
        // the end date is converted in the same step with the same pattern.
        if(registrationDB.start_date != null){
            rdb.startTime = getLongFromDate(registrationDB.start_date);
            rdb.endTime = getLongFromDate(registrationDB.end_date);
        }

        return rdb;
    }

    /*                    Save form Update Response              */

    public void saveFeedbackFormUpdate(List<FeedbackFormUpdate> updatableForms) {
        // Keeps one row per form and invitee: all matches are deleted before a single new row is
        // created. Entries without a form id are skipped, and no broadcast is sent.
        if (updatableForms != null && updatableForms.size()>0) {
            Log.e("FeedbackFormUpdate::", "-" + updatableForms.size());
            for (FeedbackFormUpdate elem : updatableForms) {
                if (elem.feedback_form_id != null) {
                    List<FeedbackFormUpdateDB> formUpdateDBList = FeedbackFormUpdateDB.find(FeedbackFormUpdateDB.class,
                            "form_id=? AND invitee_id=?", elem.feedback_form_id, elem.invitee_id);
                    if (formUpdateDBList != null && formUpdateDBList.size()>0) {
                        for(FeedbackFormUpdateDB formList : formUpdateDBList){
                            formList.delete();
                        }
                        createFormUpdate(elem);
                        Log.e("RegIntentService ASYNC", "FeedbackFormUpdate Updated-- " + FeedbackFormUpdateDB.count(FeedbackFormUpdateDB.class, null, null));
                    } else {
                        createFormUpdate(elem);
                        Log.e("RegIntentService ASYNC", "FeedbackFormUpdate saved-- " + FeedbackFormUpdateDB.count(FeedbackFormUpdateDB.class, null, null));
                    }
                }
            }
        }
    }


    private void createFormUpdate(FeedbackFormUpdate forUpdate){
        FeedbackFormUpdateDB feedbackUpdate = new FeedbackFormUpdateDB(forUpdate.feedback_form_id, forUpdate.invitee_id);
        // last_updated becomes epoch milliseconds through getLongFromDate.
        feedbackUpdate.updateTime = getLongFromDate(forUpdate.last_updated);
        feedbackUpdate.save();
    }




    /*                   Build Leaderboard entry                  */

    private LeaderDB getLeaderDB(Leader leader) {
        // The profile picture is downloaded on every save as "Leader" plus the id, since
        // saveLEaders empties the table before saving.
        Log.e("LeadeDB::", "-" + leader.id);
        return new LeaderDB(leader.id, leader.name_of_the_invitee,
                leader.company_name,leader.event_id,leader.points, saveImage(leader.profile_pic_url,"Leader"+leader.id));
    }

    /**
     * Events are updated in place by p_id, the numeric server id, so local ids survive syncs. Logo
     * and inside-logo files are downloaded again only when their timestamps changed. Task 0 calls
     * this for all_events, event and data.events in turn.
     */
    public void savEvents(List<Event> data) {
        Log.e("SaveEvents","In save Events before null");
        if(data!=null) {
            Log.e("SaveEvents","In save Events"+data.size());

            if(data.size()>0){
                for (final Event eventData : data) {
                    List<EventsDB> eventResult = EventsDB.find(EventsDB.class, "p_id=?", eventData.id);
                    if (eventResult != null) {
                        if (eventResult.size() > 0) {
                            Log.e("SaveEvents  ", "Result size::" +eventResult.size());
                            EventsDB eventsDB = EventsDB.findById(EventsDB.class, eventResult.get(0).id);

                            // Long.valueOf needs a numeric id string.
                            eventsDB.pId        = Long.valueOf(eventData.id);
                            eventsDB.client_name    = eventData.client_name;
                            eventsDB.business_unit  = eventData.business_unit;
                            eventsDB.event_code     = eventData.event_code;
                            eventsDB.event_name     = eventData.event_name;
                            eventsDB.event_type     = eventData.event_type;
                            eventsDB.cities         = eventData.cities;
                            eventsDB.start_event_date = eventData.start_event_date;
                            eventsDB.end_event_date   = eventData.end_event_date;
                            eventsDB.venues           = eventData.venues;
                            eventsDB.event_admin_field    = eventData.event_admin_field;
                            eventsDB.event_manager_field  = eventData.event_manager_field;
                            eventsDB.event_executive_field   = eventData.event_executive_field;
                            eventsDB.created_at       = eventData.created_at;
                            eventsDB.updated_at       = eventData.updated_at;
                            eventsDB.description      = eventData.description;
                            eventsDB.display_type     = eventData.display_type;

                            eventsDB.about            = eventData.about;
                            eventsDB.theme_id         = eventData.theme_id;
                            eventsDB.status           = eventData.status;
                            eventsDB.loginAt          = eventData.login_at;
                            eventsDB.rsvp             = eventData.rsvp;
                            eventsDB.end_event_time   = eventData.end_event_time;
                            eventsDB.start_event_time = eventData.start_event_time;
                            eventsDB.rsvp_message     = eventData.rsvp_message;
                            eventsDB.countdown_ticker = eventData.countdown_ticker;
                            eventsDB.about_date = eventData.about_date;
                            eventsDB.eventCategory = eventData.event_category;
                            eventsDB.timezone = eventData.display_time_zone;
                            eventsDB.utcTime = eventData.event_start_time_in_utc;
                            eventsDB.setactivity = eventData.set_activity_feed_as_homepage;
                            eventsDB.show_social_feeds = eventData.show_social_feeds;
                            eventsDB.marketingApp = eventData.marketing_app;
                            eventsDB.homepageFeature = eventData.homepage_feature_name;


                            // Each image carries its own timestamp; an unchanged timestamp keeps
                            // the stored file name.
                            if (!eventsDB.logoupdate.equals(eventData.logo_updated_at)) {
                                eventsDB.logo_url = saveImage(eventData.logo_url, "EventLogo" + eventData.id);
                                eventsDB.logoupdate = eventData.logo_updated_at;
                            }
                            if (!eventsDB.insidelogoupadte.equals(eventData.inside_logo_updated_at)) {
                                eventsDB.inside_logo_url = saveImage(eventData.inside_logo_url, "EventILogo" + eventData.id);
                                eventsDB.insidelogoupadte = eventData.inside_logo_updated_at;
                            }
                            //If Footer updated at related to db is not null then --DO Comparison
                            if( eventsDB.footerupdatedat !=null
                                    && !eventsDB.footerupdatedat.equals(eventData.footer_image_updated_at )) {
                                eventsDB.footerimageurl = saveImage(eventData.footer_image_url, "EventLogo" + eventData.id);
                                eventsDB.footerupdatedat = eventData.footer_image_updated_at;
                            }
                            if(eventData.footer_image_url != null && eventData.footer_image_updated_at !=null ){
                                eventsDB.footerimageurl = saveImage(eventData.footer_image_url, "EventLogo" + eventData.id);
                                eventsDB.footerupdatedat = eventData.footer_image_updated_at;
                            }
                            Log.e("SaveEvents ", "Footer Image--"+eventsDB.footerimageurl);

                            eventsDB.save();

                            Log.e("SaveEvents ", "EventData Updated" + EventsDB.count(EventsDB.class, null, null));
                        } else {
                            Log.e("SaveEvents  ", "EventData Result :: Size 0");
                            /**Creating an EventDB Object */
                            EventsDB eventdb = createEvent(eventData);
                            eventdb.save();

                            Log.e("SaveEvents ", "EventData Be4 save --"+ eventdb.eventCategory+"--"+eventdb.id+"--"+eventdb.timezone);
                            Log.e("SaveEvents ", "EventData Saved" + EventsDB.count(EventsDB.class, null, null));
                        }
                    } else {
                        Log.e("SaveEvents  ", "EventData Result :: Null");
                        EventsDB eventdb = createEvent(eventData);
                        eventdb.save();
                        Log.e("SaveEvents ", "EventData Be4 save --"+ eventdb.eventCategory+"--"+eventdb.id+"--"+eventdb.timezone);
                        Log.e("SaveEvents ", "EventData Saved" + EventsDB.count(EventsDB.class, null, null));
                    }
                }
            }
        }

        Log.e("DATAPASSED:: ", "Saving from --savEvents");
        broadcastSave();
    }

    /**
     * Runs after savEvents(all_events) in task 0. When the first app's all_events_listing is "no",
     * stored events whose p_id is listed in event_ids_dont_have_access are deleted, and all_events
     * is saved again only when listing_display_event_ids has entries. "yes" saves all_events; any
     * other value changes nothing.
     */
    public void savAllEvents(DataResp data) {
        if (data.all_events!=null && data.all_events.size() > 0) {
            List<Event> events = data.all_events;

            if (data.data.mobile_applications != null && data.data.mobile_applications.size() > 0 ) {
                String isDisplayed = data.data.mobile_applications.get(0).all_events_listing;

                if (isDisplayed != null &&
                        isDisplayed.equalsIgnoreCase("no") )
                {
                    Log.e("SaveEventsMob","listing display event no");
                    if(data.event_ids_dont_have_access != null && data.event_ids_dont_have_access.size() > 0){
                        int eventIdsSize =data.event_ids_dont_have_access.size();
                        Log.e("SaveEventsMob","listing display event ids size"+eventIdsSize);

                        // For each id without access, the stored event with that p_id is deleted
                        // when present.
                        for (int j = 0; j < eventIdsSize; j++ ) {
                            for (final Event eventData : events) {

                                Log.e("SaveEventsMob","Event list size first for  --> "+events.size());

                                List<EventsDB> eventResult = EventsDB.find(EventsDB.class, "p_id=?",
                                        data.event_ids_dont_have_access.get(j));

                                if (eventResult != null) {
                                    Log.e("SaveEventsMob","In if list not null   --> "+eventData.id );
                                    if (eventResult.size() > 0) {

                                        Log.e("SaveEventsMobIf","Event list1 size   --> "+ eventResult.size());

                                        Log.e("SaveEventsMob","Value of i "+j+" --> "+events.size());

                                        Log.e("SaveEventsMob","Event list size before delete "+j+" --> "+events.size());

                                        Log.e("SaveEventsMob","listing display event ids inside "+j+" --> "+data.event_ids_dont_have_access.get(j));

                                        EventsDB eventsDB = EventsDB.findById(EventsDB.class, eventResult.get(0).id);

                                        if(eventsDB != null){
                                            Log.e("SaveEventsMobEvent"," In Event db not null   " );

                                            eventsDB.delete();
                                        }
                                        else {
                                            Log.e("SaveEventsMobEvent"," In Event db null "  );
                                            Log.e("SaveEventsMobEvent"," In Event db null event id" +eventResult.get(0).id);
                                        }

                                        Log.e("SaveEventsMob","Event list size after delete "+j+" --> "+events.size());

                                        Log.e("SaveEventsMob","Event db returns "+j+" --> "+eventsDB );
                                    }
                                }
                                else {
                                    Log.e("SaveEventsMobElse","In else list null   --> "+eventData.id );
                                }


                            }
                        }
                    }
                    if(data.listing_display_event_ids != null && data.listing_display_event_ids.size() > 0){
                        Log.e("SaveEventsMobElseif","in else if" );
                        Log.e("SaveEventsMobElseif","listing display event ids size" + data.listing_display_event_ids.size() );

                        savEvents(data.all_events);
                    }
                } else if (isDisplayed != null && isDisplayed.equalsIgnoreCase("yes")) {
                    Log.e("SaveEventsMob","listing display event yes");
                    savEvents(data.all_events);
                }
            }
        }
    }

    /**
     * Upserts the per-event sync time: one PreviousTimeDB row per event id, read back by getData
     * when that event is selected.
     */
    public void saveEventTime(String getTime, String currId) {

        List<PreviousTimeDB> timeSlot =
                PreviousTimeDB.find(PreviousTimeDB.class, "event_id=?", currId);
        if (timeSlot.isEmpty()) {
            PreviousTimeDB prevTime = new PreviousTimeDB(currId, getTime);
            prevTime.save();
        }
        else {
            PreviousTimeDB prevTime = PreviousTimeDB.findById(PreviousTimeDB.class, timeSlot.get(0).id);
            prevTime.eventTime = getTime;
            prevTime.save();
        }
    }





    /**
     * Builds an unsaved event with downloaded logo, inside logo and footer images named
     * "EventLogo", "EventILogo" and "Footer" plus the event id and the time; marketing_app is set
     * after construction.
     */
    @NonNull
    private EventsDB createEvent(Event events) {
        Log.e("EventData Id:: ", events.id + "");
        Log.e("EventData INSIDEDB", events.inside_logo_url + "");
        Log.e("EventData INSIDEDB", events.logo_url + "");
        Log.e("EventData event loginat", events.login_at + "");
        Log.e("-//- logo update at", events.logo_updated_at + "");
        Log.e("-//- inside update at", events.inside_logo_updated_at + "");


        EventsDB event = new EventsDB(Long.valueOf(events.id),
                events.client_name, events.business_unit,
                events.event_code, events.event_name, events.event_type,
                events.cities, events.start_event_date,
                events.end_event_date, events.venues,
                events.event_admin_field, events.event_manager_field,
                events.event_executive_field, events.created_at, events.updated_at,
                events.description, saveImage(events.logo_url, "EventLogo" + events.id),
                events.display_type, saveImage(events.inside_logo_url, "EventILogo" + events.id),
                events.about, events.theme_id, events.status,
                events.login_at, events.rsvp, events.start_event_time,
                events.end_event_time, events.rsvp_message,
                events.countdown_ticker, events.inside_logo_url,
                events.about_date, events.event_category, events.display_time_zone,
                events.event_start_time_in_utc,
                events.set_activity_feed_as_homepage,
                events.show_social_feeds,
                events.logo_updated_at,
                events.inside_logo_updated_at,
                saveImage(events.footer_image_url, "Footer" + events.id),
                events.footer_image_updated_at,
                events.homepage_feature_name);

        event.marketingApp = events.marketing_app;
        return event;
    }


    // Downloads the image and stores it as a PNG in the app directory; returns the saved file name or "".
    public String saveImage(String link, String logo) {
        // Returns only the file name, for example "Sponsor12" plus "1551398400000" plus ".png"
        // gives "Sponsor121551398400000.png"; the folder goes to the session through setPATH. The
        // timestamp makes each download a new file, so an update never overwrites an older image.
        Log.e("Save Image:: Url:- ", link + " -- " + logo);
        File path = null;
        if (link != null) {
            Log.e("Save Image:: Flag ", "" + (!link.equals("") || link.contains("missing.png")));
            // Empty links and links containing "missing.png" are not downloaded and give "".
            if (!link.equals("") && !link.contains("missing.png")) {
                String rootPath;
                String datetime = "";
                Bitmap bitmap;
                URL url;
                try {
                    url = new URL(link);
                    HttpURLConnection connection = null;
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    // When the stream cannot be decoded, bitmap is null and compress throws inside
                    // the inner try, which clears path so "" is returned.
                    bitmap = BitmapFactory.decodeStream(input);
                    SDCardRoot = getDir(context);
                    if (!SDCardRoot.exists()) {
                        // mkdirs also creates the app_name parent folder when needed.
                        SDCardRoot.mkdirs();
                        System.out.println("In ShoBiz::  Directory Created");
                    }
                    Calendar calander = Calendar.getInstance();
                    System.out.println("In ShoBiz:: Current time => " + calander.getTime());
                    datetime = "" + calander.getTime().getTime();
                    rootPath = SDCardRoot.getPath() + "/";
                    sessionManager.setPATH(rootPath);
                    path = new File(SDCardRoot, "/" + logo + datetime + ".png");
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(path.getPath());
                        // PNG is lossless, so the quality value 80 has no effect on the stored
                        // image.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                    } catch (Exception e) {
                        e.printStackTrace();
                        path = null;
                        System.out.println("In ShoBiz::  First Exception " + link);
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                System.out.println("In ShoBiz::  First IO Exception " + link);
                                path = null;
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    System.out.println("In ShoBiz::  Malformed Exception");
                    path = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("In ShoBiz::  2nd IO Exception " + link);
                    path = null;
                }
                if (path != null) {
                    Log.e("Saved Image:: Url:- ", " -- " + path.getPath());
                    return logo + datetime + ".png";
                } else {
                    Log.e("Saved Image:: Url:- ", " --  Empty" + logo);
                    return "";
                }
            } else {
                Log.e("Saved Image:: Url:- ", " --  Empty" + logo);
                return "";
            }
        } else {
            Log.e("Saved Image:: Url:- ", " --  Empty" + logo);
            return "";
        }
    }


    /**
     * Decodes twice: first only the bounds, then the pixels with a sample size taken from the
     * larger of the two rounded-up ratios. Example: a 2000 by 1500 file with a 500 by 500 target
     * gives ratios 3 and 4, sample size 4, so about 500 by 375 is decoded.
     */
    Bitmap ShrinkBitmap(String file, int width, int height) {

        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        Bitmap bitmap = BitmapFactory.decodeFile(file, bmpFactoryOptions);

        int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) height);
        int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) width);

        // Only shrinks: when both ratios are 1 or less the sample size stays at its default and
        // the image is decoded at full size.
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
     * synchronized so save tasks on different pool threads each get a distinct value; only one
     * task can receive 16.
     */
    private synchronized int incrementCount() {
        return ++count;
    }

    /**
     * One save task per position. doInBackground saves the tables of its position, takes a value
     * from incrementCount, and the task holding 16 finishes the sync. Positions with no branch
     * save nothing and never increment.
     */
    public class MyAsynchTask extends AsyncTask<Void, Void, Void> {

        int position = 0;
        DataResp dataResp;
        /**
         * Set only by the three-argument constructor, which startSaveDataAsyncTasks uses for
         * position 0.
         */
        String event_id;

        public MyAsynchTask(int pos, DataResp dataResp) {
            this.position = pos;
            this.dataResp = dataResp;
        }


        public MyAsynchTask(int pos, DataResp dataResp, String event_id) {
            this.position = pos;
            this.dataResp = dataResp;
            this.event_id = event_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... v) {
            int done = 0;
            if (position == 0) {
                Log.e("POS", "ZERO");
                // Events are saved from three lists in turn; savAllEvents runs in between and can
                // delete events just saved from all_events.
                savEvents(dataResp.all_events);
                savAllEvents(dataResp);
                savEvents(dataResp.event);
                savEvents(dataResp.data.events);
                // The change log is applied after the events, so an event both re-sent and listed
                // as deleted in this response ends up removed.
                deleteRecord(dataResp.data.log_changes);
                fetchDataevent_icon(dataResp);
                fetchData1(dataResp);
                fetchData2(dataResp);
                savHighlighits_images(dataResp.data);
                saveSponsor(dataResp.data);
                saveExhibitors(dataResp.data);
                savEmergency(dataResp.data);
                if (dataResp.data.mobile_applications != null && dataResp.data.mobile_applications.size() > 0) {
                    Log.e("sizeOfMobApp", " in data" + dataResp.data.mobile_applications.size());
                    Log.e("call saveAppData:", " events");
                    // Only the first mobile application is stored, with the response's
                    // application_type as its type.
                    saveAppData(dataResp.data.mobile_applications.get(0), dataResp.application_type);
                }
                saveMyInvitee(dataResp.data.my_network_invitee);
                // Both invitees and my_profiles go through saveInvitee, matched on user and event.
                saveInvitee(dataResp.data.invitees);
                saveInvitee(dataResp.data.my_profiles);
                done = incrementCount();
            }
            if (position == 4) {
                Log.e("POS", "FOUR");
                // The try covers only the two feedback saves; savRegistrstions and the increment
                // still run when they fail, so the completion count is not lost.
                try {
                    savFeedback(dataResp.data);
                    saveFeedbackForms(dataResp.data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                savRegistrstions(dataResp.data);
                done = incrementCount();
            }
            if (position == 5) {
                Log.e("POS", "FIVE");
                savPolls(dataResp.data);
                saveCustomPage1(dataResp.data);
                saveCustomPage2(dataResp.data);
                saveCustomPage3(dataResp.data);
                saveCustomPage4(dataResp.data);
                saveCustomPage5(dataResp.data);
                saveCustomPage6(dataResp.data);
                saveCustomPage7(dataResp.data);
                saveCustomPage8(dataResp.data);
                saveCustomPage9(dataResp.data);
                saveCustomPage10(dataResp.data);
                done = incrementCount();
            }
            if (position == 7) {
                Log.e("POS", "SEVEN");
                savFaq(dataResp.data);
                saveAnalytics(dataResp.data.analytics);
                done = incrementCount();
            }
            if (position == 8) {
                Log.e("POS", "EIGHT");
                savConversation(dataResp.data.conversations);
                saveInvitee_notifications(dataResp.data.invitee_notifications);
                done = incrementCount();
            }
            if (position == 9) {
                Log.e("POS", "TWELVE");
                savAwards(dataResp.data);
                savContact(dataResp.data);
                saveMeridian(dataResp.data);
                done = incrementCount();
            }
            if (position == 10) {
                Log.e("POS", "THIRTEEN");
                savWinners(dataResp.data);
                saveQuizess(dataResp.data);
                saveUserQuizes(dataResp.data.user_quizzes);
                done = incrementCount();
            }
            if (position == 11) {
                Log.e("POS", "FOURTEEN");
                saveAgenda(dataResp.data);
                savFavorite(dataResp.data.favorites);
                done = incrementCount();
            }
            if (position == 12) {
                Log.e("Pos", "15");
                fetchData5(dataResp);
                saveEKit(dataResp.data);
                done = incrementCount();
            }
            if (position == 13) {
                Log.e("Pos", "13");
                saveNotifications(dataResp.data);
                saveManageInvitees(dataResp.data);
                done = incrementCount();
            }
            if (position == 14) {
                Log.e("Pos", "17");
                savPannel(dataResp.data);
                savQnA(dataResp.data);
                savQnASettings(dataResp.data);
                done = incrementCount();
            }
            if (position == 15) {
                Log.e("Pos", "18");
                saveFeedbackFormUpdate(dataResp.data.all_feedback_forms_last_updated_at);
                done = incrementCount();
            }
            if (position == 16) {
                Log.e("Pos", "19");
                fetchDatasaveLikes(dataResp);
                done = incrementCount();
            }
            if (position == 17) {
                Log.e("Pos", "20");
                fetchDatasavUserPolls(dataResp);
                done = incrementCount();
            }
            if (position == 18) {
                Log.e("Pos", "21");
                fetchDataRatings(dataResp);
                done = incrementCount();
            }
            if (position == 19) {
                Log.e("Pos", "22");
                fetchDatafeedbacks(dataResp);
                done = incrementCount();
            }
            // Fires only once sixteen positioned tasks have each incremented count; the shared
            // field is incremented under a lock and each task tests the value its own increment
            // returned, so exactly one task runs this. Adding or removing a position branch means
            // changing this total.
            if (done == 16) {
                if (event_id != null && event_id.isEmpty()) {
                    sessionManager.setPrevTime(time);
                    List<MobileAppDB> list = MobileAppDB.listAll(MobileAppDB.class);
                    if (list.size() > 0) {
                        MobileAppDB current = list.get(0);
                        current.prev = time;
                        current.save();
                    }
                }
                // A selected event other than "0" gets its own sync time from the same fetch.
                if (dataResp.selected_event != null && !dataResp.selected_event.isEmpty() && !dataResp.selected_event.get(0).equals("0")) {
                    saveEventTime(time, dataResp.selected_event.get(0));
                }
                Log.e("Status:: ", "From Service: " + sessionManager.getSTATUS());
                if (sessionManager.getSTATUS().equals("Called"))
                    sessionManager.setSTATUS("Finished");
                Log.e("ALL DONE", "SUCCESS");
                // A session that hit 401 is wiped now, after all saves, and FetchActivity is
                // started; FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service
                // context.
                if (isLoggedOut) {
                    logout();
                    isLoggedOut = false;
                    Intent in = new Intent(RegistrationIntentService.this, FetchActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("From", "Service");
                    startActivity(in);
                } else {
                    Log.e("Refresh", "Broadcast sent");
                    Intent intent = new Intent();
                    // A refresh is announced with the "refresh" action and clears
                    // isRefreshInProgress, which lets timed syncs run again.
                    if (isRefreshInProgress) {
                        intent.setAction("refresh");
                        isRefreshInProgress = false;
                    } else {
                        intent.setAction("MY_ACTION");
                    }
                    intent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "HI_APP");
                    intent.putExtra("Status" + getResources().getString(R.string.app_name), "success");
                    sendBroadcast(intent);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
        }
    }

    /**
     * Saves app settings from getAppData off the main thread. The type is passed as "" here and
     * set later from the fetch response. onPostExecute then starts the upload with putData.
     */
    public class AsynchApp extends AsyncTask<Void, Void, Void> {
        AppResponse resp;

        public AsynchApp(AppResponse resp) {
            this.resp = resp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... v) {
            Log.e("call saveAppData:", " mobile_applications");
            saveAppData(resp.mobile_application, "");
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // putData starts on the main thread once the settings are stored.
            putData();
        }
    }

    /**
     * Stores one part of the server's echo after a successful upload; the twelve positions each
     * handle one list. countPost is incremented at the end of each case, and the task that sees 12
     * continues with sendImages when image conversations are waiting, otherwise with deleteData.
     */
    public class PostAsynchTask extends AsyncTask<Void, Void, Void> {

        int position = 0;
        PostResponse postResponse;

        public PostAsynchTask(int pos, PostResponse postResponse) {
            this.position = pos;
            this.postResponse = postResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... v) {
            // Positions outside 0 to 11 save nothing and are not counted.
            switch (position) {
                case 0:
                    saveInvitee(postResponse.response.my_profile);
                    saveMyInvitee(postResponse.response.my_network_invitee);
                    countPost++;
                    break;
                case 1:
                    saveInvitee_notifications(postResponse.response.invitee_notifications);
                    countPost++;
                    break;
                case 2:
                    saveAnalytics(postResponse.response.analytics);
                    countPost++;
                    break;
                case 3:
                    saveComments(postResponse.response.comments);
                    countPost++;
                    break;
                case 4:
                    savConversation(postResponse.response.conversations);
                    countPost++;
                    break;
                case 5:
                    savFavorite(postResponse.response.favorites);
                    countPost++;
                    break;
                case 6:
                    saveLikes(postResponse.response.likes);
                    countPost++;
                    break;
                case 7:
                    saveFeedbackFormUpdate(postResponse.response.all_feedback_forms_last_updated_at);
                    countPost++;
                    break;
                case 8:
                    saveRating(postResponse.response.ratings);
                    countPost++;
                    break;
                case 9:
                    saveFeedback(postResponse.response.user_feedbacks);
                    countPost++;
                    break;
                case 10:
                    savUserPolls(postResponse.response.user_polls);
                    countPost++;
                    break;
                case 11:
                    saveUserQuizes(postResponse.response.user_quizzes);
                    countPost++;
                    break;
            }
            // Runs on the background thread, so on this path sendImages and its blocking uploads
            // stay off the main thread.
            if (countPost == 12) {
                if (imageConversations != null && imageConversations.size() > 0)
                    sendImages();
                else
                    deleteData();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
        }
    }

    /**
     * Progress broadcast sent after a table group is saved; the extras carry the fixed values
     * "STATUS" and "Please try again.", under keys ending in the app name like the other
     * broadcasts.
     */
    private void broadcastSave() {
        Intent intent = new Intent();
        intent.setAction("MY_ACTION");
        intent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "STATUS");
        intent.putExtra("Status" + getResources().getString(R.string.app_name), "Please try again.");
        sendBroadcast(intent);
    }
}
