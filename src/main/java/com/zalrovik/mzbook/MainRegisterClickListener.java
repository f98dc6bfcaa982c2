/*
 * Opens the register screen for a result with request code 1, the same code the login button uses.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;

class MainRegisterClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainRegisterClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, RegisterActivity.class), 1);
    }
}
