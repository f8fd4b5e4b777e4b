/*
 * Pages a day-by-day agenda: the outer list holds one inner list of AgendasDB rows per page, and
 * mTitles holds the matching date string, so both lists must be index-aligned. Each page inflates
 * fragment_bccm_agenda and binds its inner list to a BCCMAgendaAdapterNew in the first list view;
 * when that inner list is null, the default text shows in the event color instead. Tapping a row
 * opens AgendaDetailsFragmentNew in fragmentLayout with the row's id, rating status and the screen
 * title, and pushes it on the back stack. Tab titles come from reformatting each page's date
 * string.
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

import com.quarafen.vforum2019india.BCCMEvent.AgendaDetailsFragmentNew;
import com.quarafen.vforum2019india.CommonUse.MyListView;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class VPAgendaAdapter extends PagerAdapter {

    //Declare context
    Activity context;
    String color, title;
    //Layout inflater
    LayoutInflater inflater;

    //List with Titles
    List<String> mTitles;
    int NumbOfTabs;

    //List with Lists
    List<List<AgendasDB>> list;


    public VPAgendaAdapter(Activity context, List<List<AgendasDB>> list, List<String> mTitles, String color, String title) {
        this.context = context;
        this.mTitles = mTitles;
        this.list = list;
        this.color = color;
        this.title = title;

    }

    @Override
    public int getCount() {
        // Page count comes from the outer list, not mTitles, so mTitles needs at least as many
        // entries for getPageTitle to find a title for every page.
        return list.size();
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


        BCCMAgendaAdapterNew adapter = new BCCMAgendaAdapterNew(context, list.get(position), color);

        if (null != list.get(position)) {
            listView.setAdapter(adapter);
        } else {
            listView.setVisibility(View.GONE);
            // color must be a string Color.parseColor accepts, such as #RRGGBB, otherwise this
            // throws IllegalArgumentException.
            defaultText.setTextColor(Color.parseColor(color));
            defaultText.setVisibility(View.VISIBLE);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {

                // position is the page index captured from instantiateItem, while position1 is the
                // row tapped inside that page's list.
                List<AgendasDB> agendas_temp = list.get(position);

                AgendasDB agendaId = agendas_temp.get(position1);

                System.out.println("STATUS RATING 2 --------- "+agendas_temp.get(0).rating_status);

                Bundle b = new Bundle();
                // Id, ratingStatus and title are the keys the detail fragment receives; prefixing
                // agendaId with an empty string turns it into a String whatever its declared type.
                b.putString("Id", "" + agendaId.agendaId);
                b.putString("ratingStatus", agendaId.rating_status);
                b.putString("title",title);

                AgendaDetailsFragmentNew fr = new AgendaDetailsFragmentNew();
                fr.setArguments(b);

                // replace swaps whatever fills fragmentLayout in the hosting activity, and
                // addToBackStack lets Back return to this pager.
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

        // Titles are parsed as yyyy-MM-dd and written as dd-MMM-yy with English month names, both
        // in UTC, so 2019-03-07 becomes 07-Mar-19; keeping both sides in UTC stops the day
        // shifting with the device time zone.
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
