/*
 * Draws a page indicator that follows a ViewPager. setViewPager registers the view as one of the
 * pager's page-change listeners. The pager's scroll and selection callbacks then store currentPage
 * and pageOffset, and onDraw reads them to place the highlighted dot, including between two dots
 * during a swipe. A listener set with setOnPageChangeListener gets each callback after the view
 * has updated itself. setCurrentItem needs a bound pager. The page count is read from the pager's
 * adapter at every measure and draw, so notifyDataSetChanged only has to ask for both again.
 */
package com.quarafen.vforum2019india.CommonUse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, centred in the view. Every dot is drawn in the page
 * colour and a dot in the fill colour slides over the current page as the pages are swiped.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /**
     * At a display density of 2 this gives a dot radius of 8 px.
     */
    private static final float RADIUS_DIPS = 4f;

    private final Paint paintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * currentPage plus pageOffset is the fill dot's position in pages: page 1 with offset 0.5 sits
     * midway between the second and third dots. scrollState is the pager's last reported scroll
     * state.
     */
    private int currentPage;
    private float pageOffset;
    private int scrollState;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        radius = RADIUS_DIPS * getResources().getDisplayMetrics().density;
        paintPageFill.setStyle(Paint.Style.FILL);
        // Defaults are translucent white for the page dots and opaque white for the current one,
        // until setPageColor or setFillColor replace them.
        paintPageFill.setColor(0x88FFFFFF);
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(0xFFFFFFFF);
    }

    /**
     * Colour of the dot that marks the current page.
     */
    public void setFillColor(int fillColor) {
        paintFill.setColor(fillColor);
        invalidate();
    }

    /**
     * Colour of the other pages' dots.
     */
    public void setPageColor(int pageColor) {
        paintPageFill.setColor(pageColor);
        invalidate();
    }

    /**
     * Follows the given pager. Binding the same pager again (after it got a new adapter) only
     * re-reads the page count.
     */
    @Override
    public void setViewPager(ViewPager view) {
        // Unregisters from the previous pager so that pager no longer moves this indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            // Starts at the pager's page with no offset, so the first draw matches it before any
            // scroll event arrives.
            currentPage = viewPager.getCurrentItem();
            pageOffset = 0f;
        }
        // The page count, and so the measured width, can differ for the new pager.
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe, position is the page on the left and positionOffset is the fraction
        // moved toward the next page. onDraw turns these into a sliding dot.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager scrolls, onPageScrolled already places the dot. The selected page is
        // applied directly only when the pager is idle, so the dot does not jump to the target
        // before the scroll ends.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            pageOffset = 0f;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Clamps after the adapter shrank: with 3 pages, a stored page 4 is drawn on the last dot.
        if (currentPage >= count) {
            currentPage = count - 1;
        }

        // Dots are 2 radii wide with one radius between them, the row centred in the view.
        float spacing = radius * 3;
        float rowWidth = count * 2 * radius + (count - 1) * radius;
        // With radius 8 px and 3 pages, rowWidth is 3 * 16 + 2 * 8 = 64. In a 200 px wide view
        // without padding, startX = (200 - 64) / 2 + 8 = 76, so the dot centres are 76, 100 and
        // 124.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, cy, radius, paintPageFill);
        }
        // Drawn after the page dots so it covers them. Page 1 with offset 0.5 puts its centre at
        // 76 + 1.5 * 24 = 112.
        canvas.drawCircle(startX + (currentPage + pageOffset) * spacing, cy, radius, paintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // With 3 pages and radius 8 px this asks for 3 * 16 + 2 * 8 + 1 = 65 px. The max keeps a
        // pager with no pages from subtracting a radius, and resolveSize applies the parent's
        // limits.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
