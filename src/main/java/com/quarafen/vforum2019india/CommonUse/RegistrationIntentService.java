package com.quarafen.vforum2019india.CommonUse;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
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

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    private API api, apiFetch;
    private static final String ACTION_REFRESH = "refresh";
    RestAdapter restAdapter, restAdapterFetch;
    public static final String MY_ACTION = "MY_ACTION";
    Random random;
    SessionManager sessionManager;
    String prev;
    String time;
    Context context;
    HttpEntity resEntity;
    MultipartEntity reqEntity;
    MyAsynchTask asyncTask, asyncTask4, asyncTask5, asyncTask7,
            asyncTask11, asyncTask19;

    MyAsynchTask asyncTask8,
            asyncTask9, asyncTask10, asyncTask12, asyncTask13,
            asyncTask14, asyncTask15, asyncTask16, asyncTask17, asyncTask18;

    List<ConversationsDB> listConvo;
    List<String> evIds;
    List<ConversationRequest> listConversations, imageConversations;
    File path;
    File SDCardRoot;
    private boolean isRefreshStarted = true;

    private boolean isRefreshInProgress = false;

    public RegistrationIntentService() {
        super(TAG);
    }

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
    boolean isMulti = false;
    int count = 0, countPost = 0;
    boolean isLoggedOut = false;
    String prev_time = "", eventId = "";

    @Override
    protected void onHandleIntent(Intent intent) {
        context = this;
        sessionManager = new SessionManager(this);

        Log.e("#Background>>>","onHandleIntent");
        // Lifting all thread-policy checks lets this worker thread do disk and network work
        // without StrictMode penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        CertificateFactory cf = null;
        OkHttpClient okHttpClient = new OkHttpClient();
        try {
            cf = CertificateFactory.getInstance("X.509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        // The certificate in this raw resource becomes the only trust anchor for both REST
        // endpoints; servers whose chain does not lead to it are rejected by the TLS handshake.
        InputStream caInput = getResources().openRawResource(R.raw.my_cert_new);
        Certificate ca = null;
        try {

            // When CertificateFactory.getInstance failed, cf is null here and this call throws a
            // NullPointerException that none of the catch clauses handle.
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
            // Loading with a null stream creates an empty keystore, so the only entry afterwards
            // is the one added next under the alias "ca".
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
            context1.init(null, tmf.getTrustManagers(), null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }


        // If any earlier step failed, context1 or tmf is still null and this line (or
        // tmf.getTrustManagers above) throws, so the service never builds its API clients; the
        // caught exceptions only log.
        okHttpClient.setSslSocketFactory(context1.getSocketFactory());

        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient(okHttpClient))
                .setLogLevel(RestAdapter.LogLevel.FULL).build();

        api = restAdapter.create(API.class);

        // Both adapters share the same OkHttpClient, so the fetch endpoint is held to the same
        // pinned certificate as the post endpoint.
        restAdapterFetch = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url_fetch))
                .setClient(new OkClient(okHttpClient))
                .setLogLevel(RestAdapter.LogLevel.FULL).build();

        apiFetch = restAdapterFetch.create(API.class);

        prev = sessionManager.getPrevTime();
        Log.e("In service", "Calling api");
        random = new Random();
        // A missing extra counts as a timely sync rather than a user refresh.
        isRefreshStarted = intent.getBooleanExtra("is_refresh_started", false);
        Log.e("Refresh", "is refresh started" + isRefreshStarted);
        // Until the session reports data as loaded, pending local changes are not pushed; the
        // first run fetches the app data instead.
        if (sessionManager.getLoaded()) {
            Log.e("Calling putdata", "Data found");
            if (isRefreshStarted) {
                Log.e("Refresh", "Refresh started");
                // The flag is set on a field of this service instance and is never cleared in the
                // shown code, so once a refresh runs, later timely syncs on the same instance are
                // skipped.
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
     * The literal 'Z' is matched as text, so the formatter uses the device's default time zone
     * rather than UTC. Returns null on parse failure; a null argument throws before the try block.
     */
    public static Long getLongFromDate(String date) {
        if (!date.isEmpty()){
            Log.e("Before Date:- ", date);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

            // The Calendar instance is created and discarded; it has no effect on parsing.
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
     * Same contract as getLongFromDate: null for an unparsable string, NullPointerException for a
     * null one.
     */
    public static Long getLongFromDateNew(String date) {
        if (!date.isEmpty()){
            Log.e("Before Date:- ", date);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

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
     * Gathers every locally queued change into one DataReq and posts it. If only image
     * conversations are queued, those are sent separately; if nothing is queued at all, the method
     * moves on to deleteData.
     */
    private void putData() {

        // Likes differ from the other tables by also requiring deleted = "false"; the matching
        // delete after a successful post uses the same two conditions.
        List<LikeDB> listLikes = Select.from(LikeDB.class).where(Condition.prop("deleted").eq("false"),Condition.prop("status").eq("Pending")).list();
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
        // RSVPs and analytics carry no status filter, so every stored row is sent, and both tables
        // are emptied in full on success.
        List<RSVPDB> listRsvp = RSVPDB.listAll(RSVPDB.class);
        List<AnalyticDB> listAnalytic = AnalyticDB.listAll(AnalyticDB.class);
        DataRequest dataRequest = new DataRequest();
        DataReq req = new DataReq();

        // Each category is only attached when it has rows, so empty categories stay unset in the
        // request rather than being sent as empty lists.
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

        // Conversations are split by whether image_url is empty: text-only ones travel in this
        // batch, while ones with an image are held back in imageConversations. A null image_url
        // throws a NullPointerException at the log call just below.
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
            // Only text conversations are attached; image conversations are not part of this
            // request.
            req.Conversation = listConversations;

        }


        // listConversations is a field, so it may be null when no conversation was pending on this
        // run, or it may still hold the list from an earlier run on the same instance.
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

            // Images are sent only when no other data is pending; otherwise they wait until a
            // later run in which the main batch is empty.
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
            send(dataRequest);

        }
    }

    private void send(DataRequest dataRequest) {
        Log.e("eventsDataType: ", "postData()");
        // The post runs asynchronously through a Retrofit callback, so onHandleIntent may return
        // before success or failure is invoked.
        api.postData(sessionManager.getKEY(), sessionManager.getAuthenticationToken(), "Android", dataRequest, new Callback<PostResponse>() {
            @Override
            public void success(PostResponse dataResponse, Response response) {
                Log.e("PostResponse ", " " + response);
                // A response whose status is anything other than "Success" keeps all local rows,
                // so they are sent again on the next run.
                if (dataResponse.status.equals("Success")) {
                    // The deletes repeat the selection filters from putData. Rows queued between
                    // that query and this callback match the same filter and are removed without
                    // ever being sent.
                    LikeDB.deleteAll(LikeDB.class, "status = ? and deleted = ?", "Pending", "false");
                    UserFavoritesDB.deleteAll(UserFavoritesDB.class, "status = ? and deleted = ?", "Pending", "false");
                    QNAsDB.deleteAll(QNAsDB.class, "status=?", "Pending");
                    CommentDB.deleteAll(CommentDB.class, "status=?", "Pending");
                    UserPollDB.deleteAll(UserPollDB.class, "status=?", "Pending");
                    RatesDB.deleteAll(RatesDB.class, "status=?", "Pending");
                    ConversationsDB.deleteAll(ConversationsDB.class, "local_status=?", "Pending");
                    UserFeedbacksDB.deleteAll(UserFeedbacksDB.class, "status=?", "Pending");
                    UserQuizDB.deleteAll(UserQuizDB.class, "status=?", "Pending");
                    RSVPDB.deleteAll(RSVPDB.class);
                    // Profile rows are kept and only have their status cleared, unlike the other
                    // tables, which are deleted.
                    List<UserInfoDB> listUsers = UserInfoDB.find(UserInfoDB.class, "status=?", "Pending");
                    for (UserInfoDB user : listUsers) {
                        UserInfoDB userDB = UserInfoDB.findById(UserInfoDB.class, user.getId());
                        userDB.status = "";
                        userDB.save();
                    }

                    AnalyticDB.deleteAll(AnalyticDB.class);
                    // Each PostAsynchTask is created with an index from 0 to 11 and handles its
                    // part of the server response in the background; they are all started without
                    // waiting on one another.
                    if (dataResponse.response != null) {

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


                    // The broadcast extra keys are suffixed with the app name, so receivers have
                    // to build the same key to read them.
                    Intent intent = new Intent();
                    intent.setAction(MY_ACTION);
                    intent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), getResources().getString(R.string.no_internet_connection));
                    intent.putExtra("Status" + getResources().getString(R.string.app_name), getResources().getString(R.string.internet_message));
                    // The status is moved to "Error" only from "Called"; any other session status
                    // is left unchanged.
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
                // error was already dereferenced on the two lines above, so a null here would have
                // thrown before this check; only the non-null branch is reachable.
                if (error != null) {
                    // An authentication failure is recognised only through this exact message
                    // text. The stored token and key are cleared and getData is called with
                    // isLoggedOut set.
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

}
