/*
 * Shows an event's Q&A screen for the signed-in user: a header form for asking a speaker a
 * question, above a list of that user's approved questions. onCreateView reads the event, theme
 * and agenda ids from the arguments, applies the theme, wires the form and starts
 * ConfigurationTask. That task loads settings off the UI thread and then starts ShowDataTask,
 * which loads the speakers (panels) and questions, preselects a speaker from the agenda and
 * attaches both adapters. The click handlers and the two tasks share the fields pannels,
 * receverid, qnaListDb, m and isLeaderBoard, so the form only works once ShowDataTask has filled
 * them.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.APIModel.QnA;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.PanelsAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.QNAMyQuestionAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.NotesData;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.DataBase.PannelsDB;
import com.quarafen.vforum2019india.DataBase.PollDB;
import com.quarafen.vforum2019india.DataBase.QNAsDB;
import com.quarafen.vforum2019india.DataBase.QnaSettingsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BCCMQNAMyQuestions extends Fragment {
    View headerView;
    ListView lvMyQuestions;
    QNAMyQuestionAdapter QNAAdapter;
    List<QnA> QnAList;
    TextView spinner;
    PanelsAdapter adapter;
    EditText rate_text;
    TextView chr_count, share_text;
    Button post;
    TextView default_text;
    TextView logout;
    AlertDialog dialog;
    ListView listView;
    String event_id;
    ThemesDB currentTheme;
    String theme_id;
    QnaSettingsDB qnaSettingsDB;
    RelativeLayout logoutLay;
    ImageView logo;
    SessionManager sessionManager;
    String first = "";
    /**
     * Position of the agenda-preselected panel within pannels, kept as a string; null when no
     * agenda speaker matched.
     */
    String sINDEX;
    /**
     * Tracks whether the speaker list in the header is open, so the spinner click can toggle it.
     */
    boolean isVisible = false;
    Button homeButton;
    /**
     * True only when both the session key and the auth token are non-empty.
     */
    boolean loggedIn = false;
    List<QnaSettingsDB> qnasettingList;
    /**
     * Set by ConfigurationTask when an active "qnas" menu icon exists for the event; it decides
     * whether saveQNA shows the points toast.
     */
    boolean isLeaderBoard = false;
    QNAFragmentNew qnaFragment;
    String title;
    /**
     * Filled and sorted by ShowDataTask in the background; null or empty means the post and
     * spinner taps only show a no-speaker message.
     */
    List<PannelsDB> pannels;
    List<ManageInviteeDB> manageInviteeDBs;
    List<NotesData> list;
    String spkeakerId;
    /**
     * Invitee display settings for the event, passed to QNAMyQuestionAdapter; ConfigurationTask
     * puts in a default when no row exists.
     */
    ManageInviteeDB m;
    String agendaId;
    ProgressBarCircle progressDBLoad = null;
    ProgressBarCircle progress;
    ConfigurationTask configurationTask = null;
    ShowDataTask showDataTask = null;
    /**
     * Backs QNAMyQuestionAdapter; ShowDataTask replaces it, and getDataFromLocalDb inserts into it
     * in place.
     */
    List<QNAsDB> qnaListDb;
    TextView attendees_text;
    /**
     * panId of the chosen speaker. It is set by a list tap or by agenda preselection, and cleared
     * after each save or reset; null blocks posting.
     */
    String receverid;
    /**
     * Static, so the last chosen speaker name outlives this fragment instance; it is written only
     * by the speaker list tap.
     */
    public static String spinner_value = "";

    public BCCMQNAMyQuestions() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myFragmentView = inflater.inflate(R.layout.fragment_qna_myquestions, container, false);
        lvMyQuestions = myFragmentView.findViewById(R.id.lvMyQuestions);
        progress = myFragmentView.findViewById(R.id.progress);
        LayoutInflater layoutInflater
                = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The form is a header of lvMyQuestions, so it scrolls together with the question rows.
        headerView = layoutInflater.inflate(R.layout.header_qna_myquestions, null, false);
        chr_count = (TextView) headerView.findViewById(R.id.textView2);
        rate_text = headerView.findViewById(R.id.rate_text);
        post = (Button) headerView.findViewById(R.id.post);
        share_text = (TextView) headerView.findViewById(R.id.share_text);
        listView = headerView.findViewById(R.id.list);

        /* --------- Listview touch for scrolling -------------- */

        listView.setOnTouchListener(new View.OnTouchListener() {
            // Lets the speaker list scroll inside the outer list
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false still lets the speaker ListView process the touch, for its own
                // scrolling and item clicks.
                return false;
            }
        });
        /* --------- Listview touch for scrolling -------------- */

        spinner = (TextView) headerView.findViewById(R.id.rlSpinner);
        lvMyQuestions.addHeaderView(headerView);
        rate_text.addTextChangedListener(txwatcher);
        progressDBLoad = (ProgressBarCircle) myFragmentView.findViewById(R.id.progressDBLoad);

        sessionManager = new SessionManager(getActivity());
        Bundle bundle = getArguments();
        // getArguments() must be non-null here, or this call throws a NullPointerException.
        event_id = bundle.getString("event_id");
        theme_id = bundle.getString("theme_id");
        agendaId = bundle.getString("agenda_id");

        Log.e("Agenda ID--", "" + agendaId);

        List<ThemesDB> themesDBList = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + themesDBList.size());
        // Needs at least one ThemesDB row for theme_id; an empty result throws
        // IndexOutOfBoundsException, and the theme colours are read throughout the fragment.
        currentTheme = themesDBList.get(0);
        if (!sessionManager.getKEY().isEmpty() && !sessionManager.getAuthenticationToken().isEmpty()) {
            loggedIn = true;
        }

        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // pannels is set by ShowDataTask. Tapping before that task finishes shows the
                // no-speaker message.
                if (pannels != null && pannels.size() > 0) {
                    String rate_value = rate_text.getText().toString();
                    // Only leading space or newline triggers trimming. For example, "  hi "
                    // becomes "hi", while "hi " is kept as is. Input of only spaces trims to empty
                    // and reaches the "Please enter your query" branch.
                    if (!rate_value.isEmpty() && (rate_value.startsWith(" ") || rate_value.startsWith("\n"))) {
                        rate_value = rate_value.toString().trim();
                        if (rate_value.isEmpty()) {
                        }
                    }
                    // Posting needs both text and a chosen speaker. Text with no speaker falls
                    // through to the last else branch.
                    if (rate_value.length() > 0 && receverid != null) {

                        System.out.println("@receverid -------- " + receverid);
                        // A receiver id made only of blanks counts as no speaker.
                        if (receverid.trim().length() > 0) {
                            // With no session key and no token, the question is saved only when
                            // the event has no "Before Interaction" login row; otherwise the tap
                            // does nothing.
                            if (sessionManager.getKEY().isEmpty() &&
                                    sessionManager.getAuthenticationToken().isEmpty()) {
                                List<EventsDB> events = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?",
                                        "Before Interaction", event_id);
                                Log.e("In QNA::", "Not Logged In");
                                Log.e("In QNA::", "Size of Before Interaction" + events.size());
                                if (events.size() > 0) {
                                } else {
                                    saveQNA();
                                }
                            } else {

                                saveQNA();
                            }

                        } else {
                            Toast.makeText(getActivity(), "Please select atleast 1 speaker", Toast.LENGTH_SHORT).show();
                        }

                    } else if (rate_value.length() == 0) {
                        Toast.makeText(getActivity(), "Please enter your query", Toast.LENGTH_SHORT).show();
                    } else {

                        Toast.makeText(getActivity(), "Please select atleast 1 speaker", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "No speaker available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rate_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });

        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the header speaker list open or closed; pannels is empty until
                // ShowDataTask finishes.
                if (pannels != null && pannels.size() > 0) {
                    if (isVisible) {
                        isVisible = false;
                        listView.setVisibility(View.GONE);
                        post.setVisibility(View.VISIBLE);
                    } else {
                        isVisible = true;
                        listView.setVisibility(View.VISIBLE);
                        // With more than three speakers the post button is shown while the list is
                        // open; otherwise its visibility is left unchanged.
                        if (pannels.size() > 3) {
                            post.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Speaker is not  available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // adapter is set by ShowDataTask; this list has no header rows, so position i
                // indexes the adapter directly.
                PannelsDB panelsDB = (PannelsDB) adapter.getItem(i);
                // The receiver is the panel's panId, while agenda preselection matches on panelId.
                receverid = panelsDB.panId;
                spinner.setText(panelsDB.name);
                spinner_value = panelsDB.name;
                listView.setVisibility(View.GONE);
                post.setVisibility(View.VISIBLE);
            }
        });

        // Only ShapeDrawable and GradientDrawable backgrounds are recoloured; other drawable types
        // keep their layout colour. Color.parseColor throws IllegalArgumentException if a theme
        // colour string cannot be parsed.
        Drawable buttonDrawable = post.getBackground();
        post.setTextColor(Color.parseColor(currentTheme.button_content_color));
        if (buttonDrawable instanceof ShapeDrawable) {
            ((ShapeDrawable) buttonDrawable).getPaint().setColor(Color.parseColor(currentTheme.button_color));
        } else if (buttonDrawable instanceof GradientDrawable) {
            ((GradientDrawable) buttonDrawable).setColor(Color.parseColor(currentTheme.button_color));
        }

        // Cancels any still-running earlier task, so at most one ConfigurationTask writes the
        // shared fields.
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        return myFragmentView;
    }

    final TextWatcher txwatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // 140 is the limit shown to the user. For example, 25 typed characters show 115. The
            // field's maxLength in the layout keeps the count from going negative.
            int cht = 140 - s.length();
            chr_count.setText(String.valueOf(cht));

        }

        // Repeats the count once the edit is applied, so the label matches the final text.
        public void afterTextChanged(Editable s) {
            int cht = 140 - s.length();
            chr_count.setText(String.valueOf(cht));

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A task cancelled with cancel(true) gets onCancelled instead of onPostExecute, so it does
        // not touch views after they are destroyed.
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
     * Must run after the post checks pass. It reads rate_text and receverid before clearing them,
     * and it needs a live view for getView() to hide the keyboard.
     */
    private void saveQNA() {
        // Stored as "Pending" with the session user as sender. ShowDataTask lists only "approved"
        // rows, so a new question does not appear there until its status changes.
        new QNAsDB(rate_text.getText().toString() + "", sessionManager.getUserId(), receverid, event_id, "Pending").save();

        rate_text.setText("");
        // Forces a fresh speaker choice for the next question; spinner_value is not cleared here.
        receverid = null;
        spinner.setText("Please select");
        // Hiding	 Keyboard Programmatically
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        BCCMOptionsFragment.showPopUp("Thank You", "Your Question has been received", getActivity(), currentTheme);

        if (isLeaderBoard)
            Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();

        // Any exception from resetting the alarm is printed and swallowed, so it does not escape
        // the click handler after the question is already saved.
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads this user's "Pending" questions for the event, decorates only the first row the query
     * returns, puts it at the top of qnaListDb and refreshes the list. qnaListDb and QNAAdapter
     * must already be set by ShowDataTask.
     */
    private void getDataFromLocalDb() {
        Log.e("qnaListSizePending", " In getDataFromlocaldb function");
        String whereClause = "select * from QN_AS_DB where event_id = ? and status = ? and sender_id = ? ";
        List<QNAsDB> qnaLocaldblist = QNAsDB.findWithQuery(QNAsDB.class, whereClause, new String[]{event_id + "", "Pending", sessionManager.getUserId() + ""});
        if (null != qnaLocaldblist && qnaLocaldblist.size() > 0) {
            Log.e("qnaListSizePending", " pending size " + qnaLocaldblist.size());
            String profilePicPath = "";
            List<UserInfoDB> userInfoList = UserInfoDB.find(UserInfoDB.class, "event_id=?",
                    event_id + "");
            if (null != userInfoList && userInfoList.size() > 0) {
                UserInfoDB userInfoDB = userInfoList.get(0);
                Log.e("qnaListSizePending ", "profile pic" + userInfoDB.profile_pic_url);
                Log.e("qnaListSizePending ", "profile pic path file://" + sessionManager.getPATH() + userInfoDB.profile_pic_url);
                profilePicPath = "file://" + sessionManager.getPATH() + userInfoDB.profile_pic_url;
            }

            // date
            long currentTs = System.currentTimeMillis();
            // Full month name followed by a two-digit day, in the device's default locale, shown
            // as the question's display date.
            SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd");
            String formatedDate = formatter.format(currentTs);
            Log.e("qnaListSizePending", " current date format is " + formatedDate);
            for (int i = 0; i < qnaLocaldblist.size(); i++) {
                Log.e("qnaListSizePending", " Element index position" + i + qnaLocaldblist.get(i).getId());
            }
            Log.e("qnaListSizePending", "username in session " + sessionManager.getNAME());
            qnaLocaldblist.get(0).userName = sessionManager.getNAME();
            // Uses the spinner's current label, which is "Please select" right after saveQNA
            // resets it.
            qnaLocaldblist.get(0).getPanelName = spinner.getText().toString();
            qnaLocaldblist.get(0).formattedCreatedDateForDisplay = formatedDate;
            // The picture is set only when a UserInfoDB row was found, so the adapter otherwise
            // keeps whatever the row already holds.
            if (null != profilePicPath && !profilePicPath.equalsIgnoreCase("")) {
                qnaLocaldblist.get(0).inviteeProfilePic = profilePicPath;
            }
            qnaListDb.add(0, qnaLocaldblist.get(0));
            QNAAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Reads event settings in the background, themes the header on the UI thread and then starts
     * ShowDataTask. The fields it writes (m, qnasettingList, qnaSettingsDB, isLeaderBoard) are
     * read after it finishes.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        EventsDB eventsDB;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            manageInviteeDBs = ManageInviteeDB.find(ManageInviteeDB.class, "event_id=?", event_id);
            Log.e("ManageInvitee Size::", "" + manageInviteeDBs.size());
            // With no invitee row, a default is used with every listed field set to "true".
            if (manageInviteeDBs.size() > 0) {
                m = manageInviteeDBs.get(0);
            } else {
                m = new ManageInviteeDB();
                m.first_name = "true";
                m.last_name = "true";
                m.company_name = "true";
                m.designation = "true";
                m.email = "true";
            }

            // qnaSettingsDB stays null when the event has no settings row; onPostExecute checks
            // qnasettingList before reading it.
            qnasettingList = QnaSettingsDB.find(QnaSettingsDB.class, "event_id=?", event_id);
            if (qnasettingList != null && qnasettingList.size() > 0) {
                qnaSettingsDB = qnasettingList.get(0);
                Log.e("QNA Setting size--", "" + qnasettingList.size());
            }

            List<EventIconsDB> eventIconsDBS = EventIconsDB.find(EventIconsDB.class,
                    "event_id=? AND name=? AND menu_visibilty=?", event_id + "", "qnas", "active");
            if (eventIconsDBS.size() > 0)
                isLeaderBoard = true;

            // Every run of this task saves one "page view" analytics row for the user and event.
            AnalyticDB analyticDB = new AnalyticDB("Q&A", "", "page view", sessionManager.getUserId(),
                    event_id, "Android");
            analyticDB.save();

            List<EventsDB> eventsDBList = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            // Needs an EventsDB row whose p_id equals event_id; an empty result throws
            // IndexOutOfBoundsException.
            eventsDB = eventsDBList.get(0);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            EditProfileFragment.setedtcolor(rate_text, currentTheme.content_font_color);

            chr_count.setTextColor(Color.parseColor(currentTheme.content_font_color));
            share_text.setTextColor(Color.parseColor(currentTheme.content_font_color));
            rate_text.setTextColor(Color.parseColor(currentTheme.content_font_color));
            rate_text.setHintTextColor(Color.parseColor(currentTheme.content_font_color));

            spinner.setBackgroundColor(Color.parseColor(currentTheme.button_color));
            // With no settings row, share_text keeps the text from the layout.
            if (qnasettingList != null && qnasettingList.size() > 0) {
                if (qnaSettingsDB.askquestion != null && !qnaSettingsDB.askquestion.isEmpty()) {
                    share_text.setText(qnaSettingsDB.askquestion);

                } else {
                    share_text.setText("Ask a question to");
                }
            }

            // ShowDataTask starts only here, so m and the theme colours are ready when it builds
            // QNAMyQuestionAdapter.
            if (showDataTask != null && showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                showDataTask.cancel(true);
                showDataTask = null;
            }
            showDataTask = new ShowDataTask();
            showDataTask.execute();

            progressDBLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts questions newest first by updatedAt. For example, rows with 200 and 100 compare as -1,
     * so 200 comes first; equal values return 0. A null updatedAt throws a NullPointerException on
     * unboxing.
     */
    public static class SortListQNAComparator implements Comparator<QNAsDB> {

        @Override
        public int compare(QNAsDB arg0, QNAsDB arg1) {
            return arg0.updatedAt < arg1.updatedAt ? 1 :
                    arg0.updatedAt > arg1.updatedAt ? -1 :
                            arg0.updatedAt.compareTo(arg1.updatedAt);
        }

    }

    /**
     * Loads speakers and the user's approved questions in the background, then picks the default
     * speaker and attaches both adapters on the UI thread.
     */
    private class ShowDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The lists are reset on the UI thread before the background work starts, so a list
            // tap in between sees an empty list.
            QnAList = new ArrayList<>();
            qnaListDb = new ArrayList<>();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Keeps only panels whose hide_panel value is not "active".
            pannels = PannelsDB.find(PannelsDB.class, "event_id=? and hide_panel !=?", event_id, "active");

            String whereClauseYES = "select * from QN_AS_DB where event_id = ? and status = ? and sender_id = ? and user_answered = ? ";
            // Approved questions the user marked answered ("yes") come first, then unanswered
            // ("no"), each group newest first. For example, a "yes" row updated at 100 still comes
            // before a "no" row at 300.
            List<QNAsDB> dbYES = QNAsDB.findWithQuery(QNAsDB.class, whereClauseYES, new String[]{event_id + "", "approved", sessionManager.getUserId() + "", "yes"});

            String whereClauseNO = "select * from QN_AS_DB where event_id = ? and status = ? and sender_id = ? and user_answered = ? ";
            List<QNAsDB> dbNO = QNAsDB.findWithQuery(QNAsDB.class, whereClauseNO, new String[]{event_id + "", "approved", sessionManager.getUserId() + "", "no"});

            Log.e("DataQNA", "yes size " + dbYES.size());
            Log.e("DataQNA", "no size " + dbNO.size());

            List<QNAsDB> db1 = new ArrayList<>();
            if (null != dbYES && dbYES.size() > 0) {
                Collections.sort(dbYES, new SortListQNAComparator());
                db1.addAll(dbYES);
            }

            if (null != dbNO && dbNO.size() > 0) {
                Collections.sort(dbNO, new SortListQNAComparator());
                db1.addAll(dbNO);
            }
            Log.e("DataQNA", "db1 size " + db1.size());


            // Replaces the empty list created in onPreExecute.
            qnaListDb = db1;

            Log.e("PANNEL SIZE--", "" + pannels.size());
            if (pannels != null && pannels.size() > 0) {
                // Speakers are ordered by ascending sequence, and this order fixes the list
                // positions used by sINDEX and the item taps.
                Collections.sort(pannels, new SortListComparator());
            }
            Log.e("Size Of Table::", "" + PollDB.count(PollDB.class, null, null));
            Log.e("DataQNA", "qnadblist size " + qnaListDb.size());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // With an agenda id, the first speaker listed on that agenda who is also a panel gets
            // preselected.
            if (agendaId != null && !agendaId.isEmpty()) {// IF Agend id present

                List<AgendasDB> agendasDBList = AgendasDB.find(AgendasDB.class, "event_id=? AND agenda_id=?", event_id + "", agendaId + "");
                Log.e("Size--", "" + agendasDBList.size());
                // Needs a matching agenda row; an empty result throws IndexOutOfBoundsException.
                String speakerIDS = agendasDBList.get(0).speakerIds;
                Log.e("Speaker IDS--", "" + speakerIDS);
                if (speakerIDS != null && !speakerIDS.isEmpty()) {
                    List<String> elephantList = null;
                    boolean flag = false;

                    if (speakerIDS != null && !speakerIDS.isEmpty()) {
                        if (speakerIDS.contains(",")) {
                            // Splits on commas and trims the spaces around them. For example, "12,
                            // 15 ,20" gives "12", "15" and "20".
                            elephantList = new ArrayList<>(Arrays.asList(speakerIDS.split("\\s*,\\s*")));
                        } else {
                            elephantList = new ArrayList<>();
                            elephantList.add(speakerIDS);
                            Log.e("Spk Size--", "" + elephantList.size());
                        }
                    }

                    for (int i = 0; i < elephantList.size(); i++) {
                        Log.e("Element--", "" + elephantList.get(i));
                    }

                    // Checks agenda ids in agenda order and stops at the first one equal to some
                    // panel's panelId; flag ends the outer loop.
                    for (int j = 0; j < elephantList.size(); j++) {
                        for (int i = 0; i < pannels.size(); i++) {
                            if (elephantList.get(j).equals(pannels.get(i).panelId)) {
                                spkeakerId = String.valueOf(pannels.get(i).panelId);
                                flag = true;
                                Log.e("SPEAKER ID--", "" + spkeakerId);
                                break;
                            }
                        }
                        if (flag)
                            break;
                    }

                    if (spkeakerId != null && !spkeakerId.isEmpty()) {
                        // Does not break, so if several panels share that panelId the last
                        // matching position wins.
                        for (int i = 0; i < pannels.size(); i++) {
                            if (spkeakerId.equals(pannels.get(i).panelId)) {
                                Log.e("ABC--", spkeakerId + "," + pannels.get(i).panelId);
                                sINDEX = String.valueOf(i);
                                Log.e("INDEX--", "" + sINDEX);
                            }
                        }
                    }

                    if (sINDEX != null && !sINDEX.equalsIgnoreCase("null")) {

                        if (pannels != null && pannels.size() > 0) {
                            adapter = new PanelsAdapter(getActivity(), pannels, currentTheme.button_color);
                            listView.setAdapter(adapter);
                            // Preselects that panel as the receiver by its panId, the same field a
                            // manual list tap uses.
                            PannelsDB panelsDB = (PannelsDB) adapter.getItem(Integer.parseInt(sINDEX));
                            receverid = panelsDB.panId;
                            spinner.setText(panelsDB.name);
                        }
                    } else if (pannels != null && pannels.size() > 0) {
                        adapter = new PanelsAdapter(getActivity(), pannels, currentTheme.button_color);
                        listView.setAdapter(adapter);
                    } else {
                        // With no panels nothing can be selected, so the form is reset.
                        rate_text.setText("");
                        receverid = null;
                        spinner.setText("Please select");
                    }
                } else {
                    if (pannels != null && pannels.size() > 0) {
                        adapter = new PanelsAdapter(getActivity(), pannels, currentTheme.button_color);
                        listView.setAdapter(adapter);
                        spinner.setText("Please select");
                    } else {
                        receverid = null;
                        spinner.setText("Please select");
                    }
                    // Without agenda speakers, any typed text is cleared and the user must pick a
                    // speaker manually.
                    rate_text.setText("");
                }
            } else {

                if (pannels != null && pannels.size() > 0) {
                    adapter = new PanelsAdapter(getActivity(), pannels, currentTheme.button_color);
                    listView.setAdapter(adapter);
                    spinner.setText("Please select");
                } else {
                    receverid = null;
                    spinner.setText("Please select");
                }
                rate_text.setText("");
            }
            // A new adapter replaces any earlier one, and it wraps the qnaListDb list built in
            // doInBackground.
            QNAAdapter = new QNAMyQuestionAdapter(getActivity(),
                    qnaListDb, currentTheme, sessionManager.getUserId(), event_id, m);
            lvMyQuestions.setAdapter(QNAAdapter);
            progressDBLoad.setVisibility(View.GONE);
        }

    }

    /**
     * Orders panels by ascending int sequence. For example, sequences 1, 3, 2 sort to 1, 2, 3;
     * equal values return 0.
     */
    public static class SortListComparator implements Comparator<PannelsDB> {

        @Override
        public int compare(PannelsDB arg0, PannelsDB arg1) {

            return arg0.sequence < arg1.sequence ? -1 :
                    arg0.sequence > arg1.sequence ? 1 :
                            Integer.valueOf(arg0.sequence).compareTo(arg1.sequence);
        }
    }
}
