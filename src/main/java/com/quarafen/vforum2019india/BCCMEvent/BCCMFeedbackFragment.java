/*
 * Shows one event feedback form, checks the answers when the user submits, and stores them locally
 * before moving to the confirmation screen. onCreateView reads the event and theme ids from the
 * activity intent and the form details from the fragment arguments, styles the submit button, and
 * starts ConfigurationTask. When that task finishes it starts ShowDataTask, which loads and
 * numbers the questions and installs the adapter that the submit handler reads. On a tap, the
 * handler walks the adapter's items and builds feedbacksDBs and a per-question pass/fail map; only
 * when every entry passes does sendFeedback save the answers and navigate away.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Fragment;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.FeedbackAdapter;
import com.quarafen.vforum2019india.CommonUse.MyListView;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.FeedbackFormUpdateDB;
import com.quarafen.vforum2019india.DataBase.FeedbacksDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserFeedbacksDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.Login.LoginActivity;
import com.quarafen.vforum2019india.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fields hold the views, the ids taken from the intent and arguments, and the state shared between
 * the two background tasks and the submit handler.
 */
public class BCCMFeedbackFragment extends Fragment {

    TextView default_text, notes_text;
    ProgressBarCircle progress;
    MyListView listView;
    SimpleDraweeView bg;
    Button submit, homeButton;
    ImageView logo;
    String title;
    /**
     * Rebuilt on every submit tap with the items that passed their checks; sendFeedback saves
     * exactly these.
     */
    List<FeedbacksDB> feedbacksDBs;
    FeedbackAdapter adapter;
    SessionManager sessionManager;
    /**
     * Shown by each background task's onPreExecute and hidden again in its onPostExecute.
     */
    ProgressBarCircle progressDBLoad = null;
    RelativeLayout logoutLay;
    TextView logout;
    /**
     * id and event_id come from the same intent extra; id selects EventsDB and UserInfoDB rows,
     * and event_id is used for icons, analytics and the next screen. form_id, from the "Id"
     * argument, selects the questions and tags saved answers. def_title is filled by
     * ConfigurationTask.
     */
    String id, theme_id, form_id, def_title, event_id;
    ThemesDB theme;
    boolean answered = false, isHomePage, loggedIn = false;
    /**
     * Picks the toast after a failed check: 1 asks for the required starred questions, 2 asks for
     * at least one answer. It starts at 2 and keeps whatever the last failing item set.
     */
    int msgType = 2;
    /**
     * isLeaderBoard is set on ConfigurationTask's background thread and read by sendFeedback to
     * show the points toast.
     */
    boolean submitBtnCheck = true, isLeaderBoard = false;
    /**
     * Task references are kept so a running task can be cancelled in onDestroyView or before a
     * replacement starts.
     */
    ConfigurationTask configurationTask = null;
    ShowDataTask showDataTask = null;
    /**
     * Taken from the arguments and only passed on to the confirmation screen.
     */
    private String strSubmissionMsg;

    public BCCMFeedbackFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bccm_feedback, container, false);

        default_text = (TextView) view.findViewById(R.id.default_text);
        notes_text = (TextView) view.findViewById(R.id.notes_text);
        progress = (ProgressBarCircle) view.findViewById(R.id.progress);
        listView = (MyListView) view.findViewById(R.id.listView);
        // These two views are looked up in the host activity's layout, not in the fragment's
        // inflated view.
        logoutLay = (RelativeLayout) getActivity().findViewById(R.id.logoutLay);
        logout = (TextView) getActivity().findViewById(R.id.logout);
        bg = (SimpleDraweeView) view.findViewById(R.id.bg);
        submit = (Button) view.findViewById(R.id.submit);
        logo = (ImageView) view.findViewById(R.id.logo);
        progressDBLoad = (ProgressBarCircle) view.findViewById(R.id.progressDBLoad);

        homeButton = (Button) view.findViewById(R.id.homeButton);

        sessionManager = new SessionManager(getActivity());
        Intent intent = getActivity().getIntent();
        id = intent.getStringExtra("EventsDB Id");
        event_id = intent.getStringExtra("EventsDB Id");
        Log.e("Extra", "" + id);
        theme_id = intent.getStringExtra("Theme Id");

        Log.e("Id Extra::", "" + id);
        // At least one theme row must match theme_id, because theme is later taken with get(0),
        // which throws on an empty list.
        List<ThemesDB> themesDBS = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);

        Log.e("Theme Size::", "" + themesDBS.size());
        // getArguments can return null; the try block then leaves isHomePage false instead of
        // failing.
        final Bundle bundle = getArguments();
        try {
            isHomePage = bundle.getBoolean("isHomePage");
        } catch (Exception e) {
            isHomePage = false;
        }
        if (isHomePage) {
            homeButton.setVisibility(View.VISIBLE);
            BCCMEventActivity.showOptionsScreen(homeButton, getFragmentManager());
        } else {
            homeButton.setVisibility(View.GONE);
        }
        theme = themesDBS.get(0);

        // Only ShapeDrawable and GradientDrawable backgrounds are tinted with the theme button
        // colour; any other drawable keeps its own colour. The text colour is always set.
        Drawable buttonDrawable = submit.getBackground();
        submit.setTextColor(Color.parseColor(theme.button_content_color));
        if (buttonDrawable instanceof ShapeDrawable) {
            ((ShapeDrawable) buttonDrawable).getPaint().setColor(Color.parseColor(theme.button_color));
        } else if (buttonDrawable instanceof GradientDrawable) {
            ((GradientDrawable) buttonDrawable).setColor(Color.parseColor((theme.button_color)));
        }

        title = bundle.getString("title");
        form_id = bundle.getString("Id");
        strSubmissionMsg = bundle.getString("submission_msg");
        Log.e("SUB MSG--", "" + strSubmissionMsg);
        // Cancels a configuration task that is still running before starting another, so only one
        // task writes the shared fields.
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        // One page-view analytics row is saved every time the view is created.
        AnalyticDB analyticDB = new AnalyticDB("Feedback", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adapter is assigned only by ShowDataTask once questions load; a tap before then,
                // or when the form has no questions, is ignored.
                if (adapter == null) {
                    return;
                }
                // j is the number of questions the adapter holds; every item is checked in display
                // order.
                int j = adapter.getCount();
                // feedbackMap is keyed by feedbackId: true means the item passed and was queued,
                // false means it failed and the loop stopped. Items left unanswered and not
                // required get no entry at all.
                feedbacksDBs = new ArrayList<FeedbacksDB>();
                final HashMap<Integer, Boolean> feedbackMap = new HashMap<>();
                for (int i = 0; i < j; i++) {
                    answered = false;
                    FeedbacksDB item = (FeedbacksDB) adapter.getItem(i);
                    Log.e("ID--", "" + item.id);
                    Log.e("FEEDBACK ID--", "" + item.feedbackId);
                    Log.e("FORM ID--", "" + item.formId);
                    Log.e("QUESTION", "" + item.question);
                    // The mandatory flags count only when they equal the string "yes"; an empty or
                    // other value leaves them false.
                    boolean isMandatoryQuestion = false;
                    if (!item.mandatoryQuestion.isEmpty()) {
                        isMandatoryQuestion = item.mandatoryQuestion.equals("yes");
                        Log.e("isMandatQues", "" + isMandatoryQuestion);
                    }
                    boolean isMandatoryResponse = false;
                    if (!item.mandatoryResponse.isEmpty()) {
                        isMandatoryResponse = item.mandatoryResponse.equals("yes");
                        Log.e("isMandatResponse", "" + isMandatoryResponse);
                    }
                    // Optional questions: an answered Radio or Checkbox is queued; a blank one is
                    // skipped, unless description text was typed without choosing an option, which
                    // stops the loop with msgType 2.
                    if (!(isMandatoryQuestion || isMandatoryResponse)) {
                        if (item.option_type.equals("Radio")) {
                            // An empty answer string means no option was chosen.
                            if (!item.answer.equals("")) {
                                if (item.description.equals("true")) {
                                    if (item.descriptionText.isEmpty()) {
                                    }
                                }
                                feedbacksDBs.add(item);
                                feedbackMap.put(item.feedbackId, true);
                            } else {
                                if (item.description.equals("true")) {
                                    if (!item.descriptionText.isEmpty()) {
                                        Log.e("Text For dec wout ansr","--"+item.descriptionText);
                                        feedbackMap.put(item.feedbackId, false);
                                        msgType = 2;
                                        break;
                                    }
                                }
                            }
                        } else if (item.option_type.equals("Checkbox")) {
                            if (!item.answer.equals("")) {
                                if (item.description.equals("true")) {
                                    if (item.descriptionText.isEmpty()) {
                                    }
                                }
                                feedbacksDBs.add(item);
                                feedbackMap.put(item.feedbackId, true);
                            } else {
                                if (item.description.equals("true")) {
                                    if (!item.descriptionText.isEmpty()) {
                                        Log.e("Text For dec wout ansr","--"+item.descriptionText);
                                        feedbackMap.put(item.feedbackId, false);
                                        msgType = 2;
                                        break;
                                    }
                                }
                            }
                        } else if (item.option_type.equals("Textbox")) {
                            if (!item.descriptionText.isEmpty()) {
                                if (item.descriptionText.startsWith(" ") || item.descriptionText.startsWith("\n")) {
                                    item.descriptionText = item.descriptionText.toString().trim();
                                    if (!item.descriptionText.isEmpty()) {
                                        feedbacksDBs.add(item);
                                        feedbackMap.put(item.feedbackId, true);
                                    }
                                } else {
                                    feedbacksDBs.add(item);
                                    feedbackMap.put(item.feedbackId, true);
                                }

                            }
                        }

                    } else {
                        if (item.option_type.equals("Radio")) {
                            // A mandatory response outranks a mandatory question: an answer is
                            // required, and when description is enabled its text is required too.
                            if (isMandatoryResponse) {
                                if (item.answer.equals("")) {
                                    feedbackMap.put(item.feedbackId, false);
                                    msgType = 1;
                                    break;
                                } else {
                                    if (item.description.equals("true")) {
                                        if (item.descriptionText.isEmpty()) {
                                            feedbackMap.put(item.feedbackId, false);
                                            msgType = 1;
                                            break;
                                        } else {
                                            feedbacksDBs.add(item);
                                            feedbackMap.put(item.feedbackId, true);
                                        }
                                    } else {
                                        feedbacksDBs.add(item);
                                        feedbackMap.put(item.feedbackId, true);
                                    }
                                }
                            } else if (isMandatoryQuestion) {
                                if (item.answer.equals("")) {
                                    feedbackMap.put(item.feedbackId, false);
                                    msgType = 1;
                                    break;
                                } else {
                                    feedbacksDBs.add(item);
                                    feedbackMap.put(item.feedbackId, true);
                                }
                            }

                        } else if (item.option_type.equals("Checkbox")) {
                            // Checkbox items follow the same mandatory rules as Radio items.
                            if (isMandatoryResponse) {
                                if (item.answer.equals("")) {
                                    feedbackMap.put(item.feedbackId, false);
                                    msgType = 1;
                                    break;
                                } else {
                                    if (item.description.equals("true")) {
                                        if (item.descriptionText.isEmpty()) {
                                            feedbackMap.put(item.feedbackId, false);
                                            msgType = 1;
                                            break;
                                        } else {
                                            feedbacksDBs.add(item);
                                            feedbackMap.put(item.feedbackId, true);
                                        }
                                    } else {
                                        feedbacksDBs.add(item);
                                        feedbackMap.put(item.feedbackId, true);
                                    }
                                }
                            } else if (isMandatoryQuestion) {
                                if (item.answer.equals("")) {
                                    feedbackMap.put(item.feedbackId, false);
                                    msgType = 1;
                                    break;
                                } else {
                                    feedbacksDBs.add(item);
                                    feedbackMap.put(item.feedbackId, true);
                                }
                            }
                        } else if (item.option_type.equals("Textbox")) {
                            if (isMandatoryQuestion) {
                                if (item.descriptionText.isEmpty()) {
                                    feedbackMap.put(item.feedbackId, false);
                                    msgType = 1;
                                    break;
                                } else {
                                    Log.e("DESCR--", "" + item.descriptionText);

                                    if (item.descriptionText.startsWith(" ") || item.descriptionText.startsWith("\n")) {
                                        item.descriptionText = item.descriptionText.toString().trim();
                                        if (!item.descriptionText.isEmpty()) {
                                            feedbacksDBs.add(item);
                                            feedbackMap.put(item.feedbackId, true);
                                        }
                                    } else {
                                        feedbacksDBs.add(item);
                                        feedbackMap.put(item.feedbackId, true);
                                    }

                                }
                            }

                        }
                    }
                    Log.e("Feedback ", i + ":: Answer:: " + item.answer + " :: Description:: " + item.descriptionText + "--");
                }
                Log.e("Feedback SIze", "--" + feedbacksDBs.size());
                System.out.println(Arrays.asList(feedbackMap));
                // Submission happens only when the map has at least one entry and all entries are
                // true. Example: three optional questions with one Radio answered gives {id:
                // true}, so it is sent; with none answered the map is empty and a toast chosen by
                // msgType is shown instead.
                if (checkAllTrue(feedbackMap)) {
                    sendFeedback();
                    Log.e("FEEEEDBACK Submitted--", "Feedback Submitted..");
                } else if (msgType == 1)
                    Toast.makeText(getActivity(), "Please answer all required questions marked with an *", Toast.LENGTH_SHORT).show();
                else if (msgType == 2)
                    Toast.makeText(getActivity(), "Please answer at least 1 question.", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(true) on an AsyncTask prevents its onPostExecute from running, so neither task
        // touches views after they are destroyed.
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING))
                configurationTask.cancel(true);
            configurationTask = null;
        }
        if (showDataTask != null) {
            if (showDataTask.getStatus().equals(AsyncTask.Status.RUNNING))
                showDataTask.cancel(true);
            showDataTask = null;
        }
    }

    /**
     * Relies on feedbacksDBs from the submit handler. Each accepted item becomes a UserFeedbacksDB
     * row for the current user with status "Pending", its answer, its description text, its event
     * id and form_id.
     */
    private void sendFeedback() {
        for (FeedbacksDB feedbacksDB : feedbacksDBs) {
            UserFeedbacksDB userFeedbacksDB = new UserFeedbacksDB(String.valueOf(feedbacksDB.feedbackId), sessionManager.getUserId(), feedbacksDB.answer, feedbacksDB.descriptionText, "Pending", feedbacksDB.eventId, "", form_id);
            userFeedbacksDB.save();
        }
        // One timestamp is reused for both update records below so they match.
        Date currentDate = LoginActivity.getCurrentDate();
        // Keeps one FeedbackFormUpdateDB per form and user: a row is created when none exists,
        // otherwise the first match is reloaded by id and its updateTime replaced.
        List<FeedbackFormUpdateDB> feedbackFormUpdateDBList = FeedbackFormUpdateDB.find(FeedbackFormUpdateDB.class, "form_id=? AND invitee_id=?", new String[]{form_id, sessionManager.getUserId()});
        if (feedbackFormUpdateDBList.isEmpty()) {
            FeedbackFormUpdateDB formUpdateDB = new FeedbackFormUpdateDB(form_id, sessionManager.getUserId());
            formUpdateDB.updateTime = currentDate.getTime();
            formUpdateDB.save();
        } else {
            FeedbackFormUpdateDB formUpdateDB = FeedbackFormUpdateDB.findById(FeedbackFormUpdateDB.class, feedbackFormUpdateDBList.get(0).getId());
            formUpdateDB.updateTime = currentDate.getTime();
            formUpdateDB.save();
        }
        // The first UserInfoDB row for this event gets the submission time; nothing happens when
        // there is no such row.
        List<UserInfoDB> userInfoDBS = UserInfoDB.find(UserInfoDB.class, "event_id=?", id);
        if (userInfoDBS.size() > 0) {
            UserInfoDB userInfoDB = UserInfoDB.findById(UserInfoDB.class, userInfoDBS.get(0).getId());
            userInfoDB.feedbackTime = currentDate.getTime();
            userInfoDB.save();
        }
        // The form is popped off the back stack before the confirmation screen is opened with the
        // event, theme, title, home-page flag and submission message.
        getActivity().getFragmentManager().popBackStack();
        Bundle bundle = new Bundle();
        bundle.putString("eventId", event_id);
        bundle.putString("themeId", theme_id);
        bundle.putString("title", title);
        bundle.putBoolean("isAlreadyAnswered", false);
        bundle.putBoolean("isHomePage", isHomePage);
        bundle.putString("submission_msg", strSubmissionMsg);
        FeedbackListScreen.goToFeedbackReceivedFragment(bundle, getFragmentManager());
        // A failure while resetting the alarm is only printed, so the saved answers and navigation
        // are not affected.
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The points toast depends on ConfigurationTask having found an active leaderboard icon
        // for this event.
        if (isLeaderBoard)
            Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the list with a message and hides the spinner and the submit button, so a form
     * without questions cannot be submitted.
     */
    private void hideList(String message) {
        default_text.setText(message);
        default_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        submit.setVisibility(View.GONE);

    }

    /**
     * Returns true only if the map has at least one entry and every value is true; it stops at the
     * first false. Example: {5: true, 7: false} returns false, and an empty map returns false.
     */
    public boolean checkAllTrue(HashMap<Integer, Boolean> testMap) {
        boolean ret = false;

        for (Map.Entry<Integer, Boolean> entry : testMap.entrySet()) {
            System.out.println(entry.getKey() + " = " + entry.getValue());
            if (entry.getValue() == false) {
                ret = false;
                break;
            } else {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Mirror of checkAllTrue: true only when the map is non-empty and every value is false; it
     * stops at the first true, and an empty map gives false.
     */
    public boolean isAllFalse(HashMap<Integer, Boolean> testMap) {
        boolean ret = false;

        for (Map.Entry<Integer, Boolean> entry : testMap.entrySet()) {
            System.out.println(entry.getKey() + " = " + entry.getValue());
            if (entry.getValue() == true) {
                ret = false;
                break;
            } else {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Maps 1 and 2 to the same two kinds of prompt the submit handler uses; any other value shows
     * nothing.
     */
    public void giveMessage(int i) {
        switch (i) {
            case 1:
                Toast.makeText(getActivity(), "Please answer all required questions marked with an *", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(getActivity(), "Please select at least one question?", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    /**
     * Orders questions by created_at, earliest first. The pattern matches timestamps such as
     * 2019-01-02T10:15:30.000Z, with the trailing Z read as a literal letter rather than a time
     * zone.
     */
    static class SortListComparator implements Comparator<FeedbacksDB> {

        @Override
        public int compare(FeedbacksDB o1, FeedbacksDB o2) {

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            Date toDate1 = null, fromDate1 = null;
            try {
                toDate1 = format.parse(o1.created_at);
                fromDate1 = format.parse(o2.created_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return toDate1.compareTo(fromDate1);
        }
    }

    /**
     * Orders questions by ascending sequence and returns 0 for equal values. Example: sequences 3
     * and 1 return 1, so the question with sequence 1 comes first. ShowDataTask uses it before
     * numbering.
     */
    public static class SortListComparatorFeedback implements Comparator<FeedbacksDB> {
        @Override
        public int compare(FeedbacksDB o1, FeedbacksDB o2) {
            if (o1.sequence < o2.sequence) {
                return -1;
            } else if (o1.sequence > o2.sequence) {
                return 1;
            } else {
                int ret = 0;
                if (o1.sequence == o2.sequence)
                    ret = 0;
                return ret;
            }


        }

    }


    /**
     * Reads the event configuration off the main thread, then applies the theme and logo and
     * starts ShowDataTask. This order makes sure def_title is set before ShowDataTask can use it
     * in the empty-form message.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {

        EventsDB eventsDB;
        List<EventIconsDB> listfeedbacks;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // An active leaderboard icon for this event turns on the points toast; this task only
            // ever sets the flag to true.
            List<EventIconsDB> leaderboard = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard", "active");
            if (leaderboard.size() > 0)
                isLeaderBoard = true;

            // def_title becomes the page title of the active feedbacks icon, or "" when there is
            // none, giving "No  available now." for an empty form.
            listfeedbacks = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=? AND status=? AND menu_visibilty=?", "feedbacks", event_id, "active", "active");
            if (listfeedbacks.isEmpty()) {
                def_title = "";
            } else {
                def_title = listfeedbacks.get(0).page_title;
            }

            // The event row must exist for id, because get(0) throws on an empty result.
            List<EventsDB> eventsDBS = EventsDB.find(EventsDB.class, "p_id=?", id);
            eventsDB = eventsDBS.get(0);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            notes_text.setTextColor(Color.parseColor(theme.content_font_color));
            default_text.setTextColor(Color.parseColor(theme.content_font_color));
            notes_text.setText(title);

            // A non-empty skin_image is loaded from the local path returned by
            // sessionManager.getPATH(); otherwise the theme background colour is used.
            if (!theme.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + theme.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(theme.background_color));
            }

            // The event's inside logo is loaded from the same local path; when it is empty, the
            // bundled logo drawable is shown.
            if (!eventsDB.inside_logo_url.equals("")) {
                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.logo, logo, CommonData.noPlaceholder());
            }

            // Tapping the logo opens the options screen, the same as the home button.
            BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
            progressDBLoad.setVisibility(View.GONE);
            // Cancels a question load that is still running before starting a fresh one.
            if (showDataTask != null) {
                if (showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                    showDataTask.cancel(true);
                    showDataTask = null;
                }
            }

            showDataTask = new ShowDataTask();
            showDataTask.execute();

        }
    }

    /**
     * Loads the questions for form_id off the main thread, sorts them by sequence and numbers
     * them, then shows them or an empty message.
     */
    private class ShowDataTask extends AsyncTask<Void, Void, Void> {

        List<FeedbacksDB> list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            list = FeedbacksDB.find(FeedbacksDB.class, "form_id=?", "" + form_id);
            Log.e("Size Of Res::", "" + list.size());
            // Sorting and numbering are skipped when no questions match form_id.
            if (list != null && list.size() > 0) {
                Collections.sort(list, new SortListComparatorFeedback());
                Log.e("Size Of List::", "" + list.size());
                // conut is set from 1 upwards after sorting, so the numbers follow sequence order.
                // Example: sequences 5, 2 and 9 are sorted to 2, 5, 9 and get conut 1, 2 and 3.
                int a = 0;
                for (FeedbacksDB databases : list) {
                    a++;
                    databases.conut = a;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (list != null && list.size() > 0) {
                // This is the only place adapter is assigned; until it runs, the submit handler
                // ignores taps.
                adapter = new FeedbackAdapter(getActivity(), list, theme.content_font_color);
                listView.setAdapter(adapter);
                progress.setVisibility(View.GONE);
            } else {
                // With no questions the list is replaced by the message built from def_title.
                hideList("No " + def_title + " available now.");
            }
            progressDBLoad.setVisibility(View.GONE);
        }
    }
}
