/*
 * Dialog button that closes the register screen passed to it without setting a result, so the
 * caller sees whatever result was set before.
 */
package com.zalrovik.mzbook;

import android.content.DialogInterface;

class RegisterFinishClickListener implements DialogInterface.OnClickListener {
    final RegisterActivity.RegisterHandler handler;
    private final RegisterActivity activity;

    RegisterFinishClickListener(RegisterActivity.RegisterHandler handler, RegisterActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
