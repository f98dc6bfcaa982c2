/*
 * Moves the file browser up one folder, then reloads the file list, notifies the adapter and
 * refreshes the view, in the same order the item click listener uses after entering a folder.
 */
package com.zalrovik.mzbook;

import android.util.Log;
import android.view.View;

class UpDirClickListener implements View.OnClickListener {
    final FileBrowserActivity activity;

    UpDirClickListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Log.d("F_PATH",  "onclick for upDirButton");
        activity.moveUpDirectory();
        activity.loadFileList();
        activity.adapter.notifyDataSetChanged();
        activity.refreshView();
    }
}
