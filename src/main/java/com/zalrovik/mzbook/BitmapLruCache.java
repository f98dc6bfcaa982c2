/*
 * Caches bitmaps under String keys for the page viewer. Each entry weighs its byte count divided
 * by 1024, so maxSize is a budget in kilobytes; a 1920x1080 ARGB_8888 bitmap has 8,294,400 bytes
 * and counts as 8100.
 */
package com.zalrovik.mzbook;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache {
    final BookPageViewActivity activity;

    BitmapLruCache(BookPageViewActivity activity, int maxSize) {
        super(maxSize);
        this.activity = activity;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return bitmapSizeKb((String)key, (Bitmap)value);
    }

    protected int bitmapSizeKb(String imageUrl, Bitmap bitmap) {
        // cache entries are measured in kilobytes
        return bitmap.getByteCount() / 1024;
    }
}
