/*
 * Receives broadcasts aimed at the channel screen. The activity maps each action to an index, and
 * index 0 starts a join request and index 1 a leave request, both for the activity's current bar
 * id.
 */
package com.android.zalrovik.bookbar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChannelsActionReceiver extends BroadcastReceiver {

    final BooksBarChannelsActivity activity;

    ChannelsActionReceiver(BooksBarChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any index other than 0 or 1 matches no case and is ignored.
        switch (activity.indexOfAction(intent.getAction())) {
            case 0://join
                activity.new JoinBarTask().execute(activity.barsId);
                break;
            case 1://exit
                activity.new LeaveBarTask().execute(activity.barsId);
                break;
        }
    }
}
