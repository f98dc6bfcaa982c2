/*
 * Refreshes the book store activity's state whenever a broadcast it is registered for arrives; the
 * intent's contents are never read.
 */
package com.zalrovik.mzbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 通知接收器
 *
 */
class NotificationReceiver extends BroadcastReceiver {
	
	final BookStoreActivity activity;
	
	NotificationReceiver(BookStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshState();
	}
}
