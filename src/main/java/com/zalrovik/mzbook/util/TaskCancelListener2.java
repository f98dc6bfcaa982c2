package com.zalrovik.mzbook.util;

import android.content.DialogInterface;

class TaskCancelListener2 implements DialogInterface.OnCancelListener {

	final FileScanTask task;

	TaskCancelListener2(FileScanTask aslot) {
		task = aslot;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);

	}

}
