/*
 * Advances a ViewPager on a java.util.Timer. start schedules a ScrollTask that fires at once and
 * then every 5000 ms. stop cancels and drops both the task and the timer. ScrollTask and
 * ScrollRunnable read pager, adapter and activity, and update lastPosition.
 */
package com.zalrovik.mzbook.banner;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import java.util.Timer;
import java.util.TimerTask;

public class BannerAutoScroller {

    ViewPager pager = null;
    BannerPagerAdapter adapter = null;
    Activity activity = null;

    /**
     * -1 means no tick has recorded a position yet, so the first tick only records and never
     * scrolls.
     */
    int lastPosition = -1;

    private Timer timer;
    private TimerTask task;

    public BannerAutoScroller(ViewPager pager, BannerPagerAdapter adapter, Activity activity) {
        this.pager = pager;
        this.adapter = adapter;
        this.activity = activity;
    }

    public void start() {
        if (timer == null) {
            timer = new Timer();
        }

        if (task == null) {
            task = new ScrollTask(this);
        }

        timer.schedule(task, 0, 5000);
    }

    public void stop() {
        if (task != null) {
            task.cancel();
            // A cancelled TimerTask or Timer cannot be scheduled again, so clearing both lets the
            // next start build fresh ones.
            task = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
