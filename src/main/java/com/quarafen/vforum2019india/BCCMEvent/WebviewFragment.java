/*
 * Shows one event-configured custom page inside a WebView, picking one of ten custom page tables
 * by the "name" argument and using the event id taken from the hosting activity's intent.
 * onCreateView binds and themes the views from the matching ThemesDB and EventsDB rows. It then
 * configures the WebView with a chrome client for page file pickers and a view client that
 * reroutes mail, PDF and YouTube links, and finally calls showData. showData saves a page-view
 * AnalyticDB row and either opens the page's URL through startWebView or renders its stored HTML,
 * falling back to hide when there is nothing to show. File picks started by the chrome client
 * return through onActivityResult, which passes the result to the pending callback field matching
 * the request code.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.EkitDetailAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.FaqData;
import com.quarafen.vforum2019india.CommonUse.MyListView;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.CustomPageDB1;
import com.quarafen.vforum2019india.DataBase.CustomPageDB10;
import com.quarafen.vforum2019india.DataBase.CustomPageDB2;
import com.quarafen.vforum2019india.DataBase.CustomPageDB3;
import com.quarafen.vforum2019india.DataBase.CustomPageDB4;
import com.quarafen.vforum2019india.DataBase.CustomPageDB5;
import com.quarafen.vforum2019india.DataBase.CustomPageDB6;
import com.quarafen.vforum2019india.DataBase.CustomPageDB7;
import com.quarafen.vforum2019india.DataBase.CustomPageDB8;
import com.quarafen.vforum2019india.DataBase.CustomPageDB9;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import retrofit.RestAdapter;

public class WebviewFragment extends BaseFragment {
    /**
     * Request code for the API 21+ onShowFileChooser path; onActivityResult matches it to deliver
     * picked files to uploadMessage.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    WebView webView;
    TextView default_text;
    Button homeButton;
    TextView title_text;
    ImageView msg;
    /**
     * Pending multi-file callback from onShowFileChooser. It is set to null after each delivery or
     * failure so a later chooser never resolves an old request.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * User id appended to the end of every "url" page's site_url; it stays empty until
     * onCreateView reads it from the session.
     */
    private String inviteeID="";
    String event_id,theme_id;
    ThemesDB theme;
    ProgressBarCircle progress;
    InternetConnectionDetector icd;
    /**
     * Read from the fragment arguments; true shows homeButton, false hides it.
     */
    boolean isHomePage;
    String title;
    String name;
    EkitDetailAdapter adapter;
    List<FaqData> data;
    MyListView listView;
    TextView faq_text;
    RestAdapter restAdapter;
    SessionManager sessionManager;
    /**
     * Request code for the legacy openFileChooser overloads, kept distinct from
     * REQUEST_SELECT_FILE so onActivityResult can tell the two paths apart.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * Single-Uri callback used by the legacy chooser path, delivered and cleared in
     * onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web, container, false);
        super.onCreateView (inflater, container, savedInstanceState);
        progress = (ProgressBarCircle) rootView.findViewById(R.id.progress);
        default_text=(TextView)rootView.findViewById(R.id.default_text);
        homeButton=(Button)rootView.findViewById(R.id.homeButton);
        title_text=(TextView)rootView.findViewById(R.id.title_text);
        // inviteeID is read once here and later concatenated onto page URLs in showData.
        sessionManager=new SessionManager(getActivity());
        inviteeID=sessionManager.getUserId();
        icd=new InternetConnectionDetector(getActivity());
        Intent intent=getActivity().getIntent();

        // Event and theme ids come from the activity's intent, not the fragment arguments, so
        // every fragment hosted by the same activity shares them.
        event_id=intent.getStringExtra("EventsDB Id");
        SimpleDraweeView fresco_bg = (SimpleDraweeView) rootView.findViewById(R.id.bg);
        theme_id=intent.getStringExtra("Theme Id");
        Log.e("Id Extra::",event_id);
        // title labels the page and the empty-state text; name selects which custom page table
        // showData reads.
        Bundle bundle=getArguments();
        title=bundle.getString("title");
        name=bundle.getString("name");
        // Any exception while reading the flag leaves the home button hidden.
        try {
            isHomePage = bundle.getBoolean("isHomePage");
        }
        catch (Exception e)
        {
            isHomePage=false;
        }
        Typeface typeface;

        if(isHomePage) {
            homeButton.setVisibility(View.VISIBLE);
        }
        else
            homeButton.setVisibility(View.GONE);
        // Only the first theme row matching theme_id is used. Its color fields go to
        // Color.parseColor, so they must be strings it accepts, such as "#RRGGBB".
        List list=ThemesDB.find(ThemesDB.class,"theme_id=?",theme_id);
        Log.e("Theme Size::", "" + list.size());
        theme=(ThemesDB)list.get(0);
        typeface = Typeface.createFromAsset(getActivity().getAssets(),"font/Helvetica.otf");
        title_text.setTypeface(typeface);
        title_text.setText(title);

        default_text.setTextColor(Color.parseColor(theme.content_font_color));
        title_text.setTextColor(Color.parseColor(theme.content_font_color));

        if(!theme.skin_image.equals("")) {
            fresco_bg.setImageURI(Uri.parse("file://"+sessionManager.getPATH()+ theme.skin_image));
        }
        else
        {

            fresco_bg.setBackgroundColor(Color.parseColor(theme.background_color));
        }
        ImageView logo=(ImageView)rootView.findViewById(R.id.logo);
        // The event row is looked up by p_id. Its inside_logo_url is relative to the same session
        // path, and an empty value falls back to a bundled drawable referenced by a fixed numeric
        // resource id.
        List customList=EventsDB.find(EventsDB.class,"p_id=?",event_id);
        EventsDB db=(EventsDB) customList.get(0);
        if(!db.inside_logo_url.equals("")) {
            Uri uri = Uri.parse(sessionManager.getPATH() + db.inside_logo_url);
            CommonData.initUiv(getActivity()).displayImage("file://" + uri, logo, CommonData.noPlaceholder());
        }
        else
            CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo,CommonData.noPlaceholder());

        BCCMEventActivity.showOptionsScreen(logo,getFragmentManager());
        BCCMEventActivity.showOptionsScreen(homeButton,getFragmentManager());

        // JavaScript and DOM storage are enabled for web pages. Wide viewport plus overview mode
        // fit wide pages to the screen, and built-in zoom stays on while its on-screen buttons are
        // hidden, so only pinch zoom is offered.
        webView=(WebView)rootView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Color 0 is fully transparent, letting the themed background behind the WebView show
        // through.
        webView.setBackgroundColor(0);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDisplayZoomControls(false);


        // Handles file inputs on loaded pages. API 21+ uses onShowFileChooser; older WebViews call
        // the openFileChooser overloads below.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            @RequiresApi(api = 21)
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // An earlier request still waiting is answered with null, which cancels it, before
                // the new callback replaces it.
                if (uploadMessage != null)
                {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePath;
                // createIntent builds a picker intent from the accept types and selection mode the
                // page asked for.
                Intent intent = fileChooserParams.createIntent();
                try
                {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                }
                catch (ActivityNotFoundException e)
                {
                    uploadMessage = null;
                    Toast.makeText(getActivity(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

            // These overloads are not part of the public WebChromeClient API, so they carry no
            // @Override; older WebView versions call them directly. Each stores the single-Uri
            // callback and opens a chooser limited to images, whatever acceptType the page asked
            // for.
            protected void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");

                startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        FILECHOOSER_RESULTCODE);
            }


            // Three-argument variant; the capture hint is ignored and the same image-only chooser
            // is opened.
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                           String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");

                startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        FILECHOOSER_RESULTCODE);

            }

            // One-argument variant with no accept type; it behaves like the other two overloads.
            protected void openFileChooser(ValueCallback<Uri> uploadMsg)
            {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");

                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }
        });

        // The spinner is shown before the first load; onPageFinished or hide turns it off again.
        progress.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                progress.setVisibility(View.VISIBLE);
                Log.e("URL::",""+url);

                if (url.startsWith("mailto:")) {
                    String value = url.substring(7);
                    Log.e("value--",""+value);
                    progress.setVisibility(View.GONE);
                    if (value != null) {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        Log.e("EmailAddress",""+value);

                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{value + ""});
                        i.setType("text/html");
                        getActivity().startActivity(Intent.createChooser(i, "Send email using"));
                        return true;
                    }

                    view.loadUrl(url);
                    return true;
                } else if (!url.contains("docs.google.com") && url.endsWith(".pdf")) {
                    view.loadUrl("http://docs.google.com/gview?embedded=true&url=" + url);
                    return true;
                }
                else if(Uri.parse(url).getHost() != null && Uri.parse(url).getHost().contains("youtube.com")) {
                    viewYoutube(getActivity(), url);
                    return true;
                }

                else{
                    // Every other URL is loaded into the same WebView.
                    view.loadUrl(url);
                    return false;}
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error page is replaced with an empty document, and the spinner is left
                // showing.
                view.loadData("", "text/html", "utf-8");
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }
        });
        // Called after both clients are set, so the first load already goes through the routing
        // above.
        showData();

        return rootView;
    }

    private String getHTML() {
        return "<iframe class=\"youtube-player\" style=\"border: 0; width: 100%; height: 95%; padding:0px; margin:0px\" " +
                "id=\"ytplayer\" type=\"text/html\" src=\"http://www.youtube.com/embed/" +
                "J2fB5XWj6IE" +"?fs=0\" frameborder=\"0\">\n</iframe>\n";
    }

    /**
     * Opens a link, preferring the official YouTube app when it is installed.
     */
    public static void viewYoutube(Context context, String link) {
        viewWithPackageName(context, link, "com.google.android.youtube");
    }

    /**
     * If the target app is installed, the view intent is pinned to it. Any exception, such as that
     * app refusing the link, retries with an unpinned intent so any handler, usually a browser,
     * can open it.
     */
    public static void viewWithPackageName(Context context, String link, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(link));
            if (isAppInstalled(context, packageName))
                intent.setPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(link)));
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which maps to false; any
     * successful lookup means the app is present.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    public void showData(){
        // The analytics label is name without its last character, e.g. "custom_page3s" gives
        // "custom_page3". It is saved with the user id, event id and "Android" before any page
        // content is loaded.
        AnalyticDB analyticDB=new AnalyticDB(name.substring(0,name.length()-1),"","page view",sessionManager.getUserId(),event_id,"Android");
        analyticDB.save();
        final List customList;
        CustomPageDB1 customPageDB1;
        CustomPageDB2 customPageDB2;
        CustomPageDB3 customPageDB3;
        CustomPageDB4 customPageDB4;
        CustomPageDB5 customPageDB5;
        CustomPageDB6 customPageDB6;
        CustomPageDB7 customPageDB7;
        CustomPageDB8 customPageDB8;
        CustomPageDB9 customPageDB9;
        CustomPageDB10 customPageDB10;
        Log.e("Name::",""+name);
        // Each case reads the first row of its table for this event. A name matching no case loads
        // nothing, so the WebView stays blank with the spinner visible.
        switch(name){
            // For page_type "url", site_url plus inviteeID is opened, e.g. "example.org/reg?uid="
            // and "42" give "example.org/reg?uid=42". For "build_new", the stored HTML is wrapped
            // by generateData; any other type, or no row, calls hide. Pages 3 to 10 follow this
            // same pattern.
            case "custom_page1s":
                customList=CustomPageDB1.find(CustomPageDB1.class,"event_id=?",event_id);
                    if (customList.size() > 0) {
                        customPageDB1 = (CustomPageDB1) customList.get(0);
                        if (customPageDB1.page_type.equalsIgnoreCase("url")) {
                            startWebView(customPageDB1.site_url + inviteeID, customPageDB1.open_with);
                        }
                        else if (customPageDB1.page_type.equalsIgnoreCase("build_new")) {
                            String data=generateData(customPageDB1.description);
                            webView.loadData(data, "text/html","utf-8");
                        }
                        else
                            hide();
                    } else
                        hide();
                break;
            case "custom_page2s":
                // Page 2 differs only for "build_new", which uses the stored embed markup's src
                // instead of rendering the markup itself.
                customList=CustomPageDB2.find(CustomPageDB2.class,"event_id=?",event_id);
                if (customList.size() > 0) {
                    customPageDB2 = (CustomPageDB2) customList.get(0);
                    if (customPageDB2.page_type.equalsIgnoreCase("url")) {
                        String url=customPageDB2.site_url + inviteeID;
                        startWebView(url, customPageDB2.open_with);
                    }
                    else if (customPageDB2.page_type.equalsIgnoreCase("build_new")) {
                        String url="";
                        try {
                            url=customPageDB2.description.split("src=")[1];
                            url=url.split("\\s")[0];
                            url=url.replaceAll("^\"|\"$", "");
                            url= URLEncoder.encode(url, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            url=null;
                        }

                        // The extracted address becomes the src of a new iframe at full width and
                        // 90% height.
                        String data="<iframe src=\""+url+"\" width=\"100%\" height=\"90%\" frameborder=\"0\" style=\"border:0\" allowfullscreen=\"0\"></iframe>";

                        webView.loadData(data, "text/html","utf-8");
                    }
                    else
                        hide();
                } else
                    hide();
                break;
            case "custom_page3s":
                customList=CustomPageDB3.find(CustomPageDB3.class,"event_id=?",event_id);
                if (customList.size() > 0) {
                    customPageDB3 = (CustomPageDB3) customList.get(0);
                    if (customPageDB3.page_type.equalsIgnoreCase("url")) {
                        startWebView(customPageDB3.site_url + inviteeID, customPageDB3.open_with);
                    }
                    else if (customPageDB3.page_type.equalsIgnoreCase("build_new")) {
                        String data=generateData(customPageDB3.description);
                        webView.loadData(data, "text/html","utf-8");
                    }
                    else
                        hide();
                } else
                    hide();
                break;
            case "custom_page4s":
                customList=CustomPageDB4.find(CustomPageDB4.class,"event_id=?",event_id);
                if (customList.size() > 0) {
                    customPageDB4 = (CustomPageDB4) customList.get(0);
                    if (customPageDB4.page_type.equalsIgnoreCase("url")) {
                        startWebView(customPageDB4.site_url + inviteeID, customPageDB4.open_with);
                    }
                    else if (customPageDB4.page_type.equalsIgnoreCase("build_new")) {
                        String data=generateData(customPageDB4.description);
                        webView.loadData(data, "text/html","utf-8");
                    }
                    else
                        hide();
                } else
                    hide();
                break;
            case "custom_page5s":
                customList=CustomPageDB5.find(CustomPageDB5.class,"event_id=?",event_id);
                if (customList.size() > 0) {
                    customPageDB5 = (CustomPageDB5) customList.get(0);
                    if (customPageDB5.page_type.equalsIgnoreCase("url")) {
                        startWebView(customPageDB5.site_url + inviteeID, customPageDB5.open_with);
                    }
                    else if (customPageDB5.page_type.equalsIgnoreCase("build_new")) {
                        String data=generateData(customPageDB5.description);
                        webView.loadData(data, "text/html","utf-8");
                    }
                    else
                        hide();
                } else
                    hide();
                break;
            case "custom_page6s":
                customList=CustomPageDB6.find(CustomPageDB6.class,"event_id=?",event_id);
                if (customList.size() > 0) {
                    customPageDB6 = (CustomPageDB6) customList.get(0);
                    if (customPageDB6.page_type.equalsIgnoreCase("url")) {
                        startWebView(customPageDB6.site_url + inviteeID, customPageDB6.open_with);
                    }
                    else if (customPageDB6.page_type.equalsIgnoreCase("build_new")) {
                        String data=generateData(customPageDB6.description);
                        webView.loadData(data, "text/html","utf-8");
                    }
                    else
                        hide();
                } else
                    hide();
                break;
            case "custom_page7s":
                customList=CustomPageDB7.find(CustomPageDB7.class,"event_id=?",event_id);
                if (customList.size() > 0) {
                    customPageDB7 = (CustomPageDB7) customList.get(0);
                    if (customPageDB7.page_type.equalsIgnoreCase("url")) {
                        startWebView(customPageDB7.site_url + inviteeID, customPageDB7.open_with);
                    }
                    else if (customPageDB7.page_type.equalsIgnoreCase("build_new")) {
                        // For page 7 only, JavaScript is switched on again here and the default
                        // text encoding is set to UTF-8 after loadData is called.
                        webView.getSettings().setJavaScriptEnabled(true);
                        String data=generateData(customPageDB7.description);
                        webView.loadData(data, "text/html","utf-8");
                        webView.getSettings().setDefaultTextEncodingName("UTF-8");
                    }
                    else
                        hide();
                } else
                    hide();
                break;
            case "custom_page8s":
                customList=CustomPageDB8.find(CustomPageDB8.class,"event_id=?",event_id);
                if (customList.size() > 0) {
                    customPageDB8 = (CustomPageDB8) customList.get(0);
                    if (customPageDB8.page_type.equalsIgnoreCase("url")) {
                        startWebView(customPageDB8.site_url + inviteeID, customPageDB8.open_with);
                    }
                    else if (customPageDB8.page_type.equalsIgnoreCase("build_new")) {
                        String data=generateData(customPageDB8.description);
                        webView.loadData(data, "text/html","utf-8");
                    }
                    else
                        hide();
                } else
                    hide();
                break;
            case "custom_page9s":
                customList=CustomPageDB9.find(CustomPageDB9.class,"event_id=?",event_id);
                if (customList.size() > 0) {
                    customPageDB9 = (CustomPageDB9) customList.get(0);
                    if (customPageDB9.page_type.equalsIgnoreCase("url")) {
                        startWebView(customPageDB9.site_url + inviteeID, customPageDB9.open_with);
                    }
                    else if (customPageDB9.page_type.equalsIgnoreCase("build_new")) {
                        String data=generateData(customPageDB9.description);
                        webView.loadData(data, "text/html","utf-8");
                    }
                    else
                        hide();
                } else
                    hide();
                break;
            case "custom_page10s":
                customList=CustomPageDB10.find(CustomPageDB10.class,"event_id=?",event_id);
                if (customList.size() > 0) {
                    customPageDB10 = (CustomPageDB10) customList.get(0);
                    if (customPageDB10.page_type.equalsIgnoreCase("url")) {
                        startWebView(customPageDB10.site_url + inviteeID, customPageDB10.open_with);
                    }
                    else if (customPageDB10.page_type.equalsIgnoreCase("build_new")) {
                        String data=generateData(customPageDB10.description);
                        webView.loadData(data, "text/html","utf-8");
                    }
                    else
                        hide();
                } else
                    hide();
                break;
        }
    }

    /**
     * Empty state: the WebView is removed from layout, the spinner is hidden, and the message is
     * built from the title, e.g. "Agenda" gives "No Agenda available."
     */
    private void hide(){
        webView.setVisibility(View.GONE);
        progress.setVisibility(View.INVISIBLE);
        default_text.setVisibility(View.VISIBLE);
        default_text.setText("No " + title + " available.");
    }
    /**
     * Adds a default scheme and then picks how to open the URL from open_with. An empty value
     * loads directly with no connectivity check; "in_app" checks connectivity first;
     * "mobile_browser" hands off to an external app. Any other value loads nothing and leaves the
     * spinner visible.
     */
    private void startWebView(String url,String open_with) {
        progress.setVisibility(View.VISIBLE);
        Log.e("Url In WebFrag::",""+url);
        Log.e("Open with::",""+ open_with);

        if (!url.startsWith("http://") && !url.startsWith("https://")){
            url = "http://" + url;
            Log.e("4567--","4567");
        }

        if(open_with.isEmpty())
            webView.loadUrl(url);
        else if(open_with.equals("in_app")){
           if(icd.isConnectingToInternet()) {
               // PDFs opened in-app use the same Google Docs viewer wrapping as
               // shouldOverrideUrlLoading.
               if(url.endsWith(".pdf")) {
                   Log.e("value--",""+url);
                   webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + url);
               }
               else
                   webView.loadUrl(url);
           }
           else {
               // The message text is set but kept hidden while the offline dialog shows the same
               // message.
               default_text.setText(getResources().getString(R.string.internet_message));
               default_text.setVisibility(View.GONE);
               new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                       .setTitleText(getResources().getString(R.string.no_internet_connection))
                       .setContentText(getResources().getString(R.string.internet_message))
                       .setConfirmText("Ok")
                       .setConfirmClickListener(
                               new SweetAlertDialog.OnSweetClickListener() {
                                   @Override
                                   public void onClick(SweetAlertDialog sweetAlertDialog) {
                                       // Confirming the offline dialog pops the top back stack
                                       // entry through the activity's fragment manager, leaving
                                       // this page, and then closes the dialog.
                                       getActivity().getFragmentManager().popBackStack();
                                       sweetAlertDialog.cancel();
                                   }
                               })
                       .show();
           }

        }
        else if(open_with.equals("mobile_browser")){
            // The URL opens in whichever app handles ACTION_VIEW. This fragment is popped right
            // after the launch, so the in-app page does not stay on the back stack.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            getActivity().startActivity(i);
            getActivity().getFragmentManager().popBackStack();
        }
    }
    /**
     * Wraps a stored HTML fragment in an html and body shell with a viewport meta tag. The
     * fragment is inserted as-is, so any markup or scripts it contains run, because JavaScript is
     * enabled.
     */
    public String generateData(String dataValue){
        String data = "<![CDATA[\n" +
                "<html>\n" +
                " <head></head>\n" +
                " <body>\n" +
                "<meta name=\"viewport\" content=\"screenWidth=device-screenWidth, initial-scale=1.0\">" +
                dataValue +
                "</body>\n" +
                "</html>\n";

        return data;
    }
    /**
     * Branches on SDK level before request code. On API 21+, only REQUEST_SELECT_FILE is handled
     * and other codes are ignored. Below 21, FILECHOOSER_RESULTCODE is delivered and any other
     * code shows a failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if (requestCode == REQUEST_SELECT_FILE)
            {
                if (uploadMessage == null)
                    return;
                // parseResult turns the result code and intent into the Uri array the WebView
                // expects, giving null when the user cancels.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        }
        else if (requestCode == FILECHOOSER_RESULTCODE)
        {
            if (null == mUploadMessage)
                return;
            Uri result;
            // The legacy path passes back the single picked Uri only on RESULT_OK with a non-null
            // intent; otherwise it passes null, which the WebView treats as a cancelled pick.
            if (intent != null && resultCode == Activity.RESULT_OK)
                result = intent.getData();
            else
                result = null;
            mUploadMessage.onReceiveValue(result);
            // Cleared after delivery so each legacy callback is answered only once.
            mUploadMessage = null;
        }
        else
        {
            Toast.makeText(getActivity(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
        }
    }

}
