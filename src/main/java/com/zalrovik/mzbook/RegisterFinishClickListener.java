package com.zalrovik.mzbook;

import android.content.DialogInterface;

class RegisterFinishClickListener implements DialogInterface.OnClickListener {
    final RegisterActivity.RegisterHandler dialogHelper;
    private final RegisterActivity activity;

    RegisterFinishClickListener(RegisterActivity.RegisterHandler dialogHelper, RegisterActivity activity) {
        this.dialogHelper = dialogHelper;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the register screen whichever dialog button is wired here.
        activity.finish();
    }
}
