/*
 * An adapter over a caller-owned list of private messages, held by reference: getCount and getView
 * read it on every call. getView fills a row, then picks the document buttons from two facts:
 * whether myId owns the message's document, and the state of its request. Each button gets a
 * DocumentRequestClickListener and each row a MessageClickListener, both built with this adapter.
 * Call setOtherName before rows are drawn, or the other side's name shows empty.
 */
package com.zalrovik.mzbook.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.privateMsg.DocumentRequest;
import com.zalrovik.mzbook.privateMsg.PrivateMessage;
import com.zalrovik.mzbook.util.TimeUtils;

import java.util.List;

/**
 * Shows the messages of a chat, each with its sender, text and time. A message that carries a
 * document shows what can be done with it: its receiver asks for it and, once its owner approved,
 * opens it (a tap on the message opens it too); its owner approves or denies the request.
 */
public class MessagePresenter extends BaseAdapter {

    /** What the rows ask of the chat screen. */
    public interface ActionListener {
        void requestDocument(Document document, DocumentRequest request);

        void openDocument(long messageId, int documentId);
    }

    private final Context context;
    private final List<PrivateMessage> messages;
    private final long myId;
    private final String myName;
    private String otherName = "";
    final ActionListener actionListener;

    public MessagePresenter(Context context, List<PrivateMessage> messages, long myId, String myName,
                            ActionListener actionListener) {
        this.context = context;
        this.messages = messages;
        this.myId = myId;
        this.myName = myName;
        this.actionListener = actionListener;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the messages' own ids, not positions.
        return messages.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so everything below is set anew for each message, including
            // clearing and hiding what an earlier message left.
            convertView = View.inflate(context, R.layout.item_chat_message, null);
        }
        PrivateMessage message = messages.get(position);
        boolean mine = message.getSenderId() == myId;
        ((TextView) convertView.findViewById(R.id.user_name)).setText(mine ? myName : otherName);
        ((TextView) convertView.findViewById(R.id.message_text)).setText(message.getBody());
        ((TextView) convertView.findViewById(R.id.message_time)).setText(
                TimeUtils.formatRelativeTime(context.getResources(), message.getTime()));
        TextView documentName = (TextView) convertView.findViewById(R.id.book_name);
        // A message without a document sets empty text, so a recycled row does not keep an earlier
        // document's name.
        documentName.setText(message.getDocument() == null ? "" : message.getDocument().getName());
        Button action = (Button) convertView.findViewById(R.id.download);
        Button reject = (Button) convertView.findViewById(R.id.reject);
        // Both buttons start hidden and each branch below shows only the ones it needs; an owner
        // whose document has no request yet gets none.
        action.setVisibility(View.GONE);
        reject.setVisibility(View.GONE);

        DocumentRequest request = message.getRequest();
        // A missing request gives a null state, which the branches below read as not yet asked.
        String state = request == null ? null : request.getState();
        boolean approved = DocumentRequest.APPROVED.equals(state);
        // the document's owner answers: its sender, or the lender of a book asked for (whose own message asks)
        boolean owner = message.getDocument() != null && message.getDocument().getUserId() == myId;
        // The flag is false only when the receiver views a document whose request was approved.
        convertView.setOnClickListener(new MessageClickListener(this,
                message.getDocument() == null || owner || !approved, message));
        if (message.getDocument() == null) {
            return convertView;
        }
        boolean borrow = message.getDocument().getBook() != null;
        // PENDING implies a request exists, so request.answer is only reached with one; the two
        // buttons carry an approving and a denying copy, and the request shown stays unchanged.
        // The deny button takes another label when the document has a book.
        if (owner && DocumentRequest.PENDING.equals(state)) {
            show(action, R.string.accept, DocumentRequest.RequestAction.REQUEST, false, message, request.answer(true));
            show(reject, borrow ? R.string.can_borrow : R.string.reject, DocumentRequest.RequestAction.REQUEST, false,
                    message, request.answer(false));
        } else if (owner && state != null) {
            // An answered request: one disabled button showing approved or denied.
            show(action, approved ? R.string.accepted : R.string.rejected, DocumentRequest.RequestAction.REQUEST,
                    true, message, request);
        } else if (!owner && state == null) {
            // No request yet: a new one with id 0 for this message.
            show(action, R.string.request_document, DocumentRequest.RequestAction.REQUEST, false, message,
                    new DocumentRequest(message.getId()));
        } else if (!owner) {
            // Example: a receiver with an approved request gets an enabled button with ACCEPT;
            // with a pending one, a disabled button; with a denied one, a disabled button whose
            // label depends on whether the document has a book.
            int textId = approved ? R.string.click_download
                    : DocumentRequest.PENDING.equals(state) ? R.string.request_pending
                    : borrow ? R.string.reject_borrow_msg : R.string.rejected;
            show(action, textId, approved ? DocumentRequest.RequestAction.ACCEPT : DocumentRequest.RequestAction.REQUEST,
                    !approved, message, request);
        }
        return convertView;
    }

    /** A document button; a disabled one shows the request's state and does nothing. */
    private void show(Button button, int textId, DocumentRequest.RequestAction action, boolean disabled,
                      PrivateMessage message, DocumentRequest request) {
        // Visibility, text, enabled state and listener are all reset, so a recycled button keeps
        // nothing from its last row; the disabled flag also goes to the listener.
        button.setVisibility(View.VISIBLE);
        button.setText(textId);
        button.setEnabled(!disabled);
        button.setOnClickListener(new DocumentRequestClickListener(this, action, disabled, message, request));
    }
}
