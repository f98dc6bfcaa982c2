/*
 * List activity that requests the indeterminate progress window feature and sets up the action bar
 * for it. It finishes itself on the local exitApp broadcast via an ExitListReceiver registered in
 * onCreate and removed in onDestroy.
 */
package com.zalrovik.mzbook.base;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;

import com.zalrovik.mzbook.navigation.ActionBarHelper;

public class ExitListActivity extends ListActivity {

    private BroadcastReceiver exitReceiver = new ExitListReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this call stays ahead of
        // the action bar setup.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        ActionBarHelper.initWithProgress(this);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.mzbook.notification.action.exitApp");
        LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
    }
}
