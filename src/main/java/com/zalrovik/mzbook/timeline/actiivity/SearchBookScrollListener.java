/*
 * Loads more book search results as the list is scrolled to its end, using the activity's
 * hasNoMore and loadingMore flags to decide when.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.widget.AbsListView;

class SearchBookScrollListener implements AbsListView.OnScrollListener {
    final TimelineSearchBookActivity activity;

    SearchBookScrollListener(TimelineSearchBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load the next page once the last item becomes visible
        if (totalItemCount != 0 && firstVisibleItem + visibleItemCount == totalItemCount && !this.activity.hasNoMore && !this.activity.loadingMore) {
            // The flag is set before the task starts, so the repeated onScroll calls made while it
            // runs do not start a second load. For example, 10 first visible plus 5 visible equals
            // 15 total, which triggers a load; the totalItemCount check stops an empty list, where
            // 0 + 0 = 0, from loading.
            this.activity.loadingMore = true;
            this.activity.new LoadMoreBooksTask().execute(new Void[0]);
        }
    }
}
