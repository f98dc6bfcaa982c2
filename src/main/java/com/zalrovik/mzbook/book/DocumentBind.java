package com.zalrovik.mzbook.book;

/**
 * The bind of a local document to a store book or to a name, as kept in the docbind table.
 * bindType is 1 for a store book and -1 for a name only; remoteDocumentId is the server's id of
 * the document, 0 until it is registered there.
 */
public class DocumentBind {
    public int documentId;
    public int userId;
    public int remoteDocumentId;
    public int bindType;
    /**
     * Only a store book's id when bindType is 1.
     */
    public int bookId;
    public String bookName;
    public String bookAuthor;
    public String coverUrl;
}
