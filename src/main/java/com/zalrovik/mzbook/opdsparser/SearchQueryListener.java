/*
 * Runs a search from the action bar. On submit, the feed's search template is filled with the
 * query, resolved against the current feedUrl and opened in a new OpdsHomeActivity. Nothing
 * happens when the template is empty.
 */
package com.zalrovik.mzbook.opdsparser;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.SearchView;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final OpdsHomeActivity activity;

    SearchQueryListener(OpdsHomeActivity opdsHomeActivity) {
        activity = opdsHomeActivity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        String searchUrl;
        URL url;
        Intent intent;

        searchUrl = activity.feedInfo.getSearchTemplate();

        if (!TextUtils.isEmpty(searchUrl)) {
            try {
                // substitute the encoded query into the search template
                searchUrl = searchUrl.replace(
                        "{searchTerms}",
                        URLEncoder.encode(query, "UTF-8"));

                url = new URL(activity.feedUrl);

                url = new URL(url, searchUrl);

                intent = new Intent(activity, OpdsHomeActivity.class);
                intent.putExtra(OpdsHomeActivity.EXTRA_OPDS_PATH, url.toString());

                activity.startActivity(intent);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //returning false will invoke default listener
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
