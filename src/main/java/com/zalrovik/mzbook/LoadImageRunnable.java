/*
 * Queues one image download for a card picked by index from a list, so its picture is fetched
 * through the shared request queue and saved under the given page index.
 */
package com.zalrovik.mzbook;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageRequest;
import com.zalrovik.mzbook.model.CardInfo;
import com.zalrovik.mzbook.network.VolleyHelper;

import java.util.List;

class LoadImageRunnable implements Runnable {
    final MainActivity.MainLoadTask task;
    private final List items;
    private final int itemIndex;
    private final int pageIndex;

    LoadImageRunnable(MainActivity.MainLoadTask task, List items, int itemIndex, int pageIndex) {
        this.task = task;
        this.items = items;
        this.itemIndex = itemIndex;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        // Width and height of 0 ask the request for the full-size bitmap, not a scaled one.
        ImageRequest imgRequest = new ImageRequest(((CardInfo) items.get(itemIndex)).getPic(), new ImageResponseListener(this, pageIndex),
                0, 0, Bitmap.Config.ARGB_8888, new ImageErrorListener(this));
        VolleyHelper.getInstance(task.mainActivity).getRequestQueue().add(imgRequest);
    }
}
