package com.quarafen.vforum2019india;

import android.app.Activity;
import android.app.Fragment;

import com.quarafen.vforum2019india.BCCMEvent.AlarmManagerBroadcastReceiver;

import org.junit.After;
import org.junit.Before;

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
}
