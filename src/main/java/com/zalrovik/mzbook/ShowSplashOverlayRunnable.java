/*
 * Makes the main screen's splash overlay visible when run, undoing the hide runnable.
 */
package com.zalrovik.mzbook;

import android.view.View;

class ShowSplashOverlayRunnable implements Runnable {
    final MainActivity activity;

    ShowSplashOverlayRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.splashOverlay.setVisibility(View.VISIBLE);
    }
}
