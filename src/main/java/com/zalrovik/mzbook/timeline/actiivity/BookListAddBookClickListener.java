/*
 * Opens the book list comments screen in the TYPES[2] mode. It passes the owning activity's guid
 * and book_list_id, so the new screen acts on the list currently shown.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.content.Intent;
import android.view.View;

class BookListAddBookClickListener implements View.OnClickListener {
    final TimelineBookListActivity activity;

    BookListAddBookClickListener(TimelineBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, TimelineBookListCommentsActivity.class);
        intent.putExtra("type", TimelineBookListActivity.TYPES[2]);
        intent.putExtra("guid", this.activity.guid);
        intent.putExtra("book_list_id", this.activity.bookListId);
        this.activity.startActivity(intent);
    }
}
