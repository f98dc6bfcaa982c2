/*
 * Opens the tweet screen for the entity behind the shown tweet's source, passing its id as
 * "index". The screen is started for a result, which returns to this activity under request code
 * 20.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.content.Intent;
import android.view.View;

class TimelineTweetOpenClickListener implements View.OnClickListener {
    final TimelineTweetActivity activity;

    TimelineTweetOpenClickListener(TimelineTweetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, TimelineTweetActivity.class);
        intent.putExtra("index", this.activity.tweet.getSource().getEntity().getId());
        this.activity.startActivityForResult(intent, 20);
    }
}
