package com.valrorio.meridian.requests;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quarafen.vforum2019india.AppHost;
import com.valrorio.meridian.Meridian;
import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.maps.directions.DirectionsDestination;
import com.valrorio.meridian.maps.directions.DirectionsResponse;
import com.valrorio.meridian.maps.directions.DirectionsSource;
import com.valrorio.meridian.maps.directions.Route;
import com.valrorio.meridian.maps.directions.TransportType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.EventServer;

/** Directions between two placemarks of the venue, from the map server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DirectionsRequestTest {

    /**
     * Both placemark keys in route() are built against this map key, and its second id is also the
     * app id passed to the builder.
     */
    private static final EditorKey MAP = EditorKey.forMap("5700000000000001", "5700000000000000");

    @Test
    public void routeFromRegistrationToKeynoteStageHasStepsAndAccessibleRouteAvoidsStairs() throws Exception {
        EventServer server = EventServer.start(8089);
        try {
            AppHost host = new AppHost();
            Meridian.configure(host.app);
            Route walking = route(host, TransportType.WALKING);
            assertTrue(walking.getSteps().size() > 1);
            assertTrue(walking.getDistance() > 0);
            // The short way takes the stairs to the stage; the accessible one goes round by the ramp.
            assertTrue(route(host, TransportType.ACCESSIBLE).getDistance() > walking.getDistance());
        } finally {
            // Stopping the server in finally frees port 8089 even when an assertion fails.
            server.stop();
        }
    }

    private static Route route(AppHost host, TransportType type) throws Exception {
        // A one-element array, because the anonymous listeners can only capture effectively final
        // locals. It ends up holding either the response or the error.
        final Object[] result = new Object[1];
        new DirectionsRequest.Builder()
                .setAppId("5700000000000000")
                .setSource(DirectionsSource.forPlacemarkKey(EditorKey.forPlacemark("5700000000000011", MAP)))
                .setDestination(DirectionsDestination.forPlacemarkKey(EditorKey.forPlacemark("5700000000000018", MAP)))
                .setTransportType(type)
                .setListener(new MeridianRequest.Listener<DirectionsResponse>() {
                    @Override
                    public void onResponse(DirectionsResponse response) {
                        result[0] = response;
                    }
                })
                .setErrorListener(new MeridianRequest.ErrorListener() {
                    @Override
                    public void onError(Throwable error) {
                        result[0] = error;
                    }
                })
                .build().sendRequest();
        // Runs at most 100 rounds of host.runUntil(null, 100) and stops as soon as a listener has
        // set the result.
        for (int i = 0; i < 100 && result[0] == null; i++) host.runUntil(null, 100);
        assertNotNull(result[0]);
        // An error from the error listener fails the test with that error attached, rather than
        // failing on the cast below.
        if (result[0] instanceof Throwable) throw new AssertionError(result[0]);
        return ((DirectionsResponse) result[0]).getRoutes().get(0);
    }
}
