/*
 * Saves each downloaded splash bitmap to a file named splash_ plus the page index, where the
 * splash screen later looks it up; a failed save is only printed.
 */
package com.zalrovik.mzbook;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.zalrovik.mzbook.util.BitmapFiles;

class ImageResponseListener implements Response.Listener<Bitmap> {
    final LoadImageRunnable loader;
    private final int pageIndex;

    ImageResponseListener(LoadImageRunnable loader, int pageIndex) {
        this.loader = loader;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onResponse(Bitmap response) {
        try {
            BitmapFiles.saveBitmap(loader.task.mainActivity, response, "splash_" + pageIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
