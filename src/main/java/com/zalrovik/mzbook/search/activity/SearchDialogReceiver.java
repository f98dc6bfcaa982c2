/*
 * Local broadcast receiver that shows the owning SearchActivity's loadingDialog on the show
 * action. On the canceled action it cancels the dialog if it is showing.
 */
package com.zalrovik.mzbook.search.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SearchDialogReceiver extends BroadcastReceiver {
	final SearchActivity activity;

	SearchDialogReceiver(SearchActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		// A show broadcast that arrives while the dialog is still null is ignored.
		if (intent.getAction().equals("com.zalrovik.action.dialog.show")
				&& this.activity.loadingDialog != null) {
			this.activity.loadingDialog.show();
		}

		// Cancels only a dialog that is showing, so repeated cancel broadcasts do nothing.
		if (intent.getAction().equals("com.zalrovik.action.dialog.canceled")
				&& this.activity.loadingDialog.isShowing()) {
			this.activity.loadingDialog.cancel();
		}

	}
}
