/*
 * Shows the page named by the UrlKey extra in a WebView, with an action-bar button that passes the
 * same URL to LinkClickListener. ActivityWebViewClient is given this activity. ResourceLoadTask
 * saves the resource at a URL into the document directory and reports the outcome in a toast.
 */
package com.zalrovik.mzbook;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.zalrovik.mzbook.base.FeatureExitActivity;
import com.zalrovik.mzbook.io.StorageDirs;
import com.zalrovik.mzbook.navigation.ActionBarHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网页：显示 UrlKey 的网页，可在浏览器中打开；页面中分享的文档下载到文档目录
 */
public class WebViewActivity extends FeatureExitActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("UrlKey");
        WebView webView = new WebView(this);
        webView.setWebViewClient(new ActivityWebViewClient(this));
        setContentView(webView);
        ActionBarHelper.addActionButton(this, getString(R.string.open_in_browser), new LinkClickListener(this, url));
        setProgressBarIndeterminateVisibility(true);
        webView.loadUrl(url);
    }

    /**
     * Downloads a shared document the page loads into the document directory.
     */
    class ResourceLoadTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // The file takes the URL's last path segment as its name, e.g. a URL ending in
                // /files/book.epub gives book.epub. FileOutputStream overwrites a file of the same
                // name.
                File file = new File(StorageDirs.getDocumentDir(WebViewActivity.this),
                        Uri.parse(urls[0]).getLastPathSegment());
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, which stops the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                return true;
            } catch (Exception e) {
                // Any failure, from connecting to writing, ends in false and the fail toast.
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean done) {
            Toast.makeText(WebViewActivity.this, done ? R.string.download_finish : R.string.download_fail,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
