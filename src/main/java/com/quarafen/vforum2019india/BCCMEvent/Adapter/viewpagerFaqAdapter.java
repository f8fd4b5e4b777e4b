/*
 * Supplies one VPFaqFragment page per FAQ group. The group's listItem goes to the fragment
 * constructor, and the shared color, heading, event id and theme id go through its arguments. The
 * page count is faqs.size().
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quarafen.vforum2019india.BCCMEvent.Model.Faqs;

import java.util.List;

public class viewpagerFaqAdapter extends FragmentStatePagerAdapter {

    List<Faqs> faqs;
    List<String> titles;
    String color,title,eventId,theme_id;



    public viewpagerFaqAdapter(FragmentManager fm, List<Faqs> faqs, String color,String eventId, String title,String theme_id)
    {
        super(fm);
        this.faqs=faqs;
        this.color=color;
        this.title=title;
        this.eventId=eventId;
        this.theme_id=theme_id;

    }
    @Override
    public Fragment getItem(int position) {
        Bundle b=new Bundle();
        b.putString("color",color);
        b.putString("title",title);
        // The keys use underscores, "event_id" and "theme_id", the same names the sponsor pager
        // uses.
        b.putString("event_id",eventId);
        b.putString("theme_id",theme_id);

        VPFaqFragment fragment=new VPFaqFragment(faqs.get(position).listItem);
        fragment.setArguments(b);
        return fragment;
    }
    @Override
    public String getPageTitle(int position) {

        // When titles is null the tab label is null; otherwise the entry at the same position is
        // used.
        return titles != null ? titles.get(position) : null;

    }
    @Override
    public int getCount() {
        return faqs.size();
    }

}
