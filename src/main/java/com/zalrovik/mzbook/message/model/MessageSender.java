/*
 * Contract for sending either a text message to a user or a document request. Each call returns a
 * TaskStatusSource whose status callers can check to track the send.
 */
package com.zalrovik.mzbook.message.model;

import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.privateMsg.DocumentRequest;
import com.zalrovik.mzbook.util.TaskStatusSource;

public interface MessageSender {
    public TaskStatusSource sendMessage(long userId, String messageText);
    public TaskStatusSource sendDocumentRequest(Document document, DocumentRequest documentRequest);
}
