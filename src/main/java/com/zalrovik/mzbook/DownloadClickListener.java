/*
 * Starts the download of one cloud-disk document when its button is tapped.
 */
package com.zalrovik.mzbook;

import android.view.View;
import android.widget.Button;

class DownloadClickListener implements View.OnClickListener {
    final CloudDiskFragment.CloudBookAdapter adapter;
    private final Button button;
    private final int position;

    DownloadClickListener(CloudDiskFragment.CloudBookAdapter adapter, Button button, int position) {
        this.adapter = adapter;
        this.button = button;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The button is disabled first so repeated taps do not start another download of the same
        // document.
        button.setEnabled(false);
        adapter.fragment.new DownloadDocumentTask(button).execute(adapter.fragment.documents.get(position));
    }
}
