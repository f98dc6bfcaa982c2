package com.zalrovik.mzbook;

import android.view.View;

/**
 * Set before finish(), because the view can still deliver taps until the activity is actually
 * gone.
 */
class ReadOverlayBackClickListener implements View.OnClickListener {
    final ReadOverlayActivity activity;

    ReadOverlayBackClickListener(ReadOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The hidden flag makes further taps do nothing, so result 4 is set once.
        if(!activity.isOverlayHidden){
            activity.isOverlayHidden = true;
            activity.setResult(4);
            activity.finish();
        }
    }
}
