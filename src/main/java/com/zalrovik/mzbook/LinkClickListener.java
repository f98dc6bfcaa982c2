/*
 * When the view is clicked, opens a fixed URL in whatever app handles ACTION_VIEW for it.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class LinkClickListener implements View.OnClickListener {
    private final String url;
    final WebViewActivity activity;

    LinkClickListener(WebViewActivity activity, String url) {
        this.activity = activity;

        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(url);
        // A relative URI has no scheme, so no app could be chosen to view it, and such clicks are
        // ignored.
        if (uri != null && !uri.isRelative()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }
    }
}
