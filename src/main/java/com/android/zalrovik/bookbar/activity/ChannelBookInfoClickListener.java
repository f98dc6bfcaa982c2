/*
 * Opens the book detail screen for one book id shown in a bar's channel details, starting it from
 * the activity held by the loading task.
 */
package com.android.zalrovik.bookbar.activity;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.BookInfoActivity;

/**
 * 书本点击监听
 */
class ChannelBookInfoClickListener implements View.OnClickListener {

    final BooksBarChannelsActivity.LoadBarDetailTask task;
    private final int bookId;

    ChannelBookInfoClickListener(BooksBarChannelsActivity.LoadBarDetailTask task, int bookId) {
        this.task = task;
        this.bookId = bookId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(task.activity, BookInfoActivity.class);
        // The id goes under the "BookIdKey" extra as an int, the same key and type
        // RecommendBookInfoClickListener uses.
        intent.putExtra("BookIdKey", bookId);
        task.activity.startActivity(intent);
    }
}
