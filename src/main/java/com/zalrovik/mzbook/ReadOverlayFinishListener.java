/*
 * Closes the reading overlay without setting a result or touching the hidden flag.
 */
package com.zalrovik.mzbook;

import android.view.View;

class ReadOverlayFinishListener implements View.OnClickListener {
    final ReadOverlayActivity activity;

    ReadOverlayFinishListener(ReadOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
