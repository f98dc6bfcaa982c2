package org.telnevex.libkit42.paging;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页：章节中的一段连续的行。A page is known by its chapter and its offset (the characters of the
 * chapter before its first line); paraIdx and offsetInPara give the same place by paragraph.
 */
public class Page {
    ChapterPages chapterPages;
    int chapter;
    int offset;
    int paraIdx;
    int offsetInPara;
    final List<LayoutItem> items = new ArrayList<LayoutItem>();

    public Page() {
    }

    public ChapterPages getChapterPages() {
        return chapterPages;
    }

    public int getChapter() {
        return chapter;
    }

    public int getOffset() {
        return offset;
    }

    public int getParaIdx() {
        return paraIdx;
    }

    public int getOffsetInPara() {
        return offsetInPara;
    }

    /** The part of the page's first paragraph that is on this page, e.g. to quote in a note. */
    public String getFirstParagraph() {
        StringBuilder text = new StringBuilder();
        for (LayoutItem item : items) {
            // The items are in order, so the first line from another paragraph ends the quote.
            if (item.paraIdx != paraIdx) {
                break;
            }
            // Lines are joined with single spaces, and the trim drops the last one.
            text.append(item.paragraph.text, item.start, item.end).append(' ');
        }
        return text.toString().trim();
    }
}
