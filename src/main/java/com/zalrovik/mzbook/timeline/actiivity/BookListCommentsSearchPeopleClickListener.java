/*
 * Starts the people search screen for a result from the book list comments screen. When a person
 * is picked, the result comes back to that activity's result handling under request code 811.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.content.Intent;
import android.view.View;

class BookListCommentsSearchPeopleClickListener implements View.OnClickListener {
    final TimelineBookListCommentsActivity activity;

    BookListCommentsSearchPeopleClickListener(TimelineBookListCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivityForResult(new Intent(this.activity, TimelineSearchPeopleActivity.class), 811);
    }
}
