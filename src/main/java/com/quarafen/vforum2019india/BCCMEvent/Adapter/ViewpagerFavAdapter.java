/*
 * Supplies the pages of a favourites screen. For each position, the key in names selects one of
 * six fragment classes, and the entry of Titles at the same position labels the tab. Every page
 * receives color, eventId, userId and its own tab title as arguments. getCount returns the count
 * passed in rather than either list's size, and getItemPosition makes every page disposable on
 * refresh.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quarafen.vforum2019india.BCCMEvent.ExhibitorsFragment;
import com.quarafen.vforum2019india.BCCMEvent.MyGalleryFragment;
import com.quarafen.vforum2019india.BCCMEvent.MyNetworkFragment;
import com.quarafen.vforum2019india.BCCMEvent.MySessionFragment;
import com.quarafen.vforum2019india.BCCMEvent.MySpeakerFragment;
import com.quarafen.vforum2019india.BCCMEvent.MySponsorFragment;

import java.util.List;

public class ViewpagerFavAdapter extends FragmentStatePagerAdapter {
    int NumbOfTabs;
    List<String> Titles;
    String color,eventId,userId;
    List<String> names;

    /**
     * Titles and names are parallel: entry i of names picks the fragment for page i, and entry i
     * of Titles labels it.
     */
    public ViewpagerFavAdapter(FragmentManager fm, List<String> Titles, List<String> names, int mNumbOfTabsNumberb, String color, String eventId, String userId)
    {
        super(fm);
        this.Titles=Titles;
        this.names=names;
        this.NumbOfTabs=mNumbOfTabsNumberb;
        this.color=color;
        this.eventId=eventId;
        this.userId=userId;
    }
    @Override
    public Fragment getItem(int position) {
        Bundle b=new Bundle();
        b.putString("color",color);
        b.putString("eventId",eventId);
        b.putString("userId",userId);
        b.putString("title",Titles.get(position));


        // Keys are compared case-sensitively, so names must hold exactly "invitees", "agendas",
        // "speakers", "exhibitors", "sponsors" or "galleries". Any other value falls through to
        // null.
        if (names.get(position).equals("invitees")){

            MyNetworkFragment fragment=new MyNetworkFragment();
            fragment.setArguments(b);
            return fragment;
        }
        else if (names.get(position).equals("agendas")){
            MySessionFragment fragment=new MySessionFragment();
            fragment.setArguments(b);
            return fragment;
        }
        else if (names.get(position).equals("speakers")){
            MySpeakerFragment fragment=new MySpeakerFragment();
            fragment.setArguments(b);
            return fragment;
        }
        else if (names.get(position).equals("exhibitors")){
            ExhibitorsFragment fragment=new ExhibitorsFragment();
            fragment.setArguments(b);
            return fragment;
        }
        else if (names.get(position).equals("sponsors")){
            MySponsorFragment fragment=new MySponsorFragment();
            fragment.setArguments(b);
            return fragment;
        }
        else if (names.get(position).equals("galleries")){
            MyGalleryFragment fragment=new MyGalleryFragment();
            fragment.setArguments(b);
            return fragment;
        }

        return null;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return Titles.get(position);
    }
    @Override
    public int getCount() {

        return NumbOfTabs;
    }
    /**
     * POSITION_NONE tells the pager that no existing page keeps its place. After
     * notifyDataSetChanged, every page is destroyed and getItem builds it again with the current
     * lists and ids.
     */
    @Override
    public int getItemPosition(Object object){
        return POSITION_NONE;
    }
}
