/*
 * Drives the signed-in app from the event home's grid into each information screen and checks what
 * the screen shows or loads. Navigation goes through open, which taps an icon and waits for the
 * screen and its text, and backHome, which taps the logo and waits until the grid's adapter has
 * items again. Each test alternates the two, so every open starts from a filled grid. WebView
 * content is read through Robolectric's shadow, which records the last URL or data passed to it.
 * One custom page is also fetched over HTTP to confirm the server serves it.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.google.android.gms.maps.model.Marker;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

/** The event's information screens: about, FAQ, awards, contacts, the venue with its exit plan, and custom pages. */
@RunWith(RobolectricTestRunner.class)
public class EventPagesTest extends SignedIn {

    /** Taps the grid's icon and waits for its screen to show the text. */
    private Fragment open(String icon, Class<? extends Fragment> screen, String text) throws Exception {
        // host and home come from SignedIn; home is the event home holding the icon grid.
        host.open(home, icon);
        // The text check matters as well as the class, since the fragment can be shown before its
        // data is bound.
        host.await(() -> screen.isInstance(shown()) && host.visibleText().contains(text));
        // After the wait, the shown fragment is known to be an instance of screen.
        return shown();
    }

    /** Taps the screen's logo, which leads back to the event home's grid. */
    private void backHome() throws Exception {
        shown().getView().findViewById(R.id.logo).performClick();
        // Waiting for a non-empty grid adapter, not just for the grid, makes sure the next open
        // finds icons to tap.
        host.await(() -> {
            GridView grid = (GridView) home.findViewById(R.id.optionsGrid);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
        });
    }

    private static WebView webView(Fragment screen, int id) {
        return (WebView) screen.getView().findViewById(id);
    }

    @Test
    public void aboutFaqAwardsAndContactsShowTheEventsEntries() throws Exception {
        open("abouts", AboutBCCMFragment.class, "Two days of keynotes, breakouts and demos on cloud, security and digital workspace.");
        // The message argument prints the visible text, so a failure shows what was on screen.
        assertTrue(host.visibleText().toString(), host.visibleText().contains("Jio World Centre, Bandra Kurla Complex, Mumbai"));
        backHome();
        open("faqs", BCCMFaqsFragment.class, "Where do I collect my badge?");
        assertTrue(host.visibleText().toString(), host.visibleText().contains("Is there Wi-Fi?"));
        // Absence checks like this one and the one for the Bengaluru desk pin down which entries
        // the screen leaves out.
        assertTrue(host.visibleText().toString(), !host.visibleText().contains("Is parking available?"));
        backHome();
        open("awards", BCCMAwardsFragment.class, "Innovation Award");
        assertTrue(host.visibleText().toString(), host.visibleText().contains("Customer Choice Award"));
        backHome();
        open("contacts", ContactBCCMFragment.class, "Event Desk");
        assertTrue(host.visibleText().toString(), host.visibleText().contains("Speaker Desk"));
        assertTrue(host.visibleText().toString(), !host.visibleText().contains("Event Desk Bengaluru"));
    }

    @Test
    public void venueMarksTheGeocodedAddressAndOpensTheExitPlan() throws Exception {
        VenueBCCMFragment venue = (VenueBCCMFragment) open("venue", VenueBCCMFragment.class, "Jio World Centre, Bandra Kurla Complex, Mumbai");
        // The map and its marker appear only after the address is geocoded, so the test waits
        // before reading them.
        host.await(() -> venue.map != null && !venue.map.getMarkers().isEmpty());
        List<Marker> markers = venue.map.getMarkers();
        // There must be exactly one marker, titled with the address and placed at the given
        // coordinates to within 1e-6 degrees.
        assertEquals(1, markers.size());
        assertEquals("Jio World Centre, Bandra Kurla Complex, Mumbai", markers.get(0).getTitle());
        assertEquals(19.0632, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(72.866, markers.get(0).getPosition().longitude, 1e-6);

        // The exit button replaces the venue screen with the exit plan, whose WebView must have
        // loaded the plan image from the local server.
        venue.getView().findViewById(R.id.exit).performClick();
        host.await(() -> shown() instanceof EmergencyExitFragment && host.visibleText().contains("Main Hall exits"));
        assertEquals("http://127.0.0.1:8089/media/exit_plan_101.png", shadowOf(webView(shown(), R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void htmlAndUrlCustomPagesLoad() throws Exception {
        Fragment page = open("custom_page1s", WebviewFragment.class, "Custom Page 1");
        // getLastLoadData holds what loadData received, so the first custom page is HTML passed
        // inline rather than a URL.
        String html = shadowOf(webView(page, R.id.webView)).getLastLoadData().data;
        assertTrue(html, html.contains("<p>Information page 1 of VForum 2019 Mumbai.</p>"));
        backHome();

        // The second custom page is a URL instead, and it carries the invitee id as a query
        // parameter.
        page = open("custom_page2s", WebviewFragment.class, "Custom Page 2");
        String url = shadowOf(webView(page, R.id.webView)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8089/feed/pages/custom2?invitee_id=501", url);
        // Fetching the URL directly checks that the server answers 200 with the linked page's
        // body.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // With the delimiter \A, Scanner returns the whole stream as one token.
            String served = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(served, served.contains("Linked page for custom page 2."));
        }
    }
}
