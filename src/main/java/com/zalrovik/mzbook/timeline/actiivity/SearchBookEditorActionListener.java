package com.zalrovik.mzbook.timeline.actiivity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Runs the book search when the keyboard search action is pressed.
 */
class SearchBookEditorActionListener implements TextView.OnEditorActionListener {
    final TimelineSearchBookActivity activity;

    SearchBookEditorActionListener(TimelineSearchBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean z = false;
        // Action id 3 is the search action; any other action is not handled here, so returning
        // false leaves the default behaviour in place.
        if (i == 3) {
            ((InputMethodManager) this.activity.searchInput.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 2);
            // Blank queries only hide the keyboard and are still reported as handled.
            if (!TextUtils.isEmpty(this.activity.searchInput.getText().toString())) {
                this.activity.new SearchBooksTask().execute(new String[]{this.activity.searchInput.getText().toString()});
            }
            z = true;
        }
        return z;
    }
}
