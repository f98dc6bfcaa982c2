/*
 * Decides which entries the file browser lists, using the activity's showUnreadable flag and
 * fileExtension and the static selectionMode.
 */
package com.zalrovik.mzbook;

import java.io.File;
import java.io.FilenameFilter;

class EpubFilenameFilter implements FilenameFilter {
    final FileBrowserActivity activity;

    EpubFilenameFilter(FileBrowserActivity activity) {
        this.activity = activity;
    }

    public boolean accept(File dir, String filename) {
        File sel = new File(dir, filename);
        boolean fitsCriteria = false;
        // Unless unreadable entries are to be shown, only entries the app can read pass this
        // check.
        if (!activity.showUnreadable) {
            if (sel.canRead()) {
                fitsCriteria = true;
            }
        } else {
            fitsCriteria = true;
        }
        // Any other selection mode accepts every entry
        boolean accepted = true;
        // Mode 1 lists only passing directories. Mode 2 lists passing directories and, when an
        // extension is set, only files ending with it; with "epub", "book.epub" passes and
        // "notes.txt" does not.
        if (FileBrowserActivity.selectionMode == 1) {
            accepted = sel.isDirectory() && fitsCriteria;
        } else if (FileBrowserActivity.selectionMode == 2) {
            if (sel.isFile() && activity.fileExtension != null) {
                accepted = fitsCriteria && sel.getName().endsWith(activity.fileExtension);
            } else {
                accepted = fitsCriteria;
            }
        }
        return accepted;
    }
}
