/*
 * Builds the Q&A screen. It sets up a themed header with the title, the optional home button and
 * the event logo, plus the event's Q&A description cut to six lines, which can be tapped to read
 * in full. Below that sit two tabs, "My Questions" and "All Questions", backed by
 * ViewPagerAdapterQNA. event_id and theme_id come from the hosting activity's intent, while title,
 * the "Id" value and isHomePage come from the fragment arguments. The page-change listener keeps
 * references to both child fragments from the adapter, and onResume rebuilds the adapter.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.ViewPagerAdapterQNA;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.SlidingTabLayout;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.QnaSettingsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.Global;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class QNAFragmentNew extends Fragment {

    Context context = null;
    ViewPager viewPager;
    /**
     * titles and numberOfTabs are both passed to ViewPagerAdapterQNA, so the count of 2 has to
     * match the two titles.
     */
    CharSequence titles[] = {"My Questions", "All Questions"};
    ViewPagerAdapterQNA pagerAdapterQNA = null;
    int numberOfTabs = 2;
    BCCMQNAMyQuestions fragmentMyQuestions;
    QNAFragmentAllQuestions fragmentQnaAllQuestions;
    /**
     * Updated by the page-change listener to the page being scrolled or selected.
     */
    int currentPosition = 0;
    SlidingTabLayout tabLayout = null;
    EventsDB eventsDB;
    ImageView logo;
    Button homeButton;
    TextView tvTitle;
    boolean isHomePage;
    ProgressBarCircle progressDBLoad = null;
    InternetConnectionDetector icd;
    SessionManager sessionManager;
    SimpleDraweeView bg;
    ThemesDB t;
    String event_id, theme_id,agendaId;
    String title;
    TextView txt_QnaText;
    ScrollView scroll;
    Global global;
    QnaSettingsDB qnaSettingsDB;
    List<QnaSettingsDB> qnasettingList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_qna_new, container, false);
        bg = (SimpleDraweeView) view.findViewById(R.id.bg);
        logo = (ImageView) view.findViewById(R.id.logo);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tabsLayout);
        global=(Global)getActivity().getApplicationContext();

        txt_QnaText=(TextView)view.findViewById(R.id.txt_QnaText);
        scroll=(ScrollView)view.findViewById(R.id.scroll);
        scroll.setFillViewport(true);



        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        progressDBLoad = (ProgressBarCircle) view.findViewById(R.id.progressDBLoad);
        homeButton = (Button) view.findViewById(R.id.homeButton);

        Intent intent = getActivity().getIntent();
        // event_id and theme_id come from the activity intent extras, not from the fragment
        // arguments.
        event_id = intent.getStringExtra("EventsDB Id");
        icd = new InternetConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());

        theme_id = intent.getStringExtra("Theme Id");

        Bundle bundle = getArguments();
        // Arguments are required: a null bundle throws here, before the isHomePage check.
        title = bundle.getString("title");
        agendaId = bundle.getString("Id");
        Log.e("Agenda Id--", "" + agendaId);
        tabLayout.setDistributeEvenly(true);

        try {
            // getBoolean gives false when the key is absent; the catch sets the same false on any
            // exception.
            isHomePage = bundle.getBoolean("isHomePage");
        }catch (Exception e){
            isHomePage = false;
        }

        if (isHomePage){
            homeButton.setVisibility(View.VISIBLE);
        }else {
            homeButton.setVisibility(View.GONE);
        }
        // Passed to BCCMEventActivity.showOptionsScreen with the fragment manager, as the logo is
        // further down.
        BCCMEventActivity.showOptionsScreen(homeButton, getFragmentManager());

        tvTitle.setText(title);


        qnasettingList=QnaSettingsDB.find(QnaSettingsDB.class,"event_id=?",event_id);
        if (qnasettingList!= null && qnasettingList.size() > 0) {

            qnaSettingsDB=qnasettingList.get(0);
            Log.e("QNA Setting size--",""+qnasettingList.size());

        }

        // The description is shown only when a settings row exists and its description is non-null
        // and non-empty; in every other case the text view is hidden.
        if (qnasettingList!= null && qnasettingList.size() > 0) {

            if(qnaSettingsDB.description!=null&&
                    !qnaSettingsDB.description.isEmpty()) {
                txt_QnaText.setText(qnaSettingsDB.description);
                txt_QnaText.setVisibility(View.VISIBLE);

                // Truncate to six lines and append an underlined "more" marker
                txt_QnaText.post(new Runnable() {
                    @Override
                    public void run() {
                        // This runs in a posted runnable, after the view has been laid out, so
                        // getLineCount and getLayout have real values.
                        if(txt_QnaText.getLineCount()>6) {
                            // Line index 5 is the sixth line, so this is the character offset
                            // where the sixth visible line ends.
                            int lineEndIndex = txt_QnaText.getLayout().getLineVisibleEnd(5);
                            txt_QnaText.setMaxLines(6);
                            String more = getActivity().getString(R.string.more);
                            String continueReading = "  " + more;
                            String dots = "...";
                            // Cuts enough characters for the dots and the marker to fit in the
                            // same space. For example, with lineEndIndex 300 and a four-character
                            // marker, continueReading is 6 long, so text keeps 291 characters and
                            // the final text is 291 + 3 + 6 = 300.
                            String text = qnaSettingsDB.description.substring(0, lineEndIndex - continueReading.length() - 3);
                            String finalText = text + dots + continueReading;
                            SpannableString spannableString = new SpannableString(finalText);
                            // indexOf finds the first occurrence, so the colour and underline go
                            // on the first match of the marker text in finalText.
                            int start = finalText.indexOf(more);
                            // t is only assigned further down in onCreateView. This still works
                            // because the runnable runs after onCreateView has returned.
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(t.content_font_color)), start, start + more.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            spannableString.setSpan(new UnderlineSpan(), start, start + more.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            txt_QnaText.setText(spannableString);
                        }
                    }
                });


            }else {
                txt_QnaText.setVisibility(View.GONE);
            }
        }else {
            txt_QnaText.setVisibility(View.GONE);
        }


        theme_id = intent.getStringExtra("Theme Id");
        List<ThemesDB> themesDBList = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + themesDBList.size());
        // Throws if no theme row matches theme_id; t supplies every colour and the background on
        // this screen.
        t = themesDBList.get(0);


        // A non-empty skin_image is loaded as a local file under the session path; otherwise the
        // theme's background_color fills the background.
        if (!t.skin_image.equals("")) {
            bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + t.skin_image));
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));

        }

        tvTitle.setTextColor(Color.parseColor(t.content_font_color));
        txt_QnaText.setTextColor(Color.parseColor(t.content_font_color));


        // Throws if no EventsDB row has p_id equal to event_id.
        eventsDB = EventsDB.find(EventsDB.class, "p_id=?", event_id).get(0);

        // A non-empty inside_logo_url is shown from local storage under the session path;
        // otherwise the bundled bg_inner_logo drawable is used.
        if (!eventsDB.inside_logo_url.equals("")) {
            Uri fileUrl = Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url);
            CommonData.initUiv(getActivity()).displayImage("file://" + fileUrl, logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.bg_inner_logo, logo, CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());


        // Both callbacks update currentPosition and reread both child fragments from the adapter,
        // so the references stay current during a drag, not just after a page settles.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                fragmentMyQuestions = pagerAdapterQNA.getFragmentMyQuestions();
                fragmentQnaAllQuestions = pagerAdapterQNA.getFragmentQnaAllQuestions();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                fragmentMyQuestions = pagerAdapterQNA.getFragmentMyQuestions();
                fragmentQnaAllQuestions = pagerAdapterQNA.getFragmentQnaAllQuestions();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The adapter uses the hosting activity's support fragment manager and gets this fragment
        // plus event_id, theme_id and agendaId to pass to the tab pages.
        pagerAdapterQNA = new ViewPagerAdapterQNA(((BCCMEventActivity)getActivity()).getSupportFragmentManager(), this, titles, numberOfTabs, event_id, theme_id, agendaId);
        viewPager.setAdapter(pagerAdapterQNA);
        tabLayout.setTabTextColor(Color.parseColor("#000000"));
        tabLayout.setBackgroundColor(Color.parseColor("#EBEBEB"));


        // Every tab uses the theme's bar_color for its indicator, whatever its position.
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return Color.parseColor(t.bar_color);
            }
        });
        // setViewPager is called after the adapter and colourizer are set, so the tabs are built
        // from the current adapter titles.
        tabLayout.setViewPager(viewPager);

        txt_QnaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qnaSettingsDB.description != null &&
                        !qnaSettingsDB.description.isEmpty()) {

                    // The dialog with the full description appears only when the view has at least
                    // six lines, the same limit the truncation uses.
                    if (txt_QnaText.getLineCount() >= 6) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("" + qnaSettingsDB.description);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }

                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            Log.e("try", " in try ");
            // The adapter is replaced only if onCreateView already made one, so on each resume the
            // tab pages are rebuilt from a fresh adapter. Any exception is printed and otherwise
            // ignored.
            if (pagerAdapterQNA != null) {
                pagerAdapterQNA = new ViewPagerAdapterQNA(((BCCMEventActivity)getActivity()).getSupportFragmentManager(), this, titles, numberOfTabs, event_id, theme_id,agendaId);
                viewPager.setAdapter(pagerAdapterQNA);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
