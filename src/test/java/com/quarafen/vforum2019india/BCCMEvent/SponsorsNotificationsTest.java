/*
 * Works inside the event home's fragment area through list(), a depth-first search for the first
 * shown ListView that already has children. Because list() returns null until rows are laid out,
 * the waits can test it directly. call() expands a row, taps its contact line and returns the
 * number from the next activity the application started. Requests the server received are checked
 * with received() from SignedIn, whose result is read as a JsonObject.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarafen.vforum2019india.BCCMEvent.Model.NotificationData;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed-in user favourites and calls a sponsor and an exhibitor, and reads a notification. */
@RunWith(RobolectricTestRunner.class)
public class SponsorsNotificationsTest extends SignedIn {

    /** The first shown list of the screen with rows in it. */
    private ListView list() {
        // Returns null while no such list exists.
        return find(home.findViewById(R.id.fragmentLayout));
    }

    private static ListView find(View v) {
        // A hidden or empty list does not match, and the search goes on into its children.
        if (v instanceof ListView && v.isShown() && ((ListView) v).getChildCount() > 0) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the row's details, taps its call line and returns the number the app dials. */
    private String call(View row) throws Exception {
        row.findViewById(R.id.expand_btn).performClick();
        // This waits on the first row whatever row is passed; the tests only pass the first row.
        host.await(() -> list().getChildAt(0).findViewById(R.id.user_contact).isShown());
        list().getChildAt(0).findViewById(R.id.user_contact).performClick();
        // Robolectric records started activities instead of launching them, so the call intent can
        // be read here. Its tel data's scheme-specific part is the number.
        Intent dial = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        return dial.getData().getSchemeSpecificPart();
    }

    @Test
    public void sponsorFavouriteReachesTheServerAndTheCallLineDialsItsNumber() throws Exception {
        host.open(home, "sponsors");
        host.await(() -> shown() instanceof SponsorsFragment && list() != null);
        list().getChildAt(0).findViewById(R.id.favorite).performClick();
        assertEquals("+91 22 4000 1000", call(list().getChildAt(0)));

        // The favourite must reach the server with the Sponsor type, the sponsor's id and the
        // invitee id.
        received("favorites", "favoritable_type", "Sponsor", "favoritable_id", "301", "invitee_id", "501");
    }

    @Test
    public void exhibitorFavouriteReachesTheServerAndTheCallLineDialsItsNumber() throws Exception {
        host.open(home, "exhibitors");
        host.await(() -> shown() instanceof EXhibitorsNewFragment && list() != null);
        list().getChildAt(0).findViewById(R.id.favorite).performClick();
        assertEquals("+91 22 4000 2000", call(list().getChildAt(0)));

        received("favorites", "favoritable_type", "Exhibitor", "favoritable_id", "351", "invitee_id", "501");
    }

    @Test
    public void tappingANotificationMarksItReadOnTheServer() throws Exception {
        TextView badge = (TextView) home.findViewById(R.id.unreadCount);
        // Three notifications start unread.
        assertEquals("3", badge.getText().toString());
        home.findViewById(R.id.notification).performClick();
        host.await(() -> shown() instanceof BCCMNotificationFragment && list() != null);
        // The first item is read before the tap so its note id can be matched on the server.
        NotificationData first = (NotificationData) list().getAdapter().getItem(0);
        list().performItemClick(list().getChildAt(0), 0, 0);

        // The tapped notification must be recorded as no longer unread and as opened.
        JsonObject state = received("invitee_notifications", "notification_id", first.db.noteId, "invitee_id", "501", "unread", "false");
        assertEquals("true", state.get("open").getAsString());
        String other = ((NotificationData) list().getAdapter().getItem(1)).db.noteId;
        // The second notification stays unread, so only the tapped one changes.
        assertEquals("true", received("invitee_notifications", "notification_id", other, "invitee_id", "501").get("unread").getAsString());
    }
}
