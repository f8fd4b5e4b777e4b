/*
 * Walks a signed-in user (set up by SignedIn, which supplies host, home and shown) through the
 * agenda, a session's details and a speaker's profile. Every agenda day page inflates the same
 * view ids, so view does not use findViewById. It searches the fragment layout for the first shown
 * view with the id. page and day read the pager's current page, and its list adapter, to get the
 * titles that are listed. Server effects are checked through received with pairs of field names
 * and values.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.quarafen.vforum2019india.BCCMEvent.Model.AgendaAdapterItem;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.RatesDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/** The signed-in user goes through the agenda, a session's details and a speaker's profile. */
@RunWith(RobolectricTestRunner.class)
public class AgendaSpeakersTest extends SignedIn {

    /** The shown view of that id on the screen (the agenda's pages each hold one). */
    private View view(int id) {
        return find(home.findViewById(R.id.fragmentLayout), id);
    }

    private static View find(View v, int id) {
        // isShown is false if the view or any ancestor is hidden or detached, which skips views on
        // off-screen pages; the search is depth-first and returns the first match in child order,
        // or null.
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private boolean shows(String text) {
        return host.visibleText().contains(text);
    }

    /** Opens the agenda once the user's My Agenda (the breakout, on the stand-in) has synced: it opens on My Agenda. */
    private void openAgenda() throws Exception {
        // The agenda opens on My Agenda only once this favourite row (type Agenda, id 702) exists
        // locally.
        host.await(() -> !UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_id=?", "Agenda", "702").isEmpty());
        host.open(home, "agendas");
        // In My Agenda mode the toggle offers "All Sessions", so that label plus a non-empty day
        // means the agenda is ready.
        host.await(() -> shown() instanceof AgendaBCCMFragment && shows("All Sessions") && !day().isEmpty());
    }

    /** The open agenda in all-sessions mode. */
    private void openAllSessions() throws Exception {
        openAgenda();
        // Switches modes; afterwards the toggle reads "My Agenda".
        view(R.id.txtShowAgenda).performClick();
        host.await(() -> shows("My Agenda") && shows("Keynote"));
    }

    /** Swipes the screen's pager to the tab of that title. */
    private void toTab(String title) throws Exception {
        ViewPager pager = (ViewPager) view(R.id.pager_Category);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Trimmed titles are compared; if several tabs match, the last one stays current.
            if (pager.getAdapter().getPageTitle(i).toString().trim().equals(title)) pager.setCurrentItem(i);
        }
        // Waits until the tab's post button has a height, that is, it has been laid out and can be
        // tapped.
        host.await(() -> page() != null && page().findViewById(R.id.post) != null && page().findViewById(R.id.post).getHeight() > 0);
    }

    /** Posts stars and a comment on the shown rating tab. */
    private void rate(float stars, String comment) {
        // Reads the current page at call time, so toTab must run first.
        View tab = page();
        ((RatingBar) tab.findViewById(R.id.customRatingBar)).setRating(stars);
        ((EditText) tab.findViewById(R.id.rate_text)).setText(comment);
        tab.findViewById(R.id.post).performClick();
    }

    /** The view of the screen pager's current page. */
    private View page() {
        ViewPager pager = (ViewPager) view(R.id.pager_Category);
        // Returns null while the pager is missing or empty, so await conditions can poll it
        // without throwing.
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) return null;
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** The titles of the sessions the agenda's current day lists. */
    private List<String> day() {
        // An item is either one session on its own (emptyAgenda) or a track whose sessions are
        // added in list order, so tracks are flattened.
        List<String> titles = new ArrayList<>();
        View page = page();
        ListView list = page == null ? null : (ListView) page.findViewById(R.id.listView);
        for (int k = 0; list != null && list.getAdapter() != null && k < list.getAdapter().getCount(); k++) {
            AgendaAdapterItem item = (AgendaAdapterItem) list.getAdapter().getItem(k);
            if (!item.isTitleAgenda) titles.add(item.emptyAgenda.title);
            else for (AgendasDB session : item.titleAgenda.agendas) titles.add(session.title);
        }
        return titles;
    }

    @Test
    public void agendaOpensOnMyAgendaAndListsEachDayInAllSessions() throws Exception {
        openAgenda();
        // My Agenda lists only the breakout and shows no date heading.
        assertEquals("[Zero trust in practice]", day().toString());
        assertFalse(shows("15 Mar 2019"));

        view(R.id.txtShowAgenda).performClick();
        // All-sessions mode shows the date and both sessions of the first day.
        host.await(() -> shows("15 Mar 2019") && day().size() == 2);
        assertEquals("[Opening keynote: The multi-cloud decade, Zero trust in practice]", day().toString());
        ((ViewPager) view(R.id.pager_Category)).setCurrentItem(1);
        host.await(() -> day().toString().equals("[Panel: Security meets cloud]"));
    }

    @Test
    public void calendarIconAddsEachSessionOnce() throws Exception {
        openAllSessions();
        view(R.id.calenderIcon).performClick();
        // Tapped twice, yet the three sessions must each be inserted exactly once across both
        // taps.
        view(R.id.calenderIcon).performClick();

        List<String> titles = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement insert : shadowOf(home.getContentResolver()).getInsertStatements()) {
            // Only inserts into the calendar's events table are counted.
            if (insert.getUri().equals(CalendarContract.Events.CONTENT_URI)) titles.add(insert.getContentValues().getAsString(CalendarContract.Events.TITLE));
        }
        assertEquals("[Opening keynote: The multi-cloud decade, Zero trust in practice, Panel: Security meets cloud]", titles.toString());
    }

    @Test
    public void calendarEntryStartsAtTheSessionsTimeOnADeviceInIndia() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is India only while the tap runs and is restored in finally, so later
        // tests keep the JVM's zone; the insert is recorded during the tap.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            openAllSessions();
            view(R.id.calenderIcon).performClick();
        } finally {
            TimeZone.setDefault(zone);
        }
        Long start = null;
        for (ShadowContentResolver.InsertStatement insert : shadowOf(home.getContentResolver()).getInsertStatements()) {
            if ("Opening keynote: The multi-cloud decade".equals(insert.getContentValues().getAsString(CalendarContract.Events.TITLE))) {
                start = insert.getContentValues().getAsLong(CalendarContract.Events.DTSTART);
            }
        }
        // India is UTC+5:30, so 09:30 there is 04:00 UTC; the expected value is that instant in
        // epoch milliseconds.
        assertEquals("09:30 IST, the stand-in's 04:00Z", Long.valueOf(1552536000000L), start);
    }

    @Test
    public void aTrackRowListedAfterASessionWithoutATrackOpensNoSession() throws Exception {
        // Waits for the breakout to sync before editing it, so the sync cannot overwrite the edit.
        host.await(() -> !UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_id=?", "Agenda", "702").isEmpty());
        AgendasDB breakout = AgendasDB.find(AgendasDB.class, "agenda_id=?", "702").get(0);
        // With agenda_type cleared and saved, the next agenda load lists the breakout without a
        // track, before the keynote's track row.
        breakout.agenda_type = "";
        breakout.save();
        openAgenda();
        view(R.id.txtShowAgenda).performClick();
        host.await(() -> shows("My Agenda") && day().size() == 2);
        ListView day = (ListView) view(R.id.listView);
        day.performItemClick(null, 1, 1); // the keynote's track, after the breakout that now has none
        host.runUntil(null, 500);
        // Tapping the track row leaves the agenda on screen instead of opening a session.
        assertTrue(shown() instanceof AgendaBCCMFragment);
        day.performItemClick(null, 0, 0);
        host.await(() -> shown() instanceof AgendaDetailsFragmentNew && shows("Zero trust in practice"));
    }

    @Test
    public void turningTheDeviceOnTheAgendaKeepsTheAppRunning() throws Exception {
        openAgenda();
        // Collects exceptions from any thread; the list is synchronized because the handler may
        // run off the test thread.
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Rebuilds the activity as a configuration change would, with its saved state.
            home.recreate();
            host.runUntil(null, 3000); // the rebuilt screen restores the agenda's day pages
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // "[]" means no thread hit an uncaught exception during the rebuild.
        assertEquals("[]", crashes.toString());
    }

    /** Opens the first session of the first day (the keynote) from the all-sessions agenda. */
    private void openKeynote() throws Exception {
        openAllSessions();
        View track = ((ListView) view(R.id.listView)).getChildAt(0);
        // The first visible row is the first day's first track; tapping its header expands it.
        track.findViewById(R.id.rel).performClick();
        host.await(() -> shows("Opening keynote: The multi-cloud decade"));
        ((ListView) ((ListView) view(R.id.listView)).getChildAt(0).findViewById(R.id.listView)).performItemClick(null, 0, 0);
        host.await(() -> shown() instanceof AgendaDetailsFragmentNew && shows("Where enterprise IT goes next."));
    }

    @Test
    public void sessionFavouriteAndMyAgendaReachTheServer() throws Exception {
        openKeynote();
        view(R.id.favorite).performClick();
        view(R.id.img_addAgenda).performClick();
        assertEquals("Session added to My Agenda", ShadowToast.getTextOfLatestToast());

        // Session id 701 and invitee 501 are the keynote and the signed-in user; the favourite and
        // the My Agenda entry reach the server with separate favoritable types.
        received("favorites", "favoritable_type", "Sessions", "favoritable_id", "701", "invitee_id", "501");
        received("favorites", "favoritable_type", "Agenda", "favoritable_id", "701", "invitee_id", "501");
    }

    @Test
    public void sessionRatingWithACommentReachesTheServer() throws Exception {
        openKeynote();
        toTab("Rating");
        // Posting without stars only shows the toast, so no rating row is queued as Pending.
        page().findViewById(R.id.post).performClick();
        assertEquals("Please provide your rating", ShadowToast.getTextOfLatestToast());
        assertTrue(RatesDB.find(RatesDB.class, "status=?", "Pending").isEmpty());
        rate(4, "Clear roadmap");

        JsonObject rating = received("ratings", "ratable_type", "Agenda", "ratable_id", "701", "rated_by", "501");
        // Four stars are sent as "4.0" out of 5, with the comment.
        assertEquals("4.0/5/Clear roadmap", rating.get("rating").getAsString() + "/" + rating.get("out_of").getAsString()
                + "/" + rating.get("comments").getAsString());
    }

    @Test
    public void speakerProfileFavouriteAndRatingReachTheServer() throws Exception {
        host.open(home, "speakers");
        host.await(() -> shown() instanceof BCCMSpeakersFragmentStatic && shows("Sanjay Gupta"));
        ((GridView) view(R.id.speakersGrid)).performItemClick(null, 1, 1);
        host.await(() -> shown() instanceof SpeakersProfileFragment && shows("Sanjay works on zero-trust networking."));
        assertTrue(host.visibleText().toString(), shows("Director, Security"));

        view(R.id.favorite).performClick();
        toTab("Rating");
        rate(5, "Practical and clear");

        received("favorites", "favoritable_type", "Speakers", "favoritable_id", "202", "invitee_id", "501");
        JsonObject rating = received("ratings", "ratable_type", "Speaker", "ratable_id", "202", "rated_by", "501");
        assertEquals("5.0/Practical and clear", rating.get("rating").getAsString() + "/" + rating.get("comments").getAsString());
    }
}
