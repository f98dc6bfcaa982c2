/*
 * Passes the current track URL to AudioPlayer.play again and hands the returned playing state to
 * the activity; when no URL is set, the click does nothing.
 */
package com.zalrovik.mzbook;

import android.text.TextUtils;
import android.view.View;

import com.zalrovik.mzbook.audio.AudioPlayer;

/**
 * 播放按钮点击监听器
 *
 */
class PlayListPlayButtonListener implements View.OnClickListener {
	
	final BookPlayListActivity activity;

	PlayListPlayButtonListener(BookPlayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(AudioPlayer.currentUrl)) {
			boolean playing = AudioPlayer.play(AudioPlayer.currentUrl);
			activity.setPlaying(playing);
		}
	}
}
