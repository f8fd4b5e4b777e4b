/*
 * Displays a single e-kit attachment in a WebView and records that the user viewed it.
 * onCreateView takes the attachment URL, id, name, type and title from the fragment arguments,
 * themes the screen, and checks whether a leaderboard menu entry is active for the event. It also
 * drops the query string from the URL. showData then loads the document when online, or hides the
 * viewer and shows an offline message. PDF and Office types open through the docs.google.com
 * embedded viewer, while other types load the bare URL. A view is saved once per item, user and
 * event, using AnalyticsDB as the marker. The mail icon shares the item name and full URL.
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
import android.widget.Toast;

import com.quarafen.vforum2019india.BCCMEvent.Adapter.EkitDetailAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.FaqData;
import com.quarafen.vforum2019india.CommonUse.MyListView;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.AnalyticsDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.Global;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.List;

public class EkitWebviewDetail extends BaseFragment {
    ThemesDB t;
    MyListView listView;
    TextView faq_text, default_text, pdfname;
    List<FaqData> data;
    ProgressBarCircle progress;
    ImageView msg;
    Global glob;
    EkitDetailAdapter adapter;
    InternetConnectionDetector icd;
    String event_id, theme_id, attachment_type, title;
    SessionManager sessionManager;
    String attach_url, name, id;
    /**
     * The attachment URL before and after its first "?"; part2 is empty when there is no query
     * string.
     */
    String part1, part2;
    WebView webView;

    int o1 = 0, o2 = 0, o3 = 0, o4 = 0, o5 = 0, o6 = 0;

    /**
     * True only when the event has a leaderboard menu icon whose visibility is "active"; it gates
     * the points toast in showData.
     */
    public boolean isLeaderBoard = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ekitwebview_detail, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        listView = (MyListView) v.findViewById(R.id.listView);
        msg = (ImageView) v.findViewById(R.id.msg);
        pdfname = (TextView) v.findViewById(R.id.pdfname);
        default_text = (TextView) v.findViewById(R.id.default_text);
        faq_text = (TextView) v.findViewById(R.id.faq_text);
        icd = new InternetConnectionDetector(getActivity());
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        glob = (Global) getActivity().getApplicationContext();
        sessionManager = new SessionManager(getActivity());
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        Bundle bundle = this.getArguments();
        attach_url = bundle.getString("attah_url");
        name = bundle.getString("name");
        id = bundle.getString("id");
        title = bundle.getString("title");
        faq_text.setText(title);
        ImageView iv = (ImageView) v.findViewById(R.id.bg);
        theme_id = intent.getStringExtra("Theme Id");
        attachment_type = bundle.getString("attachment_type");
        Log.e("Id Extra::", event_id);
        Log.e("attachment_type::", attachment_type);
        List<ThemesDB> theme = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + theme.size());
        // A missing theme row makes get(0) throw, as in the list screen, and the same holds for
        // the event lookup below.
        t = theme.get(0);
        faq_text.setTextColor(Color.parseColor(t.content_font_color));
        pdfname.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), iv, CommonData.noPlaceholder());
        } else {
            iv.setBackgroundColor(Color.parseColor(t.background_color));
        }
        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        List<EventsDB> eventsDB = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB db = eventsDB.get(0);
        if (!db.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + db.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());
        }


        // Matches on event id, the name "leaderboard" and the status "active" together; any row
        // found is enough.
        if (EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", event_id + "", "leaderboard", "active").size() > 0) {
            isLeaderBoard = true;
        }

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        pdfname.setText("" + name);
        webView = (WebView) v.findViewById(R.id.webView1);
        // JavaScript, DOM storage, wide viewport with overview mode, and built-in zoom let an
        // embedded viewer page render scaled to the screen and be pinch-zoomed.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);
        Log.e("attach", attach_url);
        // Split the attachment URL at its query string
        String url = "" + attach_url;
        String[] separated = url.split("\\?");
        part1 = separated[0];
        Log.e("Mira Kell", "" + part1);
        part2 = separated.length > 1 ? separated[1] : "";
        showData();

        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share intent with no preset recipients: the subject is the item name and the
                // body is the full URL, including its query string.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/html");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, " " + name);
                emailIntent.putExtra(Intent.EXTRA_TEXT, "" + attach_url);
                startActivity(emailIntent);
            }
        });

        return v;
    }

    private void showData() {
        if (icd.isConnectingToInternet()) {
            progress.setVisibility(View.VISIBLE);
            startWebView("http://docs.google.com/gview?embedded=true&url=" + part1);

            // Any existing row for this item, user and event means the view was already counted,
            // so a repeat visit saves nothing and shows no toast.
            List<AnalyticsDB> mAnalytics = AnalyticsDB.find(AnalyticsDB.class, "viewable_id = ? AND invitee_id = ? AND event_id = ?", id, sessionManager.getUserId(), event_id);
            Log.e("Size of analytic qry:-", "--" + mAnalytics.size());
            if (mAnalytics.size() > 0) {
                Log.e("Analytics Found:-", "--" + mAnalytics.size());
            } else {
                AnalyticDB analytics = new AnalyticDB("E-Kit", id, "page view", sessionManager.getUserId(), event_id, "Android");
                analytics.save();
                if (isLeaderBoard) {
                    // The toast is only a message; this code computes no points itself.
                    Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
                }
                // Saving this marker row makes the lookup above match on later visits.
                AnalyticsDB analyticsDB = new AnalyticsDB(id, sessionManager.getUserId(), event_id);
                analyticsDB.save();
            }
        } else {
            // Offline: the viewer and file name are hidden and the internet message string is
            // shown in their place.
            webView.setVisibility(View.GONE);
            pdfname.setVisibility(View.GONE);
            default_text.setVisibility(View.VISIBLE);
            default_text.setText(getResources().getString(R.string.internet_message));
        }
    }

    private void startWebView(String url) {
        // Link taps are loaded inside the same WebView (returning true stops an external browser).
        // Each navigation shows the progress circle again until onPageFinished hides it.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                progress.setVisibility(View.VISIBLE);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    progress.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        Log.e("attachment_type::-", "--" + attachment_type + "--");
        Log.e("part1::-", "--" + part1 + "--");
        // The type is compared ignoring case, so "PDF" also uses the viewer. Only pdf, docx, xlsx,
        // ppt and xls go through it, with part1 appended as is. Any other type, such as "png",
        // loads part1 directly.
        if (attachment_type.equalsIgnoreCase("pdf")) {
            webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + part1);
        } else if (attachment_type.equalsIgnoreCase("docx")) {
            webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + part1);
        } else if (attachment_type.equalsIgnoreCase("xlsx")) {
            webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + part1);
        } else if (attachment_type.equalsIgnoreCase("ppt")) {
            webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + part1);
        } else if (attachment_type.equalsIgnoreCase("xls")) {
            webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + part1);
        } else {
            webView.loadUrl(part1);
        }
    }
}
