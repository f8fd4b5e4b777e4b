/*
 * Supplies the two tabs of a chat screen to a FragmentStatePagerAdapter. Position 0 is
 * FragmentChats and position 1 is FragmentContacts, each created with event_id and theme_id in its
 * arguments. The created instances are kept in fields so the host can reach them through the two
 * getters, which return null until the pager has asked for that position.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quarafen.vforum2019india.BCCMEvent.FragmentChats;
import com.quarafen.vforum2019india.BCCMEvent.FragmentContacts;

public class ViewPagerAdapterChat extends FragmentStatePagerAdapter {

    private CharSequence[] titles;
    private int numbOfTabs;
    String event_id,theme_id;

    /**
     * numbOfTabs sets getCount independently of the titles array, so titles must hold at least
     * that many entries or getPageTitle throws ArrayIndexOutOfBoundsException.
     */
    public ViewPagerAdapterChat(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb, String event_id, String theme_id) {
        super(fm);
        this.titles = mTitles;
        this.numbOfTabs = mNumbOfTabsumb;
        this.event_id=event_id;
        this.theme_id=theme_id;
    }

    private FragmentChats fragmentChats = null;
    private FragmentContacts fragmentContacts = null;
    @Override
    public Fragment getItem(int position) {

        // A fragment is built only while its field is null, and the first request for a position
        // stores and returns that new instance.
        if(position == 0){
            if(fragmentChats==null){
                Bundle data = new Bundle();
                data.putString("event_id",event_id);
                data.putString("theme_id",theme_id);
                fragmentChats = new FragmentChats();
                fragmentChats.setArguments(data);
                return fragmentChats;
            }
        }else if(position == 1){
            if(fragmentContacts==null){
                Bundle data = new Bundle();
                data.putString("event_id",event_id);
                data.putString("theme_id",theme_id);
                fragmentContacts = new FragmentContacts();
                fragmentContacts.setArguments(data);
                return fragmentContacts;
            }
        }
        // Positions other than 0 and 1 reach this return with no fragment.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return numbOfTabs;
    }

    public FragmentContacts getFragmentContacts(){
        return fragmentContacts;
    }

    public FragmentChats getFragmentChats(){
        return fragmentChats;
    }
}
