/*
 * Handles taps in the file browser list. A readable folder becomes the new current path, and the
 * list is rebuilt and redrawn. A file is passed to onFileChosen unless file selection is disabled.
 */
package com.zalrovik.mzbook;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class FileItemClickListener implements AdapterView.OnItemClickListener {
    final FileBrowserActivity activity;

    FileItemClickListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        activity.chosenFile = activity.fileList.get(position).name;
        // The path joins the current folder and the tapped entry's name with a slash.
        File sel = new File(activity.currentPath + "/" + activity.chosenFile);
        Log.d("F_PATH", "Clicked:" + activity.chosenFile);
        if (sel.isDirectory()) {
            if (sel.canRead()) {
                // Adds chosen directory to list
                activity.pathDirs.add(activity.chosenFile);
                activity.currentPath = new File(sel + "");
                Log.d("F_PATH", "Just reloading the list");
                // The file list is reloaded first, then the adapter is notified and the view
                // refreshed, the same order the up-folder button uses.
                activity.loadFileList();
                activity.adapter.notifyDataSetChanged();
                activity.refreshView();
                Log.d("F_PATH", activity.currentPath.getAbsolutePath());

            } else {
                // An unreadable folder leaves currentPath and pathDirs unchanged.
                activity.showMessage("Path does not exist or cannot be read");
            }
        }
        // File picked
        else {
            Log.d("F_PATH", "item clicked");
            // When selection is disabled, tapping a file only sets chosenFile and nothing else
            // happens.
            if (!activity.fileSelectionDisabled) {
                Log.d("F_PATH", "File selected:" + activity.chosenFile);
                activity.onFileChosen(sel.getAbsolutePath());
            }
        }
    }

}
