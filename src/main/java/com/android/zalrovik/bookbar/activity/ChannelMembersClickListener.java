/*
 * Opens the members screen for one bar id, starting it from the activity held by the
 * channel-detail loading task.
 */
package com.android.zalrovik.bookbar.activity;

import android.content.Intent;
import android.view.View;

class ChannelMembersClickListener implements View.OnClickListener {

    final BooksBarChannelsActivity.LoadBarDetailTask task;
    private final int barId;

    ChannelMembersClickListener(BooksBarChannelsActivity.LoadBarDetailTask task, int barId) {
        this.task = task;
        this.barId = barId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(task.activity, BooksBarMembersActivity.class);
        // "barsId" is the same extra key the timeline and recommend screens receive for a bar id.
        intent.putExtra("barsId", barId);
        task.activity.startActivity(intent);
    }
}
