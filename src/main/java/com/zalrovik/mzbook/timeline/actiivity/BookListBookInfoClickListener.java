package com.zalrovik.mzbook.timeline.actiivity;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.BookInfoActivity;
import com.zalrovik.mzbook.book.Book;

/**
 * Opens the book info screen for the book bound to this list row.
 */
class BookListBookInfoClickListener implements View.OnClickListener {
    final TimelineBookListActivity.BookListAdapter adapter;
    private final Book book;

    BookListBookInfoClickListener(TimelineBookListActivity.BookListAdapter bookListAdapter, Book book) {
        this.adapter = bookListAdapter;
        this.book = book;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, BookInfoActivity.class);
        // The long book id is narrowed to int, so ids above Integer.MAX_VALUE wrap, for example
        // 2147483648 becomes -2147483648.
        intent.putExtra("BookIdKey", Long.valueOf(this.book.getBookId()).intValue());
        intent.putExtra("PurchaseTimeKey", 0);
        intent.putExtra("BookNameKey", this.book.getBookName());
        this.adapter.activity.startActivity(intent);
    }
}
