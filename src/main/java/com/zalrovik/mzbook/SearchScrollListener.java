/*
 * Fetches the next page of search results when the user scrolls to the bottom of the cloud-disk
 * list and the search has more pages. The searchPending flag is set before SearchPageTask starts,
 * so a second page request does not start while one is pending.
 */
package com.zalrovik.mzbook;

import android.view.View;
import android.widget.AbsListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SearchScrollListener implements AbsListView.OnScrollListener {
    final CloudDiskFragment fragment;

    SearchScrollListener(CloudDiskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount == 0) {
            return;
        }

        // Same bottom check as the page loader: visible start plus visible count equals the total.
        if (firstVisibleItem + visibleItemCount == totalItemCount && !fragment.searchEnded) {
            fragment.getActivity().setProgressBarIndeterminateVisibility(true);
            if (!fragment.searchPending) {
                fragment.searchPending = true;
                fragment.refreshProgress.setVisibility(View.VISIBLE);
                CloudDiskFragment.SearchPageTask task = fragment.new SearchPageTask();
                try {
                    // The query text is URL-encoded as UTF-8, so "a b" is sent as "a+b"; Java
                    // always supports UTF-8, so the catch branch is not reached in practice.
                    task.execute(URLEncoder.encode(fragment.searchInput.getText().toString(), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        }
    }
}
