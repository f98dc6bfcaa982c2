package com.android.zalrovik.bookbar.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the member list for the bar id captured at construction, passed under the key "barsId".
 */
class ChannelMembersClickListener implements View.OnClickListener {

    final BooksBarChannelsActivity.LoadBarDetailTask adapter;
    private final int barId;

    ChannelMembersClickListener(BooksBarChannelsActivity.LoadBarDetailTask adapter, int barId) {
        this.adapter = adapter;
        this.barId = barId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, BooksBarMembersActivity.class);
        intent.putExtra("barsId", barId);
        adapter.activity.startActivity(intent);
    }
}
