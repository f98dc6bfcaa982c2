/*
 * Closes the reading overlay with result 1 on the first tap; setting the hidden flag first makes
 * any later tap a no-op.
 */
package com.zalrovik.mzbook;

import android.view.View;

class ReadOverlayTocClickListener implements View.OnClickListener {
    final ReadOverlayActivity activity;

    ReadOverlayTocClickListener(ReadOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!activity.isOverlayHidden){
            activity.isOverlayHidden = true;
            activity.setResult(1);
            activity.finish();
        }
    }
}
