/*
 * Builds the tab pages of one agenda's detail screen. The fragment class for each position is
 * chosen from titleNames, and the entry of Titles at that position is shown as its label. Every
 * page gets color and eventId. The Information, Speakers, Rating and Polls pages also get
 * agenda_id; Information adds the description, and Rating and Polls add the theme id. titleNames
 * and Titles are parallel lists and getCount reports NumbOfTabs, so both must hold at least that
 * many entries.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.quarafen.vforum2019india.BCCMEvent.AgendaDetailsFragmentNew;
import com.quarafen.vforum2019india.BCCMEvent.Model.AgendaItem;
import com.quarafen.vforum2019india.BCCMEvent.VPAgendaInfoFragment;
import com.quarafen.vforum2019india.BCCMEvent.VPAgendaPollFragment;
import com.quarafen.vforum2019india.BCCMEvent.VPAgendaRatingFragment;
import com.quarafen.vforum2019india.BCCMEvent.VPAgenda_Speaker_Fragment;

import java.util.List;

public class ViewpagerAgendaAdapterNew extends FragmentStatePagerAdapter {
    int NumbOfTabs;
    List<String> Titles,titleNames;
    String color, eventId,description,agenda_id,theme_id;
    AgendaDetailsFragmentNew fragment;
    List<AgendaItem> list;

    public ViewpagerAgendaAdapterNew(FragmentManager fm, List<String> titles, List<String> titles2, int NumbOfTabsumb, String color, String event_id,String description,String agenda_id, String theme_id) {
        super(fm);
        this.Titles = titles;
        this.titleNames = titles2;
        this.description = description;
        this.NumbOfTabs = NumbOfTabsumb;
        this.color = color;
        this.eventId = event_id;
        this.agenda_id = agenda_id;
        this.theme_id = theme_id;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle b = new Bundle();
        b.putString("color", color);
        b.putString("eventId", eventId);

        Log.e("TabTitles","Title Position in getItem"+position);

        // Matching ignores case, so "information" and "INFORMATION" in titleNames both select the
        // info page. The visible label in Titles at the same position can differ from this key.
        if (titleNames.get(position).equalsIgnoreCase("Information")) {

            VPAgendaInfoFragment fragment1 = new VPAgendaInfoFragment();
            b.putString("description", description);
            b.putString("agenda_id", agenda_id);
            fragment1.setArguments(b);
            return fragment1;

        } else if (titleNames.get(position).equalsIgnoreCase("Speakers")) {

            VPAgenda_Speaker_Fragment fragment1 = new VPAgenda_Speaker_Fragment();
            b.putString("agenda_id", agenda_id);
            fragment1.setArguments(b);
            return fragment1;

        } else if (titleNames.get(position).equalsIgnoreCase("Rating")) {
            VPAgendaRatingFragment fragment1 = new VPAgendaRatingFragment();
            b.putString("agenda_id", agenda_id);
            // This key is "Theme Id", with a space, unlike the underscore form of "agenda_id"
            // beside it.
            b.putString("Theme Id", theme_id);
            fragment1.setArguments(b);
            return fragment1;

        } else if (titleNames.get(position).equalsIgnoreCase("Polls")) {

            Log.e("tabtitlesPosition",""+Titles.get(position).toString());
            VPAgendaPollFragment fragment1 = new VPAgendaPollFragment();
            b.putString("agenda_id", agenda_id);
            b.putString("Theme Id", theme_id);
            // The poll page receives the display label from Titles, not the matching key from
            // titleNames, as its "title" argument.
            b.putString("title", Titles.get(position).toString());
            fragment1.setArguments(b);
            return fragment1;
        }
        // A titleNames entry that matches none of the four keys returns null for that position.
        return null;
    }

    @Override
    public String getPageTitle(int position) {

        Log.e("TabTitles","Title Position "+position);

        return Titles.get(position);
    }

    @Override
    public int getCount() {

        Log.e("TabTitles","Title count "+NumbOfTabs);

        return NumbOfTabs;
    }
}
