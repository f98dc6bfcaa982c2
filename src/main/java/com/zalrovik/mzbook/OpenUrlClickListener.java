/*
 * Dialog button that opens the stored URL in whatever app handles viewing it, then closes the main
 * screen, so the app leaves the foreground once the link is launched.
 */
package com.zalrovik.mzbook;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUrlClickListener implements DialogInterface.OnClickListener {
    private final String url;
    final MainActivity.MainActivityHandler handler;

    OpenUrlClickListener(MainActivity.MainActivityHandler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent viewIntent = new Intent(
                Intent.ACTION_VIEW, Uri.parse(url));
        handler.mainActivity.startActivity(viewIntent);
        handler.mainActivity.finish();
    }
}
