/*
 * Dialog button handler that simply dismisses the dialog it is attached to, and holds the sender
 * passed at construction.
 */
package com.zalrovik.mzbook.message.model;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    final DatabaseEmailSender owner;

    DismissListener(DatabaseEmailSender owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
