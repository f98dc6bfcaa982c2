/*
 * Plays the tapped play-list item, preferring a downloaded local copy. Remote media with a save
 * folder set plays from the local file if that file exists. Otherwise it starts
 * MediaDownloadService once per URL, refreshes the list and returns without playing. When playback
 * starts, the detail panel shows the item's title, author and duration. The activity records the
 * playing state and selectedIndex, which the back button later sends back.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalrovik.mzbook.audio.AudioPlayer;
import com.zalrovik.mzbook.service.MediaDownloadService;

import java.io.File;
import java.util.Locale;

import org.telnevex.libkit42.epub.PlayItem;

/**
 * 播放列表项目点击监听器
 *
 */
class PlayListItemClickListener implements AdapterView.OnItemClickListener {
	
	final BookPlayListActivity activity;
	private final View detailPanel;
	private final TextView titleView;
	private final TextView authorView;
	private final TextView durationView;

	PlayListItemClickListener(BookPlayListActivity activity, View detailPanel, 
			TextView title, TextView author, TextView duration) {
		this.activity = activity;
		this.detailPanel = detailPanel;
		this.titleView = title;
		this.authorView = author;
		this.durationView = duration;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PlayItem item = activity.playItems.get(position);
		String url = item.mediaPath;
		
		// Lowercasing lets "HTTP" and "https" prefixes count as remote. Without a save path the
		// URL is passed to the player as it is.
		if (item.mediaPath.toLowerCase(Locale.getDefault()).startsWith("http")
				&& !TextUtils.isEmpty(activity.mediaSavePath)) {
			// The file name is derived from the URL alone, so the same tap finds the finished
			// download next time.
			String localFileName = URLUtil.guessFileName(item.mediaPath, null, null);
			File localFile = new File(activity.mediaSavePath, localFileName);
			if (localFile.exists()) {
				url = localFile.getPath();
			} else {
				// Marking the URL pending before the service starts stops a second tap from
				// queueing the same download.
				if (!MediaDownloadService.pendingUrls.contains(item.mediaPath)) {
					Intent service = new Intent(activity, MediaDownloadService.class);
					service.putExtra("MediaUrlPathKey", item.mediaPath);
					service.putExtra("MediaSavePathKey", activity.mediaSavePath);
					MediaDownloadService.markDownloading(item.mediaPath);
					activity.startService(service);
					activity.playListAdapter.notifyDataSetChanged();
				}
				// Returning here leaves the detail panel and selectedIndex unchanged until the
				// file exists.
				return;
			}
		}
		detailPanel.setVisibility(View.VISIBLE);
		titleView.setText(item.title);
		authorView.setText(item.author);
		durationView.setText(item.duration);
		boolean playing = AudioPlayer.play(url);
		activity.setPlaying(playing);
		activity.selectedIndex = position;
	}
	
}
