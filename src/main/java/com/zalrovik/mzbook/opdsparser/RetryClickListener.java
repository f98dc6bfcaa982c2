/*
 * Hides the retry button and reloads the current feedUrl. It sets firstLoad again so that a
 * redirect on this attempt can still replace the base URL.
 */
package com.zalrovik.mzbook.opdsparser;

import android.app.ActionBar;
import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final OpdsHomeActivity activity;
    private final ActionBar actionBar;

    RetryClickListener(OpdsHomeActivity opdsHomeActivity, ActionBar actionBar) {
        activity = opdsHomeActivity;
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View view) {
        actionBar.setDisplayShowCustomEnabled(false);
        activity.firstLoad = true;

        activity.new BooksLoadTask().execute(new String[]{activity.feedUrl});
        activity.setProgressBarIndeterminateVisibility(true);
    }
}
