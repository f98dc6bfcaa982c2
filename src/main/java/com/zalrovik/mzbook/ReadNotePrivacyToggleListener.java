/*
 * Flips the privacy toggle's activated state on each click; the submit listener reads that state
 * when the note is sent.
 */
package com.zalrovik.mzbook;

import android.view.View;

/**
 * 隐私的切换图标事件监听器
 *
 */
class ReadNotePrivacyToggleListener implements View.OnClickListener {
	
	final BookReadNoteActivity activity;

	ReadNotePrivacyToggleListener(BookReadNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.privateToggle.setActivated(!activity.privateToggle.isActivated());
	}
	
}
