package com.zalrovik.mzbook.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zalrovik.mzbook.FileBrowserActivity;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.io.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an epub (OpdsBookUrlPathKey) into the third-party bookcase: it is imported as a
 * document, as the bookcase's import does, under its name (OpdsBookNameKey) until its own title
 * is read; then the bookcase hears com.zalrovik.action.downloaded.
 */
public class OpdsBookDownloadService extends IntentService {

    public OpdsBookDownloadService() {
        super("OpdsBookDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The book database is opened before the import below.
        BookDatabase.open(this);
        // ".epub" is appended: "Title" becomes "Title.epub", and a missing name extra gives
        // "null.epub".
        String fileName = intent.getStringExtra("OpdsBookNameKey") + ".epub";
        // One fixed cache file: an IntentService handles one intent at a time, so two downloads
        // never share it at once.
        File download = new File(getCacheDir(), "download.epub");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    intent.getStringExtra("OpdsBookUrlPathKey")).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(download);
            try {
                IoUtils.copy(in, out);
            } finally {
                IoUtils.closeQuietly(in);
                // out is closed plainly, so a failed close aborts the import instead of handing it
                // a file that may be incomplete.
                out.close();
            }
            // Only a non-null import result is announced to the bookcase.
            if (FileBrowserActivity.ImportTask.importDocument(this, download, fileName) != null) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.zalrovik.action.downloaded"));
            }
        } catch (Exception e) {
            // nothing is added: the bookcase stays as it was
        } finally {
            // The cache copy is removed on every outcome, success included.
            download.delete();
        }
    }
}
