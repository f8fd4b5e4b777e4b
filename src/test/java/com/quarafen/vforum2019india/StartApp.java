package com.quarafen.vforum2019india;

import android.app.Activity;
import android.widget.EditText;

import com.quarafen.vforum2019india.BCCMEvent.BCCMEventActivity;
import com.quarafen.vforum2019india.BCCMEvent.FetchActivity;
import com.quarafen.vforum2019india.BCCMEvent.HighlightActivity;
import com.quarafen.vforum2019india.Login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.EventServer;

/**
 * The start command (README): brings up the backend stand-in and runs the launcher under
 * Robolectric from a clean data directory, through the first fetch and the login of a user of the
 * stand-in's data (past the event's highlights) to the event home, printing each screen's text and saving it as
 * target/screens/NN-Screen.png. Run with: mvn -q test -Dtest=StartApp
 * The user may be chosen with -Demail=... -Dpassword=... (defaults: the stand-in's demo user).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Numbers the screenshots in the order shown.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        EventServer server = EventServer.start(8089);
        try {
            AppHost host = new AppHost();
            show(host, host.launch());
            // The splash hands over to FetchActivity; up to 10 s are allowed for that.
            show(host, host.runUntil(FetchActivity.class, 10000));
            show(host, host.loginScreen());
            Activity login = host.current();
            ((EditText) login.findViewById(R.id.email)).setText(System.getProperty("email", "demo@vforum.test"));
            ((EditText) login.findViewById(R.id.password)).setText(System.getProperty("password", "demo1234"));
            login.findViewById(R.id.login).performClick();
            // The highlights screen does not always come up. runUntil then returns another screen
            // after 60 s, and the confirm step is skipped.
            Activity next = host.runUntil(HighlightActivity.class, 60000);
            if (next instanceof HighlightActivity) {
                show(host, next);
                next.findViewById(R.id.confirm_button).performClick();
            }
            // Waited for separately, because the confirm click starts its own move to the event
            // home.
            host.runUntil(BCCMEventActivity.class, 30000);
            // Another 3 s so the home screen has drawn its synced data before the last shot.
            show(host, host.runUntil(null, 3000));
        } finally {
            server.stop();
        }
    }

    private void show(AppHost host, Activity screen) throws Exception {
        // %02d keeps the files in order when listed by name. The third shot is named
        // "03-LoginActivity".
        String name = String.format("%02d-%s", ++shot, screen.getClass().getSimpleName());
        System.out.println("=== " + name);
        for (String line : host.visibleText()) System.out.println("  " + line);
        host.savePng(new File("target/screens/" + name + ".png"));
    }
}
