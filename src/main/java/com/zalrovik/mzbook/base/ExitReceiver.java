/*
 * Finishes the ExitActivity given to its constructor on any broadcast it gets; the intent is
 * ignored, so the registering filter decides when.
 */
package com.zalrovik.mzbook.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExitReceiver extends BroadcastReceiver {

    final ExitActivity activity;

    ExitReceiver(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
