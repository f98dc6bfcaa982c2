/*
 * Shrinks the text by one level, saves the new level and closes the overlay with result 2, the
 * same code the increase button returns. The hidden flag makes repeat taps do nothing.
 */
package com.zalrovik.mzbook;

import android.view.View;

import com.zalrovik.mzbook.user.UserPreferences;

class ReadOverlayDecrementListener implements View.OnClickListener {
    final ReadOverlayActivity activity;

    ReadOverlayDecrementListener(ReadOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!activity.isOverlayHidden){
            activity.isOverlayHidden = true;
            activity.textSizeLevel = activity.textSizeLevel - 1;
            UserPreferences.setTextSizeLevel(activity, activity.textSizeLevel);
            activity.setResult(2);
            activity.finish();
        }
    }
}
