/*
 * Plain activity that requests the indeterminate progress window feature and sets up the action
 * bar with progress. It finishes itself on the local exitApp broadcast through a
 * FeatureExitReceiver registered in onCreate and removed in onDestroy.
 */
package com.zalrovik.mzbook.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;

import com.zalrovik.mzbook.navigation.ActionBarHelper;

public class FeatureExitActivity extends Activity {

    private BroadcastReceiver exitReceiver = new FeatureExitReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this call precedes the
        // action bar setup.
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
