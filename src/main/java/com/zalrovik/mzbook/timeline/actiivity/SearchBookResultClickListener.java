/*
 * Handles a tap on a book search result. It saves the book as a mention, stamped with the current
 * time, in BookDatabase. It then returns the book's id and title to the caller with
 * RESULT_SELECT_BOOK and finishes the search screen.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrovik.mzbook.book.PageInfo;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.util.Logger;

class SearchBookResultClickListener implements AdapterView.OnItemClickListener {
    final TimelineSearchBookActivity activity;

    SearchBookResultClickListener(TimelineSearchBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PageInfo pageInfo = new PageInfo();
        // The result's getType value fills PageInfo's page count field and serves as the book id.
        // getText becomes the title.
        pageInfo.setPageCount(this.activity.searchResults.get(position).getType());
        pageInfo.setTitle(this.activity.searchResults.get(position).getText());
        pageInfo.setTimestamp(System.currentTimeMillis());
        BookDatabase.INSTANCE.saveMention(pageInfo);
        Intent intent = new Intent();
        // The id is sent as a string under book_id, together with the title under book_name.
        intent.putExtra("book_id", String.valueOf(pageInfo.getPageCount()));
        intent.putExtra("book_name", pageInfo.getTitle());
        Logger.log("devuser", "携带的bookId为:" + pageInfo.getPageCount());
        this.activity.setResult(TimelineSearchBookActivity.RESULT_SELECT_BOOK, intent);
        this.activity.finish();
    }
}
