package com.quarafen.vforum2019india.BCCMEvent;

import static org.junit.Assert.assertEquals;

import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The event home's refresh icon reloads the event's data from the server. */
@RunWith(RobolectricTestRunner.class)
public class HardRefreshTest extends SignedIn {

    @Test
    public void refreshReloadsTheEventAndReturnsToTheGrid() throws Exception {
        // a session of the event lost on the device comes back with the reloaded data
        List<AgendasDB> sessions = AgendasDB.listAll(AgendasDB.class);
        // The count can only match again if the refresh restores the deleted session from the
        // server.
        sessions.get(0).delete();

        home.findViewById(R.id.refresh).performClick();
        // Refreshing first asks for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Waiting for the refresh screen before the grid proves the refresh ran, rather than the
        // grid never having been left.
        host.await(() -> shown() instanceof HardRefreshFragment);
        host.await(() -> shown() instanceof BCCMOptionsFragment);

        assertEquals(sessions.size(), AgendasDB.listAll(AgendasDB.class).size());
    }
}
