package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud
 * Messaging can't be had here): no messages arrive from a server; a caller hands a RemoteMessage
 * straight to onMessageReceived of the app's subclass, or a token to onNewToken.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
