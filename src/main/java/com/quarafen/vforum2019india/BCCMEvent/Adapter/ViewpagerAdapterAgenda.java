/*
 * Builds a swipeable tab pager for agenda days. Each page is a new VPAgendaFragment whose
 * arguments carry the shared color, event id and heading, plus the day string for its position.
 * The tab label is the same string reformatted as a short date. Titles must hold at least
 * NumbOfTabs entries, because getCount returns the stored count while getItem and getPageTitle
 * both index Titles by position.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.quarafen.vforum2019india.BCCMEvent.VPAgendaFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ViewpagerAdapterAgenda extends FragmentStatePagerAdapter {
    int NumbOfTabs;
    List<String> Titles;
    String color,eventId,title;
    public ViewpagerAdapterAgenda(FragmentManager fm, List<String> list, int NumbOfTabsumb,String color,String eventId,String title)
    {
        super(fm);
        this.Titles=list;
        this.title=title;
        this.NumbOfTabs=NumbOfTabsumb;
        this.color=color;
        this.eventId=eventId;
    }
    @Override
    public Fragment getItem(int position) {
        Bundle b=new Bundle();
        b.putString("color",color);
        b.putString("eventId",eventId);
        b.putString("titlePage",Titles.get(position));
        b.putString("title",title);
        VPAgendaFragment fragment=new VPAgendaFragment();
        fragment.setArguments(b);
        return fragment;
    }
    @Override
    public String getPageTitle(int position) {

        // Both formats use UTC, so the parsed day never shifts to a neighbouring date. For
        // example, "2019-03-05" parses and formats back as "05-Mar-19", with English month names.
        SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyy-MM-dd");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String s = "";
        try {
            Date date2 = simpleDateFormat.parse(Titles.get(position));
            SimpleDateFormat outFormat = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);
            outFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            s = outFormat.format(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("Date:- ","-- "+s);
        return s;
    }
    @Override
    public int getCount() {

        return NumbOfTabs;
    }
}
