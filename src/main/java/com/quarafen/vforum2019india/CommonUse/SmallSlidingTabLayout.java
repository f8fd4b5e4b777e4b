package com.quarafen.vforum2019india.CommonUse;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SlidingTabLayout with smaller titles, for the tab strips inside the agenda and speaker detail
 * screens.
 */
public class SmallSlidingTabLayout extends SlidingTabLayout {

    private static final int SMALL_TAB_VIEW_TEXT_SIZE_SP = 10;

    public SmallSlidingTabLayout(Context context) {
        super(context);
    }

    public SmallSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Overriding this size is the only change from SlidingTabLayout; the three constructors only
     * pass through, so the view can still be inflated from layouts.
     */
    @Override
    protected int getTabTextSize() {
        return SMALL_TAB_VIEW_TEXT_SIZE_SP;
    }
}
