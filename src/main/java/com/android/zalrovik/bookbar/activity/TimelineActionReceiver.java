package com.android.zalrovik.bookbar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrovik.mzbook.timeline.actiivity.TimelineBookListActivity;
import com.zalrovik.mzbook.timeline.actiivity.TimelineBookListCommentsActivity;
import com.zalrovik.mzbook.timeline.actiivity.TimelinePostTweetActivity;
import com.zalrovik.mzbook.timeline.actiivity.TimelineSearchPeopleActivity;
import com.zalrovik.mzbook.util.Logger;

/**
 * Handles timeline menu broadcasts by action index.
 */
class TimelineActionReceiver extends BroadcastReceiver {

    final BooksBarTimelineActivity activity;

    TimelineActionReceiver(BooksBarTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("devtag", "barTimeline 响应" + intent.getAction());
        // Indices 0 to 8 mean: open the channel screen, pick a user, exit, join, mark left, mark
        // joined, two comment lists, and post a tweet.
        switch (activity.indexOfAction(intent.getAction())) {
            case 0: {
                Intent intent2 = new Intent(activity,
                        BooksBarChannelsActivity.class);
                intent2.putExtra("barsId", activity.barId);
                intent2.putExtra("barsName", activity.barName);
                // isJoined is static, so its value is shared by every timeline instance.
                intent2.putExtra("isViewerJoined", BooksBarTimelineActivity.isJoined);
                // The result codes 107, 1001 and 101 must match what onActivityResult checks.
                activity.startActivityForResult(intent2, 107);
                break;
            }
            case 1: {
                Intent intent2 = new Intent(activity,
                        TimelineSearchPeopleActivity.class);
                intent2.putExtra("selectUser", true);
                activity.startActivityForResult(intent2,
                        1001);

                break;
            }

            case 2: {
                activity.new LeaveBarTask().execute(activity.barId);
                break;
            }
            case 3: {
                activity.new JoinBarTask().execute(activity.barId);
                break;
            }
            case 4: {
                // Cases 4 and 5 switch the menu set, then invalidate the menu so it is built again
                // from the new items.
                BooksBarTimelineActivity.isJoined = false;
                activity.populateMenu(activity.guestMenuItems);
                activity.invalidateOptionsMenu();
                break;
            }
            case 5: {
                BooksBarTimelineActivity.isJoined = true;
                activity.populateMenu(activity.joinedMenuItems);
                activity.invalidateOptionsMenu();
                break;
            }
            case 6: {
                Intent intent2 = new Intent(context, TimelineBookListCommentsActivity.class);
                // TYPES[4] and TYPES[3] select the two list variants; swapping the indices swaps
                // the screens.
                intent2.putExtra("type", TimelineBookListActivity.TYPES[4]);
                intent2.putExtra("bar_id", activity.barId);
                activity.startActivity(intent2);
                break;
            }
            case 7: {
                Intent intent2 = new Intent(context, TimelineBookListCommentsActivity.class);
                intent2.putExtra("type", TimelineBookListActivity.TYPES[3]);
                intent2.putExtra("bar_id", activity.barId);
                activity.startActivity(intent2);
                break;
            }
            case 8: {
                Intent intent2 = new Intent(context, TimelinePostTweetActivity.class);
                intent2.putExtra("bar_id", activity.barId);
                activity.startActivityForResult(intent2, 101);
                break;
            }
        }
    }
}
