/*
 * Builds one pager page per date in mTitles, querying the AgendasDB rows for the event and that
 * date each time a page is created. Rows without a start time are dropped, and the rest are sorted
 * with AgendaBCCMFragment.SortListComparator and split into two groups. Rows with an empty
 * agenda_type go to the first list view. Rows with a type are grouped into one SessionItem per
 * type and shown through AgendaAdapter in the second list view. When both groups are empty, the
 * default text appears instead. Only rows in the first list open AgendaDetailsFragmentNew on tap,
 * and tab titles are reformatted dates.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.vforum2019india.BCCMEvent.AgendaBCCMFragment;
import com.quarafen.vforum2019india.BCCMEvent.AgendaDetailsFragmentNew;
import com.quarafen.vforum2019india.BCCMEvent.Model.AgendaItem;
import com.quarafen.vforum2019india.BCCMEvent.Model.SessionItem;
import com.quarafen.vforum2019india.CommonUse.MyListView;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.R;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class VPAgendaAdapterNew extends PagerAdapter {

    //Declare context
    Activity context;
    String color, title,event_id;
    //Layout inflater
    LayoutInflater inflater;

    //List with Titles
    List<String> mTitles;
    int NumbOfTabs;

    //List with Lists
    List<AgendasDB> dbList,empty_title;
    List<SessionItem> titleAgendas;
    List<AgendaItem> list;


    public VPAgendaAdapterNew(Activity context, List<AgendaItem> list, List<String> mTitles, String color, String title,String event_id) {
        this.context = context;
        this.mTitles = mTitles;
        this.list = list;
        this.color = color;
        this.title = title;
        this.event_id = event_id;

    }

    @Override
    public int getCount() {
        // Page count follows the number of date strings in mTitles, each of which is also the
        // agenda_date value the page queries for.
        return mTitles.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((RelativeLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //Layout to show in each page
        View view = inflater.inflate(R.layout.fragment_bccm_agenda, container, false);
        final MyListView listView = (MyListView) view.findViewById(R.id.listView);
        MyListView listView2 = (MyListView) view.findViewById(R.id.listView2);
        TextView defaultText = (TextView) view.findViewById(R.id.default_text);
        View color_view = view.findViewById(R.id.view);


        BCCMAgendaAdapterNew adapter = new BCCMAgendaAdapterNew();

        // Sugar ORM query for rows matching both conditions, event_id and this page's date string.
        // It runs on the calling thread every time the pager instantiates the page.
        dbList = Select.from(AgendasDB.class)
                .where(Condition.prop("event_id").eq(event_id),Condition.prop("agenda_date").eq(mTitles.get(position)))
                .list();

        // dbList, empty_title and titleAgendas are fields rebuilt for every page, so after
        // instantiateItem returns they describe the most recently created page; the click listener
        // therefore reads a local copy, pageAgendas, taken for this page.
        empty_title = new ArrayList<>();
        titleAgendas = new ArrayList<>();

        if(dbList.size()>0){

            Log.e("Agenda","Sort Calling  - "+dbList.size());
            List<AgendasDB> temp = new ArrayList<>();
            for (AgendasDB aga : dbList) {
                Log.e("Agenda Info: ","--"+aga.start_agenda_time+"--"+aga.end_agenda_time+"--"+aga.discription);

                // A row whose start_agenda_time is empty is left out of both groups entirely; a
                // null start time would throw NullPointerException here.
                if (aga.start_agenda_time.isEmpty()) {
                    Log.e("Agenda Info: ","Empty Found");
                }
                else{
                    temp.add(aga);
                }
            }
            // Sorting happens before grouping, so each track's list and the untitled list keep the
            // comparator's order.
            Collections.sort(temp,new AgendaBCCMFragment.SortListComparator());
            Log.e("Agenda","Sort Called");

            // Group timed agendas by track: untitled ones go to empty_title, the rest into one SessionItem per agenda_type
            List<String> track_type = new ArrayList<>();

            for (AgendasDB item:temp) {
                if(item.agenda_type.isEmpty()){
                    empty_title.add(item);
                }
                else if(track_type.isEmpty()){
                    track_type.add(item.agenda_type);
                    List<AgendasDB> new_list = new ArrayList<>();
                    new_list.add(item);
                    SessionItem t = new SessionItem(item.agenda_type,new_list,false);
                    titleAgendas.add(t);
                }
                else{
                    // Looks the type up among tracks already seen; on a match the row is appended
                    // to the list held by the SessionItem whose trackName equals it. For sorted
                    // types A, B, A the result is two SessionItems: A with two rows and B with
                    // one.
                    boolean is_added = false;
                    for (String i:track_type) {
                        if(i.equals(item.agenda_type)){

                            for(SessionItem l:titleAgendas){
                                if(l.trackName.equals(item.agenda_type)){
                                    List<AgendasDB> new_list = l.agendas;
                                    new_list.add(item);
                                    is_added = true;
                                }
                            }
                        }
                    }
                    // A type not seen before starts a new SessionItem, so tracks appear in the
                    // order of their first sorted row.
                    if(!is_added){
                        track_type.add(item.agenda_type);
                        List<AgendasDB> new_list = new ArrayList<>();
                        new_list.add(item);
                        SessionItem t = new SessionItem(item.agenda_type,new_list,false);
                        titleAgendas.add(t);
                    }
                }
            }

        }

        if(!empty_title.isEmpty()){
            // Only untitled rows feed the first list, and its click listener indexes pageAgendas
            // with the same row positions.
            listView.setAdapter(new BCCMAgendaAdapterNew(context,empty_title,color));
        }

        // color must parse with Color.parseColor, for example #RRGGBB, or this throws
        // IllegalArgumentException.
        color_view.setBackgroundColor(Color.parseColor(color));
        if(!titleAgendas.isEmpty()){
            listView2.setAdapter(new AgendaAdapter(context,titleAgendas,color,title));
        }

        // The default text shows only when neither group has rows, which includes a query
        // returning nothing or every row lacking a start time.
        if (empty_title.isEmpty() && titleAgendas.isEmpty()) {
            listView.setVisibility(View.GONE);
            defaultText.setTextColor(Color.parseColor(color));
            defaultText.setVisibility(View.VISIBLE);
        }
        final List<AgendasDB> pageAgendas = empty_title;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {

                List<AgendasDB> agendas_temp = pageAgendas;

                System.out.println("Size of empty title--------- "+agendas_temp.size());

                // position1 is the tapped row in listView, which matches the index into
                // pageAgendas because that same list backs the adapter set above.
                AgendasDB agendaId = agendas_temp.get(position1);

                System.out.println("STATUS RATING 2 --------- "+agendas_temp.get(0).rating_status);

                Bundle b = new Bundle();
                b.putString("Id", "" + agendaId.agendaId);
                b.putString("ratingStatus", agendaId.rating_status);
                b.putString("title",title);



                AgendaDetailsFragmentNew fr = new AgendaDetailsFragmentNew();
                fr.setArguments(b);



                context.getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragmentLayout, fr)
                        .addToBackStack("BECDetailAgenda")
                        .commit();
            }
        });

        ViewPager vp = (ViewPager) container;
        vp.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ViewPager vp = (ViewPager) container;
        RelativeLayout vw = (RelativeLayout) object;
        vp.removeView(vw);
    }

    //This method return the title of the tab according to the position we are on
    @Override
    public String getPageTitle(int position) {

        String dt = "";

        // Same conversion as the tab titles: 2019-03-07 read in UTC becomes 07-Mar-19, and an
        // unparsable date yields an empty title.
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {

            Date date = mDateFormat.parse(mTitles.get(position));
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            dt = sdf.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("Date:- ", "-- " + dt);
        return dt;
    }
}
