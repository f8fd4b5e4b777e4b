/*
 * Shows the current user's profile for one event, styled with that event's theme. onCreateView
 * binds the views and reads the event id and theme id from the host activity's intent, and the
 * title from the fragment arguments. It themes the two buttons and then starts ConfigurationTask.
 * That task loads fonts, per-event field flags and the event row, styles the screen, and then
 * starts ShowDataTask, which reads the QR and leaderboard icons and the user row and fills in the
 * fields. The chaining guarantees that manageInviteeDB is set before ShowDataTask reads it, and
 * onDestroyView cancels whichever task is still running.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.List;

public class UserProfileFragment extends BaseFragment {


    Button btn_edit,btn_chngPassword;
    RelativeLayout relative_main;
    SimpleDraweeView user_profile;
    ImageView qrcodeimage;
    TextView name,designation,company_name,description,default_text,points,qrText;
    /**
     * event_id and theme_id come from the activity intent, not the arguments; event_id is the key
     * for every database query in both tasks, while title is shown in faq_text and passed on to
     * the edit and change-password screens.
     */
    String event_id,title,theme_id;
    ThemesDB theme;
    UserInfoDB userInfoDB;
    ManageInviteeDB manageInviteeDB;
    /**
     * Per-event flags stored as strings; a field counts as shown only when its flag equals "true",
     * ignoring case. ConfigurationTask fills this before ShowDataTask reads it.
     */
    List<ManageInviteeDB> manageInviteeDBList;
    TextView faq_text;
    boolean isHomePage;
    Button homeButton;
    /**
     * Starts false and is only set to true, by ShowDataTask, when the event has an active
     * leaderboard icon; within this class nothing sets it back to false.
     */
    public boolean isLeaderBoard=false;
    /**
     * References are kept so a running task can be cancelled when the view is recreated or
     * destroyed.
     */
    ConfigurationTask configurationTask=null;
    ShowDataTask showDataTask = null;
    ProgressBarCircle progressDBLoad=null;
    SimpleDraweeView bg=null;
    ImageView logo=null;

    SessionManager sessionManager=null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.user_profile, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        btn_edit = (Button)view.findViewById(R.id.btn_edit);
        btn_chngPassword = (Button)view.findViewById(R.id.btn_chngPassword);
        user_profile = (SimpleDraweeView)view.findViewById(R.id.user_profile);
        qrcodeimage = (ImageView)view.findViewById(R.id.qrcodeimage);
        name = (TextView)view.findViewById(R.id.name);
        designation = (TextView)view.findViewById(R.id.designation);
        points = (TextView)view.findViewById(R.id.points);
        company_name = (TextView)view.findViewById(R.id.company_name);
        description = (TextView)view.findViewById(R.id.description);
        qrText = (TextView)view.findViewById(R.id.qrText);
        faq_text = (TextView)view.findViewById(R.id.faq_text);
        default_text = (TextView)view.findViewById(R.id.default_text);
        relative_main= (RelativeLayout)view.findViewById(R.id.relative_main);
        progressDBLoad = (ProgressBarCircle) view.findViewById(R.id.progressDBLoad);
        homeButton = (Button)view.findViewById(R.id.homeButton);
        // The hosting activity must have been started with the "EventsDB Id" and "Theme Id"
        // extras, because the event row and theme row are looked up by them.
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");

        Bundle bundle = getArguments();
        title = bundle.getString("title");
        // A missing key already yields false from getBoolean; the catch keeps false if the lookup
        // throws.
        try{
            isHomePage = bundle.getBoolean("isHomePage");
        }catch (Exception ex){
            isHomePage = false;
        }

        if(isHomePage){
            homeButton.setVisibility(View.VISIBLE);
        }else{
            homeButton.setVisibility(View.GONE);
        }
        BCCMEventActivity.showOptionsScreen(homeButton,getFragmentManager());

        sessionManager = new SessionManager(getActivity());

        bg = (SimpleDraweeView)view.findViewById(R.id.bg);

        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::",event_id);

        // The first theme row for theme_id supplies every colour on this screen; Color.parseColor
        // accepts forms such as "#RRGGBB" and throws IllegalArgumentException on text it cannot
        // parse.
        theme = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id).get(0);

        // The background drawable is tinted in place, and it may be a ShapeDrawable or a
        // GradientDrawable; any other drawable keeps its own colour while the text colour still
        // changes.
        Drawable background = btn_edit.getBackground();
        btn_edit.setTextColor(Color.parseColor(theme.button_content_color));
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(Color.parseColor(theme.button_color));

        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(Color.parseColor(theme.button_color));

        }


        Drawable background1 = btn_chngPassword.getBackground();
        btn_chngPassword.setTextColor(Color.parseColor(theme.button_content_color));
        if (background1 instanceof ShapeDrawable) {
            ((ShapeDrawable) background1).getPaint().setColor(Color.parseColor(theme.button_color));

        } else if (background1 instanceof GradientDrawable) {
            ((GradientDrawable) background1).setColor(Color.parseColor(theme.button_color));

        }

        logo = (ImageView) view.findViewById(R.id.logo);

        // cancel(true) only requests a stop; an AsyncTask that is cancelled gets onCancelled
        // instead of onPostExecute, so the old task's view updates and its chained ShowDataTask
        // are skipped.
        if(configurationTask!=null&&configurationTask.getStatus().equals(AsyncTask.Status.RUNNING))
        {
            configurationTask.cancel(true);
            configurationTask=null;
        }

        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        user_profile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This reads userInfoDB when the picture is tapped. userInfoDB is assigned only in
                // ShowDataTask when a user row exists, so a tap before that, or when there is no
                // row, does nothing.
                if(userInfoDB==null)
                    return;
                Intent intent=new Intent(getActivity(),ConversationImageActivity.class);
                intent.putExtra("imageUrl", userInfoDB.profile_pic_url);
                intent.putExtra("type", "uri");
                getActivity().startActivity(intent);
            }
        });

        // Both buttons hand the same title to the next fragment, clear the activity's gotoBack
        // flag, and replace the content of fragmentLayout; addToBackStack lets Back return to this
        // profile.
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new EditProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                fragment.setArguments(bundle);
                ((BCCMEventActivity) getActivity()).gotoBack =false;
                FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                fragmentTransaction.replace(R.id.fragmentLayout, fragment).addToBackStack("EditProfile").commit();
            }
        });

        // Same pattern as the edit button, under the back-stack name "ChangePassword".
        btn_chngPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new ChangePasswordFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                fragment.setArguments(bundle);
                ((BCCMEventActivity) getActivity()).gotoBack =false;
                FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                fragmentTransaction.replace(R.id.fragmentLayout, fragment).addToBackStack("ChangePassword").commit();
            }
        });
        return view;
    }

    /**
     * Runs on the UI thread, as onPostExecute does, so a task cancelled here never reaches
     * onPostExecute and never touches the destroyed views. Cancelling ConfigurationTask also
     * prevents ShowDataTask from ever being started.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(configurationTask != null){
            if(configurationTask.getStatus().equals(AsyncTask.Status.RUNNING))
            {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }

        if(showDataTask != null){
            if(showDataTask.getStatus().equals(AsyncTask.Status.RUNNING))
            {
                showDataTask.cancel(true);
            }
            showDataTask = null;
        }
    }

    /**
     * First of the two chained tasks. onPreExecute shows the spinner and takes the AssetManager
     * while the fragment is attached. doInBackground loads the fonts, the invitee flags and the
     * event row. onPostExecute applies the fonts, colours, background and logo, then starts
     * ShowDataTask.
     */
    private class ConfigurationTask extends AsyncTask<Void,Void,Void> {

        Typeface regularFace,lightFace,boldFace;
        EventsDB eventsDB;
        AssetManager assets;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            assets = getActivity().getAssets();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Typefaces are loaded off the UI thread because reading asset fonts is I/O.
            // The assets are taken in onPreExecute, so a later detach does not affect this.
            regularFace = Typeface.createFromAsset(assets, "font/Helvetica.otf");
            lightFace = Typeface.createFromAsset(assets, "font/HELVETICANEUELTPRO-LT_2.OTF");
            boldFace = Typeface.createFromAsset(assets, "font/HELVETICANEUELTPRO-BD_0.OTF");
            manageInviteeDBList = ManageInviteeDB.find(ManageInviteeDB.class,"event_id=?",event_id);
            // With no settings row for the event, a default object marks all five flags "true".
            // ShowDataTask then shows the full name, the designation and the company, for example
            // "Asha Rao" when first_name is "Asha" and last_name is "Rao".
            if(manageInviteeDBList.size()>0)
                manageInviteeDB = manageInviteeDBList.get(0);
            else{
                manageInviteeDB = new ManageInviteeDB();
                manageInviteeDB.first_name = "true";
                manageInviteeDB.last_name = "true";
                manageInviteeDB.company_name = "true";
                manageInviteeDB.designation = "true";
                manageInviteeDB.email = "true";
            }
            UserInfoDB.listAll(UserInfoDB.class);

            // The event row is matched on p_id equal to event_id; its inside_logo_url decides the
            // logo in onPostExecute.
            eventsDB = EventsDB.find(EventsDB.class, "p_id=?", event_id).get(0);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            faq_text.setTypeface(regularFace);
            points.setTypeface(regularFace);
            name.setTypeface(boldFace);
            designation.setTypeface(regularFace);
            company_name.setTypeface(regularFace);
            description.setTypeface(regularFace);
            qrText.setTypeface(regularFace);
            qrText.setVisibility(View.GONE);
            //Field Color
            name.setTextColor(Color.parseColor(theme.content_font_color));
            default_text.setTextColor(Color.parseColor(theme.content_font_color));
            designation.setTextColor(Color.parseColor(theme.content_font_color));
            company_name.setTextColor(Color.parseColor(theme.content_font_color));
            points.setTextColor(Color.parseColor(theme.content_font_color));

            description.setTextColor(Color.parseColor(theme.content_font_color));
            qrText.setTextColor(Color.parseColor(theme.content_font_color));
            faq_text.setTextColor(Color.parseColor(theme.content_font_color));
            faq_text.setText("" + title);

            if (!theme.skin_image.equals(""))
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + theme.skin_image));
            else
                bg.setBackgroundColor(Color.parseColor(theme.background_color));

            if(!eventsDB.inside_logo_url.equals(""))
                CommonData.initUiv(getActivity()).displayImage("file://"+ Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo,CommonData.noPlaceholder());
            else
                CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.logo, logo,CommonData.noPlaceholder());

            BCCMEventActivity.showOptionsScreen(logo,getFragmentManager());

            Log.e("LEADERBOARD--", "" + isLeaderBoard);

            // The spinner is hidden here and shown again straight away by
            // ShowDataTask.onPreExecute.
            progressDBLoad.setVisibility(View.GONE);

            // Only a running ShowDataTask is cancelled; a finished one is simply replaced by the
            // new one created below.
            if(showDataTask != null){
                if(showDataTask.getStatus().equals(AsyncTask.Status.RUNNING))
                {
                    showDataTask.cancel(true);
                    showDataTask = null;
                }
            }

            showDataTask = new ShowDataTask();
            showDataTask.execute();
        }
    }

    /**
     * Second task. In the background it reads the QR icon rows, the leaderboard flag and the user
     * rows for the event; on the UI thread it fills the profile fields according to
     * manageInviteeDB and isLeaderBoard.
     */
    private class ShowDataTask extends AsyncTask<Void,Void,Void>{

        List<UserInfoDB> userInfoDBList;
        List<EventIconsDB> qrIcon;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Any "qr_code" icon row for the event allows the QR image, whatever its visibility.
            // The leaderboard row, by contrast, must also have menu_visibilty "active".
            // Concatenating with "" turns a null event_id into the string "null".
            qrIcon = EventIconsDB.find(EventIconsDB.class, "event_id=? AND " +
                    "name=?", event_id+"","qr_code");
            List<EventIconsDB> leaderboardIcon = EventIconsDB.find(EventIconsDB.class, "event_id=? AND " +
                    "name=? AND menu_visibilty=?", event_id+"","leaderboard","active");
            if(leaderboardIcon.size()>0) {
                isLeaderBoard=true;
            }
            userInfoDBList = UserInfoDB.find(UserInfoDB.class, "event_id=?",event_id+"");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Fields are filled only when both the session key and the token are non-empty;
            // otherwise the main layout and both buttons are hidden and the not-found text is
            // shown. With a session but no user row, the views keep their layout defaults.
            if(sessionManager != null){
                if(!sessionManager.getKEY().isEmpty() && !sessionManager.getAuthenticationToken().isEmpty()){
                    if(userInfoDBList.size()>0){

                        userInfoDB=userInfoDBList.get(0);

                        Log.e("profile pic",""+userInfoDB.profile_pic_url);
                        Log.e("qrcode url",""+userInfoDB.qr_code_url);
                        Log.e("company",""+userInfoDB.company_name);

                        if(!userInfoDB.profile_pic_url.equalsIgnoreCase(""))
                            user_profile.setImageURI(Uri.parse("file://"+sessionManager.getPATH() + userInfoDB.profile_pic_url));
                        else
                            user_profile.setImageURI(Uri.parse("res:/" + R.drawable.user_demo));
                        // Name display by flags: both "true" gives "first last"; only first_name
                        // gives the first name; only last_name gives the last name; neither gives
                        // an empty name.
                        if(manageInviteeDB.first_name.equalsIgnoreCase("true") && manageInviteeDB.last_name.equalsIgnoreCase("true"))
                            name.setText(userInfoDB.first_name+" "+userInfoDB.last_name);
                        else if(manageInviteeDB.first_name.equalsIgnoreCase("true"))
                            name.setText(userInfoDB.first_name);
                        else if(manageInviteeDB.last_name.equalsIgnoreCase("true"))
                            name.setText(userInfoDB.last_name);
                        else
                            name.setText("");

                        if(manageInviteeDB.designation.equalsIgnoreCase("true"))
                            designation.setText(userInfoDB.designation);
                        else
                            designation.setText("");

                        if(manageInviteeDB.company_name.equalsIgnoreCase("true"))
                            company_name.setText(userInfoDB.company_name);
                        else
                            company_name.setText("");
                        if(!userInfoDB.about.equals(""))
                            description.setText(userInfoDB.about);
                        else
                            description.setText("");
                        Log.e("POINTS--",""+userInfoDB.points);
                        // Points appear only with an active leaderboard and a non-empty value. An
                        // exact "1" gives "1 Point"; any other value, for example "12" or "01",
                        // gets "Points", as in "12 Points".
                        if(isLeaderBoard){
                            points.setVisibility(View.VISIBLE);
                            if(!userInfoDB.points.equals("")){
                                points.setVisibility(View.VISIBLE);
                                if(userInfoDB.points.equals("1"))
                                    points.setText(userInfoDB.points+" Point");
                                else
                                    points.setText(userInfoDB.points+" Points");
                            }
                            else
                                points.setVisibility(View.GONE);
                        }
                        else
                            points.setVisibility(View.GONE);
                        Log.e("Before qr","--"+qrIcon.size()+"--"+userInfoDB.qr_code_url);
                        // The QR image loads from a local file when the event has a qr_code icon
                        // and the user has a qr_code_url; with the icon but no URL only the image
                        // is hidden, and without the icon both the image and its label are hidden.
                        if(qrIcon.size()>0)
                        {
                            if(!userInfoDB.qr_code_url.equals(""))
                                CommonData.initUiv(getActivity())
                                        .displayImage("file://" + Uri.parse(sessionManager.getPATH() + userInfoDB.qr_code_url),
                                                qrcodeimage,CommonData.noPlaceholder());
                            else
                                qrcodeimage.setVisibility(View.GONE);
                        }
                        else
                        {
                            qrText.setVisibility(View.GONE);
                            qrcodeimage.setVisibility(View.GONE);
                        }



                    }
                }else{
                    default_text.setText("Profile data not found..!");
                    relative_main.setVisibility(View.GONE);
                    btn_edit.setVisibility(View.GONE);
                    btn_chngPassword.setVisibility(View.GONE);
                    default_text.setVisibility(View.VISIBLE);
                }
            }
            // Reached on every path, including the missing-session one, so the spinner never stays
            // visible after the data pass.
            progressDBLoad.setVisibility(View.GONE);
        }
    }
}
