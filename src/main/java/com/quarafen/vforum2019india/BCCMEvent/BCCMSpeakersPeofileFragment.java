/*
 * Shows one speaker's profile from local database rows and lets the user mark the speaker as a
 * favourite, rate them, or share their picture through another app. onCreateView reads the speaker
 * id from the fragment arguments and the event and theme ids from the host activity's intent. It
 * loads the theme, event and speaker rows, styles the views, and wires the click handlers. The
 * favourite, rate and post actions first check whether the session holds a key or token; if it
 * holds neither and the event asks for login "Before Interaction", showPopUp offers email or
 * social login. Email login returns through a LOGIN_ACTION broadcast to LoginReceiver, social
 * login through onActivityResult, and both then run checkANdProceed. Favourites and ratings are
 * saved locally with a "Pending" status, and sharing downloads the image on a background task
 * before it starts the app the user picked.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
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
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.widget.ShareDialog;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.SocialAdapter11;
import com.quarafen.vforum2019india.CommonUse.FlexibleRatingBar;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.InviteeNotificationsDB;
import com.quarafen.vforum2019india.DataBase.RatesDB;
import com.quarafen.vforum2019india.DataBase.SpeakerDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.Login.LoginActivity;
import com.quarafen.vforum2019india.Login.LoginService;
import com.quarafen.vforum2019india.Login.SocialLoginActivity;
import com.quarafen.vforum2019india.Model.LoginResponse;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * Most fields are set in onCreateView and then read by the click handlers, the login receiver and
 * the share flow, so onCreateView has to finish before any of those run.
 */
public class BCCMSpeakersPeofileFragment extends Fragment {

    RestAdapter restAdapter;
    private API api;
    /**
     * Keeps chr_count showing how many of 140 characters are left in the rating comment. For
     * example, 12 typed characters show 128. The same value is written from both onTextChanged and
     * afterTextChanged.
     */
    final TextWatcher txwatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            chr_count.setText(String.valueOf(140 - s.length()));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            chr_count.setText(String.valueOf(140 - s.length()));
        }
    };
    TextView name, designation, speaker_discription;
    ImageView share;
    Button info_btn, rating_btn;
    RelativeLayout rating, logo_image, infomation, mainLay;
    /**
     * Speaker id taken from the "Id" argument; showData uses it to find the SpeakerDB row.
     */
    String id;
    RoundedImageView speakerI;
    ImageView favorite;
    FlexibleRatingBar customRatingBar;
    SessionManager sessionManager;
    EditText rate_text;

    InternetConnectionDetector icd;


    TextView chr_count, default_text;
    /**
     * Stored rating row for this speaker and user, set by checkForRating or sendRating; doRating
     * reads its rating and comments only when isRated is true.
     */
    RatesDB rate;
    LinearLayout ratingbar, btn_lay;
    TextView Commentshow;
    Button post;
    /**
     * True once a rating row exists for this speaker and the current user id; it decides whether
     * doRating shows the stored rating read-only or the input form.
     */
    boolean isRated = false;
    View divider;

    RelativeLayout logoutLay;
    TextView logout;
    /**
     * Login popup built by showPopUp; checkANdProceed cancels it after a successful login, and it
     * stays null until showPopUp has run.
     */
    AlertDialog dialog;
    /**
     * The receiver and the activity it was registered on are kept together, so onDestroy
     * unregisters from that same activity.
     */
    private LoginReceiver loginReceiver;
    private Activity loginReceiverActivity;

    /**
     * loggedIn and received are both reset before each LoginService start; received stops
     * LoginReceiver from acting on more than one broadcast for an attempt.
     */
    boolean loggedIn = false;
    boolean received = false;
    /**
     * Tracks whether favDB is a live favourite row for this speaker, which makes performAction
     * toggle between adding and soft-deleting it.
     */
    boolean isFavorite = false;
    /**
     * Set when the event's "leaderboard" icon is active; every "points" toast in this class checks
     * this flag.
     */
    boolean isLeaderBoard = false;
    boolean isSharing = false;
    /**
     * Set by callIntent so onActivityResult only treats request code 2 as a login result after a
     * social login was started here.
     */
    boolean isSocial = false;
    UserFavoritesDB favDB;


    String ratingStatus, speakerid;
    ProgressBarCircle progress, progress1;
    ShareDialog shareDialog1;
    CallbackManager callbackManager;
    SpeakerDB speaker;
    ProgressBarCircle progressFrag;
    String theme_id, event_id;
    ThemesDB t;
    EventsDB eventsDB;

    /**
     * Set when the share sheet opens while online; onResume uses it with the session's shared flag
     * to award share points once.
     */
    boolean isShared = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bccm_speakers_profile, container, false);
        // getArguments() must be non-null and carry an "Id" string, or the speaker lookup in
        // showData finds no row.
        id = getArguments().getString("Id");

        Log.e("ID--", id + "");

        speakerI = (RoundedImageView) view.findViewById(R.id.speaker);
        designation = (TextView) view.findViewById(R.id.designation);
        speaker_discription = (TextView) view.findViewById(R.id.speaker_discription);
        name = (TextView) view.findViewById(R.id.name);
        info_btn = (Button) view.findViewById(R.id.info_btn);
        rating_btn = (Button) view.findViewById(R.id.rating_btn);
        favorite = (ImageView) view.findViewById(R.id.favorite);
        share = (ImageView) view.findViewById(R.id.share);
        rating = (RelativeLayout) view.findViewById(R.id.rating);
        infomation = (RelativeLayout) view.findViewById(R.id.infomation);
        btn_lay = (LinearLayout) view.findViewById(R.id.btn_lay);
        logo_image = (RelativeLayout) view.findViewById(R.id.logo_image);
        mainLay = (RelativeLayout) view.findViewById(R.id.mainLay);
        post = (Button) view.findViewById(R.id.post);
        divider = view.findViewById(R.id.divider);

        icd = new InternetConnectionDetector(getActivity());

        // The Facebook SDK is initialised before the CallbackManager and ShareDialog are created,
        // because both depend on it; onActivityResult forwards every result to callbackManager.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog1 = new ShareDialog(getActivity());
        // Replaces this thread's policy with one that permits every operation, so StrictMode flags
        // none of the disk or network calls made on this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        //Rating
        customRatingBar = (FlexibleRatingBar) view.findViewById(R.id.customRatingBar);
        chr_count = (TextView) view.findViewById(R.id.textView2);
        rate_text = (EditText) view.findViewById(R.id.rate_text);
        rate_text.addTextChangedListener(txwatcher);
        default_text = (TextView) view.findViewById(R.id.default_text);
        progressFrag = (ProgressBarCircle) view.findViewById(R.id.progress);
        ratingbar = (LinearLayout) view.findViewById(R.id.ratingBar);
        Commentshow = (TextView) view.findViewById(R.id.commentshow);


        // These two views come from the host activity's layout, not the fragment's view;
        // checkANdProceed shows them after login.
        logoutLay = (RelativeLayout) getActivity().findViewById(R.id.logoutLay);
        logout = (TextView) getActivity().findViewById(R.id.logout);


        sessionManager = new SessionManager(getActivity());
        // Builds the Retrofit 1 client for the base_url string resource with request logging off.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(retrofit.RestAdapter.LogLevel.NONE)
                .build();

        api = restAdapter.create(API.class);

        ImageView bg = (ImageView) view.findViewById(R.id.bg);

        divider.setBackgroundColor(Color.parseColor("#404040"));

        // Event and theme ids come from the activity's intent, so every fragment in the same
        // activity sees the same event.
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        theme_id = intent.getStringExtra("Theme Id");


        // get(0) needs at least one theme row for theme_id; an empty result throws
        // IndexOutOfBoundsException and the fragment is never shown.
        List<ThemesDB> themeList = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + themeList.size());
        t = themeList.get(0);

        // Tints the post button in place for the two drawable kinds handled here; a background of
        // any other type keeps its own color.
        Drawable drawable = post.getBackground();
        post.setTextColor(Color.parseColor(t.button_content_color));
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(Color.parseColor(t.button_color));
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(Color.parseColor(t.button_color));
        }

        // The leaderboard counts as on only when its icon row for this event exists with
        // menu_visibilty "active".
        List<EventIconsDB> iconList = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard", "active");
        if (iconList.size() > 0) {
            isLeaderBoard = true;
        }

        // Sharing checks only that a "social_sharings" icon row exists for the event; its
        // visibility is not tested.
        List<EventIconsDB> iconList1 = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", "" + event_id, "social_sharings");
        if (iconList1.size() > 0) {
            isSharing = true;
        }


        name.setTextColor(Color.parseColor(t.content_font_color));
        designation.setTextColor(Color.parseColor(t.content_font_color));
        speaker_discription.setTextColor(Color.parseColor(t.content_font_color));

        chr_count.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));
        Commentshow.setTextColor(Color.parseColor(t.content_font_color));
        rate_text.setTextColor(Color.parseColor(t.content_font_color));
        rate_text.setHintTextColor(Color.parseColor(t.content_font_color));
        EditProfileFragment.setedtcolor(rate_text, t.content_font_color);

        // A skin image is loaded from the session's local path joined with the file name; with no
        // skin image the plain background color is used.
        if (!t.skin_image.equals("")) {
            bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + t.skin_image));
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }


        ImageView logo = (ImageView) view.findViewById(R.id.logo);

        // The event row is looked up by p_id, and get(0) expects it to exist; eventsDB.insideUrl
        // is later used as a share image fallback.
        List<EventsDB> eventList = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        eventsDB = eventList.get(0);

        // Shows the event's downloaded logo from the session path when one is set, otherwise a
        // bundled drawable, through the same image loader.
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());
        }

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        // showData must run before the analytics line below, because it is what sets speaker.
        showData();

        // Records one local "page view" analytics row every time this view is created.
        AnalyticDB analytics = new AnalyticDB("Speaker", speaker.speakerId, "page view", sessionManager.getUserId(), event_id, "Android");
        analytics.save();


        // Shows the favourite icon only when the event's "favourites" icon is active.
        List<EventIconsDB> iconList2 = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "favourites", "active");
        Log.e("Icon Size", "" + iconList2.size());
        if (iconList2.size() > 0) {
            favorite.setVisibility(View.VISIBLE);
        } else {
            favorite.setVisibility(View.GONE);
        }

        rating_btn.setTextColor(Color.parseColor("#FFFFFF"));
        info_btn.setTextColor(Color.parseColor("#FFFFFF"));

        // Tapping the photo opens ConversationImageActivity with the speaker's picture URL and
        // "uri" as the type.
        speakerI.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ConversationImageActivity.class);
                intent.putExtra("imageUrl", speaker.profile_pic_file_url);
                intent.putExtra("type", "uri");
                getActivity().startActivity(intent);
            }
        });

        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs a connection because MyAsynchTask downloads the image; offline, a
                // warning dialog is shown and isShared is cleared.
                if (icd.isConnectingToInternet()) {
                    // For speaker "X", designation "Head of Design" and company "Y", the text
                    // reads "Excited to hear X, Head of Design, Y".
                    String summery = "Excited to hear " + speaker.speaker_name + ", " +
                            speaker.designation + ", " + speaker.company;
                    shareData(getActivity(), t, summery, progressFrag, speaker.url, eventsDB.insideUrl, "Speaker", speaker.speakerId, event_id);
                    // Set when the sheet opens, before any app is chosen; onResume awards points
                    // only if MyAsynchTask also set the session's shared flag.
                    isShared = true;
                } else {
                    isShared = false;
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();

                }
            }
        });

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font/Helvetica.otf");
        designation.setTypeface(tf);

        // Switches to the info tab by hiding the rating form, the stored rating bar and the
        // comment, and showing the information panel.
        info_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                btn_lay.setBackgroundResource(R.drawable.info_bg);
                info_btn.setTextColor(Color.parseColor("#FFFFFF"));
                rating_btn.setTextColor(Color.parseColor("#FFFFFF"));
                rating.setVisibility(View.GONE);
                infomation.setVisibility(View.VISIBLE);
                ratingbar.setVisibility(View.GONE);
                Commentshow.setVisibility(View.GONE);
            }
        });


        // Looks for a favourite row for this speaker and user that is not soft-deleted; only the
        // first match is kept in favDB.
        List<UserFavoritesDB> favoriteList = UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_id=? AND invitee_id=?  AND deleted=?", "Speakers", speaker.speakerId, sessionManager.getUserId(), "false");

        Log.e("Size of Fav Query:: ", "-- " + favoriteList.size());

        if (favoriteList.size() > 0) {
            isFavorite = true;
            favDB = favoriteList.get(0);
            // Swaps the favourite icon to a bundled drawable; performAction and saveFavorite swap
            // between two drawables the same way when the state changes.
            CommonData.initUiv(getActivity()).displayImage("drawable://2131230910", favorite, CommonData.noPlaceholder());

        }

        favorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both the key and the auth token empty the user counts as not logged in, and
                // login is only forced when this event's login_at is "Before Interaction".
                if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                    List<EventsDB> eventsListInteraction = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);
                    Log.e("In Speaker::", "Not Logged In");
                    Log.e("In Speaker::", "Size of Before Interaction" + eventsListInteraction.size());
                    if (eventsListInteraction.size() > 0) {
                        showPopUp(getActivity());
                    } else {
                        performAction();
                    }
                } else {
                    performAction();
                }
            }
        });


        // Uses the same login gate as the favourite icon before doRating opens the rating tab.
        rating_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                    List<EventsDB> eventsListInteraction = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);
                    Log.e("In Speaker::", "Not Logged In");
                    Log.e("In Speaker::", "Size of Before Interaction" + eventsListInteraction.size());
                    if (eventsListInteraction.size() > 0) {
                        showPopUp(getActivity());
                    } else {
                        doRating();
                    }
                } else {
                    doRating();
                }
            }
        });
        post.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A post needs either non-blank comment text or a star rating above zero; for
                // example, a blank comment with 3 stars passes.
                boolean check = rate_text.getText().toString().trim().length() > 0;
                boolean checkRating = customRatingBar.getRating() > 0;

                if (!check && !checkRating) {
                    Toast.makeText(getActivity(), "Please provide your rating", Toast.LENGTH_SHORT).show();
                } else {
                    // The login gate is checked only after the input check passes, so an empty
                    // post never opens the login popup.
                    if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                        List<EventsDB> eventsListInteraction = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);
                        Log.e("In Speaker::", "Not Logged In");
                        Log.e("In Speaker::", "Size of Before Interaction" + eventsListInteraction.size());
                        if (eventsListInteraction.size() > 0) {
                            showPopUp(getActivity());
                        } else {
                            sendRating();
                        }
                    } else {
                        sendRating();
                    }
                }

            }
        });
        return view;
    }

    /**
     * Loads the speaker row by id, fills the name, designation, description and photo, and sets
     * share visibility from isSharing. get(0) needs the row to exist, and rating_status must be
     * non-null.
     */
    private void showData() {
        List<SpeakerDB> speakerlist = SpeakerDB.find(SpeakerDB.class, "speaker_id=?", id);

        Log.e("Speakers Size", "--" + speakerlist.size());
        speaker = speakerlist.get(0);

        ratingStatus = speaker.rating_status;
        name.setText(speaker.speaker_name);
        speakerid = speaker.speakerId + "";
        if (!speaker.profile_pic_file_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + speaker.profile_pic_file_url), speakerI, CommonData.noPlaceholder());
        }
        if (isSharing) {
            share.setVisibility(View.VISIBLE);
        } else {
            share.setVisibility(View.GONE);
        }
        designation.setText(speaker.designation);
        speaker_discription.setText(speaker.speaker_info);
        // Any rating status other than "active", ignoring case and outer spaces, hides the tab
        // buttons and rating views and leaves only the description.
        if (!ratingStatus.toString().trim().equalsIgnoreCase("active")) {
            btn_lay.setVisibility(View.INVISIBLE);
            ratingbar.setVisibility(View.GONE);
            Commentshow.setVisibility(View.GONE);
            speaker_discription.setVisibility(View.VISIBLE);
        }

        // Runs last so isRated and rate match the current session user before any rating tab is
        // opened.
        checkForRating();
    }

    /**
     * Looks up a rating for this speaker by the current session user. It is called again from
     * checkANdProceed because login can change the user id.
     */
    private void checkForRating() {
        List<RatesDB> rateList = Select.from(RatesDB.class)
                .where(
                        Condition.prop("rate_id").eq(speaker.speakerId),
                        Condition.prop("rate_type").eq("Speaker"),
                        Condition.prop("user_id").eq(sessionManager.getUserId()))
                .list();

        // When there are several rows, only the first is used; with none, isRated keeps its
        // previous value.
        if (rateList.size() > 0) {
            isRated = true;
            rate = rateList.get(0);
        }
    }

    /**
     * Opens a bottom-sheet dialog listing apps that accept an image/jpeg SEND intent, themed with
     * the bar and font colors. When the user taps an app, it picks an image URL and starts
     * MyAsynchTask, which downloads the image and sends it. It is static and takes everything it
     * needs as parameters, so it does not depend on this fragment's fields.
     */
    public static void shareData(final Activity activity, ThemesDB t, final String summery, final ProgressBarCircle progressFrag, final String profile_pic_file_url, final String insideUrl, final String type, final String idObj, final String event_id) {
        final Dialog shareDialog = new Dialog(activity, R.style.MaterialDialogSheet);


        View view = activity.getLayoutInflater().inflate(R.layout.share_popup, null);
        final GridView show_all_grid = (GridView) view.findViewById(R.id.show_all_grid);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setTextColor(Color.parseColor(t.content_font_color));
        title.setBackgroundColor(Color.parseColor(t.bar_color));
        title.setText("Share with");

        show_all_grid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the touch to the grid itself, so items can still be
                // clicked and the grid can scroll.
                return false;
            }
        });


        //Setting the View of the Dialog
        shareDialog.setContentView(view);
        shareDialog.setCancelable(true);

        //Setting the width of the Dialog according to the screen size
        shareDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);

        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();


        // Lists every activity that can receive an image/jpeg SEND intent; the list is filtered by
        // LeadersFragment.getResolveInfos before it goes to the adapter.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/jpeg");
        List<ResolveInfo> quizessDBList = activity.getPackageManager().queryIntentActivities(intent, 0);
        List<ResolveInfo> finalQuizessDBList = LeadersFragment.getResolveInfos(quizessDBList, activity);
        Log.e("shareData", "Size of final quizessDBList:" + finalQuizessDBList);
        Log.e("shareData", "profile_pic_file_url:" + profile_pic_file_url);
        Log.e("shareData", "insideUrl:" + insideUrl);

        final SocialAdapter11 adapter = new SocialAdapter11(activity, finalQuizessDBList);
        show_all_grid.setAdapter(adapter);

        // The logo URL from this session is the last fallback image when the event's inside URL is
        // a "missing.png" placeholder.
        final SessionManager sessionManager = new SessionManager(activity);
        Log.e("shareData", "logo url:" + sessionManager.getLOGOURL());

        show_all_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ResolveInfo info = (ResolveInfo) adapter.getItem(position);
                // The app label is loaded here but not passed on; the chosen ResolveInfo itself
                // goes to the task.
                String appName = info.activityInfo.applicationInfo.loadLabel((activity.getPackageManager())).toString();
                shareDialog.dismiss();

                // Picks the profile picture unless it is empty or a "missing.png" placeholder.
                // Otherwise it uses the session logo if insideUrl is a placeholder, or insideUrl
                // if not. For example, an empty picture with insideUrl "a/missing.png" uses the
                // logo URL.
                String imageurl = "";
                if (!profile_pic_file_url.isEmpty() && !profile_pic_file_url.contains("missing.png")) {
                    imageurl = profile_pic_file_url;
                } else if (insideUrl.contains("missing.png")) {
                    imageurl = sessionManager.getLOGOURL();
                } else {
                    imageurl = insideUrl;
                }
                // The download runs off the UI thread, and progressFrag is shown and hidden around
                // it.
                MyAsynchTask myAsynchTask = new MyAsynchTask(imageurl, info, activity, summery, progressFrag, type, idObj, event_id);
                myAsynchTask.execute();

                shareDialog.dismiss();
            }
        });
    }

    /**
     * Downloads or loads one image, stores it in the media store, and starts the picked app with
     * it and the summary text. flag records whether that intent was started; onPostExecute reads
     * it to report failure.
     */
    public static class MyAsynchTask extends AsyncTask<Void, Void, Void> {

        String image_url;
        ResolveInfo info;

        Activity activity;
        String string;
        ProgressBarCircle progressFrag;
        boolean flag = false;
        String type, id, event_id;
        SessionManager sm;

        public MyAsynchTask(String image_url, ResolveInfo info, Activity activity, String string, ProgressBarCircle progressFrag, String type, String id, String event_id) {
            this.image_url = image_url;
            this.info = info;
            this.activity = activity;
            this.string = string;
            this.progressFrag = progressFrag;
            this.type = type;
            this.id = id;
            this.event_id = event_id;
            // Session values are read in doInBackground to decide whether to log analytics and
            // mark the share.
            sm = new SessionManager(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // progressFrag may be null, and the task then runs without a spinner.
            if (progressFrag != null) {
                progressFrag.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            Bitmap bitmap;
            // An empty URL, as when both fallbacks above are empty, uses the bundled default_icon
            // instead of a download.
            if (image_url.isEmpty()) {
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_icon);
            } else {
                // saveImage returns null for placeholder URLs and for any download or decode
                // failure, which leads to the failure toast.
                bitmap = saveImage(image_url, "Speaker");
            }


            if (bitmap != null) {
                Log.e("Calling Intent", "Url::- " + bitmap + "--");

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // Targeting the chosen app's exact package and activity sends the image straight
                // to it, with no system chooser.
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);

                // insertImage writes the bitmap into the device's image store and returns its
                // content URI as a string, or null when the write fails.
                String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "", "");
                if (path != null) {
                    flag = true;
                    Uri imageUri = Uri.parse(path);
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    intent.putExtra(Intent.EXTRA_TEXT, string);
                    intent.setType("image/jpeg");
                    activity.startActivity(intent);

                    Log.e("In Share", "--" + type + id + "share" + sm.getUserId() + event_id + "Android");
                    // Analytics and the shared flag are written only when the session holds both a
                    // key and an auth token, so guests earn no share points.
                    if (!sm.getKEY().isEmpty() && !sm.getAuthenticationToken().isEmpty()) {
                        Log.e("In Share", "Size Before--" + AnalyticDB.count(AnalyticDB.class, null, null));
                        AnalyticDB analytics = new AnalyticDB(type, id, "share", sm.getUserId(), event_id, "Android");
                        analytics.save();
                        Log.e("In Share", "Size After--" + AnalyticDB.count(AnalyticDB.class, null, null));
                        // The session flag is what onResume checks; this task cannot reach the
                        // fragment's own isShared field.
                        sm.setShared(true);
                    }

                } else {
                    flag = false;
                }
            } else {
                flag = false;
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressFrag != null) {
                progressFrag.setVisibility(View.GONE);
            }

            if (!flag) {
                sm.setShared(false);
                Toast.makeText(activity, "This image can not be shared.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the rating tab. If the user has already rated, it shows the stored stars read-only
     * with the stored comment; otherwise it shows the input form. The tab background and text
     * colors are the same in both cases.
     */
    private void doRating() {

        if (isRated) {
            ratingbar.setVisibility(View.VISIBLE);
            customRatingBar.setIsIndicator(true);

            System.out.println("@Rating ------ " + rate.rating);
            // The stored rating is a string written by sendRating, so "4.0" becomes 4.0f here.
            customRatingBar.setRating(Float.parseFloat(rate.rating));
            Commentshow.setVisibility(View.VISIBLE);
            Commentshow.setText(rate.comments);
            infomation.setVisibility(View.GONE);
            btn_lay.setBackgroundResource(R.drawable.rating_bg);
            rating_btn.setTextColor(Color.parseColor("#FFFFFF"));
            info_btn.setTextColor(Color.parseColor("#FFFFFF"));
        } else {

            ratingbar.setVisibility(View.VISIBLE);
            btn_lay.setBackgroundResource(R.drawable.rating_bg);
            rating_btn.setTextColor(Color.parseColor("#FFFFFF"));
            info_btn.setTextColor(Color.parseColor("#FFFFFF"));
            infomation.setVisibility(View.GONE);
            rating.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the favourite. Adding goes through saveFavorite; removing marks favDB deleted as
     * "true" and saves it, so the row stays in the table but no longer matches the "deleted=false"
     * lookups.
     */
    private void performAction() {
        if (!isFavorite) {
            saveFavorite();
        } else {
            favDB.deleted = "true";
            favDB.save();

            isFavorite = false;
            CommonData.initUiv(getActivity()).displayImage("drawable://2131230909", favorite, CommonData.noPlaceholder());

            // Any exception from resetting the alarm is printed and ignored, so the favourite
            // change still stands.
            try {
                AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
            } catch (Exception e) {
                e.printStackTrace();

            }
            Log.e("removed favorite", "speaker");
        }
    }

    /**
     * Saves a new "Pending" favourite row for this speaker, event and user, then reloads it so
     * favDB points to a saved row that performAction can later soft-delete.
     */
    private void saveFavorite() {
        UserFavoritesDB userFavorites = null;

        userFavorites = new UserFavoritesDB(sessionManager.getUserId(), "Speakers", speaker.speakerId, event_id, "Pending", "false");
        userFavorites.save();

        // Takes the first pending, non-deleted match, which is the new row unless an older pending
        // row for the same speaker and user already exists.
        List<UserFavoritesDB> favoriteList = UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_id=? AND invitee_id=? AND status=? AND deleted=?", "Speakers", speaker.speakerId, sessionManager.getUserId(), "Pending", "false");
        favDB = favoriteList.get(0);


        isFavorite = true;
        CommonData.initUiv(getActivity()).displayImage("drawable://2131230910", favorite, CommonData.noPlaceholder());
        Log.e("added to favorite", "speaker");

        // The toast is shown only when the leaderboard is on; no points value is stored here.
        if (isLeaderBoard) {
            Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
        }

        try {
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Saves the rating locally as "Pending" with the stars as a string out of "5" and the comment
     * text. For example, 3.5 stars are saved as "3.5". It then switches the tab to the read-only
     * view and updates rate and isRated, so a later rating tap shows the saved values.
     */
    private void sendRating() {

        RatesDB rateObj = new RatesDB(speaker.speakerId, "Speaker", sessionManager.getUserId(), String.valueOf(customRatingBar.getRating()), "5", rate_text.getText().toString(), "Pending");
        rateObj.save();
        isRated = true;
        rate=rateObj;
        Toast.makeText(getActivity(), "Thank You for your Rating.", Toast.LENGTH_SHORT).show();

        if (isLeaderBoard) {
            Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
        }

        // Making the bar an indicator locks the stars at the submitted value so they cannot be
        // changed after posting.
        customRatingBar.setIsIndicator(true);
        customRatingBar.setRating(customRatingBar.getRating());
        rating.setVisibility(View.GONE);
        ratingbar.setVisibility(View.VISIBLE);
        Commentshow.setVisibility(View.VISIBLE);
        Commentshow.setText(rate_text.getText().toString());
        infomation.setVisibility(View.GONE);
        isRated = true;

        // As with favourites, an alarm reset failure is printed and does not undo the saved
        // rating.
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns speaker_info placed inside an HTML body with justified black text, after a CDATA
     * opener. The info is inserted as is, so any markup in it stays active.
     */
    public static String generateData(SpeakerDB speaker) {
        String speakerStr = "<![CDATA[\n" +
                "<html>\n" +
                " <head></head>\n" +
                " <body style=\"text-align:justify;color:black;\">" + speaker.speaker_info + "</body>\n" +
                "</html>\n";

        return speakerStr;
    }

    /**
     * Builds and shows the login popup with email and password fields, optional social buttons and
     * a forgot-password link. Login itself runs through LoginService and LoginReceiver, so this
     * method only starts the attempt. The popup is stored in dialog so checkANdProceed can close
     * it.
     */
    public void showPopUp(final Activity activity) {
        // custom dialog
        final View mView = LayoutInflater.from(activity).inflate(R.layout.activity_login_popupscreen, null);

        dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(mView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        final EditText edt_email = (EditText) mView.findViewById(R.id.edt_email);
        final EditText edt_password = (EditText) mView.findViewById(R.id.edt_password);
        ImageView img_corner = (ImageView) mView.findViewById(R.id.img_corner);
        final InternetConnectionDetector icd = new InternetConnectionDetector(activity);

        // progress is a field because LoginReceiver hides it when a login fails.
        progress = (ProgressBarCircle) mView.findViewById(R.id.progress);

        Button loginGoogle = (Button) mView.findViewById(R.id.loginGoogle);
        Button loginLinkedin = (Button) mView.findViewById(R.id.loginLinkedin);
        Button loginFacebook = (Button) mView.findViewById(R.id.loginFacebook);

        LinearLayout social = (LinearLayout) mView.findViewById(R.id.social);

        // Social login buttons show only when the session's social status is exactly "active".
        if (sessionManager.getSOCIALSTATUS().equals("active")) {
            social.setVisibility(View.VISIBLE);
        } else {
            social.setVisibility(View.GONE);
        }

        Button login = (Button) mView.findViewById(R.id.login);
        login.setTextColor(Color.WHITE);

        loginFacebook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each social button passes its own type string to SocialLoginActivity; offline it
                // warns and hides the spinner instead.
                if (icd.isConnectingToInternet()) {
                    callIntent("facebook");
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });

        loginGoogle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (icd.isConnectingToInternet()) {
                    callIntent("google+");
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                    progress.setVisibility(View.GONE);
                }

            }
        });

        loginLinkedin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (icd.isConnectingToInternet()) {
                    callIntent("linkedin");
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });

        TextView forgotPassword = (TextView) mView.findViewById(R.id.forgotPassword);
        forgotPassword.setVisibility(View.VISIBLE);

        forgotPassword.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The login popup is closed before the forgot-password popup opens, so only one of
                // them is on screen.
                dialog.dismiss();

                final AlertDialog d = CommonData.showForgotPasswordPopup(getActivity());

                ImageView img_corner = (ImageView) d.findViewById(R.id.img_corner);
                Button login = (Button) d.findViewById(R.id.login);

                final EditText edt_email = (EditText) d.findViewById(R.id.edt_email);
                progress1 = (ProgressBarCircle) d.findViewById(R.id.progress);

                img_corner.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });

                login.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View curfocus = getActivity().getCurrentFocus();
                        if (curfocus != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(curfocus.getWindowToken(), 0);
                        }


                        // The email must pass LoginActivity.isValidEmail before any request is
                        // sent.
                        if (!LoginActivity.isValidEmail(edt_email.getText().toString())) {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error")
                                    .setContentText(getResources().getString(R.string.valid_email))
                                    .show();
                        } else {
                            if (icd.isConnectingToInternet()) {
                                progress1.setVisibility(View.VISIBLE);
                                // A new adapter is built for each tap, using the same endpoint and
                                // settings as the one in onCreateView.
                                RestAdapter restAdapter = new RestAdapter.Builder()
                                        .setEndpoint(getResources().getString(R.string.base_url))
                                        .setClient(new OkClient())
                                        .setLogLevel(retrofit.RestAdapter.LogLevel.NONE)
                                        .build();

                                API api = restAdapter.create(API.class);

                                Log.e("FORGOT PASSWRD EVENT ID", "CLIENT ID " + sessionManager.getCLIENTID() + "\nEMAIL" + edt_email.getText().toString() + " event_id " + event_id);

                                // The request carries the session's client id, the email and this
                                // event id. Retrofit 1 delivers the callback on the main thread,
                                // so views can be updated in it.
                                api.forgotPasswordTestWithEventId(sessionManager.getCLIENTID(), edt_email.getText().toString(), event_id, new Callback<LoginResponse>() {
                                    @Override
                                    public void success(LoginResponse res, Response response) {

                                        // Only an exact "Success" status counts; any other status
                                        // shows the server's message as an error.
                                        if (res.status.equals("Success")) {
                                            BCCMOptionsFragment.showPopUp("Thank You", res.message, getActivity(), t);
                                        } else {
                                            BCCMOptionsFragment.showPopUp("Error", res.message, getActivity(), t);
                                        }

                                        progress1.setVisibility(View.GONE);
                                        d.dismiss();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        // On failure the reset popup stays open so the user can
                                        // try again.
                                        progress1.setVisibility(View.GONE);
                                        BCCMOptionsFragment.showPopUp("Error", "Please try again.", getActivity(), t);
                                    }
                                });
                            } else {
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(getResources().getString(R.string.no_internet_connection))
                                        .setContentText(getResources().getString(R.string.internet_message))
                                        .show();
                            }
                        }
                    }
                });

            }
        });

        img_corner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        login.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (icd.isConnectingToInternet()) {

                    final String emailS = edt_email.getText().toString();
                    final String pass = edt_password.getText().toString();

                    // One LoginReceiver for "LOGIN_ACTION" is registered on the first tap and kept
                    // until destroy. The received flag keeps it from handling the same result twice.
                    if (loginReceiver == null) {
                        loginReceiver = new LoginReceiver();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("LOGIN_ACTION");
                        activity.registerReceiver(loginReceiver, filter);
                        loginReceiverActivity = activity;
                    }

                    Log.e("LOGIN", !LoginActivity.isValidEmail(emailS) + "---" + !LoginActivity.isValidPassword(pass));
                    // The error shows only when both checks fail, so an attempt goes ahead if
                    // either the email or the password is valid.
                    if (!LoginActivity.isValidEmail(emailS) && !LoginActivity.isValidPassword(pass)) {

                        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText(getResources().getString(R.string.email_password))
                                .show();

                    } else {
                        // Without a device token the login is not attempted; confirming the Retry
                        // dialog closes every activity in this task.
                        if (sessionManager.getDeviceToken().isEmpty()) {
                            new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Retry")
                                    .setContentText(getResources().getString(R.string.sorry_message))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            activity.finishAffinity();
                                        }
                                    })
                                    .show();
                        } else {

                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    progress.setVisibility(View.VISIBLE);

                                    Log.e("LOGIN SERVICE", " calling .........");
                                    // Both flags are cleared before the service starts, so
                                    // LoginReceiver handles the next broadcast as a fresh result.
                                    loggedIn = false;
                                    received = false;
                                    Intent intent = new Intent(activity, LoginService.class);
                                    intent.putExtra("email", emailS);
                                    intent.putExtra("pass", pass);
                                    activity.startService(intent);
                                }
                            });
                        }
                    }
                } else {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message));
                    alertDialog.show();

                    progress.setVisibility(View.GONE);

                }
            }
        });


        // The popup is resized 30 ms after it is shown, once its window exists, to fill the
        // display minus one eighth of the width and one quarter of the height. For example,
        // 1080x1920 gives 945x1440.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());

                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;

                System.out.println("@Size ---- " + width + " * " + height);

                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int deviceWidth = width;
                int deviceHeight = height;

                layoutParams.width = deviceWidth - (deviceWidth / 8);
                layoutParams.height = deviceHeight - (Integer.valueOf((int) (deviceHeight / 4.0))).intValue();

                dialog.getWindow().setAttributes(layoutParams);
            }
        }, 30);

        // Outside taps are ignored, so the popup closes only through the corner image, a
        // successful login, or the forgot-password link.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Runs after any successful login. It shows the logout controls, switches the session to this
     * event's user id, reloads the rating state, updates the unread badge and closes the login
     * popup. It finishes the activity if the user has no access to this event.
     */
    private void checkANdProceed() {

        logoutLay.setVisibility(View.VISIBLE);
        logout.setVisibility(View.VISIBLE);

        List<UserInfoDB> user = UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + event_id);
        // Only the first user row for this event is used; with none, the session keeps whatever
        // user id the login stored.
        if (user.size() > 0) {
            sessionManager.setUserId(user.get(0).userId);
        }

        checkForRating();

        // New users get the 10 point toast only while the leaderboard is on.
        if (sessionManager.getNEWUSER().equalsIgnoreCase("true") && isLeaderBoard) {
            Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
        }

        TextView unreadCount = (TextView) getActivity().findViewById(R.id.unreadCount);
        List<InviteeNotificationsDB> eventStatusList = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "event_id=? AND open=?", event_id, "false");
        unreadCount.setText("");
        int unreadSize = eventStatusList.size();
        // Caps the badge text: 150 unread shows "99+", 7 shows "7", and 0 hides the badge.
        if (unreadSize > 0) {
            if (unreadSize > 99) {
                unreadCount.setText("99+");
                unreadCount.setVisibility(View.VISIBLE);
            } else {
                unreadCount.setText("" + unreadSize);
                unreadCount.setVisibility(View.VISIBLE);
            }
        } else {
            unreadCount.setText("");
            unreadCount.setVisibility(View.GONE);
        }

        if (dialog != null) {
            dialog.cancel();
        }

        boolean isAccess = hasAccess();
        if (!isAccess) {
            getActivity().finish();
        }
    }

    /**
     * Returns true only when the current user's comma-separated eventIds contains this event id
     * exactly. For example, "12,7,30" matches event "7", but "12, 7" does not because " 7" keeps
     * its space.
     */
    public boolean hasAccess() {
        boolean flag = false;
        List<UserInfoDB> userList = UserInfoDB.find(UserInfoDB.class, "user_id=?", sessionManager.getUserId());

        Log.e("In Convo UserId::", "" + sessionManager.getUserId());
        Log.e("In Convo Size res::", "" + userList.size());
        if (userList.size() > 0) {
            String eventIds = userList.get(0).eventIds;
            Log.e("In Convo Ids::", "-- " + eventIds);
            Log.e("In Convo Event Id::", "-- " + event_id);
            String[] you = eventIds.split(",");
            for (int i = 0; i < you.length; i++) {
                if (event_id.equals(you[i])) {
                    Log.e("In Convo::", "Has access");
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Starts social login with request code 2 and sets isSocial, which onActivityResult checks
     * before it treats the result as a login.
     */
    public void callIntent(String loginType) {
        isSocial = true;
        Intent intent = new Intent(getActivity(), SocialLoginActivity.class);
        intent.putExtra("which", loginType);
        startActivityForResult(intent, 2);
    }

    /**
     * Handles the LOGIN_ACTION broadcast from LoginService. The first broadcast of an attempt
     * stops the service and either runs checkANdProceed or clears the session credentials and
     * shows the error. Later broadcasts are ignored until received is reset.
     */
    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The extra keys end in the app name string, so they must match the keys
                // LoginService uses when it sends the broadcast.
                String loginStatus = intent.getStringExtra("loginStatus" + getResources().getString(R.string.app_name));
                String loginResponse = intent.getStringExtra("loginResponse" + getResources().getString(R.string.app_name));

                Log.e("LoginReceiver:: ", "--" + loginStatus + "  " + loginResponse);

                Log.e("LoginReceir received:: ", "--" + received + "--");

                if (!received) {
                    received = true;
                    getActivity().stopService(new Intent(getActivity(), LoginService.class));
                    if (!loggedIn) {
                        loggedIn = true;
                        // Only a status of "Success", ignoring case, counts as logged in; a null
                        // status throws and falls to the catch below.
                        if (loginStatus.equalsIgnoreCase("Success")) {
                            Toast.makeText(getActivity(), "Logged in successfully.", Toast.LENGTH_SHORT).show();
                            checkANdProceed();
                        } else {
                            loggedIn = false;

                            // A failed login clears the token, keys and user id, so the login gate
                            // treats the user as a guest again.
                            sessionManager.setAuthenticationToken("");
                            sessionManager.setSecretKey("");
                            sessionManager.setKey("");
                            sessionManager.setUserId("");

                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error")
                                    .setContentText(loginResponse)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // Dismissing the error resets received, so a broadcast
                                            // from the next attempt is handled even before the
                                            // login button resets it.
                                            received = false;
                                            sDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();

                            progress.setVisibility(View.GONE);

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        // Awards share points once, when a share was started from this screen, the leaderboard is
        // on and MyAsynchTask marked the session as shared. Both flags are cleared, so returning
        // again shows no second toast.
        if (isShared && isLeaderBoard) {
            isShared = false;
            if (sessionManager != null && sessionManager.isShared()) {
                sessionManager.setShared(false);
                Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
            }
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the activity the receiver was registered on, because getActivity() may
        // differ or be null by now.
        if (loginReceiver != null) {
            loginReceiverActivity.unregisterReceiver(loginReceiver);
            loginReceiver = null;
            loginReceiverActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e("In AgendaDetail::", " Inside Result..... ");
        Log.e("In AgendaDetail::", " Inside ResultCode..... " + resultCode);
        Log.e("In AgendaDetail::", " Inside RequestCode::" + requestCode);
        Log.e("In AgendaDetail::", " Inside isSocial::" + isSocial);

        // Every result goes to the Facebook callback manager first, whatever the request code.
        callbackManager.onActivityResult(requestCode, resultCode, intent);

        // Only request code 2 from callIntent is treated as a social login, and only while
        // isSocial is set.
        if (isSocial && requestCode == 2) {
            try {
                // A LinkedIn login is detected through a session flag rather than the result
                // intent; the flag is cleared so the next result does not repeat it.
                if (sessionManager.isLINKEDIN()) {
                    sessionManager.setLINKEDIN(false);
                    isSocial = false;

                    checkANdProceed();
                }

                // The status key ends in the app name, like the login broadcast keys. A null
                // intent or status throws here, and the catch ignores it.
                String status = intent.getStringExtra("status" + getResources().getString(R.string.app_name));
                Log.e("In onActivityResult::", " Inside Status::" + status);

                if (status.equals("success")) {
                    isSocial = false;

                    checkANdProceed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Despite its name, this downloads the URL over HTTP and decodes it into a bitmap without
     * writing any file. It returns null for an empty or "missing.png" URL, a malformed URL, an I/O
     * error, or data that does not decode. The connection blocks, so callers run it off the UI
     * thread, as doInBackground does.
     */
    public static Bitmap saveImage(String url, String tag) {
        Bitmap bitmap = null;

        Log.e("Save Image:: Url:- ", url + " -- " + tag);

        // This flag is only logged; the branch below repeats its own empty and placeholder checks.
        boolean flag = (!url.equals("") || url.contains("missing.png"));
        Log.e("Save Image:: Flag ", flag + "");
        if (url != null) {

            if (url.equals("") || url.contains("missing.png")) {
                Log.e("Saved Image:: Url:- ", " --  Empty" + tag);
            } else {
                try {
                    URL url1 = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
                    connection.setDoInput(true);
                    connection.connect();

                    InputStream input = connection.getInputStream();

                    // decodeStream returns null when the bytes are not an image, which the log
                    // below reports as empty.
                    bitmap = BitmapFactory.decodeStream(input);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    System.out.println("In ShoBiz::  Malformed Exception");
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("In ShoBiz::  2nd IO Exception " + url);
                }

                if (bitmap != null) {
                    Log.e("Saved Image:: Url:- ", " -- " + bitmap);
                } else {
                    Log.e("Saved Image:: Url:- ", " --  Empty" + tag);
                }
            }
        } else {
            Log.e("Saved Image:: Url:- ", " --  Empty" + tag);
        }


        return bitmap;
    }

}
