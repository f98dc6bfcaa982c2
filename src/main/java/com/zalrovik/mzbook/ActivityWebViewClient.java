/*
 * Drives page loading for the in-app web screen. Each link the page follows is loaded again inside
 * the same WebView. Resources from one fixed share host are passed to the activity's
 * ResourceLoadTask as they load. The activity's progress indicator is turned off when a page
 * finishes. Cookies are only checked for presence when a page starts.
 */
package com.zalrovik.mzbook;

import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrovik.mzbook.util.Logger;

class ActivityWebViewClient extends WebViewClient{

    final WebViewActivity activity;

    ActivityWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        String shareHost = "ishare.iask.sina.com.cn";
        if(url.contains(shareHost)) {
            // Each matching resource starts its own inner task on the owning activity, and the
            // normal load still continues through the superclass below.
            activity. new ResourceLoadTask().execute(url);
        }
        super.onLoadResource(view,url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        return super.shouldInterceptRequest(view,url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells WebView the app handled the URL, so navigation stays in this view
        // and is not handed to another app.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        String cookie = CookieManager.getInstance().getCookie(url);
        if(cookie != null) {
            // the cookie value itself is not logged
            Logger.d("WebViewActivity", "cookie present");
        }
        super.onPageStarted(view,url,favicon);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.setProgressBarIndeterminateVisibility(false);
    }
}
