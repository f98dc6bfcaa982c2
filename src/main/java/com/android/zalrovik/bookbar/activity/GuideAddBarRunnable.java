/*
 * Shows a one-time-style guide tip anchored to the create-bar view of the bar list activity, run
 * as a posted task.
 */
package com.android.zalrovik.bookbar.activity;

import android.view.View;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.util.SearchViewUtil;

class GuideAddBarRunnable implements Runnable {

    final BooksBarActivity activity;

    GuideAddBarRunnable(BooksBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View createBarView = activity.findViewById(R.id.create_booksbar);
        // The view is looked up at run time and may be absent from the current layout. In that
        // case no guide is shown.
        if (createBarView != null) {
            SearchViewUtil.showGuide(activity, createBarView, R.string.guideAddBar);
        }
    }
}
