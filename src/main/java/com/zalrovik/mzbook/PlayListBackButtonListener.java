/*
 * Closes the play list. If an item was chosen, it first returns RESULT_OK with that item's
 * location; otherwise it finishes without setting a result here.
 */
package com.zalrovik.mzbook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.telnevex.libkit42.epub.PlayItem;

/**
 * 返回控件点击监听器
 *
 */
class PlayListBackButtonListener implements View.OnClickListener {
	
	final BookPlayListActivity activity;
	
	PlayListBackButtonListener(BookPlayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// An index of -1 means no item has been played from this list.
		if (activity.selectedIndex != -1) {
			PlayItem item = activity.playItems.get(activity.selectedIndex);
			Intent data = new Intent();
			data.putExtra("PlayListLocationKey", item.location);
			activity.setResult(Activity.RESULT_OK, data);
		}
		activity.finish();
	}
}
