/*
 * URL span that opens its link inside the app's WebViewActivity. Links with a URL are drawn in the
 * title color, empty ones in grey, and neither is underlined.
 */
package com.zalrovik.mzbook.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.WebViewActivity;

class WebViewLinkSpan extends URLSpan {

    private final Context context;

    WebViewLinkSpan(String url, Context context) {
        super(url);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        String url = getURL();
        // isEmpty is also true for a null URL, so clicking a link without a URL does nothing.
        if (TextUtils.isEmpty(url) == false) {
            final Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("UrlKey", buildUrl());
            context.startActivity(intent);
        }
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        tp.setUnderlineText(false);
        String url = getURL();
        // The same empty check as onClick decides the color, so grey marks a link that does
        // nothing when clicked.
        if (TextUtils.isEmpty(url) == false) {
            tp.setColor(context.getResources().getColor(R.color.timeline_book_title));
        } else {
            tp.setColor(context.getResources().getColor(R.color.dark_grey_hl));
        }
    }

    private String buildUrl() {
        final String url = getURL();
        // Paths that start with "/" get the site's host prefixed, e.g. "/books/12" gains the host
        // in front. Any other URL passes through unchanged.
        if (url.startsWith("/")) {
            return "http://www.shelf.example" + url;
        } else {
            return url;
        }
    }
}
