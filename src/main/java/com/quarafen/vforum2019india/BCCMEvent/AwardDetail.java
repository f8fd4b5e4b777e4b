/*
 * Shows one award's title, description and winners, styled from locally stored theme and event
 * records. onCreateView reads the event and theme ids from the host Activity's intent and the
 * award id, title and description from the fragment arguments. It applies the theme's font color
 * and background image or color, loads the event logo, then calls showData. showData loads the
 * WinnersDB rows for the award, sorts them by sequence and binds them through WinnerAdapter, or
 * hides the list if there are none.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.WinnerAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.FaqData;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.WinnersDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class AwardDetail extends BaseFragment {
    ListView listView;
    WinnerAdapter adapter;
    SessionManager sessionManager;

    String id, theme_id, event_id,awardId="";
    RestAdapter restAdapter;
    ThemesDB t;
    Button backpolls;
    private API api;

    ProgressBarCircle progress;

    TextView title, description, Winners;
    int o1=0, o2=0, o3=0, o4=0, o5=0, o6=0;
    List<FaqData> data;
    TextView question1, option1, option2, option3,
            option4, option5, option6,option1per,option2per;
    ImageView volumeControl1, volumeControl2;
    ImageView img1, img2;
    String tit,des;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_award_detail, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        listView=(ListView)  rootView.findViewById(R.id.listView);
        title = (TextView) rootView.findViewById(R.id.title);
        description = (TextView) rootView.findViewById(R.id.descr_Text);
        Winners = (TextView) rootView.findViewById(R.id.Winners);
        sessionManager= new SessionManager(getActivity());

        // Retrofit 1 client aimed at the base_url resource, with request logging off.
        restAdapter=new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.base_url)).setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.NONE).build();
        api=restAdapter.create(API.class);

        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        SimpleDraweeView bg = (SimpleDraweeView) rootView.findViewById(R.id.bg);
        Bundle bundle = getArguments();
        // getArguments() must be non-null; title and description come from the same bundle.
        awardId=bundle.getString("awardId");
        tit = bundle.getString("title");
        des = bundle.getString("description");
        theme_id = intent.getStringExtra("Theme Id");
        title.setText(tit);
        description.setText(des);
        Log.e("Id Extra::", event_id);
        // At least one ThemesDB row must match theme_id, or get(0) throws
        // IndexOutOfBoundsException.
        List<ThemesDB> theme = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", theme.size() + "");
        t = theme.get(0);

        // Color.parseColor needs a form such as "#RRGGBB" and throws IllegalArgumentException on
        // anything else.
        title.setTextColor(Color.parseColor(t.content_font_color));
        description.setTextColor(Color.parseColor(t.content_font_color));
        Winners.setTextColor(Color.parseColor(t.content_font_color));
        Winners.setText("Winners");
        // An empty skin_image falls back to a plain background color; otherwise the image is
        // loaded from a file under the session path.
        if (!t.skin_image.equals("")) {
            Uri myUri = Uri.parse("file://" + sessionManager.getPATH() + t.skin_image);
            bg.setImageURI(myUri);
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }

        ImageView logo = (ImageView) rootView.findViewById(R.id.logo);
        // The event row must exist, or get(0) throws.
        List<EventsDB> e = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB event = e.get(0);
        if (!event.inside_logo_url.equals("")) {
            Uri myUri = Uri.parse(sessionManager.getPATH() + event.inside_logo_url);
            CommonData.initUiv(getActivity()).displayImage("file://" + myUri, logo, CommonData.noPlaceholder());
        } else
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.top_logo, logo, CommonData.noPlaceholder());

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        showData();
        return rootView;
    }

    private void showData() {

        Log.e("Size Of Table::",""+WinnersDB.count(WinnersDB.class,null,null));


        // onCreateView already runs on the UI thread, and runOnUiThread runs the Runnable at once
        // in that case, so the query runs in line.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // awardId is joined to an empty string, so a null id becomes the text "null" and
                // matches nothing.
                List<WinnersDB> winnerList=WinnersDB.find(WinnersDB.class,"award_id=?" ,""+awardId);

                if(winnerList!=null){
                    if(winnerList.size()>0){
                        Collections.sort(winnerList,new SortListComparator());
                        Log.e("Size Of List::",""+winnerList.size());
                        // The adapter gets the theme's font color so rows match the header text.
                        adapter=new WinnerAdapter(getActivity(),winnerList,t.content_font_color);
                        listView.setAdapter(adapter);

                        for(WinnersDB w : winnerList){
                            Log.e("Element::","--"+w.id+"--"+w.awardId+"--"+w.name+"--"+w.created_at+"--"+w.winnerId+"--"+w.sequence);
                        }

                    }else{
                        // Both empty and null results take this branch.
                        hideList("No Winners available now.");
                    }
                }else {
                    hideList("No Winners available now.");
                }
            }
        });

    }

    /**
     * GONE also removes the list from layout, so it takes no space.
     */
    private void hideList(String s){
        listView.setVisibility(View.GONE);

    }


    /**
     * Sorts in ascending order of sequence: winners with 3, 1, 2 come out as 1, 2, 3.
     * Collections.sort is stable, so equal sequences keep the order the query returned.
     */
    static class SortListComparator implements Comparator<WinnersDB>
    {

        @Override
        public int compare(WinnersDB o1, WinnersDB o2) {
            return  (o1.sequence <  o2.sequence ? -1 :(o1.sequence >  o2.sequence ? 1 : (o1.sequence == o2.sequence ?  0 :0)));

        }
    }
}
