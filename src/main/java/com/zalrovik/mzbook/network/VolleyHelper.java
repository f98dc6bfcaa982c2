/*
 * Keeps one process-wide Volley request queue and an image loader that caches decoded bitmaps in
 * memory by URL. The first getInstance call builds both with the given context; later calls ignore
 * their argument and return that same instance. The bitmap cache is measured in kilobytes and
 * sized to a tenth of the VM's maximum heap.
 */
package com.zalrovik.mzbook.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Volley 请求队列与图片加载器的单例
 *
 */
public class VolleyHelper {

    private static VolleyHelper instance = null;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private VolleyHelper(Context context) {
        requestQueue = Volley.newRequestQueue(context);

        // For example, a 64 MB maximum heap gives 67108864 / 1024 / 10 = 6553 KB of cache.
        int cacheSizeKb = (int) (Runtime.getRuntime().maxMemory() / KILOBYTE / CACHE_SIZE_DIVISOR);
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(cacheSizeKb));
    }

    public static VolleyHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyHelper(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    private static final int CACHE_SIZE_DIVISOR = 10;
    private static final int KILOBYTE = 1024;

    @SuppressWarnings("NullableProblems")
    private class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
        public BitmapLruCache(int size) {
            super(size);
        }


        /**
         * Must report kilobytes, the same unit as the capacity passed to the constructor, for
         * eviction to keep the cache within budget.
         */
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return getSizeInKb(key, bitmap);
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        protected int getSizeInKb(String url, Bitmap bitmap) {
            // From KitKat on, the full allocated buffer is counted, which can be larger than the
            // pixel data when a bitmap is reused. Integer division makes any bitmap under 1 KB
            // weigh 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return bitmap.getAllocationByteCount() / KILOBYTE;
            } else {
                return bitmap.getByteCount() / KILOBYTE;
            }
        }

        /**
         * Returns null for a URL that was never stored or has been evicted, which the image loader
         * treats as a miss.
         */
        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }

}
