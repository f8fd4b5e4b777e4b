package com.facebook.share.widget;

import android.app.Activity;

/**
 * Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog (Facebook sharing can't be
 * had here): the app only creates it, so it just keeps the activity it was made for.
 */
public final class ShareDialog {

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }
}
