/*
 * Runs on the scheduler and asks the shared FollowTask to send a follow request for one user,
 * using the target state that FollowCheckListener already set on that task.
 */
package com.zalrovik.mzbook.timeline.adapter;

import com.zalrovik.mzbook.me.model.FollowTask;
import com.zalrovik.mzbook.me.model.UserDetail;

class FollowRunnable implements Runnable{
    final FollowClickListener listener;
    private final FollowTask followModel;
    private final UserDetail user;
    FollowRunnable(FollowClickListener listener, FollowTask followModel, UserDetail user){
        this.listener = listener;
        this.followModel = followModel;
        this.user = user;
    }

    @Override
    public void run() {
        followModel.sendFollowRequest(user.getUserId());
    }
}
