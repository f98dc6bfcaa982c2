/*
 * Turns any click on the view it is attached to into a submitComment call on the held activity.
 */
package com.zalrovik.mzbook;

import android.view.View;

class BookCommentClickListener implements View.OnClickListener {
    final BookCommentActivity activity;

    BookCommentClickListener(BookCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitComment();
    }
}
