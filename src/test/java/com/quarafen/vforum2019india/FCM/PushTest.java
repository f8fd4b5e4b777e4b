/*
 * Hands RemoteMessage data maps straight to MyFirebaseMessagingService.onMessageReceived once the
 * first fetch has reached the login screen. It then inspects what was posted through Robolectric's
 * shadow NotificationManager and the intents behind each notification. setUp starts EventServer on
 * port 8089 before launching AppHost, and tearDown stops it. push builds each message from
 * alternating key and value strings. assertOnChannel checks the notification names the service's
 * channel and that the channel is registered.
 */
package com.quarafen.vforum2019india.FCM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.quarafen.vforum2019india.AppHost;
import com.quarafen.vforum2019india.BCCMEvent.BCCMEventActivity;
import com.quarafen.vforum2019india.BCCMEvent.FetchActivity;
import com.quarafen.vforum2019india.BCCMEvent.Services.ChatService;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.Login.LoginActivity;
import com.quarafen.vforum2019india.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import backend.EventServer;

/** Pushes handed to the app's FCM service after the first fetch: a chat message, event notifications, and their taps. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private EventServer server;
    private AppHost host;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // The server must be listening before launch, or the first fetch cannot finish and the 60
        // second wait for LoginActivity below fails.
        server = EventServer.start(8089);
        host = new AppHost();
        host.launch();
        assertTrue(host.runUntil(LoginActivity.class, 60000) instanceof LoginActivity);
        // The shadow is taken once; each test reads every notification posted so far from it, so
        // counts include earlier pushes in the same test.
        notifications = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * keyValues alternates keys and values; an odd count makes keyValues[i + 1] throw on the last
     * key. Each call creates a fresh service instance, so no instance fields carry over between
     * pushes.
     */
    private void push(String... keyValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("app@fcm.googleapis.com");
        // For CHAT this adds eight entries, from page=chat through member_ids=501,503.
        for (int i = 0; i < keyValues.length; i += 2) message.addData(keyValues[i], keyValues[i + 1]);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
    }

    /**
     * A chat-page push; sender_name and message make up the notification text, and sender_id
     * travels into the tap intent.
     */
    private static final String[] CHAT = {"page", "chat", "event_id", "101", "notification_id", "7", "title", "New message",
            "message", "See you at the keynote", "sender_id", "503", "sender_name", "Priya", "member_ids", "501,503"};

    @Test
    public void chatPushIsNotifiedOutsideChatAndBroadcastToAnOpenChat() throws Exception {
        push(CHAT);
        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(1, posted.size());
        // The text joins sender_name and message with ": ", so these values read "<sender_name>:
        // See you at the keynote".
        assertEquals("Priya: See you at the keynote", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertOnChannel(posted.get(0));
        // getSavedIntent returns the intent wrapped by the PendingIntent, so its extras show where
        // a tap leads.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals("BCCMEventActivityChat", open.getStringExtra("to"));
        assertEquals("503", open.getStringExtra("sender_id"));

        // With the chat-list flag set, the same push is expected to go to ChatService as a
        // broadcast instead of a second notification.
        new SessionManager(host.app).setIsChatList(true); // as the chat list screen does while open
        push(CHAT);
        host.runUntil(null, 5000); // ChatService runs on its own thread
        assertEquals("no second notification while a chat screen is open", 1, notifications.getAllNotifications().size());
        Intent chat = null;
        // Keeps the last CHAT_ACTION broadcast; if none arrived, chat stays null and the next line
        // throws.
        for (Intent i : shadowOf(host.app).getBroadcastIntents()) if (ChatService.CHAT_ACTION.equals(i.getAction())) chat = i;
        assertEquals("New", chat.getStringExtra("chatStatus" + host.app.getString(R.string.app_name)));
        assertEquals("See you at the keynote", chat.getStringExtra("message"));
    }

    @Test
    public void eventPushPostsANotificationOpeningItsPage() throws Exception {
        // An Agenda page push for a fetched event; actionable_id must reach the tap intent
        // unchanged.
        push("page", "Agenda", "event_id", "101", "notification_id", "941", "actionable_id", "701",
                "title", "VForum 2019 Mumbai", "message", "The keynote starts at 9:30 in the Main Hall.");
        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("The keynote starts at 9:30 in the Main Hall.", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // The "to" extra names the screen the tap opens, here the event activity rather than its
        // chat variant.
        assertEquals("BCCMEventActivity", open.getStringExtra("to"));
        assertEquals("Agenda", open.getStringExtra("page"));
        assertEquals("701", open.getStringExtra("actionable_id"));
    }

    @Test
    public void eventListingPushTapFetchesThatEvent() throws Exception {
        push("page", "Event Listing", "event_id", "101", "notification_id", "942", "title", "VForum 2019 India", "message", "Two new events are open.");
        Notification posted = notifications.getAllNotifications().get(0);
        // Sending the content intent acts as the user's tap. FetchActivity must then open and
        // finish, after which the session holds the pushed event id.
        posted.contentIntent.send();
        Activity fetch = host.runUntil(FetchActivity.class, 5000);
        host.await(fetch::isFinishing);
        assertEquals("101", new SessionManager(host.app).getEVENTID());
    }

    @Test
    public void highlightPushIsPostedOnTheChannelAndOpensTheEvent() throws Exception {
        push("page", "Event Highlight", "event_id", "101", "notification_id", "943", "title", "Highlights", "message", "Day 2 opens with a live demo.");
        Notification posted = notifications.getAllNotifications().get(0);
        assertOnChannel(posted);
        posted.contentIntent.send();
        // Waits for the tap to reach the event activity, whose intent must keep the pushed page
        // name.
        host.await(() -> host.current() instanceof BCCMEventActivity);
        assertEquals("Event Highlight", host.current().getIntent().getStringExtra("page"));
    }

    @Test
    public void pushesForAnEventNotOnThisDeviceYetLeaveTheServiceRunning() throws Exception {
        // Event 105 has not been fetched on this device, so its Agenda push posts nothing. The
        // Event Listing push that follows must still post, showing the first push did not stop the
        // service handling the next.
        push("page", "Agenda", "event_id", "105", "notification_id", "944", "actionable_id", "701",
                "title", "VForum 2020 Delhi", "message", "The agenda is out.");
        assertEquals("a page of an unknown event has nothing to open", 0, notifications.getAllNotifications().size());
        push("page", "Event Listing", "event_id", "105", "notification_id", "945", "title", "VForum 2020 Delhi", "message", "Registrations are open.");
        assertEquals(1, notifications.getAllNotifications().size());
    }

    /** Android 8 and later drop a notification whose channel does not exist. */
    private void assertOnChannel(Notification posted) {
        // The notification must name the service's own channel id.
        assertEquals(MyFirebaseMessagingService.NOTIFICATION_CHANNEL_ID, posted.getChannelId());
        assertTrue(((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(posted.getChannelId()) != null);
    }
}
