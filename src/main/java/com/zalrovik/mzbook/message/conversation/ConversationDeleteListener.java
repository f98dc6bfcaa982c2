/*
 * Handles the confirm button for deleting one conversation. It asks the fragment's store to delete
 * the id it was built with and closes the dialog. It then shows a non-cancelable progress dialog
 * and stores it in the fragment field, where the fragment's handler dismisses it once the store
 * reports the deletion.
 */
package com.zalrovik.mzbook.message.conversation;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.zalrovik.mzbook.R;

class ConversationDeleteListener implements DialogInterface.OnClickListener {

    final PrivateMessageFragment fragment;
    private final long conversationId;

    ConversationDeleteListener(PrivateMessageFragment fragment, long id) {
        this.fragment = fragment;
        this.conversationId = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Resources resources = fragment.getResources();
        fragment.store.deleteConversation(this.conversationId);
        dialog.dismiss();
        fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), resources.getString(R.string.delete),
                resources.getString(R.string.deleting), true, false);
    }
}
