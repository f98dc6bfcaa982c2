/*
 * Closes the note editor without setting a result here, so nothing typed is sent back.
 */
package com.zalrovik.mzbook;

import android.view.View;

/**
 * 取消事件监听器
 *
 */
class ReadNoteCancelClickListener implements View.OnClickListener {
	
	final BookReadNoteActivity activity;

	ReadNoteCancelClickListener(BookReadNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
