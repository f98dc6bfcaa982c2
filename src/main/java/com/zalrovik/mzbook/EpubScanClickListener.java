/*
 * Scans for files with the epub extension when the button is pressed. It starts a FileScanTask
 * from the file browser's current folder and passes it the button and a bundle holding the
 * extension list.
 */
package com.zalrovik.mzbook;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalrovik.mzbook.util.FileScanTask;

import java.io.File;

class EpubScanClickListener implements View.OnClickListener {
    final FileBrowserActivity activity;
    private final Button button;

    EpubScanClickListener(FileBrowserActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        Bundle parameters = new Bundle();
        parameters.putStringArray("fileNameExtension", new String[]{"epub"});
        FileScanTask scanTask = new FileScanTask(activity, button, parameters);
        // A new File is built from the absolute path, so the task gets its own object rather than
        // the activity's currentPath.
        scanTask.execute(new File(activity.currentPath.getAbsolutePath()));
    }
}
