/*
 * Starts UploadToCloudDiskActivity, with the held fragment's activity as context, whenever the
 * view it is attached to is clicked.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;

class UploadClickListener implements View.OnClickListener {
    final CloudDiskFragment fragment;

    UploadClickListener(CloudDiskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), UploadToCloudDiskActivity.class);
        fragment.startActivity(intent);
    }
}
