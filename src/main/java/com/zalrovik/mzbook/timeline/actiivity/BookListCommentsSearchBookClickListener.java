/*
 * Starts the book search screen for a result from the book list comments screen. When a book is
 * picked, the result comes back to that activity's result handling under request code 711.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.content.Intent;
import android.view.View;

class BookListCommentsSearchBookClickListener implements View.OnClickListener {
    final TimelineBookListCommentsActivity activity;

    BookListCommentsSearchBookClickListener(TimelineBookListCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivityForResult(new Intent(this.activity, TimelineSearchBookActivity.class), 711);
    }
}
