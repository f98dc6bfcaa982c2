/*
 * Loads more bars on the bar search screen when its list reaches the last row. MoreBarsTask takes
 * no arguments, so the paging state lives in the activity.
 */
package com.android.zalrovik.bookbar.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * 滚动监听
 */
class SearchScrollListener implements AbsListView.OnScrollListener {

    final BooksBarSearchActivity activity;

    SearchScrollListener(BooksBarSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A total of 0 is excluded, so an empty list never counts as the bottom. For example,
        // first 5 plus visible 10 equals total 15, which does.
        if (totalItemCount != 0 && (firstVisibleItem + visibleItemCount) == totalItemCount) {
            if (!activity.noMore) {
                // The footer is hidden first and shown again only when a new load starts. While a
                // load is already running, it stays hidden.
                activity.footerView.setVisibility(View.GONE);
                if (!activity.loading) {
                    activity.footerView.setVisibility(View.VISIBLE);
                    // loading is set before the task so the repeated onScroll calls during the
                    // fetch do not start more tasks.
                    activity.loading = true;
                    activity.new MoreBarsTask().execute();
                }
            }
        }
    }
}
