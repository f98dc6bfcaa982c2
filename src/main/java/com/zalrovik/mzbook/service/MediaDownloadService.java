package com.zalrovik.mzbook.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.URLUtil;

import com.zalrovik.mzbook.io.IoUtils;
import com.zalrovik.mzbook.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 下载媒体：saves the media at MediaUrlPathKey in the folder MediaSavePathKey, under the file name its URL
 * gives. A URL stays in downloadingUrls (pendingUrls is the same set) from the request until it is done;
 * the end is broadcast locally (ACTION, with MediaUrlPathKey and whether it was saved).
 */
public class MediaDownloadService extends IntentService {
    public static final String ACTION = "com.zalrovik.mzbook.service.mediadownload";
    public static final String SAVED_KEY = "MediaSavedKey";
    /**
     * Synchronized, since URLs are added from callers' threads while onHandleIntent removes them
     * on the service's worker thread.
     */
    public static final Set<String> downloadingUrls = Collections.synchronizedSet(new HashSet<String>());
    /**
     * An alias, not a copy: a change through either name shows in both.
     */
    public static final Set<String> pendingUrls = downloadingUrls;

    public MediaDownloadService() {
        super("MediaDownloadService");
    }

    public static void addDownloadingUrl(String url) {
        downloadingUrls.add(url);
    }

    public static void markDownloading(String url) {
        addDownloadingUrl(url);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("MediaUrlPathKey");
        // The file is named from the URL: ".../a/b.jpg" is saved as "b.jpg".
        File file = new File(intent.getStringExtra("MediaSavePathKey"), URLUtil.guessFileName(url, null, null));
        // Data is written to a .part file and renamed only after a full copy, so the final name
        // never holds a partial download.
        File part = new File(file.getPath() + ".part");
        boolean saved = false;
        try {
            // The mkdirs result is not checked; a folder that can't be made shows up as an
            // IOException when the file is opened.
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 leaves saved false, and nothing is written.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    IoUtils.copy(in, out);
                } finally {
                    IoUtils.closeQuietly(out);
                    IoUtils.closeQuietly(in);
                }
                // If the rename fails, saved stays false and the .part file is removed below.
                saved = part.renameTo(file);
            }
        } catch (IOException e) {
            Logger.error("MediaDownloadService", url + ": " + e);
        }
        // Runs on every outcome handled here; after a successful rename no .part file is left, and
        // otherwise the leftover goes.
        part.delete();
        // Removed before the broadcast, so a receiver no longer finds the URL among the downloads.
        downloadingUrls.remove(url);
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent(ACTION).putExtra("MediaUrlPathKey", url).putExtra(SAVED_KEY, saved));
    }
}
