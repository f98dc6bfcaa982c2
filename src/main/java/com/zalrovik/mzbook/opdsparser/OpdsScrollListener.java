/*
 * When the user scrolls to the end of the list, loads the current feed's next page and appends it
 * through a new BooksLoadTask.
 */
package com.zalrovik.mzbook.opdsparser;

import android.text.TextUtils;
import android.widget.AbsListView;

import java.net.MalformedURLException;
import java.net.URL;

class OpdsScrollListener implements AbsListView.OnScrollListener {
    final OpdsHomeActivity activity;

    OpdsScrollListener(OpdsHomeActivity opdsHomeActivity) {
        activity = opdsHomeActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        URL url;
        // Fires when the last item is visible, for example first 10 plus 5 visible equals total
        // 15. onScroll repeats while scrolling, so a non-empty next link and a clear loading flag
        // are both required to avoid duplicate loads.
        if (firstVisibleItem + visibleItemCount == totalItemCount && !TextUtils.isEmpty(
                activity.feedInfo.getNextPageUrl()) && !activity.loading) {
            //load next page
            try {
                String nextPage = activity.feedInfo.getNextPageUrl();
                url = new URL(activity.feedUrl);
                URL fullUrl = new URL(url, nextPage);
                activity.new BooksLoadTask().execute(new String[]{fullUrl.toString()});
                activity.loading = true;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }
}
