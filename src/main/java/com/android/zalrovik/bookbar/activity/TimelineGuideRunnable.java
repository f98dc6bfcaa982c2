/*
 * Shows a guide tip anchored to the timeline's join-or-write view, run as a posted task after the
 * layout exists.
 */
package com.android.zalrovik.bookbar.activity;

import android.view.View;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.util.SearchViewUtil;

class TimelineGuideRunnable implements Runnable {

    final BooksBarTimelineActivity activity;

    TimelineGuideRunnable(BooksBarTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View view = activity.findViewById(R.id.booksbar_join_or_write);
        // No guide is shown if the view is not in the current layout when the task runs.
        if (view != null) {
            SearchViewUtil.showGuide(activity, view, R.string.guideClickAddBar);
        }
    }
}
