/*
 * Shows the result of one quiz question the user has already answered: the question, whether the
 * user's answer matched the stored correct answer, the correct answer itself, and a bar giving the
 * share of answers that were correct. onCreateView first loads the theme and event rows by the ids
 * in the activity's intent and applies their colours, font and images. It then reads the quiz id,
 * the user's answer and the screen title from the fragment arguments, measures the screen width,
 * and calls showData, which fills the labels and sizes the bar. The analytics record is saved only
 * after showData, because it reads the qId of the quizDB row that showData looks up.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.QuizessDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.List;

public class QuizDetail extends BaseFragment {

    Button backpolls;
    TextView notes_text, answerT, totalT,option1per,total_count,percent,question,congrats_text;
    LinearLayout option1main;
    SessionManager sessionManager;
    ThemesDB t;
    String theme_id,quizId,event_id,answer,title;
    QuizessDB quizDB;
    /**
     * Both are parsed from text fields of the quiz row in showData; the total text is also shown
     * as-is in total_count.
     */
    int correctAnswerCount=0,total=0;
    /**
     * Pixel width of the default display; it must be set before showData runs because the bar
     * length is scaled from it.
     */
    int screenWidth;
    ImageView volumeControl1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_quiz_detail, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        sessionManager = new SessionManager(getActivity());
        question=(TextView) root.findViewById(R.id.question);
        congrats_text=(TextView) root.findViewById(R.id.congrats_text);
        percent=(TextView) root.findViewById(R.id.percent);
        answerT=(TextView) root.findViewById(R.id.answer);
        option1per=(TextView) root.findViewById(R.id.option1per);
        totalT=(TextView) root.findViewById(R.id.total);
        option1main=(LinearLayout) root.findViewById(R.id.option1main);

        total_count = (TextView) root.findViewById(R.id.total_count);
        notes_text = (TextView) root.findViewById(R.id.notes_text);
        backpolls = (Button) root.findViewById(R.id.backpolls);
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "font/Helvetica.otf");
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");

        SimpleDraweeView bg = (SimpleDraweeView) root.findViewById(R.id.bg);
        theme_id = intent.getStringExtra("Theme Id");
        // Theme rows are matched on the theme id passed in the intent; get(0) requires at least
        // one match, otherwise it throws IndexOutOfBoundsException.
        List<ThemesDB> theme_list = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);

        Log.e("Theme Size::",""+theme_list.size());
        t = theme_list.get(0);

        // The button keeps its layout-defined background shape and only its fill is recoloured;
        // ShapeDrawable and GradientDrawable expose the fill differently, and any other drawable
        // type is left uncoloured.
        Drawable background = backpolls.getBackground();
        // Every theme colour goes through Color.parseColor, which throws IllegalArgumentException
        // on text it cannot parse, so the theme row must hold valid colour strings.
        backpolls.setTextColor(Color.parseColor(t.button_content_color));
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(Color.parseColor(t.button_color));
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(Color.parseColor(t.button_color));

        }
        backpolls.setText("Back To Quiz");
        question.setTextColor(Color.parseColor(t.content_font_color));
        percent.setTextColor(Color.parseColor(t.content_font_color));
        congrats_text.setTextColor(Color.parseColor(t.content_font_color));
        answerT.setTextColor(Color.parseColor(t.content_font_color));

        option1per.setTextColor(Color.parseColor(t.content_font_color));

        total_count.setTextColor(Color.parseColor(t.content_font_color));
        totalT.setTextColor(Color.parseColor(t.content_font_color));

        notes_text.setTextColor(Color.parseColor(t.content_font_color));

        notes_text.setTypeface(myTypeface);
        question.setTypeface(myTypeface);
        congrats_text.setTypeface(myTypeface);
        answerT.setTypeface(myTypeface);
        option1per.setTypeface(myTypeface);
        percent.setTypeface(myTypeface);
        totalT.setTypeface(myTypeface);
        total_count.setTypeface(myTypeface);

        percent.setText("Percentage of correct answers");
        // A non-empty skin_image names a file under the session's storage path and is loaded as a
        // file URI; otherwise the plain theme background colour is used.
        if (!t.skin_image.equals("")) {
            bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + t.skin_image));
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }

        ImageView logo = (ImageView) root.findViewById(R.id.logo);
        List<EventsDB> list = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB item = list.get(0);
        // An empty inside_logo_url falls back to a bundled drawable given by its resource number.
        if (!item.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + item.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo,  getFragmentManager());
        // These arguments are put there by QuizFragment when an answered quiz is tapped: Id is the
        // quiz's qId and answer is the user's stored answer for it.
        Bundle bundle = getArguments();
        quizId= bundle.getString("Id");
        answer=bundle.getString("answer");
        title=bundle.getString("title");
        notes_text.setText(title);
        volumeControl1 = (ImageView) root.findViewById(R.id.volume_bar1);
        volumeControl1.setBackgroundColor(Color.parseColor(t.content_font_color));
        backpolls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the entry QuizFragment added under the name BCCMQuizDetail, which returns
                // to the quiz list.
                getActivity().getFragmentManager().popBackStack();
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // Must run after screenWidth and the bundle fields are set, and before the analytics
        // record below, which reads quizDB.qId.
        showData();
        AnalyticDB analyticDB = new AnalyticDB("Quiz",
                quizDB.qId, "page view", sessionManager.getUserId(),
                event_id, "Android");
        analyticDB.save();
        return root;
    }

    /**
     * Looks up the quiz row by quizId and picks the result message by an exact, case-sensitive
     * comparison of the user's answer with correct_answer. It then sizes the bar from the stored
     * counts.
     */
    private void showData() {
        List<QuizessDB> quiz_List = QuizessDB.find(QuizessDB.class, "q_id=?", quizId);
         quizDB = quiz_List.get(0);
        if (answer.equals(quizDB.correct_answer)){
            congrats_text.setText("Congratulations, your answer is correct:");
        }else {
            congrats_text.setText("Ooops, your answer is incorrect. The correct answer is:");
        }
        question.setText(quizDB.question);
        Log.e("ANSWER 2 ------ ",""+answer);
        answerT.setText(""+quizDB.correct_answer);
       int x = screenWidth;
        double one_percent;
        // a full bar spans three quarters of the screen width
        double barWidth = x * 0.75;
        // one_percent is the bar length in pixels for one percentage point: on a 1080-pixel-wide
        // screen barWidth is 810 and one_percent is 8.1.
        one_percent = barWidth / 100;
        // Both counts are stored as text; Integer.parseInt throws NumberFormatException if either
        // one is not a plain integer.
        correctAnswerCount=Integer.parseInt(quizDB.get_correct_answer_count);
        total=Integer.parseInt(quizDB.get_total_answer_);
        // With 3 correct out of 4, result is 75.0, the label reads 75%, and the bar width becomes
        // round(75 times 8.1) = 608 pixels on the 1080-pixel example.
        if (correctAnswerCount!=0) {
            float correct = (float) correctAnswerCount;
            float tot = (float) total;
            float result = correct / tot * 100;
            option1per.setText(Math.round(result)+"%");
            double one_perecnt_value = result * one_percent;
            ViewGroup.LayoutParams lp = null;
            lp = volumeControl1.getLayoutParams();
            // The width is written into the view's existing LayoutParams object; since this runs
            // inside onCreateView, before the first layout pass, the new width is used when the
            // view is first measured.
            lp.width = (int) Math.round(one_perecnt_value);
        }else {
            option1per.setText("0%");
            // With no correct answers the label shows 0%, but the bar still gets one percentage
            // point of width (8 pixels on the example screen) rather than zero.
            double one_perecnt_value =  1 * one_percent;
            ViewGroup.LayoutParams lp = null;
            lp = volumeControl1.getLayoutParams();
            lp.width = (int) Math.round(one_perecnt_value);
        }
        total_count.setText(""+quizDB.get_total_answer_);
    }
}
