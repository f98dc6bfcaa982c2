/*
 * Loads the next page of a bar's members when the list is scrolled to its last row. The reachedEnd
 * and loading flags on the activity keep it to one request at a time.
 */
package com.android.zalrovik.bookbar.activity;

import android.view.View;
import android.widget.AbsListView;

class MembersScrollListener implements AbsListView.OnScrollListener {

    final BooksBarMembersActivity activity;
    private final int barId;

    MembersScrollListener(BooksBarMembersActivity activity, int barId) {
        this.activity = activity;
        this.barId = barId;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 20 plus visible 8 equals total 28, which marks the bottom. A total of
        // 0 is excluded so an empty list does not trigger loading.
        if (totalItemCount != 0 && (firstVisibleItem + visibleItemCount) == totalItemCount) {
            if (!activity.reachedEnd && !activity.loading) {
                activity.loadMoreFooter.setVisibility(View.VISIBLE);
                // loading is set before the task starts, so the repeated onScroll calls during the
                // fetch do not queue more tasks.
                activity.loading = true;
                activity.new LoadMoreMembersTask().execute(barId);
            }
        }
    }
}
