/*
 * Opens the selected-books timeline from the bar list. First it resets the stored
 * selected-notification count to 0.
 */
package com.android.zalrovik.bookbar.activity;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.timeline.selected.activity.BooksSelectedTimelineActivity;
import com.zalrovik.mzbook.user.UserPreferences;

class OpenSelectedTimelineClickListener implements View.OnClickListener {

    final BooksBarActivity activity;

    OpenSelectedTimelineClickListener(BooksBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The preference is cleared before the screen starts, so any badge built from it shows
        // nothing once the user has opened the timeline.
        UserPreferences.setSelectedNotification(activity, 0);
        activity.startActivity(new Intent(activity, BooksSelectedTimelineActivity.class));
    }
}
