/*
 * Pager adapter whose page count and titles come from mTitles and whose pages are fixed layouts
 * chosen by position. Position 0 inflates fragment_bccm_mynetwork, 1 inflates fragment_session,
 * and 2 and 3 both inflate fragment_exhibitors. Views are only inflated and added to the
 * container; no data is bound to them here.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class VPFavoriteAdapter extends PagerAdapter {

    //Declare context
    Activity context;
    String color,title;

    //Layout inflater
    LayoutInflater inflater;

    //List with Titles
    List<String> mTitles;
    int NumbOfTabs;

    //List with Lists
    List<List<AgendasDB>> list;

    public VPFavoriteAdapter(Activity context, List<String> mTitles) {
        this.context = context;
        this.mTitles = mTitles;

    }

    @Override
    public int getCount() {
        // mTitles decides how many pages exist, but only positions 0 to 3 have a layout, and any
        // other position returns null without adding a view.
        return mTitles.size();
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
        View view = null;


        // The inflated view is added to the container so the pager can display it.
        switch (position){

            case 0:
                view= inflater.inflate(R.layout.fragment_bccm_mynetwork, container, false);

                break;

            case 1:
                view= inflater.inflate(R.layout.fragment_session, container, false);

                break;

            case 2:

                view= inflater.inflate(R.layout.fragment_exhibitors, container, false);

                break;

            case 3:

                view= inflater.inflate(R.layout.fragment_exhibitors, container, false);

                break;
        }

        if (view != null) container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ViewPager vp = (ViewPager) container;
        RelativeLayout vw = (RelativeLayout) object;
        // The page object is the inflated root, so each of these layouts needs a RelativeLayout
        // root for this cast and the one in isViewFromObject.
        vp.removeView(vw);
    }

    @Override
    public String getPageTitle(int position) {

        // Titles are returned exactly as given, with no date conversion as in the agenda pagers.
        return mTitles.get(position);

                                             }
    }
