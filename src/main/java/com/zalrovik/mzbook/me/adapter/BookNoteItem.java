package com.zalrovik.mzbook.me.adapter;

import android.text.TextUtils;

import com.zalrovik.mzbook.reading.ReadingNote;
import com.zalrovik.mzbook.timeline.model.core.NoteItem;

/**
 * 书中笔记的一级封装
 */
public class BookNoteItem implements NoteItem{
    /**
     * Reads go to the ReadingNote it wraps; only title and content are held here so they can be
     * replaced.
     */
    private ReadingNote source;

    private String title;
    private String content;

    public BookNoteItem(ReadingNote bookItem) {
        this.source = bookItem;
    }

    @Override
    public String getPlaceholder() {
        return "";
    }

    @Override
    public String getContent() {
        // An empty or null value falls back to the source, so setting an empty string restores the
        // original text.
        if (TextUtils.isEmpty(content)) {
            content = source.content;
        }
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            title = source.quote;
        }
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getBookId() {
        return source.chapterName;
    }

    @Override
    public boolean isPrivate() {
        return source.isPrivate;
    }

    @Override
    public long getTime() {
        return source.updateTime;
    }

    @Override
    public void setPrivate(boolean isPrivate) {
        // Writes straight to the ReadingNote, so the change is visible to everything sharing that
        // object.
        source.isPrivate = isPrivate;
    }

    public String getBookName() {
        return source.bookName;
    }

    public int getStartPos() {
        return source.startOffsetInPara;
    }

    public int getEndPos() {
        return source.endOffsetInPara;
    }
}
