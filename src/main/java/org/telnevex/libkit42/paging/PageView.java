/*
 * Draws a page's lines, marking behind each one any part that a live note of its chapter covers,
 * and draws the page's 1-based number near the bottom. It keeps the y of the last touch-down,
 * which getTouchedMedia matches against the lines of audio paragraphs.
 */
package org.telnevex.libkit42.paging;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.zalrovik.mzbook.reading.ReadingNote;

import java.util.ArrayList;

/** Draws one page: its lines, the notes on them marked, and the page number under them. */
public class PageView extends View {
    private Page page;
    private final Paint marker = new Paint();
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 lies above every line, so nothing matches before the first touch.
     */
    private float touchY = -1;

    public PageView(Context context) {
        super(context);
        marker.setColor(0x60ffc107);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setPage(Page page) {
        this.page = page;
        invalidate();
    }

    public Page getPage() {
        return page;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchY = event.getY();
        }
        // The event still goes to View, so taps and clicks work as usual.
        return super.onTouchEvent(event);
    }

    /** The audio of the line last touched, when that line names one; null otherwise. */
    public String getTouchedMedia() {
        for (LayoutItem item : page == null ? new ArrayList<LayoutItem>() : page.items) {
            // A line is hit when the touch lies in [y, y + height).
            if (item.paragraph.media != null && touchY >= item.y && touchY < item.y + item.getHeight()) {
                return item.paragraph.media;
            }
        }
        return null;
    }

    public void setTextColor(int color) {
        numberPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (page == null || page.chapterPages == null) {
            return;
        }
        for (LayoutItem item : page.items) {
            // The mark is drawn before the line so the text stays on top. Each covering note draws
            // its own mark.
            for (ReadingNote note : page.chapterPages.getAnnotations()) {
                if (!note.deleted && marks(note, item)) {
                    canvas.drawRect(item.x + item.dx, item.y, item.x + item.dx + item.getWidth(),
                            item.y + item.getHeight(), marker);
                }
            }
            // Lines take the number's colour, so setTextColor recolours both.
            item.draw(canvas, numberPaint.getColor());
        }
        int index = page.chapterPages.getPageIndex(page);
        // -1 means the page is not in its chapter's list, and no number is drawn.
        if (index >= 0) {
            canvas.drawText(String.valueOf(index + 1), getWidth() / 2f, getHeight() - numberPaint.getTextSize(), numberPaint);
        }
    }

    /** Whether the note's quote covers part of the line. */
    private static boolean marks(ReadingNote note, LayoutItem item) {
        // This tests overlap of half-open ranges. A note from (3,10) to (3,25) marks a line
        // (3,0)–(3,40) but not a line starting at (3,25).
        return place(item.paraIdx, item.end) > place(note.startParaIdx, note.startOffsetInPara)
                && place(item.paraIdx, item.start) < place(note.endParaIdx, note.endOffsetInPara);
    }

    private static long place(int paraIdx, int offsetInPara) {
        return ((long) paraIdx << 32) + offsetInPara;
    }
}
