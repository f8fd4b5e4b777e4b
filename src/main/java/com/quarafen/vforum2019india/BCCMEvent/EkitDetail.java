/*
 * Shows the list of e-kit items for one folder, styled from the stored theme and event rows, and
 * opens the tapped item in EkitWebviewDetail. onCreateView reads the event and theme ids from the
 * host activity's intent and reads the folder name, type, title and origin ("from") from the
 * fragment arguments. It then records a page view, and showdata picks which list on the Global
 * application object backs the ListView. The click handler indexes a list by the tapped position,
 * so it branches on the same From and type values as showdata to read the list that is on screen.
 * The chosen item's fields go into a Bundle for the detail fragment, which replaces the
 * fragmentLayout container.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.EkitDetailAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.EkitDetailDBAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.FaqData;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.Global;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class EkitDetail extends BaseFragment {
    ThemesDB t;
    ListView listView;
    TextView home, faq_text;
    RestAdapter restAdapter;
    private API api;
    List<FaqData> data;
    ProgressBarCircle progress;
    ImageView img2, back;
    Button backpolls;
    Global glob;
    EkitDetailAdapter adapter;
    EkitDetailDBAdapter adapterDB;
    /**
     * type selects the source list: "db" or "data". Any other value leaves the ListView without an
     * adapter, and a tap then passes an empty Bundle.
     */
    String event_id, theme_id, flodername, type, id, title;
    ImageView volumeControl1, volumeControl2;
    String awardId = "";
    SessionManager sessionManager;
    /**
     * Null when the arguments carry no "from" key. The values "Agenda" and "sponsor" are compared
     * ignoring case.
     */
    String From;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ekit_detail, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        listView = (ListView) v.findViewById(R.id.listView);
        home = (TextView) v.findViewById(R.id.home);
        faq_text = (TextView) v.findViewById(R.id.faq_text);
        back = (ImageView) v.findViewById(R.id.back);
        glob = (Global) getActivity().getApplicationContext();
        sessionManager = new SessionManager(getActivity());
        // Retrofit RestAdapter aimed at the base_url string resource, using an OkHttp client with
        // request logging turned off.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        api = restAdapter.create(API.class);
        // These ids come from the activity intent, not the fragment arguments, so every fragment
        // hosted by that activity sees the same event and theme.
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        SimpleDraweeView iv = (SimpleDraweeView) v.findViewById(R.id.bg);
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);
        List<ThemesDB> theme = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + theme.size());
        // A ThemesDB row with this theme_id must exist; an empty result makes get(0) throw
        // IndexOutOfBoundsException.
        t = theme.get(0);
        // Color.parseColor throws IllegalArgumentException unless the stored value is a form it
        // accepts, such as "#RRGGBB".
        faq_text.setTextColor(Color.parseColor(t.content_font_color));
        home.setTextColor(Color.parseColor(t.content_font_color));
        if (!t.skin_image.equals("")) {
            iv.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + t.skin_image));
        } else {
            iv.setBackgroundColor(Color.parseColor(t.background_color));
        }
        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        List<EventsDB> eventsDB = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        // Same precondition as the theme lookup: an EventsDB row with p_id equal to event_id must
        // exist.
        EventsDB db = eventsDB.get(0);
        if (!db.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + db.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            // With no stored inside logo, a fixed drawable resource id is shown instead.
            CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        // The caller must set arguments; a null Bundle here makes the following reads throw.
        Bundle bundle = this.getArguments();
        flodername = bundle.getString("flodername");
        type = bundle.getString("type");
        title = bundle.getString("title");
        faq_text.setText(title);

        From = bundle.getString("from");
        Log.e("From--", "" + From);
        Log.e("Type--", "" + type);
        Log.e("FolderName--", "" + flodername);
        // Logged on every view creation with an empty item id, so returning from the detail screen
        // logs this page again.
        AnalyticDB analytics = new AnalyticDB("E-Kit", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analytics.save();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getFragmentManager().popBackStack();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                FragmentManager mFragmentManager = getActivity().getFragmentManager();
                Fragment fragment = new EkitWebviewDetail();
                Bundle bundle = new Bundle();
                // Routing mirrors showdata: Agenda, sponsor or a missing origin read
                // glob.ekitdetaildb or glob.ekitdetail. Any other origin reads
                // glob.subFolderDetailsList for both types.
                if (From != null) {
                    if (From.equalsIgnoreCase("Agenda") || From.equalsIgnoreCase("sponsor")) {
                        fromAgendaOrUsingGlobEkitDetail(position, bundle);
                    } else {
                        if (type.equals("data")) {
                            bundle.putString("attah_url", glob.subFolderDetailsList.get(position).attachment_url);
                            bundle.putString("id", glob.subFolderDetailsList.get(position).id);
                            bundle.putString("name", glob.subFolderDetailsList.get(position).name);
                            bundle.putString("attachment_type", glob.subFolderDetailsList.get(position).attachment_type);
                            bundle.putString("title", title);
                        } else if (type.equals("db")) {
                            bundle.putString("attah_url", glob.subFolderDetailsList.get(position).attachment_url);
                            bundle.putString("id", glob.subFolderDetailsList.get(position).id);
                            bundle.putString("name", glob.subFolderDetailsList.get(position).name);
                            bundle.putString("attachment_type", glob.subFolderDetailsList.get(position).attachment_type);
                            bundle.putString("title", title);
                        }
                    }
                } else {
                    fromAgendaOrUsingGlobEkitDetail(position, bundle);
                }
                fragment.setArguments(bundle);
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                // replace plus addToBackStack lets the detail screen's back action pop back to
                // this list, which rebuilds its view.
                mFragmentTransaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMNotesDet").commit();
            }

            // The "db" list exposes its id as ekitId while the "data" list uses id. Both are sent
            // under the same "id" key, so the detail screen does not need to know which list the
            // item came from.
            private void fromAgendaOrUsingGlobEkitDetail(int position, Bundle bundle) {
                if (type.equals("db")) {
                    bundle.putString("attah_url", glob.ekitdetaildb.get(position).attachment_url);
                    bundle.putString("id", glob.ekitdetaildb.get(position).ekitId);
                    bundle.putString("name", glob.ekitdetaildb.get(position).name);
                    bundle.putString("attachment_type", glob.ekitdetaildb.get(position).attachment_type);
                    bundle.putString("title", title);
                } else if (type.equals("data")) {
                    bundle.putString("attah_url", glob.ekitdetail.get(position).attachment_url);
                    bundle.putString("id", glob.ekitdetail.get(position).id);
                    bundle.putString("name", glob.ekitdetail.get(position).name);
                    bundle.putString("attachment_type", glob.ekitdetail.get(position).attachment_type);
                    bundle.putString("title", title);
                }
            }
        });
        showdata();

        return v;
    }

    private void showdata() {
        // Breadcrumb reading "Home" followed by "/folder" in blue, for example "Home/Brochures". A
        // null folder name prints as "null".
        home.setText(Html.fromHtml("Home" + "<font color='#0000FF'>" + "/" + flodername + "</font>"));

        if (From != null) {
            // Entries from an agenda or sponsor hide the breadcrumb and show the title header
            // instead.
            if (From.equalsIgnoreCase("Agenda") || From.equalsIgnoreCase("sponsor")) {
                faq_text.setVisibility(View.VISIBLE);
                home.setVisibility(View.GONE);
                agendaOrWithoutFromUsingEkitDetaildb();
            } else {
                if (type.equals("data")) {
                    adapter = new EkitDetailAdapter(getActivity(), glob.subFolderDetailsList, t.content_font_color);
                    listView.setAdapter(adapter);
                } else if (type.equals("db")) {
                    adapter = new EkitDetailAdapter(getActivity(), glob.subFolderDetailsList, t.content_font_color);
                    listView.setAdapter(adapter);
                }
            }
        } else {
            agendaOrWithoutFromUsingEkitDetaildb();
        }
    }

    /**
     * Binds the database-backed list through EkitDetailDBAdapter for "db", or the in-memory list
     * through EkitDetailAdapter for "data", in both cases with the theme's font colour.
     */
    private void agendaOrWithoutFromUsingEkitDetaildb() {
        if (type.equals("db")) {
            adapterDB = new EkitDetailDBAdapter(getActivity(), glob.ekitdetaildb, t.content_font_color);
            Log.e("List size--", "" + glob.ekitdetaildb);
            listView.setAdapter(adapterDB);
        } else if (type.equals("data")) {
            adapter = new EkitDetailAdapter(getActivity(), glob.ekitdetail, t.content_font_color);
            listView.setAdapter(adapter);
        }
    }
}
