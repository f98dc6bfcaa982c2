/*
 * When the sharing progress dialog is cancelled, asks the owner's share request to stop without
 * interrupting it. Nothing happens if no request was started.
 */
package com.zalrovik.mzbook.util;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnCancelListener {
    final ShareDocumentTask owner;

    ShareCancelListener(ShareDocumentTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (owner.shareTask != null) {
            owner.shareTask.cancel(false);
        }
    }
}
