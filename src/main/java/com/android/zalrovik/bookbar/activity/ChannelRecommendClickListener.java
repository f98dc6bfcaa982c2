package com.android.zalrovik.bookbar.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the recommended books screen for the bar id captured at construction, passed under the key
 * "barsId".
 */
class ChannelRecommendClickListener implements View.OnClickListener {

    final BooksBarChannelsActivity.LoadBarDetailTask adapter;
    private final int barId;

    ChannelRecommendClickListener(BooksBarChannelsActivity.LoadBarDetailTask adapter, int barId) {
        this.adapter = adapter;
        this.barId = barId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, BooksBarRecommendBooksActivity.class);
        intent.putExtra("barsId", barId);
        adapter.activity.startActivity(intent);
    }
}
