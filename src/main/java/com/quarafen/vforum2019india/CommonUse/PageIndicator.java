/*
 * Contract for an indicator bound to a ViewPager, which receives its page changes and can pass
 * them on to one extra listener.
 */
package com.quarafen.vforum2019india.CommonUse;

import android.support.v4.view.ViewPager;

public interface PageIndicator
    extends ViewPager.OnPageChangeListener
{
    void setViewPager( ViewPager viewPager );

    void setViewPager( ViewPager viewPager, int initialPosition );

    void setCurrentItem( int item );

    void setOnPageChangeListener( ViewPager.OnPageChangeListener listener );

    void notifyDataSetChanged();
}
