/*
 * Shows one poll, takes the user's vote and hands over to the results screen. onCreateView wires
 * the views, themes the submit button and starts ConfigurationTask, which loads the poll and event
 * rows in the background and then reveals only the input group for the poll's type. The submit
 * listener builds the answer with getAnswer and passes it to submitAnswer, which writes the
 * pending vote, raises the local counts through addCount and swaps in PollsDetail. The pollDB
 * field is shared: it stays null until the task finishes, and submit does nothing while it is
 * null.
 */
package com.quarafen.vforum2019india.BCCMEvent;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.PollDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserPollDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.List;

/**
 * Poll voting screen, opened with the arguments "Id" (the poll_id) and "title". The poll's
 * option_type picks the input: "Radio" (one option), "Checkbox" (several), "Rating" (1 to 5) or
 * "Textbox" (free text). The answer is stored as a "Pending" UserPollDB row, which the background
 * sync posts with the next batch, the local counts are raised so the results show the vote at once,
 * and PollsDetail replaces this screen with the same "Id", "title" and the answer.
 * Answers use the keys PollsDetail reads: "option1" to "option9" and "option010", joined with ","
 * for checkboxes, "1" to "5" for ratings, and the typed text for text boxes.
 */
public class BCCMPollsVotingFragment extends BaseFragment {

    SimpleDraweeView bg;
    RadioGroup rg;
    /**
     * Index i holds option i+1 in both arrays; the same index picks the key in ANSWER_KEYS and the
     * text in getOptions.
     */
    RadioButton[] radios = new RadioButton[10];
    CheckBox[] checks = new CheckBox[10];
    TextView question1, notes_text, ratefirsttext, ratesecondtext;
    LinearLayout linmain, linmainCheckbox, linratings, values;
    RelativeLayout textLay;
    EditText answerText;
    RatingBar ratingBar;
    Button submit;
    ImageView logo = null;
    ProgressBarCircle progressDBLoad = null;

    String event_id, theme_id, pollId, title;
    /**
     * Only the radio listener sets this; the other option types build their answer in getAnswer.
     */
    String answer = "";
    SessionManager sessionManager;
    ThemesDB theme;
    /**
     * Null until ConfigurationTask finds the poll, and it stays null when no row matches pollId.
     */
    PollDB pollDB;
    ConfigurationTask configurationTask = null;

    /**
     * Keys for options 1 to 10; the tenth is "option010", not "option10", so code must map through
     * this table rather than build a key from the index.
     */
    static final String[] ANSWER_KEYS = {"option1", "option2", "option3", "option4", "option5",
            "option6", "option7", "option8", "option9", "option010"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bccm_voting, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        question1 = (TextView) view.findViewById(R.id.qustion);
        radios[0] = (RadioButton) view.findViewById(R.id.radio1);
        radios[1] = (RadioButton) view.findViewById(R.id.radio2);
        radios[2] = (RadioButton) view.findViewById(R.id.radio3);
        radios[3] = (RadioButton) view.findViewById(R.id.radio4);
        radios[4] = (RadioButton) view.findViewById(R.id.radio5);
        radios[5] = (RadioButton) view.findViewById(R.id.radio6);
        radios[6] = (RadioButton) view.findViewById(R.id.radio7);
        radios[7] = (RadioButton) view.findViewById(R.id.radio8);
        radios[8] = (RadioButton) view.findViewById(R.id.radio9);
        radios[9] = (RadioButton) view.findViewById(R.id.radio10);
        checks[0] = (CheckBox) view.findViewById(R.id.check1);
        checks[1] = (CheckBox) view.findViewById(R.id.check2);
        checks[2] = (CheckBox) view.findViewById(R.id.check3);
        checks[3] = (CheckBox) view.findViewById(R.id.check4);
        checks[4] = (CheckBox) view.findViewById(R.id.check5);
        checks[5] = (CheckBox) view.findViewById(R.id.check6);
        checks[6] = (CheckBox) view.findViewById(R.id.check7);
        checks[7] = (CheckBox) view.findViewById(R.id.check8);
        checks[8] = (CheckBox) view.findViewById(R.id.check9);
        checks[9] = (CheckBox) view.findViewById(R.id.check10);
        notes_text = (TextView) view.findViewById(R.id.notes_text);
        textLay = (RelativeLayout) view.findViewById(R.id.textLay);
        answerText = (EditText) view.findViewById(R.id.answerText);
        linmain = (LinearLayout) view.findViewById(R.id.linmain);
        linmainCheckbox = (LinearLayout) view.findViewById(R.id.linmainCheckbox);
        linratings = (LinearLayout) view.findViewById(R.id.linratings);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        values = (LinearLayout) view.findViewById(R.id.values);
        ratefirsttext = (TextView) view.findViewById(R.id.ratefirsttext);
        ratesecondtext = (TextView) view.findViewById(R.id.ratesecondtext);
        submit = (Button) view.findViewById(R.id.submit);
        rg = (RadioGroup) view.findViewById(R.id.radiogroup1);
        bg = (SimpleDraweeView) view.findViewById(R.id.bg);
        progressDBLoad = (ProgressBarCircle) view.findViewById(R.id.progressDBLoad);
        logo = (ImageView) view.findViewById(R.id.logo);

        sessionManager = new SessionManager(getActivity());
        Intent intent = getActivity().getIntent();
        // The event and theme ids come from the hosting activity's intent, not from the fragment
        // arguments.
        event_id = intent.getStringExtra("EventsDB Id");
        theme_id = intent.getStringExtra("Theme Id");

        // Arguments are required; "Id" selects the PollDB row, and "title" is shown above the
        // question and passed on to PollsDetail.
        Bundle args = getArguments();
        pollId = args.getString("Id");
        title = args.getString("title");
        Log.e("Poll Id", "" + pollId);

        // A ThemesDB row for theme_id must already exist, since get(0) is taken without a size
        // check; its colors go through Color.parseColor, which throws on malformed strings.
        List<ThemesDB> themes = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + themes.size());
        theme = themes.get(0);
        Drawable drawable = submit.getBackground();
        submit.setTextColor(Color.parseColor(theme.button_content_color));
        // Only shape and gradient backgrounds can be recolored this way; any other drawable keeps
        // its color and gets only the themed text color.
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(Color.parseColor(theme.button_color));
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(Color.parseColor(theme.button_color));
        }

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button's id back to its index, so checking radio3 sets answer
                // to "option3" and radio10 sets "option010"; if no button matches, answer keeps
                // its previous value.
                for (int i = 0; i < radios.length; i++) {
                    if (radios[i].getId() == checkedId) {
                        answer = ANSWER_KEYS[i];
                    }
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before the task has loaded the poll, or for a poll that was not
                // found, are ignored.
                if (pollDB == null) {
                    return;
                }
                String selected = getAnswer();
                // An empty answer means nothing was chosen; the dialog text depends on whether the
                // poll expects typed text.
                if (selected.isEmpty()) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Oops...")
                            .setContentText(pollDB.optionType != null && pollDB.optionType.equalsIgnoreCase("Textbox")
                                    ? "Please enter your answer first!" : "Please Select an Answer first!")
                            .show();
                    return;
                }
                submitAnswer(selected);
            }
        });

        // Cancels an earlier run that is still working before starting a fresh load for this view.
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling a running task means its onPostExecute is not run against the views of the
        // destroyed layout.
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
    }

    /**
     * The answer as PollsDetail reads it, or "" when nothing has been chosen or typed.
     */
    private String getAnswer() {
        String type = pollDB.optionType == null ? "" : pollDB.optionType;
        // Only boxes that are both visible and checked count, and they are joined in option order;
        // checking options 1 and 3 gives "option1,option3".
        if (type.equalsIgnoreCase("Checkbox")) {
            String selected = "";
            for (int i = 0; i < checks.length; i++) {
                if (checks[i].getVisibility() == View.VISIBLE && checks[i].isChecked()) {
                    selected = selected.isEmpty() ? ANSWER_KEYS[i] : selected + "," + ANSWER_KEYS[i];
                }
            }
            return selected;
        } else if (type.equalsIgnoreCase("Rating")) {
            // The bar steps by whole stars, and rounding guards against fractional values; zero
            // stars counts as no answer, and three stars gives "3".
            int rating = Math.round(ratingBar.getRating());
            return rating > 0 ? "" + rating : "";
        } else if (type.equalsIgnoreCase("Textbox")) {
            // Trimmed so that a reply of only spaces becomes "" and triggers the empty-answer
            // dialog.
            return answerText.getText().toString().trim();
        }
        // Radio polls, and any unrecognized or null option type, use the value the radio listener
        // stored.
        return answer;
    }

    /**
     * Saves the vote for the sync, counts it into the local poll row and shows the results.
     */
    private void submitAnswer(String selected) {
        // Saved first with status "Pending", so the vote exists locally before the counts are
        // raised and the screen changes.
        UserPollDB userPollDB = new UserPollDB(sessionManager.getUserId(), pollDB.pollId, selected, "Pending");
        userPollDB.save();

        PollDB row = pollDB;
        if (row != null) {
            String type = row.optionType == null ? "" : row.optionType;
            // A rating reuses the option counters: "4" adds one to option4count.
            if (type.equalsIgnoreCase("Rating")) {
                addCount(row, Integer.parseInt(selected));
            } else if (!type.equalsIgnoreCase("Textbox")) {
                // Each comma-separated key adds one to its option: "option1,option3" raises
                // option1count and option3count, and "option010" maps to index 9 and so to
                // option10count.
                String[] parts = selected.split(",");
                for (String part : parts) {
                    for (int i = 0; i < ANSWER_KEYS.length; i++) {
                        if (ANSWER_KEYS[i].equals(part)) {
                            addCount(row, i + 1);
                        }
                    }
                }
            }
            // total grows by one per vote, not per checked option, so the two-box example above
            // adds 2 to the option counts but only 1 to total; text answers raise only total.
            row.total = row.total + 1;
            row.save();
        }

        try {
            // A failure here is only logged; the vote stays saved and the screen still moves on.
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle params = new Bundle();
        params.putString("Id", "" + pollDB.pollId);
        params.putString("title", "" + title);
        params.putString("answer", selected);
        params.putBoolean("alreadyAnswered", false);
        FragmentManager fm = getActivity().getFragmentManager();
        // The voting screen leaves the back stack, so Back does not return to an answered poll.
        fm.popBackStack();
        Fragment detail = new PollsDetail();
        detail.setArguments(params);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
        transaction.replace(R.id.fragmentLayout, detail).addToBackStack("BCCMPollDetail").commit();
    }

    /** Adds one vote to option (or rating) number n, 1 to 10. */
    private void addCount(PollDB row, int n) {
        // Numbers outside 1 to 10 match no case and change nothing.
        switch (n) {
            case 1: row.option1count++; break;
            case 2: row.option2count++; break;
            case 3: row.option3count++; break;
            case 4: row.option4count++; break;
            case 5: row.option5count++; break;
            case 6: row.option6count++; break;
            case 7: row.option7count++; break;
            case 8: row.option8count++; break;
            case 9: row.option9count++; break;
            case 10: row.option10count++; break;
        }
    }

    private String[] getOptions(PollDB p) {
        // Entries may be null or empty; onPostExecute hides the matching radio button or check box
        // for those.
        return new String[]{p.option1, p.option2, p.option3, p.option4, p.option5,
                p.option6, p.option7, p.option8, p.option9, p.option10};
    }

    /**
     * Loads the event and the poll off the main thread, then themes the screen and shows the input
     * that matches the poll's option type.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        EventsDB eventsDB;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread and only fills eventsDB and pollDB, leaving all view work
            // to onPostExecute; an empty query result leaves its field null.
            List<EventsDB> events = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            if (events.size() > 0) {
                eventsDB = events.get(0);
            }
            List<PollDB> polls = PollDB.find(PollDB.class, "poll_id=?", pollId);
            if (polls.size() > 0) {
                pollDB = polls.get(0);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A skin image is read from the session's storage path; without one, the theme's
            // background color fills the screen.
            int fontColor = Color.parseColor(theme.content_font_color);
            if (!theme.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + theme.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(theme.background_color));
            }
            // With no event row or no inside logo, the bundled white logo is shown instead.
            if (eventsDB != null && !eventsDB.inside_logo_url.equals("")) {
                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.white_logo, logo, CommonData.noPlaceholder());
            }
            BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

            notes_text.setText(title);
            notes_text.setTextColor(fontColor);
            question1.setTextColor(fontColor);

            // All four input groups start hidden, so that exactly one is revealed below, or none
            // when the poll is missing.
            linmain.setVisibility(View.GONE);
            linmainCheckbox.setVisibility(View.GONE);
            linratings.setVisibility(View.GONE);
            textLay.setVisibility(View.GONE);

            // With no poll row the submit button is hidden, and since pollDB stays null the click
            // listener would ignore taps anyway.
            if (pollDB == null) {
                question1.setText("This poll is not available now.");
                submit.setVisibility(View.GONE);
                progressDBLoad.setVisibility(View.GONE);
                return;
            }

            question1.setText(pollDB.question + "");
            String type = pollDB.optionType == null ? "" : pollDB.optionType;
            String[] options = getOptions(pollDB);
            if (type.equalsIgnoreCase("Checkbox")) {
                linmainCheckbox.setVisibility(View.VISIBLE);
                for (int i = 0; i < checks.length; i++) {
                    // Options that are null or empty hide their box, so a poll with four options
                    // shows four check boxes.
                    if (options[i] != null && options[i].length() > 0) {
                        checks[i].setVisibility(View.VISIBLE);
                        checks[i].setText(options[i]);
                        checks[i].setTextColor(fontColor);
                    } else {
                        checks[i].setVisibility(View.GONE);
                    }
                }
            } else if (type.equalsIgnoreCase("Rating")) {
                linratings.setVisibility(View.VISIBLE);
                // Five whole-star steps give the ratings "1" to "5" that getAnswer returns and
                // addCount records.
                ratingBar.setNumStars(5);
                ratingBar.setStepSize(1);
                ratefirsttext.setText(pollDB.ratefirsttext == null ? "" : pollDB.ratefirsttext);
                ratesecondtext.setText(pollDB.ratesecondtext == null ? "" : pollDB.ratesecondtext);
                ratefirsttext.setTextColor(fontColor);
                ratesecondtext.setTextColor(fontColor);
            } else if (type.equalsIgnoreCase("Textbox")) {
                textLay.setVisibility(View.VISIBLE);
            } else {
                // Any type other than the three named ones, including a missing type, is shown as
                // single-choice radio buttons.
                linmain.setVisibility(View.VISIBLE);
                for (int i = 0; i < radios.length; i++) {
                    if (options[i] != null && options[i].length() > 0) {
                        radios[i].setVisibility(View.VISIBLE);
                        radios[i].setText(options[i]);
                        radios[i].setTextColor(fontColor);
                    } else {
                        radios[i].setVisibility(View.GONE);
                    }
                }
            }
            submit.setVisibility(View.VISIBLE);
            // A page-view analytics row is saved on each load, but only when the poll was found.
            new AnalyticDB("Poll", pollDB.pollId, "page view", sessionManager.getUserId(), event_id, "Android").save();
            progressDBLoad.setVisibility(View.GONE);
        }
    }
}
