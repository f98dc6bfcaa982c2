/*
 * Starts a new bar search when a query is submitted. It resets the activity's paging state to page
 * 1, empties the result list and runs SearchTask with the URL-encoded query.
 */
package com.android.zalrovik.bookbar.activity;

import android.widget.SearchView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class InSearchQueryListener implements SearchView.OnQueryTextListener {

    final BooksbarInSearchActivity activity;

    InSearchQueryListener(BooksbarInSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // isLoading is set before the task runs, so InSearchScrollListener does not start a
        // LoadMoreTask while the first page loads.
        activity.progressDialog.show();
        activity.isLoading = true;
        activity.noMoreData = false;
        activity.page = 1;
        activity.bars.clear();
        activity.barsList.setDividerHeight(1);
        activity.adapter.notifyDataSetChanged();
        // The raw query is kept so the scroll listener can encode it again for later pages.
        activity.query = query;
        // When the previous search hit its end, the footer is added back to the list so that
        // paging can show it again.
        if (activity.reachedEnd) {
            activity.barsList.addFooterView(activity.footerView);
        }
        BooksbarInSearchActivity.SearchTask task = activity.new SearchTask();
        try {
            task.execute(URLEncoder.encode(query, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Returning true tells SearchView the submit was handled, so it skips its default action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }
}
