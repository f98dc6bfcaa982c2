/*
 * Starts the people search screen for a result from the post editor. The picked person returns to
 * that activity under request code 500.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.content.Intent;
import android.view.View;

class PostTweetSearchPeopleClickListener implements View.OnClickListener {
    final TimelinePostTweetActivity activity;

    PostTweetSearchPeopleClickListener(TimelinePostTweetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivityForResult(new Intent(this.activity, TimelineSearchPeopleActivity.class), 500);
    }
}
