package com.zalrovik.mzbook;

import android.view.View;

class ReadOverlayExit4Listener implements View.OnClickListener {
    final ReadOverlayActivity activity;

    ReadOverlayExit4Listener(ReadOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // There is no hidden-flag check, so each tap sets result 4 again.
        activity.setResult(4);
        activity.finish();
    }
}
