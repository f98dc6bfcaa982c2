/*
 * Closes the table-of-contents screen from its back control and applies the right-in, left-out
 * transition right after finish.
 */
package com.zalrovik.mzbook;

import android.view.View;

class TocBackClickListener implements View.OnClickListener {
  final BookTOCActivity activity;

  TocBackClickListener(BookTOCActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
  }
}
