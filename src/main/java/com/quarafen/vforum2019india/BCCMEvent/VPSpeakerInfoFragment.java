/*
 * Shows one speaker's description and contact details, tinted with the color argument and looked
 * up by the speaker_id argument. showData reads the first stored speaker row for that id and shows
 * each contact row only when its field is non-empty. It hides the whole contact block when all
 * five fields are empty, and hides the divider when the description is empty. It runs when the
 * view is built and again on every resume. Tapping the email text reloads the row and offers a
 * chooser for sending mail to that address.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.vforum2019india.BCCMEvent.Adapter.BCCMAgendaAdapterNew;
import com.quarafen.vforum2019india.BCCMEvent.Model.AgendaItem;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.SpeakerDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class VPSpeakerInfoFragment extends Fragment {
    TextView speaker_description ,email_id ,twitter, facebook, googlePlus, linkedin;
    BCCMAgendaAdapterNew adapter ;
    AgendaItem list;
    SessionManager sessionManager;
    RelativeLayout rel_main,mail_details ,google_plus_details ,facebook_details ,twitter_details ,linkedin_details ;
    String color;
    String description;
    View view1;
    String speaker_id="";
    ImageView emailicon ,twittericon ,facebookricon ,google_plus_icon ,linkedin_icon ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Defines the xml file for the fragment
        View v = inflater.inflate(R.layout.fragment_speaker_info, container, false);
        speaker_description=(TextView)v.findViewById(R.id.speaker_description);
        rel_main=(RelativeLayout) v.findViewById(R.id.rel_main);

        mail_details = (RelativeLayout) v.findViewById(R.id.mail_details);
        twitter_details = (RelativeLayout) v.findViewById(R.id.twitter_details);
        facebook_details = (RelativeLayout) v.findViewById(R.id.facebook_details);
        google_plus_details = (RelativeLayout) v.findViewById(R.id.google_plus_details);
        linkedin_details = (RelativeLayout) v.findViewById(R.id.linkedin_details);


        emailicon=(ImageView) v.findViewById(R.id.emailicon);
        twittericon=(ImageView) v.findViewById(R.id.twittericon);
        facebookricon=(ImageView) v.findViewById(R.id.facebookricon);
        google_plus_icon=(ImageView) v.findViewById(R.id.google_plus_icon);
        linkedin_icon=(ImageView) v.findViewById(R.id.linkedin_icon);


         email_id=(TextView) v.findViewById(R.id.email_id);
         twitter=(TextView) v.findViewById(R.id.twitter);
         facebook=(TextView) v.findViewById(R.id.facebook);
         googlePlus=(TextView) v.findViewById(R.id.googlePlus);
         linkedin=(TextView) v.findViewById(R.id.linkedin);

        view1= v.findViewById(R.id.view1);

        sessionManager = new SessionManager(getActivity());
        Bundle b= getArguments();
        color=b.getString("color");
        description=b.getString("description");
        // speaker_id is the key for every database lookup in this fragment; a null or unknown id
        // finds no row.
        speaker_id=b.getString("speaker_id");
        Log.e("MyNetwork color:: ", "--" + color);

        // All six text views take the argument color; Color.parseColor throws when it cannot parse
        // the value, so the argument must hold a valid color string.
        speaker_description.setTextColor(Color.parseColor(color));
        email_id.setTextColor(Color.parseColor(color));
        twitter.setTextColor(Color.parseColor(color));
        facebook.setTextColor(Color.parseColor(color));
        googlePlus.setTextColor(Color.parseColor(color));
        linkedin.setTextColor(Color.parseColor(color));
        // get(0) inside showData throws when no row matches; here the exception is not caught,
        // unlike the call in onResume.
        showData();

        email_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is fetched again on each tap instead of being kept from showData, so the
                // address used is whatever is stored at tap time.
                List<SpeakerDB> speaker = SpeakerDB.find(SpeakerDB.class, "speaker_id=?", speaker_id);
                Log.e("SIZE--",""+speaker.size());
                SpeakerDB speakerDB = speaker.get(0);

                if (speakerDB != null && !speakerDB.email_address.isEmpty() && speakerDB.email_address!=null){
                    // ACTION_SEND with EXTRA_EMAIL as a one-element array fills in the recipient,
                    // and the chooser lets the user pick which app sends it.
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    Log.e("EmailAddress",""+speakerDB.email_address);
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                            new String[] { ""+speakerDB.email_address });
                    emailIntent.setType("text/html");
                    getActivity().startActivity(Intent.createChooser(emailIntent, "Send email using"));

                }
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the details when the screen returns; any exception, such as having no row for
        // the id, is caught and only printed.
        try{
            showData();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reads the first speaker row that matches speaker_id; get(0) throws IndexOutOfBoundsException
     * when none matches.
     */
    private void showData(){
        List<SpeakerDB> speaker = SpeakerDB.find(SpeakerDB.class, "speaker_id=?", speaker_id);
        Log.e("SIZE--",""+speaker.size());
        SpeakerDB speakerDB = speaker.get(0);

        if (!speakerDB.email_address.isEmpty() && speakerDB.email_address!=null){
            mail_details.setVisibility(View.VISIBLE);
            email_id.setText(speakerDB.email_address);
            // Only the email text is underlined, marking the one contact field that reacts to a
            // tap.
            email_id.setPaintFlags(email_id.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        else {
            mail_details.setVisibility(View.GONE);
        }

        if (!speakerDB.twitterId.isEmpty() && speakerDB.twitterId!=null){

            twitter_details.setVisibility(View.VISIBLE);
            twitter.setText(speakerDB.twitterId);
        }
        else {
            twitter_details.setVisibility(View.GONE);
        }

        if (!speakerDB.facebookId.isEmpty() && speakerDB.facebookId!=null){

            facebook_details.setVisibility(View.VISIBLE);
            facebook.setText(speakerDB.facebookId);
        }
        else {
            facebook_details.setVisibility(View.GONE);
        }
        if (!speakerDB.googleId.isEmpty() && speakerDB.googleId!=null){

            google_plus_details.setVisibility(View.VISIBLE);
            googlePlus.setText(speakerDB.googleId);
        }
        else {
            google_plus_details.setVisibility(View.GONE);
        }

        if (!speakerDB.linkedinId.isEmpty() && speakerDB.linkedinId!=null){
            linkedin_details.setVisibility(View.VISIBLE);
            linkedin.setText(speakerDB.linkedinId);
        }
        else {
            linkedin_details.setVisibility(View.GONE);
        }

        // Hides the contact block and the divider when all five contact fields are empty. showData
        // never makes them visible again, so a later call with filled fields leaves them hidden.
        if(speakerDB.email_address.isEmpty()&& speakerDB.twitterId.isEmpty() &&
                speakerDB.facebookId.isEmpty() && speakerDB.linkedinId.isEmpty() && speakerDB.googleId.isEmpty()  ){

            rel_main.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
        }
        // An empty speaker_info leaves the description text unchanged and hides the divider.
        if (!speakerDB.speaker_info.isEmpty())
        {
            speaker_description.setText(speakerDB.speaker_info);
        }
        else {
            view1.setVisibility(View.GONE);
        }


    }
}
