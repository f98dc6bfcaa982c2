/*
 * Scroll listener that asks the owning BooksBarActivity for the next page of bars once the list is
 * scrolled to its end, unless the end was reached or a load is running.
 */
package com.android.zalrovik.bookbar.activity;

import android.view.View;
import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final BooksBarActivity activity;

	LoadMoreScrollListener(BooksBarActivity booksBarActivity) {
		this.activity = booksBarActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Load the next page once the last item becomes visible
		if (totalItemCount != 0
				&& firstVisibleItem + visibleItemCount == totalItemCount
				&& !activity.reachedEnd && !activity.loading) {
			// Setting loading before the task starts stops later onScroll calls from launching a
			// second request. For example, first 5 plus visible 5 equal to a total of 10 triggers
			// one load.
			activity.loading = true;
			activity.footerView.setVisibility(View.VISIBLE);
			activity.new LoadBarsTask().execute();
		}
	}

}
