/*
 * When the search box gains focus, shows the search result list and hides the recently mentioned
 * and recently reading views. Losing focus changes nothing, so those views stay hidden.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.view.View;

class SearchBookFocusChangeListener implements View.OnFocusChangeListener {
    final TimelineSearchBookActivity activity;

    SearchBookFocusChangeListener(TimelineSearchBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.activity.searchResultList.setVisibility(View.VISIBLE);
            this.activity.recentlyDataLayout.setVisibility(View.GONE);
            this.activity.recentlyReadingList.setVisibility(View.GONE);
        }
    }
}
