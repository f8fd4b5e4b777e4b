package com.quarafen.vforum2019india.CommonUse;

import android.widget.AbsListView;

/**
 * Scroll listener for a paged list: when the user scrolls to within a few rows of the end and the
 * previous page has arrived (the list grew), it calls onLoadMore with the next page number. The
 * first page loaded is page 1, so the first call asks for page 2.
 */
public abstract class EndlessScroll implements AbsListView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 2;

    /**
     * 0 until page 1 arrives, then the number of the last page received.
     */
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true so that the first rows to arrive count as page 1.
     */
    private boolean loading = true;

    /**
     * Asks for the given page. The listener does not ask again until the list grows.
     */
    public abstract void onLoadMore(int page);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A shorter list means it was reloaded: an empty one waits for page 1 again, otherwise
        // the rows now shown count as page 1.
        if (totalItemCount < previousTotalItemCount) {
            previousTotalItemCount = totalItemCount;
            // A single call shows a shorter list that is not empty, for example 10 rows after 30,
            // as page 1. The next load therefore asks for page 2.
            currentPage = totalItemCount == 0 ? 0 : 1;
            loading = totalItemCount == 0;
        }
        // The list grew: the page asked for (or the first page) has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        // With 20 rows and 5 visible from row 13: 13 + 5 + 2 = 20 >= 20, so the next page is asked
        // for.
        if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount + VISIBLE_THRESHOLD >= totalItemCount) {
            loading = true;
            // loading stays true until totalItemCount grows, so scrolling meanwhile asks for
            // nothing.
            onLoadMore(currentPage + 1);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
