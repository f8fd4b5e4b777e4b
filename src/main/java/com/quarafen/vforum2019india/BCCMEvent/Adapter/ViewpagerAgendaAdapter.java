/*
 * Supplies agenda pages to a ViewPager, one VPAgendaFragment per position, built from three
 * parallel lists read at the same index. Titles gives the "titlePage" argument, titleString gives
 * the visible tab label, and agendaItemList gives the item handed to the fragment constructor. The
 * count is the NumbOfTabs passed in, so each list needs at least that many entries.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quarafen.vforum2019india.BCCMEvent.Model.AgendaItem;
import com.quarafen.vforum2019india.BCCMEvent.VPAgendaFragment;
import com.quarafen.vforum2019india.MyAgendaListener;

import java.util.List;

public class ViewpagerAgendaAdapter extends FragmentStatePagerAdapter {
    int NumbOfTabs;
    List<String> Titles;
    List<String> titleString;

    List<AgendaItem> list;
    String color,eventId,title,showAgenda;


    private final boolean isMyAgenda;


    private MyAgendaListener listener;
    public ViewpagerAgendaAdapter(FragmentManager fm, List<String> list, List<String> titleString, List<AgendaItem> agendaItemList, int NumbOfTabsumb, String color, String eventId, String title, String showAgenda,MyAgendaListener listener,boolean isMyAgenda)
    {
        super(fm);
        this.Titles=list;
        this.titleString=titleString;
        this.title=title;
        this.NumbOfTabs=NumbOfTabsumb;
        this.color=color;
        this.eventId=eventId;
        this.list=agendaItemList;
        this.isMyAgenda=isMyAgenda;
        this.listener=listener;
        this.showAgenda=showAgenda;
    }
    @Override
    public Fragment getItem(int position) {
        Bundle b=new Bundle();
        b.putString("color",color);
        b.putString("eventId",eventId);
        b.putString("titlePage",Titles.get(position));
        b.putString("title",title);
        b.putString("showAgenda",showAgenda);
        // The agenda item, listener and my-agenda flag go through the constructor, not the Bundle.
        // Only the string values above are stored as the fragment's arguments.
        VPAgendaFragment fragment=new VPAgendaFragment(list.get(position),listener,isMyAgenda);
        fragment.setArguments(b);
        return fragment;
    }
    @Override
    public String getPageTitle(int position) {

        return titleString.get(position);
    }
    @Override
    public int getCount() {

        return NumbOfTabs;
    }
}
