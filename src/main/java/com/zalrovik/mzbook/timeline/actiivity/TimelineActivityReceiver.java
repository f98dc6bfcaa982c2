/*
 * Reacts to broadcasts sent to the timeline screen by opening the matching compose screen. The
 * compose-text action opens the post editor for a result under REQUEST_POST_TWEET, so the posted
 * text returns to TimelineActivity. The book-comment and book-list actions open the comments
 * screen in TYPES[3] or TYPES[4] mode without a result. Any other action is only logged.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrovik.mzbook.util.Logger;

class TimelineActivityReceiver extends BroadcastReceiver {
    final TimelineActivity activity;

    TimelineActivityReceiver(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every action received is logged before it is matched.
        Logger.log("devuser", "Timeline 响应" + intent.getAction());
        Intent screen;
        if (intent.getAction().equals("com.zalrovik.flowwindow.composetext")) {
            screen = new Intent(context, TimelinePostTweetActivity.class);
            this.activity.startActivityForResult(screen, TimelineActivity.REQUEST_POST_TWEET);
        } else if (intent.getAction().equals("com.zalrovik.flowwindow.bookcomment")) {
            screen = new Intent(context, TimelineBookListCommentsActivity.class);
            screen.putExtra("type", TimelineBookListActivity.TYPES[3]);
            this.activity.startActivity(screen);
        } else if (intent.getAction().equals("com.zalrovik.flowwindow.booklist")) {
            screen = new Intent(context, TimelineBookListCommentsActivity.class);
            screen.putExtra("type", TimelineBookListActivity.TYPES[4]);
            this.activity.startActivity(screen);
        }
    }
}
