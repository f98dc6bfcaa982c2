package com.zalrovik.mzbook.reading;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reading note: a quote from an ebook or a document with the reader's own text, as kept in the
 * ebooknote table. Paragraph and offset values locate the quote inside its chapter.
 */
public class ReadingNote {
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
    /**
     * modified stays on the device only; toJson does not send it.
     */
    public boolean modified;
    public boolean deleted;
    /** The book's name; the ebooknote table keeps none. */
    public String bookName;

    /** The note as the server keeps it: its id there, the book's ebook id or the document's server id. */
    public JSONObject toJson() throws JSONException {
        // serverNoteId goes as "id", so a note not yet on the server is sent with -1. A document
        // goes by its serverDocumentId, never by the local documentId.
        return new JSONObject().put("id", serverNoteId).put("ebook_id", ebookId)
                .put("document_id", serverDocumentId).put("chapter_idx", chapterIdx)
                .put("chapter_itemref", chapterItemref).put("chapter_name", chapterName)
                .put("start_para_idx", startParaIdx).put("start_offset_in_para", startOffsetInPara)
                .put("end_para_idx", endParaIdx).put("end_offset_in_para", endOffsetInPara)
                .put("quote", quote).put("content", content).put("is_private", isPrivate)
                .put("deleted", deleted).put("update_time", updateTime);
    }

    /**
     * Only server fields are read. id, documentId, serverDocumentId, userId, modified and bookName
     * keep their defaults and must be filled by the caller.
     */
    public static ReadingNote fromJson(JSONObject json) {
        ReadingNote note = new ReadingNote();
        // A missing id reads as -1, the value for a note not on the server.
        note.serverNoteId = json.optInt("id", -1);
        note.ebookId = json.optInt("ebook_id");
        note.chapterIdx = json.optInt("chapter_idx");
        note.chapterItemref = json.optString("chapter_itemref");
        note.chapterName = json.optString("chapter_name");
        note.startParaIdx = json.optInt("start_para_idx");
        note.startOffsetInPara = json.optInt("start_offset_in_para");
        note.endParaIdx = json.optInt("end_para_idx");
        note.endOffsetInPara = json.optInt("end_offset_in_para");
        note.quote = json.optString("quote");
        note.content = json.optString("content");
        note.isPrivate = json.optBoolean("is_private");
        note.deleted = json.optBoolean("deleted");
        note.updateTime = json.optLong("update_time");
        return note;
    }
}
