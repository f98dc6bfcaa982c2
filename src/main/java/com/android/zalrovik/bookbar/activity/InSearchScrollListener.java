/*
 * Loads the next page of search results when the list is scrolled to its last row. The noMoreData
 * and isLoading flags on the activity guard it so that only one request runs at a time.
 */
package com.android.zalrovik.bookbar.activity;

import android.view.View;
import android.widget.AbsListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 滚动监听
 */
class InSearchScrollListener implements AbsListView.OnScrollListener {

    final BooksbarInSearchActivity activity;

    InSearchScrollListener(BooksbarInSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The bottom is reached when the visible rows end at the last item. For example, first 10
        // plus visible 5 equals total 15. The zero check keeps an empty list from counting as the
        // bottom.
        if (totalItemCount != 0 && (firstVisibleItem + visibleItemCount) == totalItemCount) {
            if (!activity.noMoreData) {
                if (!activity.isLoading) {
                    // onScroll fires many times during one fling, so the flag is set before the
                    // task starts to block duplicate requests.
                    activity.isLoading = true;
                    activity.footerView.setVisibility(View.VISIBLE);
                    BooksbarInSearchActivity.LoadMoreTask task = activity.new LoadMoreTask();
                    try {
                        // This relies on activity.query having been set by InSearchQueryListener.
                        // The same UTF-8 encoding is used as for the first page.
                        task.execute(URLEncoder.encode(activity.query, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
