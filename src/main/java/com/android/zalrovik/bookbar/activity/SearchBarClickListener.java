/*
 * Opens the timeline screen for one bar tapped on the bar search screen. It passes the bar id, its
 * name and the viewer's membership as captured when the row was bound.
 */
package com.android.zalrovik.bookbar.activity;

import android.content.Intent;
import android.view.View;

/**
 * 书吧点击监听
 */
class SearchBarClickListener implements View.OnClickListener {

    final BooksBarSearchActivity.BarAdapter adapter;
    private final int barId;
    private final String barName;
    private final boolean isJoined;

    SearchBarClickListener(BooksBarSearchActivity.BarAdapter adapter, int barId, String barName, boolean isJoined) {
        this.adapter = adapter;
        this.barId = barId;
        this.barName = barName;
        this.isJoined = isJoined;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, BooksBarTimelineActivity.class);
        intent.putExtra("barsId", barId);
        intent.putExtra("barsName", barName);
        // The flag is passed as given, the same way InSearchBarClickListener does it for results
        // from a keyword search.
        intent.putExtra("isViewerJoined", isJoined);
        adapter.activity.startActivity(intent);
    }
}
