/*
 * Opens the recommended-books screen for one bar id, starting it from the activity held by the
 * channel-detail loading task.
 */
package com.android.zalrovik.bookbar.activity;

import android.content.Intent;
import android.view.View;

class ChannelRecommendClickListener implements View.OnClickListener {

    final BooksBarChannelsActivity.LoadBarDetailTask task;
    private final int barId;

    ChannelRecommendClickListener(BooksBarChannelsActivity.LoadBarDetailTask task, int barId) {
        this.task = task;
        this.barId = barId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(task.activity, BooksBarRecommendBooksActivity.class);
        // The bar id is passed under "barsId", as the members listener does.
        intent.putExtra("barsId", barId);
        task.activity.startActivity(intent);
    }
}
