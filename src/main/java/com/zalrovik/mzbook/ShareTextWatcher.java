/*
 * Refreshes a character-count label after every edit of the share text, using the editor's
 * formatCharCount. The before and during callbacks do nothing, so the count always reflects the
 * finished edit.
 */
package com.zalrovik.mzbook;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

class ShareTextWatcher implements TextWatcher {
    private final TextView countView;
    final ShareEditorActivity activity;

    ShareTextWatcher(ShareEditorActivity activity, TextView countLabel) {
        this.activity = activity;
        this.countView = countLabel;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        countView.setText(activity.formatCharCount(s));
    }
}
