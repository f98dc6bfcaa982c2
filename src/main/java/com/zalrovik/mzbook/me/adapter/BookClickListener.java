/*
 * Starts a BookActionTask for one book when the attached view is clicked, passing the adapter's
 * context and user id with the book's id and name.
 */
package com.zalrovik.mzbook.me.adapter;

import android.view.View;

import com.zalrovik.mzbook.book.Book;
import com.zalrovik.mzbook.util.BookActionTask;

class BookClickListener implements View.OnClickListener{
    final UserBookAdapter adapter;
    private final Book book;

    BookClickListener(UserBookAdapter adapter, Book book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        BookActionTask task = new BookActionTask(
                adapter.context, book.getId(), book.getName(), adapter.userId);
        task.start();
    }
}
