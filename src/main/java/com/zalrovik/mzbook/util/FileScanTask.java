package com.zalrovik.mzbook.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.zalrovik.mzbook.FileBrowserActivity;
import com.zalrovik.mzbook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Searches a directory and all below it for files with the extensions given under
 * "fileNameExtension", and lists what it finds in the file browser. The button is off meanwhile;
 * a progress dialog counts the names looked at (scannedCount) of those listed (totalCount), and
 * cancelling it stops the scan.
 */
public class FileScanTask extends AsyncTask<File, Integer, List<File>> {

    private final FileBrowserActivity activity;
    private final Button button;
    private final String[] extensions;
    final AtomicInteger scannedCount = new AtomicInteger();
    final AtomicInteger totalCount = new AtomicInteger();
    private ProgressDialog dialog;

    public FileScanTask(FileBrowserActivity activity, Button button, Bundle parameters) {
        this.activity = activity;
        this.button = button;
        this.extensions = parameters.getStringArray("fileNameExtension");
    }

    @Override
    protected void onPreExecute() {
        button.setEnabled(false);
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(activity.getString(R.string.searchEpub));
        dialog.setOnCancelListener(new FileScanCancelListener(this));
        dialog.show();
    }

    @Override
    protected List<File> doInBackground(File... directories) {
        List<File> found = new ArrayList<File>();
        // Only the first directory given is scanned.
        scan(directories[0], new ExtensionFileFilter(this, extensions), found);
        return found;
    }

    /** Adds the files below directory that the filter takes, descending into the folders it takes. */
    private void scan(File directory, ExtensionFileFilter filter, List<File> found) {
        String[] names = directory.list();
        // list() is null when the path is not a readable folder. Cancellation is checked once per
        // folder.
        if (names == null || isCancelled()) {
            return;
        }
        // The total grows as folders are opened, so the dialog's maximum rises during the scan.
        totalCount.addAndGet(names.length);
        for (String name : names) {
            File file = new File(directory, name);
            if (filter.accept(directory, name)) {
                if (file.isDirectory()) {
                    scan(file, filter, found);
                } else {
                    found.add(file);
                }
            }
        }
    }

    /**
     * Makes the protected publishProgress reachable from the filter.
     */
    void publishProgress(int scanned, int total) {
        super.publishProgress(scanned, total);
    }

    @Override
    protected void onProgressUpdate(Integer... counts) {
        // The maximum is reset each time because the total keeps growing.
        dialog.setMax(counts[1]);
        dialog.setProgress(counts[0]);
    }

    @Override
    protected void onCancelled() {
        // onPostExecute does not run after a cancel, so the button is enabled here; the dialog
        // closed itself on cancel.
        button.setEnabled(true);
    }

    @Override
    protected void onPostExecute(List<File> found) {
        dialog.dismiss();
        button.setEnabled(true);
        // With nothing found the button keeps its text.
        if (found.isEmpty()) {
            Toast.makeText(activity, R.string.noEpubFile, Toast.LENGTH_SHORT).show();
        } else {
            button.setText(R.string.alreadySearch);
            activity.showFiles(found);
        }
    }
}
