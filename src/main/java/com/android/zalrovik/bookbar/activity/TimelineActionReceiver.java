/*
 * Receives broadcast actions for a bar's timeline screen. The activity maps each action string to
 * an index, and each index opens a related screen, sends a join or leave request, or switches the
 * options menu between its guest and member items. Membership is held in the static field
 * BooksBarTimelineActivity.isJoined, which is shared by every timeline instance, and the menu is
 * rebuilt after each change.
 */
package com.android.zalrovik.bookbar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrovik.mzbook.timeline.actiivity.TimelineBookListActivity;
import com.zalrovik.mzbook.timeline.actiivity.TimelineBookListCommentsActivity;
import com.zalrovik.mzbook.timeline.actiivity.TimelinePostTweetActivity;
import com.zalrovik.mzbook.timeline.actiivity.TimelineSearchPeopleActivity;
import com.zalrovik.mzbook.util.Logger;

class TimelineActionReceiver extends BroadcastReceiver {

    final BooksBarTimelineActivity activity;

    TimelineActionReceiver(BooksBarTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("devtag", "barTimeline 响应" + intent.getAction());
        // An index that matches no case below is ignored.
        switch (activity.indexOfAction(intent.getAction())) {
            case 0: {
                Intent channel = new Intent(activity,
                        BooksBarChannelsActivity.class);
                channel.putExtra("barsId", activity.barId);
                channel.putExtra("barsName", activity.barName);
                // The static membership flag is forwarded, so the channel screen opens with the
                // same joined state the timeline uses. Its result returns under
                // REQUEST_CHANNEL_INFO.
                channel.putExtra("isViewerJoined", BooksBarTimelineActivity.isJoined);
                activity.startActivityForResult(channel, BooksBarTimelineActivity.REQUEST_CHANNEL_INFO);
                break;
            }
            case 1: {
                Intent pickUser = new Intent(activity,
                        TimelineSearchPeopleActivity.class);
                // "selectUser" asks the people search to act as a picker. The chosen user comes
                // back through onActivityResult under REQUEST_SELECT_USER.
                pickUser.putExtra("selectUser", true);
                activity.startActivityForResult(pickUser,
                        BooksBarTimelineActivity.REQUEST_SELECT_USER);

                break;
            }

            case 2: {
                // The leave request is only started here. The flag and menu change when the
                // broadcast for index 4 arrives.
                activity.new LeaveBarTask().execute(activity.barId);
                break;
            }
            case 3: {
                // Likewise, joining only starts the request. Index 5 then updates the flag and
                // menu.
                activity.new JoinBarTask().execute(activity.barId);
                break;
            }
            case 4: {
                // The flag is cleared before the menu is refilled, so the guest items and the
                // shared state agree. invalidateOptionsMenu makes the action bar rebuild from
                // them.
                BooksBarTimelineActivity.isJoined = false;
                activity.populateMenu(activity.guestMenuItems);
                activity.invalidateOptionsMenu();
                break;
            }
            case 5: {
                // This mirrors index 4. The flag is set first, then the member items are loaded
                // and the menu is redrawn.
                BooksBarTimelineActivity.isJoined = true;
                activity.populateMenu(activity.joinedMenuItems);
                activity.invalidateOptionsMenu();
                break;
            }
            case 6: {
                Intent list = new Intent(context, TimelineBookListCommentsActivity.class);
                // Indices 6 and 7 open the same comments screen with different list types,
                // TYPES[4] here and TYPES[3] below. Both are scoped to this bar through the
                // "bar_id" extra.
                list.putExtra("type", TimelineBookListActivity.TYPES[4]);
                list.putExtra("bar_id", activity.barId);
                activity.startActivity(list);
                break;
            }
            case 7: {
                Intent list = new Intent(context, TimelineBookListCommentsActivity.class);
                list.putExtra("type", TimelineBookListActivity.TYPES[3]);
                list.putExtra("bar_id", activity.barId);
                activity.startActivity(list);
                break;
            }
            case 8: {
                Intent post = new Intent(context, TimelinePostTweetActivity.class);
                post.putExtra("bar_id", activity.barId);
                // The post screen is started for a result with the literal request code 101. The
                // timeline's onActivityResult must check that same number.
                activity.startActivityForResult(post, 101);
                break;
            }
        }
    }
}
