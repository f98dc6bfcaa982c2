package com.zalrovik.mzbook.timeline.actiivity;

/**
 * A book the book picker lists: its name (text) and its id (type).
 */
interface BookItem {
    String getText();

    int getType();
}
