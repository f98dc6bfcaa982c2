/*
 * Applies the reading progress the user picked in a dialog. The chosen progress becomes the
 * activity's current progress with a fresh update time, and its position becomes the reading
 * position. Then RestoreProgressTask starts.
 */
package com.zalrovik.mzbook;

import android.content.DialogInterface;

import com.zalrovik.mzbook.reading.ReadingProgress;

class ReadingChoiceDialogListener implements DialogInterface.OnClickListener{
    private final ReadingProgress progress;
    final BookPageViewActivity.ProgressSyncTask task;

     ReadingChoiceDialogListener(BookPageViewActivity.ProgressSyncTask task, ReadingProgress progress) {
        this.task = task;

         this.progress = progress;
     }
     @Override
     public void onClick(DialogInterface dialog, int which) {
         task.activity.readingProgress = progress;
         task.activity.readingProgress.updateTime = System.currentTimeMillis();
         task.activity.readingPosition = task.activity.readingProgress.getPosition();
         task.activity. new RestoreProgressTask().execute("");
     }

}
