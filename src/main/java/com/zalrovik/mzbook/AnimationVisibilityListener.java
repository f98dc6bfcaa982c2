/*
 * Makes the reading-settings panel visible as soon as an animation on it begins, so a slide-in
 * shows from its first frame; the end and repeat callbacks do nothing.
 */
package com.zalrovik.mzbook;

import android.view.View;
import android.view.animation.Animation;

class AnimationVisibilityListener implements Animation.AnimationListener {
    final ReadOverlayActivity activity;

    AnimationVisibilityListener(ReadOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.readSettingPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
