/*
 * Shows one conversation image full screen in a zoomable view, and the "type" extra picks the
 * loader. A remote address goes through Picasso. Any other type is read as a file name relative to
 * the session's stored path and loaded from disk by Universal Image Loader, with a fixed drawable
 * used when that name is empty.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.TouchImageView;
import com.quarafen.vforum2019india.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

public class ConversationImageActivity extends Activity{
    private SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature and fullscreen flag are set before super.onCreate and setContentView,
        // because a window feature must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_image);

        sessionManager = new SessionManager(this);

        Intent i = getIntent();
        String url = i.getStringExtra("imageUrl");
        String type = i.getStringExtra("type");
        TouchImageView img = (TouchImageView) findViewById(R.id.conversationImage);
        // Both extras are expected to be present, since type and url are dereferenced directly;
        // any type other than "url" (in any case) takes the local branch.
        if (type.equalsIgnoreCase("url")) {
            Picasso.with(ConversationImageActivity.this).load(url).into(img);
        } else {
            if (url.isEmpty()) {
                ImageLoader uiv = CommonData.initUiv(ConversationImageActivity.this);
                uiv.displayImage("drawable://2131231067", img, CommonData.noPlaceholder());

            } else {
                Uri imageUri = Uri.parse(sessionManager.getPATH() + url);
                ImageLoader uiv = CommonData.initUiv(ConversationImageActivity.this);
                uiv.displayImage("file://" + imageUri, img, CommonData.noPlaceholder());

            }
        }
    }
}
