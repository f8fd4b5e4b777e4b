/*
 * Shows the comments for one conversation, lets the user post a new comment, and shows a like
 * summary; when opened from the feed it also shows the conversation itself as the list header.
 * onCreateView reads the conversation id, like count, liked flag and origin from the fragment
 * arguments, reads the event and theme ids from the host activity's intent, themes the send button
 * and starts ConfigurationTask. That task loads the leaderboard flag, the invitee display settings
 * and the event logo, fills in the like text, then starts ShowDataTask, which binds the CommentDB
 * rows for the conversation to a CommentAdapter. Posting saves a "Pending" CommentDB row, raises
 * the conversation's stored comment count and reruns ShowDataTask. A guest on an event whose login
 * is set to "Before Interaction" gets a login popup first; its result arrives as a LOGIN_ACTION
 * broadcast to LoginReceiver, which onDestroy unregisters.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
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
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.APIModel.ConvoLikes;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.CommentAdapter;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.CommentDB;
import com.quarafen.vforum2019india.DataBase.ConversationsDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.Login.LoginActivity;
import com.quarafen.vforum2019india.Login.LoginService;
import com.quarafen.vforum2019india.Model.LoginResponse;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class BCCMCommentFragment extends Fragment {
    /**
     * id is the conversation id used by every CommentDB and ConversationsDB query here; From is
     * compared with "Conversation" and "Feed" in ShowDataTask; likecount is passed to
     * Integer.parseInt in several places, so it must hold a decimal number such as "3".
     */
    String event_id, id, From, likecount, theme_id, main_id;
    RelativeLayout imageLay, logoutLay;
    LinearLayout lin;
    SimpleDraweeView bg, profile_pic;
    /**
     * Hides the comment list, and with it the header view, when a conversation opened from the
     * conversation list has no comments.
     */
    private void hideList(String msg) {
        listView.setVisibility(View.GONE);
    }
    /**
     * The receiver and the activity it was registered on are stored together so onDestroy can
     * unregister it from that same activity; both stay null until the first login tap.
     */
    private LoginReceiver loginReceiver;
    private Activity loginReceiverActivity;
    /**
     * Stops LoginReceiver from handling more results after a successful login; it is reset to
     * false when a login fails.
     */
    boolean loggedIn = false;
    /**
     * Set by ConfigurationTask when the event's leaderboard icon is active; it only decides
     * whether the points toasts appear.
     */
    boolean isLeaderBoard = false;
    TextView logout;
    ListView listView;
    View headerView;
    TextView likethis;
    ImageView likeStar;
    TextView username, tvPostTime, description;
    ImageView image;
    CommentAdapter adapter;
    MultiAutoCompleteTextView et_comment;
    ImageView logo;
    Button sendComment;
    /**
     * Loaded once in onCreateView for the conversation id; ShowDataTask reads only the first row.
     */
    List<ConversationsDB> conversationsDBs;
    List<ConvoLikes> convolikes;
    ProgressBarCircle progress;
    /**
     * Shown while ConfigurationTask or ShowDataTask is running and hidden again when each one
     * finishes.
     */
    ProgressBarCircle progressDBLoad = null;
    InternetConnectionDetector icd;
    SessionManager sessionManager;
    ThemesDB theme;
    /**
     * Holds display flags stored as the string "true"; ShowDataTask and CommentAdapter use them to
     * decide which name parts to show.
     */
    ManageInviteeDB manageInvitee;
    TextView default_text;

    /**
     * Comes from the arguments and selects the "You ..." wording and the star image in
     * ConfigurationTask.
     */
    boolean liked;

    // Background tasks
    ConfigurationTask configurationTask = null;
    /**
     * Kept in a field so a task still running is cancelled before a new one is started.
     */
    ShowDataTask showDataTask = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bccm_comments, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        et_comment = (MultiAutoCompleteTextView) view.findViewById(R.id.edit_cmd);
        sendComment = (Button) view.findViewById(R.id.img_send_comment);
        likethis = (TextView) view.findViewById(R.id.likethis);
        likeStar = (ImageView) view.findViewById(R.id.likeStar);
        // These two views belong to the host activity's layout, not this fragment's, so
        // LoginReceiver can reveal the logout control after a login.
        logoutLay = (RelativeLayout)getActivity().findViewById(R.id.logoutLay); logout = (TextView) getActivity().findViewById(R.id.logout);
        progress = (ProgressBarCircle) view.findViewById(R.id.progress);

        progressDBLoad = (ProgressBarCircle) view.findViewById(R.id.progressDBLoad);
        logo = (ImageView) view.findViewById(R.id.logo);
        icd = new InternetConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());
        sessionManager.setIsConvo(false);
        sessionManager.setIsChatList(false);
        // The header is inflated with no parent because the ListView becomes its parent. It is
        // added before ShowDataTask calls setAdapter, since older platform versions only accept
        // header views before an adapter is set.
        headerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.header_comment, null, false);
        lin = (LinearLayout) headerView.findViewById(R.id.lin);
        imageLay = (RelativeLayout) headerView.findViewById(R.id.imageLay);
        profile_pic = (SimpleDraweeView) headerView.findViewById(R.id.profile_pic);
        username = (TextView) headerView.findViewById(R.id.username);
        tvPostTime = (TextView) headerView.findViewById(R.id.tvPostTime);
        description = (TextView) headerView.findViewById(R.id.description);
        image = (ImageView) headerView.findViewById(R.id.image);
        listView.addHeaderView(headerView);
        // If no arguments bundle was set, the NullPointerException is swallowed and these fields
        // stay null.
        try {
            // Get Id from previous screen
            Bundle bundle = getArguments();
            id = bundle.getString("id");
            likecount = bundle.getString("likecount");
            main_id = bundle.getString("main_id");
            liked = bundle.getBoolean("liked");
            From = bundle.getString("from");
            Log.e("ID --", "" + id);
            Log.e("LIKE --", "" + liked);
            Log.e("LIKE COUNT --", "" + likecount);
            Log.e("From value--", "" + From);

        } catch (NullPointerException npe) {
        }

        // Event and theme from the launching intent
        Intent intent = getActivity().getIntent();
        // Event and theme ids come from the activity's intent and not from the fragment arguments,
        // so every fragment in the activity sees the same event.
        event_id = intent.getStringExtra("EventsDB Id");
        Log.e("Extra", "" + id);

        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);
        // At least one ThemesDB row must match theme_id, because the first row is taken without a
        // size check.
        List<ThemesDB> themesDBs = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + themesDBs.size());
        theme = themesDBs.get(0);


        // The background drawable is recoloured in place according to its type; any other drawable
        // type keeps its own colour.
        Drawable sendCommentbackground = sendComment.getBackground();

        Log.e("Convo ID--", "" + id);
        conversationsDBs = ConversationsDB.find(ConversationsDB.class, "Conv_id=?", id);
        Log.e("Conversation SIZE--", "" + conversationsDBs.size());


        // Button Color and Text
        sendComment.setTextColor(Color.parseColor(theme.button_content_color));
        if (sendCommentbackground instanceof ShapeDrawable) {
            ((ShapeDrawable) sendCommentbackground).getPaint().setColor(Color.parseColor(theme.button_color));
        } else if (sendCommentbackground instanceof GradientDrawable) {
            ((GradientDrawable) sendCommentbackground).setColor(Color.parseColor(theme.button_color));
        }

        bg = (SimpleDraweeView) view.findViewById(R.id.bg);

        // Send comment on button click
        sendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text must be non-empty and must not be only whitespace, so "   " triggers
                // the "enter text" popup and is never saved.
                if (et_comment.getText().toString().length() > 0 && !TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                    // The user counts as a guest only when both the session key and the
                    // authentication token are empty.
                    if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {

                        // User is NOT logged in
                        List<EventsDB> eventsDBs = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);
                        Log.e("In Polls::", "Not Logged In");
                        Log.e("In Polls::", "Size of Before Interaction" + eventsDBs.size());
                        if (eventsDBs.size() > 0) {

                            // Show PopUp
                            showPopUp(getActivity());
                        } else {

                            // Just Comment
                            saveComment();
                        }
                    } else {

                        // User is logged in
                        // Just Comment
                        saveComment();
                    }
                } else {
                    BCCMOptionsFragment.showPopUp("Please enter text first", getActivity(), theme);
                }
            }
        });

        // Like Text Clicked
        likethis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The likes screen opens only for a positive count. Its argument key is "Id", with
                // a capital I.
                if (Integer.parseInt(likecount) > 0) {

                    // Open Likes Screen
                    Fragment fragment = new ConversationLikesFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("Id", id);
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = getActivity().getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    // Replaces the activity's fragment container and adds the change to the back
                    // stack, so Back returns to this comment screen.
                    fragmentTransaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMAgendaDetails").commit();
                } else {
                    Log.e("Like--", "0");
                }

            }
        });

        // Execute background task
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();
        return view;
    }

    // Save comment
    private void saveComment() {
        // Invitee details are looked up by event id. When no row exists, the name fields of the
        // new comment are stored as null.
        List<UserInfoDB> infoDBs = UserInfoDB.find(UserInfoDB.class, "event_id = ?", event_id + "");
        UserInfoDB infoDB = (infoDBs.size() > 0) ? infoDBs.get(0) : null;

        // Save comment
        CommentDB commentDB = new CommentDB(id, "Conversation", sessionManager.getUserId(), et_comment.getText().toString(), "Pending",
                infoDB != null ? infoDB.name_of_the_invitee : null,
                infoDB != null ? infoDB.first_name : null,
                infoDB != null ? infoDB.last_name : null);
        commentDB.save();
        sessionManager.setCOMMENTED(true);
        try {
            // Any failure while resetting the alarm is only printed, so the saved comment still
            // goes on to update the conversation count.
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
        }catch (Exception e){
            e.printStackTrace();
        }
        updateConvo();
    }

    // Update Conversation table
    private void updateConvo() {
        // Requires a stored conversation row for id, because the first row is taken without a size
        // check.
        List<ConversationsDB> conversationsDBs = ConversationsDB.find(ConversationsDB.class, "Conv_id=?", id);
        ConversationsDB conversationsDB = conversationsDBs.get(0);
        // A stored count of "4" becomes "5", and a null or empty count becomes "1"; any other
        // non-numeric text makes parseInt throw.
        String comment_count = (conversationsDB.comment_count != null && !conversationsDB.comment_count.equalsIgnoreCase("")) ? Integer.parseInt(conversationsDB.comment_count) + 1 + "" : "1";
        conversationsDB.comment_count = comment_count;
        conversationsDB.save();

        // Hide Keyboard
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (isLeaderBoard) {
            Toast.makeText(getActivity(), "You earned 2 points", Toast.LENGTH_SHORT).show();
        }
        // Clearing the field after saving stops a second tap from posting the same text again.
        et_comment.setText("");
        sessionManager.setCOMMENTED(true);
        // Call Background Task for show
        if (showDataTask != null && showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            showDataTask.cancel(true);
            showDataTask = null;
        }
        showDataTask = new ShowDataTask();
        showDataTask.execute();
    }

    // LogIn PopUp
    public void showPopUp(final Activity activity) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(activity);
        final View view = layoutInflaterAndroid.inflate(R.layout.activity_login_popupscreen, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setView(view);


        // Initializations
        final EditText edt_email = (EditText) view.findViewById(R.id.edt_email);
        final EditText edt_password = (EditText) view.findViewById(R.id.edt_password);
        ImageView img_corner = (ImageView) view.findViewById(R.id.img_corner);
        // This local detector shadows the field of the same name and is bound to the activity
        // passed in.
        final InternetConnectionDetector icd = new InternetConnectionDetector(activity);
        final ProgressBarCircle progress = (ProgressBarCircle) view.findViewById(R.id.progress);
        Button btn2RTL = (Button) view.findViewById(R.id.login);

        img_corner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        final TextView forgotPassword = (TextView) view.findViewById(R.id.forgotPassword);
        // The link starts hidden. Its handler replaces the login dialog with the forgot-password
        // dialog.
        forgotPassword.setVisibility(View.GONE);

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (icd.isConnectingToInternet()) {
                    alertDialog.dismiss();
                    // Views are looked up on the returned dialog, so the helper must return it
                    // with its content already created.
                    final AlertDialog forgotPasswordDialog = CommonData.showForgotPasswordPopup(getActivity());
                    ImageView img_corner = (ImageView) forgotPasswordDialog.findViewById(R.id.img_corner);
                    Button btnSubmit = (Button) forgotPasswordDialog.findViewById(R.id.login);
                    final EditText edt_email = (EditText) forgotPasswordDialog.findViewById(R.id.edt_email);
                    final ProgressBarCircle progress = (ProgressBarCircle) forgotPasswordDialog.findViewById(R.id.progress);

                    img_corner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            forgotPasswordDialog.dismiss();
                        }
                    });
                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            View currentFocus = getActivity().getCurrentFocus();
                            if (currentFocus != null) {
                                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                            }
                            // The reset request is sent only for an email that
                            // LoginActivity.isValidEmail accepts; any other input shows an error
                            // alert.
                            if (LoginActivity.isValidEmail(edt_email.getText().toString())) {
                                progress.setVisibility(View.VISIBLE);
                                OkHttpClient okHttpClient = new OkHttpClient();
                                // The next steps load an X.509 certificate from a raw resource
                                // into an empty default-type key store under alias "ca", build
                                // trust managers from that store and initialise a TLS context.
                                // Each step only prints its exception, so a failed step leaves a
                                // later variable null and the next call on it throws.
                                Certificate certificate = null;
                                CertificateFactory cf = null;
                                try {
                                    cf = CertificateFactory.getInstance("X.509");
                                } catch (CertificateException e) {
                                    e.printStackTrace();
                                }
                                InputStream caInput = getActivity().getResources().openRawResource(R.raw.ssl_certificate_may);
                                try {
                                    certificate = cf.generateCertificate(caInput);
                                } catch (CertificateException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        caInput.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String keyStoreType = KeyStore.getDefaultType();
                                KeyStore keyStore = null;
                                try {
                                    keyStore = KeyStore.getInstance(keyStoreType);
                                    keyStore.load(null, null);
                                    keyStore.setCertificateEntry("ca", certificate);

                                } catch (KeyStoreException e) {
                                    e.printStackTrace();
                                } catch (CertificateException e) {
                                    e.printStackTrace();
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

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

                                SSLContext sslContext = null;
                                try {
                                    sslContext = SSLContext.getInstance("TLS");
                                    sslContext.init(null, tmf.getTrustManagers(), null);
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                } catch (KeyManagementException e) {
                                    e.printStackTrace();
                                }
                                okHttpClient.setSslSocketFactory(sslContext.getSocketFactory());


                                // Logging is set to NONE, so request and response bodies,
                                // including the email, are not written to the log by the adapter.
                                RestAdapter restAdapter = new RestAdapter.Builder().
                                        setEndpoint(getResources().getString(R.string.base_url)).setClient(new OkClient()).
                                        setLogLevel(RestAdapter.LogLevel.NONE).build();
                                API api = restAdapter.create(API.class);
                                Log.e("FORGOT PASSWRD EVENT ID", "CLIENT ID " + sessionManager.getCLIENTID() + "\nEMAIL" + edt_email.getText().toString() + " event_id " + event_id);
                                // Sends the client id, the typed email and this event's id. The
                                // callback runs on the main thread, so it can update views
                                // directly.
                                api.forgotPasswordTestWithEventId(sessionManager.getCLIENTID(), edt_email.getText().toString(), event_id, new Callback<LoginResponse>() {
                                    @Override
                                    public void success(LoginResponse loginResponse, Response response) {
                                        // Both server answers show the server's message and close
                                        // the dialog; only a transport failure leaves it open so
                                        // the user can retry.
                                        if (loginResponse.status.equals("Success")) {
                                            BCCMOptionsFragment.showPopUp("Thank You", loginResponse.message, getActivity(), theme);
                                        } else {
                                            BCCMOptionsFragment.showPopUp("Error", loginResponse.message, getActivity(), theme);
                                        }
                                        progress.setVisibility(View.GONE);
                                        forgotPasswordDialog.dismiss();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        progress.setVisibility(View.GONE);
                                        BCCMOptionsFragment.showPopUp("Error", "Please try again.", getActivity(), theme);
                                    }
                                });
                            } else {
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText("Error").setContentText(getResources().getString(R.string.valid_email)).show();
                            }
                        }
                    });

                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getResources().getString(R.string.no_internet_connection)).setContentText(getResources().getString(R.string.internet_message)).show();
                }
            }
        });

        // Login needs a connection. Without one, only a "no internet" alert is shown.
        btn2RTL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (icd.isConnectingToInternet()) {
                    final String email = edt_email.getText().toString();
                    final String password = edt_password.getText().toString();

                    // One receiver is registered on the first login tap and released in onDestroy.
                    if (loginReceiver == null) {
                        loginReceiver = new LoginReceiver();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("LOGIN_ACTION");
                        activity.registerReceiver(loginReceiver, intentFilter);
                        loginReceiverActivity = activity;
                    }
                    Log.e("LOGIN", "" + !LoginActivity.isValidEmail(email) + "---" + !LoginActivity.isValidPassword(password));
                    // The error alert appears only when both the email and the password fail
                    // validation; in every other case the login service is started.
                    if (!LoginActivity.isValidEmail(email) && !LoginActivity.isValidPassword(password)) {
                        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE).setTitleText("Error").setContentText(getResources().getString(R.string.email_password)).show();
                    } else {
                        // Shows progress, starts LoginService with "email" and "pass" extras, and
                        // closes the dialog. The result comes back later through LoginReceiver.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress.setVisibility(View.VISIBLE);
                                Log.e("LOGIN SERVICE", " calling .........");
                                Intent loginServiceIntent = new Intent(activity, LoginService.class);
                                loginServiceIntent.putExtra("email", email);
                                loginServiceIntent.putExtra("pass", password);
                                activity.startService(loginServiceIntent);
                                alertDialog.dismiss();
                            }
                        });
                    }
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE).setTitleText(getResources().getString(R.string.no_internet_connection)).setContentText(getResources().getString(R.string.internet_message)).show();
                }
            }
        });

        // The resize is posted 30 ms later so it runs after show. On a 1080 by 1920 screen the
        // size becomes 1080 - 1080/8 = 945 wide and 1920 - 1920/4 = 1440 high.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(alertDialog.getWindow().getAttributes());
                DisplayMetrics met = activity.getResources().getDisplayMetrics();
                int width = met.widthPixels;
                int height = met.heightPixels;
                System.out.println("@Size ---- " + width + " * " + height);
                final WindowManager window = activity.getWindowManager();
                final Display display = window.getDefaultDisplay();
                final Point size = new Point();
                display.getSize(size);
                width = width - (width / 8);
                height = height - (height / 4);
                params.width = width;
                params.height = height;

                alertDialog.getWindow().setAttributes(params);
            }
        }, 30);
        // Tapping outside does not close the popup; only the corner icon or a started login does.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    // Check if the user has access to this event
    public boolean hasAccess() {
        // Initializations
        boolean hasAccess = false;
        List<UserInfoDB> infoDBs = UserInfoDB.find(UserInfoDB.class, "user_id=?", sessionManager.getUserId());
        Log.e("In Convo UserId::", sessionManager.getUserId() + "");
        Log.e("In Convo Size res::", infoDBs.size() + "");
        if (infoDBs.size() > 0) {
            UserInfoDB infoDB = infoDBs.get(0);
            String admin_user = infoDB.eventIds;
            Log.e("In Convo Ids::", "-- " + admin_user);
            Log.e("In Convo Event Id::", "-- " + event_id);
            String[] events = admin_user.split(",");
            // Iterate user event ids
            for (String s : events) {
                if (event_id.equals(s)) {
                    Log.e("In Convo::", "Has access");
                    hasAccess = true;
                }
            }

        }
        return hasAccess;
    }

    // Login Receiver Class
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The extra keys carry the app name string as a suffix, so they must match the
                // keys the login service uses when it sends the broadcast.
                String loginStatus = intent.getStringExtra("loginStatus" + getResources().getString(R.string.app_name));
                String loginResponse = intent.getStringExtra("loginResponse" + getResources().getString(R.string.app_name));

                Log.e("LoginReceiver:: ", "--" + loginStatus + "  " + loginResponse);
                // The login service is stopped on every broadcast, before checking whether this
                // result is new.
                Intent intent1 = new Intent(getActivity(), LoginService.class);
                getActivity().stopService(intent1);
                // loggedIn is set when a result is handled and cleared again on a failure, so a
                // later retry is still processed. After a success, later broadcasts are ignored.
                if (!loggedIn) {
                    loggedIn = true;
                    if (loginStatus.equalsIgnoreCase("Success")) {
                        Toast.makeText(getActivity(), "Logged in successfully.", Toast.LENGTH_SHORT).show();
                        // The session user id is replaced by the UserInfoDB row stored for this
                        // event, when such a row exists.
                        List<UserInfoDB> infoDBs = UserInfoDB.find(UserInfoDB.class, "event_id = ?", event_id + "");
                        if (infoDBs.size() > 0) {
                            sessionManager.setUserId(infoDBs.get(0).userId);
                        }
                        // Show Logout TextView
                        logoutLay.setVisibility(View.VISIBLE);
                        logout.setVisibility(View.VISIBLE);
                        if (sessionManager.getNEWUSER().equalsIgnoreCase("true")) {
                            if (isLeaderBoard) {
                                Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // A logged-in user without this event in their eventIds closes the whole
                        // activity.
                        if (!hasAccess()) {
                            getActivity().finish();
                        }
                    }else {
                        // On failure every stored credential is cleared and loggedIn is reset, so
                        // the next attempt is handled again.
                        sessionManager.setAuthenticationToken("");
                        sessionManager.setSecretKey("");
                        sessionManager.setKey("");
                        sessionManager.setUserId("");
                        loggedIn = false;
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText("Error").setContentText(loginResponse).show();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // NOTE :: This task is for initial data configuration
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        List<ManageInviteeDB> list2;
        EventsDB eventsDB;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Check if leaderBoard is active or not
            List<EventIconsDB> iconsDBs;
            // The leaderboard counts as active only when an icon row named "leaderboard" for this
            // event has menu_visibilty set to "active".
            iconsDBs = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", event_id + "", "leaderboard", "active");
            if (iconsDBs.size() > 0) isLeaderBoard = true;

            list2 = ManageInviteeDB.find(ManageInviteeDB.class, "event_id=?", event_id);
            Log.e("ManageInvitee Size::", "" + list2.size());
            // With no stored settings, every display flag defaults to "true", so all name parts
            // are shown.
            if (list2.size() > 0) {
                manageInvitee = list2.get(0);
            } else {
                // There is no record saved
                manageInvitee = new ManageInviteeDB();
                manageInvitee.first_name = "true";
                manageInvitee.last_name = "true";
                manageInvitee.company_name = "true";
                manageInvitee.designation = "true";
                manageInvitee.email = "true";
            }
            // Get Logo
            List<EventsDB> eventsDBs = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            eventsDB = eventsDBs.get(0);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("Theme id::", "" + theme.themeId);
            Log.e("Theme BG::", "" + theme.skin_image);
            Log.e("Theme BC::", "" + theme.bar_color);
            // A non-empty skin_image is loaded as a file under the session path; otherwise the
            // theme's background colour fills the view.
            if (!theme.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + theme.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(theme.background_color));
            }
            try {
                ImageLoader imageLoader = CommonData.initUiv(getActivity());
                imageLoader.displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
                BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
                // A non-empty inside_logo_url loads the logo from a local file under the session
                // path; an empty one loads a bundled drawable URI.
                if (!eventsDB.inside_logo_url.equals("")) {
                    imageLoader = CommonData.initUiv(getActivity());
                    imageLoader.displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
                } else {
                    imageLoader = CommonData.initUiv(getActivity());
                    imageLoader.displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());
                }
                BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
                // Text, hint and the edit field's own styling all take the theme's content font
                // colour.
                likethis.setTextColor(Color.parseColor(theme.content_font_color));
                et_comment.setTextColor(Color.parseColor(theme.content_font_color));
                et_comment.setHintTextColor(Color.parseColor(theme.content_font_color));
                EditProfileFragment.setedtcolor(et_comment, theme.content_font_color);
                // With liked true, a count of 1 reads "You like this", 2 reads "You and 1 other
                // person like this", and 3 reads "You and 2 other people like this". When not
                // liked, 1 reads "1 person likes this", 5 reads "5 people like this", and 0 reads
                // "Be first to like this".
                if (liked) {
                    if (Integer.parseInt(likecount) == 1) {
                        likethis.setText("You like this");
                    } else if (Integer.parseInt(likecount) == 2) {
                        likethis.setText("You and " + (Integer.parseInt(likecount) - 1) + " other person like this");
                    } else {
                        likethis.setText("You and " + (Integer.parseInt(likecount) - 1) + " other people like this");
                    }
                    imageLoader = CommonData.initUiv(getActivity());
                    imageLoader.displayImage("drawable://2131230910", likeStar, CommonData.noPlaceholder());
                } else if (Integer.parseInt(likecount) > 0) {
                    if (Integer.parseInt(likecount) == 1) {
                        likethis.setText(likecount + " person likes this");
                    } else {
                        likethis.setText(likecount + " people like this");
                    }
                    imageLoader = CommonData.initUiv(getActivity());
                    imageLoader.displayImage("drawable://2131230931", likeStar, CommonData.noPlaceholder());
                } else {
                    imageLoader = CommonData.initUiv(getActivity());
                    imageLoader.displayImage("drawable://2131230931", likeStar, CommonData.noPlaceholder());
                    likethis.setText("Be first to like this");
                }
                // Execute show data task
                if (showDataTask != null && showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                    showDataTask.cancel(true);
                    showDataTask = null;
                }
                showDataTask = new ShowDataTask();
                showDataTask.execute();
                // If anything above throws, this line is skipped, the progress circle stays
                // visible and ShowDataTask is not started.
                progressDBLoad.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("In Comment", "Exception --" + e.toString());
            }
        }
    }

    // NOTE :: This task is for data show
    private class ShowDataTask extends AsyncTask<Void, Void, Void> {
        List<CommentDB> list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The total row count is only logged; the list below is filtered by conversation id.
            Long size = CommentDB.count(CommentDB.class, null, null);
            Log.e("Size Of Table::", "" + size);
            list = CommentDB.find(CommentDB.class, "comment_id=?", id + "");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("LIST--", "" + list.size());

            adapter = new CommentAdapter(getActivity(), list, manageInvitee, theme.content_font_color);
            // From "Conversation" sets the adapter only when comments exist and otherwise hides
            // the list. Any other origin always shows the list, even when it is empty, so the
            // header stays visible. From must not be null.
            if (From.equalsIgnoreCase("Conversation")) {
                if (list != null && list.size() > 0) {
                    listView.setAdapter(adapter);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    hideList("No Comments available now.");
                }
            } else {
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
            }

            // Show Conversation
            if (From.equalsIgnoreCase("Feed")) {
                if (!conversationsDBs.isEmpty() && conversationsDBs.size() > 0) {
                    lin.setVisibility(View.VISIBLE);
                    Log.e("Conversation Created--", "" + conversationsDBs.get(0).created_at);
                    Log.e("Conversation User--", conversationsDBs.get(0).firstname + " " + conversationsDBs.get(0).lastname);
                    Log.e("Conversation Profile--", "" + conversationsDBs.get(0).profile_pic_url);
                    Log.e("Conversation Image--", "" + conversationsDBs.get(0).image_url);
                    Log.e("Conversation Desc--", "" + conversationsDBs.get(0).decription);
                    // Both flags show "First Last", one flag shows only that part, and neither
                    // shows an empty name. Html.fromHtml renders the name in bold.
                    if (manageInvitee.first_name.equalsIgnoreCase("true") && manageInvitee.last_name.equalsIgnoreCase("true")) {
                        username.setText(Html.fromHtml("<B>" + conversationsDBs.get(0).firstname + " " + conversationsDBs.get(0).lastname));
                        username.setVisibility(View.VISIBLE);
                    } else if (manageInvitee.first_name.equalsIgnoreCase("true")) {
                        username.setText(Html.fromHtml("<B>" + conversationsDBs.get(0).firstname));
                        username.setVisibility(View.VISIBLE);
                    } else if (manageInvitee.last_name.equalsIgnoreCase("true")) {
                        username.setText(Html.fromHtml("<B>" + conversationsDBs.get(0).lastname));
                        username.setVisibility(View.VISIBLE);
                    } else {
                        username.setText("");
                    }
                    // A missing or empty profile URL, or one containing "missing.png", falls back
                    // to a bundled resource URI.
                    if (conversationsDBs.get(0).profile_pic_url == null || conversationsDBs.get(0).profile_pic_url.equals("")) {
                        profile_pic.setImageURI(Uri.parse("res:/2131231067"));
                    } else {
                        profile_pic.setVisibility(View.VISIBLE);
                        if (conversationsDBs.get(0).profile_pic_url.contains("missing.png")) {
                            profile_pic.setImageURI(Uri.parse("res:/2131231067"));
                        } else {
                            profile_pic.setImageURI(Uri.parse(conversationsDBs.get(0).profile_pic_url));
                        }
                    }
                    // Post time is made visible only when a formatted time exists; otherwise it
                    // keeps its layout default.
                    if (conversationsDBs.get(0).formatted_created != null && !conversationsDBs.get(0).formatted_created.isEmpty()) {
                        tvPostTime.setVisibility(View.VISIBLE);
                        tvPostTime.setText(conversationsDBs.get(0).formatted_created);
                    }
                    if (conversationsDBs.get(0).decription != null && !conversationsDBs.get(0).decription.isEmpty()) {
                        description.setVisibility(View.VISIBLE);
                        description.setText(conversationsDBs.get(0).decription);
                    } else {
                        description.setVisibility(View.GONE);
                    }
                    // image_url must not be null here. An empty URL or one containing
                    // "missing.png" hides the image block; any other URL is loaded with Picasso.
                    if (!conversationsDBs.get(0).image_url.equals("")) {
                        if (conversationsDBs.get(0).image_url.contains("missing.png")) {
                            imageLay.setVisibility(View.GONE);
                        } else {
                            imageLay.setVisibility(View.VISIBLE);
                            Picasso.with(getActivity()).load(conversationsDBs.get(0).image_url).into(image);
                            Log.e("URL--", "" + conversationsDBs.get(0).image_url);
                        }
                    } else {
                        imageLay.setVisibility(View.GONE);
                    }
                } else {
                    lin.setVisibility(View.GONE);
                    Log.e("SIZE--", "Size Zreo");
                }
            } else {
                lin.setVisibility(View.GONE);
                Log.e("SIZE--", "Size Zreo");
            }
            progressDBLoad.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the activity recorded at registration and clears both fields, so the
        // receiver is released only once.
        if (loginReceiver != null) {
            loginReceiverActivity.unregisterReceiver(loginReceiver);
            loginReceiver = null;
            loginReceiverActivity = null;
        }
        super.onDestroy();
    }
}
