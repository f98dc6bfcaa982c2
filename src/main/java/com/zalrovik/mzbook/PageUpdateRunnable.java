/*
 * Runs on the UI thread once the reader's initial page exists. It creates and attaches the page
 * adapter on first use, makes the initial page current, moves to a fresh position, drops views
 * waiting for pages and closes the loading dialog. While initialPage is null it does nothing.
 */
package com.zalrovik.mzbook;

class PageUpdateRunnable implements Runnable {

    final PageUpdateObserver observer;

    PageUpdateRunnable(PageUpdateObserver observer) {
        this.observer = observer;
    }
    @Override
    public void run() {
        if (observer.activity.initialPage != null) {
            if (observer.activity.pageAdapter == null) {
                observer.activity. pageAdapter = observer.activity.new PageAdapter();
                observer.activity.pager.setAdapter(observer.activity.pageAdapter);
            }
            observer.activity.pageAdapter.currentPage = observer.activity.initialPage;
            if (observer.activity.pageAdapter.currentPosition <= 0) {
                // A position of 0 or less becomes 10000, and any later update adds 100, so 10000
                // turns into 10100.
                observer.activity.pageAdapter.currentPosition = 10000;
            } else {
                observer.activity.pageAdapter.currentPosition = observer.activity.pageAdapter.currentPosition + 100;
            }
            // Views queued under earlier positions are dropped, so onPageSelected cannot hand the
            // new page to them.
            observer.activity.pageAdapter.pendingViews.clear();

            // false jumps straight to the position without a smooth scroll animation.
            observer.activity.pager.setCurrentItem(observer.activity.pageAdapter.currentPosition, false);
            observer.activity.loadingDialog.dismiss();
        }
    }
}
