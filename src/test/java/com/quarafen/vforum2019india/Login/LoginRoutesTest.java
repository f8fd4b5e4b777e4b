/*
 * Robolectric tests of the ways in before the event home: the Preview code screen, registration
 * and sign-up lists, a single-event app's listing, and the web-form login that leads to the event
 * listing. Each test gets a fresh EventServer on port 8089 and AppHost in setUp; tearDown cancels
 * the app's alarm and then stops the server. start launches a screen from the application context
 * and waits for it. webFormLogin plays the browser against the server's /feed/login form, hands
 * the redirect to the web view client, and waits for SelectEventActivity, which the last two tests
 * build on.
 */
package com.quarafen.vforum2019india.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.quarafen.vforum2019india.AppHost;
import com.quarafen.vforum2019india.BCCMEvent.AlarmManagerBroadcastReceiver;
import com.quarafen.vforum2019india.BCCMEvent.BCCMEventActivity;
import com.quarafen.vforum2019india.BCCMEvent.HighlightActivity;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.MobileAppDB;
import com.quarafen.vforum2019india.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import backend.EventServer;

/** The ways in before the event: the Preview build's code, registration and sign-up, and the web-form login that leads to the event listing. */
@RunWith(RobolectricTestRunner.class)
public class LoginRoutesTest {

    private EventServer server;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        server = EventServer.start(8089);
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        AlarmManagerBroadcastReceiver.CancelAlarm(host.app);
        server.stop();
    }

    /** Starts a screen the way another build's launcher or first fetch would. */
    private Activity start(Class<? extends Activity> screen) throws Exception {
        // From an Application context rather than an Activity, Android only starts an activity
        // that carries FLAG_ACTIVITY_NEW_TASK.
        host.app.startActivity(new Intent(host.app, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return host.runUntil(screen, 20000);
    }

    @Test
    public void previewCodeRunsTheFirstFetchAndAWrongLengthIsRefused() throws Exception {
        start(SplashActivity.class);
        Activity preview = host.runUntil(PreviewActivity.class, 20000);
        EditText code = (EditText) preview.findViewById(R.id.edtAppId);
        assertEquals("PCGKDE", code.getText().toString());
        // Five letters are refused before any request is made: a toast appears and the Preview
        // screen stays current.
        code.setText("pcgkd");
        preview.findViewById(R.id.btn_ok).performClick();
        assertEquals("Enter Valid Application id", ShadowToast.getTextOfLatestToast());
        assertEquals(preview, host.current());

        // Six lower-case letters are accepted; the session then holds the upper-case form, as
        // checked below.
        code.setText("pcgkde");
        preview.findViewById(R.id.btn_ok).performClick();
        assertTrue("the first fetch ends on the login screen", host.loginScreen() instanceof LoginActivity);
        assertEquals("PCGKDE", new SessionManager(host.app).getCLIENTID());
        // The first fetch stores one app record, whose marketing id is 101, together with the four
        // events served.
        assertEquals("101", MobileAppDB.listAll(MobileAppDB.class).get(0).marketingAppId);
        assertEquals(4, EventsDB.count(EventsDB.class, null, null));
    }

    @Test
    public void registerAndSignUpOpenTheOpenRegistrations() throws Exception {
        host.launch();
        Activity login = host.loginScreen();
        login.findViewById(R.id.register).performClick();
        Activity events = host.runUntil(RegisterEventActivity.class, 5000);
        ListView list = (ListView) events.findViewById(R.id.listView);
        assertEquals("[VForum 2041 Hyderabad, VForum Online]", names(list).toString());
        list.performItemClick(null, 0, 0);
        // Item 0 opens its registration page in the app's own web view, whereas item 1 below goes
        // to an outside browser.
        Activity web = host.runUntil(WebViewActivity.class, 5000);
        assertEquals("http://127.0.0.1:8089/feed/pages/register_103",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // Both screens are finished so that LoginActivity becomes current again for the sign-up
        // route.
        web.finish();
        events.finish();

        host.runUntil(LoginActivity.class, 5000).findViewById(R.id.signup).performClick();
        list = (ListView) host.runUntil(RegisterEventActivity.class, 5000).findViewById(R.id.listView);
        list.performItemClick(null, 1, 1);
        // The host does not start other apps, so the browser intent is read from the shadow
        // application instead.
        Intent browser = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:8089/feed/pages/register_104", browser.getDataString());
    }

    @Test
    public void singleEventAppsEventListOpensTheStoredEvent() throws Exception {
        // The settings are changed in the server store before launch, so the first sync already
        // reports a single-event app.
        server.store().app().addProperty("application_type", "single event");
        server.store().app().addProperty("login_at_after_splash", "yes");
        host.launch();
        Activity home = host.signIn("demo@vforum.test", "demo1234");
        assertEquals("single event", new SessionManager(host.app).getTYPE());

        host.app.startActivity(new Intent(host.app, SelectEventActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // A new BCCMEventActivity must appear, distinct from the home opened by signIn.
        host.await(() -> host.current() instanceof BCCMEventActivity && host.current() != home);
        // The extra holds the local pId of the first stored event, turned into a string.
        assertEquals(EventsDB.listAll(EventsDB.class).get(0).pId + "", host.current().getIntent().getStringExtra("EventsDB Id"));
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Names come from String.valueOf, so this relies on each item's toString giving the event
        // name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(String.valueOf(list.getAdapter().getItem(i)));
        return names;
    }

    /**
     * The Tata build's login after the first fetch: its web view shows the stand-in's form, the
     * host plays the browser posting it, and the address the form answers with goes back to the app.
     */
    private Activity webFormLogin(String email, String password) throws Exception {
        host.launch();
        host.loginScreen();
        Activity tata = start(LoginActivityTata.class);
        WebView web = (WebView) tata.findViewById(R.id.webView);
        String form = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8089/feed/login", form);
        HttpURLConnection post = (HttpURLConnection) new URL(form).openConnection();
        // Redirects are not followed, so that the 302 and its Location header can be read.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // The values are sent as given, without URL encoding; those used in these tests
            // contain no & or =.
            out.write(("email=" + email + "&password=" + password).getBytes("UTF-8"));
        }
        assertEquals(302, post.getResponseCode());
        // The web view client receives the redirect address as it would during a real page load;
        // the address carries the new key and secret_key.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, post.getHeaderField("Location"));
        return host.runUntil(SelectEventActivity.class, 60000);
    }

    @Test
    public void webFormLoginSignsTheUserIn() throws Exception {
        Activity listing = webFormLogin("demo@vforum.test", "demo1234");
        assertTrue(listing.toString(), listing instanceof SelectEventActivity);
        SessionManager session = new SessionManager(host.app);
        // A non-empty token shows that the key pair from the form was exchanged for a session.
        assertFalse(session.getAuthenticationToken().isEmpty());
        assertEquals("501", session.getUserId());
        assertEquals("Asha Rao", session.getNAME());
    }

    @Test
    public void listingShowsEachCategoryOpensAnInvitedEventAndRefusesAnother() throws Exception {
        Activity listing = webFormLogin("demo@vforum.test", "demo1234");
        GridView ongoing = (GridView) listing.findViewById(R.id.listView);
        GridView upcoming = (GridView) listing.findViewById(R.id.listViewUpcoming);
        GridView past = (GridView) listing.findViewById(R.id.listViewPast);
        assertEquals("[VForum Online]", names(ongoing).toString());
        assertEquals("[VForum 2041 Hyderabad]", names(upcoming).toString());
        assertEquals("[VForum 2019 Bengaluru, VForum 2019 Mumbai]", names(past).toString());

        // The demo user is not invited to the ongoing event, so a toast is shown and nothing
        // opens.
        ongoing.performItemClick(null, 0, 0);
        assertEquals("We are sorry, you are not authorized to view this event details.", ShadowToast.getTextOfLatestToast());
        // Past item 0 is VForum 2019 Bengaluru, event 102, which opens its highlights.
        past.performItemClick(null, 0, 0);
        Activity highlights = host.runUntil(HighlightActivity.class, 60000);
        assertEquals("102", highlights.getIntent().getStringExtra("EventsDB Id"));
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        // Unlike the ListView helper above, names here are read from the event_name of each
        // EventsDB item.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) names.add(((EventsDB) grid.getAdapter().getItem(i)).event_name);
        return names;
    }
}
