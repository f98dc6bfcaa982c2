/*
 * Click handler for a private-message item that opens the message's document through the
 * presenter's action listener, by message id and document id, unless it was built disabled.
 */
package com.zalrovik.mzbook.message.adapter;

import android.view.View;

import com.zalrovik.mzbook.privateMsg.PrivateMessage;

/**
 * 点击私信item的监听器
 */
class MessageClickListener implements View.OnClickListener {
    final MessagePresenter presenter;
    private final boolean disabled;
    private final PrivateMessage message;

    MessageClickListener(MessagePresenter presenter, boolean disabled, PrivateMessage message) {
        this.presenter = presenter;
        this.disabled = disabled;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (!disabled) {
            presenter.actionListener.openDocument(message.getId(), message.getDocument().getId());
        }
    }
}
