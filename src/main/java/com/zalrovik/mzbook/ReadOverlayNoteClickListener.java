/*
 * Closes the reading overlay with result 3 on the first tap; the hidden flag is set first, so any
 * further tap does nothing.
 */
package com.zalrovik.mzbook;

import android.view.View;

class ReadOverlayNoteClickListener implements View.OnClickListener {
    final ReadOverlayActivity activity;

    ReadOverlayNoteClickListener(ReadOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!activity.isOverlayHidden){
            activity.isOverlayHidden = true;
            activity.setResult(3);
            activity.finish();
        }
    }
}
