/*
 * Drives the account features end to end under Robolectric against a local EventServer on port
 * 8089. Each test launches the app through AppHost, usually signs in with the demo account, and
 * taps through the real screens. It then checks the result in two places: the user's UserInfoDB
 * row, and what the server reports. Those checks go through myRow, onServer and code. signIn must
 * run before any helper that reads home or session, because only signIn sets them.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.quarafen.vforum2019india.AppHost;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.Login.LoginActivity;
import com.quarafen.vforum2019india.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import backend.EventServer;

/** The user's account: editing the profile and its picture, changing and resetting the password, logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private EventServer server;
    private AppHost host;
    /**
     * login is the screen the launch shows; home is set only by signIn, so tests that never sign
     * in keep it null.
     */
    private Activity login, home;
    /**
     * Built on home, so it reads the key, authentication token and user id stored by the sign-in.
     */
    private SessionManager session;

    @Before
    public void setUp() throws Exception {
        // Started before the app launches so the app's first requests find it; onServer and code
        // address the same port.
        server = EventServer.start(8089);
        host = new AppHost();
        host.launch();
        login = host.loginScreen();
    }

    /**
     * Uses the demo account's original password, which changedPasswordReplacesTheOldOne later
     * proves is no longer accepted.
     */
    private void signIn() throws Exception {
        ((EditText) login.findViewById(R.id.email)).setText("demo@vforum.test");
        ((EditText) login.findViewById(R.id.password)).setText("demo1234");
        login.findViewById(R.id.login).performClick();
        home = host.toEventHome();
        session = new SessionManager(home);
    }

    @After
    public void tearDown() throws Exception {
        // Alarms set by this test's app are cancelled so none of them fires once the server is
        // gone.
        AlarmManagerBroadcastReceiver.CancelAlarm(host.app);
        server.stop();
        host.runUntil(null, 3000); // requests still in flight end here, not in the next test's looper
    }

    @Test
    public void editedProfileIsSavedAndSyncedToTheServer() throws Exception {
        signIn();
        openEditProfile();
        ((EditText) home.findViewById(R.id.edtdesignation)).setText("Chief Architect");
        home.findViewById(R.id.btn_submit).performClick();
        // Right after submit the row already holds the new designation with status "Pending",
        // before any request is sent; one joined string shows both values if the assert fails.
        assertEquals("Chief Architect/Pending", myRow().designation + "/" + myRow().status);
        // the save restarts the sync, which posts the pending profile and clears its status
        for (int i = 0; i < 60 && myRow().status.equals("Pending"); i++) host.runUntil(null, 500);
        // An empty status is what remains once the sync has posted the pending profile.
        assertEquals("", myRow().status);
        assertEquals("Chief Architect", onServer("designation"));
    }

    @Test
    public void pickedProfilePictureIsUploadedAndKept() throws Exception {
        signIn();
        openEditProfile();
        // A real 60×60 JPEG (quality 90) in the app's cache, so the path the gallery cursor
        // returns points at a readable image.
        File picture = new File(host.app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The cursor set up below makes the content resolver answer a query on this URI with one
        // row whose DATA column is the cached file's path.
        Uri picked = Uri.parse("content://com.google.android.apps.photos.contentprovider/0/1/7");
        RoboCursor gallery = new RoboCursor();
        gallery.setColumnNames(Arrays.asList(MediaStore.MediaColumns.DATA));
        gallery.setResults(new Object[][]{{picture.getPath()}});
        shadowOf(home.getContentResolver()).setCursor(picked, gallery);

        home.findViewById(R.id.user_profile).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // "Gallery"
        // Answers the activity the app started for the pick with RESULT_OK and the picked URI, as
        // a gallery app would.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        // Polls up to 40 times, 500 ms each, until the local url points into the server's uploads.
        for (int i = 0; i < 40 && !myRow().url.contains("/uploads/"); i++) host.runUntil(null, 500);

        String onServer = onServer("profile_picture");
        // The uploaded file is named after the signed-in user's id, so the upload went out under
        // this account.
        assertTrue(onServer, onServer.contains("/uploads/profile_" + session.getUserId()));
        assertEquals(onServer, myRow().url);
        // profile_pic_url holds a local file name beginning "ProfilePic", separate from the server
        // url checked above.
        assertTrue("the new picture is kept on the device", myRow().profile_pic_url.startsWith("ProfilePic"));
    }

    /**
     * Opens the edit screen: waits for the home grid to get an adapter, then taps every icon named
     * my_profile. If none matches, no click happens, btn_edit is not found, and the call fails
     * with a NullPointerException.
     */
    private void openEditProfile() throws Exception {
        GridView grid = (GridView) home.findViewById(R.id.optionsGrid);
        for (int wait = 0; wait < 40 && grid.getAdapter() == null; wait++) host.runUntil(null, 500); // the home loads its icons
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((EventIconsDB) grid.getAdapter().getItem(i)).name.equals("my_profile")) grid.performItemClick(null, i, i);
        }
        host.runUntil(null, 2000);
        home.findViewById(R.id.btn_edit).performClick();
        host.runUntil(null, 2000);
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        signIn();
        drawerEntry(R.id.changePassLay).performClick();
        host.runUntil(null, 2000);
        ((EditText) home.findViewById(R.id.edtCurrentPass)).setText("demo1234");
        ((EditText) home.findViewById(R.id.edtNewPass)).setText("secret99");
        ((EditText) home.findViewById(R.id.edtConfirmPass)).setText("secret99");
        home.findViewById(R.id.btn_submit).performClick();
        host.runUntil(null, 3000);
        // The screen's text is the assert message, so a failure shows what was displayed instead.
        assertTrue(host.visibleText().toString(), host.visibleText().contains("Password successfully changed. Please Login to continue."));
        // server.requested lists the request addresses the server saw; neither the old nor the new
        // password may appear in any of them.
        for (String address : server.requested) {
            assertFalse("no password in a request address: " + address, address.contains("demo1234") || address.contains("secret99"));
        }
        // The token endpoint takes the password in the query; a 200 for the new password and a 401
        // for the old one show the server replaced it.
        String keyFor = "/tokens/get_key.json?mobile_application_code=" + session.getCLIENTID() + "&email=demo@vforum.test&password=";
        assertEquals(200, code("POST", keyFor + "secret99"));
        assertEquals(401, code("POST", keyFor + "demo1234"));
    }

    @Test
    public void forgotPasswordShowsTheServersAnswer() throws Exception {
        // Runs without signing in: the forgot-password dialog is opened from the login screen.
        login.findViewById(R.id.forgotPassword).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.edt_email)).setText("demo@vforum.test");
        popup.findViewById(R.id.login).performClick();
        host.runUntil(null, 3000);
        assertTrue(host.visibleText().toString(), host.visibleText().contains("Password reset instructions have been sent to demo@vforum.test."));
    }

    @Test
    public void logoutEndsTheSessionAndLeavesTheEventHome() throws Exception {
        signIn();
        // Captured before logout, because logout clears the key and token this address needs.
        String oldSession = "/invitees.json?event_id=101&key=" + session.getKEY() + "&authentication_token=" + session.getAuthenticationToken();
        drawerEntry(R.id.logoutLay).performClick();
        host.runUntil(null, 500);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // The stand-in's app has login_at_after_splash "no", so the app returns to the event's highlights.
        assertTrue(host.runUntil(HighlightActivity.class, 10000) instanceof HighlightActivity);
        // Passes only if all three are empty strings; a null would join as the text "null" and
        // fail.
        assertEquals("", session.getKEY() + session.getAuthenticationToken() + session.getUserId());
        // The address built from the old key and token is refused once the session has ended.
        assertEquals("the server ended the session", 401, code("GET", oldSession));
    }

    private UserInfoDB myRow() {
        // Throws if the user has no local row; get(0) takes the first match for the user id.
        return UserInfoDB.find(UserInfoDB.class, "user_id=?", session.getUserId()).get(0);
    }

    /** A field of the signed-in user's record as the stand-in lists it among the event's invitees. */
    private String onServer(String field) throws Exception {
        // Lists the event's invitees with the current key and token, then returns the field of the
        // entry whose id equals the user id; null if no entry matches. The "\\A" delimiter makes
        // Scanner read the whole body as one token.
        String url = "http://127.0.0.1:8089/invitees.json?event_id=101&key=" + session.getKEY() + "&authentication_token=" + session.getAuthenticationToken();
        try (InputStream in = new URL(url).openStream()) {
            JSONArray invitees = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("invitees");
            for (int i = 0; i < invitees.length(); i++) {
                if (invitees.getJSONObject(i).getString("id").equals(session.getUserId())) return invitees.getJSONObject(i).getString(field);
            }
        }
        return null;
    }

    /** An entry of the drawer's footer, scrolled into view as the user would. */
    private View drawerEntry(int id) throws Exception {
        ListView drawer = (ListView) home.findViewById(R.id.slideList);
        // Selecting the last row scrolls the drawer to its footer, so the footer's entries are
        // laid out and findViewById can reach them.
        drawer.setSelection(drawer.getCount() - 1);
        host.runUntil(null, 300);
        return drawer.findViewById(id);
    }

    /** The stand-in's HTTP status for a request made as the app makes it. */
    private int code(String method, String path) throws Exception {
        // No body is sent; getResponseCode gives the status for 401 too, where reading the stream
        // would throw.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089" + path).openConnection();
        c.setRequestMethod(method);
        return c.getResponseCode();
    }
}
