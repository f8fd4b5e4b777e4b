package com.quarafen.vforum2019india.BCCMEvent.Services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.quarafen.vforum2019india.R;

/**
 * Started by the push service for a chat message that arrives while the chat list or a chat is
 * open. It passes the message on as a "CHAT_ACTION" broadcast with "chatStatus" + app name set to
 * "New", so the open chat screen fetches the new messages; the message, sender_id and member_ids
 * extras travel along unchanged.
 */
public class ChatService extends IntentService {

    private static final String TAG = "ChatService";
    public static final String CHAT_ACTION = "CHAT_ACTION";

    public ChatService() {
        // IntentService uses this name for its worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing extra comes back null and is passed on as null.
        String message = intent.getStringExtra("message");
        String sender_id = intent.getStringExtra("sender_id");
        String member_ids = intent.getStringExtra("member_ids");
        Log.e(TAG, "New chat from " + sender_id + " to " + member_ids);

        Intent chatIntent = new Intent();
        chatIntent.setAction(CHAT_ACTION);
        // The key includes the app name, so a receiver must build the same key from
        // R.string.app_name or it will not find the value.
        chatIntent.putExtra("chatStatus" + getResources().getString(R.string.app_name), "New");
        chatIntent.putExtra("message", message);
        chatIntent.putExtra("sender_id", sender_id);
        chatIntent.putExtra("member_ids", member_ids);
        sendBroadcast(chatIntent);
    }
}
