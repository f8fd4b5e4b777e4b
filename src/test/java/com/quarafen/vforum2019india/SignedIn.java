package com.quarafen.vforum2019india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.quarafen.vforum2019india.BCCMEvent.AlarmManagerBroadcastReceiver;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

import backend.EventServer;

/** What the event-home tests share: the stand-in up, the demo user signed in, the screen shown in the event home. */
public abstract class SignedIn {

    protected EventServer server;
    protected AppHost host;
    protected Activity home;

    @Before
    public void setUp() throws Exception {
        server = EventServer.start(8089);
        host = new AppHost();
        host.launch();
        home = host.signIn("demo@vforum.test", "demo1234");
    }

    @After
    public void tearDown() {
        AlarmManagerBroadcastReceiver.CancelAlarm(host.app);
        server.stop();
    }

    protected Fragment shown() {
        return home.getFragmentManager().findFragmentById(R.id.fragmentLayout);
    }

    /**
     * Opens the screen of that icon while the stand-in's port holds every request, goes back to the
     * event home by the screen's logo once the request for that path is held, lets that request
     * fail, and checks that the event home is still shown.
     */
    protected void leaveWhileTheRequestIsHeld(String icon, String path) throws Exception {
        server.stop();
        try (HeldRequests held = new HeldRequests(8089)) {
            host.open(home, icon);
            host.await(() -> held.holds(path));
            shown().getView().findViewById(R.id.logo).performClick();
            host.runUntil(null, 500);
        } finally {
            host.runUntil(null, 3000); // the request fails after its screen is gone
            server = EventServer.start(8089);
        }
        GridView grid = (GridView) home.findViewById(R.id.optionsGrid);
        assertTrue("the event home is shown", grid.isShown() && grid.getAdapter().getCount() > 0);
    }

    /** The stand-in's one record of that table matching the field/value pairs, once the sync has posted it. */
    protected JsonObject received(String table, String... pairs) throws Exception {
        List<JsonObject> hits = new ArrayList<>();
        host.await(() -> {
            hits.clear();
            for (JsonObject row : new ArrayList<>(server.store().table(table))) {
                boolean all = true;
                for (int i = 0; i < pairs.length; i += 2) all &= row.has(pairs[i]) && row.get(pairs[i]).getAsString().equals(pairs[i + 1]);
                if (all) hits.add(row);
            }
            return hits.size() > 0;
        });
        assertEquals(1, hits.size());
        return hits.get(0);
    }
}
