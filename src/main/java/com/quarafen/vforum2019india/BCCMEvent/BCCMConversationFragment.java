/*
 * Shows one event's approved conversation posts as a paged list, with a header composer for
 * posting text and a photo. ConfigurationTask loads approved posts from local tables, sorts them
 * newest first and puts the first 20 in adapterList, and loadMore appends 20 more for each
 * EndlessScroll page. A 5-second timer runs getData, which stores server changes since the last
 * sync time and reveals the New Conversations button, whose click reruns ConfigurationTask. Posts
 * go out through SaveConvoAsynchTask when online or are saved locally as Pending when offline.
 * Both routes end in proceedAfterSaving, which resets the composer and reloads, while flags such
 * as firstTimeLoad, lastIndex, isCalling and isSubmitted link these paths.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.widget.PullRefreshLayout;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.share.widget.ShareDialog;
import com.quarafen.vforum2019india.APIModel.Comments;
import com.quarafen.vforum2019india.APIModel.Conversation;
import com.quarafen.vforum2019india.APIModel.DataResp;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.ConversationAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.SocialAdapter11;
import com.quarafen.vforum2019india.BCCMEvent.Model.ModelObj;
import com.quarafen.vforum2019india.CommonUse.EndlessScroll;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.RegistrationIntentService;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.CommentDB;
import com.quarafen.vforum2019india.DataBase.ConversationsDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.LikeDB;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.Login.LoginActivity;
import com.quarafen.vforum2019india.Login.LoginService;
import com.quarafen.vforum2019india.Model.LoginResponse;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;
import com.quarafen.vforum2019india.generic.BaseFragment;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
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
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * Fragment for one event's conversation feed. The event and theme ids come from the host
 * activity's intent extras, and the screen title and home-button flag come from the fragment
 * arguments.
 */
public class BCCMConversationFragment extends BaseFragment {

    TextView conv_text, default_text, logout, chr_count, convdef_text;
    String text;
    ListView listView;
    RestAdapter restAdapter;

    String event_id;
    EventsDB eventsDB;
    ThemesDB theme;
    SessionManager sessionManager;
    SimpleDraweeView bg;
    ConversationAdapter adapter;
    Button newButton;
    RelativeLayout logoutLay, textrel;
    View headerView;
    ScrollView scroll;
    ProgressBarCircle progress, progressDBLoad;
    String theme_id;
    InternetConnectionDetector icd;
    List<ManageInviteeDB> manageInviteeDBs;
    /**
     * Display settings for the invitee fields, loaded per event by ConfigurationTask. When the
     * event has no row, a fresh object is used with first name, last name, company, designation
     * and email all set to "true". It is handed to every ConversationAdapter built here.
     */
    ManageInviteeDB inviteeSettings;
    // Photo
    ImageView ivImage, logo;
    ImageView camera;
    /**
     * SELECT_FILE is the request code that onActivityResult matches for gallery picks. Camera
     * capture is started from the activity with request code 222 instead.
     */
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    EditText text_note; TextView post;
    String title;
    ShareDialog shareDialog1;
    HttpEntity resEntity;
    /**
     * isLeaderBoard becomes true when the event has an active leaderboard icon, and it gates the
     * points toasts. isSubmitted is set after a successful online post, so the next poll that
     * brings changes does not reveal the New Conversations button.
     */
    boolean isLeaderBoard = false, isSubmitted = false;
    MultipartEntity reqEntity;
    /**
     * True when selectedImagePath holds a camera content URI string rather than a file path.
     * SaveConvoAsynchTask then resolves the URI to a path before shrinking the image.
     */
    boolean isCamera = false;
    boolean isHomePage;
    Button homeButton;
    TimerTask doAsynchronousTask;
    Timer timer;
    ConfigurationTask configurationTask;
    /**
     * When true, ConfigurationTask rebuilds adapterList, the liked flags and the page counters
     * from the top. Every caller sets it before starting a load, and onPostExecute clears it once
     * the adapter is built.
     */
    boolean firstTimeLoad = true;
    ProgressBar progressBar;
    PullRefreshLayout layout;
    View footerView;
    /**
     * Index into conversationsDBList of the next post that loadMore will append. It equals the
     * number of posts already copied into adapterList.
     */
    int lastIndex =0;
    /**
     * Number of 20-post pages, the ceiling of size divided by 20. EndlessScroll pages above it
     * only hide the footer.
     */
    int  totalpage = 0;
    int current_open_page = 1;
    /**
     * conversationsDBList is the full sorted list of approved posts for the event. adapterList is
     * the growing prefix of it that the adapter displays.
     */
    List<ConversationsDB> conversationsDBList,adapterList;
    /**
     * Set by proceedAfterSaving, so a reload that finds no approved posts still hides the progress
     * spinner left over from posting.
     */
    boolean called = false;
    CallbackManager callbackManager;
    API api;
    /**
     * The receiver and the activity it was registered on are kept together, so onDestroy
     * unregisters it from that same activity. It is registered on the first login click and kept
     * while non-null.
     */
    private LoginReceiver loginReceiver;
    private Activity loginReceiverActivity;
    /**
     * loggedIn and received make LoginReceiver act on only one broadcast per login attempt. Both
     * are reset to false when a new attempt starts. received is also reset when the user confirms
     * a login error.
     */
    boolean loggedIn = false;
    /**
     * The current user's active conversation likes, plus their likeId values as a list for quick
     * contains checks when marking posts as liked.
     */
    List<LikeDB> allLikeDBs;
    List<String> likedConvoIds;
    boolean received = false;
    boolean isShared = false;
    /**
     * Sync time sent with each getConversations request. When empty it is taken from the session,
     * and every successful response replaces it with conversation_sync_time.
     */
    String prev = "";
    boolean isSharing = false;
    /**
     * Stays true until the first poll finishes, successful or not, so that first poll never
     * reveals the New Conversations button.
     */
    boolean isFirstTime = true;
    /**
     * True while a getConversations request is in flight. The timer skips polling until the
     * failure callback or the end of onPostExecute clears it.
     */
    boolean isCalling = false;
    /**
     * Path or camera URI string of the attached image. An empty string means the post has no
     * image.
     */
    String selectedImagePath = "";
    Uri imageUri;
    Uri selectedImageUri;
    String posted="";
    /**
     * Every gallery-picked path is appended here, and the whole list is passed to
     * ModelObj.getInstance().
     */
    ArrayList Photolist=new ArrayList();

    /**
     * Builds the list with the composer header and the loading footer, applies theme colors to the
     * buttons, starts the first ConfigurationTask, wires paging and starts the 5-second poll
     * timer. The intent must carry the event and theme ids, and the arguments bundle must exist,
     * because the theme lookup and the title read do not check for absence.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bccm_conversation, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        listView=(ListView)v.findViewById(R.id.listView);
        convdef_text = (TextView) v.findViewById(R.id.convdef_text);
        conv_text = (TextView) v.findViewById(R.id.conv_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        progressDBLoad = (ProgressBarCircle) v.findViewById(R.id.progressDBLoad);
        scroll= (ScrollView) v.findViewById(R.id.scroll);
        homeButton= (Button) v.findViewById(R.id.homeButton);
        // Network thread policy
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // Permits every StrictMode check on the calling thread, so disk and network work done on
        // the main thread is not flagged or rejected.
        StrictMode.setThreadPolicy(policy);
        // The header holds the composer: text field, character count, camera icon and post button.
        // As a list header it scrolls with the posts.
        headerView =((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.conversation_header, null, false);
        text_note = (EditText) headerView.findViewById(R.id.textView3);
        default_text=(TextView)headerView.findViewById(R.id.default_text);
        text_note.addTextChangedListener(txwatcher);
        textrel=(RelativeLayout)headerView.findViewById(R.id.textrel);
        chr_count=(TextView)headerView.findViewById(R.id.textView4);
        camera=(ImageView)headerView.findViewById(R.id.camera);
        post=(Button)headerView.findViewById(R.id.button2);
        newButton=(Button)v.findViewById(R.id.newButton);
        // These two views belong to the host activity's layout, not to this fragment.
        // LoginReceiver shows them after a successful login.
        logoutLay=(RelativeLayout)getActivity().findViewById(R.id.logoutLay);
        logout=(TextView)getActivity().findViewById(R.id.logout);
        convdef_text.setVisibility(View.GONE);
        newButton.setVisibility(View.GONE);
        // Header and footer are added before any adapter is set, as ListView requires on older
        // platform versions.
        listView.addHeaderView(headerView);

        icd = new InternetConnectionDetector(getActivity());
        ivImage = (ImageView) headerView.findViewById(R.id.ivImage);
        ivImage.setVisibility(View.GONE);

        // Footer view
        footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loadingview, null, false);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progress);
        // The footer spinner shows while more pages may exist. loadMore, hideList and the paging
        // listener hide it.
        listView.addFooterView(footerView);

        // Session Manager
        sessionManager = new SessionManager(getActivity());

        // Adapter
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url)) //your base url
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        // Retrofit interface on the configured base URL, used by getData for polling. The
        // forgot-password flow builds its own.
        api = restAdapter.create(API.class);

        sessionManager.setIsConvo(true);
        sessionManager.setIsChatList(false);

        // Intent
        Intent i = getActivity().getIntent();
        // All table queries below are keyed by this event id, and a missing extra leaves it null.
        event_id = i.getStringExtra("EventsDB Id");

        //Share
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        // The Facebook SDK is initialized before CallbackManager and ShareDialog are created.
        // onActivityResult forwards every result to callbackManager.
        callbackManager = CallbackManager.Factory.create();
        shareDialog1 = new ShareDialog(getActivity());

        Log.e("event id", "" + event_id);

        bg = (SimpleDraweeView) v.findViewById(R.id.bg);

        theme_id = i.getStringExtra("Theme Id");
        // At least one ThemesDB row must exist for the theme id, because get(0) throws on an empty
        // result. Its colors style every view here.
        List<ThemesDB> themes = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + themes.size());
        theme = themes.get(0);
        // Button styling
        Drawable shapeDrawable = post.getBackground();
        // The button background may be a ShapeDrawable or a GradientDrawable, depending on its
        // XML. Both are recolored with the theme button color, and any other drawable type keeps
        // its own color.
        post.setTextColor(Color.parseColor(theme.button_content_color));
        if (shapeDrawable instanceof ShapeDrawable) {
            ((ShapeDrawable)shapeDrawable).getPaint().setColor(Color.parseColor(theme.button_color));
        } else if (shapeDrawable instanceof GradientDrawable) {
            ((GradientDrawable)shapeDrawable).setColor(Color.parseColor(theme.button_color));
        }

        Drawable shape = newButton.getBackground();
        newButton.setTextColor(Color.parseColor(theme.button_content_color));
        if (shape instanceof ShapeDrawable) {
            ((ShapeDrawable)shape).getPaint().setColor(Color.parseColor(theme.button_color));
        } else if (shape instanceof GradientDrawable) {
            ((GradientDrawable)shape).setColor(Color.parseColor(theme.button_color));
        }

        newButton.setText("New Conversations");

        // Settings
        Bundle bundle = getArguments();
        // getArguments must not be null here. getBoolean below yields false when the isHomePage
        // key is absent.
        title = bundle.getString("title");

        try {

            isHomePage = bundle.getBoolean("isHomePage");

        } catch (Exception e) {

            isHomePage = false;

        }

        if (isHomePage) homeButton.setVisibility(View.VISIBLE);
        else homeButton.setVisibility(View.GONE);

        logo = (ImageView) v.findViewById(R.id.logo);

        BCCMEventActivity.showOptionsScreen(homeButton, getFragmentManager());
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        // Hides itself, sets firstTimeLoad so the list is rebuilt from the first page, and
        // replaces any running ConfigurationTask with a new one, since an AsyncTask instance can
        // execute only once.
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newButton.setVisibility(View.GONE);
                firstTimeLoad = true;
                if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                    configurationTask.cancel(true);
                    configurationTask = null;
                }
                configurationTask = new ConfigurationTask();
                configurationTask.execute();
            }
        });
        // The initial load uses the same cancel-then-start pattern as the New Conversations
        // button.
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();


        // EndlessScroll passes the number of the page to load next. Example: 45 posts give
        // totalpage 3, so pages 2 and 3 call loadMore and page 4 only hides the footer.
        listView.setOnScrollListener(new EndlessScroll() {
            @Override
            public void onLoadMore(int page) {
                if(page<=totalpage)
                {
                    current_open_page=page;
                    Log.e("convdbdata","Calling loadmore");
                    loadMore();
                }

                else
                {
                    footerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                }

            }
        });

        // The Handler is created on the main thread, so runnables posted from the Timer thread run
        // there, where getData may touch views and start an AsyncTask.
        final Handler handler = new Handler();
        timer = new Timer();
        doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            if (icd.isConnectingToInternet()) {

                                Log.e("In timer", "Calling after every 5 sec" + isCalling);
                                Log.e("Isinconvo flag--", "" + sessionManager.isInConvo());
                                // Polls only when online, when the session reports the
                                // conversation screen as active and when no earlier request is
                                // still pending. Any exception is swallowed so the timer keeps
                                // firing.
                                if (sessionManager.isInConvo() && !isCalling) {
                                    getData();
                                }

                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        // The first run is immediate, then one runs every 5000 ms until onDestroyView cancels the
        // timer.
        timer.schedule(doAsynchronousTask, 0, 5000);//execute in every 5000 ms


        // Photo

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });


        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                text = text_note.getText().toString();

                // Trimming happens only when the first character is a space or newline, and then
                // trims both ends. Example: "  hi " becomes "hi", but "hi  " is sent as is, and "
                // " becomes empty and falls through to the toast below.
                if (!text.isEmpty()) {
                    if (String.valueOf(text.charAt(0)).equals(" ") || String.valueOf(text.charAt(0)).equals("\n")) {
                        text=text.toString().trim();
                        if (!text.isEmpty()) text = text;
                        else text = text;
                    }
                }

                // Any text should be there
                if (text.length() > 0) {

                    // Show popup if not logged in
                    if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                        // Without both a key and an authentication token the user counts as logged
                        // out. If this event requires login "Before Interaction", the login dialog
                        // opens instead of posting; otherwise the post goes out anonymously.
                        List<EventsDB> eventsList = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);
                        Log.e("In QNA::", "Not Logged In");
                        Log.e("In QNA::", "Size of Before Interaction" + eventsList.size());

                        if (eventsList.size() > 0) {
                            showPopUp(getActivity(), "Fragment");
                        } else {
                            saveConversation();
                        }
                    }
                    // Logged in
                    else {
                        saveConversation();
                    }

                } else {
                    // field is empty
                    Toast.makeText(getActivity(), "Please enter text first", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return v;
    }

    /**
     * Stops polling and any running load, so no timer run or task finishes against the views being
     * torn down. The next onCreateView builds a new Timer, because a cancelled one cannot be
     * reused.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
    }

    /**
     * onTextChanged writes the raw length, and afterTextChanged, called after it for the same
     * edit, overwrites that with 140 minus the length. Example: 25 characters show 115, and 150
     * show -10, as nothing here clamps the value.
     */
    final TextWatcher txwatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            chr_count.setText(String.valueOf(140 - s.length()));
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            chr_count.setText(String.valueOf(s.length()));
        }
    };

    /**
     * Sets a 1-pixel stroke of the given color on the layout's background, which must be a
     * GradientDrawable or the cast throws.
     */
    public void setrelcolor(RelativeLayout rl, String colo) {

        GradientDrawable drawable = (GradientDrawable) rl.getBackground();
        drawable.setStroke(1, Color.parseColor(colo));

    }
    /**
     * Appends the next 20 posts from conversationsDBList to adapterList, marking liked ones, and
     * refreshes the adapter once. It needs likedConvoIds, allLikeDBs, adapterList and adapter,
     * which the first-page pass of ConfigurationTask creates.
     */
    public void loadMore()
    {
          Log.e("SIze of list in ldmore","--"+conversationsDBList.size());

        Log.e("Index in load more","--"+lastIndex);

        try {
            if (lastIndex < conversationsDBList.size()) {

                int start = lastIndex;
                // The loop always tries 20 indexes, and on the last page the reads past the end
                // throw and are caught per item, which hides the footer. Example: 45 posts with
                // lastIndex 40 add items 40 to 44, leave lastIndex at 45, and the remaining 15
                // tries fail.
                int a = lastIndex + 20;
                for (int i = start; i < a; i++) {
                    try {

                        ConversationsDB db = conversationsDBList.get(i);

                        // The post's likeId is taken from the matching LikeDB row; when several
                        // rows match, the last one wins.
                        if (likedConvoIds.contains(db.ConvId)) {

                            db.liked = true;
                            for (LikeDB lkb : allLikeDBs) {
                                if (lkb.likeId.equals(db.ConvId)) {
                                    Log.e("Like Id:: ", "" + lkb.id);
                                    db.likeId = lkb.id;
                                }

                            }
                        }


                        // lastIndex advances only after a successful add, so an item that throws
                        // does not move it and is tried again by the next call.
                        adapterList.add(db);
                        lastIndex++;
                    } catch (Exception e) {
                        e.printStackTrace();
                        footerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
                adapter.notifyDataSetChanged();
                footerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                Log.e("Index After load more","--"+lastIndex);
            } else if (lastIndex >= conversationsDBList.size()) {
                footerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            footerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

    }
    /**
     * Online, the upload runs with copies of the current text, image and user id. Offline, the
     * post is stored locally with status Pending and the user's profile picture URL, and the
     * success steps run at once. ConfigurationTask lists only approved posts, so that row does not
     * appear in the list.
     */
    private void saveConversation() {
        if (icd.isConnectingToInternet()) {
            new SaveConvoAsynchTask(text, selectedImagePath, sessionManager.getUserId()).execute();
        } else {
            List<UserInfoDB> userInfoList = UserInfoDB.find(UserInfoDB.class, "user_id=?", sessionManager.getUserId());
            String profile_pic_url="";
            if (!userInfoList.isEmpty()) {
                profile_pic_url=userInfoList.get(0).url;
            }
            if (selectedImagePath.equals("")) {
                ConversationsDB conversationsDB = new ConversationsDB(text, event_id, sessionManager.getUserId(), "", "Pending");
                conversationsDB.profile_pic_url = profile_pic_url;
                conversationsDB.save();
            } else {
                ConversationsDB conversationsDB = new ConversationsDB(text, event_id, sessionManager.getUserId(), selectedImagePath, "Pending");
                conversationsDB.profile_pic_url = profile_pic_url;
                conversationsDB.save();
                selectedImagePath = "";
            }
            proceedAfterSaving();
        }
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column. A null cursor or
     * an empty result makes it throw, and SaveConvoAsynchTask treats that as a failed upload. The
     * cursor is closed whenever it was obtained.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Shared success steps for online and offline posts: a thank-you popup, a full reload from the
     * first page and a points toast on leaderboard events. Then the composer is cleared, the
     * keyboard hidden and focus moved to the logo. It touches views, so it must run on the main
     * thread, and both callers do.
     */
    private void proceedAfterSaving() {
        BCCMOptionsFragment.showPopUp("Thank You", "Your post has been received.", getActivity(),theme);
        // Lets the reload hide the posting spinner when it finds no approved posts.
        called = true;

        firstTimeLoad = true;
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();



        if (isLeaderBoard)
            Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();

        // Reset image vars
        selectedImagePath = "";

        // Reset Vars
        text_note.setText("");
        isCamera = false;
        ivImage.setVisibility(View.GONE);

        // Dismiss keyboard
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        logo.requestFocus();

        text_note.clearFocus();

        try {
            // An alarm reset failure is only logged, so it cannot undo a post that already
            // succeeded.
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Choices are matched by their label text. Camera goes through the permission check, Gallery
     * opens an image picker whose result returns with SELECT_FILE, and Cancel closes the dialog.
     */
    private void selectImage() {
        final CharSequence[] items = {"Camera", "Gallery", "Cancel"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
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
     * Every result goes to the Facebook callback manager first, and only a successful gallery pick
     * is handled here. The camera is launched from the activity, so its result reaches the
     * activity rather than this method.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("In conversation::", " Inside Result..... ");
        Log.e("In conversation::", " Inside ResultCode..... " + resultCode);
        Log.e("In conversation::", " Inside RequestCode::" + requestCode);

        // Sharing callback manager
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
            }
        }
    }

    /**
     * Needs imageUri from openCamera. It stores the URI string rather than a file path and sets
     * isCamera, so the upload converts it with getRealPathFromUri before reading the image.
     */
    public void onCaptureImageResult() {
        Log.e("Image captured", "---" + imageUri.toString());
        isCamera = true;
        selectedImagePath = imageUri.toString();
        ivImage.setImageURI(imageUri);
        ivImage.setVisibility(View.VISIBLE);
    }

    /**
     * A pending share on a leaderboard event earns a points toast. If the session reports that a
     * comment was made, the list reloads from the first page. Otherwise a new adapter is built on
     * the existing adapterList, or the empty message is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isShared && isLeaderBoard) {
                isShared = false;
                Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
            }
            if (sessionManager != null) {

                if (sessionManager.getCOMMENTED()) {
                    Log.e("Calling", " From Resume");
                    firstTimeLoad = true;
                    if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                        configurationTask.cancel(true);
                        configurationTask = null;
                    }
                    configurationTask = new ConfigurationTask();
                    configurationTask.execute();
                } else {
                    Log.e("Calling", " From Resume not commented");
                    // adapterList is null until a ConfigurationTask has found posts. The resulting
                    // NullPointerException is caught below and only logged.
                    if (adapterList.size() > 0) {
                        // Pass to adapter
                        adapter = new ConversationAdapter(getActivity(), adapterList, inviteeSettings, sessionManager.getUserId(), progress, this, theme, event_id, isLeaderBoard,isSharing);
                        listView.setAdapter(adapter);
                    } else {
                        hideList("No " + title + " available now.");
                    }


                }
            }
        } catch (NullPointerException e) {
            Log.e("Error"," From Resume");
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the login receiver from the activity it was registered on and stops a running
     * load.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginReceiver != null) {
            loginReceiverActivity.unregisterReceiver(loginReceiver);
            loginReceiver = null;
            loginReceiverActivity = null;
        }
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }
    }

    /**
     * Turns the picked image's URI into a file path, records it in Photolist and shows a
     * downsampled preview. The upload later reads the full file from selectedImagePath.
     */
    private void onSelectFromGalleryResult(Intent data) {
        selectedImageUri = data.getData();
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();

        selectedImagePath = cursor.getString(column_index);
        Photolist.add(selectedImagePath.toString());
        ModelObj.getInstance().setEvent_photos(Photolist);
        // The first decode reads only the dimensions, without allocating pixels.
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedImagePath, bitmapOptions);
        int photoWidth = bitmapOptions.outWidth;
        int photoHeight = bitmapOptions.outHeight;
        int scaleFactor = 1;

        // Doubles the sample size while both halved dimensions stay at least 200. Example:
        // 1600x1200 goes 1, 2, 4 and stops, since 1200/4/2 is 150, so the preview decodes at
        // 400x300.
        while (photoWidth / scaleFactor / 2 >= 200 && photoHeight / scaleFactor / 2 >= 200) {
            scaleFactor = scaleFactor * 2;
        }

        bitmapOptions.inSampleSize = scaleFactor;
        bitmapOptions.inJustDecodeBounds = false;

        final Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath, bitmapOptions);

        ivImage.setImageBitmap(bitmap);
        ivImage.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the given message in the header's default text, removes the adapter, and hides the
     * footer, its spinner and the posting spinner.
     */
    private void hideList(String string) {
        Log.e("In hide quizessDBList","data not found");
        default_text.setText(string);
        default_text.setVisibility(View.VISIBLE);
        default_text.setPadding(0,15,0,0);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(null);
        footerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);

    }

    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            try {
                // Handles the LOGIN_ACTION broadcast for a LoginService attempt started from
                // showPopUp. The extra keys carry the app name as a suffix.
                String loginStatus = arg1.getStringExtra("loginStatus" + getResources().getString(R.string.app_name));
                String loginResponse = arg1.getStringExtra("loginResponse" + getResources().getString(R.string.app_name));

                Log.e("LoginReceiver:: ", "--" + loginStatus + "  " + loginResponse);
                Log.e("LoginReceir received:: ", "--" + received + "--");

                // Only the first broadcast of an attempt is handled, and the login service is then
                // stopped.
                if (!received) {
                    received = true;

                    // Stop service
                    getActivity().stopService(new Intent(getActivity(), LoginService.class));

                    if (!loggedIn) {
                        loggedIn = true;
                        if (loginStatus.equalsIgnoreCase("Success")) {
                           // On success the session user id becomes that of the first stored user
                           // row for this event, if there is one.
                           List<UserInfoDB> userInfoList = UserInfoDB.find(UserInfoDB.class, "event_id = ?", ""+event_id);
                            if(userInfoList.size()>0)
                            {
                                UserInfoDB infoDB = userInfoList.get(0);
                                sessionManager.setUserId(infoDB.userId);
                            }
                            logoutLay.setVisibility(View.VISIBLE);
                            logout.setVisibility(View.VISIBLE);
                            // If the user's event list lacks this event, the activity closes
                            // instead of showing the success toast.
                            if (hasAccess()) {
                                Toast.makeText(getActivity(), "Logged in successfully.", Toast.LENGTH_SHORT).show();
                            } else {
                                getActivity().finish();
                            }
                            // A new user on a leaderboard event gets an extra points toast.
                            if (sessionManager.getNEWUSER().equalsIgnoreCase("true")) {
                                // Leaderboard popup
                                if (isLeaderBoard)
                                    Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // On failure all session credentials are cleared and the server
                            // message is shown. Confirming the dialog re-arms received for the
                            // next attempt.
                            loggedIn = false;
                            sessionManager.setAuthenticationToken("");
                            sessionManager.setSecretKey("");
                            sessionManager.setKey("");
                            sessionManager.setUserId("");
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText("Error").setContentText(loginResponse).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    received = false;
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                            progress.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Login dialog opened when posting needs sign-in. The login button starts LoginService with
     * the email and password, and the outcome arrives later through LoginReceiver; nothing here
     * re-sends the post.
     */
    public void showPopUp(final Activity activity, String posted) {
        this.posted= posted;
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View dialoglayout = inflater.inflate(R.layout.activity_login_popupscreen, null);

        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(dialoglayout);

        final EditText edt_email = (EditText) dialoglayout.findViewById(R.id.edt_email);
        final EditText edt_password = (EditText) dialoglayout.findViewById(R.id.edt_password);

        final ImageView img_close = (ImageView) dialoglayout.findViewById(R.id.img_corner);
        final ProgressBarCircle progress = (ProgressBarCircle) dialoglayout.findViewById(R.id.progress);

        final Button login = (Button) dialoglayout.findViewById(R.id.login);

        // Cross btn
        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // forgot password
        TextView forgotPassword = (TextView) dialoglayout.findViewById(R.id.forgotPassword);
        // The forgot-password link is hidden, but its handler stays wired. It replaces this dialog
        // with the one from CommonData and calls forgotPasswordTestWithEventId with the client id,
        // email and event id.
        forgotPassword.setVisibility(View.GONE);
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    dialog.dismiss();
                    final AlertDialog alert = CommonData.showForgotPasswordPopup(getActivity());
                    final ImageView img_close = (ImageView) alert.findViewById(R.id.img_corner);
                    final Button login = (Button) alert.findViewById(R.id.login);
                    final EditText edt_email = (EditText) alert.findViewById(R.id.edt_email);
                    final ProgressBarCircle progress = (ProgressBarCircle) alert.findViewById(R.id.progress);

                    img_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                        }
                    });
                    login.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            View view = getActivity().getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }

                            // An invalid email stops here with an error. Otherwise the server's
                            // message is shown in a theme popup and the dialog closes, while a
                            // network failure keeps the dialog open for another try.
                            if (!LoginActivity.isValidEmail(edt_email.getText().toString())) {
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText("Error").setContentText(getResources().getString(R.string.valid_email)).show();
                            } else {
                                progress.setVisibility(View.VISIBLE);
                                RestAdapter restAdapter = new RestAdapter.Builder()
                                        .setEndpoint(getResources().getString(R.string.base_url))
                                        .setClient(new OkClient())
                                        .setLogLevel(RestAdapter.LogLevel.NONE)
                                        .build();
                                API api = restAdapter.create(API.class);
                                Log.e("FORGOT PASSWRD EVENT ID","CLIENT ID "+sessionManager.getCLIENTID()+" event_id "+event_id);
                                api.forgotPasswordTestWithEventId(sessionManager.getCLIENTID(), edt_email.getText().toString(),event_id,new Callback<LoginResponse>() {
                                    @Override
                                    public void success(LoginResponse loginResponse, retrofit.client.Response response) {
                                        if (loginResponse.status.equals("Success")) {
                                            BCCMOptionsFragment.showPopUp("Thank You", loginResponse.message, getActivity(),theme);
                                        } else {
                                            BCCMOptionsFragment.showPopUp("Error", loginResponse.message, getActivity(),theme);
                                        }
                                        progress.setVisibility(View.GONE);
                                        alert.dismiss();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        progress.setVisibility(View.GONE);
                                        BCCMOptionsFragment.showPopUp("Error", "Please try again.", getActivity(),theme);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getResources().getString(R.string.no_internet_connection)).setContentText(getResources().getString(R.string.internet_message)).show();
                }
            }
        });

        // Login button
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    final String emailS = edt_email.getText().toString();
                    final String password = edt_password.getText().toString();

                    // Register reciever once; it is released in onDestroy
                    if (loginReceiver == null) {
                        // Registered once, on the activity passed in, and released in onDestroy.
                        loginReceiver = new LoginReceiver();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("LOGIN_ACTION");
                        activity.registerReceiver(loginReceiver, filter);
                        loginReceiverActivity = activity;
                    }

                    Log.e("LOGIN", "" + !LoginActivity.isValidEmail(emailS) + "---" + !LoginActivity.isValidPassword(password));

                    // The error shows only when both email and password are invalid. Example: a
                    // valid email with an invalid password still starts LoginService.
                    if (!LoginActivity.isValidEmail(emailS) && !LoginActivity.isValidPassword(password)) {

                        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE).setTitleText("Error").setContentText(getResources().getString(R.string.email_password)).show();
                    } else {

                        // Both receiver guards are reset before the service starts, so the coming
                        // broadcast is handled.
                        activity.runOnUiThread(new Runnable() {


                            @Override
                            public void run() {
                                progress.setVisibility(View.VISIBLE);
                                loggedIn = false;
                                received = false;
                                Log.e("LOGIN SERVICE", " calling .........");
                                Intent i = new Intent(activity, LoginService.class);
                                i.putExtra("email", emailS);
                                i.putExtra("pass", password);
                                activity.startService(i);
                                dialog.dismiss();
                            }
                        });
                    }
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE).setTitleText(getResources().getString(R.string.no_internet_connection)).setContentText(getResources().getString(R.string.internet_message)).show();
                }
            }
        });


        // Sizing runs 30 ms later, after show() below has created the dialog window. Width becomes
        // seven eighths of the screen, and height the screen height minus height/3.5 truncated.
        // Example: 1080x1920 gives 945 wide and 1920 - 548 = 1372 high.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());

                DisplayMetrics disp = activity.getResources().getDisplayMetrics();

                int width = disp.widthPixels;
                int height = disp.heightPixels;
                System.out.println("@Size ---- " + width + " * " + height);
                Point res = new Point();
                activity.getWindowManager().getDefaultDisplay().getSize(res);

                //set the width
                lp.width = width - (width / 8);
                //set the height
                double tempHeight = (double) height;
                Double d = tempHeight / 3.5;
                Integer i = Integer.valueOf(d.intValue());
                lp.height = (height) - i.intValue();

                dialog.getWindow().setAttributes(lp);
            }
        }, 30);
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Orders posts by updateTime, newest first. Example: times 100 and 200 compare as 1, so the
     * post at 200 comes first; equal times compare as 0.
     */
    static class SortListComparator implements Comparator<ConversationsDB> {

        @Override
        public int compare(final ConversationsDB s1, final ConversationsDB s2) {
            long updatetime1=s1.updateTime;
            long updatetime2=s2.updateTime;
            int result = 0;
            if(updatetime1 < updatetime2)
            {
                result = 1;
            }
            else if(s1.updateTime > s2.updateTime)
            {
                result = -1;
            }
            else
            {

            }
            return result;
        }

    }

    /**
     * Loads the event's settings and approved posts from local tables. Each run replaces
     * conversationsDBList. Only when firstTimeLoad is set does it also rebuild adapterList, the
     * like data, lastIndex and the adapter, so a run with the flag cleared leaves the shown list
     * as it was.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
            listView.addFooterView(footerView);
            // Emptied at the start, so a loadMore call during the run finds no posts and only
            // hides the footer.
            conversationsDBList = new ArrayList<>();
        }

        /**
         * Runs off the main thread and does no view work. It reads tables, sets fields, may update
         * the session user id and stores an analytic row.
         */
        @Override
        protected Void doInBackground(Void... params) {

            // isLeaderBoard and isSharing are only ever set to true here; nothing in this class
            // sets them back.
            List<EventIconsDB> iconsDBList = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard", "active");
            if (iconsDBList.size() > 0) {
                isLeaderBoard = true;
            }

            List<EventIconsDB> iconList = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", "" + event_id, "social_sharings");
            if (iconList.size() > 0) {
                isSharing = true;
            }

            // Get Invitee DB
            manageInviteeDBs = ManageInviteeDB.find(ManageInviteeDB.class, "event_id=?", event_id);
            Log.e("ManageInvitee Size::", "" + manageInviteeDBs.size());
            if(manageInviteeDBs.size()>0)
            {
                inviteeSettings = manageInviteeDBs.get(0);
            }
            else
            {
                inviteeSettings = new ManageInviteeDB();
                inviteeSettings.first_name = "true";
                inviteeSettings.last_name = "true";
                inviteeSettings.company_name = "true";
                inviteeSettings.designation = "true";
                inviteeSettings.email = "true";
            }

            // The session user id is overwritten with the first stored user for this event, if
            // there is one.
            List<UserInfoDB> userInfoList = UserInfoDB.find(UserInfoDB.class, "event_id=?", event_id);
            if (!userInfoList.isEmpty()) {
                sessionManager.setUserId(userInfoList.get(0).userId);
            }

            List<EventsDB> eventsDBList = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            // The event row must exist, as get(0) throws on an empty result.
            eventsDB = eventsDBList.get(0);

            // Approved posts for the event, ordered by update_time ascending. The first-page pass
            // re-sorts them newest first.
            Select<ConversationsDB> select = Select.from(ConversationsDB.class)
                    .where(
                            Condition.prop("event_id").eq("" + event_id),
                            Condition.prop("status").eq("approved")
                    )
                    .orderBy("update_time");
            conversationsDBList = select.list();
            if(!conversationsDBList.isEmpty())
            {
                if(firstTimeLoad)
                {
                    // The page count is the ceiling of size/20. Example: 45 posts give 2 full
                    // pages plus a remainder of 5, so totalpage is 3.
                    int size = conversationsDBList.size();
                    totalpage = size/20;
                    int a1 = size%20;
                    if(a1>0)
                    {
                        totalpage = totalpage+1;
                    }

                    try {
                        Log.e("firsttime", "true");
                        adapterList = new ArrayList<>();
                        Log.e("step1", "step1");
                        // Likes by the current user on conversations that are active and not
                        // deleted.
                        Select<LikeDB> selectlike = Select.from(LikeDB.class)
                                .where(
                                        Condition.prop("like_type").eq("Conversation"),
                                        Condition.prop("deleted").eq("false"),
                                        Condition.prop("status").eq("active"),
                                        Condition.prop("user_id").eq(sessionManager.getUserId()));
                        Log.e("step2", "step2");

                        allLikeDBs = selectlike.list();

                        likedConvoIds = new ArrayList<>();
                        for (LikeDB like : allLikeDBs) {
                            likedConvoIds.add(like.likeId);
                            Log.e("step3", "step3");
                        }
                        Log.e("step4", "step4");
                          Collections.sort(conversationsDBList, new SortListComparator());

                        // The first page holds min(size, 20) posts, and lastIndex is set to that
                        // count so loadMore continues right after it.
                        int t;
                        if(conversationsDBList.size()<20)
                        {
                            t = conversationsDBList.size();
                        }
                        else
                        {
                            t = 20;
                        }

                        // Each first-page post gets its liked flag and likeId the same way
                        // loadMore sets them for later pages.
                        for (int i = 0; i < t; i++) {

                            ConversationsDB db = conversationsDBList.get(i);

                            if (likedConvoIds.contains(db.ConvId)) {

                                db.liked = true;
                                for (LikeDB lkb : allLikeDBs) {
                                    if (lkb.likeId.equals(db.ConvId)) {
                                        Log.e("Like Id:: ", "" + lkb.id);
                                        db.likeId = lkb.id;
                                    }

                                }
                            }
                            Log.e("step5", "step5");
                            adapterList.add(db);
                            Log.e("convdbdataarray",""+db.decription);
                        }
                        lastIndex =t;
                    }
                    catch (Exception e)
                    {
                        // A failure here leaves adapterList partly filled and lastIndex unchanged.
                        e.printStackTrace();
                    }

                    // One page-view analytic row is stored per full reload.
                    new AnalyticDB("Conversation", "","page view",sessionManager.getUserId(), event_id,"Android").save();
                }
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Text Colors
            text_note.setTextColor(Color.parseColor(theme.content_font_color));
            // Every themed text uses the theme's content font color, which must be a valid color
            // string for Color.parseColor.
            text_note.setHintTextColor(Color.parseColor(theme.content_font_color));
            conv_text.setTextColor(Color.parseColor(theme.content_font_color));
            convdef_text.setTextColor(Color.parseColor(theme.content_font_color));
            convdef_text.setVisibility(View.VISIBLE);
            default_text.setTextColor(Color.parseColor(theme.content_font_color));

            // Char text color
            chr_count.setTextColor(Color.parseColor(theme.content_font_color));

            // rect COl
            setrelcolor(textrel, theme.content_font_color);

            conv_text.setText(title);
            newButton.setVisibility(View.GONE);
            // Bg
            if (!theme.skin_image.equals("")) {
                // The skin image and event logo are local files under the session path. An empty
                // name falls back to the theme background color or to the bundled logo.
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + theme.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(theme.background_color));
            }

            // Logo
            if (!eventsDB.inside_logo_url.equals("")) {
                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.bccm_logo, logo, CommonData.noPlaceholder());
            }
            // The page count is recomputed, firstTimeLoad is cleared and a new adapter is built
            // over adapterList. With fewer than 20 posts there is only one page, so the footer is
            // hidden.
            if (!conversationsDBList.isEmpty()) {
                if(firstTimeLoad) {
                    int size = conversationsDBList.size();
                    totalpage = size / 20;
                    int a1 = size % 20;
                    if (a1 > 0) {
                        totalpage = totalpage + 1;
                    }
                    firstTimeLoad = false;
                    try {
                if (conversationsDBList.size()<20){
                    footerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                    }
                else {
                    listView.addFooterView(footerView);
                        }
                        // Pass to adapter
                        adapter = new ConversationAdapter(getActivity(), adapterList, inviteeSettings, sessionManager.getUserId(), progress, BCCMConversationFragment.this, theme, event_id, isLeaderBoard,isSharing);
                        Log.e("step6", "step6");
                        listView.setAdapter(adapter);
                        listView.setCacheColorHint(0);
                        Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
                        listView.startAnimation(fadeIn);

                        listView.setVisibility(View.VISIBLE);

                        default_text.setVisibility(View.GONE);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            } else {
                // With no approved posts the empty message is shown, and after a post the posting
                // spinner is also hidden.
                hideList("No " + title + " available now.");
                if (called) {
                    called = false;
                    progress.setVisibility(View.GONE);
                }
            }
            progressDBLoad.setVisibility(View.GONE);
        }

    }

    // Share
    public void shareData(final ConversationsDB db) {

        // Bottom sheet listing the apps that accept an image/jpeg ACTION_SEND, as returned by
        // LeadersFragment.getResolveInfos. Picking one closes the sheet and starts MyAsynchTask
        // for the post.
        final Dialog bottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
        View view = getActivity().getLayoutInflater().inflate(R.layout.share_popup, null);
        final GridView grid2 = (GridView) view.findViewById(R.id.show_all_grid);
        TextView title= (TextView) view.findViewById(R.id.title);
        title.setTextColor(Color.parseColor(theme.content_font_color));
        title.setBackgroundColor(Color.parseColor(theme.bar_color));

        // Stops the parent from intercepting touches, so the grid can scroll inside the sheet.
        grid2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });


        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.show();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");

        List<ResolveInfo> finalShortedList = null;

        finalShortedList = LeadersFragment.getResolveInfos(getActivity().getPackageManager().queryIntentActivities(shareIntent, 0), getActivity());

        Log.e("Conversation", "Size of final quizessDBList:" + finalShortedList);
        final SocialAdapter11 adapter = new SocialAdapter11(getActivity(), finalShortedList);
        grid2.setAdapter(adapter);
        grid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final ResolveInfo info = (ResolveInfo) adapter.getItem(i);

                String appName = info.activityInfo.applicationInfo.loadLabel(getActivity().getPackageManager()).toString();
                String mDrawableName = appName.toLowerCase();
                bottomSheetDialog.dismiss();

                // The image to share is the post's own image if it has one. Otherwise it is the
                // event's inside logo URL, or the session logo URL when that inside URL contains
                // missing.png.
                String image_url;
                if (db.image_url.isEmpty()) {
                    // event logo
                    if (eventsDB.insideUrl.contains("missing.png")) {
                        image_url = sessionManager.getLOGOURL();
                    } else {
                        image_url = eventsDB.insideUrl;
                    }
                } else {
                    image_url = db.image_url;
                }
                new MyAsynchTask(image_url, info, db).execute();
                bottomSheetDialog.dismiss();

            }
        });

    }

    /**
     * Downloads or loads the image, stores it in MediaStore and sends it with the post text to the
     * chosen app. flag records whether the send intent was started.
     */
    public class MyAsynchTask extends AsyncTask<Void, Void, Void> {
        String image_url;
        ResolveInfo info;
        ConversationsDB db;
        boolean flag = false;
        Activity activity;

        /**
         * The activity is captured here, on the thread that creates the task, and both later steps
         * use it.
         */
        public MyAsynchTask(String image_url, ResolveInfo info, ConversationsDB db) {
            activity = getActivity();
            this.image_url = image_url;
            this.info = info;
            this.db = db;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            Bitmap bitmap;
            // An empty URL shares the bundled default icon. Otherwise saveImage downloads the
            // image and may return null.
            if (image_url.isEmpty()) {
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_icon);
            } else {
                bitmap = saveImage(image_url);
            }
            if (bitmap != null) {
                Log.e("Calling Intent", "Url::- " + bitmap + "--");
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                String share_text = db.decription;

                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                // MediaStore returns a content URI string for the stored bitmap, or null. On null
                // nothing is sent and the toast appears.
                String path=MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "", "");
                if(path!=null)
                {
                    flag = true;
                    Uri send=Uri.parse(path);
                    intent.putExtra(Intent.EXTRA_TEXT, share_text);
                    intent.putExtra(Intent.EXTRA_STREAM, send);
                    intent.setType("image/jpeg");
                    activity.startActivity(intent);

                    // Analytic
                    if (!sessionManager.getKEY().isEmpty() && !sessionManager.getAuthenticationToken().isEmpty()) {
                        // The share is logged and isShared is set only for a logged-in user.
                        // onResume then shows the points toast on leaderboard events.
                        AnalyticDB analyticDB = new AnalyticDB("Conversation", "" + db.ConvId, "share", sessionManager.getUserId(), event_id, "Android");
                        Log.e("Conversation ID--", "" + db.ConvId);
                        Log.e("User ID--", "" + sessionManager.getUserId());
                        Log.e("Event ID--", "" + event_id);
                        analyticDB.save();
                        isShared = true;
                    }
                }
                else flag=false;
            } else {
                flag = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress.setVisibility(View.GONE);
            // flag stays false when no bitmap or no MediaStore URI was obtained, and the user then
            // sees a toast.
            if (!flag) {
                Toast.makeText(activity, "This image can not be shared.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Downloads and decodes an image. It returns null for an empty URL, one containing
     * missing.png, a malformed URL, an I/O failure or data that does not decode.
     */
    public Bitmap saveImage(String url) {
        Log.e("Save Image:: Flag ", "" + (!url.equals("") || url.contains("missing.png")));
        if (url != null) {
            if (!url.equals("") && !url.contains("missing.png")) {
                Bitmap bmp = null;
                try {
                    URL imgUrl = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) imgUrl.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    bmp = BitmapFactory.decodeStream(input);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    System.out.println("In ShoBiz::  Malformed Exception");
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("In ShoBiz::  2nd IO Exception " + url);
                }

                if (bmp != null) {
                    Log.e("Saved Image:: Url:- ", " -- " + bmp);
                    return bmp;
                } else {
                    Log.e("Saved Image:: Url:- ", " --  Empty");
                    return null;
                }
            } else {
                Log.e("Saved Image:: Url:- ", " --  Empty");
                return null;
            }
        } else {
            Log.e("Saved Image:: Url:- ", " --  Empty");
            return null;
        }
    }

    /**
     * Decodes a file with a sample size so the result is near width by height. Example: a
     * 2000x1500 image with a 500x500 target gives ratios 4 and 3, so inSampleSize is 4 and the
     * bitmap is 500x375. Ratios of 1 or less keep full size, and an unreadable file gives null.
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

    // Updating of conversations
    public void getData() {
        // Seeds prev from the session on first use and marks a request as in flight so the timer
        // skips. It starts the poll on the thread pool, so the poll does not wait behind other
        // AsyncTasks on the serial executor.
        Log.e("#Conversation pretime_1",""+prev);
        if (prev.isEmpty()) {
            prev = sessionManager.getPrevTime();
        }
        isCalling = true;
        Log.e("#Conversation pretime_2",""+prev);
        new GetConversationAsycTask(getActivity(),false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Fetches conversation and comment changes since prev and stores them locally.
     */
    class GetConversationAsycTask extends AsyncTask<Void,String,DataResp>
    {
        private Context context;
        private boolean fromSimilar;
        public GetConversationAsycTask(Context context, boolean fromSimilar) {
            this.context = context;
            this.fromSimilar = fromSimilar;
        }
        List<Conversation> conList = null;
        List<DataResp> CommentList=null;

        DataResp responseData;
        @Override
        protected DataResp doInBackground(Void... params) {
            conList = new ArrayList<>();
            CommentList=new ArrayList<>();
            Log.e("#Conversation pretime_3",""+prev);
            // The Retrofit call is asynchronous, so the latch holds this background thread until
            // success or failure fires. responseData stays null on failure.
            final CountDownLatch latch = new CountDownLatch(1);
            api.getConversations(event_id, prev, new Callback<DataResp>() {
                @Override
                public void success(DataResp dataResp, Response response) {
                    responseData=dataResp;
                    // prev moves forward before the latch is released, so the next poll asks only
                    // for newer changes.
                    prev = dataResp.conversation_sync_time;
                    latch.countDown();
                    Log.e("#Conversation pretime_4",""+dataResp.status);
                    Log.e("#Conversation pretime_4",""+dataResp.conversation_sync_time);
                    Log.e("#Conversation pretime_4",""+dataResp.data.conversations.size());
                }

                @Override
                public void failure(RetrofitError error) {
                    // isCalling is cleared here and again at the end of onPostExecute.
                    isCalling = false;
                    latch.countDown();

                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return responseData;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(final DataResp dataResp) {
            super.onPostExecute(dataResp);

            // The processing runs on the main thread 10 ms later. Each incoming conversation or
            // comment replaces any stored row with the same server id by delete then save, and
            // proceed records whether anything arrived.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean proceed = false;
                    if(dataResp!=null)
                    {

                        Log.e("#Conversation pretime_5",""+dataResp);
                        // The new sync time is also saved in the session.
                        sessionManager.setConversationPrevTime(dataResp.conversation_sync_time);
                        if(dataResp.data.conversations!=null)
                        {
                            Log.e("#Conversation pretime_6",""+dataResp.data.conversations);
                            if (dataResp.data.conversations.size() > 0) {
                                Log.e("#Conversation pretime_7",""+dataResp.data.conversations);
                                for (Conversation conversation : dataResp.data.conversations) {
                                    List<ConversationsDB> conversationsDBList = ConversationsDB.find(ConversationsDB.class, "Conv_id=?", conversation.id);

                                    if (conversationsDBList != null) {
                                        if (conversationsDBList.size() > 0) {
                                            try {
                                                // A failure while replacing one conversation is
                                                // logged, and the loop moves on to the next.
                                                ConversationsDB oldValue = ConversationsDB.findById(ConversationsDB.class, conversationsDBList.get(0).id);
                                                oldValue.delete();
                                                getConversation(conversation).save();
                                                Log.e("Conversation Updated", "" + ConversationsDB.count(ConversationsDB.class, null, null));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else  {

                                            Log.e("Conversation Res", "Size > 0");
                                            getConversation(conversation).save();
                                            Log.e("Saved", "" + ConversationsDB.count(ConversationsDB.class, null, null));
                                        }
                                    } else {
                                        Log.e("Conversation Res", "Null");
                                        getConversation(conversation).save();
                                        Log.e("Conversation Saved", "" + ConversationsDB.count(ConversationsDB.class, null, null));
                                    }

                                }

                                proceed = true;
                            }

                        }
                        if(dataResp.data.comments!=null)
                        {

                            if (dataResp.data.comments.size() > 0) {
                                for (Comments comments : dataResp.data.comments) {
                                    List<CommentDB> commentDBList = CommentDB.find(CommentDB.class, "com_id=?", comments.id );
                                    if (commentDBList != null) {
                                        if (commentDBList.size() > 0) {
                                            CommentDB oldValue = CommentDB.findById(CommentDB.class, commentDBList.get(0).id);
                                            if (oldValue != null) {
                                                oldValue.delete();
                                            }
                                            getComments(comments).save();
                                            Log.e("Comments Updated", "" + CommentDB.count(CommentDB.class, null, null));
                                        } else  {

                                            Log.e("Comments Res", "Size > 0");
                                            getComments(comments).save();
                                            Log.e("Saved", "" + CommentDB.count(CommentDB.class, null, null));
                                        }
                                    } else {
                                        Log.e("Comments Res", "Null");
                                        getComments(comments).save();
                                        Log.e("Comments Saved", "" + CommentDB.count(CommentDB.class, null, null));
                                    }

                                }

                                proceed = true;
                            }
                        }

                    }

                    // The first finished poll never reveals the button. Later polls with changes
                    // reveal it, except once right after this device's own post. Example: after a
                    // post isSubmitted is true, so the poll returning that post skips the button
                    // and clears the flag.
                    Log.e("In getData", "dataStatus--" + proceed + "--" + isFirstTime+"--"+isSubmitted);

                    // Enabling buttons
                    if (isFirstTime) isFirstTime = false;
                    else if (proceed) {
                        // Avoid showing button on coming from post
                        if (!isSubmitted) {
                            Log.e("In getData", "Enbling button");
                            newButton.setVisibility(View.VISIBLE);
                        } else isSubmitted = false;
                    }
                    // Clearing isCalling lets the timer poll again.
                    isCalling = false;

                }
            },10);
        }
    }
    /**
     * Maps a server comment to a new, unsaved CommentDB row.
     */
    private CommentDB getComments(Comments comments) {
        Log.e("CommentDB::", "-" + comments.id + "-" + comments.comment_count);
        CommentDB commentDB = new CommentDB(comments.id, comments.commentable_id, comments.commentable_type, comments.user_id, comments.description, comments.created_at, comments.updated_at, comments.user_name, comments.formatted_created_at_with_event_timezone, comments.formatted_updated_at_with_event_timezone, comments.first_name, comments.last_name);
        return commentDB;
    }

    /**
     * Maps a server conversation to a new, unsaved ConversationsDB row. last_interaction_at is
     * turned into a long by RegistrationIntentService.getLongFromDateNew.
     */
    private ConversationsDB getConversation(Conversation conversation) {
          ConversationsDB conversationsDB= new ConversationsDB(conversation.id, conversation.description, conversation.event_id, conversation.user_id,
                    conversation.created_at, conversation.updated_at, conversation.status, conversation.image_url, conversation.like_count,
                    conversation.company_name,conversation.user_name, conversation.comment_count, RegistrationIntentService.getLongFromDateNew(conversation.last_interaction_at), conversation.formatted_created_at_with_event_timezone,
                    conversation.formatted_updated_at_with_event_timezone, conversation.first_name, conversation.last_name, conversation.action,
                    conversation.actioner_id, conversation.first_name_user, conversation.last_name_user, conversation.profile_pic_url_user, conversation.profile_pic_url, conversation.share_count, conversation.last_update_comment_description);

        return conversationsDB;
    }
    /**
     * Posts a conversation as a multipart request and, on a Success status, stores the returned
     * post locally. flag reports the outcome to onPostExecute.
     */
    public class SaveConvoAsynchTask extends AsyncTask<Void, Void, Void> {
        boolean flag = false;
        String description, image, user_id;

        public SaveConvoAsynchTask(String description, String image, String user_id) {
            this.description = description;
            this.image = image;
            this.user_id = user_id;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                Log.e("@CON - 4", " ------------------------------------ ");
                HttpClient httpclient = new DefaultHttpClient();
                Log.e("Sends Image", "Step 3..2");
                // A plain DefaultHttpClient posts to the base URL plus /conversations.json. The
                // key, token, event id, description and user id go as text parts.
                HttpPost httppost = new HttpPost(getResources().getString(R.string.base_url) + "/conversations.json");
                Log.e("@CON - event_id", " " + event_id);
                Log.e("@CON - description", " " + description);
                Log.e("@CON - userid", "" + sessionManager.getUserId());
                Log.e("@CON - images", "" + image);
                Log.e("Sends Image", "Step 3..3");
                reqEntity = new MultipartEntity();
                reqEntity.addPart("key", new StringBody(sessionManager.getKEY()));
                reqEntity.addPart("authentication_token", new StringBody(sessionManager.getAuthenticationToken()));
                reqEntity.addPart("event_id", new StringBody(event_id));
                reqEntity.addPart("description", new StringBody(description));
                reqEntity.addPart("user_id", new StringBody(user_id));
                Log.e("Sends Image", "Step 3..4");
                if (!image.isEmpty()) {
                    // A camera image is stored as a content URI, so it is resolved to a file path
                    // first.
                    if (isCamera) image = getRealPathFromUri(getActivity(), Uri.parse(image));
                    Log.e("@CON - 5", " ------------------------------------ " + image);
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss_SSS");
                    String formattedDate = df.format(c.getTime());
                    // The image is downsampled toward 500x500, re-encoded in memory as JPEG at
                    // quality 90 and sent as the image[] part with a timestamped file name. If
                    // ShrinkBitmap returns null, compress throws and the outer catch marks the
                    // post as failed.
                    Bitmap bitmap = ShrinkBitmap(image, 500, 500);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);

                    ByteArrayInputStream bs = new ByteArrayInputStream(stream.toByteArray());
                    InputStreamBody isb = new InputStreamBody(bs, "image/jpeg", "Showbiz" + formattedDate);
                    Log.e("Sends Image", "Step 3..5");
                    reqEntity.addPart("image[]", isb);
                    Log.e("@CON - photo", "" + isb);
                }
                Log.e("Sends Image", "Step 3..6");
                httppost.setEntity(reqEntity);

                // Execute HTTP Post Request
                HttpResponse responses = httpclient.execute(httppost);
                resEntity = responses.getEntity();
                String resp = EntityUtils.toString(resEntity);
                Log.e("Sends Image", "Step 3..7" + resp);
                try {

                    JSONObject jsonobject = new JSONObject(resp);
                    Log.e("@CONOb - response", "response string" + jsonobject);
                    Log.e("@CONOb - response", "response string" + jsonobject.toString());
                    //resolve json

                    String id;
                    String updated_at;
                    String visible_status;
                    String image_url;
                    String company_name;
                    String user_name;
                    String first_name;
                    String last_name;
                    String last_interaction_at;
                    String formatted_created_at_with_event_timezone;
                    String formatted_updated_at_with_event_timezone;
                    // Only a Success status stores the post. Any missing field throws
                    // JSONException, which marks the post as failed.
                    if (jsonobject.getString("status").equalsIgnoreCase("Success")) {

                        final String message = jsonobject.getString("message");
                        Log.e("@CON - uploaded", "uploaded successfully" + jsonobject.getString("message"));

                        id = jsonobject.getString("id");
                        updated_at = jsonobject.getString("updated_at");
                        visible_status = jsonobject.getString("visible_status");
                        image_url = jsonobject.getString("image_url");
                        company_name = jsonobject.getString("company_name");
                        user_name = jsonobject.getString("user_name");
                        first_name = jsonobject.getString("first_name");
                        last_name = jsonobject.getString("last_name");
                        last_interaction_at = jsonobject.getString("last_interaction_at");
                        formatted_created_at_with_event_timezone = jsonobject.getString("formatted_created_at_with_event_timezone");
                        formatted_updated_at_with_event_timezone = jsonobject.getString("formatted_updated_at_with_event_timezone");
                        List<UserInfoDB> userInfoList = UserInfoDB.find(UserInfoDB.class, "user_id=?", user_id);
                        String profile_pic_url="";
                        if (!userInfoList.isEmpty()) {
                            profile_pic_url=userInfoList.get(0).url;
                        }
                        // The local row takes the server's id and status, with like, comment and
                        // share counts of "0". Its profile picture URL comes from the stored user
                        // row, or is empty when there is none.
                        ConversationsDB conversationsDB = new ConversationsDB(id, description, event_id, user_id, "",
                                updated_at, visible_status, image_url, "0", company_name,
                                user_name, "0", RegistrationIntentService.getLongFromDateNew(last_interaction_at), formatted_created_at_with_event_timezone, formatted_updated_at_with_event_timezone,
                                first_name, last_name, "","","","",
                                "", profile_pic_url, "0", "");
                        conversationsDB.save();
                        Log.e("Sends Image", "Step 3..8");
                        flag = true;
                    } else {
                        Log.e("Sends Image", "Step 3..9");
                        Log.e("@CON - ", "not success");
                        flag = false;
                        Log.e("@CON -not uploaded", "uploaded unsuccessfully" + jsonobject.getString("message"));
                    }
                } catch (JSONException e) {
                    Log.e("Sends Image", "Step 3..10");
                    e.printStackTrace();
                    flag = false;
                }
            } catch (Exception e) {
                Log.e("Sends Image", "Step 3..11");
                e.printStackTrace();
                flag = false;
            }

            return null;
        }

        /**
         * On success isSubmitted is set before the reload, so the next poll does not reveal the
         * button for this post. On failure the text stays in the composer for another try. Any
         * exception here, such as after the fragment detaches, is swallowed.
         */
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            try {
                if (flag) {

                    isSubmitted=true;
                    proceedAfterSaving();
                } else {
                    Toast.makeText(getActivity(), "Please try again.", Toast.LENGTH_SHORT).show();

                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    logo.requestFocus();
                }
                progress.setVisibility(View.GONE);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Builds an Apache HTTP client with HTTP on port 80 and HTTPS on 443, strict hostname checks,
     * HTTP/1.1 and UTF-8 over a thread-safe connection manager. If setup throws, it falls back to
     * a default client.
     */
    private HttpClient getNewHttpClient() {
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }

    // camrea section
    private void askCameraPermission() {

        // From API 23, asks for both camera and storage permissions with code 104, only camera
        // with 101 or only storage with 102, according to which CommonData.checkPermission calls
        // return true. It opens the camera when none does. Older versions open the camera
        // directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (CommonData.checkPermission(getActivity(), Manifest.permission.CAMERA) && CommonData.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
            } else if (CommonData.checkPermission(getActivity(), Manifest.permission.CAMERA)) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 101);
            } else if (CommonData.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
            } else {
                openCamera();
            }
        } else openCamera();
    }

    /**
     * Inserts an empty MediaStore image entry to get a URI for the camera to write into, then
     * starts capture from the activity with request code 222. Any failure is only logged.
     */
    private void openCamera() {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Camera_Example.jpg");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "ST_" + Calendar.getInstance().getTimeInMillis() + ".jpeg");
            values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
            imageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Log.e("#D", "" + imageUri);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            getActivity().startActivityForResult(intent, 222);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the camera when the first result is granted and, for two-permission requests, the
     * second as well. Example: code 104 with camera granted and storage denied shows the denied
     * dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
            case 102:
            case 103:
            case 104:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && (grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    openCamera();
                } else {
                    CommonData.showPermissionDeniedDialog(getActivity(), getResources().getString(R.string.cameraPermissionDenied));
                }
        }
    }

    /**
     * True when the current user's first stored row lists this event in its comma-separated
     * eventIds. Matching is exact: "3,7,12" matches event 7, but "3, 7" does not, because that
     * piece is " 7". No stored row gives false.
     */
    public boolean hasAccess() {
        boolean flag = false;
        List<UserInfoDB> userInfoList = UserInfoDB.find(UserInfoDB.class, "user_id=?", sessionManager.getUserId());
        Log.e("In Convo UserId::", "" + sessionManager.getUserId());
        Log.e("In Convo Size res::", "" + userInfoList.size());
        if (userInfoList.size() > 0) {
            String IdsString = userInfoList.get(0).eventIds;
            Log.e("In Convo Ids::", "-- " + IdsString);
            Log.e("In Convo Event Id::", "-- " + event_id);
            String[] ids = IdsString.split(",");
            for (String id : ids) {
                if (event_id.equals(id)) {
                    Log.e("In Convo::", "Has access");
                    flag = true;
                }
            }
        }
        return flag;
    }
}
