/*
 * Opens the timeline screen for the bar at a fixed list position. It passes the bar's id and name
 * and marks the viewer as joined. Before that, it clears the bar's new-message count.
 */
package com.android.zalrovik.bookbar.activity;

import android.content.Intent;
import android.view.View;

class BarTimelineClickListener implements View.OnClickListener {

    /**
     * The adapter supplies the hosting activity and its bars list, which position indexes into, so
     * position must still be valid when the click arrives.
     */
    final BooksBarActivity.BookBarAdapter adapter;
    private final int position;

    BarTimelineClickListener(BooksBarActivity.BookBarAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, BooksBarTimelineActivity.class);
        intent.putExtra("barsId", adapter.activity.bars.get(position).getId());
        // The unread count is reset on the shared bar object before the screen opens, so the list
        // shows zero for that bar.
        adapter.activity.bars.get(position).setNewMessageCount(0);
        intent.putExtra("barsName", adapter.activity.bars.get(position).getName());
        intent.putExtra("isViewerJoined", true);
        adapter.activity.startActivity(intent);
    }
}
