/*
 * Shows the results of one poll the user has already answered, styled by the event's theme.
 * onCreateView binds the views and colours them from the ThemesDB row named by the host activity's
 * "Theme Id" extra. It loads the background and the event logo, then reads the poll id, the user's
 * answer, a title and an alreadyAnswered flag from the fragment arguments. It measures the screen
 * and calls showData, which picks a layout from the poll's option type. Rating shows five fixed
 * options and an average. Textbox shows the question and the typed answer through setTextview. Any
 * other type shows up to ten named options with the user's picks starred. For every type except
 * Textbox, setRatingHZ turns the stored vote counts into percentage labels and bar widths scaled
 * to the screen width.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.PollDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Fragment whose state lives entirely in fields that onCreateView fills before calling showData,
 * so those fields are only valid once the view has been created.
 */
public class PollsDetail extends BaseFragment {

    /**
     * answer is the user's stored response from the arguments. Rating compares it to "1" to "5",
     * Radio to whole option keys, Checkbox searches it for option keys, and Textbox shows it as
     * typed. title is shown in notes_text.
     */
    String answer,title;
    /**
     * Only chooses which thank-you sentence showData writes into deftext.
     */
    boolean alreadyAnswered;
    /**
     * count and pd are set to the same PollDB row in showData. count is read for vote tallies and
     * pd for the question, option texts and type.
     */
    PollDB count;

    PollDB pd;

    /**
     * Copies of the ten per-option counts, refreshed by setRatingHZ each time it runs and read
     * only there.
     */
    int o1 = 0;
    int o2 = 0;
    int o3 = 0;
    int o4 = 0;
    int o5 = 0;
    int o6 = 0;
    /**
     * Stored total number of responses, the denominator for every percentage in setRatingHZ.
     */
    int total = 0;

    int o7 = 0;
    int o8 = 0;
    int o9 = 0;
    int o10 = 0;


    TextView question1;
    TextView option1;
    TextView option2;
    TextView option3;
    TextView option4;
    TextView option5;
    TextView option6;
    TextView option7;
    TextView option8;
    TextView option9;
    TextView option10;
    Button backpolls;

    TextView option1per;
    TextView option2per;
    TextView option3per;
    TextView option4per;
    TextView option5per;
    TextView option6per;
    TextView option7per;
    TextView option8per;
    TextView option9per;
    TextView option10per;
    TextView totalTxt, total_count, response, avgrating, avgrating1;
    TextView notes_text, deftext;
    /**
     * infoLay1 holds the question and the option rows used by Rating and the choice types; each
     * optionNmain row is hidden when its option has no text.
     */
    LinearLayout infoLay1, option1main, option2main, option3main, option4main, option5main, option6main, option7main, option8main, option9main, option10main;

    /**
     * The volumeControl bars have their pixel width set in setRatingHZ in proportion to their
     * option's share of the votes.
     */
    ImageView volumeControl1, volumeControl2, volumeControl3, volumeControl4, volumeControl5, volumeControl6, volumeControl7, volumeControl8, volumeControl9, volumeControl10, ratingvolume_bar1, ratingvolume_bar2, ratingvolume_bar3, ratingvolume_bar4, ratingvolume_bar5;
    /**
     * Screen size in pixels, read in onCreateView before showData runs; width sets the scale of
     * the result bars.
     */
    int height, width;

    /**
     * Rating-specific containers that showData hides in each of its branches, along with the
     * Textbox container linTextviewuestion.
     */
    LinearLayout linTextviewuestion,linratinggraph,linratingresp,linratingquestion ;

    TextView textviewquestion;
    TextView textviewanswer;

    RelativeLayout Relrating1,Relrating2,Relrating3,Relrating4,Relrating5;
    LinearLayout Layoutratingmain;

    TextView ratingquestion,ratingoption1,ratingoption2,ratingoption3,ratingoption4,ratingoption5,percent1,percent2,percent3,percent4,percent5,ratingresponse,ratingtotal,ratingtotal_count;

    /**
     * Supplies the user id for analytics and the local folder prefix that image file names are
     * joined to.
     */
    SessionManager sessionManager;
    ThemesDB theme;
    String theme_id;

    /**
     * id is the poll id from the fragment arguments, used to look up the PollDB row; event_id
     * comes from the activity intent and picks the EventsDB row and the analytics record.
     */
    String id,event_id;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated before the base class call so the returned view is the one every
        // findViewById below searches.
        View view = inflater.inflate(R.layout.fragment_polls_detail, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        sessionManager = new SessionManager(getActivity());

        question1 = (TextView) view.findViewById(R.id.qustion);
        deftext = (TextView) view.findViewById(R.id.deftext);
        totalTxt = (TextView) view.findViewById(R.id.total);
        infoLay1 = (LinearLayout) view.findViewById(R.id.infoLay1);

        Layoutratingmain = view.findViewById(R.id.Layoutratingmain);
        linratingquestion = view.findViewById(R.id.linratingquestion);
        linratinggraph = view.findViewById(R.id.linratinggraph);
        linratingresp = view.findViewById(R.id.linratingresp);
        linTextviewuestion = view.findViewById(R.id.linTextviewuestion);
        Relrating1 = view.findViewById(R.id.Relrating1);
        Relrating2 = view.findViewById(R.id.Relrating2);
        Relrating3 = view.findViewById(R.id.Relrating3);
        Relrating4 = view.findViewById(R.id.Relrating4);
        Relrating5 = view.findViewById(R.id.Relrating5);


        ratingquestion = view.findViewById(R.id.ratingquestion);
        percent1 = view.findViewById(R.id.percent1);
        percent2 = view.findViewById(R.id.percent2);
        percent3 = view.findViewById(R.id.percent3);
        percent4 = view.findViewById(R.id.percent4);
        percent5 = view.findViewById(R.id.percent5);
        ratingoption1 = view.findViewById(R.id.ratingoption1);
        ratingoption2 = view.findViewById(R.id.ratingoption2);
        ratingoption3 = view.findViewById(R.id.ratingoption3);
        ratingoption4 = view.findViewById(R.id.ratingoption4);
        ratingoption5 = view.findViewById(R.id.ratingoption5);
        ratingresponse = view.findViewById(R.id.ratingresponse);
        ratingtotal = view.findViewById(R.id.ratingtotal);
        ratingtotal_count = view.findViewById(R.id.ratingtotal_count);


        textviewquestion = view.findViewById(R.id.textviewquestion);
        textviewanswer = view.findViewById(R.id.textviewanswer);

        avgrating = view.findViewById(R.id.avgrating);
        avgrating1 = view.findViewById(R.id.avgrating1);

        ratingvolume_bar1 = view.findViewById(R.id.ratingvolume_bar1);
        ratingvolume_bar2 = view.findViewById(R.id.ratingvolume_bar2);
        ratingvolume_bar3 = view.findViewById(R.id.ratingvolume_bar3);
        ratingvolume_bar4 = view.findViewById(R.id.ratingvolume_bar4);
        ratingvolume_bar5 = view.findViewById(R.id.ratingvolume_bar5);


        option1main = (LinearLayout) view.findViewById(R.id.option1main);
        option2main = (LinearLayout) view.findViewById(R.id.option2main);
        option3main = (LinearLayout) view.findViewById(R.id.option3main);
        option4main = (LinearLayout) view.findViewById(R.id.option4main);
        option5main = (LinearLayout) view.findViewById(R.id.option5main);
        option6main = (LinearLayout) view.findViewById(R.id.option6main);
        option7main = (LinearLayout) view.findViewById(R.id.option7main);
        option8main = (LinearLayout) view.findViewById(R.id.option8main);
        option9main = (LinearLayout) view.findViewById(R.id.option9main);
        option10main = (LinearLayout) view.findViewById(R.id.option10main);


        option1 = (TextView) view.findViewById(R.id.option1);
        option2 = (TextView) view.findViewById(R.id.option2);
        option3 = (TextView) view.findViewById(R.id.option3);
        option4 = (TextView) view.findViewById(R.id.option4);
        option5 = (TextView) view.findViewById(R.id.option5);
        option6 = (TextView) view.findViewById(R.id.option6);
        option7 = (TextView) view.findViewById(R.id.option7);
        option8 = (TextView) view.findViewById(R.id.option8);
        option9 = (TextView) view.findViewById(R.id.option9);
        option10 = (TextView) view.findViewById(R.id.option10);
        total_count = (TextView) view.findViewById(R.id.total_count);
        notes_text = (TextView) view.findViewById(R.id.notes_text);

        response = (TextView) view.findViewById(R.id.response);

        option1per = (TextView) view.findViewById(R.id.option1per);
        option2per = (TextView) view.findViewById(R.id.option2per);
        option3per = (TextView) view.findViewById(R.id.option3per);
        option4per = (TextView) view.findViewById(R.id.option4per);
        option5per = (TextView) view.findViewById(R.id.option5per);
        option6per = (TextView) view.findViewById(R.id.option6per);
        option7per = (TextView) view.findViewById(R.id.option7per);
        option8per = (TextView) view.findViewById(R.id.option8per);
        option9per = (TextView) view.findViewById(R.id.option9per);
        option10per = (TextView) view.findViewById(R.id.option10per);

        backpolls = (Button) view.findViewById(R.id.backpolls);
        // Event and theme ids come from the hosting activity's intent, while the poll itself comes
        // from this fragment's arguments read further down.
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");

        SimpleDraweeView backgroundView = (SimpleDraweeView) view.findViewById(R.id.bg);

        theme_id = intent.getStringExtra("Theme Id");

        // Expects at least one theme with this id; get(0) on an empty list throws
        // IndexOutOfBoundsException, and a malformed colour string makes Color.parseColor throw
        // IllegalArgumentException.
        List<ThemesDB> themelist = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + themelist.size());
        theme = themelist.get(0);

        // The button's background is recoloured in place only when it is a ShapeDrawable or
        // GradientDrawable; any other drawable keeps its own colour while the text colour is still
        // applied.
        Drawable buttonbg = backpolls.getBackground();

        backpolls.setTextColor(Color.parseColor(theme.button_content_color));
        if (buttonbg instanceof ShapeDrawable) {
            ((ShapeDrawable) buttonbg).getPaint().setColor(Color.parseColor(theme.button_color));
        } else if (buttonbg instanceof GradientDrawable) {
            ((GradientDrawable) buttonbg).setColor(Color.parseColor(theme.button_color));
        }

        // Every text view in the three result layouts takes the theme's content font colour,
        // whichever layout showData later leaves visible.
        notes_text.setTextColor(Color.parseColor(theme.content_font_color));
        deftext.setTextColor(Color.parseColor(theme.content_font_color));
        question1.setTextColor(Color.parseColor(theme.content_font_color));
        option1.setTextColor(Color.parseColor(theme.content_font_color));
        option2.setTextColor(Color.parseColor(theme.content_font_color));
        option3.setTextColor(Color.parseColor(theme.content_font_color));
        option4.setTextColor(Color.parseColor(theme.content_font_color));
        option5.setTextColor(Color.parseColor(theme.content_font_color));
        option6.setTextColor(Color.parseColor(theme.content_font_color));
        option7.setTextColor(Color.parseColor(theme.content_font_color));
        option8.setTextColor(Color.parseColor(theme.content_font_color));
        option9.setTextColor(Color.parseColor(theme.content_font_color));
        option10.setTextColor(Color.parseColor(theme.content_font_color));
        option1per.setTextColor(Color.parseColor(theme.content_font_color));
        option2per.setTextColor(Color.parseColor(theme.content_font_color));
        option3per.setTextColor(Color.parseColor(theme.content_font_color));
        option4per.setTextColor(Color.parseColor(theme.content_font_color));
        option5per.setTextColor(Color.parseColor(theme.content_font_color));
        option6per.setTextColor(Color.parseColor(theme.content_font_color));
        option7per.setTextColor(Color.parseColor(theme.content_font_color));
        option8per.setTextColor(Color.parseColor(theme.content_font_color));
        option9per.setTextColor(Color.parseColor(theme.content_font_color));
        option10per.setTextColor(Color.parseColor(theme.content_font_color));
        response.setTextColor(Color.parseColor(theme.content_font_color));
        totalTxt.setTextColor(Color.parseColor(theme.content_font_color));
        total_count.setTextColor(Color.parseColor(theme.content_font_color));

        ratingquestion.setTextColor(Color.parseColor(theme.content_font_color));
        percent1.setTextColor(Color.parseColor(theme.content_font_color));
        percent2.setTextColor(Color.parseColor(theme.content_font_color));
        percent3.setTextColor(Color.parseColor(theme.content_font_color));
        percent4.setTextColor(Color.parseColor(theme.content_font_color));
        percent5.setTextColor(Color.parseColor(theme.content_font_color));
        ratingoption1.setTextColor(Color.parseColor(theme.content_font_color));
        ratingoption2.setTextColor(Color.parseColor(theme.content_font_color));
        ratingoption3.setTextColor(Color.parseColor(theme.content_font_color));
        ratingoption4.setTextColor(Color.parseColor(theme.content_font_color));
        ratingoption5.setTextColor(Color.parseColor(theme.content_font_color));
        ratingresponse.setTextColor(Color.parseColor(theme.content_font_color));
        ratingtotal.setTextColor(Color.parseColor(theme.content_font_color));
        ratingtotal_count.setTextColor(Color.parseColor(theme.content_font_color));

        textviewquestion.setTextColor(Color.parseColor(theme.content_font_color));
        textviewanswer.setTextColor(Color.parseColor(theme.content_font_color));
        avgrating.setTextColor(Color.parseColor(theme.content_font_color));
        avgrating1.setTextColor(Color.parseColor(theme.content_font_color));

        if (!theme.skin_image.equals(""))
            backgroundView.setImageURI(Uri.parse("file://"+sessionManager.getPATH() + theme.skin_image));

        else
            backgroundView.setBackgroundColor(Color.parseColor(theme.background_color));

        ImageView logoView = (ImageView) view.findViewById(R.id.logo);

        // Like the theme lookup, this requires a matching event row, because get(0) throws on an
        // empty result.
        EventsDB event = EventsDB.find(EventsDB.class, "p_id=?", event_id).get(0);

        // The event's own logo is read from local storage when a file name is set, otherwise the
        // bundled drawable referenced by the URI string is shown.
        if (!event.inside_logo_url.equals(""))
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + event.inside_logo_url), logoView, CommonData.noPlaceholder());
        else
            CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logoView, CommonData.noPlaceholder());
        BCCMEventActivity.showOptionsScreen(logoView, getFragmentManager());

        // Arguments must be present and carry "Id"; showData looks the poll up by it, and Rating,
        // Radio and Checkbox polls also expect a non-null "answer".
        Bundle args = getArguments();
        id = args.getString("Id");
        answer = args.getString("answer");
        title = args.getString("title");
        alreadyAnswered = args.getBoolean("alreadyAnswered");

        notes_text.setText(title);
        volumeControl1 = (ImageView) view.findViewById(R.id.volume_bar1);
        volumeControl2 = (ImageView) view.findViewById(R.id.volume_bar2);
        volumeControl3 = (ImageView) view.findViewById(R.id.volume_bar3);
        volumeControl4 = (ImageView) view.findViewById(R.id.volume_bar4);
        volumeControl5 = (ImageView) view.findViewById(R.id.volume_bar5);
        volumeControl6 = (ImageView) view.findViewById(R.id.volume_bar6);
        volumeControl7 = (ImageView) view.findViewById(R.id.volume_bar7);
        volumeControl8 = (ImageView) view.findViewById(R.id.volume_bar8);
        volumeControl9 = (ImageView) view.findViewById(R.id.volume_bar9);
        volumeControl10 = (ImageView) view.findViewById(R.id.volume_bar10);


        // Back pops the activity's fragment back stack, returning to whatever screen added this
        // fragment.
        backpolls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getFragmentManager().popBackStack();
            }
        });

        // Width must be known before showData, since setRatingHZ multiplies it by 0.75 to size the
        // bars.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        width = displaymetrics.widthPixels;

        DisplayMetrics displaymetrics1 = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics1);

        height = displaymetrics1.heightPixels;

        // showData sets pd, so it has to run before the analytics record below reads pd.pollId.
        showData();


        // ANALYTICS

        AnalyticDB analyticDB = new AnalyticDB("Poll", pd.pollId, "page view", sessionManager.getUserId(), event_id, "Android");
        // A page-view record is saved each time the view is created, including every time this
        // fragment is rebuilt.
        analyticDB.save();

        return view;
    }

    /**
     * Loads the poll by id, writes the thank-you message, and then either hides all result panels
     * or fills the layout that matches the option type, delegating bar sizing to setRatingHZ and
     * the text answer to setTextview.
     */
    private void showData() {

        // Only the first row returned for this poll_id is used; an empty result makes get(0)
        // throw.
        List<PollDB> eventList = PollDB.find(PollDB.class, "poll_id=?", id);


        pd = eventList.get(0);
        count = eventList.get(0);

        Log.e("Polls seq before save", "--" + pd.sequence);
        Log.e("Polls Visibility", "--" + pd.optionVisible);

        // A fresh response and a repeat visit share this screen and differ only in this message.
        if(!alreadyAnswered)
        {
            deftext.setText("Thank you for your participation.");
        }
        else
         deftext.setText("You have already participated in this poll. Thank you.");

        // "no" in any letter case hides the result panels, so the user sees just the thank-you
        // text; a null optionVisible counts as visible.
        if (pd.optionVisible != null && pd.optionVisible.equalsIgnoreCase("no")) {
            infoLay1.setVisibility(View.GONE);
            Layoutratingmain.setVisibility(View.GONE);
            linratingresp.setVisibility(View.GONE);
            linTextviewuestion.setVisibility(View.GONE);

        } else {


            // optionType is read without a null check, so a poll that reaches this branch needs a
            // type; unmatched types fall through to the named-options branch.
            if (pd.optionType.equalsIgnoreCase("Rating")){



                linratinggraph.setVisibility(View.GONE);
                linratinggraph.setVisibility(View.GONE);
                linratingquestion.setVisibility(View.GONE);
                linratingresp.setVisibility(View.GONE);
                infoLay1.setVisibility(View.VISIBLE);
                linTextviewuestion.setVisibility(View.GONE);

                question1.setText(pd.question);


                // Rating polls reuse the first five option rows with fixed labels 1 to 5 instead
                // of the stored option texts.
                option1main.setVisibility(View.VISIBLE);
                option1.setText("1");

                option2main.setVisibility(View.VISIBLE);
                option2.setText("2");

                option3main.setVisibility(View.VISIBLE);
                option3.setText("3");

                option4main.setVisibility(View.VISIBLE);
                option4.setText("4");

                option5main.setVisibility(View.VISIBLE);
                option5.setText("5");

                option6main.setVisibility(View.GONE);
                option7main.setVisibility(View.GONE);
                option8main.setVisibility(View.GONE);
                option9main.setVisibility(View.GONE);
                option10main.setVisibility(View.GONE);

                // Mark the rating the user gave
                switch (answer) {

                    // The answer must equal the digit exactly, so "1" gets "1*" while "1.0" or "
                    // 1" marks nothing; a null answer makes the string switch throw
                    // NullPointerException.
                    case "1":
                        option1.setText("1*");
                        break;
                    case "2":
                        option2.setText("2*");
                        break;
                    case "3":
                        option3.setText("3*");
                        break;
                    case "4":
                        option4.setText("4*");
                        break;
                    case "5":
                        option5.setText("5*");
                        break;
                }
                // setRatingHZ also fills rows 6 to 10, but those stay hidden for Rating polls.
                setRatingHZ();

                // Weighted sum of all ratings, used for the average
                int totalCount = 0;
                // Example: counts 2,0,1,0,3 give 1*2 + 3*1 + 5*3 = 20, and with a stored total of
                // 6 the average is 20/6 = 3.333.
                if (count.option1count > 0){
                    totalCount = totalCount + (1 * count.option1count);

                }

                if (count.option2count > 0){
                    totalCount = totalCount + (2 * count.option2count);
                }

                if (count.option3count > 0){
                    totalCount = totalCount + (3 * count.option3count);
                }

                if (count.option4count > 0){
                    totalCount = totalCount + (4 * count.option4count);
                }

                if (count.option5count > 0){
                    totalCount = totalCount + (5 * count.option5count);
                }

                // The average appears only when some rating has votes; otherwise its label is
                // hidden instead of showing 0.
                if(totalCount >  0){


                    // The divisor is the stored total, not the sum of the five counts, so the
                    // average depends on that field matching them.
                    double averageRating = (double) totalCount/count.total;
                    Log.e("Average Rating::-", "--" + (double) totalCount + "/" + count.total+"="+averageRating);

                    // "##.##" keeps at most two decimals and drops trailing zeros: 3.333 shows as
                    // "3.33", 3.5 as "3.5" and 4.0 as "4".
                    DecimalFormat f = new DecimalFormat("##.##");
                    avgrating1.setText("Average Rating: "+f.format(averageRating));
                    avgrating1.setVisibility(View.VISIBLE);
                }else{
                    avgrating1.setVisibility(View.GONE);
                }

            }
            else if (pd.optionType.equalsIgnoreCase("Textbox")){

                // Textbox polls show only the question and the typed answer, so every bar and
                // rating container is hidden.
                linTextviewuestion.setVisibility(View.VISIBLE);
                Layoutratingmain.setVisibility(View.GONE);
                linratinggraph.setVisibility(View.GONE);
                linratingquestion.setVisibility(View.GONE);
                linratingresp.setVisibility(View.GONE);
                infoLay1.setVisibility(View.GONE);

                setTextview();


            }
            else{

                // Choice polls (Radio, Checkbox or any other unmatched type) show each option that
                // has text, with its percentage bar.
                linratinggraph.setVisibility(View.GONE);
                linratinggraph.setVisibility(View.GONE);
                linratingquestion.setVisibility(View.GONE);
                linratingresp.setVisibility(View.GONE);
                infoLay1.setVisibility(View.VISIBLE);
                linTextviewuestion.setVisibility(View.GONE);


                question1.setText(pd.question);
                // An empty option string hides its row, so a poll with four options shows four
                // rows; each option field must be non-null, since length() is called on it.
                if (pd.option1.length() > 0) {
                    option1main.setVisibility(View.VISIBLE);
                    option1.setText(pd.option1);
                } else {
                    option1main.setVisibility(View.GONE);
                }
                if (pd.option2.length() > 0) {
                    option2main.setVisibility(View.VISIBLE);
                    option2.setText(pd.option2);
                } else {
                    option2main.setVisibility(View.GONE);
                }
                if (pd.option3.length() > 0) {
                    option3main.setVisibility(View.VISIBLE);
                    option3.setText(pd.option3);
                } else {
                    option3main.setVisibility(View.GONE);

                }

                if (pd.option4.length() > 0) {
                    option4main.setVisibility(View.VISIBLE);
                    option4.setText(pd.option4);
                } else {
                    option4main.setVisibility(View.GONE);
                }

                if (pd.option5.length() > 0) {
                    option5main.setVisibility(View.VISIBLE);
                    option5.setText(pd.option5);
                } else {
                    option5main.setVisibility(View.GONE);
                }
                if (pd.option6.length() > 0) {
                    option6main.setVisibility(View.VISIBLE);
                    option6.setText(pd.option6);
                } else {
                    option6main.setVisibility(View.GONE);
                }
                if (pd.option7.length() > 0) {
                    option7main.setVisibility(View.VISIBLE);
                    option7.setText(pd.option7);
                } else {
                    option7main.setVisibility(View.GONE);
                }
                if (pd.option8.length() > 0) {
                    option8main.setVisibility(View.VISIBLE);
                    option8.setText(pd.option8);
                } else {
                    option8main.setVisibility(View.GONE);
                }
                if (pd.option9.length() > 0) {
                    option9main.setVisibility(View.VISIBLE);
                    option9.setText(pd.option9);
                } else {
                    option9main.setVisibility(View.GONE);
                }
                if (pd.option10.length() > 0) {
                    option10main.setVisibility(View.VISIBLE);
                    option10.setText(pd.option10);
                } else {
                    option10main.setVisibility(View.GONE);
                }

                System.out.println("ANSWER 2 ------ " + answer);
                Log.e("OtionType--", "" + pd.optionType);


                // Mark the chosen option(s) with an asterisk
                if (pd.optionType.equalsIgnoreCase("Radio")) {

                    // Radio answers hold one key, matched exactly: "option1" to "option9", and
                    // "option010" for the tenth row. The star is appended to the option text set
                    // just above.
                    switch (answer) {

                        case "option1":
                            option1.setText( option1.getText()+" *");
                            break;
                        case "option2":
                            option2.setText( option2.getText()+" *");
                            break;
                        case "option3":
                            option3.setText( option3.getText()+" *");
                            break;
                        case "option4":
                            option4.setText( option4.getText()+" *");
                            break;
                        case "option5":
                            option5.setText( option5.getText()+" *");
                            break;
                        case "option6":
                            option6.setText( option6.getText()+" *");
                            break;
                        case "option7":
                            option7.setText( option7.getText()+" *");
                            break;
                        case "option8":
                            option8.setText( option8.getText()+" *");
                            break;
                        case "option9":
                            option9.setText( option9.getText()+" *");
                            break;
                        case "option010":
                            option10.setText( option10.getText()+" *");
                            break;
                    }}
                if (pd.optionType.equalsIgnoreCase("Checkbox")) {

                    Log.e("OtionType--", "" + pd.optionType);

                    // Checkbox answers can hold several keys, so each is tested with contains.
                    // "option010" does not contain "option1", so a tenth-option pick does not also
                    // star the first row.
                    if (answer.contains("option1"))
                        option1.setText( option1.getText()+" *");
                    if (answer.contains("option2"))
                        option2.setText( option2.getText()+" *");
                    if (answer.contains("option3"))
                        option3.setText( option3.getText()+" *");
                    if (answer.contains("option4"))
                        option4.setText( option4.getText()+" *");
                    if (answer.contains("option5"))
                        option5.setText( option5.getText()+" *");
                    if (answer.contains("option6"))
                        option6.setText( option6.getText()+" *");
                    if (answer.contains("option7"))
                        option7.setText( option7.getText()+" *");
                    if (answer.contains("option8"))
                        option8.setText( option8.getText()+" *");
                    if (answer.contains("option9"))
                        option9.setText( option9.getText()+" *");
                    if (answer.contains("option010"))
                        option10.setText( option10.getText()+" *");
                }
                // Percentages are drawn for all ten rows, and hidden rows simply stay invisible.
                setRatingHZ();
             }


        }
    }

    /**
     * Copies the ten counts and the total from count into fields, then for each option sets its
     * percent label and its bar width in pixels. The bars get their width from layout params while
     * the view is still being created in onCreateView, so the first layout pass uses these widths.
     */
    private void setRatingHZ() {
        o1 = count.option1count;
        o2 = count.option2count;
        o3 = count.option3count;
        o4 = count.option4count;
        o5 = count.option5count;
        o6 = count.option6count;
        o7 = count.option7count;
        o8 = count.option8count;
        o9 = count.option9count;
        o10 = count.option10count;
        total = count.total;

        Log.e("Size:-", "" + total);
        Log.e("Option1:-", "" + o1);
        Log.e("Option2:-", "" + o2);
        Log.e("Option3:-", "" + o3);
        Log.e("Option4:-", "" + o4);
        Log.e("Option5:-", "" + o5);
        Log.e("Option6:-", "" + o6);
        Log.e("Option7:-", "" + o7);
        Log.e("Option8:-", "" + o8);
        Log.e("Option9:-", "" + o9);
        Log.e("Option10:-", "" + o10);

        // Bars span at most 75% of the screen width; empty options get a 1% stub
        double widthDouble = width * 0.75;

        // Example: width 1080 gives 810 px of bar space; 3 votes of 12 is 25.0, labelled "25%",
        // and the bar is round(8.1 * 25) = round(202.5) = 203 px. Labels are rounded separately,
        // so three options with one vote each show 33% three times.
        if (o1 != 0) {
            float value1 = ((float) o1 / (float) total) * 100;
            option1per.setText("" + Math.round(value1) + "%");
            volumeControl1.getLayoutParams().width = (int) Math.round((widthDouble / 100 * value1));
        } else {

            // A zero count shows "0%" but keeps a stub one percent of the bar space wide, 8 px
            // when the width is 1080, so the row still shows a visible bar.
            option1per.setText("0%");
            volumeControl1.getLayoutParams().width = (int) Math.round((widthDouble / 100) * 1);
        }

        if (o2 != 0) {

            float value2 = ((float) o2 / (float) total) * 100;
            Log.e("Option2 %:-", "" + value2);
            option2per.setText("" + Math.round(value2) + "%");
            volumeControl2.getLayoutParams().width = (int) Math.round((widthDouble / 100 * value2));

        } else {
            Log.e("else Option2 %:-", "" + 0.0F);
            option2per.setText("0%");
            volumeControl2.getLayoutParams().width = (int) Math.round((widthDouble / 100) * 1);
        }
        if (o3 != 0) {
            float value3 = ((float) o3 / (float) total) * 100;
            Log.e("Option3 %:-", "" + value3);
            option3per.setText("" + Math.round(value3) + "%");
            volumeControl3.getLayoutParams().width = (int) Math.round((widthDouble / 100 * value3));
        } else {

            option3per.setText("0%");
            volumeControl3.getLayoutParams().width = (int) Math.round((widthDouble / 100) * 1);

        }

        if (o4 != 0) {
            float value4 = ((float) o4 / (float) total) * 100;
            Log.e("Option4 %:-", "" + value4);
            option4per.setText("" + Math.round(value4) + "%");
            volumeControl4.getLayoutParams().width = (int) Math.round((widthDouble / 100 * value4));
        } else {

            option4per.setText("0%");
            volumeControl4.getLayoutParams().width = (int) Math.round((widthDouble / 100) * 1);
        }


        if (o5 != 0) {

            float value5 = ((float) o5 / (float) total) * 100;
            Log.e("Option5 %:-", "" + value5);
            option5per.setText("" + Math.round(value5) + "%");
            volumeControl5.getLayoutParams().width = (int) Math.round((widthDouble / 100 * value5));

        } else {

            option5per.setText("0%");
            volumeControl5.getLayoutParams().width = (int) Math.round((widthDouble / 100) * 1);

        }


        if (o6 != 0) {

            float value6 = ((float) o6 / (float) total) * 100;
            Log.e("Option6 %:-", "" + value6);
            option6per.setText("" + Math.round(value6) + "%");
            volumeControl6.getLayoutParams().width = (int) Math.round((widthDouble / 100 * value6));

        } else {

            option6per.setText("0%");
            volumeControl6.getLayoutParams().width = (int) Math.round((widthDouble / 100) * 1);
        }

        if (o7 != 0) {

            float value7 = ((float) o7 / (float) total) * 100;
            Log.e("Option7 %:-", "" + value7);
            option7per.setText("" + Math.round(value7) + "%");
            volumeControl7.getLayoutParams().width = (int) Math.round((widthDouble / 100 * value7));

        } else {

            option7per.setText("0%");
            volumeControl7.getLayoutParams().width = (int) Math.round((widthDouble / 100) * 1);
        }

        if (o8 != 0) {

            float value8 = ((float) o8 / (float) total) * 100;
            Log.e("Option8 %:-", "" + value8);
            option8per.setText("" + Math.round(value8) + "%");
            volumeControl8.getLayoutParams().width = (int) Math.round((widthDouble / 100 * value8));

        } else {

            option8per.setText("0%");
            volumeControl8.getLayoutParams().width = (int) Math.round((widthDouble / 100) * 1);

        }

        if (o9 != 0) {

            float value9 = ((float) o9 / (float) total) * 100;
            Log.e("Option9 %:-", "" + value9);
            option9per.setText("" + Math.round(value9) + "%");
            volumeControl9.getLayoutParams().width = (int) Math.round((widthDouble / 100 * value9));

        } else {
            option9per.setText("0%");
            volumeControl9.getLayoutParams().width = (int) Math.round((widthDouble / 100) * 1);
        }


        if (o10 != 0) {

            float value10 = ((float) o10 / (float) total) * 100;
            Log.e("Option10 %:-", "" + value10);
            option10per.setText("" + Math.round(value10) + "%");
            volumeControl10.getLayoutParams().width = (int) Math.round((widthDouble / 100 * value10));

        } else {
            option10per.setText("0%");
            volumeControl10.getLayoutParams().width = (int) Math.round((widthDouble / 100) * 1);
        }
        // Shows the stored total rather than a sum of the option counts, matching the denominator
        // used above.
        total_count.setText("" + count.total);

    }
    /**
     * Fills the Textbox layout: the poll question and the user's typed answer, where the
     * empty-string concatenation turns a null answer into the text "null".
     */
    public void setTextview() {

        textviewquestion.setText(pd.question);
        textviewanswer.setText(""+answer);

    }
}
