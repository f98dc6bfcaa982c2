/*
 * Waits for an animation to end, then asks the bookcase screen, reached through the given
 * TabPageChangeListener, to highlight the tab at the stored position.
 */
package com.zalrovik.mzbook;

import android.view.animation.Animation;

/**
 * Highlights the title of the bookcase tab once the indicator has slid under it.
 */
class IndicatorAnimationListener implements Animation.AnimationListener {
    final BookcaseActivity.TabPageChangeListener listener;
    private final int position;

    IndicatorAnimationListener(BookcaseActivity.TabPageChangeListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The start and repeat callbacks do nothing, so the highlight changes only here.
        listener.activity.highlightTab(position);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
