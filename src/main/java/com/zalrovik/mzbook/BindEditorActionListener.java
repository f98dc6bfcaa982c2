/*
 * Starts a book search when the keyboard's search action fires on the bind screen. It hides the
 * soft keyboard, shows the progress dialog and runs SearchTask with the typed text and the
 * encoding name utf-8.
 */
package com.zalrovik.mzbook;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class BindEditorActionListener implements TextView.OnEditorActionListener {
  final Bookcase3rdBindActivity activity;

  BindEditorActionListener(Bookcase3rdBindActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    // Any other editor action returns false, so the text view handles it in its default way.
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      // 当按了搜索之后关闭软键盘
      ((InputMethodManager) activity.searchBookNameEdit.getContext().getSystemService(
          Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
      activity.progressDialog.show();
      activity.new SearchTask().execute(activity.searchBookNameEdit.getText().toString(), "utf-8");

      return true;
    }

    return false;
  }
}
