/*
 * Supplies one VPSponsorFragment page per sponsor group. The group's listItem goes to the fragment
 * constructor, and the shared color, heading, event id, theme id and favourites flag go through
 * its arguments. The page count is sponsors.size(), and titles is read at the same position for
 * the label, so titles needs at least as many entries as sponsors.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quarafen.vforum2019india.BCCMEvent.Model.Sponsors;
import com.quarafen.vforum2019india.BCCMEvent.VPSponsorFragment;

import java.util.List;

public class ViewpagerSponsorAdapter extends FragmentStatePagerAdapter {

    boolean rated;
    List<Sponsors> sponsors;
    List<String> titles;
    String color,title,eventId,theme_id;
    boolean fav;

    public ViewpagerSponsorAdapter(FragmentManager fm, List<Sponsors> sponsors, List<String> titles, String color,String eventId, String title,String theme_id,boolean fav)
    {
        super(fm);
        this.sponsors=sponsors;
        this.color=color;
        this.title=title;
        this.eventId=eventId;
        this.theme_id=theme_id;
        this.titles = titles;
        this.fav=fav;

    }
    @Override
    public Fragment getItem(int position) {
        Bundle b=new Bundle();
        b.putString("color",color);
        b.putString("title",title);
        // These keys use underscores, "event_id" and "theme_id", unlike the "eventId" key used by
        // the other pagers here.
        b.putString("event_id",eventId);
        b.putString("theme_id",theme_id);
        b.putBoolean("fav",fav);
        VPSponsorFragment fragment=new VPSponsorFragment(sponsors.get(position).listItem);
        fragment.setArguments(b);
        return fragment;
    }
    @Override
    public String getPageTitle(int position) {

        return titles.get(position);

    }
    @Override
    public int getCount() {
        return sponsors.size();
    }

}
