/*
 * Builds a cancelable spinner ProgressDialog that shows the waiting_load_data string. The static
 * field holds only the most recent dialog and is replaced on each call.
 */
package com.zalrovik.mzbook.view;

import android.app.ProgressDialog;
import android.content.Context;

import com.zalrovik.mzbook.R;

public class LoadingDialogs {

    private static ProgressDialog dialog;

    public static ProgressDialog createProgressDialog(final Context context) {

        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//圆圈形式
        dialog.setIndeterminate(false);
        dialog.setMessage(context.getResources().getString(R.string.waiting_load_data));
        dialog.setCancelable(true);

        return dialog;
    }
}
