/*
 * Takes a signed-in user through the home's Q&A, notes, chat and conversations screens. Each test
 * starts its own EventServer on 8089, launches AppHost and signs in through host.signIn. open taps
 * a home grid icon by name and lets the screen load. Results are checked either in local tables
 * (QNAsDB, UserNotesDB) or by reading the server back with get. One test replaces the server with
 * HeldRequests to keep a request unanswered.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.quarafen.vforum2019india.AppHost;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.ConversationsDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.QNAsDB;
import com.quarafen.vforum2019india.DataBase.UserNotesDB;
import com.quarafen.vforum2019india.HeldRequests;
import com.quarafen.vforum2019india.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import backend.EventServer;

/** A signed-in user asks, notes, chats and posts from the event home's screens. */
@RunWith(RobolectricTestRunner.class)
public class AskAndShareTest {

    private EventServer server;
    private AppHost host;
    private Activity home;

    @Before
    public void signIn() throws Exception {
        server = EventServer.start(8089);
        host = new AppHost();
        host.launch();
        home = host.signIn("demo@vforum.test", "demo1234");
        // Lets the event home finish loading; open reads the grid's adapter without waiting, so it
        // depends on this drain.
        host.runUntil(null, 3000);
    }

    @After
    public void tearDown() {
        AlarmManagerBroadcastReceiver.CancelAlarm(host.app);
        server.stop();
    }

    /** Taps the home grid's icon of that name and lets the screen load. */
    private void open(String name) throws Exception {
        GridView grid = (GridView) home.findViewById(R.id.optionsGrid);
        // Every icon with the name is tapped; with no match nothing happens.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((EventIconsDB) grid.getAdapter().getItem(i)).name.equals(name)) grid.performItemClick(null, i, i);
        }
        host.runUntil(null, 3000);
    }

    private View view(int id) {
        return home.findViewById(id);
    }

    private static void tap(AdapterView<?> list, int position) {
        // Passes the adapter's own item id, so listeners that use the id receive the real one.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }

    @Test
    public void questionToASpeakerIsSavedPendingForTheSync() throws Exception {
        open("qnas");
        View tab = null;
        // The question form is the BCCMQNAMyQuestions fragment's view; if several exist the last
        // wins, and tab stays null if none does.
        for (android.support.v4.app.Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof BCCMQNAMyQuestions) tab = f.getView();
        }
        // Opens the list of recipients; tapping row 0 picks the first one as the question's
        // receiver.
        tab.findViewById(R.id.rlSpinner).performClick();
        tap((ListView) tab.findViewById(R.id.list), 0);
        ((EditText) tab.findViewById(R.id.rate_text)).setText("Which workloads move first?");
        tab.findViewById(R.id.post).performClick();

        List<QNAsDB> rows = QNAsDB.find(QNAsDB.class, "question=?", "Which workloads move first?");
        assertEquals(1, rows.size());
        QNAsDB row = rows.get(0);
        // The question is saved locally as Pending, for event 101, from the signed-in user to
        // receiver 951, and is not yet sent.
        assertEquals("Pending/101/" + new SessionManager(home).getUserId() + "/951",
                row.status + "/" + row.eventId + "/" + row.senderId + "/" + row.receiverId);
    }

    @Test
    public void noteIsSavedAndListed() throws Exception {
        open("notes");
        ((EditText) view(R.id.notes)).setText("Ask Northwind about backup pricing");
        view(R.id.save).performClick();
        host.runUntil(null, 2000);

        List<UserNotesDB> rows = UserNotesDB.find(UserNotesDB.class, "event_id=?", "101");
        assertEquals(1, rows.size());
        assertEquals("Ask Northwind about backup pricing", rows.get(0).description);
        assertTrue(host.visibleText().toString(), host.visibleText().contains("Ask Northwind about backup pricing"));
    }

    @Test
    public void chatMessageReachesTheServer() throws Exception {
        open("chats");
        // Opens a chat with the first contact in the list.
        tap((ListView) view(R.id.lvChats), 0);
        host.runUntil(null, 3000);
        ((EditText) view(R.id.message_input)).setText("See you at the booth at 11");
        view(R.id.send_button).performClick();
        host.runUntil(null, 3000);

        SessionManager session = new SessionManager(home);
        // Reads back the chat between the user and member 503; the id parameter is left empty.
        String chats = get("/events/101/chats.json?key=" + session.getKEY() + "&authentication_token="
                + session.getAuthenticationToken() + "&sender_id=" + session.getUserId() + "&member_ids=503&id=");
        assertTrue(chats, chats.contains("\"message\":\"See you at the booth at 11\""));
        // The input is cleared once the message has been sent.
        assertEquals("", ((EditText) view(R.id.message_input)).getText().toString());
    }

    @Test
    public void leavingTheEventWhileTheContactsLoadKeepsTheAppRunning() throws Exception {
        // The server is stopped and HeldRequests takes over the same port, so the app's requests
        // connect but get no answer.
        server.stop();
        try (HeldRequests held = new HeldRequests(8089)) {
            open("chats");
            // Waits until the contacts request for the invitees list is being held.
            host.await(() -> held.holds("/invitees.json"));
            // Presses Back up to five times, draining 300 ms after each, and stops once the
            // activity is finishing.
            for (int i = 0; i < 5 && !home.isFinishing(); i++) {
                home.onBackPressed();
                host.runUntil(null, 300);
            }
            assertTrue("Back leaves the event", home.isDestroyed());
        } finally {
            host.runUntil(null, 3000); // the contacts request fails after the event is left
            // Restarted so tearDown's server.stop has a running server to stop.
            server = EventServer.start(8089);
        }
        // Some activity is still current and not finishing, so the late failure did not end the
        // app.
        assertTrue(host.current() != null && !host.current().isFinishing());
    }

    @Test
    public void conversationPostReachesTheServerAndTheList() throws Exception {
        open("conversations");
        ((EditText) view(R.id.textView3)).setText("Hall B is packed for zero trust");
        view(R.id.button2).performClick();
        host.runUntil(null, 5000);

        // An empty previous_date_time requests the feed with no lower bound.
        String feed = get("/conversations.json?event_id=101&previous_date_time=");
        assertTrue(feed, feed.contains("\"description\":\"Hall B is packed for zero trust\""));
        ListView list = (ListView) view(R.id.listView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // The list can hold rows that are not ConversationsDB; only those rows are collected,
            // through their decription field.
            if (list.getItemAtPosition(i) instanceof ConversationsDB) shown.add(((ConversationsDB) list.getItemAtPosition(i)).decription);
        }
        assertTrue(shown.toString(), shown.contains("Hall B is packed for zero trust"));
    }

    private static String get(String path) throws Exception {
        // The "\\A" delimiter reads the whole body as one token; an empty body makes next throw
        // NoSuchElementException.
        try (InputStream in = new URL("http://127.0.0.1:8089" + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
