/*
 * A dialog button listener that holds the page-view activity. Its onClick takes no action of its
 * own, whichever button is pressed.
 */
package com.zalrovik.mzbook;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    final BookPageViewActivity activity;
    EmptyDialogClickListener(BookPageViewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
