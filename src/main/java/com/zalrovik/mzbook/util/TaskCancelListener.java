/*
 * When a dialog is cancelled, asks the owning book action task's request to stop without
 * interrupting it. Nothing happens while no request exists.
 */
package com.zalrovik.mzbook.util;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnCancelListener {

    final BookActionTask owner;

    TaskCancelListener(BookActionTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (owner.actionTask != null) {
            owner.actionTask.cancel(false);
        }
    }

}
