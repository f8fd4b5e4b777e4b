/*
 * Votes in a poll, answers a quiz and submits a feedback form from the event home, then checks the
 * database rows each submission leaves and the screen that follows. Every wait goes through await.
 * Its screen form waits until a fragment of the given class is shown and its view of the given id
 * has content, as judged by shows(). The Before hook waits the same way for the home grid, so each
 * test starts with icons present. The rows are looked up by user id 501 and fixed poll, quiz and
 * form ids, and each must have status Pending.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarafen.vforum2019india.DataBase.QuizessDB;
import com.quarafen.vforum2019india.DataBase.UserFeedbacksDB;
import com.quarafen.vforum2019india.DataBase.UserPollDB;
import com.quarafen.vforum2019india.DataBase.UserQuizDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The signed-in user votes in a poll, answers a quiz and submits a feedback form from the event home. */
@RunWith(RobolectricTestRunner.class)
public class PollQuizFeedbackTest extends SignedIn {

    /**
     * Runs before each test, since opening an icon needs the grid to have children.
     */
    @Before
    public void gridShown() throws Exception {
        await(() -> shows(home.findViewById(R.id.optionsGrid)));
    }

    /**
     * Lets the tests and helpers call await directly with a condition.
     */
    private void await(BooleanSupplier condition) throws Exception {
        host.await(condition);
    }

    /** A list showing rows, or a text showing text. */
    private static boolean shows(View view) {
        // Any view that is not a TextView is cast to ViewGroup, so the id must name one of the
        // two. A null view, from an id not in the layout, throws NullPointerException.
        return view instanceof TextView ? ((TextView) view).getText().length() > 0 : ((ViewGroup) view).getChildCount() > 0;
    }

    /** Waits for a screen of that class in the event home to show the view of that id filled in. */
    private Fragment await(Class<? extends Fragment> screen, int viewId) throws Exception {
        // getView is checked before findViewById because a fragment can be shown before its view
        // is created.
        await(() -> screen.isInstance(shown()) && shown().getView() != null && shows(shown().getView().findViewById(viewId)));
        return shown();
    }

    private void open(String icon) {
        host.open(home, icon);
    }

    /**
     * performItemClick with a null view and id 0 still runs the list's item-click listener for
     * position 0.
     */
    private static void tapFirstRow(Fragment list) {
        ((ListView) list.getView().findViewById(R.id.listView)).performItemClick(null, 0, 0);
    }

    @Test
    public void voteInPollIsSavedPendingAndShowsTheResults() throws Exception {
        open("polls");
        tapFirstRow(await(BCCMPollsFragment.class, R.id.listView));
        // Waiting for the question text to be filled means the poll has been bound before an
        // option is chosen.
        Fragment voting = await(BCCMPollsVotingFragment.class, R.id.qustion);
        voting.getView().findViewById(R.id.radio2).performClick();
        voting.getView().findViewById(R.id.submit).performClick();

        // Exactly one row for this poll and user, so one submit saves once.
        List<UserPollDB> rows = UserPollDB.find(UserPollDB.class, "poll_id=? AND user_id=?", "401", "501");
        assertEquals(1, rows.size());
        // Answer and status are joined so one assertion checks both.
        assertEquals("option2/Pending", rows.get(0).answer + "/" + rows.get(0).status);
        await(() -> shown() instanceof PollsDetail && shown().getView() != null);
        View results = shown().getView();
        // Two votes in all, the other attendee's and this one for option 2, give option 1 0 of 2 =
        // 0%, option 2 1 of 2 = 50%, option 3 1 of 2 = 50%.
        assertEquals("the other attendee's vote and mine", "0% 50% 50%", ((TextView) results.findViewById(R.id.option1per)).getText() + " "
                + ((TextView) results.findViewById(R.id.option2per)).getText() + " " + ((TextView) results.findViewById(R.id.option3per)).getText());
    }

    @Test
    public void quizAnswerIsSavedPendingCountedAndJudged() throws Exception {
        open("quizzes");
        tapFirstRow(await(QuizFragment.class, R.id.listView));
        Fragment answer = await(BCCMUserQuizAnswerFragment.class, R.id.qustion);
        answer.getView().findViewById(R.id.radio1).performClick();
        answer.getView().findViewById(R.id.submit).performClick();

        List<UserQuizDB> rows = UserQuizDB.find(UserQuizDB.class, "quiz_id=? AND user_id=?", "981", "501");
        assertEquals(1, rows.size());
        // Here the stored answer is the option's text, whereas the poll stores the option key.
        assertEquals("Mumbai/Pending", rows.get(0).answer + "/" + rows.get(0).status);
        QuizessDB quiz = QuizessDB.find(QuizessDB.class, "q_id=?", "981").get(0);
        // Both counters go to 1: the answer is counted once and judged correct.
        assertEquals("1/1", quiz.get_total_answer_ + "/" + quiz.get_correct_answer_count);
        await(() -> shown() instanceof QuizDetail);
        assertTrue(host.visibleText().toString(), host.visibleText().contains("Congratulations, your answer is correct:"));
    }

    @Test
    public void feedbackFormSubmitSavesTheAnswersPending() throws Exception {
        open("feedbacks");
        Fragment form = await(BCCMFeedbackFragment.class, R.id.listView);
        ListView questions = (ListView) form.getView().findViewById(R.id.listView);
        // Each question is reached as the list child at its index, so the first three questions
        // must all be laid out.
        questions.getChildAt(0).findViewById(R.id.radio2).performClick();
        questions.getChildAt(1).findViewById(R.id.checkid1).performClick();
        questions.getChildAt(1).findViewById(R.id.checkid3).performClick();
        // The third question is free text, in the field with id textView3.
        EditText text = (EditText) questions.getChildAt(2).findViewById(R.id.textView3);
        text.requestFocus();
        text.setText("More labs");
        form.getView().findViewById(R.id.submit).performClick();

        List<String> saved = new ArrayList<>();
        // One row per question, each checked as feedbackId:answer:description:status.
        for (UserFeedbacksDB row : UserFeedbacksDB.find(UserFeedbacksDB.class, "user_id=? AND form_id=?", "501", "851")) {
            saved.add(row.feedbackId + ":" + row.answer + ":" + row.description + ":" + row.status);
        }
        // The checkbox choices are joined with a comma in answer, and free text goes to
        // description with an empty answer, as for 863.
        assertEquals("[861:option2::Pending, 862:option1,option3::Pending, 863::More labs:Pending]", saved.toString());
        await(() -> shown() instanceof FeedBackReceivedFragment);
    }
}
