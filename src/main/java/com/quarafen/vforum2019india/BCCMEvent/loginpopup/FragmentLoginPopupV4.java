/*
 * A login popup that fragments extend: showPopUp builds a dialog and decides which sign-up, social
 * and agreement controls to show from the session and the first MobileAppDB row, then wires their
 * handlers. Email and password login is checked locally, then LoginService is started, and
 * LoginReceiver picks up its result broadcast; the received and loggedIn flags keep one attempt
 * from being handled twice. Social login goes through SocialLoginActivity with request code 2 and
 * comes back in onActivityResult. Both routes end in the subclass's checkAndProceed. Forgot
 * password calls the API through Retrofit, and hasAccess tests event_id against the stored user's
 * event list.
 */
package com.quarafen.vforum2019india.BCCMEvent.loginpopup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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

import com.quarafen.vforum2019india.BCCMEvent.BCCMOptionsFragment;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.MobileAppDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.Login.LoginActivity;
import com.quarafen.vforum2019india.Login.LoginService;
import com.quarafen.vforum2019india.Login.SignUpActivity;
import com.quarafen.vforum2019india.Login.SocialLoginActivity;
import com.quarafen.vforum2019india.Model.LoginResponse;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;
import com.quarafen.vforum2019india.generic.BaseFragmentV4;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * Subclasses must implement checkAndProceed, which is the single hook run after a successful
 * password or social login. They must also set event_id, and t where the forgot-password popups
 * need it.
 */
public abstract class FragmentLoginPopupV4 extends BaseFragmentV4 {



    /**
     * These fields are filled by showPopUp, and login reads them, so login can only run after
     * showPopUp has been called.
     */
    private EditText edt_email, edt_password;
    /**
     * Created in showPopUp, so hasAccess, LoginReceiver and onActivityResult need showPopUp to
     * have run first, or this is still null.
     */
    public SessionManager sessionManager;
    private InternetConnectionDetector icd;
    public AlertDialog dialog;
    public ProgressBarCircle progress;
    /**
     * Assigned in onAttach. showPopUp and login use their own activity parameter instead of this
     * field.
     */
    Activity activity;
    /**
     * loggedIn and received stop LoginReceiver from acting twice on one attempt. login resets both
     * to false just before it starts LoginService.
     */
    public boolean loggedIn = false;
    public boolean received = false;
    /**
     * Must be set by the subclass before hasAccess runs, because that method calls equals on it.
     * It is also sent with forgot-password requests and used to look up the logged-in user.
     */
    public String event_id;
    /**
     * Set by callIntent. onActivityResult ignores every result while this is false.
     */
    public boolean isSocial = false;
    /**
     * Never assigned here. It is only handed to BCCMOptionsFragment.showPopUp, so the subclass
     * supplies it.
     */
    public ThemesDB t;
    /**
     * Registered lazily by login and kept for later attempts. receiverContext remembers the
     * context used to register it, so that onDestroy unregisters from that same context.
     */
    private LoginReceiver loginReceiver;
    private Context receiverContext;

    public void showPopUp(final Activity activity)
    {

        // Inflated with a null parent because AlertDialog.setView attaches the view itself.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.activity_login_popupscreen, null);
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(dialogView);
        // A transparent window background lets the layout's own background shape show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        edt_email = (EditText) dialogView.findViewById(R.id.edt_email);
        edt_password = (EditText) dialogView.findViewById(R.id.edt_password);
        ImageView img_close = (ImageView) dialogView.findViewById(R.id.img_corner);

        icd = new InternetConnectionDetector(activity);

        sessionManager = new SessionManager(activity);
        progress = (ProgressBarCircle) dialogView.findViewById(R.id.progress);

        Button btn_login_google = (Button) dialogView.findViewById(R.id.loginGoogle);
        Button btn_login_linkedin = (Button) dialogView.findViewById(R.id.loginLinkedin);
        Button btn_login_facebook = (Button) dialogView.findViewById(R.id.loginFacebook);
        Button btn_login_twitter = (Button) dialogView.findViewById(R.id.loginTwitter);
        Button btn_login_instagram = (Button) dialogView.findViewById(R.id.loginInstagram);
        progress = (ProgressBarCircle) dialogView.findViewById(R.id.progress);

        final LinearLayout linear_social = (LinearLayout) dialogView.findViewById(R.id.social);


        // This flag only toggles the whole social section. The individual provider buttons inside
        // it are switched on separately from MobileAppDB below.
        if (sessionManager.getSOCIALSTATUS().equals("active")) {
            linear_social.setVisibility(View.VISIBLE);
        } else {
            linear_social.setVisibility(View.GONE);
        }

         Button btn_login_normal = (Button) dialogView.findViewById(R.id.login);
         Button btn_singup = (Button) dialogView.findViewById(R.id.signup);

        TextView btn_privacy = (TextView) dialogView.findViewById(R.id.btn_privacy);
        TextView btn_terms = (TextView) dialogView.findViewById(R.id.btn_terms);
        TextView txt_agree = (TextView) dialogView.findViewById(R.id.txt_agree);
        LinearLayout seprator = (LinearLayout) dialogView.findViewById(R.id.seprator);

        // Starting defaults: the agreement text is shown, while the links, the separator, every
        // social button and sign-up are hidden. The configuration below then turns on only what it
        // names.
        btn_privacy.setVisibility(View.GONE);
        btn_terms.setVisibility(View.GONE);
        txt_agree.setVisibility(View.VISIBLE);
        seprator.setVisibility(View.GONE);

        btn_login_normal.setTextColor(Color.WHITE);

        btn_login_facebook.setVisibility(View.GONE);
        btn_login_twitter.setVisibility(View.GONE);
        btn_login_instagram.setVisibility(View.GONE);
        btn_login_google.setVisibility(View.GONE);
        btn_login_linkedin.setVisibility(View.GONE);
        btn_singup.setVisibility(View.GONE);

        // Only the first stored row is consulted. If the table is empty, every control keeps the
        // hidden defaults set above.
        List<MobileAppDB> mobileAppDB = MobileAppDB.listAll(MobileAppDB.class);
        if (!mobileAppDB.isEmpty()) {

            // A null visitor_registration leaves sign-up hidden. Only an exact "yes" shows it.
            if(mobileAppDB.get(0).visitor_registration!=null){
                if (mobileAppDB.get(0).visitor_registration.equals("yes")) {
                    btn_singup.setVisibility(View.VISIBLE);
                } else {
                    btn_singup.setVisibility(View.GONE);
                }
            }


            // Providers are matched by substring, so for example "facebook,linked_in" makes the
            // Facebook and LinkedIn buttons visible and leaves the others hidden.
            String social_media = mobileAppDB.get(0).social_media_logins;
            if (social_media != null) {
                if (social_media.contains("facebook")) {
                    btn_login_facebook.setVisibility(View.VISIBLE);
                }
                if (social_media.contains("twitter")) {
                    btn_login_twitter.setVisibility(View.VISIBLE);
                }
                if (social_media.contains("instagram")) {
                    btn_login_instagram.setVisibility(View.VISIBLE);
                }
                if (social_media.contains("google_plus")) {
                    btn_login_google.setVisibility(View.VISIBLE);
                }
                if (social_media.contains("linked_in")) {
                    btn_login_linkedin.setVisibility(View.VISIBLE);
                }
            }

            final MobileAppDB data = mobileAppDB.get(0);
            Log.e("AGREE--",""+data.agreeingTermsAndConditions);
            // Agreement settings apply only when this flag is "yes" in any case. Text fields count
            // as blank when they are empty or exactly one space, and blank values keep the
            // layout's defaults.
            if (data.agreeingTermsAndConditions.equalsIgnoreCase("yes")){

                if (!data.userAgreementText.isEmpty() && !data.userAgreementText.equals(" ")) {
                    txt_agree.setText(data.userAgreementText);
                }
                // The first link appears only when both its URL and its label are present. A tap
                // opens the URL with a generic VIEW intent.
                if (!data.urlOneLink.isEmpty() && !data.urlOneLink.equals(" ")) {
                    if (!data.urlOneText.isEmpty()) {
                        btn_privacy.setVisibility(View.VISIBLE);
                        btn_privacy.setText(data.urlOneText);
                        btn_privacy.setPaintFlags(btn_privacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        btn_privacy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent viewIntent =
                                        new android.content.Intent("android.intent.action.VIEW",
                                                android.net.Uri.parse(data.urlOneLink));
                                startActivity(viewIntent);
                            }
                        });
                    }
                }
                // The separator appears only when both links are visible. If the second link
                // stands alone, it is centred.
                if (!data.urlTwoLink.isEmpty() && !data.urlTwoLink.equals(" ") && !data.urlTwoText.isEmpty()) {
                        if (btn_privacy.getVisibility() == View.VISIBLE) {
                            seprator.setVisibility(View.VISIBLE);
                        } else {
                            seprator.setVisibility(View.GONE);
                        }
                        btn_terms.setVisibility(View.VISIBLE);
                        if (btn_privacy.getVisibility() == View.GONE) {
                            btn_terms.setGravity(Gravity.CENTER);
                        }
                        btn_terms.setText(data.urlTwoText);

                        btn_terms.setPaintFlags(btn_terms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        btn_terms.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent viewIntent =
                                        new android.content.Intent("android.intent.action.VIEW",
                                                android.net.Uri.parse(data.urlTwoLink));
                                startActivity(viewIntent);
                            }
                        });
                } else {
                    // Without a usable second link, the first link (if shown) is centred on its
                    // own.
                    btn_privacy.setGravity(Gravity.CENTER);
                }
            }
        }

        // Every social button follows this same pattern: with a connection it calls callIntent
        // with the provider key; without one it shows a warning and hides the spinner.
        btn_login_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        btn_login_google.setOnClickListener(new View.OnClickListener() {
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
        btn_login_linkedin.setOnClickListener(new View.OnClickListener() {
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
        btn_login_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    callIntent("twitter");
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });
        btn_login_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    callIntent("instagram");
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message))
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });

        // Closing only dismisses the dialog. A receiver already registered by login stays
        // registered until onDestroy.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final TextView txtForgotPass = (TextView)dialogView.findViewById(R.id.forgotPassword);
        txtForgotPass.setVisibility(View.VISIBLE);
        // The login dialog is dismissed before the forgot-password popup opens. The popup's views
        // are found by the same ids as the login layout, so its layout must reuse those ids.
        txtForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                final AlertDialog dlg = CommonData.showForgotPasswordPopup(getActivity());

                ImageView cancel = (ImageView) dlg.findViewById(R.id.img_corner);
                Button submit = (Button) dlg.findViewById(R.id.login);
                final EditText etx_email = (EditText) dlg.findViewById(R.id.edt_email);
                final ProgressBarCircle circle = (ProgressBarCircle) dlg.findViewById(R.id.progress);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlg.dismiss();
                    }
                });

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hides the soft keyboard, if any view has focus, so the result popups are
                        // not covered.
                        View view2 = getActivity().getCurrentFocus();
                        if (view2 != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                        }

                        // The email is checked locally before any network call. An invalid email
                        // never reaches the server.
                        if (!LoginActivity.isValidEmail(etx_email.getText().toString())) {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error")
                                    .setContentText(getResources().getString(R.string.valid_email))
                                    .show();
                        } else {
                            if (icd.isConnectingToInternet()) {
                                circle.setVisibility(View.VISIBLE);

                                // A new adapter is built on every submit, pointing at the base_url
                                // resource, with request logging turned off.
                                RestAdapter restAdapter = new RestAdapter.Builder()
                                        .setEndpoint(getResources().getString(R.string.base_url))
                                        .setClient(new OkClient())
                                        .setLogLevel(RestAdapter.LogLevel.NONE)
                                        .build();
                                API myInterface = restAdapter.create(API.class);
                                // Sends the session client id, the typed email and event_id. Only
                                // an exact "Success" status gets the "Thank You" title; anything
                                // else is shown as an error carrying the server's message.
                                myInterface.forgotPasswordTestWithEventId(sessionManager.getCLIENTID(), etx_email.getText().toString(), event_id, new Callback<LoginResponse>() {
                                    @Override
                                    public void success(LoginResponse loginResponse, Response response) {
                                        if (loginResponse.status.equals("Success")) {
                                            BCCMOptionsFragment.showPopUp("Thank You", loginResponse.message, getActivity(), t);
                                        } else {
                                            BCCMOptionsFragment.showPopUp("Error", loginResponse.message, getActivity(), t);
                                        }
                                        // The popup closes only after a server response. On a
                                        // network failure it stays open so the user can resubmit.
                                        circle.setVisibility(View.GONE);
                                        dlg.dismiss();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        circle.setVisibility(View.GONE);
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

        // The login button and the keyboard's Done action on the password field both go through
        // login.
        btn_login_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(activity);
            }
        });

        edt_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login(activity);
                    return true;
                }
                return false;
            }
        });

        // The client id is passed along as mobile_application_code for the registration screen.
        btn_singup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sign_up = new Intent(getActivity(), SignUpActivity.class);
                sign_up.putExtra("mobile_application_code", sessionManager.getCLIENTID());
                startActivity(sign_up);
            }
        });

        // Resize the dialog once its window is ready
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog is sized to 7/8 of the screen width and 3/4 of its height. On a 1080
                // by 1920 screen, 1080 − 1080/8 gives 945 and 1920 − 480 gives 1440.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                int dialogWindowWidth = displayMetrics.widthPixels;
                int dialogWindowHeight = displayMetrics.heightPixels;



                System.out.println("@Size ---- " + dialogWindowWidth + " * " + dialogWindowHeight);

                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);

                layoutParams.width = dialogWindowWidth - dialogWindowWidth/8;
                layoutParams.height = dialogWindowHeight - (int) (dialogWindowHeight / 4.0);

                dialog.getWindow().setAttributes(layoutParams);}
        }, 30);
        // Touches outside the dialog do not dismiss it, so the close icon and the forgot-password
        // link are its on-screen exits.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Validates the typed credentials and starts LoginService. It never waits for a result; the
     * outcome arrives later through LoginReceiver.
     */
    private void login(final Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_password.getWindowToken(), 0);
        if (icd.isConnectingToInternet()) {

            final String emailS = edt_email.getText().toString();
            final String pass = edt_password.getText().toString();

            // Registers the receiver for "LOGIN_ACTION" only on the first attempt. Later attempts
            // reuse it, so a broadcast is never delivered twice to duplicate receivers.
            if (loginReceiver == null) {
                loginReceiver = new LoginReceiver();
                receiverContext = activity;

                IntentFilter filter = new IntentFilter();
                filter.addAction("LOGIN_ACTION");
                activity.registerReceiver(loginReceiver, filter);
            }


            // When both fields are invalid, one combined message is shown; otherwise the first
            // failing field is reported.
            if (!LoginActivity.isValidEmail(emailS) && !LoginActivity.isValidPassword(pass)) {
                new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Error")
                        .setContentText(getResources().getString(R.string.email_password))
                        .show();
            } else if (!LoginActivity.isValidEmail(emailS)) {
                new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Error")
                        .setContentText("Enter valid Email Id")
                        .show();

            } else if (!LoginActivity.isValidPassword(pass)) {
                new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Error")
                        .setContentText("Enter valid password")
                        .show();
            } else if (sessionManager.getDeviceToken().isEmpty()) {
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Retry")
                        .setContentText(getResources().getString(R.string.sorry_message))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                activity.finishAffinity();
                            }
                        })
                        .show();
            } else {
                // Both flags are cleared before the service starts, so the receiver accepts the
                // broadcast for this attempt. The credentials travel as the "email" and "pass"
                // extras.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.VISIBLE);
                        Log.e("LOGIN SERVICE", " calling .........");
                        loggedIn = false;
                        received = false;
                        Intent intent = new Intent(activity, LoginService.class);
                        intent.putExtra("email", emailS);
                        intent.putExtra("pass", pass);
                        activity.startService(intent);
                    }
                });
            }
        } else {
            new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getResources().getString(R.string.no_internet_connection))
                    .setContentText(getResources().getString(R.string.internet_message))
                    .show();
        }

    }


    /**
     * Inner class, so it reads and writes the fragment's flags and session directly, and it calls
     * getActivity, which needs the fragment to still be attached.
     */
    public class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent arg1) {
            try {

                // Both extra keys end with the app_name string, so the sender must build its keys
                // with the same suffix.
                String status = arg1.getStringExtra("loginStatus" + getResources().getString(R.string.app_name));
                String msg = arg1.getStringExtra("loginResponse" + getResources().getString(R.string.app_name));
                Log.e("LoginReceiver:: ", "--" + status + "  " + msg);
                Log.e("LoginReceir received:: ", "--" + received + "--");


                // Only the first broadcast after each service start is handled, and the service is
                // stopped right away. After a success received stays true; after a failure it is
                // reset when the user confirms the error dialog.
                if (!received) {
                    received = true;
                    getActivity().stopService(new Intent(getActivity(), LoginService.class));

                    if (!loggedIn) {
                        loggedIn = true;
                        if (status.equalsIgnoreCase("Success")) {

                            String eve_id = event_id;
                            // On success, the UserInfoDB row for the current event_id supplies the
                            // user id kept in the session. If no row matches, the session's user
                            // id is left as it was.
                            List<UserInfoDB> userInfoDBs = UserInfoDB.find(UserInfoDB.class, "event_id = ?",eve_id+"");

                            if(userInfoDBs.size()>0){
                                sessionManager.setUserId(userInfoDBs.get(0).userId);
                            }

                            Toast.makeText(getActivity(), "Logged in successfully.", Toast.LENGTH_SHORT).show();
                            checkAndProceed();

                        } else {
                            // On failure, loggedIn is reset and the session's token, keys and user
                            // id are emptied, so a later attempt starts clean.
                            loggedIn = false;
                            sessionManager.setAuthenticationToken("");
                            sessionManager.setSecretKey("");
                            sessionManager.setKey("");
                            sessionManager.setUserId("");
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error")
                                    .setContentText(msg)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            received = false;
                                            sweetAlertDialog.dismissWithAnimation();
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

    /**
     * Finds the user row for the session's user id and splits its eventIds on commas, comparing
     * each part exactly. For example, "12,15" with event_id "15" returns true, but " 15" with a
     * leading space would not match.
     */
    public boolean hasAccess(){
        boolean hasAccess = false;
        List<UserInfoDB> check = UserInfoDB.find(UserInfoDB.class, "user_id=?", sessionManager.getUserId());
        Log.e("In Convo UserId::",""+sessionManager.getUserId());
        Log.e("In Convo Size res::",""+check.size());
        if(check.size()>0){
            String idss = check.get(0).eventIds;
            Log.e("In Convo Ids::","-- "+idss);
            Log.e("In Convo Event Id::","-- "+event_id);
            String ids[] = idss.split(",");
            for(String id: ids){
                if(event_id.equals(id)){
                    Log.e("In Convo::","Has access");
                    hasAccess = true;
                }
            }

        }
        return hasAccess;
    }

    /**
     * Keeps the host as an Activity. The cast throws if the fragment is attached to a context that
     * is not an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity)context;
    }

    /**
     * The receiver is unregistered from the context it was registered on, and the field is cleared
     * so a second destroy does not unregister it again.
     */
    @Override
    public void onDestroy() {
        if (loginReceiver != null) {
            receiverContext.unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Marks the pending result as social. Request code 2 is the one onActivityResult checks, and
     * the provider key chooses the login flow in SocialLoginActivity.
     */
    public void callIntent(String which) {
        isSocial = true;
        Intent callIntent = new Intent(getActivity(), SocialLoginActivity.class);
        callIntent.putExtra("which", which);
        callIntent.putExtra("started_from","BCCMOptionsFragment");
        startActivityForResult(callIntent,2);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("In AgendaDetail::", " Inside Result..... ");

        Log.e("In AgendaDetail::", " Inside ResultCode..... "+resultCode);
        Log.e("In AgendaDetail::", " Inside RequestCode::"+requestCode);
        Log.e("In AgendaDetail::", " Inside isSocial::"+isSocial);

        // Only social results with request code 2 are handled. The LinkedIn and Twitter session
        // flags are checked first, and each clears its flag and proceeds. After that, a "success"
        // status extra, in lower case, also proceeds. A null data intent ends in the catch block.
        if (isSocial) {
            if (requestCode == 2) {
                try {
                    if (sessionManager.isLINKEDIN()) {
                        sessionManager.setLINKEDIN(false);
                        isSocial = false;
                        checkAndProceed();
                    }
                    if (sessionManager.isTwtterLogin()) {
                        sessionManager.setTwtterLogin(false);
                        isSocial = false;
                        checkAndProceed();
                    }
                    String string = data.getStringExtra(
                            "status" + getResources().getString(R.string.app_name));
                    Log.e("In onActivityResult::", " Inside Status::"+string);

                    if (string.equals("success")) {
                        isSocial = false;
                        checkAndProceed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Called after a login succeeds, whether by password or social provider, to let the subclass
     * continue.
     */
    public abstract void  checkAndProceed();
}
