package com.quarafen.vforum2019india.DataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.orm.query.Condition;
import com.orm.query.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBaseRecordTest {

    /** The app ships its tables as the asset vforum2019india.db and copies it to databases/ first. */
    static void installBundledDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File db = context.getDatabasePath("vforum2019india.db");
        db.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open("vforum2019india.db");
             OutputStream out = new FileOutputStream(db)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
    }

    @Test
    public void recordIsSavedFoundByColumnAndDeleted() throws Exception {
        installBundledDatabase();
        SpeakerDB speaker = new SpeakerDB("s1", "vForum", "Asha Rao", "CTO", "asha@example.com", "", "", "", "", "",
                "", "Acme", "", "", "", "", "", "", "", "", "", "");
        speaker.eventId = 7;
        speaker.save();

        List<SpeakerDB> found = Select.from(SpeakerDB.class).where(Condition.prop("event_id").eq("7")).list();
        assertEquals(1, found.size());
        assertEquals("Asha Rao", found.get(0).speaker_name);

        found.get(0).delete();
        assertTrue(SpeakerDB.find(SpeakerDB.class, "speaker_id = ?", "s1").isEmpty());
    }
}
