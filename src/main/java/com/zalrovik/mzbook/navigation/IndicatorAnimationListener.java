package com.zalrovik.mzbook.navigation;

import android.view.animation.Animation;

/** Highlights the tab the indicator has moved to, once its animation ends. */
class IndicatorAnimationListener implements Animation.AnimationListener {
    final TabStrip tabStrip;
    private final int index;

    IndicatorAnimationListener(TabStrip tabStrip, int index) {
        this.tabStrip = tabStrip;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        tabStrip.highlightTab(index);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
