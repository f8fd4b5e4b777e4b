/*
 * Receives Firebase Cloud Messaging pushes, turns their data payload into Android notifications
 * that open FetchActivity, and saves refreshed device tokens in SessionManager. onMessageReceived
 * copies the notification id, title and other keys into fields. Only when SessionManager reports
 * the app as loaded does it route on the page key, either to one of three entry methods or to
 * ChatService. Each entry method loads the NotificationManager into a field, picks a random
 * notification id bounded by the pushed id, builds a tap intent, and hands it to a builder method
 * that reads the title field and creates the channel on Android O and later. After posting, the
 * notification id is appended to a comma-separated list kept in SessionManager.
 */
package com.quarafen.vforum2019india.FCM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quarafen.vforum2019india.BCCMEvent.FetchActivity;
import com.quarafen.vforum2019india.BCCMEvent.Services.ChatService;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The instance fields below are overwritten by each incoming message and read by the helper
 * methods, so they describe only the message being handled.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingServ";
    /**
     * Channel id used on Android O and later; on those versions the builders switch to it,
     * replacing any channel id given to the builder's constructor.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "0";
    /**
     * Assigned at the start of each entry method; the builder methods call
     * createNotificationChannel on it, so it must be set before they run.
     */
    private NotificationManager mNotificationManager;
    private Bitmap remote_picture;
    /**
     * Pushed notification_id, passed on as the notification_id extra of the tap intent.
     */
    String id = "";
    /**
     * Also the pushed notification_id, or event_id when that key is absent; parsed as an int to
     * bound the random notification id.
     */
    String randomId = "";
    /**
     * Shown through setNumber by two of the builders; nothing in this class changes it.
     */
    public static int badge;
    /**
     * Pushed title, used as the content title of every notification this class builds.
     */
    String title = "";
    /**
     * Set in onMessageReceived before any entry method runs; those methods read and write the
     * stored notification id list through it.
     */
    SessionManager sessionManager;

    public MyFirebaseMessagingService() {
        super();
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // A failing token request is only printed; the token Firebase handed in is still saved
        // below, not anything returned by this call.
        try {
            FirebaseInstanceId.getInstance().getToken(token, "");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "Device token received");
        Log.e("MyFirebaseIIDService", "Refreshed token");
        SessionManager sessionManager = new SessionManager(MyFirebaseMessagingService.this);
        sessionManager.setDeviceToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.e("From: ", "" + remoteMessage.getFrom());
        Log.e("Notification Body:", "" + remoteMessage.getData());
        // All values come from the data payload; a missing key yields null, which the routing
        // below checks for page, randomId and actionable_id.
        String message = remoteMessage.getData().get("message");
        id = remoteMessage.getData().get("notification_id");
        randomId = remoteMessage.getData().get("notification_id");
        String page = remoteMessage.getData().get("page");
        String image_url = remoteMessage.getData().get("image_url");
        String type = remoteMessage.getData().get("type");
        title = remoteMessage.getData().get("title");
        String a_id = remoteMessage.getData().get("actionable_id");

        // This timestamp is only written to the log further down.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        String formattedDate = simpleDateFormat.format(calendar.getTime());

        Log.e("Data in Nofn: ", "" + remoteMessage.getData());
        Log.e("Data in Nofn: ", "" + remoteMessage.getData().toString());
        Log.e("Message in Nofn: ", "" + message);
        Log.e("id in Nofn: ", "" + id);
        Log.e("Page in Nofn: ", "" + page);
        Log.e("image_url in Nofn: ", "" + image_url);
        Log.e("type in Nofn: ", "" + type);
        Log.e("created_at in Nofn: ", "------------" + formattedDate);
        Log.e("actionable_id in Nofn: ", "------------" + a_id);

        sessionManager = new SessionManager(getApplicationContext());
        Log.e("Loaded in Nofn: ", "------------" + sessionManager.getLoaded());
        // Messages that arrive while the session is not marked loaded are dropped without any
        // notification.
        if (sessionManager.getLoaded()) {


            String eventId = remoteMessage.getData().get("event_id");
            // Without a notification_id, the event id bounds the random notification id instead;
            // for example, event_id "12" gives ids from 0 to 1200.
            if (randomId == null) {
                randomId = eventId;
            }
            Log.e("event_id in Nofn: ", "" + eventId);

            // A message with no page gets the generic event notification from
            // createNormalNotification.
            if (page != null) {
                Log.e("Page in Nofn: ", "" + page);
                Log.e("Is CHat : ", "" + sessionManager.isInChat());

                // Only "chat" is matched case-insensitively; the other page names below must match
                // exactly.
                if (page.equalsIgnoreCase("chat")) {
                    String sender_id = remoteMessage.getData().get("sender_id");
                    String member_ids = remoteMessage.getData().get("member_ids");
                    String sender_name = remoteMessage.getData().get("sender_name");
                    Log.e("sender_id in Nofn: ", "" + sender_id);
                    Log.e("member_ids in Nofn: ", "" + member_ids);
                    Log.e("sender_name in Nofn: ", "" + sender_name);
                    // A notification is shown only when neither the chat list nor a chat is marked
                    // open; otherwise the message, sender and member ids are handed to ChatService
                    // and nothing is posted here.
                    if (!(sessionManager.isInChatList())
                            && !(sessionManager.isInChat())) {
                        Log.e("in Nofn: ", "Not in Chat");
                        specificNotification(true, message, sender_id, member_ids, eventId, page, image_url, sender_name, "");
                    } else {
                        Intent chatServiceIntent = new Intent(getApplicationContext(), ChatService.class);
                        chatServiceIntent.putExtra("message", message);
                        chatServiceIntent.putExtra("sender_id", sender_id);
                        chatServiceIntent.putExtra("member_ids", member_ids);
                        startService(chatServiceIntent);
                    }
                } else if (page.equals("Event Highlight")) {
                    getActivityNotification(message, eventId, page, image_url);
                } else if (page.equals("Event Listing")) {
                    createNormalNotification(message, eventId, image_url);
                } else {
                    Log.e("in Nofn: ", "Calling specificnofn" + page);
                    // Non-chat pages send empty sender and member fields and pass actionable_id
                    // through.
                    specificNotification(false, message, "", "", eventId, page, image_url, "", a_id);
                }
            } else {
                createNormalNotification(message, eventId, image_url);
            }
        }
    }

    /**
     * Posts a notification for a pushed event that this device already stores. Chat messages get
     * their tap intent from the seven-argument setNormalNotification; other pages get a
     * FetchActivity intent aimed at BCCMEventActivity that carries the page and actionable id.
     */
    private void specificNotification(boolean isChat, String message, String sender_id, String member_ids, String eventId, String page, String image_url, String sender_name, String a_id) {
        //Where the notification is created

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Random rand = new Random();
        Notification notification = null;
        // The bound is the pushed id times 100, inclusive: randomId "7" gives Max 700, and
        // nextInt(701) yields 0 to 700, while randomId "0" always gives 0.
        int Max = Integer.parseInt(randomId) * 100;
        int Min = 0;
        int notificationId = rand.nextInt(Max - Min + 1) + Min;
        Log.e("in Nofn: ", "In specific notfn: " + isChat);
        Log.e("in Nofn: ", "In specific notfn: " + message);
        // The event must exist in the local EventsDB table under p_id, or nothing is shown; the
        // chat builder looks the same event up again and relies on this check.
        List<EventsDB> events = EventsDB.find(EventsDB.class, "p_id=?", eventId);
        if (events.isEmpty()) return;
        if (isChat) {
            Log.e("in Nofn: ", "true found: " + message);
            notification = setNormalNotification(message, sender_id, member_ids, eventId, events.get(0).event_name
                    , page, sender_name);
        } else {
            Log.e("in Nofn: ", "False found: " + message);
            Intent resultIntent = new Intent(this, FetchActivity.class);
            resultIntent.putExtra("EventsDB Id", eventId);
            resultIntent.putExtra("notification_id", id);
            // The time extra is the current milliseconds cast to int, so it keeps only the low 32
            // bits of the clock value.
            resultIntent.putExtra("time", "" + (int) System.currentTimeMillis());
            Log.e("tIME", "" + (int) System.currentTimeMillis());
            Log.e("EventsDB ", "--" + page);
            Log.e("size of events ", "--" + events.size());
            Log.e("ThemeDB ", "--" + events.get(0).theme_id);
            resultIntent.putExtra("Theme Id", events.get(0).theme_id);
            resultIntent.putExtra("page", page);
            String a_id1="";
            // A null actionable id is sent as an empty string, so the extra is always a non-null
            // String.
            if (a_id==null){
                a_id1="";
            }else {
                a_id1=a_id;
            }
            Log.e("in Nofn: ","Calling BCCMEventActivity A_id::"+ a_id1 + "--");
            resultIntent.putExtra("actionable_id", a_id1);
            Log.e("in Nofn: ","Calling BCCMEventActivity "+ page);
            resultIntent.putExtra("to", "BCCMEventActivity");
            resultIntent.putExtra("From", "notification");

            // A time-based request code keeps each PendingIntent distinct, so a later notification
            // does not overwrite an earlier one's extras; FLAG_ONE_SHOT lets each fire only once.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            // Only a non-empty URL other than this placeholder path leads to the picture builder,
            // which downloads the image.
            if (image_url != null && !image_url.isEmpty() && !image_url.equals("/images/original/missing.png"))
                notification = setBlogInboxStyleNotification(message, image_url, events.get(0).event_name, resultPendingIntent);

            else
                notification = setNormalNotification(message, events.get(0).event_name, page, resultPendingIntent);

        }


        // Adds the default lights, vibration and sound; FLAG_ONLY_ALERT_ONCE keeps the alert from
        // replaying if the same id is posted again while still showing.
        if (notification != null) {
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

            try {
                // Posting and recording share one try block, so if notify throws, the id is not
                // added to the stored list.
                mNotificationManager.notify(notificationId, notification);
                // Ids are joined with commas: an empty list becomes "523", and "523" then becomes
                // "523,41" on the next call.
                String mIds = sessionManager.getNotificationIds();
                if (mIds.isEmpty()) {
                    mIds = mIds + notificationId;
                    sessionManager.setNotificationIds(mIds);
                } else {
                    mIds = mIds + "," + notificationId;
                    sessionManager.setNotificationIds(mIds);
                }

                Log.e("Time message:", "" + message);
                Log.e("Time sender_id:", "" + sender_id);
                Log.e("Time member_ids:", "" + member_ids);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Handles Event Highlight pages with the same id choice, event lookup and posting as
     * specificNotification. Here the intent targets HighlightActivity and has no actionable id,
     * and the no-picture case uses setNormalNotification1.
     */
    private void getActivityNotification(String message, String eventId, String page, String image_url) {
        //Where the notification is created

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Random rand = new Random();
        Notification notification = null;
        // Same inclusive bound as in specificNotification, computed before the event lookup.
        int Max = Integer.parseInt(randomId) * 100;
        int Min = 0;
        int notificationId = rand.nextInt(Max - Min + 1) + Min;
        Log.e("in Nofn: ", "In specific notfn: " + message);
        Intent resultIntent = new Intent(this, FetchActivity.class);
        List<EventsDB> events = EventsDB.find(EventsDB.class, "p_id=?", eventId);
        if (events.isEmpty()) return;

        resultIntent.putExtra("EventsDB Id", eventId);
        resultIntent.putExtra("time", "" + (int) System.currentTimeMillis());
        Log.e("tIME", "" + (int) System.currentTimeMillis());
        Log.e("EventsDB ", "--" + page);
        Log.e("size of events ", "--" + events.size());
        Log.e("ThemeDB ", "--" + events.get(0).theme_id);
        resultIntent.putExtra("Theme Id", events.get(0).theme_id);
        resultIntent.putExtra("notification_id", id);
        resultIntent.putExtra("page", page);
        resultIntent.putExtra("to", "HighlightActivity");
        resultIntent.putExtra("From", "notification");

        // Request code from the current time, as in specificNotification, so notifications posted
        // at different moments keep separate intents.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        if (image_url != null && !image_url.isEmpty() && !image_url.equals("/images/original/missing.png"))
            notification = setBlogInboxStyleNotification(message, image_url, events.get(0).event_name, resultPendingIntent);

        else
            notification = setNormalNotification1(message, events.get(0).event_name, resultPendingIntent);

        if (notification != null) {
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
            try {
                mNotificationManager.notify(notificationId, notification);
                // Appends the posted id to the comma-separated list, starting it without a comma
                // when the list is empty.
                String mIds = sessionManager.getNotificationIds();
                if (mIds.isEmpty()) {
                    mIds = mIds + notificationId;
                    sessionManager.setNotificationIds(mIds);
                } else {
                    mIds = mIds + "," + notificationId;
                    sessionManager.setNotificationIds(mIds);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Handles pages that are null or Event Listing, and sends the user to SelectEventActivity.
     * Unlike the other entry methods, it still posts when the event is not stored locally, using
     * an empty event name.
     */
    private void createNormalNotification(String message, String eventId, String image_url) {
        // The outer try catches only NumberFormatException from parsing randomId; a non-numeric id
        // ends the method before anything is shown.
        try {
            mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            Random netGenerator = new Random();
            Notification notification = null;
            int netLoopLimit = Integer.parseInt(randomId) * 100;
            int lowerBoundryForRandom = 0;
            // This local id is the posted notification id; this.id further down is the pushed
            // notification_id field that it hides.
            int id = netGenerator.nextInt(netLoopLimit - lowerBoundryForRandom + 1) + lowerBoundryForRandom;
            Intent resultIntent = new Intent(this, FetchActivity.class);
            resultIntent.putExtra("EventsDB Id", eventId);
            List<EventsDB> events = EventsDB.find(EventsDB.class, "p_id=?", eventId);
            resultIntent.putExtra("notification_id", this.id);
            resultIntent.putExtra("to", "SelectEventActivity");
            resultIntent.putExtra("From", "notification");
            PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            // An event not stored on this device yet has no name to show.
            String eventName = events.isEmpty() ? "" : events.get(0).event_name;
            // Without a usable picture URL this path uses the inbox-style builder rather than
            // setNormalNotification.
            if (image_url != null && !image_url.isEmpty() && !image_url.equals("/images/original/missing.png"))
                notification = setBlogInboxStyleNotification(message, image_url, eventName, resultPendingIntent);
            else
                notification = setInboxStyleNotification(message, eventName, resultPendingIntent);
            if (notification != null) {
                notification.defaults |= Notification.DEFAULT_LIGHTS;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
                try {
                    mNotificationManager.notify(id, notification);
                    // Same comma-joined id list update as the other entry methods.
                    String mIds = sessionManager.getNotificationIds();
                    if (mIds.isEmpty()) {
                        mIds = mIds + id;
                        sessionManager.setNotificationIds(mIds);
                    } else {
                        mIds = mIds + "," + id;
                        sessionManager.setNotificationIds(mIds);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (NumberFormatException ne) {
            ne.printStackTrace();
        }
    }

    /**
     * Builds the chat notification with its own PendingIntent to FetchActivity aimed at
     * BCCMEventActivityChat, carrying sender, member and event ids plus the event's theme id.
     * Callers must already have checked that the event exists, since events.get(0) is read
     * unguarded.
     */
    private Notification setNormalNotification(String textMessage, String sender_id, String member_ids, String ParentEventsTableID, String title, String page, String sender_name) {
        NotificationCompat.InboxStyle inBoxStyle;
        NotificationCompat.Builder notificationBuilder;
        inBoxStyle = new NotificationCompat.InboxStyle();
        remote_picture = BitmapFactory.decodeResource(getApplicationContext()
                .getResources(), R.drawable.app_notification_icon);
        inBoxStyle.setSummaryText(textMessage);
        Intent resultIntent = new Intent(this, FetchActivity.class);
        Log.e("Notification", "clear top2");
        resultIntent.putExtra("sender_id", sender_id);
        resultIntent.putExtra("member_ids", member_ids);
        resultIntent.putExtra("EventsDB Id", ParentEventsTableID);
        resultIntent.putExtra("page", page);
        resultIntent.putExtra("to", "BCCMEventActivityChat");
        resultIntent.putExtra("From", "notification");
        List<EventsDB> events = EventsDB.find(EventsDB.class, "p_id=?", ParentEventsTableID);
        Log.e("Size of list notn", "--" + events.size());
        Log.e("THeme id in notn", events.get(0).theme_id);
        resultIntent.putExtra("Theme Id", events.get(0).theme_id);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        // The text reads sender name, a colon and the message, such as "sender: hello"; the
        // builder has no channel yet, and setChannel adds one on O and later.
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.app_notification_icon_transparent).setAutoCancel(true).setContentIntent(resultPendingIntent).setLargeIcon(remote_picture).setContentTitle(this.title).setContentText(sender_name + ": " + textMessage).setStyle(new NotificationCompat.BigTextStyle().bigText(sender_name + ": " + textMessage));
        setChannel(notificationBuilder);
        return notificationBuilder.build();


    }

    /**
     * Builds an expanded-text notification around a ready PendingIntent; the content title comes
     * from the title field, and the badge count is shown through setNumber.
     */
    private Notification setNormalNotification(String textMessage, String ParentEventsTableID, String title, PendingIntent mpendingIntent) {
        NotificationCompat.InboxStyle inBoxStyle;
        NotificationCompat.Builder notificationBuilder;
        inBoxStyle = new NotificationCompat.InboxStyle();
        remote_picture = BitmapFactory.decodeResource(getApplicationContext()
                .getResources(), R.drawable.app_notification_icon);
        inBoxStyle.setSummaryText(textMessage);

        // On O and later, the channel id given to the constructor is replaced by
        // NOTIFICATION_CHANNEL_ID below; on older versions channels do not apply.
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "fcm_channel_notification").setSmallIcon(R.drawable.app_notification_icon_transparent).setSmallIcon(R.drawable.app_notification_icon_transparent).setAutoCancel(true).setContentIntent(mpendingIntent).setLargeIcon(remote_picture).setContentTitle(this.title).setContentText(textMessage).setStyle(new NotificationCompat.BigTextStyle().bigText(textMessage)).setNumber(badge);

        //For oreo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the channel on each call keeps a single channel with this id; Android
            // applies its importance, light and vibration settings only when the channel is first
            // created.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // The pattern alternates off and on durations in milliseconds, starting with a 100 ms
            // wait.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        return notificationBuilder.build();


    }

    /**
     * Same as the four-argument builder except that it shows no badge number and takes its channel
     * from setChannel.
     */
    private Notification setNormalNotification1(String textMessage, String ParentEventsTableID, PendingIntent mpendingIntent) {
        NotificationCompat.InboxStyle inBoxStyle;
        NotificationCompat.Builder notificationBuilder;
        inBoxStyle = new NotificationCompat.InboxStyle();
        remote_picture = BitmapFactory.decodeResource(getApplicationContext()
                .getResources(), R.drawable.app_notification_icon);
        inBoxStyle.setSummaryText(textMessage);

        notificationBuilder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.app_notification_icon_transparent).setAutoCancel(true).setContentIntent(mpendingIntent).setLargeIcon(remote_picture).setContentTitle(title).setContentText(textMessage).setStyle(new NotificationCompat.BigTextStyle().bigText(textMessage));
        setChannel(notificationBuilder);
        return notificationBuilder.build();


    }

    /** Gives a builder that was made without one the shared channel, created as the other builders create it. */
    private void setChannel(NotificationCompat.Builder notificationBuilder) {
        //For oreo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Same channel settings as the other builders, so every path registers an identical
            // channel under NOTIFICATION_CHANNEL_ID.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Builds an expanded-picture notification: it downloads the image on the calling thread, then
     * shows it with the message as the summary and the title field as the title.
     */
    private Notification setBlogInboxStyleNotification(String textMessage, String blogImageUrl, String ParentEventsTableID, PendingIntent mpendingIntent) {
        remote_picture = BitmapFactory.decodeResource(getApplicationContext()
                .getResources(), R.drawable.app_notification_icon);
        NotificationCompat.BigPictureStyle BigPictureStyle = new NotificationCompat.BigPictureStyle();
        Bitmap bmp;
        Log.e("BlogNotificatin", "blog notify");
        try {
            // On an IOException the bitmap stays null, and the notification is still built, just
            // without a picture.
            bmp = BitmapFactory.decodeStream((InputStream) new URL(blogImageUrl).getContent());
            Log.e("BlogNotificatin", "blog " + blogImageUrl);
        } catch (IOException e) {
            e.printStackTrace();
            bmp = null;
        }

        BigPictureStyle.bigPicture(bmp);
        BigPictureStyle.setSummaryText(textMessage);


        NotificationCompat.Builder mNotification = new NotificationCompat.Builder(getApplicationContext(), "fcm_channel_notification");
        mNotification.setSmallIcon(R.drawable.app_notification_icon_transparent);
        mNotification.setContentTitle(title);
        mNotification.setContentText(textMessage);
        mNotification.setAutoCancel(true);
        mNotification.setLargeIcon(remote_picture);
        // Black accent colour, matching the inbox-style builder.
        mNotification.setColor(Color.parseColor("#000000"));
        mNotification.setTicker(textMessage);
        mNotification.setContentIntent(mpendingIntent);


        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(bmp);//its for setting image inset the notification
        bigPictureStyle.setSummaryText(textMessage);

        //For oreo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel set up as in the other builders; the style is attached only after this
            // block.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotification.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        mNotification.setStyle(bigPictureStyle);

        return mNotification.build();

    }


    /**
     * Used by createNormalNotification when there is no picture; it shows the message as expanded
     * text, with the badge number and a black accent.
     */
    private Notification setInboxStyleNotification(String textMessage, String ParentEventsTableID, PendingIntent mpendingIntent) {

        NotificationCompat.InboxStyle inBoxStyle;
        NotificationCompat.Builder notificationBuilder;
        inBoxStyle = new NotificationCompat.InboxStyle();
        inBoxStyle.setBigContentTitle(ParentEventsTableID);
        inBoxStyle.setSummaryText(textMessage);
        remote_picture = BitmapFactory.decodeResource(getApplicationContext()
                .getResources(), R.drawable.app_notification_icon);

        // Appending "" means a null message shows as the text "null" in the expanded view.
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "fcm_channel_notification").setSmallIcon(R.drawable.app_notification_icon_transparent).setAutoCancel(true).setLargeIcon(remote_picture).setColor(Color.parseColor("#000000")).setContentIntent(mpendingIntent).setContentTitle(this.title).setContentText(textMessage).setStyle(new NotificationCompat.BigTextStyle().bigText(textMessage + "")).setNumber(badge);

        //For oreo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        return notificationBuilder.build();
    }


}
