/*
 * Starts an upload to cloud storage when the button is tapped, showing the progress view first;
 * with no network it reports that on the status line and starts nothing.
 */
package com.zalrovik.mzbook;

import android.view.View;

import com.zalrovik.mzbook.util.NetworkUtil;

class CloudDiskUploadClickListener implements View.OnClickListener {
    final UploadToCloudDiskActivity activity;

    CloudDiskUploadClickListener(UploadToCloudDiskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            activity.progressView.setVisibility(View.VISIBLE);
            activity.new CloudDiskUploadTask().execute();
            return;
        }
        activity.statusView.setText(R.string.network_not_find);
    }
}
