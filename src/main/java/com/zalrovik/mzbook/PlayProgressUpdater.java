/*
 * Refreshes the elapsed time, total time and progress bar from the audio player on each timer
 * tick, and shows zeros while either value is not positive.
 */
package com.zalrovik.mzbook;

import com.zalrovik.mzbook.audio.AudioPlayer;

/**
 * 播放进度更新器
 *
 */
class PlayProgressUpdater implements Runnable {
	
	final PlayProgressTimerTask task;

	PlayProgressUpdater(PlayProgressTimerTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		// 通过Timer定时器统计进度
		int current = AudioPlayer.getCurrentPosition();
		int total = AudioPlayer.getDuration();
		
		if (current > 0 && total > 0) {
			task.activity.currentTimeView.setText(task.activity.formatTime(current));
			task.activity.durationView.setText(task.activity.formatTime(total));
			// Gives the percent played: 30000 of 120000 yields 25. Multiplying before dividing
			// stops integer division from giving 0.
			task.activity.progressBar.setProgress(current * 100 / total);
		} else {
			task.activity.currentTimeView.setText("0:00");
			task.activity.durationView.setText("0:00");
			task.activity.progressBar.setProgress(0);
		}
	}

}
