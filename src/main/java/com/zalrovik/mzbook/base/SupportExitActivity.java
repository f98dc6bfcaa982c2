/*
 * FragmentActivity counterpart of ExitActivity: it sets up the action bar from the dark-theme flag
 * and finishes itself on the local exitApp broadcast. It listens through a SupportExitReceiver
 * registered in onCreate and removed in onDestroy.
 */
package com.zalrovik.mzbook.base;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.zalrovik.mzbook.navigation.ActionBarHelper;
import com.zalrovik.mzbook.util.ThemeUtils;

public class SupportExitActivity extends FragmentActivity {

    private BroadcastReceiver exitReceiver = new SupportExitReceiver(this);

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
        // This pairs with the registration in onCreate. Without it, the manager keeps the
        // receiver, and so this activity, reachable.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
    }
}
