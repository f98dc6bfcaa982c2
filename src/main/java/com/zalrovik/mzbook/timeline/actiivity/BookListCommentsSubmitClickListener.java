/*
 * Submits a book list comment by passing the activity's own comment field to its sendComment. The
 * field's text is therefore read at click time, not when the listener is built.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.view.View;

class BookListCommentsSubmitClickListener implements View.OnClickListener {
    final TimelineBookListCommentsActivity activity;

    BookListCommentsSubmitClickListener(TimelineBookListCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.sendComment(this.activity.commentEdit);
    }
}
