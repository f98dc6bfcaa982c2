/*
 * When the dialog button is pressed, starts MediaDownloadService for one media path along with the
 * activity's save location. Nothing happens if that path is already in the service's shared set of
 * downloading URLs.
 */
package com.zalrovik.mzbook;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrovik.mzbook.service.MediaDownloadService;

class MediaDownloadClickListener implements DialogInterface.OnClickListener{

    private final String path;
    final BookPageViewActivity activity;

    MediaDownloadClickListener(BookPageViewActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!MediaDownloadService.downloadingUrls.contains(path)) {
            Intent intent = new Intent(activity, MediaDownloadService.class);
            intent.putExtra("MediaUrlPathKey", path);
            intent.putExtra("MediaSavePathKey", activity.mediaSavePath);
            // The path is registered before the service starts, so a second tap in the meantime
            // finds it and does nothing. The activity also records it as its current download.
            MediaDownloadService.addDownloadingUrl(path);
            activity.mediaDownload.url = path;
            activity.startService(intent);
        }
    }
}
