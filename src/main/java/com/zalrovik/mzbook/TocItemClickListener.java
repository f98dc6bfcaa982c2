/*
 * Returns the tapped table-of-contents entry to the caller as TOCSelectedIndexKey with RESULT_OK,
 * then closes with the slide transition.
 */
package com.zalrovik.mzbook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TocItemClickListener implements AdapterView.OnItemClickListener {
  final BookTOCActivity activity;

  TocItemClickListener(BookTOCActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent = new Intent();
    // The index is the position minus one, so the first row gives -1 and row 3 gives 2.
    intent.putExtra("TOCSelectedIndexKey", position - 1);
    activity.setResult(Activity.RESULT_OK, intent);
    activity.finish();
    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
  }
}
