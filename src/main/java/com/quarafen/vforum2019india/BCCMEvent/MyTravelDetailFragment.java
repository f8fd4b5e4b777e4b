/*
 * Shows one travel attachment inside a WebView. onCreateView reads the title, item name, comment
 * text and attachment URL from the fragment arguments, and the event and theme ids from the host
 * activity's intent. It then colours the text, background and logo from the stored ThemesDB and
 * EventsDB rows and calls showData. Offline, showData hides the content and shows the internet
 * message. Online, it cuts the query string off the attachment URL and passes a docs-viewer
 * address to startWebView, which keeps navigation inside the view. The mail icon sends the comment
 * text and the full attachment URL through an ACTION_SEND intent.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.EkitDetailAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.FaqData;
import com.quarafen.vforum2019india.CommonUse.MyListView;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.Global;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class MyTravelDetailFragment extends BaseFragment {

    private API api;
    RestAdapter restAdapter;

    TextView pdfname, nameT, faq_text, default_text;
    MyListView listView;
    SessionManager sessionManager;

    String id, name, title, theme_id;
    InternetConnectionDetector icd;

    ProgressBarCircle progress;
    Global glob;
    /**
     * event_id comes from the activity intent, while attach_url arrives in the arguments that
     * MyTravelFragment builds for the tapped item.
     */
    String attachment_type, attach_url, event_id;
    ImageView msg;
    String comment_box;
    WebView webView;
    ThemesDB theme;
    EkitDetailAdapter adapter;
    public boolean isLeaderBoard = false;
    List<FaqData> data;

    int o1 = 0;
    int o2 = 0;
    int o3 = 0;
    int o4 = 0;
    int o5 = 0;
    int o6 = 0;
    /**
     * Set by showData. part1 is the attachment URL up to the first '?', and startWebView loads it.
     * part2 is the segment after that '?' (up to any second '?'), or empty when there is none.
     */
    String part1, part2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travelwebview_detail, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        icd = new InternetConnectionDetector(getActivity());
        listView = (MyListView) view.findViewById(R.id.listView);
        msg = (ImageView) view.findViewById(R.id.msg);
        pdfname = (TextView) view.findViewById(R.id.pdfname);
        nameT = (TextView) view.findViewById(R.id.name);
        faq_text = (TextView) view.findViewById(R.id.faq_text);
        default_text = (TextView) view.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) view.findViewById(R.id.progress);
        SimpleDraweeView bg = null;

        glob = (Global) getActivity().getApplicationContext();
        sessionManager = new SessionManager(getActivity());

        // If getArguments returns null, the first getString throws. The catch then puts "My
        // Travel" in the header, and every field assigned after the failing line keeps its old
        // value.
        try {
            Intent i = getActivity().getIntent();
            event_id = i.getStringExtra("EventsDB Id");

            Bundle born = getArguments();
            title = born.getString("title");
            attach_url = born.getString("attach_url");
            comment_box = born.getString("comment_box");

            name = born.getString("name");
            faq_text.setText(title);

            bg = (SimpleDraweeView) view.findViewById(R.id.bg);
            theme_id = i.getStringExtra("Theme Id");

        } catch (Exception e) {
            faq_text.setText("My Travel");
            e.printStackTrace();
        }

        Log.e("Id Extra::", event_id);


        // The theme id from the intent must match at least one ThemesDB row, or get(0) throws. The
        // first match supplies every colour used below.
        List<ThemesDB> listTheme = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + listTheme.size());
        theme = listTheme.get(0);

        // Color.parseColor throws IllegalArgumentException unless content_font_color is a colour
        // string such as "#RRGGBB".
        faq_text.setTextColor(Color.parseColor(theme.content_font_color));
        pdfname.setTextColor(Color.parseColor(theme.content_font_color));
        default_text.setTextColor(Color.parseColor(theme.content_font_color));
        nameT.setTextColor(Color.parseColor(theme.content_font_color));

        // The comment text is stored in pdfname but hidden. The mail subject reads comment_box
        // directly instead.
        pdfname.setText("" + comment_box);
        pdfname.setVisibility(View.GONE);

        nameT.setText(name);

        msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Send Email
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/html");
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[0]);
                // String concatenation turns a null field into the word "null". A missing
                // comment_box therefore gives the subject " null". The empty EXTRA_EMAIL array
                // leaves the recipient for the user to choose.
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, " " + comment_box);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "" + attach_url);
                startActivity(sendIntent);
            }
        });

        if (!theme.skin_image.equals("")) {
            bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + theme.skin_image));
        } else {
            bg.setBackgroundColor(Color.parseColor(theme.background_color));
        }

        ImageView logo = (ImageView) view.findViewById(R.id.logo);
        // At least one EventsDB row must have p_id equal to the intent's event id, or get(0)
        // throws.
        List<EventsDB> list = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB eventsDB = list.get(0);

        if (!eventsDB.inside_logo_url.equals("")) {
            // The logo comes from the event's local file when one is named, and falls back to a
            // bundled drawable resource otherwise.
            CommonData.initUiv(getActivity()).displayImage("file://" + android.net.Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());
        }

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        webView = (WebView) view.findViewById(R.id.webView1);
        // JavaScript and DOM storage let the viewer page run. Overview mode and the wide viewport
        // fit the page to the screen width, and the built-in controls allow pinch zoom.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);

        restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.base_url)).setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.NONE).build();
        api = restAdapter.create(API.class);

        showData();

        return view;
    }

    private void showData() {
        if (icd.isConnectingToInternet()) {
            webView.setVisibility(View.VISIBLE);
            nameT.setVisibility(View.VISIBLE);
            msg.setVisibility(View.VISIBLE);
            default_text.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            // Appending "" turns a null attach_url into "null", so split never receives null.
            String url = attach_url + "";

            // split the attachment url into address and query string
            String[] separated = url.split("\\?");
            part1 = separated[0];
            Log.e("Attachment Part", "" + part1);
            part2 = separated.length > 1 ? separated[1] : "";

            progress.setVisibility(View.VISIBLE);
            // Uri.encode percent-escapes part1, so its ':' and '/' characters travel as one value
            // of the viewer's url parameter.
            startWebView("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(part1));
        } else {
            webView.setVisibility(View.GONE);
            nameT.setVisibility(View.GONE);
            msg.setVisibility(View.GONE);
            default_text.setText(getResources().getString(R.string.internet_message));
            default_text.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Installs the client first and only then loads the page, so the page's own links already go
     * through the override below.
     */
    private void startWebView(String url) {

        // Keep links inside the webview and show progress while loading

        webView.setWebViewClient(new WebViewClient() {

            // Without this, links would open in an external browser instead of the webview

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loading the URL here and returning true tells the WebView that the app has
                // handled the navigation itself.
                view.loadUrl(url);
                progress.setVisibility(View.VISIBLE);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // The try guards the progress view, which may already be gone if the page
                    // finishes after the view was torn down.
                    progress.setVisibility(View.GONE);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        });
        // Javascript enabled on webview
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(part1));
        progress.setVisibility(View.GONE);
    }

}
