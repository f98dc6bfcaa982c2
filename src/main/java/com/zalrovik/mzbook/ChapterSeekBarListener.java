/*
 * Drives a page slider over a whole book: while it moves, a panel shows the chapter that holds the
 * chosen page and a page counter. When it is released, the overlay closes and hands the chosen
 * page back to its caller with result 8.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalrovik.mzbook.reading.ChapterPageIndex;

class ChapterSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ReadOverlayActivity activity;
    private final TextView titleView;
    private final TextView progressView;
    private final int totalPages;
    private final View panelView;

    ChapterSeekBarListener(ReadOverlayActivity activity, TextView titleView, TextView progressView, int totalPages, View panelView) {
        this.activity = activity;
        this.titleView = titleView;
        this.progressView = progressView;
        this.totalPages = totalPages;
        this.panelView = panelView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The first chapter whose end index is above the progress wins, so the end is exclusive:
        // with ends 10 and 25, progress 12 shows the second title and 13/total. A progress past
        // every end leaves the labels unchanged.
        for (ChapterPageIndex chapterIndex : activity.chapterPageIndexes) {
            if (progress < chapterIndex.endPageIndex) {
                titleView.setText(chapterIndex.title);
                progressView.setText(new StringBuilder(String.valueOf(progress + 1)).append("/").append(totalPages).toString());
                break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        panelView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        panelView.setVisibility(View.INVISIBLE);
        int progress = seekBar.getProgress();
        Intent intent = new Intent();
        intent.putExtra("ChangePageKey", progress);
        activity.setResult(8, intent);
        activity.finish();
    }
}
