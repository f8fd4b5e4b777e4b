/*
 * Robolectric tests of the attendee, network, leaderboard and favourites screens, run as the demo
 * user whom SignedIn signs in. Each test opens a screen by its icon in the event home and waits
 * with await until the fragment in R.id.fragmentLayout has the expected class and its list has
 * laid-out rows. It then clicks through the screen and checks the adapter's items, the server
 * store's favorites table, the local FavoriteInviteeDB or the intents handed to other apps.
 * installApp lets the app find a scanner or share target, because the host starts no other app
 * itself.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarafen.vforum2019india.BCCMEvent.Model.AttendeesItem;
import com.quarafen.vforum2019india.BCCMEvent.Model.MyprofileModel;
import com.quarafen.vforum2019india.DataBase.FavoriteInviteeDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The signed-in user finds attendees, adds contacts to the network, sees the leaderboard and the favourites. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends SignedIn {

    /** Waits for a screen of that class in the event home to show rows in the list of that id. */
    private Fragment await(Class<? extends Fragment> screen, int listId) throws Exception {
        // The view is checked for null before findViewById is cast, and a child count above zero
        // means rows are laid out, not merely that the adapter has items.
        host.await(() -> screen.isInstance(shown()) && shown().getView() != null
                && ((ViewGroup) shown().getView().findViewById(listId)).getChildCount() > 0);
        return shown();
    }

    /** Whether the stand-in holds that attendee in the demo user's network for the event. */
    private boolean inMyNetwork(String attendeeId) {
        // EventServer.dispatch answers requests while holding this same store lock, so the loop
        // never sees a half-applied posting.
        synchronized (server.store()) {
            for (JsonObject f : server.store().where("favorites", "favoritable_id", attendeeId)) {
                // A favourite counts only if it is of type Invitee, owned by user 501 (the
                // signed-in demo user) and made in event 101.
                if (f.get("favoritable_type").getAsString().equals("Invitee") && f.get("invitee_id").getAsString().equals("501")
                        && f.get("event_id").getAsString().equals("101")) return true;
            }
            return false;
        }
    }

    /** Another app on the device that answers intents of that action (the host's part). */
    private void installApp(String pkg, IntentFilter handles) {
        // The activity name only needs to exist; the intent filter is what makes the package
        // manager resolve the app's intent to it.
        ComponentName app = new ComponentName(pkg, pkg + ".Main");
        shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(app, handles);
    }

    private static List<String> attendees(ListView list) {
        List<String> names = new ArrayList<>();
        // Items are read from the adapter, not from the child views, so rows that are not laid out
        // are included as well.
        for (int i = 0; i < list.getCount(); i++) names.add(((AttendeesItem) list.getItemAtPosition(i)).attendee.name_of_the_invitee);
        return names;
    }

    @Test
    public void attendeeSearchNarrowsTheListAndTheStarAddsToMyNetwork() throws Exception {
        host.open(home, "invitees");
        View screen = await(AttendeesBCCMFragment.class, R.id.listView).getView();
        ListView list = (ListView) screen.findViewById(R.id.listView);
        assertEquals("[Asha Rao, Neha Kapoor, Rahul Mehta]", attendees(list).toString());

        // The search field is revealed by this click, and the text set on it filters the adapter
        // at once.
        screen.findViewById(R.id.search_lay).performClick();
        ((EditText) screen.findViewById(R.id.editview)).setText("north");
        assertEquals("[Rahul Mehta]", attendees(list).toString());
        // The adapter already holds one item, but the child views follow only after a layout pass,
        // so the star is clicked only once the single row exists.
        host.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.favorite).performClick();
        // Waits for the sync to post the favourite for attendee 502, the row left by the "north"
        // filter.
        host.await(() -> inMyNetwork("502"));
    }

    @Test
    public void scannedAttendeeCodeAddsThatContact() throws Exception {
        IntentFilter scanner = new IntentFilter("com.google.zxing.client.android.SCAN");
        scanner.addCategory(Intent.CATEGORY_DEFAULT);
        installApp("com.google.zxing.client.android", scanner);
        host.open(home, "qr_code");
        // the scanner app reads an attendee's badge: "<app id>,<user id>"
        Intent scan = shadowOf(host.app).getNextStartedActivity();
        // With the app's id taken from the server store, the badge code reads "<app id>,503", for
        // Neha Kapoor.
        String code = server.store().app().get("id").getAsString() + ",503";
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));

        host.await(() -> shown() instanceof MyNetworksDetailsFragment && shown().getView() != null
                && ((TextView) shown().getView().findViewById(R.id.name)).getText().toString().equals("Neha Kapoor"));
        assertTrue(inMyNetwork("503"));
        // The contact must be in both the server's network and the local table, so the answer to
        // the scan was also stored on the device.
        assertEquals(1, FavoriteInviteeDB.find(FavoriteInviteeDB.class, "user_id=?", "503").size());
    }

    @Test
    public void leaderboardRanksFromTheServerAndSharesMyRank() throws Exception {
        // The type image/jpeg has to match what the share button sends, or the chooser finds no
        // app.
        IntentFilter sharing = new IntentFilter(Intent.ACTION_SEND, "image/jpeg");
        sharing.addCategory(Intent.CATEGORY_DEFAULT);
        installApp("org.example.share", sharing);
        host.open(home, "leaderboard");
        View board = await(LeadersFragment.class, R.id.listView).getView();
        ListView list = (ListView) board.findViewById(R.id.listView);
        List<String> ranks = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            MyprofileModel row = (MyprofileModel) list.getItemAtPosition(i);
            ranks.add(row.rank + " " + row.name_of_the_invitee);
        }
        // The server sorts by points, most first, and these ranks come from its answer rather than
        // from the local sync data.
        assertEquals("[1 Neha Kapoor, 2 Asha Rao, 3 Rahul Mehta]", ranks.toString());

        board.findViewById(R.id.share).performClick();
        Dialog apps = ShadowDialog.getLatestDialog();
        ((GridView) apps.findViewById(R.id.show_all_grid)).performItemClick(null, 0, 0);
        Intent shared = awaitSentToAnotherApp();
        // Rank #2 is the demo user's place in the list above; the double space is part of the
        // expected text.
        assertEquals("Hey! I’ve just got to rank  #2 on today’s Leaderboard.", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void leavingTheLeaderboardBeforeItsRanksArriveKeepsTheAppRunning() throws Exception {
        leaveWhileTheRequestIsHeld("leaderboard", "/leaderboards.json");
    }

    @Test
    public void contactFavouritedOnTheProfileShowsUnderMyFavouritesAttendees() throws Exception {
        host.open(home, "invitees");
        ListView list = (ListView) await(AttendeesBCCMFragment.class, R.id.listView).getView().findViewById(R.id.listView);
        // Position 1 is Neha Kapoor (id 503) in the order asserted by the search test.
        list.performItemClick(null, 1, 1);
        host.await(() -> shown() instanceof MyNetworksDetailsFragment && shown().getView() != null
                && ((TextView) shown().getView().findViewById(R.id.name)).getText().length() > 0);
        shown().getView().findViewById(R.id.favorite).performClick();
        // the sync sends the favourite and brings the contact back into my network
        host.await(() -> !FavoriteInviteeDB.find(FavoriteInviteeDB.class, "user_id=?", "503").isEmpty());
        shown().getView().findViewById(R.id.logo).performClick();
        host.await(() -> shown() instanceof BCCMOptionsFragment && ((GridView) home.findViewById(R.id.optionsGrid)).getAdapter() != null);

        host.open(home, "favourites");
        host.await(() -> myNetwork() != null && myNetwork().getCount() > 0);
        assertEquals(1, myNetwork().getCount());
        assertEquals("Neha Kapoor", ((FavoriteInviteeDB) myNetwork().getItemAtPosition(0)).name_of_the_invitee);
    }

    /** The list of the favourites' attendees tab, once shown. */
    private ListView myNetwork() {
        // The favourites tabs live in the support fragment manager, whereas shown() reads the
        // framework one.
        for (android.support.v4.app.Fragment tab : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (tab instanceof MyNetworkFragment && tab.getView() != null) return (ListView) tab.getView().findViewById(R.id.list);
        }
        return null;
    }

    /** What the app handed to another app, which the host does not start: waits for it as time passes. */
    private Intent awaitSentToAnotherApp() throws Exception {
        // Each round advances the main looper by 100 ms of clock time and sleeps 50 ms of real
        // time so that background threads can progress; there are at most 300 rounds.
        for (int i = 0; i < 300 && shadowOf(host.app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return shadowOf(host.app).getNextStartedActivity();
    }
}
