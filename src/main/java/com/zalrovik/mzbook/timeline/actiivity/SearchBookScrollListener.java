package com.zalrovik.mzbook.timeline.actiivity;

import android.widget.AbsListView;

/**
 * Loads search result pages on demand as the list is scrolled.
 */
class SearchBookScrollListener implements AbsListView.OnScrollListener {
    final TimelineSearchBookActivity activity;

    SearchBookScrollListener(TimelineSearchBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // Load the next page once the last item becomes visible
        if (i3 != 0 && i + i2 == i3 && !this.activity.hasNoMore && !this.activity.loadingMore) {
            this.activity.loadingMore = true;
            this.activity.new LoadMoreBooksTask().execute(new Void[0]);
        }
    }
}
