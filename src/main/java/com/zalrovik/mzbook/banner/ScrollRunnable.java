package com.zalrovik.mzbook.banner;

/**
 * Runs on the UI thread once per timer tick and moves the pager forward one page, wrapping from
 * the last page to page 0. It only moves when the current item equals the position recorded at the
 * previous tick.
 */
class ScrollRunnable implements Runnable {

    final ScrollTask task;

    ScrollRunnable(ScrollTask scrollTask) {
        this.task = scrollTask;
    }

    @Override
    public void run() {
        if (this.task.scroller.pager == null) {
            return;
        }

        if (this.task.scroller.adapter == null) {
            return;
        }

        int itemCount = this.task.scroller.adapter.getCount();
        if (itemCount == 0) {
            return;
        }

        int index = this.task.scroller.pager.getCurrentItem();
        int nextIndex = index + 1;
        // With 3 items and current item 2, nextIndex 3 wraps to 0.
        if (nextIndex >= itemCount) {
            nextIndex = 0;
        }

        // only advance if the user has not moved the pager since the last tick
        if (this.task.scroller.lastPosition != -1 && this.task.scroller.lastPosition == index) {
            this.task.scroller.pager.setCurrentItem(nextIndex);
            this.task.scroller.lastPosition = nextIndex;
        } else {
            // After a user page change, or on the first tick, this only records the current item,
            // so scrolling resumes one tick later.
            this.task.scroller.lastPosition = index;
        }

    }

}
