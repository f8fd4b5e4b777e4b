/*
 * Builds the tab pages of a speaker's detail screen, choosing the fragment class from the exact
 * text of the tab label at each position. Every page gets color and eventId. The info page adds
 * the description and speaker_id, the sessions page adds speaker_id, and the rating page adds
 * speaker_id and the theme id. getCount reports the NumbOfTabs passed in, so Titles must hold at
 * least that many labels.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quarafen.vforum2019india.BCCMEvent.Model.AgendaItem;
import com.quarafen.vforum2019india.BCCMEvent.SpeakersProfileFragment;
import com.quarafen.vforum2019india.BCCMEvent.VPSpeakerInfoFragment;
import com.quarafen.vforum2019india.BCCMEvent.VPSpeakerRatingFragment;
import com.quarafen.vforum2019india.BCCMEvent.VPSpeakerSessionFragment;

import java.util.List;

public class ViewpagerSpeakerAdapter extends FragmentStatePagerAdapter {
    int NumbOfTabs;
    List<String> Titles;
    String color,eventId,description,speaker_id,theme_id;
    SpeakersProfileFragment fragment;

    List<AgendaItem> list;

    public ViewpagerSpeakerAdapter(FragmentManager fm, List<String> list, int NumbOfTabsumb,String color,String eventId,String description,String speaker_id, String theme_id)
    {
        super(fm);
        this.Titles=list;
        this.description=description;
        this.NumbOfTabs=NumbOfTabsumb;
        this.color=color;
        this.eventId=eventId;
        this.speaker_id=speaker_id;
        this.theme_id = theme_id;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle b=new Bundle();
        b.putString("color",color);
        b.putString("eventId",eventId);

        // Labels are matched with equals, spaces included. "  Sessions " has two leading spaces
        // and one trailing space, and "  Rating   " has two leading and three trailing. A label
        // trimmed or padded any other way selects no page.
        if (Titles.get(position).equals("Information")){
            VPSpeakerInfoFragment fragment1=new VPSpeakerInfoFragment();
            b.putString("description",description);
            b.putString("speaker_id",speaker_id);
            fragment1.setArguments(b);
            return fragment1;

        }else if (Titles.get(position).equals("  Sessions ")){

            VPSpeakerSessionFragment fragment1=new VPSpeakerSessionFragment();
            b.putString("speaker_id",speaker_id);
            fragment1.setArguments(b);
            return fragment1;

        }else if (Titles.get(position).equals("  Rating   ")){

            VPSpeakerRatingFragment fragment1=new VPSpeakerRatingFragment();
            b.putString("speaker_id",speaker_id);
            b.putString("Theme Id", theme_id);
            fragment1.setArguments(b);
            return fragment1;
        }

        // A label that matches none of the three strings returns null for that position.
        return null;
    }

    @Override
    public String getPageTitle(int position) {
        return Titles.get(position);
    }

    @Override
    public int getCount() {

        return NumbOfTabs;
    }
}
