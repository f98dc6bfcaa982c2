/*
 * Reacts to an authorization-error broadcast while the register screen is open: it clears the
 * stored token, shows the message carried in the broadcast and closes the screen.
 */
package com.zalrovik.mzbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zalrovik.mzbook.user.UserPreferences;

class AuthErrorReceiver extends BroadcastReceiver {
    final RegisterActivity activity;

    AuthErrorReceiver(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals("com.sina.auth.error")) {
            UserPreferences.clearSinaToken(activity);
            Toast.makeText(activity, intent.getStringExtra("msg"), Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }
}
