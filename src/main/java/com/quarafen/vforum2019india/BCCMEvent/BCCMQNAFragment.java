/*
 * Runs a Q&A screen where the user types a question, picks a speaker from a dropdown list and
 * stores the question locally as a "Pending" QNAsDB row. onCreateView reads the event and theme
 * ids from the activity intent and the title and agenda Id from the fragment arguments, themes the
 * post button, then starts ConfigurationTask. That task loads the leaderboard flag, logs a page
 * view, loads the event and the Q&A settings, and applies text and theme colours. Its
 * onPostExecute then starts ShowDataTask, which loads the visible panels sorted by sequence and
 * preselects the agenda's speaker when one matches. Listeners and both tasks share state through
 * fields, chiefly pannels, receverid, isVisible and qnaSettingsDB.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.quarafen.vforum2019india.BCCMEvent.Adapter.PanelsAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.NotesData;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.PannelsDB;
import com.quarafen.vforum2019india.DataBase.QNAsDB;
import com.quarafen.vforum2019india.DataBase.QnaSettingsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The background halves of both AsyncTasks write fields such as pannels, qnasettingList,
 * qnaSettingsDB and isLeaderBoard. These are later read on the main thread by the listeners and
 * the onPostExecute methods.
 */
public class BCCMQNAFragment extends BaseFragment {

    /**
     * receverid holds the panId of the chosen panel, and a null or blank value makes the post
     * button refuse to save. spkeakerId and sINDEX are filled by ShowDataTask when an agenda
     * speaker id matches a panel's panelId.
     */
    String event_id, title, Id, receverid, theme_id, agenda_id, spkeakerId, sINDEX, index;
    Button post;
    TextView spinner, attendees_text, share_text, chr_count, default_text, logout, txt_QnaText;
    EditText rate_text;
    List<NotesData> list;
    PanelsAdapter adapter;
    ListView listView;
    SimpleDraweeView bg;
    List<PannelsDB> pannels;
    String first = "";
    /**
     * isVisible tracks whether the speaker ListView is open, so the spinner, the background and a
     * field focus can toggle or close it. loggedIn becomes true only when both the session key and
     * the token are non-empty.
     */
    boolean isVisible = false, loggedIn = false, isLeaderBoard = false, isHomePage;
    /**
     * Both task references are kept so a still-running task can be cancelled on re-creation and in
     * onDestroyView.
     */
    ConfigurationTask configurationTask = null;
    ShowDataTask showDataTask = null;
    ThemesDB theme;
    SessionManager sessionManager;
    List<QnaSettingsDB> qnasettingList;
    QnaSettingsDB qnaSettingsDB;
    AlertDialog dialog;
    ProgressBarCircle progress, progressDBLoad = null;
    Button homeButton;
    RelativeLayout logoutLay;
    ImageView logo;

    public BCCMQNAFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bccm_qna, container, false);

        super.onCreateView(inflater, container, savedInstanceState);
        progress = (ProgressBarCircle) view.findViewById(R.id.progress);

        chr_count = (TextView) view.findViewById(R.id.textView2);
        share_text = (TextView) view.findViewById(R.id.share_text);

        rate_text = (EditText) view.findViewById(R.id.rate_text);

        // Attaching the watcher here makes the remaining-character counter follow every edit from
        // the first keystroke.
        rate_text.addTextChangedListener(txwatcher);

        post = (Button) view.findViewById(R.id.post);
        listView = (ListView) view.findViewById(R.id.list);

        attendees_text = (TextView) view.findViewById(R.id.attendees_text);
        progressDBLoad = (ProgressBarCircle) view.findViewById(R.id.progressDBLoad);

        homeButton = (Button) view.findViewById(R.id.homeButton);

        sessionManager = new SessionManager(getActivity());
        spinner = (TextView) view.findViewById(R.id.spinner);

        logoutLay = (RelativeLayout) getActivity().findViewById(R.id.logoutLay);
        logout = (TextView) getActivity().findViewById(R.id.logout);

        logo = (ImageView) view.findViewById(R.id.logo);
        txt_QnaText = (TextView) view.findViewById(R.id.txt_QnaText);

        Intent intent = getActivity().getIntent();
        // event_id scopes every database query in this fragment to one event.
        event_id = intent.getStringExtra("EventsDB Id");
        // Treated as logged in only when both the key and the token are non-empty; the empty
        // branch leaves loggedIn false.
        if (sessionManager.getKEY().isEmpty() || sessionManager.getAuthenticationToken().isEmpty()) {

        } else {
            loggedIn = true;
        }

        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Posting needs loaded panels, a non-empty message and a selected receiver, and
                // each missing piece gets its own toast.
                if (pannels != null && pannels.size() > 0) {
                    String msg = rate_text.getText().toString();
                    //check starting
                    if (!msg.isEmpty() && (msg.startsWith(" ") || msg.startsWith("\n"))) {
                        msg = msg.trim();
                        if (!msg.isEmpty()) {
                            // do nothing
                        }
                    }
                    // With a non-empty message but a null receverid, control reaches the inner
                    // else below and shows the speaker toast.
                    if (msg.length() > 0 && receverid != null) {
                        System.out.println("@receverid -------- " + receverid);
                        if (receverid.trim().length() > 0) {
                            // This branch runs only when both the key and the token are empty. If
                            // either one is set, the question is saved directly.
                            if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                                List<EventsDB> event_before =
                                        EventsDB.find(EventsDB.class,
                                                "login_at=? AND p_id=?",
                                                "Before Interaction",
                                                event_id);
                                Log.e("In QNA::", "Not Logged In");
                                Log.e("In QNA::", "Size of Before Interaction" + event_before.size());
                                // A guest is allowed to save only when no event with this p_id has
                                // login_at "Before Interaction". Otherwise the click does nothing,
                                // and no message is shown.
                                if (event_before.size() > 0) {

                                } else {
                                    saveQNA();
                                }
                            } else {
                                saveQNA();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please select atleast 1 speaker", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (msg.length() == 0) {
                            Toast.makeText(getActivity(), "Please enter your query",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "Please select atleast 1 speaker", Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    Toast.makeText(getActivity(), "No speaker available", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        rate_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Focusing the question field closes an open speaker list and shows the post
                // button again.
                if (hasFocus) {
                    if (isVisible) {
                        isVisible = false;
                        listView.setVisibility(View.GONE);
                        post.setVisibility(View.VISIBLE);
                    }

                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The clicked row's panId becomes the receiver and its name appears in the spinner
                // text, so a later post sends the question to that panel.
                PannelsDB pannel = (PannelsDB) adapter.getItem(position);
                receverid = pannel.panId;
                spinner.setText(pannel.name);
                listView.setVisibility(View.GONE);
                post.setVisibility(View.VISIBLE);
            }
        });

        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list toggles only when panels have loaded. Otherwise the user gets a "not
                // available" toast.
                if (pannels != null && pannels.size() > 0) {
                if (isVisible) {
                    isVisible = false;
                    listView.setVisibility(View.GONE);
                    post.setVisibility(View.VISIBLE);
                } else {
                    isVisible = true;
                    listView.setVisibility(View.VISIBLE);
                    if (pannels.size() < 3) {

                    } else {

                    }
                }
            } else {
                Toast.makeText(getActivity(), "Speaker is not  available", Toast.LENGTH_SHORT).show();
            }
            }
        });

        bg = (SimpleDraweeView) view.findViewById(R.id.bg);

        theme_id = intent.getStringExtra("Theme Id");
        // themes.get(0) needs at least one ThemesDB row for the intent's theme id, or it throws
        // IndexOutOfBoundsException.
        List<ThemesDB> themes = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + themes.size());
        theme = themes.get(0);

        // The button colour is tinted only for ShapeDrawable and GradientDrawable backgrounds,
        // while the text colour is always set. Color.parseColor throws IllegalArgumentException on
        // a malformed colour string.
        Drawable normalDrawable = post.getBackground();
        post.setTextColor(Color.parseColor(theme.button_content_color));
        if (normalDrawable instanceof ShapeDrawable) {
            ((ShapeDrawable) normalDrawable).getPaint()
                    .setColor(Color.parseColor(theme.button_color));
        } else if (normalDrawable instanceof GradientDrawable) {
            ((GradientDrawable) normalDrawable)
                    .setColor(Color.parseColor(theme.button_color));
        }

        // getArguments() must return a bundle here. Id is the agenda id that ShowDataTask uses to
        // look up speakers.
        Bundle args = getArguments();
        title = args.getString("title");
        Id = args.getString("Id");

        Log.e("Agenda--", "" + Id);
        try {
            // Bundle.getBoolean returns false when the key is absent, so the home button is hidden
            // unless the caller passes true.
            isHomePage = args.getBoolean("isHomePage");
        } catch (Exception e) {
            isHomePage = false;
        }
        if (isHomePage) {
            homeButton.setVisibility(View.VISIBLE);
        } else {
            homeButton.setVisibility(View.GONE);
        }
        BCCMEventActivity.showOptionsScreen(homeButton, getFragmentManager());

        // Cancels a still-running earlier configuration task so only one task chain feeds this
        // view.
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }

        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background closes an open speaker list.
                if (isVisible) {
                    isVisible = false;
                    listView.setVisibility(View.GONE);
                    post.setVisibility(View.VISIBLE);
                }
            }
        });

        txt_QnaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full description opens in a dialog only when the text view holds at least
                // six lines. That happens after ConfigurationTask has cut a longer description to
                // six lines with a "more" suffix.
                if (qnaSettingsDB.description != null && !qnaSettingsDB.description.isEmpty()) {
                    if (txt_QnaText.getLineCount() >= 6) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setMessage("" + qnaSettingsDB.description);
                        alertDialogBuilder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        arg0.dismiss();
                                    }
                                });
                        alertDialogBuilder.create().show();
                    }
                }
            }
        });

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // AsyncTask.cancel stops onPostExecute from running, so neither task touches views after
        // they are destroyed. Nulling the fields lets new tasks be created next time.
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
     * Shows the characters left out of 140, for example 25 typed characters display "115". The
     * value goes negative if the field accepts more than 140 characters.
     */
    final TextWatcher txwatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            chr_count.setText(String.valueOf(140 - s.length()));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            chr_count.setText(String.valueOf(140 - s.length()));
        }
    };


    /**
     * Loads event-level data off the main thread, then themes the screen and chains into
     * ShowDataTask.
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

            // The leaderboard counts as enabled if any active "leaderboard" icon row exists for
            // this event. The flag only ever flips to true here.
            List<EventIconsDB> isLeaderboardEnabled = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard", "active");

            if (isLeaderboardEnabled.size() > 0) {
                isLeaderBoard = true;
            }

            // A page-view analytic row is saved on every run, which means once per view creation.
            new AnalyticDB("Q&A", "", "page view", sessionManager.getUserId(), event_id, "Android").save();

            List<EventsDB> events = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            // events.get(0) requires an EventsDB row whose p_id equals event_id.
            eventsDB = events.get(0);
            qnasettingList = QnaSettingsDB.find(QnaSettingsDB.class, "event_id=?", event_id);
            if (qnasettingList != null && qnasettingList.size() > 0) {
                // Only the first Q&A settings row for the event is used.
                qnaSettingsDB = qnasettingList.get(0);
                Log.e("QNA Setting size--", "" + qnasettingList.size());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (qnasettingList != null && qnasettingList.size() > 0) {

                if (qnaSettingsDB.description != null && !qnaSettingsDB.description.isEmpty()) {
                    txt_QnaText.setText(qnaSettingsDB.description);
                    txt_QnaText.setVisibility(View.VISIBLE);
                    // Posting the runnable defers the line count until the text view has been laid
                    // out. Before layout, getLineCount and getLayout would not reflect the new
                    // text.
                    txt_QnaText.post(new Runnable() {
                        @Override
                        public void run() {
                            int lineCount = txt_QnaText.getLineCount();
                            if (lineCount > 6) {

                                // getLineVisibleEnd(5) is the character offset where the sixth
                                // line ends. The description is cut there, short enough to append
                                // "..." and two spaces plus the "more" string.
                                int lineEndIndex = txt_QnaText.getLayout().getLineVisibleEnd(5);
                                txt_QnaText.setMaxLines(6);
                                String textvisible = getActivity().getString(R.string.more);
                                int charcount = "...".length();
                                int morecount = textvisible.length();
                                String seemore = "  " + textvisible;
                                int charcount1 = seemore.length();
                                // For example, with a four-character "more" string, seemore has 6
                                // characters and "..." adds 3. So for lineEndIndex 300, the text
                                // is substring(0, 291) plus those 9 characters, again 300
                                // characters. A lineEndIndex smaller than that sum would make
                                // substring throw.
                                String text = qnaSettingsDB.description.substring(0, lineEndIndex - charcount1 - charcount) + "..." + seemore;

                                SpannableString ss = new SpannableString(text);
                                // indexOf finds the first occurrence, so if the kept description
                                // already contains the "more" word, the colour and underline spans
                                // land on that earlier spot.
                                int startIndex = text.indexOf(textvisible);
                                ss.setSpan(new ForegroundColorSpan(Color.parseColor(theme.content_font_color)), startIndex, startIndex + morecount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ss.setSpan(new UnderlineSpan(), startIndex, startIndex + morecount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                txt_QnaText.setText(ss);

                            }
                        }
                    });

                } else {
                    txt_QnaText.setVisibility(View.GONE);
                }
            } else {
                txt_QnaText.setVisibility(View.GONE);
            }
            if (qnasettingList != null && qnasettingList.size() > 0) {
                // Uses the configured prompt when present, and otherwise the default prompt.
                // Without settings, the layout's text is left alone.
                if (qnaSettingsDB.askquestion != null && !qnaSettingsDB.askquestion.isEmpty()) {
                    share_text.setText(qnaSettingsDB.askquestion);
                } else {
                    share_text.setText("Ask a question to");
                }
            }
            // A skin image is read from the session's local path. An empty skin_image falls back
            // to the theme's plain background colour.
            if (!theme.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + theme.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(theme.background_color));
            }
            EditProfileFragment.setedtcolor(rate_text, theme.content_font_color);
            attendees_text.setTextColor(Color.parseColor(theme.content_font_color));
            chr_count.setTextColor(Color.parseColor(theme.content_font_color));
            share_text.setTextColor(Color.parseColor(theme.content_font_color));
            attendees_text.setText(title);
            rate_text.setTextColor(Color.parseColor(theme.content_font_color));
            rate_text.setHintTextColor(Color.parseColor(theme.content_font_color));
            spinner.setBackgroundColor(Color.parseColor(theme.button_color));

            txt_QnaText.setTextColor(Color.parseColor(theme.content_font_color));

            // An event logo stored locally is shown when inside_logo_url is set. Otherwise a
            // bundled drawable URI is displayed.
            if(!eventsDB.inside_logo_url.equals("")){
                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url),
                        logo, CommonData.noPlaceholder());
            }else{
                CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());
            }
            BCCMEventActivity.showOptionsScreen(logo,getFragmentManager());

            // ShowDataTask starts only from here, after the theme and settings are applied. Any
            // earlier running instance is cancelled first.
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
     * Loads the panels in the background, then binds them to the list and preselects a speaker
     * from the agenda on the main thread.
     */
    private class ShowDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Panels whose hide_panel equals "active" are excluded. The rest feed both the
            // dropdown and the agenda matching below.
            pannels = PannelsDB.find(PannelsDB.class, "event_id=? and hide_panel !=?", event_id, "active");
            Log.e("Pannel Size--", "" + pannels.size());

            if (pannels != null && pannels.size() > 0) {
                // Collections.sort is stable, so panels with equal sequence keep the order the
                // query returned.
                Collections.sort(pannels, new SortListComparator());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Preselection applies only when the screen was opened for a specific agenda item.
            if (Id != null && !Id.isEmpty()) {
                List<AgendasDB> agenda = AgendasDB.find(AgendasDB.class, "event_id=? AND agenda_id=?", "" + event_id, "" + Id);

                Log.e("Size--", "" + agenda.size());
                // agenda.get(0) requires an AgendasDB row matching event_id and Id.
                String spkIds = agenda.get(0).speakerIds;

                Log.e("Speaker IDS--", "" + spkIds);

                if (spkIds != null && !spkIds.isEmpty()) {
                    ArrayList<String> items = null;
                    if (spkIds != null && !spkIds.isEmpty()) {
                        if (spkIds.contains(",")) {
                            // The split strips whitespace around commas, so "12, 15 ,20" becomes
                            // ["12","15","20"]. A single id without a comma is kept as one
                            // untrimmed item.
                            items = new ArrayList(Arrays.asList(spkIds.split("\\s*,\\s*")));
                        } else {
                            items = new ArrayList<>();
                            items.add(spkIds);
                            Log.e("Spk Size--", "" + items.size());
                        }
                    }

                    for (int i = 0; i < items.size(); i++) {
                        Log.e("Element--", "" + items.get(i));
                    }

                    // Agenda speaker ids are tried in their listed order, and the first one that
                    // equals some panel's panelId wins. The isfind flag breaks out of both loops.
                    boolean isfind = false;
                    for (int i = 0; i < items.size(); i++) {
                        String iteam = "";

                        iteam = items.get(i);

                        for (int j = 0; j < pannels.size(); j++) {

                            if (iteam.equals(pannels.get(j).panelId)) {
                                spkeakerId = String.valueOf(pannels.get(j).panelId);

                                Log.e("SPEAKER ID--", "" + spkeakerId);
                                isfind = true;
                                break;
                            }
                        }
                        if (isfind == true) {
                            break;
                        }
                    }

                    if (spkeakerId != null && !spkeakerId.isEmpty()) {
                        // This loop has no break, so when several panels share that panelId,
                        // sINDEX ends on the last matching position.
                        for (int i = 0; i <pannels.size(); i++) {

                            if (spkeakerId.equals(pannels.get(i).panelId)) {

                                Log.e("ABC--", spkeakerId+","+pannels.get(i).panelId);

                                sINDEX = String.valueOf(i);

                                Log.e("INDEX--", "" + sINDEX);
                            }
                        }
                    }


                    // sINDEX is stored as a string and parsed back to pick the preselected adapter
                    // row.
                    if (sINDEX != null && !sINDEX.equalsIgnoreCase("null")) {


                        if (pannels != null && pannels.size() > 0) {
                            adapter = new PanelsAdapter(getActivity(), pannels, theme.button_color);
                            listView.setAdapter(adapter);


                            // The preselected row's panId becomes the receiver, so the user can
                            // post without opening the dropdown.
                            PannelsDB pannel = (PannelsDB) adapter.getItem(Integer.parseInt(sINDEX));
                            receverid = pannel.panId;
                            spinner.setText(pannel.name);
                        }
                    } else {


                        // With no agenda match, the list is filled but nothing is preselected. If
                        // there are no panels, the form is reset to its empty state.
                        if (pannels != null && pannels.size() > 0) {
                            adapter = new PanelsAdapter(getActivity(), pannels, theme.button_color);
                            listView.setAdapter(adapter);
                        } else {
                            rate_text.setText("");
                            receverid = null;
                            spinner.setText("Please select");
                        }
                    }
                } else {
                    // Same fallback as above, used when the agenda item lists no speaker ids.
                    if (pannels != null && pannels.size() > 0) {
                        adapter = new PanelsAdapter(getActivity(), pannels, theme.button_color);
                        listView.setAdapter(adapter);
                    } else {
                        rate_text.setText("");
                        receverid = null;
                        spinner.setText("Please select");
                    }

                }
            } else {
                // Same fallback, used when the screen was not opened for an agenda item.
                if (pannels != null && pannels.size() > 0) {
                    adapter = new PanelsAdapter(getActivity(), pannels, theme.button_color);
                    listView.setAdapter(adapter);
                } else {
                    rate_text.setText("");
                    receverid = null;
                    spinner.setText("Please select");
                }
            }
            progressDBLoad.setVisibility(View.GONE);
        }
    }

    PannelsDB temp = null;

    /**
     * Orders panels by ascending sequence, returning -1, 1 or 0 for less, greater or equal.
     */
    public static class SortListComparator implements Comparator<PannelsDB> {
        @Override
        public int compare(PannelsDB item1, PannelsDB item2) {
            if (item1.sequence < item2.sequence) {
                return -1;
            } else if (item1.sequence > item2.sequence) {
                return 1;
            } else if (item1.sequence == item2.sequence) {
                return 0;
            }
            return 0;
        }
    }


    /**
     * Saves the typed text with the user id, receverid and event_id as a "Pending" row. The form
     * is then cleared, so the next question needs a speaker selected again.
     */
    private void saveQNA() {
        new QNAsDB(rate_text.getText().toString() + "", sessionManager.getUserId(),
                receverid, event_id, "Pending").save();
        rate_text.setText("");
        receverid = null;
        spinner.setText("Please select");

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getView() must still be non-null here to supply the window token for closing the
        // keyboard.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        BCCMOptionsFragment.showPopUp("Thank You","Your Question has been received",getActivity(),theme);
        // The points toast appears only when ConfigurationTask found an active leaderboard icon
        // for the event.
        if (isLeaderBoard) {
            Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
        }

        // Any exception from resetting the alarm is printed and swallowed, so the saved question
        // and the UI reset stay in place.
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
