/*
 * Refreshes the bookcase activity's badge whenever a broadcast it is registered for arrives,
 * without reading the intent.
 */
package com.zalrovik.mzbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BookcaseReceiver extends BroadcastReceiver {
  final BookcaseActivity activity;

  BookcaseReceiver(BookcaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    activity.refreshBadge();
  }
}
