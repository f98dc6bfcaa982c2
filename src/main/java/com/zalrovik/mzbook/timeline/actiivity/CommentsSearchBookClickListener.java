/*
 * Starts the book search screen for a result from the comments screen. A picked book returns to
 * that activity's result handling under request code 711.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.content.Intent;
import android.view.View;

class CommentsSearchBookClickListener implements View.OnClickListener {
    final TimelineCommentsActivity activity;

    CommentsSearchBookClickListener(TimelineCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivityForResult(new Intent(this.activity, TimelineSearchBookActivity.class), 711);
    }
}
