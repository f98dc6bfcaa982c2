/*
 * Hides the main screen's splash overlay, keeping its space in the layout because it is made
 * invisible, not gone.
 */
package com.zalrovik.mzbook;

import android.view.View;

class HideSplashOverlayRunnable implements Runnable {
    final MainActivity activity;

    HideSplashOverlayRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.splashOverlay.setVisibility(View.INVISIBLE);
    }
}
