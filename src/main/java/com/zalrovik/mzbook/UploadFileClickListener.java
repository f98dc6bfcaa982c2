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
        // With no file nothing starts and the status stays; without a network it is replaced.
        if (activity.uploadFile != null) {
            activity.statusView.setText(R.string.file_uploading);
            if (NetworkUtil.isNetworkAvailable(activity)) {
                activity.new UploadTask().execute();
                return;
            }
            activity.statusView.setText(R.string.network_not_find);
        }
    }
}
