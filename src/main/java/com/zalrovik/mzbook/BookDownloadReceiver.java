/*
 * Turns download-progress broadcasts into button text on the book info screen. onReceive acts only
 * on the bookdownload action, and only when the book id in the broadcast matches the activity's
 * current bookDetail. Edition type 0 drives the read button and type 1 the trial button. Each
 * shows a percentage until progress equals exactly 1.0, then is re-enabled with its normal label.
 */
package com.zalrovik.mzbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BookDownloadReceiver extends BroadcastReceiver {
    final BookInfoActivity activity;

    BookDownloadReceiver(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(
                "com.zalrovik.mzbook.service.bookdownload")) {
            int bookId = intent.getIntExtra(
                    "EbookIdKey", 0);
            // A missing edition extra reads as -1, so neither button branch runs.
            int type = intent.getIntExtra("EditionKey",
                    -1);
            double progress = intent.getDoubleExtra(
                    "DownLoadPercentKey", 0);
            if (activity.bookDetail != null && bookId == activity.bookDetail.ebookId) {
                if (type == 0) {
                    if (progress != 1.0) {
                        // Progress arrives as a fraction and is truncated, not rounded, for the
                        // label; for example 0.437 gives (int) 43.7 = 43.
                        activity.readButton.setText(activity.getString(R.string.download_percent,
                                (int) (progress * 100)));
                    } else {
                        // The button is re-enabled here only at completion; anything below 1.0
                        // leaves its enabled state as it was.
                        activity.readButton.setEnabled(true);
                        activity.readButton.setText(R.string.read);
                    }
                }
                if (type == 1) {
                    if (progress != 1.0) {
                        activity.trialButton.setText(activity.getString(R.string.download_percent,
                                (int) (progress * 100)));
                    } else {
                        activity.trialButton.setEnabled(true);
                        activity.trialButton.setText(R.string.book_trial);
                    }
                }
            }
        }
    }
}
