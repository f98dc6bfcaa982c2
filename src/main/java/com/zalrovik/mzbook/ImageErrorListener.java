/*
 * Error callback for a splash image request; a failed download is dropped with no logging and no
 * retry.
 */
package com.zalrovik.mzbook;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ImageErrorListener implements Response.ErrorListener {
    final LoadImageRunnable loader;

    ImageErrorListener(LoadImageRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
