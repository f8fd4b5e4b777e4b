/*
 * Calls API.getData through a Retrofit 1 RestAdapter aimed at an EventServer on a system-chosen
 * port. It checks the JSON is parsed into DataResp, its Event list and a non-empty agenda. One
 * direct executor runs both the HTTP call and the callback on the test thread. A latch counted
 * down by either callback bounds the wait.
 */
package com.quarafen.vforum2019india.RetrofitAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quarafen.vforum2019india.APIModel.DataResp;
import com.quarafen.vforum2019india.APIModel.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import backend.EventServer;
import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/** API.java against a local HTTP server: the server's JSON lands in the APIModel classes. */
@RunWith(RobolectricTestRunner.class)
public class APITest {

    @Test
    public void eventDataArrivesInTheApiModels() throws Exception {
        // Port 0 lets the system pick a free port, read back with getPort for the endpoint.
        EventServer server = EventServer.start(0);
        try {
            // Running work inline means the callback fires without needing a looper the test never
            // advances.
            Executor direct = new Executor() {
                public void execute(Runnable command) {
                    command.run();
                }
            };
            API api = new RestAdapter.Builder().setEndpoint("http://127.0.0.1:" + server.getPort())
                    .setClient(new OkClient()).setExecutors(direct, direct).build().create(API.class);
            final DataResp[] answer = new DataResp[1];
            final CountDownLatch done = new CountDownLatch(1);
            api.getData("vforum2019india", "", "", "", "101", "true", new Callback<DataResp>() {
                public void success(DataResp dataResp, Response response) {
                    answer[0] = dataResp;
                    done.countDown();
                }

                public void failure(RetrofitError error) {
                    // Failure also releases the latch, so the test does not wait the full timeout;
                    // answer stays null and assertNotNull fails.
                    done.countDown();
                }
            });
            // Fails if neither callback ran within 20 seconds.
            assertTrue(done.await(20, TimeUnit.SECONDS));
            assertNotNull(answer[0]);
            assertEquals("multi event", answer[0].application_type);
            Event event = answer[0].data.events.get(0);
            assertEquals("VForum 2019 Mumbai", event.event_name);
            assertFalse(answer[0].data.agenda.isEmpty());
        } finally {
            // The server is stopped even when an assertion above fails.
            server.stop();
        }
    }
}
