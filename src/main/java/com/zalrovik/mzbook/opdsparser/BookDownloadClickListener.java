/*
 * Starts a book download when a row's download button is tapped. The entry's download link is
 * resolved against the activity's current feedUrl, and a toast announces the file name. The
 * absolute URL and title then go to the download service in an intent. A malformed URL shows a
 * failure toast and starts nothing.
 */
package com.zalrovik.mzbook.opdsparser;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.service.OpdsBookDownloadService;

import java.net.MalformedURLException;
import java.net.URL;

class BookDownloadClickListener implements View.OnClickListener {
    final OpdsHomeActivity.BookArrayAdapter adapter;
    private final OpdsEntry book;

    BookDownloadClickListener(OpdsHomeActivity.BookArrayAdapter bookArrayAdapter, OpdsEntry book) {
        adapter = bookArrayAdapter;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        URL baseUrl;

        try {
            // The cast holds because BookArrayAdapter is always built with its enclosing
            // OpdsHomeActivity as its context.
            OpdsHomeActivity ctx = (OpdsHomeActivity) adapter.getContext();

            baseUrl = new URL(ctx.feedUrl);
            URL fullUrl = new URL(baseUrl, book.getDownloadUrl());

            Toast.makeText(ctx, new StringBuilder(ctx.getString(R.string.start_download))
                    .append("\"")
                    .append(book.getTitle())
                    .append(".epub\"")
                    .append(ctx.getString(R.string.to_3rd_bookcase)).toString(), Toast.LENGTH_LONG).show();

            Intent intent = new Intent(ctx, OpdsBookDownloadService.class);
            intent.putExtra("OpdsBookUrlPathKey", fullUrl.toString());
            intent.putExtra("OpdsBookNameKey", book.getTitle());

            ctx.startService(intent);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Toast.makeText(adapter.getContext(), R.string.download_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
