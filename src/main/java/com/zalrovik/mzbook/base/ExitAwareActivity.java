/*
 * Activity with no extra setup that finishes itself on the local exitApp broadcast, through an
 * ExitAwareReceiver registered in onCreate.
 */
package com.zalrovik.mzbook.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

public class ExitAwareActivity extends Activity {

    private BroadcastReceiver exitReceiver = new ExitAwareReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mzbook.notification.action.exitApp");
        LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate. Without it, LocalBroadcastManager keeps
        // the receiver, and so this activity, reachable after destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
    }
}
