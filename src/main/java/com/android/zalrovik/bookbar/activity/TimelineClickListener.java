/*
 * Click handler that sets the stored timeline notification value to 0 and then opens
 * TimelineActivity from the owning BooksBarActivity.
 */
package com.android.zalrovik.bookbar.activity;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.timeline.actiivity.TimelineActivity;
import com.zalrovik.mzbook.user.UserPreferences;

class TimelineClickListener implements View.OnClickListener {
	final BooksBarActivity activity;

	TimelineClickListener(BooksBarActivity booksBarActivity) {
		this.activity = booksBarActivity;
	}

	@Override
	public void onClick(View view) {
		// 重置消息提示数值
		UserPreferences.setTimelineNotification(activity, 0);
		// 进入时间线
		activity.startActivity( new Intent(activity, TimelineActivity.class));
	}

}
