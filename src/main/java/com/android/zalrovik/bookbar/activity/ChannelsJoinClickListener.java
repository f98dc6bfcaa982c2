/*
 * Toggles the viewer's membership in the channel screen's bar. The button label decides whether a
 * leave or a join request is sent.
 */
package com.android.zalrovik.bookbar.activity;

import android.view.View;

class ChannelsJoinClickListener implements View.OnClickListener {

    final BooksBarChannelsActivity activity;

    ChannelsJoinClickListener(BooksBarChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The button is disabled before either task starts, so repeat taps cannot start a second
        // request. It stays off until other code enables it again.
        activity.joinButton.setEnabled(false);
        // A label of "退出" (exit) means the viewer is a member, so the tap leaves the bar. Any
        // other label joins.
        if (activity.joinButton.getText().toString().equals("退出")) {
            activity.new LeaveBarTask().execute(activity.barsId);
        } else {
            activity.new JoinBarTask().execute(activity.barsId);
        }
    }
}
