/*
 * Closes the reading overlay with result 7 on the first tap; setting the hidden flag first makes
 * any later tap a no-op.
 */
package com.zalrovik.mzbook;

import android.view.View;

class ReadOverlayPurchaseClickListener implements View.OnClickListener {
    final ReadOverlayActivity activity;

    ReadOverlayPurchaseClickListener(ReadOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!activity.isOverlayHidden){
            activity.isOverlayHidden = true;
            activity.setResult(7);
            activity.finish();
        }
    }
}
