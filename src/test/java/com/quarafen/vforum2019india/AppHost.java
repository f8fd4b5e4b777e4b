package com.quarafen.vforum2019india;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.quarafen.vforum2019india.BCCMEvent.BCCMEventActivity;
import com.quarafen.vforum2019india.BCCMEvent.HighlightActivity;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.Login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part for running the app under Robolectric: grants the permissions a user would,
 * starts the launcher, lets time pass on the main looper, brings up the activities the app starts,
 * runs the services it starts, and reads what is on screen.
 */
public class AppHost {

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of the activities started, the last one being the current activity.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    /**
     * Incremented before each start, so service start ids begin at 1 and never repeat.
     */
    private int startId;

    public AppHost() {
        // Granted up front so the app's permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_CALENDAR);
    }

    /** Starts the activity the manifest names as MAIN/LAUNCHER. */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first match is used; get(0) throws if the manifest declares no launcher activity.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setComponent(new ComponentName(app, info.activityInfo.name));
        start(main);
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Lets up to maxMillis of app time pass, starting what the app asks for, until the current
     * activity is of the wanted class (or, with null, until the time is up).
     */
    public Activity runUntil(Class<? extends Activity> wanted, long maxMillis) throws Exception {
        long waited = 0;
        while (waited < maxMillis) {
            // Checked before any time passes, so an activity already on top is returned at once.
            if (wanted != null && wanted.isInstance(current())) return current();
            // Each round moves the main looper 100 ms ahead and sleeps 50 ms of real time for
            // background threads; waited counts looper time, so maxMillis 3000 is 30 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            waited += 100;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) start(next);
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) runService(service);
            // Runs after the new starts, so an activity that finished while starting another is
            // closed in the same round.
            closeFinished();
        }
        return current();
    }

    /** The login screen on top once the first fetch has settled: it may bring the screen up more than once. */
    public Activity loginScreen() throws Exception {
        // Up to 120 s to reach the login screen, then 3 s more so a repeated login screen settles
        // on top.
        runUntil(LoginActivity.class, 120000);
        runUntil(null, 3000);
        return current();
    }

    /** Logs in on the login screen and goes on to the event home. */
    public Activity signIn(String email, String password) throws Exception {
        Activity login = loginScreen();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return toEventHome();
    }

    /** Waits for the event home, going past the event's highlights when the app shows them first. */
    public Activity toEventHome() throws Exception {
        // Highlights are looked for in 500 ms slices for up to 60 s; the loop also ends once the
        // event home is current.
        for (int waited = 0; waited < 60000 && !(current() instanceof BCCMEventActivity); waited += 500) {
            if (runUntil(HighlightActivity.class, 500) instanceof HighlightActivity) {
                current().findViewById(R.id.confirm_button).performClick();
                break;
            }
        }
        Activity home = runUntil(BCCMEventActivity.class, 30000);
        // The home counts as ready only when its grid shows at least one icon.
        for (int waited = 0; waited < 60000 && !showsIcons(home); waited += 500) runUntil(null, 500);
        if (!showsIcons(home)) throw new AssertionError("no event home: " + home + " " + visibleText());
        return home;
    }

    /** Lets app time pass until the condition holds (screens load on the sync's task queue). */
    public void await(BooleanSupplier condition) throws Exception {
        // 240 rounds of 250 ms give 60 s of app time before failing.
        for (int i = 0; i < 240 && !condition.getAsBoolean(); i++) runUntil(null, 250);
        if (!condition.getAsBoolean()) throw new AssertionError("timed out on " + current() + " " + visibleText());
    }

    /** Taps the event home grid's icon of that name, as the user does. */
    public void open(Activity home, String icon) {
        GridView grid = (GridView) home.findViewById(R.id.optionsGrid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Every item with that name is clicked; an unknown name clicks nothing.
            if (((EventIconsDB) grid.getAdapter().getItem(i)).name.equals(icon)) grid.performItemClick(null, i, i);
        }
    }

    private static boolean showsIcons(Activity home) {
        GridView grid = (GridView) home.findViewById(R.id.optionsGrid);
        return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The old top is paused and stopped unless it is finishing, in which case closeFinished
        // destroys it.
        if (!stack.isEmpty() && !current().isFinishing()) stack.get(stack.size() - 1).pause().stop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        controller.setup().visible();
    }

    @SuppressWarnings("unchecked")
    private void runService(Intent intent) throws Exception {
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        // The service stays referenced in services for the rest of the run.
        Service service = Robolectric.buildService(cls, intent).create().startCommand(0, ++startId).get();
        services.add(service);
    }

    private void closeFinished() {
        // Walks from the top down so removing index i leaves the indexes still to check unchanged.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                c.pause().stop().destroy();
                // Only when the removed activity was on top is the one below it brought back to
                // the front.
                if (i == stack.size() && i > 0) stack.get(i - 1).start().resume().visible();
            }
        }
    }

    /** The texts shown on the current screen and its latest dialog, in layout order. */
    public List<String> visibleText() {
        List<String> out = new ArrayList<>();
        if (current() != null) collect(current().getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Hidden views and all their children are skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
            else if (((TextView) view).getHint() != null) out.add("[" + ((TextView) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Draws the current screen into a PNG file (needs native graphics). */
    public void savePng(File file) throws Exception {
        View decor = current().getWindow().getDecorView();
        // At least 1×1, since Bitmap.createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest showing dialog is drawn over the screen from the same top-left corner.
        if (dialog != null && dialog.isShowing()) dialog.getWindow().getDecorView().draw(canvas);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
