package com.quarafen.vforum2019india.BCCMEvent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Fragment;

import com.quarafen.vforum2019india.AppHost;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.EventServer;

/** The event home's refresh icon reloads the event's data from the server. */
@RunWith(RobolectricTestRunner.class)
public class HardRefreshTest {

    private EventServer server;
    private AppHost host;
    private Activity home;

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

    private Fragment shown() {
        return home.getFragmentManager().findFragmentById(R.id.fragmentLayout);
    }

    @Test
    public void refreshReloadsTheEventAndReturnsToTheGrid() throws Exception {
        // a session of the event lost on the device comes back with the reloaded data
        List<AgendasDB> sessions = AgendasDB.listAll(AgendasDB.class);
        sessions.get(0).delete();

        home.findViewById(R.id.refresh).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        host.await(() -> shown() instanceof HardRefreshFragment);
        host.await(() -> shown() instanceof BCCMOptionsFragment);

        assertEquals(sessions.size(), AgendasDB.listAll(AgendasDB.class).size());
    }
}
