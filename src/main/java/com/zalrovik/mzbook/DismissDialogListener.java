/*
 * A dialog button listener tied to the reader's progress-sync task. Its onClick takes no action of
 * its own, and the listener only holds the task reference.
 */
package com.zalrovik.mzbook;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{
    final BookPageViewActivity.ProgressSyncTask task;
    DismissDialogListener(BookPageViewActivity.ProgressSyncTask task) {
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
