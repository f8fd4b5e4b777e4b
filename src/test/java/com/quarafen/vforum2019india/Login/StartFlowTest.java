/*
 * Runs the start of the app against EventServer on port 8089: launch, first fetch, login, then
 * either the event home with its icon grid or the login error. logIn fills in and submits the
 * login screen and returns that activity, so a test can check the app stayed on it. AppHost.signIn
 * covers the successful path. tearDown cancels the sync alarm before stopping the server.
 */
package com.quarafen.vforum2019india.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import com.quarafen.vforum2019india.AppHost;
import com.quarafen.vforum2019india.BCCMEvent.AlarmManagerBroadcastReceiver;
import com.quarafen.vforum2019india.BCCMEvent.BCCMEventActivity;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.EventServer;

/** Splash → first fetch → login → the event home, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private EventServer server;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        server = EventServer.start(8089);
        host = new AppHost();
        host.launch();
    }

    @After
    public void tearDown() {
        AlarmManagerBroadcastReceiver.CancelAlarm(host.app);
        server.stop();
    }

    private Activity logIn(String email, String password) throws Exception {
        Activity login = host.loginScreen();
        // The first fetch must end on LoginActivity, or the fields below do not exist.
        assertTrue("first fetch ends on the login screen", login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void userOfTheEventLogsInAndReachesTheEventHome() throws Exception {
        Activity home = host.signIn("demo@vforum.test", "demo1234");
        assertTrue(home instanceof BCCMEventActivity);
        // Gives the home grid up to three seconds to be filled before its adapter is read.
        host.runUntil(null, 3000);
        GridView grid = (GridView) home.findViewById(R.id.optionsGrid);
        List<String> names = new ArrayList<>();
        // Collects each icon's name from the grid adapter, whose items are EventIconsDB rows.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((EventIconsDB) grid.getAdapter().getItem(i)).name);
        }
        // Only agendas and maps are required; other icons may also appear.
        assertTrue("the home grid lists the event's icons: " + names, names.contains("agendas") && names.contains("maps"));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStaysOnLogin() throws Exception {
        Activity login = logIn("demo@vforum.test", "not-the-password");
        // Lets the rejected login come back from the server before checking the screen.
        host.runUntil(null, 5000);
        // The very same login activity must still be on top.
        assertEquals(login, host.current());
        assertTrue(host.visibleText().contains("Invalid Email Id and Password."));
    }
}
