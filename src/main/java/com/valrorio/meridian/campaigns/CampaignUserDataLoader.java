package com.valrorio.meridian.campaigns;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.valrorio.meridian.internal.util.Strings;
import com.valrorio.meridian.log.MeridianLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the host app for the user data sent with a campaign trigger, and shows the notification of
 * a triggered campaign.
 * <p>The user data is asked for with the ordered broadcast "com.valrorio.meridian.CAMPAIGNS_BROADCAST"
 * (category: the app's package), carrying the campaign id in
 * "com.valrorio.meridian.CAMPAIGN_ID"; a receiver answers with a HashMap&lt;String, String&gt; in
 * its result extras under "com.valrorio.meridian.CAMPAIGN_REGISTRATION_USER_DATA".</p>
 */
class CampaignUserDataLoader {

    private static final MeridianLogger logger = MeridianLogger.forTag("CampaignUserDataLoader").andFeature(MeridianLogger.Feature.CAMPAIGNS);
    private static final String CHANNEL_ID = "com.valrorio.meridian.campaigns";

    interface UserDataListener {
        void onUserData(Context context, Map<String, String> userData);
    }

    /**
     * The listener gets null when no receiver answered.
     */
    static void loadUserData(Context context, String campaignId, final UserDataListener listener) {
        Intent intent = new Intent("com.valrorio.meridian.CAMPAIGNS_BROADCAST");
        intent.addCategory(context.getPackageName());
        // The category and the package together keep the broadcast to receivers inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.valrorio.meridian.CAMPAIGN_ID", campaignId);
        // The result receiver runs after every other receiver, so it sees the extras they left. It
        // still runs when no receiver answered.
        context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Passing true gives an empty bundle rather than null, so a missing answer becomes
                // a null map for the listener.
                Bundle extras = getResultExtras(true);
                @SuppressWarnings("unchecked")
                HashMap<String, String> userData = (HashMap<String, String>) extras.getSerializable("com.valrorio.meridian.CAMPAIGN_REGISTRATION_USER_DATA");
                listener.onUserData(context, userData);
            }
        }, null, 0, null, null);
    }

    /**
     * Shows the campaign's notification. Tapping it opens the "appurl" of the user data when there
     * is one, otherwise the app; the intent carries the campaign id, user data and custom data.
     */
    static void displayNotification(Context context, String appId, String campaignId, String title, String message, String userData, String custom) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }

        Intent intent = null;
        String appUrl = null;
        if (!Strings.isNullOrEmpty(userData)) {
            try {
                // A missing "appurl" gives null. User data that is not JSON is logged, and the app
                // opens instead.
                appUrl = new JSONObject(userData).optString("appurl", null);
            } catch (Exception e) {
                logger.w("Campaign user data is not JSON", e);
            }
        }
        if (!Strings.isNullOrEmpty(appUrl)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
        } else {
            // This is null for an app without a launcher activity. The empty intent below still
            // carries the extras.
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("com.valrorio.meridian.APP_ID", appId);
        intent.putExtra("com.valrorio.meridian.CAMPAIGN_ID", campaignId);
        intent.putExtra("com.valrorio.meridian.CAMPAIGN_USER_DATA", userData);
        intent.putExtra("com.valrorio.meridian.CAMPAIGN_CUSTOM", custom);
        // The intent is started from a notification, outside any activity, so it needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // FLAG_UPDATE_CURRENT puts these extras into an existing pending intent with the same
        // request code. FLAG_IMMUTABLE exists only from API 23.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // campaignId must not be null. Its hash is also the notification id, so a campaign's new
        // notification replaces its earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, campaignId.hashCode(), intent, flags);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating the channel on every call is allowed; an existing channel with this id is
            // reused.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Campaigns", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        manager.notify(campaignId.hashCode(), builder.build());
    }
}
