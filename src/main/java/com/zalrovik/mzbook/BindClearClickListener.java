/*
 * Empties the search text field on the bind screen when its clear control is tapped, leaving any
 * results and selection untouched.
 */
package com.zalrovik.mzbook;

import android.view.View;

class BindClearClickListener implements View.OnClickListener {
  final Bookcase3rdBindActivity activity;

  BindClearClickListener(Bookcase3rdBindActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.searchBookNameEdit.setText("");
  }
}
