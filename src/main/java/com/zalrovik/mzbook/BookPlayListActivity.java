/*
 * Shows the book's audio items in a list, and each row tells whether its audio is downloading, has
 * a local copy, or is not downloaded yet. onCreate reads the items and the save folder from the
 * launching intent. It then gives this activity to the play, back and row-click handlers, and
 * starts a once-a-second progress task. A local broadcast from the download service only redraws
 * the list, so row states follow the service's pending set and the files on disk. onDestroy
 * cancels the timer and unregisters the receiver, undoing what onCreate started.
 */
package com.zalrovik.mzbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrovik.mzbook.audio.AudioPlayer;
import com.zalrovik.mzbook.base.ExitAwareActivity;
import com.zalrovik.mzbook.service.MediaDownloadService;

import org.telnevex.libkit42.epub.PlayItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

/**
 * 播放列表：the book's audio (PlayItemsKey). Remote audio plays from its copy in MediaSavePathKey, which
 * is downloaded first. Back returns where in the book the audio played belongs (PlayListLocationKey).
 */
public class BookPlayListActivity extends ExitAwareActivity {
    /**
     * Intent extra that holds the parcelable play items. It must be present, because the adapter
     * reads playItems with no null check.
     */
    static final String PLAY_ITEMS_KEY = "PlayItemsKey";

    ArrayList<PlayItem> playItems;
    String mediaSavePath;
    /**
     * Starts at -1, which matches no row position.
     */
    int selectedIndex = -1;
    BaseAdapter playListAdapter;
    TextView currentTimeView;
    TextView durationView;
    ProgressBar progressBar;
    private Button playButton;
    /**
     * Runs the progress task on its own background thread. Once cancelled in onDestroy, the timer
     * cannot be given new tasks.
     */
    private final Timer timer = new Timer();
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws every row, so getView checks the pending set and the files again after each
            // download event.
            playListAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_play_list);
        playItems = getIntent().getParcelableArrayListExtra(PLAY_ITEMS_KEY);
        mediaSavePath = getIntent().getStringExtra("MediaSavePathKey");
        currentTimeView = (TextView) findViewById(R.id.currentTime);
        durationView = (TextView) findViewById(R.id.playDuration);
        progressBar = (ProgressBar) findViewById(R.id.progBar);
        playButton = (Button) findViewById(R.id.playBtn);
        playButton.setOnClickListener(new PlayListPlayButtonListener(this));
        findViewById(R.id.quitBtn).setOnClickListener(new PlayListBackButtonListener(this));
        playListAdapter = new PlayListAdapter();
        ListView list = (ListView) findViewById(R.id.playList);
        list.setAdapter(playListAdapter);
        list.setOnItemClickListener(new PlayListItemClickListener(this, findViewById(R.id.progbar_layout),
                (TextView) findViewById(R.id.playTitle), (TextView) findViewById(R.id.playAuthor),
                (TextView) findViewById(R.id.playTime)));
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver,
                new IntentFilter(MediaDownloadService.ACTION));
        // The first run is immediate and later runs follow every 1000 ms, on the timer's thread
        // rather than the UI thread.
        timer.schedule(new PlayProgressTimerTask(this), 0, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops the progress task before the activity's views go away.
        timer.cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    /** Acts as the back button, which tells the reader where the audio played belongs. */
    @Override
    public void onBackPressed() {
        // super is not called, so whether the screen closes depends only on the back button's own
        // handler.
        findViewById(R.id.quitBtn).performClick();
    }

    void setPlaying(boolean playing) {
        // true shows the pause label and false shows the play label.
        playButton.setText(playing ? R.string.pause : R.string.play);
    }

    /** Milliseconds as minutes and seconds, e.g. 0:02. */
    String formatTime(int millis) {
        // Example: 125000 ms gives 125000 / 60000 = 2 minutes and 125000 / 1000 % 60 = 5 seconds,
        // so the text is 2:05.
        return String.format(Locale.getDefault(), "%d:%02d", millis / 60000, millis / 1000 % 60);
    }

    /** Each audio's title, and its length, or that it is downloading or not downloaded yet. */
    class PlayListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return playItems.size();
        }

        @Override
        public Object getItem(int position) {
            return playItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position also serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows are reused, so the two-line layout is inflated only when no row is
                // passed in.
                convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            PlayItem item = playItems.get(position);
            // The second line is checked in order: "downloading" if the service still holds the
            // item's path; otherwise the duration, when the local path equals the item's own path
            // or the local file exists; otherwise "not downloaded".
            String local = AudioPlayer.buildLocalPath(mediaSavePath, item.mediaPath);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.title);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(
                    MediaDownloadService.pendingUrls.contains(item.mediaPath) ? getString(R.string.downloading)
                            : local.equals(item.mediaPath) || new File(local).exists() ? item.duration
                            : getString(R.string.not_download));
            return convertView;
        }
    }
}
