/*
 * Runs a book search when the keyboard's search action is pressed in the search box. It first
 * hides the soft keyboard, then starts SearchBooksTask with the query text if that text is not
 * empty.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchBookEditorActionListener implements TextView.OnEditorActionListener {
    final TimelineSearchBookActivity activity;

    SearchBookEditorActionListener(TimelineSearchBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the search action even when the query is empty. Any other action
        // returns false, so its default handling still applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ((InputMethodManager) this.activity.searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            if (!TextUtils.isEmpty(this.activity.searchInput.getText().toString())) {
                this.activity.new SearchBooksTask().execute(new String[]{this.activity.searchInput.getText().toString()});
            }
            return true;
        }
        return false;
    }
}
