/*
 * Opens the login screen for a result with request code 1, so the main screen can react when it
 * returns.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;

class MainLoginClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainLoginClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
    }
}
