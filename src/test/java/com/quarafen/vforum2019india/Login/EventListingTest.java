/*
 * Exercises moving between events after sign-in. It goes from all_events to an upcoming event's
 * highlights with the day countdown, then back to a past event. It also checks an RSVP from the
 * highlights reaching the server's user record, and the login and forgot-password popups inside
 * event 104 after logging out. switchTo, shown and shows find the visible fragment and the top
 * activity; loggedOutOfTheOnlineEvent is shared set-up for the two popup tests. tearDown cancels
 * the alarm, stops the server, then runs the app up to three more seconds.
 */
package com.quarafen.vforum2019india.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarafen.vforum2019india.AppHost;
import com.quarafen.vforum2019india.BCCMEvent.AlarmManagerBroadcastReceiver;
import com.quarafen.vforum2019india.BCCMEvent.BCCMEventActivity;
import com.quarafen.vforum2019india.BCCMEvent.FavouriteBCCMFragment;
import com.quarafen.vforum2019india.BCCMEvent.HighlightActivity;
import com.quarafen.vforum2019india.BCCMEvent.SelectAllEventFragment;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import backend.EventServer;

/** Inside the events: switching from all_events, the highlights' RSVP and countdown, and the login popup of a Before-Interaction event. */
@RunWith(RobolectricTestRunner.class)
public class EventListingTest {

    private EventServer server;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        server = EventServer.start(8089);
        host = new AppHost();
        host.launch();
    }

    @After
    public void tearDown() throws Exception {
        AlarmManagerBroadcastReceiver.CancelAlarm(host.app);
        server.stop();
        host.runUntil(null, 3000);
    }

    /** Opens all_events from the home grid and taps the event of that name in the grid of that id. */
    private void switchTo(Activity home, int gridId, String event) throws Exception {
        host.open(home, "all_events");
        // The fragment, its view and the grid's adapter may each still be missing when open
        // returns, so all three are awaited before the grid is read.
        host.await(() -> shown(home) instanceof SelectAllEventFragment && shown(home).getView() != null
                && ((GridView) shown(home).getView().findViewById(gridId)).getAdapter() != null);
        GridView grid = (GridView) shown(home).getView().findViewById(gridId);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Clicks every item whose event_name matches, not just the first; the position doubles
            // as the item id.
            if (((EventsDB) grid.getAdapter().getItem(i)).event_name.equals(event)) grid.performItemClick(null, i, i);
        }
    }

    private static Fragment shown(Activity home) {
        // The fragment currently placed in the fragmentLayout container, or null when none is.
        return home.getFragmentManager().findFragmentById(R.id.fragmentLayout);
    }

    /** Whether the screen on top is of that class and for that event. */
    private boolean shows(Class<? extends Activity> screen, String event) {
        // The "EventsDB Id" extra carries the event's id as a string, for example "103" for the
        // upcoming event.
        return screen.isInstance(host.current()) && event.equals(host.current().getIntent().getStringExtra("EventsDB Id"));
    }

    @Test
    public void switchingToAnUpcomingEventShowsItsCountdownAndSwitchingBackWorks() throws Exception {
        Activity home = host.signIn("demo@vforum.test", "demo1234");
        switchTo(home, R.id.listViewUpcoming, "VForum 2041 Hyderabad");
        host.await(() -> shows(HighlightActivity.class, "103"));
        Activity highlights = host.current();
        assertEquals(View.VISIBLE, highlights.findViewById(R.id.countdown).getVisibility());
        // Parses utcTime as ISO time with milliseconds and a literal Z, read in UTC.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long start = utc.parse(EventsDB.find(EventsDB.class, "p_id=?", "103").get(0).utcTime).getTime();
        long days = TimeUnit.MILLISECONDS.toDays(start - System.currentTimeMillis()); // the screen counted a moment earlier
        // Joins the text of the day and days views into one number string to compare with the
        // computed count.
        String shown = ((TextView) highlights.findViewById(R.id.day)).getText() + "" + ((TextView) highlights.findViewById(R.id.days)).getText();
        // toDays truncates, so 2.9 days left gives 2. The screen counted slightly earlier, with a
        // little more time left, so it may show one more day; either value passes.
        assertTrue(shown + " days", shown.equals(String.valueOf(days)) || shown.equals(String.valueOf(days + 1)));

        // Confirming on the highlights of event 103 opens that event's home.
        highlights.findViewById(R.id.confirm_button).performClick();
        host.await(() -> shows(BCCMEventActivity.class, "103"));
        Activity upcoming = host.current();
        host.await(() -> ((GridView) upcoming.findViewById(R.id.optionsGrid)).getAdapter() != null);
        // From inside the upcoming event, all_events is opened again and a past event is picked,
        // which must lead to event 101's highlights.
        switchTo(upcoming, R.id.listViewPast, "VForum 2019 Mumbai");
        host.await(() -> shows(HighlightActivity.class, "101"));
    }

    @Test
    public void rsvpFromTheHighlightsReachesTheServer() throws Exception {
        // The guest's login goes straight to the highlights screen, awaited below for up to 60
        // seconds.
        Activity login = host.loginScreen();
        ((EditText) login.findViewById(R.id.email)).setText("guest@vforum.test");
        ((EditText) login.findViewById(R.id.password)).setText("guest1234");
        login.findViewById(R.id.login).performClick();
        Activity highlights = host.runUntil(HighlightActivity.class, 60000);
        // Waits until the RSVP layout is actually shown before pressing yes.
        host.await(() -> highlights.findViewById(R.id.rsvpLay).isShown());
        highlights.findViewById(R.id.yes_button).performClick();
        // Polls the server's users record 502 until its invitee_status reads "Yes".
        host.await(() -> "Yes".equals(server.store().byId("users", "502").get("invitee_status").getAsString()));
        // After the RSVP the app moves on to the event activity.
        assertTrue(host.current() instanceof BCCMEventActivity);
    }

    /** The guest, logged out inside the Before-Interaction event 104: the event home. */
    private Activity loggedOutOfTheOnlineEvent() throws Exception {
        Activity home = host.signIn("guest@vforum.test", "guest1234");
        switchTo(home, R.id.listView, "VForum Online");
        host.await(() -> shows(BCCMEventActivity.class, "104"));
        Activity online = host.current();
        host.await(() -> ((GridView) online.findViewById(R.id.optionsGrid)).getAdapter() != null);
        ListView drawer = (ListView) online.findViewById(R.id.slideList);
        // Scrolling to the last drawer item lays out the logout row so findViewById can reach it.
        drawer.setSelection(drawer.getCount() - 1);
        host.runUntil(null, 300);
        drawer.findViewById(R.id.logoutLay).performClick();
        host.runUntil(null, 500);
        // Confirms the logout dialog just opened by the logout row.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Logout empties the session key.
        host.await(() -> new SessionManager(host.app).getKEY().isEmpty());
        // Logging out leaves the user on the same event screen instead of returning to login.
        assertEquals(online, host.current());
        return online;
    }

    @Test
    public void guestOfABeforeInteractionEventLogsInThroughThePopupAndGoesOn() throws Exception {
        Activity online = loggedOutOfTheOnlineEvent();
        // Opening favourites while logged out in this event brings up a login popup instead of the
        // page.
        host.open(online, "favourites");
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // Submitting the empty popup must show the missing-credentials message without closing it.
        popup.findViewById(R.id.login).performClick();
        assertTrue(host.visibleText().toString(), host.visibleText().contains("Please enter your email and password."));
        ((EditText) popup.findViewById(R.id.edt_email)).setText("guest@vforum.test");
        ((EditText) popup.findViewById(R.id.edt_password)).setText("guest1234");
        popup.findViewById(R.id.login).performClick();
        // A successful popup login closes it and goes on to the favourites fragment that was asked
        // for.
        host.await(() -> !popup.isShowing() && shown(online) instanceof FavouriteBCCMFragment);
        SessionManager session = new SessionManager(host.app);
        assertFalse(session.getAuthenticationToken().isEmpty());
        assertEquals("502", session.getUserId());
    }

    @Test
    public void forgotPasswordFromTheDrawersLoginPopupSendsTheReset() throws Exception {
        ListView drawer = (ListView) loggedOutOfTheOnlineEvent().findViewById(R.id.slideList);
        int favourites = 0;
        // Walks the adapter to the favourites icon entry, skipping items that are not
        // EventIconsDB. If none matches, the index runs past the end and getItem throws.
        while (!(drawer.getAdapter().getItem(favourites) instanceof EventIconsDB)
                || !((EventIconsDB) drawer.getAdapter().getItem(favourites)).name.equals("favourites")) favourites++;
        drawer.setSelection(favourites);
        host.runUntil(null, 300);
        // getChildAt counts only visible children, so the first visible position is subtracted
        // from the adapter position to reach the row on screen.
        drawer.performItemClick(drawer.getChildAt(favourites - drawer.getFirstVisiblePosition()), favourites, favourites);
        // The forgot-password link on the drawer's login popup opens a second dialog, which
        // becomes the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.forgotPassword).performClick();
        Dialog forgot = ShadowDialog.getLatestDialog();
        ((EditText) forgot.findViewById(R.id.edt_email)).setText("guest@vforum.test");
        forgot.findViewById(R.id.login).performClick();
        // Waits for the reset confirmation naming the submitted email.
        host.await(() -> host.visibleText().contains("Password reset instructions have been sent to guest@vforum.test."));
    }
}
