package com.quarafen.vforum2019india.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.quarafen.vforum2019india.AppHost;
import com.quarafen.vforum2019india.BCCMEvent.AlarmManagerBroadcastReceiver;
import com.quarafen.vforum2019india.BCCMEvent.BCCMEventActivity;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.EventServer;

/**
 * Social sign-in from the login screen: Facebook, Google, Twitter, Instagram and LinkedIn (each
 * service's stand-in → POST /social_media_authentications → LoginService).
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    private EventServer server;
    private AppHost host;
    private Activity login;

    @Before
    public void setUp() throws Exception {
        // A fixed port, unlike APITest's 0, because the app itself sends its requests to 8089.
        // tearDown has to stop the server so the next test can bind the port again.
        server = EventServer.start(8089);
        host = new AppHost();
        host.launch();
        login = host.loginScreen();
        // Every test starts from this login screen, so a failed first fetch shows up here rather
        // than as a missing button later on.
        assertTrue("first fetch ends on the login screen", login instanceof LoginActivity);
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide. Without this, the "cancel" set by one test would carry
        // into every later Facebook test.
        System.clearProperty("facebook.result");
        // Runs while host.app still exists, before the server goes away.
        AlarmManagerBroadcastReceiver.CancelAlarm(host.app);
        // Frees port 8089 for the next test's setUp.
        server.stop();
    }

    @Test
    public void facebookSignInSignsTheUserInAndProceeds() throws Exception {
        login.findViewById(R.id.loginFacebook).performClick();
        // Drives the app from the click through the social sign-in to whatever screen it ends on.
        // The assertion below checks which screen that was.
        Activity next = host.toEventHome();
        assertTrue("signed-in user reaches the event: " + next, next instanceof BCCMEventActivity);
        SessionManager session = new SessionManager(host.app);
        assertFalse(session.getAuthenticationToken().isEmpty());
        // The name must come from the Facebook profile, which shows an existing account was not
        // picked up by email instead.
        assertEquals("the Facebook profile's user is signed in", "Ada Lovelace", session.getNAME());
    }

    @Test
    public void cancelledFacebookSignInStaysOnLogin() throws Exception {
        // Set before the click, so the Facebook sign-in ends as cancelled.
        System.setProperty("facebook.result", "cancel");
        login.findViewById(R.id.loginFacebook).performClick();
        // With no screen to wait for, this just lets the app run for 5 s, long enough for a wrong
        // move to a later screen to happen.
        host.runUntil(null, 5000);
        // Same instance, not just the same class: a freshly started LoginActivity would also fail
        // this.
        assertEquals(login, host.current());
        assertTrue(new SessionManager(host.app).getAuthenticationToken().isEmpty());
    }

    @Test
    public void googleSignInSignsInTheGoogleAccount() throws Exception {
        login.findViewById(R.id.loginGoogle).performClick();
        // Google's account chooser is outside the app: the user picks the account, which comes
        // back in the answer's extras
        Intent chooser = shadowOf(host.app).getNextStartedActivity();
        // Robolectric starts no real chooser, so the test hands the login screen the answer to the
        // intent it started.
        shadowOf(login).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtras(new Bundle()));
        host.toEventHome();
        assertSignedInAs("google_id", "110000000000000000001");
    }

    @Test
    public void twitterSignInComesBackThroughTheWebViewCallback() throws Exception {
        login.findViewById(R.id.loginTwitter).performClick();
        Activity web = host.runUntil(WebViewActivity.class, 5000);
        WebView page = (WebView) web.findViewById(R.id.webView);
        // Twitter's page sends the browser on to the app's callback address
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, shadowOf(page).getLastLoadedUrl());
        host.runUntil(LoginActivity.class, 5000);
        // Robolectric does not pass an activity's result back to the one that started it. The web
        // screen's result code and intent are given to login by hand, once login is current again.
        shadowOf(login).receiveResult(web.getIntent(), shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        host.toEventHome();
        assertSignedInAs("twitter_id", "mhamilton");
    }

    @Test
    public void instagramSignInSignsInTheInstagramAccount() throws Exception {
        login.findViewById(R.id.loginInstagram).performClick();
        host.toEventHome();
        assertSignedInAs("instagram_id", "1790000001");
    }

    @Test
    public void linkedInSignInGoesThroughTheLinkedInScreen() throws Exception {
        login.findViewById(R.id.loginLinkedin).performClick();
        // LinkedInActivity asks the LinkedIn app for the sign-in as it opens, which AppHost would
        // take for one of the app's own screens: the test brings it up and answers for LinkedIn
        Activity linkedIn = Robolectric.buildActivity(LinkedInActivity.class, shadowOf(host.app).getNextStartedActivity()).setup().get();
        // A RESULT_OK with no data intent, the answer given for the LinkedIn app.
        shadowOf(linkedIn).receiveResult(shadowOf(host.app).getNextStartedActivity(), Activity.RESULT_OK, null);
        // this screen goes on to the event listing
        assertTrue(host.runUntil(SelectEventActivity.class, 60000) instanceof SelectEventActivity);
        assertSignedInAs("linkedin_id", "li-7f3a9c");
    }

    /** The session is the stand-in's user that holds that service's account id. */
    private void assertSignedInAs(String idField, String id) {
        // The same monitor the server's request handling holds, so no post changes the users table
        // while it is read.
        synchronized (server.store()) {
            List<JsonObject> users = server.store().where("users", idField, id);
            // Exactly one user with that account id: a second account created for the same id
            // fails here.
            assertEquals(1, users.size());
            assertEquals(users.get(0).get("id").getAsString(), new SessionManager(host.app).getUserId());
        }
    }
}
