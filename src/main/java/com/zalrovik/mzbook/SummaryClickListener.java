/*
 * Opens BookSummaryActivity with the book's name and its summary text.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;

class SummaryClickListener implements View.OnClickListener {
    final BookInfoActivity activity;
    private final StringBuilder summary;

     SummaryClickListener(BookInfoActivity activity, StringBuilder summary) {
         this.activity = activity;
         // The builder is kept as is, so anything appended after construction still appears when
         // toString runs at click time.
         this.summary = summary;
     }

     @Override
     public void onClick(View v) {
         Intent intent = new Intent(activity, BookSummaryActivity.class);
         intent.putExtra("BookNameKey", activity.bookInfo.name);
         intent.putExtra(
                 "BookSummaryKey", summary.toString());
         activity.startActivity(intent);
     }
 }
