/*
 * Drives paging for the free-books grid: when the last item is on screen it shows the loading
 * footer and, unless a request is already running, starts one BookListTask. It shares the
 * fragment's loading and noMoreData flags with that task.
 */
package com.zalrovik.mzbook;

import android.view.View;
import android.widget.AbsListView;

class BookScrollListener implements AbsListView.OnScrollListener {
	final BookStoreFreeFragment fragment;

	BookScrollListener(BookStoreFreeFragment fragment) {
		this.fragment = fragment;
	}

	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// The end is reached when the last item is visible. For example, items 12 to 17 shown out
		// of 18 give 12 + 6 == 18.
		if(firstVisibleItem + visibleItemCount == totalItemCount && !fragment.noMoreData) {
			fragment.loadingView.setVisibility(View.VISIBLE);

			if(!fragment.loading){
				fragment.loading = true;
				fragment.new BookListTask().execute();
			}
		} else {
			fragment.loadingView.setVisibility(View.GONE);
		}
	}
}
