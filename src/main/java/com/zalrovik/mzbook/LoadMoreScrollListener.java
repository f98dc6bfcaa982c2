/*
 * Loads the next page of the cloud-disk list when the user scrolls to the bottom, unless every
 * page has been loaded.
 */
package com.zalrovik.mzbook;

import android.view.View;
import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final CloudDiskFragment fragment;

    LoadMoreScrollListener(CloudDiskFragment fragment) {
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

        // The bottom is reached when the visible range ends at the last item, for example first 10
        // plus 5 visible equals a total of 15.
        if (firstVisibleItem + visibleItemCount == totalItemCount && !fragment.allLoaded) {
            fragment.getActivity().setProgressBarIndeterminateVisibility(true);
            // The loading flag is set before the task starts so later scroll events do not start a
            // second page load.
            if (!fragment.loading) {
                fragment.loading = true;
                fragment.refreshProgress.setVisibility(View.VISIBLE);
                fragment.new LoadPageTask().execute();
            }
        } else {
            fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        }
    }
}
