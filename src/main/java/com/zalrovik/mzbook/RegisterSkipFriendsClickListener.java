/*
 * Dialog button that hands closing over to the register screen's finishWithResult, so the result
 * that method sets is the one the caller gets.
 */
package com.zalrovik.mzbook;

import android.content.DialogInterface;

class RegisterSkipFriendsClickListener implements DialogInterface.OnClickListener {
    final RegisterActivity activity;

    RegisterSkipFriendsClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishWithResult();
    }
}
