/*
 * Handles a tap on a recently mentioned book. It records the book as a mention, stamped with the
 * current time, in BookDatabase. It then returns the book's id and title to the caller with
 * RESULT_SELECT_BOOK and finishes the search screen.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrovik.mzbook.book.PageInfo;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.util.Logger;

class SearchBookMentionedClickListener implements AdapterView.OnItemClickListener {
    final TimelineSearchBookActivity activity;

    SearchBookMentionedClickListener(TimelineSearchBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PageInfo pageInfo = new PageInfo();
        // PageInfo's page count field carries the book id here. It is copied from the item's own
        // page count and later sent back as a string under book_id.
        pageInfo.setPageCount(this.activity.recentlyMentionBooks.get(position).getPageCount());
        pageInfo.setTitle(this.activity.recentlyMentionBooks.get(position).getTitle());
        pageInfo.setTimestamp(System.currentTimeMillis());
        // The mention is saved before the screen closes, so it is in the database when the search
        // screen is next opened.
        BookDatabase.INSTANCE.saveMention(pageInfo);
        Intent intent = new Intent();
        intent.putExtra("book_id", String.valueOf(pageInfo.getPageCount()));
        intent.putExtra("book_name", pageInfo.getTitle());
        Logger.log("devuser", "携带的bookId为:" + pageInfo.getPageCount());
        this.activity.setResult(TimelineSearchBookActivity.RESULT_SELECT_BOOK, intent);
        this.activity.finish();
    }
}
