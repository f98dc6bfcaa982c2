/*
 * Closes the followed-user reading screen with RESULT_OK, so the caller's onActivityResult sees
 * success.
 */
package com.zalrovik.mzbook;

import android.app.Activity;
import android.view.View;

class FinishWithResultClickListener implements View.OnClickListener {
    final FollowedUserReadingActivity activity;

    FinishWithResultClickListener(FollowedUserReadingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
