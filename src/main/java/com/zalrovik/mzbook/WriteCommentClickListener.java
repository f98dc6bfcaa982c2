/*
 * Opens BookCommentActivity to comment on the displayed book. It passes the activity's current
 * rating value, the book name and id, and readingData set to false.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;

class WriteCommentClickListener implements View.OnClickListener {
    final BookInfoActivity activity;

    WriteCommentClickListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, BookCommentActivity.class);
        intent.putExtra("RatingValueKey", activity.ratingValue);
        int bookId = activity.bookInfo.id;
        intent.putExtra("TitleKey", activity.bookInfo.name);
        intent.putExtra("BookIdKey", bookId);
        intent.putExtra("readingData", false);
        activity.startActivity(intent);
    }
}
