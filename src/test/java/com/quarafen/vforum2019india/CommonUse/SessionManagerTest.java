/*
 * Writes session values through one SessionManager and reads them through new instances over the
 * same application context. The values must therefore be stored outside the instance. After
 * clear() on one instance, a further new instance must read empty strings and false.
 */
package com.quarafen.vforum2019india.CommonUse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    /** Login writes through one SessionManager, later screens read through their own; the splash's clear() empties it. */
    @Test
    public void valuesOutliveTheInstanceAndClearEmptiesThem() {
        Context app = RuntimeEnvironment.getApplication();
        SessionManager login = new SessionManager(app);
        login.setKey("k-42");
        login.setAuthenticationToken("tok");
        login.setLoaded(true);
        login.setClicked(true);

        SessionManager later = new SessionManager(app);
        assertEquals("k-42", later.getKEY());
        assertEquals("tok", later.getAuthenticationToken());
        assertTrue(later.getLoaded());
        // getCicked returns the value stored by setClicked.
        assertTrue(later.getCicked());

        // clear() on this instance must be visible to a separate instance created afterwards.
        later.clear();
        SessionManager afterLogout = new SessionManager(app);
        assertEquals("", afterLogout.getKEY());
        assertEquals("", afterLogout.getAuthenticationToken());
        assertFalse(afterLogout.getLoaded());
        assertFalse(afterLogout.getCicked());
    }
}
