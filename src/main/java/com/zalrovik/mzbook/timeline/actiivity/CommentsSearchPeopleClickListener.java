/*
 * Starts the people search screen for a result from the comments screen. A picked person returns
 * to that activity's result handling under request code 811.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.content.Intent;
import android.view.View;

class CommentsSearchPeopleClickListener implements View.OnClickListener {
    final TimelineCommentsActivity activity;

    CommentsSearchPeopleClickListener(TimelineCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivityForResult(new Intent(this.activity, TimelineSearchPeopleActivity.class), 811);
    }
}
