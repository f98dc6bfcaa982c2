/*
 * Click handler for the document-request control of a private message: a REQUEST action asks the
 * presenter's action listener to request the message's document, and an ACCEPT action opens it by
 * message id and document id. When disabled is true, or the action is anything else, the click
 * does nothing.
 */
package com.zalrovik.mzbook.message.adapter;

import android.view.View;

import com.zalrovik.mzbook.privateMsg.DocumentRequest;
import com.zalrovik.mzbook.privateMsg.PrivateMessage;

/**
 * 接受或者请求文档的监听器
 */
class DocumentRequestClickListener implements View.OnClickListener {
    /**
     * Package-visible; clicks reach the presenter only through its actionListener field.
     */
    final MessagePresenter presenter;
    private final DocumentRequest.RequestAction action;
    private final boolean disabled;
    private final PrivateMessage message;
    private final DocumentRequest request;

    DocumentRequestClickListener(MessagePresenter presenter,
                                 DocumentRequest.RequestAction action,
                                 boolean disabled,
                                 PrivateMessage message,
                                 DocumentRequest request) {
        this.presenter = presenter;
        this.action = action;
        this.disabled = disabled;
        this.message = message;
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        if (action == DocumentRequest.RequestAction.REQUEST && !disabled) { // 请求
            presenter.actionListener.requestDocument(message.getDocument(), request);
        } else if (action == DocumentRequest.RequestAction.ACCEPT && !disabled) { // 接受
            presenter.actionListener.openDocument(message.getId(), message.getDocument().getId());
        }
    }
}
