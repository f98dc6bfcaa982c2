/*
 * Opens the book detail screen when a book's name in the book list is tapped. It sends the book's
 * id and name and a purchase time of 0. The adapter is kept only to reach its activity, which is
 * both the intent's context and the one that starts the screen.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.BookInfoActivity;
import com.zalrovik.mzbook.book.Book;

class BookListNameClickListener implements View.OnClickListener {
    final TimelineBookListActivity.BookListAdapter adapter;
    private final Book book;

    BookListNameClickListener(TimelineBookListActivity.BookListAdapter bookListAdapter, Book book) {
        this.adapter = bookListAdapter;
        this.book = book;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, BookInfoActivity.class);
        intent.putExtra("BookIdKey", this.book.getBookId());
        intent.putExtra("PurchaseTimeKey", 0);
        intent.putExtra("BookNameKey", this.book.getBookName());
        this.adapter.activity.startActivity(intent);
    }
}
