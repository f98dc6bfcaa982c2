/*
 * Handles a follow-button click by handing a FollowRunnable to NotificationService's scheduler
 * rather than doing the work inside the click callback.
 */
package com.zalrovik.mzbook.timeline.adapter;

import android.view.View;

import com.zalrovik.mzbook.me.model.UserDetail;
import com.zalrovik.mzbook.me.model.FollowTask;
import com.zalrovik.mzbook.service.NotificationService;

class FollowClickListener implements View.OnClickListener{

    final UserListAdapter adapter;
    private final FollowTask followModel;
    private final UserDetail user;

    FollowClickListener(UserListAdapter adapter, FollowTask task, UserDetail user){
        this.adapter = adapter;
        this.followModel = task;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // A ToggleButton flips its checked state before calling click listeners, so the task
        // already holds the new target state.
        NotificationService.getScheduler().execute(new FollowRunnable(this, followModel, user));
    }
}
