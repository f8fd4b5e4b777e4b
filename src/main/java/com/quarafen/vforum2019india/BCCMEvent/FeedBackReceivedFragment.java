/*
 * Shows a feedback confirmation screen styled with the event's theme, configured entirely from the
 * fragment arguments. onCreateView reads the event id, theme id, title and flags, loads the theme
 * and event rows on the main thread, applies text colours, background and logo, shows the home
 * button only on request, and picks the message to display.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Fragment;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class FeedBackReceivedFragment extends Fragment {
    String def_title;
    TextView default_text, notes_text ,tvMessage;
    SessionManager sessionManager;
    Button back,homeButton;
    SimpleDraweeView bg;
    ProgressBarCircle progress;
    ImageView logo;
    String event_id;
    ThemesDB t;
    String theme_id, id;
    String title;
    boolean isHomePage;
    String SubmissionMsg;
    String form_id;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_feedback_received_frag, container, false);
        default_text = (TextView) view.findViewById(R.id.default_text);
        notes_text = (TextView) view.findViewById(R.id.notes_text);
        tvMessage=(TextView) view.findViewById(R.id.tvMessage);
        progress = (ProgressBarCircle) view.findViewById(R.id.progress);
        bg = (SimpleDraweeView) view.findViewById(R.id.bg);
        logo = (ImageView) view.findViewById(R.id.logo);
        back = (Button) view.findViewById(R.id.back);
        homeButton = (Button) view.findViewById(R.id.homeButton);

        sessionManager = new SessionManager(getActivity());

        // The arguments bundle must be present; keys read are eventId, themeId, title,
        // isAlreadyAnswered, isHomePage and submission_msg.
        Bundle bundle = this.getArguments();
        event_id = bundle.getString("eventId");
        Log.e("EVENTID--", "" + event_id);
        theme_id = bundle.getString("themeId");
        Log.e("THEME--::", "" + theme_id);
        title = bundle.getString("title");
        Log.e("TITLE--::", "" + title);
        boolean isAlreadyAnswered = bundle.getBoolean("isAlreadyAnswered");
        Log.e("ANSWERED--", "" + isAlreadyAnswered);
        boolean isHomePage=bundle.getBoolean("isHomePage");
        Log.e("ISHOMEPAGE--", "" + isHomePage);
        SubmissionMsg = bundle.getString("submission_msg");
        Log.e("SUB MSG--", "" + SubmissionMsg);

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        // These database lookups run on the main thread during view creation, and get(0) throws
        // IndexOutOfBoundsException if no theme or event row matches.
        List<ThemesDB> themse = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + themse.size());
        t = themse.get(0);


        List<EventsDB> events = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB eventsDB = events.get(0);

        notes_text.setTextColor(Color.parseColor(t.content_font_color));
        tvMessage.setTextColor(Color.parseColor(t.content_font_color));
        // The back button text uses the theme's button_content_color, while the title and message
        // use content_font_color.
        back.setTextColor(Color.parseColor(t.button_content_color));
        notes_text.setText(title);


        // A non-empty skin_image is loaded as a local file under the session's storage path;
        // otherwise the theme's background colour fills the view.
        if (!t.skin_image.equals("")) {
            bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + t.skin_image));
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }
        if (!eventsDB.inside_logo_url.equals("")) {

            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());

        } else {
            // fall back to the bundled default logo resource
            CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());

        }


        // The home button is shown and passed to showOptionsScreen only when the isHomePage
        // argument is true; otherwise it is removed from the layout.
        if (isHomePage){
            homeButton.setVisibility(View.VISIBLE);
            BCCMEventActivity.showOptionsScreen(homeButton,getFragmentManager());

        }else {
            homeButton.setVisibility(View.GONE);
        }



        // Message priority: the already-submitted text wins, then a non-empty submission_msg, then
        // the default thanks. For example, isAlreadyAnswered false with submission_msg null or ""
        // shows the default thanks.
        if (isAlreadyAnswered){
            tvMessage.setText("Thank you. You have already submitted your feedback.");
        }
        else {
            if (SubmissionMsg != null && !SubmissionMsg.isEmpty() && SubmissionMsg.length() > 0) {
                tvMessage.setText("" + SubmissionMsg);
            } else {
                tvMessage.setText("Thank you. We have received your feedback");
            }
        }
        return view;
    }
}
