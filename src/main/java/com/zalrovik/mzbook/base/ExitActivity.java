/*
 * Base activity that sets up its action bar from the dark-theme flag and finishes itself when the
 * local exitApp broadcast arrives. It listens through an ExitReceiver that is bound to this
 * instance.
 */
package com.zalrovik.mzbook.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.zalrovik.mzbook.navigation.ActionBarHelper;
import com.zalrovik.mzbook.util.ThemeUtils;

public class ExitActivity extends Activity {

    private BroadcastReceiver exitReceiver = new ExitReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean dark = ThemeUtils.isDarkTheme(this);
        ActionBarHelper.init(this, dark);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.mzbook.notification.action.exitApp");
        LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate. Without it, LocalBroadcastManager keeps
        // holding the receiver and, through it, this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
    }
}
