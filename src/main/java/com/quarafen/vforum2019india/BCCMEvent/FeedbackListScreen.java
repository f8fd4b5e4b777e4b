/*
 * Shows the active feedback forms for one event and sends the user to either the form itself or an
 * "already received" screen. In onCreateView the event and theme ids are read from the host
 * activity's intent, and the title and home-page flag from the arguments. It then starts
 * ConfigurationTask, which loads the theme and event records, styles the screen and finally calls
 * showData. With exactly one active form, showData skips the list and navigates straight on. With
 * several, it builds a sorted list whose row clicks route by each form's answered flag. The static
 * fields isHomePage, activity and fragmentManager are overwritten by every onCreateView, and the
 * static navigation helpers read isHomePage, so they follow the most recently created instance.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.APIModel.FeedbackForm;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.FeedbackListAdapter;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.FeedbackFormDB;
import com.quarafen.vforum2019india.DataBase.FeedbackFormUpdateDB;
import com.quarafen.vforum2019india.DataBase.FeedbacksDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserFeedbacksDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FeedbackListScreen extends BaseFragment {

    TextView notes_text, default_text;
    ListView listView;
    Button homeButton;
    static Activity activity;
    FeedbackListAdapter adapter;
    String theme_id;
    String title, event_id;
    ProgressBarCircle progress,progressDBLoad;
    /**
     * Null until ConfigurationTask.doInBackground assigns it; onPostExecute and the adapter built
     * in showData both depend on it being set.
     */
    ThemesDB theme;
    SessionManager sessionManager;
    List<FeedbackFormDB> list;
    static FragmentManager fragmentManager;
    SimpleDraweeView bg;
    /**
     * Static, so goToFeedbackReceivedFragment can read it without an instance; each onCreateView
     * overwrites it for every caller.
     */
    static boolean isHomePage;
    ImageView logo;
    /**
     * Kept so a second onCreateView or onDestroyView can cancel a load still in progress.
     */
    ConfigurationTask configurationTask = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback_listing, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        default_text = view.findViewById(R.id.default_text);
        progress = view.findViewById(R.id.progress);
        listView = view.findViewById(R.id.listView);
        notes_text = view.findViewById(R.id.notes_text);
        progressDBLoad = view.findViewById(R.id.progressDBLoad);
        homeButton = view.findViewById(R.id.homeButton);
        sessionManager = new SessionManager(getActivity());
        Intent intent = getActivity().getIntent();
        // This id is the query value for forms, user responses and the event record, so all later
        // lookups are scoped to one event.
        event_id = intent.getStringExtra("EventsDB Id");

        bg = view.findViewById(R.id.bg);

        theme_id = intent.getStringExtra("Theme Id");
        Bundle b = getArguments();
        // The arguments bundle is dereferenced outside the try, so callers must always set
        // arguments with at least a title.
        title = b.getString("title");
        try {
            // getBoolean already yields false for a missing key; the catch applies the same
            // default if the read fails some other way.
            isHomePage = b.getBoolean("isHomePage");
            Log.e("HOME PAGE--", "" + b.getBoolean("isHomePage"));
        } catch (Exception e) {
            isHomePage = false;
        }

        // From the home page the home button is shown and showOptionsScreen attaches its
        // behaviour; otherwise it is removed from layout.
        if (isHomePage) {
            homeButton.setVisibility(View.VISIBLE);
            BCCMEventActivity.showOptionsScreen(homeButton, getFragmentManager());
        } else {
            homeButton.setVisibility(View.GONE);
        }

        // The cast requires the host to be BCCMEventActivity; gotoBack mirrors isHomePage here and
        // is cleared again when a row is tapped.
        if (isHomePage) {
            ((BCCMEventActivity) getActivity()).gotoBack = true;
        } else {
            ((BCCMEventActivity) getActivity()).gotoBack = false;
        }


    logo = view.findViewById(R.id.logo);

        // onCreateView can run again on the same instance when its view is recreated, so a load
        // still running from before is cancelled rather than left to write into the old views.
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }
        // The list is filled only from the task's onPostExecute, because the adapter needs
        // theme.content_font_color from the loaded theme.
        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        fragmentManager = getActivity().getFragmentManager();
        activity = getActivity();
        // Row taps use isAnswered computed in showData's multi-form loop. Answered forms open the
        // received screen with the extra event, theme and flag keys, and the others open the form.
        // Unlike showData, nothing is popped from the back stack here.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                ((BCCMEventActivity) getActivity()).gotoBack = false;
                FragmentManager fm = getActivity().getFragmentManager();
                // adapter is only assigned in the multi-form branch, which is the only case where
                // rows exist to be tapped.
                FeedbackForm feedbackForm = (FeedbackForm) adapter.getItem(position);
                Log.e("ID--", "" + feedbackForm.id);
                Log.e("ANSWERED--", "" + feedbackForm.isAnswered);
                b.putString("Id", "" + feedbackForm.id);
                b.putString("title", "" + feedbackForm.title);
                b.putString("EventsDB Id", "" + event_id);
                b.putString("submission_msg", "" + feedbackForm.submission_msg);

                if (feedbackForm.isAnswered) {
                    b.putString("eventId", event_id);

                    b.putString("themeId", theme_id);
                    b.putBoolean("isAlreadyAnswered", true);
                    b.putBoolean("isHomePage", isHomePage);
                    b.putString("submission_msg", "" + feedbackForm.submission_msg);
                    goToFeedbackReceivedFragment(b, fm);
                } else {
                    gotoFeedback(b, fm);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // On a task cancelled with cancel(true), AsyncTask calls onCancelled instead of
        // onPostExecute, so the destroyed views are not styled or filled.
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
    }
    /**
     * Replaces whatever is in R.id.fragmentLayout with BCCMFeedbackFragment and records the
     * transaction as "BCCMFeedBack", so Back restores the previous content with the custom
     * animations.
     */
    public static void gotoFeedback(Bundle b, FragmentManager fragmentManager) {
        Fragment slideshowFragment = new BCCMFeedbackFragment();
        slideshowFragment.setArguments(b);
        FragmentTransaction fr = fragmentManager.beginTransaction();
        fr.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
        fr.replace(R.id.fragmentLayout, slideshowFragment)
                .addToBackStack("BCCMFeedBack").commit();
    }


    /**
     * Called from ConfigurationTask.onPostExecute, which already runs on the main thread.
     * runOnUiThread therefore runs the block immediately, and the database queries inside it run
     * on the main thread.
     */
    public void showData() {

        progress.setVisibility(View.VISIBLE);
        Log.e("Size Of Table::", "" + FeedbackFormDB.count(FeedbackFormDB.class, null, null));
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only forms for this event whose status column is the string "active" are
                // considered.
                List<FeedbackFormDB> list = FeedbackFormDB.find(FeedbackFormDB.class, "event_id=? AND status=?", "" + event_id, "active");
                Log.e("Size Of List::", "" + list.size());
                final List<FeedbackForm> listForm = new ArrayList<>();
                if (list != null) {
                    if (list.size() > 0) {
                        Log.e("Size Of List::", "" + list.size());
                        // With a single form no list is shown; the screen decides right away
                        // whether to open the form or the received screen.
                        if (list.size() == 1) {
                            FeedbackFormDB feedback = list.get(0);
                            FeedbackForm feedbackForm = new FeedbackForm(feedback.formId, feedback.sequence, feedback.title, feedback.eventId, feedback.created_at, feedback.updated_at, feedback.submissionMsg);
                            // Responses stored for this event, the logged-in user and this form;
                            // an empty result means the user has not answered it.
                            final List<UserFeedbacksDB> userList = Select.from(UserFeedbacksDB.class).where(Condition.prop("event_id").eq(event_id), Condition.prop("user_id").eq(sessionManager.getUserId()), Condition.prop("form_id").eq(feedback.formId)).list();
                            FragmentManager fm = getActivity().getFragmentManager();
                            // An answered form is reopened only when feedback rows were created
                            // after the form's update time. For example, with updateTime 100 and
                            // one FeedbacksDB row whose create_time is 150, listNewfbk has one
                            // entry and the form opens again.
                            if (userList.size() > 0) {
                                List<FeedbackFormUpdateDB> lform = FeedbackFormUpdateDB.find(FeedbackFormUpdateDB.class, "form_id=?", feedback.formId);
                                if (lform.size() > 0) {

                                    List<FeedbacksDB> listNewfbk = FeedbacksDB.find(FeedbacksDB.class, "event_id=? AND form_id=? AND create_time > ?", "" + event_id, feedback.formId, "" + lform.get(0).updateTime);
                                    Log.e("Size of new Feedback", "--" + listNewfbk + "--");

                                    if (listNewfbk.size() > 0) {
                                        proceedToFeedback(feedback, fm,event_id,isHomePage);
                                    } else {
                                        // popBackStack is asynchronous and pops the top entry
                                        // before the received screen is pushed, so that screen
                                        // takes the popped entry's place instead of stacking on
                                        // top of it.
                                        fm.popBackStack();
                                        Bundle b = new Bundle();
                                        b.putString("eventId", event_id);
                                        b.putString("themeId", theme_id);
                                        b.putString("title", feedback.title);
                                        b.putBoolean("isAlreadyAnswered", true);
                                        b.putBoolean("isHomePage", isHomePage);
                                        b.putString("submission_msg", "" + feedback.submissionMsg);
                                        goToFeedbackReceivedFragment(b, fm);
                                    }
                                } else {
                                    // No update record exists for the form, so any stored response
                                    // counts as a final answer.
                                    fm.popBackStack();
                                    Bundle b = new Bundle();
                                    b.putString("eventId", event_id);
                                    b.putString("themeId", theme_id);
                                    b.putString("title", feedback.title);
                                    b.putBoolean("isAlreadyAnswered", true);
                                    b.putBoolean("isHomePage", isHomePage);
                                    b.putString("submission_msg", "" + feedback.submissionMsg);
                                    goToFeedbackReceivedFragment(b, fm);
                                }
                            } else {
                                // The user has no stored response, so the form is opened directly
                                // and the home-page flag is passed on.
                                proceedToFeedback(feedback, fm,event_id,isHomePage);
                            }
                        } else { //more than 1 form found
                            // Applies the same answered rule as the single-form path to each form,
                            // but stores the result in isAnswered for the row click instead of
                            // navigating.
                            for (FeedbackFormDB feedback : list) {
                                final List<UserFeedbacksDB> userList = Select.from(UserFeedbacksDB.class).where(Condition.prop("event_id").eq(event_id), Condition.prop("user_id").eq(sessionManager.getUserId()), Condition.prop("form_id").eq(feedback.formId)).list();

                                FeedbackForm feedbackForm = new FeedbackForm(feedback.formId, feedback.sequence, feedback.title, feedback.eventId, feedback.created_at, feedback.updated_at, feedback.submissionMsg);
                                if (userList.size() > 0) {
                                    List<FeedbackFormUpdateDB> lform = FeedbackFormUpdateDB.find(FeedbackFormUpdateDB.class, "form_id=?", feedback.formId);
                                    Log.e("FeedbackList-formId",feedback.formId);
                                    if (lform.size() > 0) {

                                        List<FeedbacksDB> listNewfbk = FeedbacksDB.find(FeedbacksDB.class, "event_id=? AND form_id=? AND create_time > ?", "" + event_id, feedback.formId, "" + lform.get(0).updateTime);
                                        Log.e("Size of new Feedback", "--" + listNewfbk.size() + "--");
                                        if (listNewfbk.size() > 0) {
                                            feedbackForm.isAnswered = false;
                                        } else {
                                            feedbackForm.isAnswered = true;
                                        }
                                    } else {
                                        feedbackForm.isAnswered = true;
                                    }
                                    Log.e("Answered--", "" + feedbackForm.isAnswered);
                                } else {
                                    feedbackForm.isAnswered = false;
                                    Log.e("Answered--", "" + feedbackForm.isAnswered);
                                }
                                listForm.add(feedbackForm);

                            }

                            // Orders rows by numeric sequence, so "2" sorts before "10".
                            Collections.sort(listForm, new SortListComparator());
                            // The row text color comes from the theme, which ConfigurationTask has
                            // loaded by the time this runs.
                            adapter = new FeedbackListAdapter(getActivity(), listForm, theme.content_font_color);
                            listView.setAdapter(adapter);
                            progress.setVisibility(View.GONE);
                        }
                    } else {
                        // With title "Feedback", for example, the message reads "No Feedback
                        // available now."
                        hideList("No " + title + " available now.");
                    }

                } else {
                    hideList("No " + title + " available now.");
                }


            }
        });

    }

    /**
     * This overload puts no isHomePage key in the bundle; the four-argument version below adds it.
     */
    public static void proceedToFeedback(FeedbackFormDB feedback, FragmentManager fm, String event_id) {
        Bundle b = new Bundle();
        Log.e("ID--", "" + feedback.formId);
        b.putString("Id", "" + feedback.formId);
        b.putString("title", "" + feedback.title);
        b.putString("EventsDB Id", "" + event_id);
        b.putString("submission_msg", "" + feedback.submissionMsg);
        fm.popBackStack();
        gotoFeedback(b, fm);
    }

    /**
     * Pops the top back-stack entry before pushing the form, so the form replaces that entry;
     * isHomePage lets the form screen know how this screen was reached.
     */
    public static void proceedToFeedback(FeedbackFormDB feedback, FragmentManager fm, String event_id,boolean isHomePage) {

        Bundle b = new Bundle();
        Log.e("ID--", "" + feedback.formId);
        b.putString("Id", "" + feedback.formId);
        b.putString("title", "" + feedback.title);
        b.putString("EventsDB Id", "" + event_id);
        b.putBoolean("isHomePage", isHomePage);
        b.putString("submission_msg", "" + feedback.submissionMsg);
        fm.popBackStack();
        gotoFeedback(b, fm);
    }

    /**
     * Replaces the list with a message and stops the spinner; the list stays hidden until a new
     * view is created.
     */
    private void hideList(String message) {
        default_text.setText(message);
        default_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Builds a dialog headed "Please Note" in the theme's colors. Color.parseColor throws
     * IllegalArgumentException if a theme color string cannot be parsed. new Handler() binds to
     * the calling thread's looper, so this must be called from a thread that has one.
     */
    public static void showPopUp(String msg, Activity activity, ThemesDB theme) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(activity);
        View mView = layoutInflaterAndroid.inflate(R.layout.notes_popup, null);
        final AlertDialog alert = new AlertDialog.Builder(activity).create();
        alert.setView(mView);
        TextView text = mView.findViewById(R.id.text),
                title = (TextView) mView.findViewById(R.id.title);
        text.setTextColor(Color.parseColor("#000000"));
        Button button = (Button) mView.findViewById(R.id.ok);
        button.setTextColor(Color.parseColor(theme.button_content_color));

        // Only ShapeDrawable and GradientDrawable backgrounds are tinted; any other background
        // keeps its own color.
        Drawable drawable = button.getBackground();
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(Color.parseColor(theme.button_color));
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(Color.parseColor(theme.button_color));
        }

        RelativeLayout headerLL = mView.findViewById(R.id.header);
        headerLL.setBackgroundColor(Color.parseColor(theme.bar_color));
        title.setText("Please Note");
        text.setText(msg);
        mView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        // The resize is posted 30 ms ahead and alert.show() runs first, so the window exists when
        // its attributes are changed. On a 1080 by 1920 screen the dialog becomes 980 pixels wide
        // and 640 high.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(alert.getWindow().getAttributes());
                DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;
                System.out.println("@Size ---- " + width + " * " + height);
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int screenWidth = width;
                lp.width = screenWidth - 100;
                lp.height = (height / 3);
                alert.getWindow().setAttributes(lp);

            }
        }, 30);
        // Only the OK button closes the dialog, because touches outside it are ignored.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }


    /**
     * Whatever isHomePage the caller put in the bundle is overwritten with the static value from
     * the latest onCreateView.
     */
    public static void goToFeedbackReceivedFragment(Bundle b, FragmentManager fm) {
        b.putBoolean("isHomePage", isHomePage);
        Fragment slideshowFragment = new FeedBackReceivedFragment();
        slideshowFragment.setArguments(b);
        FragmentTransaction fr = fm.beginTransaction();
        fr.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
        fr.replace(R.id.fragmentLayout, slideshowFragment)
                .addToBackStack("FeedBackReceived").commit();
    }

    /**
     * Orders forms ascending by sequence parsed as an integer. A sequence that fails to parse,
     * null included since parseInt throws NumberFormatException for it, counts as 0 and sorts
     * before 1.
     */
    public static class SortListComparator implements Comparator<FeedbackForm> {

        @Override
        public int compare(FeedbackForm o1, FeedbackForm o2) {

            int i1 = 0, i2 = 0;
            try {
                i1 = Integer.parseInt(o1.sequence);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Log.e("ERROR--", "" + e);
            }

            try {
                i2 = Integer.parseInt(o2.sequence);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Log.e("ERROR--", "" + e);
            }

            // An explicit three-way comparison gives -1, 0 or +1 without subtracting, so large
            // sequence values cannot overflow the result.
            if (i1 < i2) {
                return -1;
            } else if (i1 > i2) {
                return +1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Loads the theme and event records off the main thread, then styles the views and starts
     * showData on the main thread. onCreateView and onDestroyView cancel it before it is replaced
     * or its views go away.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        EventsDB eventsDB;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner stays visible until onPostExecute has applied the theme.
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<ThemesDB> themeList = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            Log.e("Theme Size::", "" + themeList.size());
            // The first matching row is taken, so at least one theme with theme_id and one event
            // with p_id equal to the ids must exist.
            theme = themeList.get(0);
            eventsDB= EventsDB.find(EventsDB.class,"p_id=?",event_id).get(0);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A non-empty skin image is loaded as a file under the session's storage path;
            // otherwise the background is filled with the theme's solid color.
            if (!theme.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + theme.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(theme.background_color));
            }

            notes_text.setTextColor(Color.parseColor(theme.content_font_color));
            default_text.setTextColor(Color.parseColor(theme.content_font_color));
            notes_text.setText(title);

            // The event's own logo file is used when set; otherwise a bundled drawable is shown
            // through the same image loader.
            if (!eventsDB.inside_logo_url.equals("")) {
                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());
            }
            // Makes the logo a second entry point to the options screen, alongside the home
            // button.
            BCCMEventActivity.showOptionsScreen(logo,getFragmentManager());
            progressDBLoad.setVisibility(View.GONE);
            // showData runs only now, after the theme is loaded, because the adapter it builds
            // reads theme colors.
            showData();

        }
    }
}
