/*
 * Opens a tapped entry as a new feed screen. When the entry is navigable and has a detail link,
 * the link is resolved against the current feedUrl and passed to a new OpdsHomeActivity, so Back
 * returns to this list. Other entries, and links that fail to form a URL, do nothing beyond a
 * printed stack trace.
 */
package com.zalrovik.mzbook.opdsparser;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.net.MalformedURLException;
import java.net.URL;

class OpdsItemClickListener implements AdapterView.OnItemClickListener {
    final OpdsHomeActivity activity;

    OpdsItemClickListener(OpdsHomeActivity opdsHomeActivity) {
        activity = opdsHomeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OpdsEntry book = (OpdsEntry) activity.listView.getAdapter().getItem(position);
        String detailUrl = book.getDetailUrl();

        if (book.isNavigable() && !TextUtils.isEmpty(detailUrl)) {
            URL baseUrl = null;

            try {
                baseUrl = new URL(activity.feedUrl);
                URL fullUrl = new URL(baseUrl, detailUrl);
                Intent intent = new Intent(activity, OpdsHomeActivity.class);
                intent.putExtra(OpdsHomeActivity.EXTRA_OPDS_PATH, fullUrl.toString());

                activity.startActivity(intent);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }
}
