package com.zalrovik.mzbook.reading;

/**
 * A reading note: a quote from an ebook or a document with the reader's own text, as kept in the
 * ebooknote table. Paragraph and offset values locate the quote inside its chapter.
 */
public class Book2 {
    public int id;
    /**
     * -1 until the note is on the server, as in the table.
     */
    public int serverNoteId = -1;
    public int ebookId;
    public int documentId;
    public int serverDocumentId;
    public int userId;
    public int chapterIdx;
    public String chapterItemref;
    public String chapterName;
    public int startParaIdx;
    public int startOffsetInPara;
    public int endParaIdx;
    public int endOffsetInPara;
    public String quote;
    public String content;
    public long updateTime;
    public boolean isPrivate;
    public boolean modified;
    public boolean deleted;
}
