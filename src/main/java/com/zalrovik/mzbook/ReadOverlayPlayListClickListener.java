/*
 * Closes the reading overlay with result 6 on the first tap; the hidden flag is set first, so any
 * further tap does nothing.
 */
package com.zalrovik.mzbook;

import android.view.View;

class ReadOverlayPlayListClickListener implements View.OnClickListener {
    final ReadOverlayActivity activity;

    ReadOverlayPlayListClickListener(ReadOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!activity.isOverlayHidden){
            activity.isOverlayHidden = true;
            activity.setResult(6);
            activity.finish();
        }
    }
}
