/*
 * Builds the list adapters directly over hand-made database rows and inflates their row views into
 * a throwaway parent, then reads each TextView by id to check what the row shows. The agenda test
 * covers both row kinds, including the track's nested ListView with its own adapter. The speaker
 * test runs the same two assertions over rows from two speaker adapters. Only a Robolectric
 * activity is used, as the context.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarafen.vforum2019india.BCCMEvent.Model.AgendaAdapterItem;
import com.quarafen.vforum2019india.BCCMEvent.Model.SessionItem;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.SpeakerDB;
import com.quarafen.vforum2019india.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbRowAdaptersTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a freshly set-up activity
     * to serve as the adapters' context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * getView needs a parent to inflate rows against; the rows are never attached to it.
     */
    private final FrameLayout parent = new FrameLayout(activity);

    /** The agenda screen's list: a session without a track shows its own row; a track shows its name and its sessions in the nested list. */
    @Test
    public void agendaRowsShowSessionsAndTracks() {
        // The keynote has a speaker and a location and the lab has both empty, so the rows cover
        // the filled and the blank case.
        AgendasDB keynote = agenda("a1", "Keynote", "9:30 AM", "Asha Rao", "Hall A");
        AgendasDB lab = agenda("a2", "Cloud Lab", "11:00 AM", "", "");
        // The first argument picks the row kind: false for a lone session, true for a track
        // wrapping a SessionItem and its sessions.
        List<AgendaAdapterItem> items = Arrays.asList(new AgendaAdapterItem(false, keynote),
                new AgendaAdapterItem(true, new SessionItem("Track 1", Arrays.asList(lab), true)));
        AgendaListAdapter adapter = new AgendaListAdapter(activity, items, "#112233", "Agenda", "yes", "7", null, false);

        // A null convertView makes the adapter inflate a new row rather than reuse one.
        View session = adapter.getView(0, null, parent);
        assertEquals("9:30 AM", text(session, R.id.time));
        assertEquals("Keynote", text(session, R.id.header1));
        assertEquals("Asha Rao", text(session, R.id.header2));
        // The location is expected inside parentheses, so the adapter formats it rather than
        // copying the field.
        assertEquals("(Hall A)", text(session, R.id.location));

        View track = adapter.getView(1, null, parent);
        assertEquals("Track 1", text(track, R.id.txt_sponsorsname));
        ListView nested = track.findViewById(R.id.listView);
        // The nested adapter is asked for its row directly, so the test does not depend on the
        // nested ListView being laid out.
        View nestedRow = nested.getAdapter().getView(0, null, nested);
        assertEquals("11:00 AM", text(nestedRow, R.id.time));
        assertEquals("Cloud Lab", text(nestedRow, R.id.header1));
        // The lab's empty speaker name hides the speaker line instead of showing empty text.
        assertEquals(View.GONE, nestedRow.findViewById(R.id.header2).getVisibility());
    }

    /** Speaker grids (the speakers screen and a session's speakers) show each speaker's name and designation. */
    @Test
    public void speakerRowsShowNameAndDesignation() {
        SpeakerDB speaker = new SpeakerDB();
        speaker.speaker_name = "Asha Rao";
        speaker.designation = "CTO, Acme";
        List<SpeakerDB> speakers = Arrays.asList(speaker);
        // Both adapters get the same one-speaker list and colour, and row 0 of each must match the
        // same expectations.
        for (View row : new View[]{new BCCMSpeakerStaticAdapter(activity, speakers, "#112233").getView(0, null, parent),
                new Agenda_speaker_adapter(activity, speakers, "#112233").getView(0, null, parent)}) {
            assertEquals("Asha Rao", text(row, R.id.name));
            assertEquals("CTO, Acme", text(row, R.id.designation));
        }
    }

    /**
     * Fills only the fields the agenda rows read, with a fixed event id and wayfinder "no".
     */
    private static AgendasDB agenda(String id, String title, String time, String speaker, String location) {
        AgendasDB a = new AgendasDB();
        a.agendaId = id;
        a.eventId = 7;
        a.title = title;
        a.formatedTime = time;
        a.speaker_name = speaker;
        a.location = location;
        a.wayfinder = "no";
        return a;
    }

    /**
     * The cast is unchecked, so an id missing from the row throws NullPointerException and a view
     * that is not a TextView throws ClassCastException, failing the test.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
