package com.zalrovik.mzbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A read style picked in the overlay re-themes the reader behind it at once. */
class ReadStyleChangeReceiver extends BroadcastReceiver {
    final BookPageViewActivity activity;

    ReadStyleChangeReceiver(BookPageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent carries no extras. The new style is whatever the style listeners saved before
        // broadcasting.
        activity.applyReadStyle();
    }
}
