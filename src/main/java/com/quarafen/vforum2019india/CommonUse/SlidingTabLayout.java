/*
 * Builds a TextView tab for each page of a ViewPager's adapter inside an inner LinearLayout, and
 * keeps the tabs, the selection line and the horizontal scroll in step with the pager.
 * setViewPager attaches one InternalViewPagerListener and fills the strip; from then on
 * onPageScrolled hands the page and its fraction both to SlidingTabStrip, which redraws the line
 * between two tabs, and to scrollToTab, which scrolls to that tab's left edge. onPageSelected
 * updates each tab's selected state, and a tab click maps the view back to its index and sets the
 * pager's current item.
 */
package com.quarafen.vforum2019india.CommonUse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable strip of tab titles for a ViewPager, after the Android samples' SlidingTabLayout.
 * The titles come from the adapter's getPageTitle; tapping one shows its page, and a coloured
 * line (from the TabColorizer) follows the selected tab while the pages are swiped. The strip
 * scrolls to keep the selected tab in view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the colour of the selection line under the tab at a position.
     */
    public interface TabColorizer {
        /**
         * Called on each strip redraw for the selected tab and, while a swipe is under way, for
         * the next one.
         */
        int getIndicatorColor(int position);
    }

    /**
     * Space in dips left before the selected tab when scrolling, so part of the tab on its left
     * stays in view.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    /**
     * Read through getTabTextSize(), which subclasses can override.
     */
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    /**
     * The title offset in pixels, converted once in the constructor.
     */
    private final int titleOffset;
    private boolean distributeEvenly;
    /**
     * Applied to tabs created later and, through setTabTextColor, to those already in the strip.
     */
    private int tabTextColor = Color.BLACK;
    /**
     * The pager being followed; null until setViewPager is called.
     */
    private ViewPager viewPager;
    /**
     * A single instance, so it can be removed from a previous pager before it is added to a new
     * one.
     */
    private final InternalViewPagerListener pageListener = new InternalViewPagerListener();
    private final SlidingTabStrip tabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // The strip fills the width, so a few tabs are not left bunched on the left.
        setFillViewport(true);
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        tabStrip = new SlidingTabStrip(context);
        // The strip is the scroll view's only child, as HorizontalScrollView takes just one.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * When true, the tabs share the width equally instead of taking their titles' widths. Takes
     * effect at the next setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setTabTextColor(int color) {
        tabTextColor = color;
        // Tabs already built are recoloured here; new ones read tabTextColor in createTabView.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from then on. Calling
     * it again rebuilds the tabs, for example after a new adapter is set.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs go first, so a repeat call does not double the strip.
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            // Detaches from the previous pager so its page changes stop moving this strip.
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageListener);
            // Tabs are added before the line is set to the pager's current item, so the first draw
            // finds the selected child.
            populateTabStrip();
            tabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
        }
    }

    /**
     * Text size of the tab titles, in sp.
     */
    protected int getTabTextSize() {
        return TAB_VIEW_TEXT_SIZE_SP;
    }

    private TextView createTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Sized in sp, so it follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTabTextSize());
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setAllCaps(true);
        textView.setTextColor(tabTextColor);
        // LinearLayout params are set here because populateTabStrip casts to them when
        // distributing evenly.
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TypedValue outValue = new TypedValue();
        // Uses the theme's selectable background for press feedback when the theme defines one;
        // otherwise the tab keeps no background.
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
            textView.setBackgroundResource(outValue.resourceId);
        }

        // 16 dips on every side, 32 px at density 2.
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        // Without an adapter no tabs are built and the strip stays empty.
        if (adapter == null) {
            return;
        }
        OnClickListener tabClickListener = new TabClickListener();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = createTabView(getContext());
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Zero width with weight 1 gives every tab the same share: four tabs in a 400 px
                // strip get 100 px each.
                lp.width = 0;
                lp.weight = 1;
            }
            CharSequence title = adapter.getPageTitle(i);
            // A null title shows as an empty tab.
            tabView.setText(title == null ? "" : title);
            tabView.setOnClickListener(tabClickListener);
            tabStrip.addView(tabView);
            // Marks the pager's current page so selector states show it from the start.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Brings the current tab into view once the view is in a window.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        int tabStripChildCount = tabStrip.getChildCount();
        // An empty strip or an out-of-range index leaves the scroll position as it is.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // Example: tab left 300, offset 60 and a 48 px titleOffset (24 dips at density 2) give
            // a scroll of 312.
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // The first tab at rest scrolls to its own left edge with nothing subtracted, so it
            // sits flush at the start.
            if (tabIndex > 0 || positionOffset > 0) {
                // Leave part of the previous tab showing.
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            // Ignores positions the strip has no tab for.
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            // The scroll moves by the same fraction of the tab's width: halfway past a 200 px tab
            // adds 100 px.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Remembered so onPageSelected can tell whether a drag or settle is still running.
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // During a drag or settle, onPageScrolled already moves the line and the scroll; only
            // when idle is that done here, snapped to the new page.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                // Leaves exactly one tab, the new page's, selected.
                tabStrip.getChildAt(i).setSelected(position == i);
            }
        }
    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Finds the clicked view's index by identity; a view not in the strip does nothing.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    // Moves the pager, whose listener then updates the line, the scroll and the
                    // selection.
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /**
     * The row of tab views. It draws a line, in the colorizer's colour, under the selected tab,
     * sliding towards the next tab as the page scrolls.
     */
    private static class SlidingTabStrip extends LinearLayout {
        private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 3;
        /**
         * Line colour used when no colorizer is set.
         */
        private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;

        /**
         * Line height in pixels, 3 dips scaled by density.
         */
        private final int selectedIndicatorThickness;
        private final Paint selectedIndicatorPaint;

        /**
         * The page the line sits under, and how far, from 0 to 1, it has slid towards the next.
         */
        private int selectedPosition;
        private float selectionOffset;
        private TabColorizer customTabColorizer;

        SlidingTabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this the line would not be drawn.
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            selectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
            selectedIndicatorPaint = new Paint();
        }

        void setCustomTabColorizer(TabColorizer customTabColorizer) {
            this.customTabColorizer = customTabColorizer;
            invalidate();
        }

        /**
         * Called by the pager listener and by setViewPager; the redraw moves the line.
         */
        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        private int indicatorColor(int position) {
            return customTabColorizer != null ? customTabColorizer.getIndicatorColor(position) : DEFAULT_INDICATOR_COLOR;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            final int height = getHeight();
            final int childCount = getChildCount();

            // A position past the last tab draws no line.
            if (childCount > 0 && selectedPosition < childCount) {
                View selectedTitle = getChildAt(selectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                int color = indicatorColor(selectedPosition);

                // Slides only when a next tab exists; on the last tab the line stays put.
                if (selectionOffset > 0f && selectedPosition < (childCount - 1)) {
                    int nextColor = indicatorColor(selectedPosition + 1);
                    if (color != nextColor) {
                        // Blends towards the next tab's colour by the same fraction as the slide,
                        // so an offset of 0.25 gives a quarter of the next colour.
                        color = blendColors(nextColor, color, selectionOffset);
                    }
                    View nextTitle = getChildAt(selectedPosition + 1);
                    // Example: tab left 0, next left 200, offset 0.25 gives 0.25 * 200 + 0.75 * 0
                    // = 50.
                    left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
                    right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
                }

                selectedIndicatorPaint.setColor(color);
                // A bar of the line's thickness along the strip's bottom edge.
                canvas.drawRect(left, height - selectedIndicatorThickness, right, height, selectedIndicatorPaint);
            }
        }

        /**
         * Mixes two colours: ratio 1 gives color1, ratio 0 gives color2.
         */
        private static int blendColors(int color1, int color2, float ratio) {
            final float inverseRation = 1f - ratio;
            float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
            float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
            float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
            // Channels are truncated, so red 255 against 0 at ratio 0.25 gives 63; Color.rgb makes
            // the result fully opaque.
            return Color.rgb((int) r, (int) g, (int) b);
        }
    }
}
