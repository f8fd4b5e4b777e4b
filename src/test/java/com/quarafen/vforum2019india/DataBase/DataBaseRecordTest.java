/*
 * Round-trips one SpeakerDB row through Sugar ORM in Robolectric's database. The test saves it,
 * queries it back by the event_id column with Select and Condition, and reads its name. It then
 * deletes the row and confirms a find by speaker_id returns nothing.
 */
package com.quarafen.vforum2019india.DataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.orm.query.Condition;
import com.orm.query.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBaseRecordTest {

    @Test
    public void recordIsSavedFoundByColumnAndDeleted() throws Exception {
        SpeakerDB speaker = new SpeakerDB("s1", "vForum", "Asha Rao", "CTO", "asha@example.com", "", "", "", "", "",
                "", "Acme", "", "", "", "", "", "", "", "", "", "");
        // eventId is set after construction; the query below matches it through the column
        // event_id, the ORM's underscored form of the field name, comparing with the string "7".
        speaker.eventId = 7;
        speaker.save();

        List<SpeakerDB> found = Select.from(SpeakerDB.class).where(Condition.prop("event_id").eq("7")).list();
        assertEquals(1, found.size());
        assertEquals("Asha Rao", found.get(0).speaker_name);

        found.get(0).delete();
        // Deleting the instance returned by the query must remove the row that save() stored,
        // found again by its speaker_id.
        assertTrue(SpeakerDB.find(SpeakerDB.class, "speaker_id = ?", "s1").isEmpty());
    }
}
