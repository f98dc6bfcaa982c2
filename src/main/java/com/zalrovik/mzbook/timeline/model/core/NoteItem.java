package com.zalrovik.mzbook.timeline.model.core;

/**
 * A reading note as a list shows it: the quoted text is its title, the note its content.
 */
public interface NoteItem {
    /**
     * Shown when the note has no content.
     */
    String getPlaceholder();

    /**
     * May be empty, in which case getPlaceholder is shown instead.
     */
    String getContent();

    void setContent(String content);

    String getTitle();

    void setTitle(String title);

    String getBookId();

    boolean isPrivate();

    long getTime();

    void setPrivate(boolean isPrivate);
}
