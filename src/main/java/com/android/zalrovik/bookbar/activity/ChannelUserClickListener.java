/*
 * Opens a user's profile screen from a bar's channel details, using the activity held by the
 * loading task.
 */
package com.android.zalrovik.bookbar.activity;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.me.activity.UserActivity;

/**
 * 用户点击监听
 */
class ChannelUserClickListener implements View.OnClickListener {

    final BooksBarChannelsActivity.LoadBarDetailTask task;
    private final int userId;

    ChannelUserClickListener(BooksBarChannelsActivity.LoadBarDetailTask task, int userId) {
        this.task = task;
        this.userId = userId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(task.activity, UserActivity.class);
        // The id is widened to long before it is stored, so the extra is typed as a long.
        // MemberUserClickListener does the same for this key.
        intent.putExtra("user_id", (long) userId);
        task.activity.startActivity(intent);
    }
}
