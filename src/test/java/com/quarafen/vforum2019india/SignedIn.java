package com.quarafen.vforum2019india;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Fragment;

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
        // Returns the screen the sign-in ends on; subclasses expect it to be the event home.
        home = host.signIn("demo@vforum.test", "demo1234");
    }

    @After
    public void tearDown() {
        AlarmManagerBroadcastReceiver.CancelAlarm(host.app);
        server.stop();
    }

    /**
     * null when no fragment is in fragmentLayout yet.
     */
    protected Fragment shown() {
        return home.getFragmentManager().findFragmentById(R.id.fragmentLayout);
    }

    /** The stand-in's one record of that table matching the field/value pairs, once the sync has posted it. */
    protected JsonObject received(String table, String... pairs) throws Exception {
        List<JsonObject> hits = new ArrayList<>();
        // The check is repeated until it holds. hits is cleared each round, so rows found in
        // earlier rounds are not counted twice.
        host.await(() -> {
            hits.clear();
            for (JsonObject row : new ArrayList<>(server.store().table(table))) {
                boolean all = true;
                // pairs alternate field and value; an odd count throws. A record without the field
                // never matches, and values compare as strings.
                for (int i = 0; i < pairs.length; i += 2) all &= row.has(pairs[i]) && row.get(pairs[i]).getAsString().equals(pairs[i + 1]);
                if (all) hits.add(row);
            }
            return hits.size() > 0;
        });
        // Exactly one match: a change the app posted twice fails here.
        assertEquals(1, hits.size());
        return hits.get(0);
    }
}
