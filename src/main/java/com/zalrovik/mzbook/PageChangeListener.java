/*
 * Keeps the tab indicator in step with the pager by selecting the tab at the same index, so pages
 * and tabs must share one order.
 */
package com.zalrovik.mzbook;

import android.support.v4.view.ViewPager;

/**
 * 页面切换监听器
 *
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	
	final BookStoreActivity activity;
	
	PageChangeListener(BookStoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageSelected(int position) {
		activity.tabIndicator.setCurrentTab(position);
	}
}
