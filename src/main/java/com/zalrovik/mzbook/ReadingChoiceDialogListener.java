package com.zalrovik.mzbook;

import android.content.DialogInterface;

import com.zalrovik.mzbook.reading.ReadingProgress;

class ReadingChoiceDialogListener implements DialogInterface.OnClickListener{
    private final ReadingProgress page;
    final BookPageViewActivity.ProgressSyncTask activity;

     ReadingChoiceDialogListener(BookPageViewActivity.ProgressSyncTask activity, ReadingProgress page_) {
        this.activity = activity;

         this.page = page_;
     }
     @Override
     public void onClick(DialogInterface dialog, int which) {
         activity.activity.readingProgress = page;
         // The chosen progress is restamped with the current time, so it counts as the latest
         // progress.
         activity.activity.readingProgress.updateTime = System.currentTimeMillis();
         activity.activity.readingPosition = activity.activity.readingProgress.getPosition();
         // The position is copied from the chosen progress before the restore task starts, because
         // the task restores from readingPosition.
         activity.activity. new RestoreProgressTask().execute("");
     }

}
