/*
 * Opens the people search screen from the note editor with startActivityForResult and request code
 * 0, so any result reaches the note activity's onActivityResult.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.timeline.actiivity.TimelineSearchPeopleActivity;

/** 
 * 搜索用户按钮点击监听器
 *
 */
class ReadNoteSearchPeopleClickListener implements View.OnClickListener {
	
	final BookReadNoteActivity activity;

	ReadNoteSearchPeopleClickListener(BookReadNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent search = new Intent(activity, TimelineSearchPeopleActivity.class);
		activity.startActivityForResult(search, 0);
	}
}
