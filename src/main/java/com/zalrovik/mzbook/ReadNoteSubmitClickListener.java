/*
 * Sends the note back to the caller under result code 5, carrying the quote, the typed content and
 * a privacy flag, then closes the editor.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;

/**
 * 提交事件监听器
 *
 */
class ReadNoteSubmitClickListener implements View.OnClickListener {
	
	final BookReadNoteActivity activity;

	ReadNoteSubmitClickListener(BookReadNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		// A null quote is sent as empty text.
		data.putExtra("BookNoteQuoteKey", activity.quote == null ? "" : activity.quote);
		data.putExtra("BookNoteContentKey", activity.contentInput.getText().toString());
		// The flag is the negation of the toggle's activated state, so an activated toggle sends
		// false.
		data.putExtra("BookNoteIsPrivateKey", !activity.privateToggle.isActivated());
		activity.setResult(5, data);
		activity.finish();
	}

}
