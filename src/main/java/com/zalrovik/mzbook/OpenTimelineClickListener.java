package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.timeline.actiivity.TimelineTweetActivity;

class OpenTimelineClickListener implements View.OnClickListener {
    private final String bookId;
    final BookInfoActivity activity;

    OpenTimelineClickListener(BookInfoActivity activity, String bookId) {
        this.activity = activity;
        this.bookId = bookId;
    }

    @Override
    public void onClick(View v) {
        Intent mIntent = new Intent(activity, TimelineTweetActivity.class);
        // The book id travels as a String under the extra key "index", which the timeline activity
        // must read.
        mIntent.putExtra("index", bookId);
        activity.startActivity(mIntent);
    }
}
