package com.zalrovik.mzbook.util;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.zalrovik.mzbook.FileBrowserActivity;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.io.IoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches a directory and all below it for files with the extensions given under
 * "fileNameExtension", and lists what it finds in the file browser. The button is off meanwhile.
 */
public class FileScanTask extends AsyncTask<File, Void, List<File>> {

    private final FileBrowserActivity activity;
    private final Button button;
    private final String[] extensions;

    public FileScanTask(FileBrowserActivity activity, Button button, Bundle parameters) {
        this.activity = activity;
        this.button = button;
        this.extensions = parameters.getStringArray("fileNameExtension");
    }

    @Override
    protected void onPreExecute() {
        button.setEnabled(false);
    }

    @Override
    protected List<File> doInBackground(File... directories) {
        List<File> found = new ArrayList<File>();
        for (String extension : extensions) {
            found.addAll(IoUtils.findFilesBySuffix(directories[0], "." + extension));
        }
        return found;
    }

    @Override
    protected void onPostExecute(List<File> found) {
        button.setEnabled(true);
        if (found.isEmpty()) {
            Toast.makeText(activity, R.string.noEpubFile, Toast.LENGTH_SHORT).show();
        } else {
            button.setText(R.string.alreadySearch);
            activity.showFiles(found);
        }
    }
}
