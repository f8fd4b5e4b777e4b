/*
 * Hosts a WebView for a login page whose URL the launching Intent must supply under EXTRA_URL;
 * without it the activity logs an error and finishes at once. A progress indicator is shown
 * whenever a navigation starts and hidden when a page finishes. Each navigation URL goes through
 * MyWebViewClient. A URL containing the twitter_callback string resource ends the flow: the oauth
 * verifier query parameter is returned in a RESULT_OK Intent under that same resource key, all
 * WebView cookies are cleared, and the activity finishes. Any other URL is loaded in the same
 * WebView.
 */
package com.quarafen.vforum2019india.Login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.R;

public class WebViewActivity extends Activity {
    /**
     * Intent extra key under which the caller passes the start URL; it is a public static field
     * but not final.
     */
    public static String EXTRA_URL = "extra_url";
    ProgressBarCircle progress;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setTitle("Login");

        String url = getIntent().getStringExtra(EXTRA_URL);
        // Returning straight after finish() keeps the code below from touching views or loading
        // anything when no URL was given.
        if (url == null) {
            Log.e("Twitter", "URL cannot be null");
            finish();
            return;
        }
        webView = findViewById(R.id.webView);
        progress=findViewById(R.id.progress);
        // The client is installed before loadUrl so that navigations from the first page are
        // handled by MyWebViewClient.
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Stops the WebView from saving what the user types into forms.
        webView.getSettings().setSaveFormData(false);
        webView.loadUrl(url);
        // Shown here and hidden again in onPageFinished.
        progress.setVisibility(View.VISIBLE);
    }
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The match is by substring, so a callback URL that carries extra path or query parts
            // still triggers this branch.
            if (url.contains(getResources().getString(R.string.twitter_callback))) {
                Uri uri = Uri.parse(url);
                // Uri.getQueryParameter yields null when the parameter is absent, and that null is
                // then passed back as the extra.
                String oauthVerifier = uri.getQueryParameter(getString(R.string.twitter_oauth_verifier));
                Intent resultIntent = new Intent();
                resultIntent.putExtra(getString(R.string.twitter_oauth_verifier), oauthVerifier);
                // The result is set before finish() so the calling activity receives it.
                setResult(RESULT_OK, resultIntent);
                // Clear the login session cookies once the callback is reached
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // A null callback means nothing is notified when the removal completes.
                    CookieManager.getInstance().removeAllCookies(null);
                    CookieManager.getInstance().flush();
                } else {
                    CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(WebViewActivity.this);
                    cookieSyncMngr.startSync();
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                    cookieManager.removeSessionCookie();
                    cookieSyncMngr.stopSync();
                    cookieSyncMngr.sync();
                }
                finish();
                // Returning true stops the WebView from loading the callback page itself.
                return true;
            } else {
                // Loading the URL here and returning true keeps every other navigation inside this
                // WebView, and each one shows the progress indicator again.
                view.loadUrl(url);
                progress.setVisibility(View.VISIBLE);
                return true;
            }
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Hides the indicator shown at load start; any exception is only printed.
                progress.setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        /**
         * Empty override, so resource loads trigger no extra work.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
        }
    }
}
