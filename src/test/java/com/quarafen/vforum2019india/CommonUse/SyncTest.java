/*
 * Drives the app's alarm-driven sync against the local EventServer and checks both sides. The
 * first test writes a pending poll answer and resets the alarm. It then polls the local database
 * until that row carries a server id, and reads events.json directly to compare the server's copy.
 * The second test saves a like row, stops the server and waits for the connection-error broadcast,
 * then checks the session key survived. Both use host, home and server inherited from SignedIn.
 * Each first lets the app run for up to five seconds before writing anything.
 */
package com.quarafen.vforum2019india.CommonUse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quarafen.vforum2019india.BCCMEvent.AlarmManagerBroadcastReceiver;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.LikeDB;
import com.quarafen.vforum2019india.DataBase.UserPollDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.SignedIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

/** The timed sync posts a user's pending action to the server and takes the server's record back. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest extends SignedIn {

    @Test
    public void pendingPollAnswerIsPostedAndReplacedByTheServersRecord() throws Exception {
        host.runUntil(null, 5000);

        // What BCCMPollsVotingFragment.submitAnswer does with a vote for option 2 of poll 401.
        SessionManager session = new SessionManager(home);
        // The row starts without a userPollId and with status "Pending"; the assertions below
        // expect the sync to fill the id and leave no Pending row behind.
        new UserPollDB(session.getUserId(), "401", "option2", "Pending").save();
        // Schedules the sync alarm afresh so its receiver runs while the loop below advances the
        // app.
        AlarmManagerBroadcastReceiver.resetAlarm(home);
        List<UserPollDB> rows = null;
        // Polls at most 60 times with 500 ms of app time each, up to 30 seconds, and stops early
        // once the poll 401 row has a userPollId. If that never happens, rows stays null or empty
        // and the assertions below fail.
        for (int i = 0; i < 60 && (rows == null || rows.isEmpty() || rows.get(0).userPollId == null); i++) {
            host.runUntil(null, 500);
            rows = UserPollDB.find(UserPollDB.class, "poll_id=?", "401");
        }

        // Reads the server's copy over plain HTTP with the session's own credentials, so this
        // check does not pass through the app's parsing.
        String url = "http://127.0.0.1:8089/events.json?event_id=101&mobile_application_code=" + session.getCLIENTID()
                + "&key=" + session.getKEY() + "&authentication_token=" + session.getAuthenticationToken();
        String body;
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // response body as one token.
            body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        JSONArray onServer = new JSONObject(body).getJSONObject("data").getJSONArray("user_polls");
        // Exactly one stored vote: a sync that posted the pending row twice would leave two.
        assertEquals("the server stored the vote for the user: " + onServer, 1, onServer.length());
        JSONObject vote = onServer.getJSONObject(0);
        assertEquals("401/option2/" + session.getUserId(),
                vote.getString("poll_id") + "/" + vote.getString("answer") + "/" + vote.getString("user_id"));

        assertEquals("one local row for the vote", 1, rows.size());
        // The single local row must now carry the id the server gave the vote, so the pending
        // record was replaced rather than duplicated.
        assertEquals("the pending row became the server's record", vote.getString("id"), rows.get(0).userPollId);
        assertTrue(UserPollDB.find(UserPollDB.class, "status=?", "Pending").isEmpty());
    }

    @Test
    public void unlikeThatCannotReachTheServerKeepsTheSession() throws Exception {
        host.runUntil(null, 5000);
        SessionManager session = new SessionManager(home);
        String key = session.getKEY();

        // What ConversationAdapter.performAction leaves when the user takes back a like the server holds.
        AnalyticDB.deleteAll(AnalyticDB.class);
        // Analytics rows are cleared first so the like is the only queued action; the row records
        // a like the user has taken back.
        new LikeDB("1799", "1501", "Conversation", session.getUserId(), null, null, "active", "true").save();
        // With the server stopped, the sync's request cannot connect.
        server.stop();
        AlarmManagerBroadcastReceiver.resetAlarm(home);
        String error = host.app.getString(R.string.internet_message);
        // Waits for any broadcast whose extra keyed "Status" plus the app name equals
        // internet_message, the app's no-connection signal.
        host.await(() -> {
            for (Intent sent : shadowOf(host.app).getBroadcastIntents()) {
                if (error.equals(sent.getStringExtra("Status" + host.app.getString(R.string.app_name)))) return true;
            }
            return false;
        });
        // A request that failed to connect must not clear the session: the key read before the
        // sync is unchanged.
        assertEquals("still signed in", key, session.getKEY());
    }
}
