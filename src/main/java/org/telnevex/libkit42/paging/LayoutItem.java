/*
 * One laid-out line of a paragraph. Its width is measured with the paragraph's paint from start to
 * end, and it draws at the position given by setPosition plus dx.
 */
package org.telnevex.libkit42.paging;

import android.graphics.Canvas;
import android.graphics.Paint;

/** 一行：段落中从start到end的文字。 */
class LayoutItem {
    final ParagraphLayout paragraph;
    final int paraIdx;
    final int start;
    final int end;
    private final int height;
    int x;
    int y;
    /** How far the line sits right of x: the first line's indent, or its alignment. */
    float dx;

    LayoutItem(ParagraphLayout paragraph, int paraIdx, int start, int end, int height) {
        this.paragraph = paragraph;
        this.paraIdx = paraIdx;
        this.start = start;
        this.end = end;
        this.height = height;
    }

    int getHeight() {
        return height;
    }

    void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    float getWidth() {
        return paragraph.paint.measureText(paragraph.text, start, end);
    }

    void draw(Canvas canvas, int color) {
        Paint paint = paragraph.paint;
        paint.setColor(color);
        // y is the line's top and the baseline sits 1.2 text sizes below it; setting the color
        // changes the paragraph's shared paint.
        canvas.drawText(paragraph.text, start, end, x + dx, y + paint.getTextSize() * 1.2f, paint);
    }
}
