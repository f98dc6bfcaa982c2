/*
 * Receiver tied to the settings screen whose onReceive does nothing, so any broadcast it gets is
 * ignored.
 */
package com.zalrovik.mzbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SettingsBroadcastReceiver extends BroadcastReceiver {
    final SettingsActivity activity;

    SettingsBroadcastReceiver(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
