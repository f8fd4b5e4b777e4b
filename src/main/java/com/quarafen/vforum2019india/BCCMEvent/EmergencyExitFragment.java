/*
 * Shows an event's emergency-exit document in a WebView, styled from the stored theme.
 * onCreateView reads event_id and theme_id from the arguments, loads the matching theme and event
 * rows to colour the text, set the logo and fill the background, and sets up the WebView. It then
 * calls showData and saves one page-view analytics row. showData looks up the event's
 * emergency-exit rows and keeps the first in emergencyExitRecord, which startWebView reads to
 * choose what to load. The progress circle is hidden when no record exists or when the page
 * finishes loading.
 */
package com.quarafen.vforum2019india.BCCMEvent;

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
import com.quarafen.vforum2019india.BCCMEvent.Model.EmergencyExit;
import com.quarafen.vforum2019india.CommonUse.MyListView;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EmergencyExitsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.List;

public class EmergencyExitFragment extends BaseFragment {

    WebView webView;

    ProgressBarCircle progress;
    TextView default_text;
    String event_id,attachmenttype,id;
    EmergencyExitsDB emergencyExitRecord;
    String theme_id;
    ImageView msg;
    List<EmergencyExit> data;
    MyListView listView;
    TextView pdfname;
    TextView faq_text;
    SessionManager sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_ekitwebview_detail, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        listView = (MyListView) view.findViewById(R.id.listView);
        msg = (ImageView) view.findViewById(R.id.msg);
        default_text = (TextView) view.findViewById(R.id.default_text);
        pdfname = (TextView) view.findViewById(R.id.pdfname);
        progress = (ProgressBarCircle) view.findViewById(R.id.progress);
        msg = (ImageView) view.findViewById(R.id.msg);
        faq_text= (TextView) view.findViewById(R.id.faq_text);

        // The shared layout's PDF name and message icon are hidden on this screen.
        pdfname.setVisibility(View.GONE);
        msg.setVisibility(View.GONE);
        sessionManager = new SessionManager(getActivity());
        Bundle bundle = getArguments();
        // getArguments() must be non-null and carry event_id and theme_id, or the lookups below
        // fail.
        event_id   = bundle.getString("event_id");
        theme_id= bundle.getString("theme_id");

        ImageView logo = (ImageView)view.findViewById(R.id.logo);
        List<ThemesDB> themes= ThemesDB.find(ThemesDB.class, "theme_id=?",theme_id);
        Log.e("Theme Size::", "" + themes.size());
        // At least one theme row must exist for theme_id, or get(0) throws
        // IndexOutOfBoundsException. Each colour string must be parseable by Color.parseColor,
        // such as "#333333", or it throws IllegalArgumentException.
        ThemesDB themesDB = themes.get(0);
        default_text.setTextColor(Color.parseColor(themesDB.content_font_color));
        faq_text.setTextColor(Color.parseColor(themesDB.content_font_color));



        System.out.println("EVENT ID ------------ "+event_id);


        List<EventsDB> tt = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        // As with the theme, an event row with p_id equal to event_id must exist.
        EventsDB bean = tt.get(0);

        if(!bean.inside_logo_url.equals("")) {

            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + bean.inside_logo_url), logo, (CommonData.noPlaceholder()));

        }

        else{

            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.inside, logo, (CommonData.noPlaceholder()));

        }


        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        SimpleDraweeView bg = (SimpleDraweeView) view.findViewById(R.id.bg);
        // An empty skin_image gives a plain background_color fill instead of an image.
        if(!themesDB.skin_image.equals("")){

            bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + themesDB.skin_image));

        } else{

            bg.setBackgroundColor(Color.parseColor(themesDB.background_color));
        }

        webView = (WebView) view.findViewById(R.id.webView1);
        // Wide viewport with overview mode fits wide pages to the screen width, and zoom controls
        // let the user enlarge them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);

        // showData uses webView and progress, so it must run after both are assigned above.
        showData();

        new AnalyticDB("Emergency Exit", "", "page view", sessionManager.getUserId(), event_id, "Android").save();


        return view;

    }

    private void showData() {
        // Only the first matching row is used when an event has several.
        List<EmergencyExitsDB> emergencyExitsRecords = EmergencyExitsDB.find(EmergencyExitsDB.class,
                                                    "event_id=?", event_id);

        Log.e("Theme Size::", "" + emergencyExitsRecords.size());

        // The progress circle is shown before branching. The empty branch hides it again along
        // with the WebView.
        progress.setVisibility(View.VISIBLE);

        if (emergencyExitsRecords == null || emergencyExitsRecords.size() == 0) {
            webView.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
        }
        else {
            // Kept in a field because startWebView reads attachmenttype and emergency_exit_url
            // from it.
            emergencyExitRecord = emergencyExitsRecords.get(0);
            faq_text.setText(emergencyExitRecord.title);
            Log.e("AttachmentType--", "" + emergencyExitRecord.attachmenttype);
            Log.e("AttachmentURL--", "" + emergencyExitRecord.emergency_exit_url);
            startWebView("http://docs.google.com/gview?embedded=true&url=" + emergencyExitRecord.emergency_exit_url);
        }
    }



    private void startWebView(String url) {
        // Returning true after loadUrl keeps followed links inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {



            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // Hides the spinner once any page, including redirected ones, reports
                    // finished.
                    progress.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        Log.e("attachment_type::-", "--" + emergencyExitRecord.attachmenttype+"--");
        Log.e("Emergency URL--::-", "--" + emergencyExitRecord.emergency_exit_url+"--");

        // PDFs are shown through the Google Docs viewer, anything else is loaded directly
        if(emergencyExitRecord.attachmenttype.equalsIgnoreCase("pdf")){
            webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + emergencyExitRecord.emergency_exit_url);
        }else{
            webView.loadUrl(emergencyExitRecord.emergency_exit_url);
        }
    }

}
