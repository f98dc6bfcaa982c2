/*
 * Hands a submitted search key to the keyword search screen, which runs the actual query.
 */
package com.android.zalrovik.bookbar.activity;

import android.content.Intent;
import android.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {

    final BooksBarSearchActivity activity;

    SearchQueryListener(BooksBarSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String key) {
        Intent intent = new Intent(activity, BooksbarInSearchActivity.class);
        // The key is passed unencoded. InSearchQueryListener encodes it before sending.
        intent.putExtra("key", key);
        activity.startActivity(intent);
        // Returning false tells SearchView the submit was not fully handled, so its default action
        // still runs after the new screen is started.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }
}
