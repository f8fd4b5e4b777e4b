/*
 * Shows one stored quiz question as a single-choice list and records the user's answer locally.
 * onCreateView reads the event and theme ids from the host activity's intent and the quiz id,
 * title and question from the fragment arguments, then starts ConfigurationTask. When that
 * finishes it applies theme colours and the logo and only then starts ShowDataTask, which loads
 * the quiz row into quizeDB and fills the radio labels. Picking a radio sets answer_id and
 * selectedAnswerText and reveals the submit button. Submitting updates the quiz counters, saves a
 * pending UserQuizDB record and replaces this screen with QuizDetail.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.NotesAdapter;
import com.quarafen.vforum2019india.CommonUse.MyListView;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.QuizessDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserQuizDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.List;

public class BCCMUserQuizAnswerFragment extends BaseFragment {

    SimpleDraweeView bg;
    RadioGroup rg;
    MyListView listView;
    AlertDialog dialog;
    NotesAdapter adapter;
    /**
     * answer_id stays empty until a radio is checked; the submit handler uses a non-empty value as
     * proof that an answer was chosen.
     */
    String event_id, theme_id, quizId, title, question, answer_id = "";
    boolean loggedIn = false;
    RadioButton radio1, radio2, radio3, radio4, radio5, radio6,radio7,radio8,radio9,radio10;
    TextView question1, notes_text;

    SessionManager sessionManager;
    LinearLayout linmain,linmainCheckbox,linratings;
    RelativeLayout textLay;
    Button submit;
    /**
     * Written on ShowDataTask's background thread and read by the radio listener and the submit
     * handler, so it is null until ShowDataTask has finished.
     */
    QuizessDB quizeDB;
    ThemesDB theme;
    ShowDataTask showDataTask;
    /**
     * Holds the option's text, not its key; this text is what gets compared with the correct
     * answer and saved.
     */
    String selectedAnswerText = "";
    /**
     * Set by ConfigurationTask when the event has an active leaderboard menu entry; here it only
     * decides whether the points toasts appear.
     */
    boolean isLeaderBoard = false;
    LinearLayout values;
    ConfigurationTask configurationTask = null;
    ProgressBarCircle progress;
    RelativeLayout logoutLay;
    TextView logout;
    /**
     * Shared by both tasks, which show it in onPreExecute and hide it when their results are
     * applied.
     */
    ProgressBarCircle progressDBLoad = null;
    ImageView logo = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bccm_voting, container, false);
        super.onCreateView(inflater, container, savedInstanceState);


        question1 = (TextView) view.findViewById(R.id.qustion);
        radio1 = (RadioButton) view.findViewById(R.id.radio1);
        radio2 = (RadioButton) view.findViewById(R.id.radio2);
        radio3 = (RadioButton) view.findViewById(R.id.radio3);
        radio4 = (RadioButton) view.findViewById(R.id.radio4);
        radio5 = (RadioButton) view.findViewById(R.id.radio5);
        radio6 = (RadioButton) view.findViewById(R.id.radio6);
        radio7 = (RadioButton) view.findViewById(R.id.radio7);
        radio8 = (RadioButton) view.findViewById(R.id.radio8);
        radio9 = (RadioButton) view.findViewById(R.id.radio9);
        radio10 = (RadioButton) view.findViewById(R.id.radio10);
        notes_text = (TextView) view.findViewById(R.id.notes_text);
        textLay = (RelativeLayout) view.findViewById(R.id.textLay);
        linmain = (LinearLayout) view.findViewById(R.id.linmain);
        linmainCheckbox = (LinearLayout) view.findViewById(R.id.linmainCheckbox);
        linratings = (LinearLayout) view.findViewById(R.id.linratings);
        values = (LinearLayout) view.findViewById(R.id.values);
        submit = (Button) view.findViewById(R.id.submit);
        rg = (RadioGroup) view.findViewById(R.id.radiogroup1);
        // These two views are looked up in the host activity's layout, not in this fragment's
        // inflated view.
        logoutLay = (RelativeLayout) getActivity().findViewById(R.id.logoutLay);
        logout = (TextView) getActivity().findViewById(R.id.logout);

        submit.setVisibility(View.GONE);
        this.bg = (SimpleDraweeView) view.findViewById(R.id.bg);
        progressDBLoad =(ProgressBarCircle) view.findViewById(R.id.progressDBLoad);
        Intent intent = getActivity().getIntent();
        this.event_id = intent.getStringExtra("EventsDB Id");
        this.theme_id = intent.getStringExtra("Theme Id");
        // The theme row must exist: get(0) on an empty result throws IndexOutOfBoundsException,
        // and every later colour lookup depends on it.
        List localLanguages = ThemesDB.find(ThemesDB.class, "theme_id=?", new String[]{this.theme_id});
        Log.e("Theme Size::", "" + localLanguages.size());
        this.theme = ((ThemesDB) localLanguages.get(0));
        Drawable drawable = this.submit.getBackground();
        // Color.parseColor throws IllegalArgumentException if the theme stores a colour string it
        // cannot parse.
        this.submit.setTextColor(Color.parseColor(this.theme.button_content_color));
        // Only ShapeDrawable and GradientDrawable backgrounds are recoloured; any other background
        // kind keeps the colour from the layout.
        if ((drawable instanceof ShapeDrawable)) {
            ((ShapeDrawable) drawable).getPaint().setColor(Color.parseColor(this.theme.button_color));
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(Color.parseColor(this.theme.button_color));
        }
        sessionManager = new SessionManager(getActivity());
        logo = (ImageView) view.findViewById(R.id.logo);
        // Only radio1 to radio6 map to quiz options; checking any other id leaves answer_id and
        // selectedAnswerText unchanged.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                switch (checkedId) {


                    case R.id.radio1:


                        answer_id = "Option1";
                        selectedAnswerText = quizeDB.option1;
                        // The submit button starts GONE and is shown only after a first choice, so
                        // submitting is normally impossible without an answer.
                        submit.setVisibility(View.VISIBLE);
                        break;

                    case R.id.radio2:


                        answer_id = "Option2";
                        selectedAnswerText = quizeDB.option2;
                        submit.setVisibility(View.VISIBLE);
                        break;

                    case R.id.radio3:


                        answer_id = "Option3";
                        selectedAnswerText = quizeDB.option3;
                        submit.setVisibility(View.VISIBLE);
                        break;

                    case R.id.radio4:


                        answer_id = "Option4";
                        selectedAnswerText = quizeDB.option4;
                        submit.setVisibility(View.VISIBLE);
                        break;

                    case R.id.radio5:


                        answer_id = "Option5";
                        selectedAnswerText = quizeDB.option5;
                        submit.setVisibility(View.VISIBLE);
                        break;

                    case R.id.radio6:


                        answer_id = "Option6";
                        selectedAnswerText = quizeDB.option6;
                        submit.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // getArguments must return a bundle holding "Id"; it is the q_id that ShowDataTask looks
        // up.
        Bundle params = getArguments();
        quizId = params.getString("Id");
        title = params.getString("title");
        question = params.getString("question");

        Log.e("ID",""+quizId);
        Log.e("title",""+title);
        Log.e("question",""+question);



        // Cancels a task that is still running before starting a new one, so two tasks never write
        // to the same views.
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    if (answer_id.length() > 0) {


                        Bundle params = new Bundle();
                        FragmentManager fm = getActivity().getFragmentManager();
                        // Fetches the quiz row again by q_id, then loads it by primary key into
                        // lo. The new counts are computed from newDB's values and written through
                        // lo.
                        QuizessDB newDB = QuizessDB.find(QuizessDB.class,"q_id=?",""+quizeDB.qId).get(0);

                        QuizessDB lo = QuizessDB.findById(QuizessDB.class, newDB.getId());
                        // Counters are stored as strings. For example, "4" becomes "5". A
                        // non-numeric value makes Integer.parseInt throw NumberFormatException.
                        lo.get_total_answer_ =""+( Integer.parseInt(newDB.get_total_answer_) +1);
                        // Correctness is decided by comparing option text with correct_answer, so
                        // the check works only if correct_answer holds the exact text of an
                        // option.
                        if(selectedAnswerText.equals(quizeDB.correct_answer))
                        {
                            lo.get_correct_answer_count =""+( Integer.parseInt(newDB.get_correct_answer_count) +1);


                            // The point values appear only in these messages; nothing shown here
                            // stores a score.
                            if(isLeaderBoard) {

                                Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
                            }

                        }else {

                            if(isLeaderBoard) {

                                Toast.makeText(getActivity(), "You earned 2 points", Toast.LENGTH_SHORT).show();
                            }

                        }
                        lo.save();
                        // The answer is saved with status "Pending", keyed by the session's user
                        // id and the quiz's qId.
                        UserQuizDB userQuizDB = new UserQuizDB(sessionManager.getUserId(),newDB.qId,selectedAnswerText,"Pending");
                        userQuizDB.save();
                        // A failure while resetting the alarm is caught and logged so that the
                        // navigation below still happens.
                        try {

                            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        Log.e("id", "" + newDB.question);
                        params.putString("Id", "" + newDB.qId);
                        params.putString("title",""+title);
                        params.putString("answer", ""+selectedAnswerText);
                        // Pops the top back-stack entry before adding QuizDetail under the name
                        // "BCCMUserQuizDetail". The detail screen gets the quiz id, the title and
                        // the chosen answer text.
                        getActivity().getFragmentManager().popBackStack();
                        Fragment feeds = new QuizDetail();
                        feeds.setArguments(params);
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                        transaction.replace(R.id.fragmentLayout, feeds).addToBackStack("BCCMUserQuizDetail").commit();



                    } else {

                        // Only reached if submit is somehow visible while answer_id is still
                        // empty.
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText("Please Select an Answer first!")
                                .show();
                    }



            }
        });




        return view;
    }
    @Override
    public void onDestroyView() {
        // Cancelling with cancel(true) stops a pending onPostExecute from running, which would
        // otherwise touch views of a destroyed layout. Nulling the fields lets a recreated view
        // start fresh tasks.
        super.onDestroyView();

        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
        if (showDataTask != null) {
            if (showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                showDataTask.cancel(true);
            }
            showDataTask = null;
        }
    }


    /**
     * Started only from ConfigurationTask.onPostExecute, so theme colours and the leaderboard flag
     * are already set when the question appears.
     */
    private class ShowDataTask extends AsyncTask<Void, Void, Void> {
        public ShowDataTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        protected Void doInBackground(Void[] paramArrayOfVoid) {

            // Runs off the main thread. An empty result for quizId throws on get(0) and the
            // question is never shown.
            List<QuizessDB> removeData1 = QuizessDB.find(QuizessDB.class,"q_id=?",quizId);
            quizeDB = removeData1.get(0);


            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            // The radio labels come from quizeDB here. The listener reads the same fields, so
            // label and recorded text always match.
            question1.setText(quizeDB.question+"");
            // An empty option hides its radio. For example, with option5 and option6 empty, only
            // four choices appear. A null option would throw on length().
            if(quizeDB.option1.length()>0) {
                radio1.setVisibility(View.VISIBLE);
                radio1.setText(quizeDB.option1);
            }else{

                radio1.setVisibility(View.GONE);
            }
            if(quizeDB.option2.length()>0) {
                radio2.setVisibility(View.VISIBLE);
                radio2.setText(quizeDB.option2);
            }else{

                radio2.setVisibility(View.GONE);
            }
            if(quizeDB.option3.length()>0) {
                radio3.setVisibility(View.VISIBLE);
                radio3.setText(quizeDB.option3);
            }else{

                radio3.setVisibility(View.GONE);
            }
            if(quizeDB.option4.length()>0) {
                radio4.setVisibility(View.VISIBLE);
                radio4.setText(quizeDB.option4);
            }else{

                radio4.setVisibility(View.GONE);
            }
            if(quizeDB.option5.length()>0) {
                radio5.setVisibility(View.VISIBLE);
                radio5.setText(quizeDB.option5);
            }else{

                radio5.setVisibility(View.GONE);
            }
            if(quizeDB.option6.length()>0) {
                radio6.setVisibility(View.VISIBLE);
                radio6.setText(quizeDB.option6);
            }else{

                radio6.setVisibility(View.GONE);
            }
            progressDBLoad.setVisibility(View.GONE);
        }
    }


    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        EventsDB eventsDB;

        public ConfigurationTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        /**
         * The event row must exist, or get(0) throws. The leaderboard check needs an EventIconsDB
         * row for this event with name "leaderboard" and menu_visibilty "active".
         */
        protected Void doInBackground(Void[] paramArrayOfVoid) {
            eventsDB =EventsDB.find(EventsDB.class, "p_id=?", new String[]{event_id}).get(0);
            List menuList = EventIconsDB.find(EventIconsDB.class,"event_id=? AND name=? AND menu_visibilty=?",new String[]{""+event_id,"leaderboard","active"});
            if(menuList.size()>0)
            {
                isLeaderBoard =true;

            }

            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A non-empty skin_image is loaded as a local file under the session's storage path.
            // An empty skin_image falls back to the theme's plain background colour.
            if (!theme.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + theme.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(theme.background_color));
            }

            // All question text and option labels share the theme's content font colour. radio7 to
            // radio10 are hidden below, so they are not coloured.
            question1.setTextColor(Color.parseColor(theme.content_font_color));

            notes_text.setTextColor(Color.parseColor(theme.content_font_color));
            radio1.setTextColor(Color.parseColor(theme.content_font_color));
            radio2.setTextColor(Color.parseColor(theme.content_font_color));
            radio3.setTextColor(Color.parseColor(theme.content_font_color));
            radio4.setTextColor(Color.parseColor(theme.content_font_color));
            radio5.setTextColor(Color.parseColor(theme.content_font_color));
            radio6.setTextColor(Color.parseColor(theme.content_font_color));


            notes_text.setText(title);

            // The shared layout serves several quiz kinds. This screen keeps only the
            // single-choice section and hides the checkbox, ratings and text sections and the four
            // spare radios.
            linmain.setVisibility(View.VISIBLE);
            linmainCheckbox.setVisibility(View.GONE);
            linratings.setVisibility(View.GONE);
            textLay.setVisibility(View.GONE);
            radio7.setVisibility(View.GONE);
            radio8.setVisibility(View.GONE);
            radio9.setVisibility(View.GONE);
            radio10.setVisibility(View.GONE);

            // Uses the event's own inside logo from local storage when one is set, and a bundled
            // drawable otherwise.
            if(!eventsDB.inside_logo_url.equals("")) {
                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
            }else{

                CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());
            }



            // The logo view is passed to the activity, together with the fragment manager, once it
            // has been set.
            BCCMEventActivity.showOptionsScreen(logo,getFragmentManager());
            progressDBLoad.setVisibility(View.GONE);
            // ShowDataTask is started last, after the theme and layout are set, so the question is
            // loaded into an already configured screen.
            if (showDataTask != null && showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                showDataTask.cancel(true);
                showDataTask = null;
            }
            showDataTask = new ShowDataTask();
            showDataTask.execute();


        }
    }
}
