/*
 * Opens the book detail screen for one book in a bar's recommended-books list, starting it from
 * the adapter's activity.
 */
package com.android.zalrovik.bookbar.activity;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.BookInfoActivity;

/**
 * 书本点击监听
 */
class RecommendBookInfoClickListener implements View.OnClickListener {

    final BooksBarRecommendBooksActivity.BookAdapter adapter;
    private final int bookId;

    RecommendBookInfoClickListener(BooksBarRecommendBooksActivity.BookAdapter adapter, int bookId) {
        this.adapter = adapter;
        this.bookId = bookId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, BookInfoActivity.class);
        // The extra key and int type match ChannelBookInfoClickListener, so both routes open the
        // detail screen the same way.
        intent.putExtra("BookIdKey", bookId);
        adapter.activity.startActivity(intent);
    }
}
