/*
 * Starts loading the next page of books when the list is scrolled to its last row, unless loading
 * has marked the end of the data.
 */
package com.zalrovik.mzbook;

import android.widget.AbsListView;

/**
 * 列表滚动监听器
 *
 */
class ScrollListener implements AbsListView.OnScrollListener {
	
	final BookStoreBookListActivity activity;

	ScrollListener(BookStoreBookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView viewGroup, int scrollState) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// An empty list has no last row to reach, and the spinner is left as it is.
		if (totalItemCount == 0) {
			return;
		} else if (firstVisibleItem + visibleItemCount == totalItemCount && !activity.loading) {
			// 显示进度图标
			activity.setProgressBarIndeterminateVisibility(true);
			// hasMore acts as an in-flight flag. It is set here and cleared by
			// BookListSuccessListener, so only one page request runs at a time, and reaching the
			// bottom again meanwhile only shows the spinner.
			if (!activity.hasMore) {
				activity.hasMore = true;
				activity.loadBooks();
			}
		} else {
			activity.setProgressBarIndeterminateVisibility(false);
		}
	}
}
