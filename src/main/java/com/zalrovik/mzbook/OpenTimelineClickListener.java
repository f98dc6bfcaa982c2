package com.zalrovik.mzbook;

import android.view.View;

class OpenTimelineClickListener implements View.OnClickListener {
    private final String bookId;
    final BookInfoActivity activity;

    OpenTimelineClickListener(BookInfoActivity activity, String bookId) {
        this.activity = activity;
        this.bookId = bookId;
    }

    @Override
    public void onClick(View v) {
        // The book's timeline is the posts that name the book, the list its comments open (a tap opens
        // one in TimelineTweetActivity, by its guid under "index").
        new CommentsClickListener(activity).onClick(v);
    }
}
