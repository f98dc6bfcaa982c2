/*
 * Loads more recommended books for a bar when the list is scrolled to its last row. The noMore and
 * loading flags on the activity guard it.
 */
package com.android.zalrovik.bookbar.activity;

import android.view.View;
import android.widget.AbsListView;

class RecommendBooksScrollListener implements AbsListView.OnScrollListener {

    final BooksBarRecommendBooksActivity activity;
    private final int barId;

    RecommendBooksScrollListener(BooksBarRecommendBooksActivity activity, int barId) {
        this.activity = activity;
        this.barId = barId;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // No total-count check is made here. With an empty list, 0 + 0 == 0 holds, so a load can
        // also start before any rows exist.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
            if (!activity.noMore && !activity.loading) {
                activity.footerView.setVisibility(View.VISIBLE);
                // loading is set before execute so later onScroll calls in the same gesture are
                // skipped until the flag is cleared.
                activity.loading = true;
                activity.new LoadBooksTask().execute(barId);
            }
        }
    }
}
