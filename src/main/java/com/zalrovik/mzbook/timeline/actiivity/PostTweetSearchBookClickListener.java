/*
 * Starts the book search screen for a result from the post editor. The picked book returns to that
 * activity under request code 700.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.content.Intent;
import android.view.View;

class PostTweetSearchBookClickListener implements View.OnClickListener {
    final TimelinePostTweetActivity activity;

    PostTweetSearchBookClickListener(TimelinePostTweetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivityForResult(new Intent(this.activity, TimelineSearchBookActivity.class), 700);
    }
}
