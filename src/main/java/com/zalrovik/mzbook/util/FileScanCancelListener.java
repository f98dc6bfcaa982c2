/*
 * Stops the owning file scan task by calling its cancel with true whenever the dialog is
 * cancelled.
 */
package com.zalrovik.mzbook.util;

import android.content.DialogInterface;

class FileScanCancelListener implements DialogInterface.OnCancelListener {

	final FileScanTask task;

	FileScanCancelListener(FileScanTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);

	}

}
