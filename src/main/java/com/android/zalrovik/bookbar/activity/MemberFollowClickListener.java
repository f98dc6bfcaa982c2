/*
 * Sends a follow or unfollow request for one member when the follow toggle is tapped. The request
 * comes from the members activity.
 */
package com.android.zalrovik.bookbar.activity;

import android.view.View;
import android.widget.ToggleButton;

class MemberFollowClickListener implements View.OnClickListener {

    final BooksBarMembersActivity.MembersAdapter adapter;
    private final ToggleButton followButton;
    private final int userId;

    MemberFollowClickListener(BooksBarMembersActivity.MembersAdapter adapter, ToggleButton followButton, int userId) {
        this.adapter = adapter;
        this.followButton = followButton;
        this.userId = userId;
    }

    @Override
    public void onClick(View view) {
        // ToggleButton flips its checked state before calling the click listener, so isChecked()
        // is the new state. The task receives one string such as "true,42", which is the desired
        // follow state and the user id joined by a comma.
        adapter.activity.new FollowUserTask().execute(followButton.isChecked() + "," + userId);
    }
}
