/*
 * Attaches an anonymous EndlessScroll to a plain ListView of 20-row pages and records each page
 * number passed to onLoadMore. The test moves through the list with setSelection and runs the main
 * looper after each move, so layout and scroll callbacks happen before the asserts.
 */
package com.quarafen.vforum2019india.CommonUse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EndlessScrollTest {

    /** As on the conversation wall: page 1 is shown; scrolling to its end asks once for page 2, and for page 3 once page 2 is in. */
    @Test
    public void asksForTheNextPageOnlyAtTheEndAndNotWhileLoading() {
        // visible() attaches the window, so the list is laid out and sends scroll callbacks.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        ListView list = new ListView(activity);
        final List<String> rows = new ArrayList<>();
        addPage(rows);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        final List<Integer> asked = new ArrayList<>();
        list.setOnScrollListener(new EndlessScroll() {
            @Override
            public void onLoadMore(int page) {
                asked.add(page);
            }
        });
        activity.setContentView(list);
        // Row 5 of 20 is not the end, so no page is asked for.
        list.setSelection(5);
        idle();
        assertEquals(0, asked.size());

        // Reaching row 19 asks for page 2, and reaching it again while page 2 has not arrived must
        // not ask again.
        list.setSelection(19);
        idle();
        list.setSelection(5);
        idle();
        list.setSelection(19);
        idle();
        assertEquals(List.of(2), asked);

        // The new rows 20 to 39 end the wait, and the data change alone asks for nothing.
        addPage(rows);
        adapter.notifyDataSetChanged();
        idle();
        assertEquals(List.of(2), asked);

        // Row 39 is the new end, so page 3 is asked for.
        list.setSelection(39);
        idle();
        assertEquals(List.of(2, 3), asked);
    }

    private static void addPage(List<String> rows) {
        // start is read once, so the second call adds "row 20" to "row 39".
        for (int i = 0, start = rows.size(); i < 20; i++) rows.add("row " + (start + i));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
