package com.zalrovik.mzbook;

import android.view.View;

import com.zalrovik.mzbook.util.NetworkUtil;

class UploadFileClickListener implements View.OnClickListener {
    final UploadActivity activity;

    UploadFileClickListener(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Shown first; with no file it stays and nothing starts, and without a network it is
        // replaced.
        activity.statusView.setText(R.string.file_uploading);
        if (activity.uploadFile != null) {
            if (NetworkUtil.isNetworkAvailable(activity)) {
                activity.new UploadTask().execute();
                return;
            }
            activity.statusView.setText(R.string.network_not_find);
        }
    }
}
