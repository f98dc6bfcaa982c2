/*
 * Broadcast receiver that, whatever intent it receives, sets the timeline and selected
 * notification values in UserPreferences to 1 and then asks the owning BooksBarActivity to redraw
 * its dots.
 */
package com.android.zalrovik.bookbar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrovik.mzbook.user.UserPreferences;

class BooksBarRefreshReceiver extends BroadcastReceiver {
	final BooksBarActivity activity;

	BooksBarRefreshReceiver(BooksBarActivity booksBarActivity) {
		this.activity = booksBarActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 重置消息提示数值
		UserPreferences.setTimelineNotification(context, 1);
		UserPreferences.setSelectedNotification(context, 1);
		activity.refreshDots(context);
	}

}
