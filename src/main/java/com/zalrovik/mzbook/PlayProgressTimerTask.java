/*
 * Each Timer tick is handed to PlayProgressUpdater on the UI thread, since views may only be
 * changed there.
 */
package com.zalrovik.mzbook;

import java.util.TimerTask;

/**
 * 播放进度定时器
 *
 */
class PlayProgressTimerTask extends TimerTask {
	
	final BookPlayListActivity activity;

	PlayProgressTimerTask(BookPlayListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.runOnUiThread(new PlayProgressUpdater(this));
	}

}
