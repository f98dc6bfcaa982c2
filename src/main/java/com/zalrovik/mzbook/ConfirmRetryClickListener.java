/*
 * Dialog button that flags the main screen as needing a reload and then reloads it at once; the
 * flag is set before reload runs.
 */
package com.zalrovik.mzbook;

import android.content.DialogInterface;

class ConfirmRetryClickListener implements DialogInterface.OnClickListener {
    final MainActivity.MainActivityHandler handler;

    ConfirmRetryClickListener(MainActivity.MainActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.mainActivity.needsReload = true;
        handler.mainActivity.reload();
    }
}
