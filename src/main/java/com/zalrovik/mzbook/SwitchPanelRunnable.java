/*
 * Removes the splash saying from the layout and reveals the main content; the splash image is left
 * untouched.
 */
package com.zalrovik.mzbook;

import android.view.View;

class SwitchPanelRunnable implements Runnable {
    final MainActivity activity;

    SwitchPanelRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.splashText.setVisibility(View.GONE);
        activity.mainContent.setVisibility(View.VISIBLE);
    }
}
