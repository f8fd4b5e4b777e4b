package com.quarafen.vforum2019india.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quarafen.vforum2019india.AppHost;
import com.quarafen.vforum2019india.BCCMEvent.BCCMEventActivity;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.EventServer;

/** Facebook sign-in from the login screen (Facebook stand-in → POST /social_media_authentications → LoginService). */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    private EventServer server;
    private AppHost host;
    private Activity login;

    @Before
    public void setUp() throws Exception {
        server = EventServer.start(8089);
        host = new AppHost();
        host.launch();
        login = host.loginScreen();
        assertTrue("first fetch ends on the login screen", login instanceof LoginActivity);
    }

    @After
    public void tearDown() {
        System.clearProperty("facebook.result");
        server.stop();
    }

    @Test
    public void facebookSignInSignsTheUserInAndProceeds() throws Exception {
        login.findViewById(R.id.loginFacebook).performClick();
        Activity next = host.toEventHome();
        assertTrue("signed-in user reaches the event: " + next, next instanceof BCCMEventActivity);
        SessionManager session = new SessionManager(host.app);
        assertFalse(session.getAuthenticationToken().isEmpty());
        assertEquals("the Facebook profile's user is signed in", "Ada Lovelace", session.getNAME());
    }

    @Test
    public void cancelledFacebookSignInStaysOnLogin() throws Exception {
        System.setProperty("facebook.result", "cancel");
        login.findViewById(R.id.loginFacebook).performClick();
        host.runUntil(null, 5000);
        assertEquals(login, host.current());
        assertTrue(new SessionManager(host.app).getAuthenticationToken().isEmpty());
    }
}
