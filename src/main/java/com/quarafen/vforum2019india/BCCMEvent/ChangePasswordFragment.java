/*
 * Shows a themed change-password screen for the event app. onCreateView inflates the layout, reads
 * the event and theme ids from the host activity's intent, loads the matching ThemesDB and
 * EventsDB rows, and uses them to color the fields, button, background and logo. Each of the three
 * password fields has a TextWatcher and an eye-icon click listener, and the two share a show/hide
 * flag per field. The watcher shows the icon only while the field holds text and re-masks the
 * field when it is emptied; the listener toggles masking. The submit button or the keyboard's Done
 * key on the confirm field runs ChangePassword, which checks the input locally before calling the
 * change-password API; on success, the dialog's Close button logs the user out through the host
 * activity.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.Model.ChangePasswordResponse;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * A fragment whose host activity must be a BCCMEventActivity, because the success dialog casts
 * getActivity() to that type to call logoutCall.
 */
public class ChangePasswordFragment extends BaseFragment {
    /**
     * event_id and theme_id come from the "EventsDB Id" and "Theme Id" intent extras and select
     * the database rows that drive the styling.
     */
    String id,theme_id,title,event_id;
    public boolean isLeaderBoard=false;
    boolean isHomePage;
    Typeface regularFace;
    ProgressBarCircle progressDBLoad = null;
    SimpleDraweeView bg =null;
    ImageView logo =null;
    SessionManager sessionManager =null;
    InternetConnectionDetector icd;
    SweetAlertDialog sDialog;
    private API api;
    String app_type="";
    EditText edt,edtCurrentPass,edtNewPass,edtConfirmPass;
    RelativeLayout lin_confirm,lin_cur,lin_new;
    TextView default_text,faq_text;
    CheckBox chk_newPass,chk_currentPass,chk_confirmPass;
    ImageView img,img_currentPass,img_NewPass,img_ConfirmPass;
    Button btn_submit;
    Button homeButton;
    RelativeLayout rel_main;
    ThemesDB t;
    EventsDB eventsDB;
    UserInfoDB userInfoDB;
    RestAdapter restAdapter;
    /**
     * Per-field show/hide state shared by the eye-icon listeners and the TextWatchers. When a flag
     * is true, the next icon tap masks its field; when it is false, the next tap reveals it.
     */
    Boolean isCheckCurrentPass=false,isCheckNewPass=false,isCheckConfirmPass=false;
    boolean isCurrentPassShow=false,isNewPassShow=false,isConfirmPassShow=false;


    ManageInviteeDB manageInviteeDB;
    List<ManageInviteeDB> manageInviteeDBList;



    /**
     * Binds views and attaches the watchers, then applies theme colors and sets the background and
     * logo before wiring the click listeners. The watcher fields are instance initializers, so
     * they already exist when addTextChangedListener runs here.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.change_password,
                container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        faq_text = (TextView) view.findViewById(R.id.faq_text);
        default_text = (TextView) view.findViewById(R.id.default_text);
        rel_main = (RelativeLayout) view.findViewById(R.id.rel_main);
        progressDBLoad = (ProgressBarCircle) view.findViewById(R.id.progressDBLoad);
        homeButton = (Button) view.findViewById(R.id.homeButton);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        logo = (ImageView) view.findViewById(R.id.logo);
        edtConfirmPass = (EditText) view.findViewById(R.id.edtConfirmPass);
        edtNewPass = (EditText) view.findViewById(R.id.edtNewPass);
        edtCurrentPass= (EditText) view.findViewById(R.id.edtCurrentPass);
        bg =  (SimpleDraweeView) view.findViewById(R.id.bg);
        sessionManager=new SessionManager(getActivity());
        icd = new InternetConnectionDetector(getActivity());
        sDialog = new SweetAlertDialog(getActivity());
        img_currentPass = (ImageView) view.findViewById(R.id.img_currentPass);
        img_NewPass= (ImageView) view.findViewById(R.id.img_NewPass);
        img_ConfirmPass = (ImageView) view.findViewById(R.id.img_ConfirmPass);
        lin_confirm = (RelativeLayout) view.findViewById(R.id.lin_confirm);
        lin_cur = (RelativeLayout) view.findViewById(R.id.lin_cur);
        lin_new = (RelativeLayout) view.findViewById(R.id.lin_new);

        edtCurrentPass.addTextChangedListener(textWatcher_CurrentPass);
        edtNewPass.addTextChangedListener(textWatcher_newPass);
        edtConfirmPass.addTextChangedListener(textWatcher_confirmPass);
        // Both ids come from the activity's intent, not from fragment arguments, so this fragment
        // depends on the intent that started its host.
        Intent intent=getActivity().getIntent();
        event_id=intent.getStringExtra("EventsDB Id");
        faq_text.setText("Change Password");
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        regularFace = Typeface.createFromAsset(getActivity().getAssets(),"font/Helvetica.otf");
        theme_id=intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);
        // Both lookups take the first row of the query result. If no row matches the id, the empty
        // list throws at get(0) and the view is never built.
        t= ThemesDB.find(ThemesDB.class,"theme_id=?",theme_id).get(0);
        eventsDB = EventsDB.find(EventsDB.class,"p_id=?",event_id).get(0);
        // The theme's button color can only be applied to shape or gradient backgrounds. Any other
        // drawable type keeps its own color, but the text color is still set.
        Drawable buttonBack = btn_submit.getBackground();
        btn_submit.setTextColor(Color.parseColor(t.button_content_color));
        if (buttonBack instanceof ShapeDrawable) {
            ((ShapeDrawable) buttonBack).getPaint().setColor(Color.parseColor(t.button_color));
        } else if (buttonBack instanceof GradientDrawable) {
            ((GradientDrawable) buttonBack).setColor(Color.parseColor(t.button_color));
        }
        faq_text.setTypeface(regularFace);
        faq_text.setTextColor(Color.parseColor(t.content_font_color));
        // Each field container must have a GradientDrawable background, because setedtcolor casts
        // to that type.
        setedtcolor(lin_confirm, t.content_font_color);
        setedtcolor(lin_cur, t.content_font_color);
        setedtcolor(lin_new, t.content_font_color);
        edtCurrentPass.setTypeface(regularFace);
        edtCurrentPass.setTextColor(Color.parseColor(t.content_font_color));
        edtNewPass.setTypeface(regularFace);
        edtNewPass.setTextColor(Color.parseColor(t.content_font_color));
        edtConfirmPass.setTypeface(regularFace);
        edtConfirmPass.setTextColor(Color.parseColor(t.content_font_color));


        if(!t.skin_image.equals("")) {
            bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH()+ t.skin_image));
        }else{
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }

        // The event's logo file is preferred; when inside_logo_url is empty, the bundled app icon
        // is shown instead.
        if(!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH()+eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        }else{
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.vforum_icon, logo, CommonData.noPlaceholder());
        }
        btn_submit.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                ChangePassword();



            }
        });
        // Pressing Done on the last field submits just like the button. Returning false still lets
        // the keyboard handle the action its default way.
        edtConfirmPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ChangePassword();

                }
                return false;
            }
        });
        // Toggles the current-password field between masked and plain text based on
        // isCheckCurrentPass. Moving the cursor to the end afterwards stops the caret from jumping
        // back to the start when the transformation changes.
        img_currentPass.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                if (isCheckCurrentPass) {
                    Log.e("false--", "" + isCheckCurrentPass);
                    edtCurrentPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isCheckCurrentPass = false;
                    edtCurrentPass.setSelection(edtCurrentPass.getText().length());
                }else if(!isCheckCurrentPass){
                    Log.e("true--", "" + isCheckCurrentPass);
                    edtCurrentPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isCheckCurrentPass = true;
                    edtCurrentPass.setSelection(edtCurrentPass.getText().length());
                }

            }
        });
        // Same toggle as above, applied to the new-password field with its own flag.
        img_NewPass.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                if (isCheckNewPass) {
                    Log.e("false--", "" + isCheckNewPass);
                    edtNewPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isCheckNewPass = false;
                    edtNewPass.setSelection(edtNewPass.getText().length());
                }else if(!isCheckNewPass){
                    Log.e("true--", "" + isCheckNewPass);
                    edtNewPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isCheckNewPass = true;
                    edtNewPass.setSelection(edtNewPass.getText().length());
                }

            }
        });
        // Same toggle again, applied to the confirm-password field.
        img_ConfirmPass.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                if (isCheckConfirmPass) {
                    Log.e("false--", "" + isCheckConfirmPass);
                    edtConfirmPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isCheckConfirmPass = false;
                    edtConfirmPass.setSelection(edtConfirmPass.getText().length());
                }else if(!isCheckConfirmPass){
                    Log.e("true--", "" + isCheckConfirmPass);
                    edtConfirmPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isCheckConfirmPass = true;
                    edtConfirmPass.setSelection(edtConfirmPass.getText().length());
                }

            }
        });

        return view;
    }
    /**
     * Checks the input in a fixed order and stops at the first failure with its own toast:
     * connectivity, current password non-empty, new password non-empty and at least 6 characters,
     * confirm password non-empty and at least 6 characters, then new equals confirm. For example,
     * new "abc12" fails the length check, while new "abcdef" with confirm "abcdeg" reaches the
     * mismatch toast. The current password only has to be non-empty.
     */
    private void ChangePassword() {
        if (icd.isConnectingToInternet()) {
            ThemesDB theme = new ThemesDB();
            if (!edtCurrentPass.getText().toString().isEmpty()) {
                if (!edtNewPass.getText().toString().isEmpty() ) {
                    if(edtNewPass.getText().toString().length() >=6 ){

                        if(!edtConfirmPass.getText().toString().isEmpty()) {
                            if(edtConfirmPass.getText().toString().length() >=6 ) {
                                if (edtNewPass.getText().toString().equals(edtConfirmPass.getText().toString())) {
                                    // The spinner is shown just before the request and is hidden
                                    // again in both the success and failure callbacks.
                                    progressDBLoad.setVisibility(View.VISIBLE);
                                    // A new RestAdapter is built on every submit. The request
                                    // sends the session's client id, key and authentication token
                                    // along with the current and new password; the confirm field
                                    // is checked only locally.
                                    new RestAdapter.Builder()
                                            .setEndpoint(getResources().getString(R.string.base_url))
                                            .setClient(new OkClient())
                                            .setLogLevel(RestAdapter.LogLevel.NONE)
                                            .build()
                                            .create(API.class)
                                            .changePasswordData(
                                                    sessionManager.getCLIENTID(),
                                                    sessionManager.getKEY(),
                                                    sessionManager.getAuthenticationToken(),
                                                    edtCurrentPass.getText().toString(),
                                                    edtNewPass.getText().toString(),
                                                    new Callback<ChangePasswordResponse>() {
                                                        @Override
                                                        public void success(ChangePasswordResponse changePasswordResponse, Response response) {
                                                            // The response can arrive after the fragment has
                                                            // left its activity. In that case the callback
                                                            // returns early, so no dialog is built on a null
                                                            // context.
                                                            if (getActivity() == null) {
                                                                return;
                                                            }
                                                            // Only the exact status string "Success" counts as
                                                            // success. Any other status shows the server's own
                                                            // message in a themed popup and leaves the user
                                                            // logged in.
                                                            if(changePasswordResponse.status.equals("Success")){
                                                                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                                        .setTitleText("Thank You")
                                                                        .setContentText("Password successfully changed. Please Login to continue.")
                                                                        .setConfirmText("Close")
                                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                            @Override
                                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                                ((BCCMEventActivity)getActivity()).logoutCall();

                                                                                sDialog.dismissWithAnimation();


                                                                            }
                                                                        })
                                                                        .show();
                                                            }else {
                                                                Log.e("35-","1343");
                                                                BCCMOptionsFragment.showPopUp("Please Note",changePasswordResponse.message,getActivity(),t);
                                                            }
                                                            // Runs after either branch above, so the spinner is
                                                            // cleared whether the server accepted or rejected
                                                            // the change.
                                                            progressDBLoad.setVisibility(View.GONE);
                                                        }

                                                        @Override
                                                        public void failure(RetrofitError error) {
                                                            Log.e("35fbv-","1343");
                                                            if (getActivity() == null) {
                                                                return;
                                                            }
                                                            // Network and HTTP errors end here; the user sees a
                                                            // generic retry message rather than the error
                                                            // details.
                                                            progressDBLoad.setVisibility(View.GONE);
                                                            BCCMOptionsFragment.showPopUp("Error","Please try again.",getActivity(),t);
                                                        }
                                                    });


                                }else{
                                    Toast.makeText(getActivity(), "New password and confirm password does not match.", Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                Toast.makeText(getActivity()	, "Confirm password must be atleast six characters. ", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(getActivity()	, "Please Enter Confirm password ", Toast.LENGTH_SHORT).show();

                        }
                    }else{
                        Toast.makeText(getActivity(), "New password must be atleast six characters.", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity()	, "Please Enter New password", Toast.LENGTH_SHORT).show();

                }
            }else{
                Toast.makeText(getActivity(), "Please Enter Current password", Toast.LENGTH_SHORT).show();
            }
        }else{
            // Without connectivity, no field is validated and only the no-internet warning is
            // shown.
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getResources().getString(R.string.no_internet_connection))
                    .setContentText(getResources().getString(R.string.internet_message))
                    .show();
        }


    }

    /**
     * Draws a 1-pixel border in the given color on the layout's own background drawable. The
     * background must be a GradientDrawable, and Color.parseColor throws IllegalArgumentException
     * for an unrecognized color string.
     */
    public static void setedtcolor(RelativeLayout et,String color) {
        GradientDrawable drawable = (GradientDrawable) et.getBackground();
        drawable.setStroke(1, Color.parseColor(color));

    }
    /**
     * The show/hide state used only by textWatcher_edt, mirroring the per-field flags above.
     */
    Boolean ischeck=false;
    boolean ispassshow=false;
    /**
     * Applies the same show/hide logic as the three per-field watchers below to the edt and img
     * fields.
     */
    final TextWatcher textWatcher_edt = new TextWatcher() {
        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s.length() > 0) {
                img.setVisibility(View.VISIBLE);
                ischeck=false;

            }
            else {
                img.setVisibility(View.GONE);
                ispassshow=true;
                if (ispassshow)
                {
                    edt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ispassshow=false;
                }
                ischeck=true;

            }

        }
    };

    /**
     * Keeps the current-password eye icon and its flag in step with the field's content on every
     * edit.
     */
    final TextWatcher textWatcher_CurrentPass = new TextWatcher() {
        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Any edit that leaves text makes the icon visible and sets the flag to false. The
            // next tap then takes the reveal branch, even if the field is already showing plain
            // text.
            if (s.length() > 0) {
                img_currentPass.setVisibility(View.VISIBLE);
                isCheckCurrentPass=false;
            }
            else {
                // When the field becomes empty, the icon is hidden and masking is forced back on.
                // The flag is set to true so that the state matches a masked field.
                img_currentPass.setVisibility(View.GONE);
                isCurrentPassShow=true;
                if (isCurrentPassShow)
                {
                    edtCurrentPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isCurrentPassShow=false;
                }
                isCheckCurrentPass=true;

            }

        }
    };
    /**
     * Same content-driven icon and masking rules, applied to the new-password field and
     * isCheckNewPass.
     */
    final TextWatcher textWatcher_newPass = new TextWatcher() {
        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s.length() > 0) {
                img_NewPass.setVisibility(View.VISIBLE);
                isCheckNewPass=false;
            }
            else {
                img_NewPass.setVisibility(View.GONE);
                isNewPassShow=true;
                if (isNewPassShow)
                {
                    edtNewPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isNewPassShow=false;
                }
                isCheckNewPass=true;

            }

        }
    };
    /**
     * Same content-driven icon and masking rules, applied to the confirm-password field and
     * isCheckConfirmPass.
     */
    final TextWatcher textWatcher_confirmPass = new TextWatcher() {
        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s.length() > 0) {
                img_ConfirmPass.setVisibility(View.VISIBLE);
                isCheckConfirmPass=false;
            }
            else {
                img_ConfirmPass.setVisibility(View.GONE);
                isConfirmPassShow=true;
                if (isConfirmPassShow)
                {
                    edtConfirmPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isConfirmPassShow=false;
                }
                isCheckConfirmPass=true;

            }

        }
    };

    /**
     * A password transformation that displays '*' for each character instead of the platform's
     * default mask glyph.
     */
    public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        /**
         * A read-only view over the typed text: charAt always returns the mask character, while
         * length follows the source.
         */
        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;
            public PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }
            public char charAt(int index) {
                return '*'; // Mask every character
            }
            public int length() {
                // Using the source's length keeps the masked text exactly as long as the real
                // input, so cursor and selection positions still line up.
                return mSource.length();
            }
            /**
             * Returns a slice of the real source rather than a masked slice, so only charAt
             * applies the mask.
             */
            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end);
            }
        }
    }



}
