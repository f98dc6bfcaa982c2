/*
 * Keeps SearchActivity in step when the pager's page changes: it saves the current search text,
 * moves the tab indicator, then tells the activity.
 */
package com.zalrovik.mzbook.search.activity;

import android.support.v4.view.ViewPager;

class SearchPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final SearchActivity activity;

	SearchPageChangeListener(SearchActivity activity) {
		this.activity = activity;
	}

	public void onPageSelected(int position) {
		// The text is stored before onPageChanged runs, so that call sees the query typed when the
		// page switched.
		this.activity.query = this.activity.searchView.getQuery();
		this.activity.tabIndicator.setCurrentTab(position);
		this.activity.onPageChanged(position);
	}
}
