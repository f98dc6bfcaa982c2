/*
 * Passes the checked state of a follow toggle to its FollowTask as the target state.
 * FollowClickListener, built on the same task, later starts the request.
 */
package com.zalrovik.mzbook.timeline.adapter;

import android.widget.CompoundButton;

import com.zalrovik.mzbook.me.model.FollowTask;

class FollowCheckListener implements CompoundButton.OnCheckedChangeListener{
    final UserListAdapter adapter;
    private final FollowTask followModel;
    FollowCheckListener(UserListAdapter adapter, FollowTask task){
        this.adapter = adapter;
        this.followModel = task;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // 目标状态
        followModel.setFollow(checked);
    }
}
