/*
 * When the share dialog is cancelled, stops any refresh and share tasks the fragment holds and
 * tells the user the share was cancelled.
 */
package com.zalrovik.mzbook;

import android.content.DialogInterface;
import android.widget.Toast;

class ShareCancelListener implements DialogInterface.OnCancelListener {
    final CloudDiskFragment fragment;

    ShareCancelListener(CloudDiskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (fragment.refreshTask != null) {
            // cancel(false) does not interrupt a running background step; AsyncTask then calls
            // onCancelled instead of onPostExecute.
            fragment.refreshTask.cancel(false);
        }

        if (fragment.shareTask != null) {
            fragment.shareTask.cancel(false);
        }

        Toast.makeText(fragment.getActivity(), R.string.cancel_share, Toast.LENGTH_SHORT).show();
    }
}
