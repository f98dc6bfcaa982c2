/*
 * Timer callback that hands each tick to ScrollRunnable on the activity's UI thread, because the
 * timer fires on its own background thread.
 */
package com.zalrovik.mzbook.banner;

import java.util.TimerTask;

class ScrollTask extends TimerTask {

    final BannerAutoScroller scroller;

    ScrollTask(BannerAutoScroller bannerAutoScroller) {
        this.scroller = bannerAutoScroller;
    }

    @Override
    public void run() {
        this.scroller.activity.runOnUiThread(new ScrollRunnable(this));
    }
}
