package com.zalrovik.mzbook.timeline.actiivity;

import android.view.View;

/**
 * On gaining focus, shows the search panel and hides the recent and timeline panels; losing focus
 * changes nothing.
 */
class SearchBookFocusChangeListener implements View.OnFocusChangeListener {
    final TimelineSearchBookActivity activity;

    SearchBookFocusChangeListener(TimelineSearchBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            this.activity.searchResultList.setVisibility(0);
            this.activity.recentlyDataLayout.setVisibility(8);
            this.activity.recentlyReadingList.setVisibility(8);
        }
    }
}
