/*
 * Supplies the two question-and-answer tabs. Position 0 is BCCMQNAMyQuestions, given event_id,
 * theme_id and the agenda id passed in as s. Position 1 is QNAFragmentAllQuestions, given only
 * event_id and theme_id. Each fragment is created on the first request for its position and held
 * in a field that its getter exposes, returning null before then.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quarafen.vforum2019india.BCCMEvent.BCCMQNAMyQuestions;
import com.quarafen.vforum2019india.BCCMEvent.QNAFragmentAllQuestions;
import com.quarafen.vforum2019india.BCCMEvent.QNAFragmentNew;
import com.quarafen.vforum2019india.DataBase.ThemesDB;

public class ViewPagerAdapterQNA extends FragmentStatePagerAdapter {

    private CharSequence[] titles;
    private int numbOfTabs;
    String event_id,theme_id;
    String agendaId;
    QNAFragmentNew qnafragment;

    /**
     * s becomes agendaId and reaches only the first tab, under the key agenda_id; numbOfTabs, not
     * titles.length, decides the page count.
     */
    public ViewPagerAdapterQNA(FragmentManager fm,QNAFragmentNew qnafragment, CharSequence mTitles[], int mNumbOfTabsumb, String event_id, String theme_id, String s) {
        super(fm);
        this.titles = mTitles;
        this.numbOfTabs = mNumbOfTabsumb;
        this.event_id=event_id;
        this.theme_id=theme_id;
        this.agendaId=s;
        this.qnafragment=qnafragment;
    }
    ThemesDB t;
    private BCCMQNAMyQuestions fragmentMyQuestions = null;
    private QNAFragmentAllQuestions fragmentQnaAllQuestions = null;
    @Override
    public Fragment getItem(int position) {

        // Builds the fragment only while its field is null, so the stored instance is the one the
        // getters hand back to the host.
        if(position == 0){
            if(fragmentMyQuestions==null){
                Bundle data = new Bundle();
                data.putString("event_id",event_id);
                data.putString("theme_id",theme_id);
                data.putString("agenda_id",agendaId);
                fragmentMyQuestions = new BCCMQNAMyQuestions();
                fragmentMyQuestions.setArguments(data);
                return fragmentMyQuestions;
            }
        }else if(position == 1){
            if(fragmentQnaAllQuestions==null){
                Bundle data = new Bundle();
                data.putString("event_id",event_id);
                data.putString("theme_id",theme_id);
                fragmentQnaAllQuestions = new QNAFragmentAllQuestions();
                fragmentQnaAllQuestions.setArguments(data);
                return fragmentQnaAllQuestions;
            }
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be below titles.length, or this throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public int getCount() {
        return numbOfTabs;
    }

    public BCCMQNAMyQuestions getFragmentMyQuestions(){
        return fragmentMyQuestions;
    }

    public QNAFragmentAllQuestions getFragmentQnaAllQuestions(){
        return fragmentQnaAllQuestions;
    }
}
