/*
 * Toggles the settings button's activated state and slides the settings panel down when it is
 * gone, or up otherwise, so each tap flips the panel.
 */
package com.zalrovik.mzbook;

import android.view.View;

class ToggleOverlayClickListener implements View.OnClickListener {
    final ReadOverlayActivity activity;

    ToggleOverlayClickListener(ReadOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.readSettingView.setActivated(!activity.readSettingView.isActivated());
        if (activity.readSettingPanel.getVisibility() == View.GONE) {
            activity.readSettingPanel.startAnimation(activity.slideDownAnimation);
        } else {
            activity.readSettingPanel.startAnimation(activity.slideUpAnimation);
        }
    }
}
