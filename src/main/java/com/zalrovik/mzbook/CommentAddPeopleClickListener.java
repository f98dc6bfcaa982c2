/*
 * Opens the people-search screen for a result with request code 0, so the result comes back to the
 * comment activity's activity-result callback under that code.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.timeline.actiivity.TimelineSearchPeopleActivity;

class CommentAddPeopleClickListener implements View.OnClickListener {
	final BookCommentActivity activity;

	CommentAddPeopleClickListener(BookCommentActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				TimelineSearchPeopleActivity.class);
		activity.startActivityForResult(intent, 0);
	}

}
